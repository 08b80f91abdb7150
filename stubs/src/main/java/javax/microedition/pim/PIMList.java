/*
 * Stand-in for JSR-75's javax.microedition.pim.PIMList: the items of one list, read from its text file (see PIMRecord).
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
	Enumeration items() throws PIMException;

	/** Whether any item of this list holds the field. */
	boolean isSupportedField(int field);

	/** Whether any item of this list holds that element of the array field. */
	boolean isSupportedArrayElement(int field, int element);

	void close() throws PIMException;
}
