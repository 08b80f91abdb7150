/*
 * Stand-in for JSR-75's javax.microedition.pim.PIMItem: one contact, event or call of a list, its fields by number.
 * A field without the value asked for throws IndexOutOfBoundsException, as on a phone.
 */
package javax.microedition.pim;

public interface PIMItem {
	int countValues(int field);

	String getString(int field, int index);

	String[] getStringArray(int field, int index);

	int getInt(int field, int index);

	long getDate(int field, int index);
}
