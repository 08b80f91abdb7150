/**
 * class for managing contacts
 * 
 */
public class TPContact {
    /**
     * Plain holder; its fields are public and are read directly when the contact list is built.
     */
    public String name;
    public String telephone;

    /**
     * declaring a contact with a name and a number
     */
    public TPContact(String name, String telephone) {
        this.name = name;
        this.telephone = telephone;

    }
}
