package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The app's one record store, addressed by record id. Ids 1 to 30 are kept for fixed use (2 place,
 * 3 and 7 server strings, 4 recent cities, 9 billing, 10 tip flag, 20 tile index); tiles get the
 * ids after them. A missing or empty record reads as an empty array.
 */
public final class RecordStoreUtil {
	private static RecordStore store;

	private static RecordStore open() throws RecordStoreException {
		if (store == null) {
			store = RecordStore.openRecordStore("citymap", true);
		}
		return store;
	}

	/**
	 * Adds empty records until the id exists, since MIDP hands out ids in sequence.
	 */
	private static void ensure(int id) throws RecordStoreException {
		while (open().getNextRecordID() <= id) {
			store.addRecord(null, 0, 0);
		}
	}

	public static synchronized byte[] readRecord(int id) {
		try {
			byte[] data = open().getRecord(id);
			return data == null ? new byte[0] : data;
		} catch (RecordStoreException e) {
			return new byte[0];
		}
	}

	/**
	 * null data empties the record.
	 */
	public static boolean writeRecord(int id, byte[] data) {
		return writeRecord(id, data == null ? new byte[0] : data, 0, data == null ? 0 : data.length);
	}

	/**
	 * False when the store refuses the write.
	 */
	public static synchronized boolean writeRecord(int id, byte[] data, int offset, int length) {
		try {
			ensure(id);
			store.setRecord(id, data, offset, length);
			return true;
		} catch (RecordStoreException e) {
			Log.alertException("writeRecord " + id, e);
			return false;
		}
	}

	public static synchronized void deleteRecord(int id) {
		try {
			open().deleteRecord(id);
		} catch (RecordStoreException e) {
			Log.alertException("deleteRecord " + id, e);
		}
	}

	public static synchronized int getAvailableSize() {
		try {
			return open().getSizeAvailable();
		} catch (RecordStoreException e) {
			return 0;
		}
	}

	public static synchronized int getRecordSize(int id) {
		try {
			return open().getRecordSize(id);
		} catch (RecordStoreException e) {
			return -1;
		}
	}

	/**
	 * A new empty record after the first reserved ids, or -1 when the store is full.
	 */
	public static synchronized int allocateRecordIds(int reserved) {
		try {
			ensure(reserved);
			return store.addRecord(null, 0, 0);
		} catch (RecordStoreException e) {
			return -1;
		}
	}
}
