/*
 * Stand-in for JSR-75's javax.microedition.pim.ContactList: the address book, read from the file named by the system
 * property pim.contacts.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
