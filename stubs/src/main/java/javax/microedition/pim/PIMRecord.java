/*
 * Stand-in for the phone's PIM database (JSR-75), which the host lacks: an item of a list, and the reader that makes
 * the items of a list from a small UTF-8 text file named by a system property (pim.contacts, pim.events, pim.calls).
 * One item a line. Its fields are FIELD=value pairs separated by ';', FIELD being the name of the field's constant in
 * the item's interface (TEL, NAME, START...); a field may come more than once (several TEL). The elements of an array
 * value are separated by ',' (NAME=family,given); a date is yyyy-MM-dd HH:mm. Empty lines and lines starting with #
 * are skipped. Example: NAME=Berg,Anna;TEL=+46701234567;TEL=+4681234567
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PIMRecord implements PIMItem {
	private final Hashtable<Integer, Vector<String>> fields = new Hashtable<Integer, Vector<String>>();

	public int countValues(int field) {
		Vector<String> values = fields.get(field);
		return values == null ? 0 : values.size();
	}

	public String getString(int field, int index) {
		if (index < 0 || index >= countValues(field)) {
			throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
		}
		return fields.get(field).elementAt(index);
	}

	public String[] getStringArray(int field, int index) {
		String[] elements = getString(field, index).split(",", -1);
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].length() == 0) {
				elements[i] = null;
			}
		}
		return elements;
	}

	public int getInt(int field, int index) {
		return Integer.parseInt(getString(field, index));
	}

	public long getDate(int field, int index) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(getString(field, index)).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("field " + field + " holds no date: " + getString(field, index));
		}
	}

	/** The items of the file named by the system property, each made as an instance of the type; no property, none. */
	public static Vector<PIMRecord> read(String property, Class<? extends PIMRecord> type) throws PIMException {
		Vector<PIMRecord> items = new Vector<PIMRecord>();
		String file = System.getProperty(property);
		if (file == null) {
			return items;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.trim().length() == 0 || line.trim().startsWith("#")) {
						continue;
					}
					PIMRecord item = type.newInstance();
					for (String pair : line.split(";")) {
						int field = type.getField(pair.substring(0, pair.indexOf('=')).trim()).getInt(null);
						if (item.fields.get(field) == null) {
							item.fields.put(field, new Vector<String>());
						}
						item.fields.get(field).addElement(pair.substring(pair.indexOf('=') + 1).trim());
					}
					items.addElement(item);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new PIMException(file + ": " + e);
		}
		return items;
	}

	/** Whether one of the items holds the field (element < 0) or that element of the array field. */
	public static boolean holds(Vector<PIMRecord> items, int field, int element) {
		for (PIMRecord item : items) {
			for (int i = 0; i < item.countValues(field); i++) {
				String[] elements = item.getStringArray(field, i);
				if (element < 0 || (elements.length > 1 && element < elements.length && elements[element] != null)) {
					return true;
				}
			}
		}
		return false;
	}

	static class ContactRecord extends PIMRecord implements Contact {
	}

	static class EventRecord extends PIMRecord implements Event {
	}

	/** The address book or the calendar. */
	static class Records implements ContactList, EventList {
		private final Vector<PIMRecord> items;

		Records(Vector<PIMRecord> items) {
			this.items = items;
		}

		public Enumeration items() {
			return items.elements();
		}

		public Enumeration items(int searchType, long startDate, long endDate, boolean initialEventOnly) {
			Vector<PIMRecord> found = new Vector<PIMRecord>();
			for (PIMRecord event : items) {
				if (event.countValues(Event.START) == 0) {
					continue;
				}
				long start = event.getDate(Event.START, 0);
				long end = event.countValues(Event.END) == 0 ? start : event.getDate(Event.END, 0);
				if (searchType == STARTING ? start >= startDate && start <= endDate
						: searchType == ENDING ? end >= startDate && end <= endDate
								: start <= endDate && end >= startDate) {
					found.addElement(event);
				}
			}
			return found.elements();
		}

		public boolean isSupportedField(int field) {
			return holds(items, field, -1);
		}

		public boolean isSupportedArrayElement(int field, int element) {
			return holds(items, field, element);
		}

		public void close() {
		}
	}
}
