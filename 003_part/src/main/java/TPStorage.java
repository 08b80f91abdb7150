import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the user id in the record store "12PixelsUser", as its first record.
 */
public class TPStorage {
    private static final String STORE = "12PixelsUser";

    /**
     * The stored user id, or null when there is none.
     */
    static String read() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                if (store.getNumRecords() == 0) {
                    return null;
                }
                return new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the user id, which is then the one in use.
     */
    static void write(String userId) {
        TP.USER_ID = userId;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                byte[] bytes = userId.getBytes();
                if (store.getNumRecords() == 0) {
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    store.setRecord(1, bytes, 0, bytes.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
