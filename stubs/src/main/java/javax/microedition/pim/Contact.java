/*
 * Stand-in for JSR-75's javax.microedition.pim.Contact: an address-book entry. NAME is a string array (family name,
 * given name); TEL may hold several numbers.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
	int FORMATTED_NAME = 105;
	int NAME = 106;
	int TEL = 115;
	int NAME_FAMILY = 0;
	int NAME_GIVEN = 1;
}
