/*
 * Stand-in for JSR-75's javax.microedition.pim.PIM: opens the phone's address book, calendar and (type 400, Sony
 * Ericsson's call log, com.sonyericsson.pim.CallList) call list. Their items come from small text files, see PIMRecord.
 */
package javax.microedition.pim;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

public class PIM {
	public static final int CONTACT_LIST = 1;
	public static final int EVENT_LIST = 2;
	public static final int READ_ONLY = 1;
	private static final int CALL_LIST = 400;
	private static final PIM instance = new PIM();

	private PIM() {
	}

	public static PIM getInstance() {
		return instance;
	}

	/** The list of that type; every mode reads the same items. */
	public PIMList openPIMList(int type, int mode) throws PIMException {
		if (type == CONTACT_LIST) {
			return new PIMRecord.Records(PIMRecord.read("pim.contacts", PIMRecord.ContactRecord.class));
		} else if (type == EVENT_LIST) {
			return new PIMRecord.Records(PIMRecord.read("pim.events", PIMRecord.EventRecord.class));
		} else if (type == CALL_LIST) {
			// The suite casts the list to its own class loader's CallList, so it is made through that loader.
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			try {
				return (PIMList) (midlet == null ? PIM.class.getClassLoader() : midlet.getClass().getClassLoader())
						.loadClass("com.sonyericsson.pim.CallList").newInstance();
			} catch (Exception e) {
				throw new PIMException("no call list: " + e);
			}
		}
		throw new PIMException("no PIM list of type " + type);
	}
}
