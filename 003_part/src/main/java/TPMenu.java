/*
 * Drives the application's menus and forms: the main menu, the online menu, the save form with its
 * overwrite prompt, keyword search, upload, MMS with contact picking, help and about. All commands
 * come back to the two commandAction overloads, which tell them apart by object identity and
 * dispatch to one method per action. Work that needs the network or the contact store is handed to
 * TP.connect.go with a numeric request code, after TP.wait has been given a message to show.
 * TPUtil.returnScreen is shared state that each screen sets on entry; menu() reads it to decide
 * which list a select came from. Most forms are built on first use and only refreshed afterwards,
 * while the MMS form is rebuilt on every visit.
 */
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.SizeExceededException;

/**
 * class for handling the menu's and user input
 * 
 */
public class TPMenu implements CommandListener, ItemCommandListener {

    //reference to the main class TP
    private TP root;
    //menu option strings
    String[] menuText = {TPLocale.getMessage("New"), TPLocale.
        getMessage("Open"), TPLocale.
        getMessage("Save"), TPLocale.
        getMessage("Delete"), TPLocale.
        getMessage("Download"), TPLocale.
        getMessage("Upload"), TPLocale.
        getMessage("MMS"), TPLocale.
        getMessage("Website"), TPLocale.
        getMessage("Play"), TPLocale.
        getMessage("Help"), TPLocale.
        getMessage("About"), TPLocale.
        getMessage("Exit")};
    /**
     * The order here matches RECENT, PREMIUM, KEYWORD and MY_DRAWINGS, which are used as indexes
     * into this array.
     */
    String[] onlineMenuText = {TPLocale.getMessage("Recent"),
        TPLocale.getMessage("Premium"),
        TPLocale.getMessage("ByKeyword"),
        TPLocale.getMessage("MyDrawings")};
    //menu item final ints
    static final int NEW = 0;
    /**
     * Each constant is the position of its label in menuText, so menuText[SAVE] is the Save label;
     * reordering menuText means renumbering these.
     */
    static final int OPEN = NEW + 1;
    static final int SAVE = OPEN + 1;
    static final int DELETE = SAVE + 1;
    static final int DOWNLOAD = DELETE + 1;
    static final int UPLOAD = DOWNLOAD + 1;
    static final int MMS = UPLOAD + 1;
    static final int WEBSITE = MMS + 1;
    static final int PLAY = WEBSITE + 1;
    static final int HELP = PLAY + 1;
    static final int ABOUT = HELP + 1;
    static final int EXIT = ABOUT + 1;
    /**
     * These index onlineMenuText and are compared with onlineMenuLinks entries in onlineMenu.
     */
    static final int RECENT = 0;
    static final int PREMIUM = 1;
    static final int KEYWORD = 2;
    static final int MY_DRAWINGS = 3;
    private List menu;
    private List onlineMenu;
    String[] menuContent = menuText;
    /**
     * This is read once; getMenuItems only checks whether it is null. It must stay declared above
     * menuLinks, because field initializers run in textual order and getMenuItems reads it.
     */
    String flightMode = System.getProperty("com.sonyericsson.net.rat");
    /**
     * Maps each visible list position to a menu constant; with the property absent, position 3
     * holds HELP.
     */
    int[] menuLinks = getMenuItems();
    List contactList;
    Vector contacts;
    int menuIndex;
    int onlineMenuIndex = 0;
    /**
     * Identity mapping: online list position i shows onlineMenuText[i].
     */
    int[] onlineMenuLinks = {0, 1, 2, 3};
    //Commands
    Command returnCommand = new Command(TPLocale.getMessage("Return"), Command.BACK, 0);
    private Command saveCommand = new Command(TPLocale.getMessage("Save"), Command.SCREEN, 1);
    private Command uploadCommand = new Command(TPLocale.getMessage("Upload_label"), Command.SCREEN, 1);
    /**
     * keyWordCommand and writeSaveCommand carry the same label but are separate objects;
     * commandAction compares by reference, so merging them would send every OK to the first
     * matching branch.
     */
    private Command selectCommand = new Command(TPLocale.getMessage("OK"), Command.SCREEN, 1);
    private Command keyWordCommand = new Command(TPLocale.getMessage("OK"), Command.SCREEN, 1);
    private Command writeSaveCommand = new Command(TPLocale.getMessage("OK"), Command.SCREEN, 1);
    private Command openContactListCommand = new Command(TPLocale.getMessage("Open"), Command.ITEM, 1);
    private Command addContactCommand = new Command(TPLocale.getMessage("AddContact"), Command.SCREEN, 1);
    private Command sendCommand = new Command(TPLocale.getMessage("Send"), Command.SCREEN, 1);
    //Displays
    private TPScreen aboutScreen;
    private TPScreen helpScreen;
    private TPScreen saveScreen;
    private TPScreen uploadScreen;
    private TPScreen keywordScreen;
    private TPScreen writeSaveScreen;
    private TPScreen mmsScreen;
    /**
     * Set by showOverwriteScreen; while set, Return goes back to the save form and the next save
     * sends the overwrite request. Both paths clear it.
     */
    private boolean overwriteFlag = false;
    //saving
    String savefilename = null;

    /**
     * Constuctor for our TPManu
     */
    TPMenu(TP root) {
        this.root = root;
    }

    /**
     * This is the event handler called whenever a Command is wxecuted
     */
    public void commandAction(Command command, Displayable d) {
        // Read for every command but used only for selectCommand; menu must already have been
        // built by showMainMenu.
        int source = menu.getSelectedIndex();

        if (command == returnCommand) {
            // Return during the overwrite prompt abandons the overwrite: the flag is cleared, the
            // wait canvas stopped and the save form shown again so another name can be chosen.
            if (overwriteFlag) {
                overwriteFlag = false;
                TP.wait.stopCanvas();
                showSave();
            } else {
                TP.returnToPreviousScreen();
            }
        } else if (command == saveCommand || command == writeSaveCommand) {

            // Both the save form's command and the overwrite confirmation arrive here;
            // overwriteFlag decides which request save sends.
            save();

        } else if (command == uploadCommand) {
            upload();
        } else if (command == keyWordCommand) {
            keyWord();
        } else if (command == addContactCommand) {
            addContact();
        } else if (command == sendCommand) {
            checkMMSFields();
        } else if (command == selectCommand) {
            // selectCommand is shared by the main and online lists, so menu has to work out which
            // one fired.
            menu(source);
        }
    }

    /**
     * This is the event handler called whenever a item is wxecuted
     */
    public void commandAction(Command command, Item item) {
        if (command == openContactListCommand) {
            readContacts();
        }
    }

    /**
     * Method to that handles the main menu commands
     */
    private void menu(final int source) {
        // showOnlineMenu sets returnScreen to 1, so a select while it is 1 is routed to
        // onlineMenu, which reads the online list's own selection and ignores source.
        if (TPUtil.returnScreen == 1) {
            onlineMenu(source);
        } //OpenNew
        else if (isMenuItem(source, NEW)) {
            showNew();
        } //OpenOnline
        else if (isMenuItem(source, OPEN)) {
            showOpen();
        } //Save
        else if (isMenuItem(source, SAVE)) {
            showSave();
        } //Download
        else if (isMenuItem(source, DOWNLOAD)) {
            showOnlineMenu();
        } //Upload    
        else if (isMenuItem(source, UPLOAD)) {
            showUpload();
        } //MMS
        else if (isMenuItem(source, MMS)) {
            showMMS();
        } //Website
        else if (isMenuItem(source, WEBSITE)) {
            TPUtil.showWebsite("http://www.drawings.example/");
        } //Play12Pixels
        else if (isMenuItem(source, PLAY)) {
            TPUtil.showWebsite("http://play.drawings.example/play/index.php?userid=" + TPUtil.getUserId());
        } //Help
        else if (isMenuItem(source, HELP)) {
            showHelp();
        } //About
        else if (isMenuItem(source, ABOUT)) {
            showAbout();
        } //Exit        
        else if (isMenuItem(source, EXIT)) {
            root.destroyApp(false);
        }
    }

    /**
     * Method to that handles the online menu commands
     */
    private void onlineMenu(int source) {
        // Setting 2 records that the online menu has been left for the keyword form or a download.
        TPUtil.returnScreen = 2;
        onlineMenuIndex = onlineMenu.getSelectedIndex();
        // Only the keyword entry needs more input; the other entries start a download at once,
        // with the choice kept in onlineMenuIndex.
        if (onlineMenuLinks[onlineMenuIndex] == KEYWORD) {
            showKeyWord();
        } else {
            download();
        }
    }

    /**
     * test method that returns true if this menu item is pressed
     */
    private boolean isMenuItem(int source, int item) {
        // source is a list position, not a constant; with MMS shown, position 3 maps to MMS (6),
        // not DELETE (3).
        if (menuLinks[source] == item) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * shows the main menu
     */
    void showMainMenu() {
        TPUtil.returnScreen = 0;
        // The list is built once; later calls only move the highlight back to the first entry.
        if (menu == null) {
            menu = new List(TPLocale.getMessage("MainMenu"), List.IMPLICIT);

            for (int i = 0; i < menuLinks.length; i++) {
                menu.append(menuText[menuLinks[i]], null);
            }

            menu.addCommand(returnCommand);
            menu.setSelectCommand(selectCommand);
            menu.setCommandListener(this);
        } else {
            menu.setSelectedIndex(0, true);
        }

        TP.setDisplay(menu);
    }

    /**
     * call to setup a new 12-Pixels grid
     */
    private void showNew() {
        // Forgetting the remembered name makes the next save form propose a fresh timestamp.
        savefilename = null;
        TP.pix.setup();
        TP.setDisplay(TP.canvas);
    }

    /**
     * call to Open a previously saved file
     */
    private void showOpen() {
        TPUtil.returnScreen = 1;
        TP.thumb.reset();
        TP.wait.setMessage(TPLocale.getMessage("Opening"));
        TP.connect.go(4);
    }

    /**
     * show save form to user
     */
    private void showSave() {
        TPUtil.returnScreen = 1;
        // Builds a default name year-MM-dd-HH-mm, zero-padding single digits; Calendar.MONTH
        // counts from zero, so month index 2 becomes "03", and hour 9 becomes "09".
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        String year = "" + cal.get(Calendar.YEAR);
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        if (cal.get(Calendar.MONTH) + 1 < 10) {
            month = "0" + (cal.get(Calendar.MONTH) + 1);
        }
        String day = "" + cal.get(Calendar.DATE);
        if (cal.get(Calendar.DATE) < 10) {
            day = "0" + cal.get(Calendar.DATE);
        }
        String hour = "" + cal.get(Calendar.HOUR_OF_DAY);
        if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + cal.get(Calendar.HOUR_OF_DAY);
        }
        String minute = "" + cal.get(Calendar.MINUTE);
        if (cal.get(Calendar.MINUTE) < 10) {
            minute = "0" + cal.get(Calendar.MINUTE);
        }
        String data = year + "-" + month + "-" + day + "-" + hour + "-" + minute;
        // A remembered file name takes precedence over the timestamp.
        if (savefilename != null) {
            data = savefilename;
        }
        // Created on first use; later visits refresh the thumbnail and text field so they match
        // the current drawing.
        if (saveScreen == null) {
            saveScreen = new TPScreen(TPLocale.getMessage("SaveDrawing"));
            saveScreen.addImage(TP.pix.getImage(TP.thumb.size));
            saveScreen.addTextField(TPLocale.getMessage("FileName"), data);
            saveScreen.addCommand(saveCommand);
        } else {
            saveScreen.setImage(TP.pix.getImage(TP.thumb.size));
            saveScreen.setTextFieldText(data);

        }
        TP.setDisplay(saveScreen);


    }

    /**
     * On save button press this is called
     */
    private void save() {
        // A missing or empty name just shows the form again, which also refills the field with a
        // default name.
        if (saveScreen.getTextFieldText() == null || saveScreen.getTextFieldText().equals("")) {
            showSave();
        } else {
            TP.wait.setMessage(TPLocale.getMessage("Saveing"));
            TP.thumb.reset();
            // The typed name gets a gif extension through TPUtil before becoming the request's
            // text argument.
            String file = TPUtil.addFileExtension(saveScreen.getTextFieldText(), "gif");
            // A first attempt sends request 6; once the overwrite prompt has been confirmed the
            // flag is set, so request 5 is sent and the flag cleared, and a later save starts at 6
            // again.
            if (!overwriteFlag) {
                TP.connect.go(6, null, file);
            } else {
                overwriteFlag = false;
                TP.connect.go(5, null, file);
            }
        }
    }

    /**
     * display an overwrite warning
     */
    void showOverwriteScreen() {
        // The flag is set before the prompt appears, so both Return and OK on this screen see it.
        overwriteFlag = true;
        if (writeSaveScreen == null) {

            writeSaveScreen = new TPScreen(TPLocale.getMessage("OverWrite"));
            writeSaveScreen.addText(TPLocale.getMessage("OverWriteQuestion"));
            writeSaveScreen.addCommand(writeSaveCommand);
        }
        TP.setDisplay(writeSaveScreen);
    }

    /**
     * Shows the online Menu
     */
    void showOnlineMenu() {
        TPUtil.returnScreen = 1;
        if (onlineMenu == null) {
            onlineMenu = new List(TPLocale.getMessage("OnlineMenu"), List.IMPLICIT);

            for (int i = 0; i < onlineMenuLinks.length; i++) {
                onlineMenu.append(onlineMenuText[onlineMenuLinks[i]], null);
            }

            onlineMenu.addCommand(returnCommand);
            onlineMenu.setSelectCommand(selectCommand);
            onlineMenu.setCommandListener(this);
        } else {
            onlineMenu.setSelectedIndex(0, true);
        }

        TP.setDisplay(onlineMenu);
    }

    /**
     * call to download a 12-Pixels grid
     */
    private void download() {
        // The online selection is not passed here; it stays in onlineMenuIndex.
        TP.thumb.reset();
        TP.wait.setMessage(TPLocale.getMessage("Connecting"));
        TP.connect.go(2);
    }

    /**
     * displays form for search by keyword
     */
    void showKeyWord() {
        if (keywordScreen == null) {
            keywordScreen = new TPScreen(TPLocale.getMessage("KeyWord"));
            keywordScreen.addTextField(TPLocale.getMessage("KeyWordTag"), "");
            keywordScreen.addCommand(keyWordCommand);
        } else {
            // Cleared on each visit so an earlier search term is not sent again.
            keywordScreen.setTextFieldText("");
        }
        TP.setDisplay(keywordScreen);
    }

    /**
     * call to search by keyword and download
     */
    private void keyWord() {
        //send the request to the other thread
        TP.thumb.reset();
        TP.wait.setMessage(TPLocale.getMessage("Connecting"));
        // Uses the same request code as download, but with the keyword as text argument and no
        // bytes.
        TP.connect.go(2, null, keywordScreen.getTextFieldText());


    }

    /**
     * shows the Upload form to the user
     */
    private void showUpload() {
        TPUtil.returnScreen = 1;
        //add values to upload Form
        if (uploadScreen == null) {
            uploadScreen = new TPScreen(TPLocale.getMessage("Upload"));
            uploadScreen.addImage(TP.pix.getImage(TP.thumb.size));
            uploadScreen.addTextField(TPLocale.getMessage("EnterTags"), "");
            uploadScreen.addCommand(uploadCommand);
        } else {
            uploadScreen.setImage(TP.pix.getImage(TP.thumb.size));
            uploadScreen.setTextFieldText("");
        }
        TP.setDisplay(uploadScreen);


    }

    /**
     * when upload button is pressed on upload screen
     */
    private void upload() {
        TP.wait.setMessage(TPLocale.getMessage("Connecting"));
        //the drawing is 27 pixels wide and 36 pixels high
        byte[] bytes = GifEncoder.makeGIFFromRGB(27, 36, TP.pix.getColourPixels());
        //send the request to the other thread
        if (TP.USER_ID == null) {
            TP.connect.go(7, bytes, uploadScreen.getTextFieldText());
        } else {
            TP.connect.go(1, bytes, uploadScreen.getTextFieldText());
        }
    }

    /**
     * shows the user the MMS screen
     */
    void showMMS() {
        TPUtil.returnScreen = 1;
        //create form to enter MMS fields
        mmsScreen = new TPScreen(TPLocale.getMessage("MMS"));
        mmsScreen.addImage(TP.pix.getImage(TP.thumb.size));
        mmsScreen.addNumericTextField(TPLocale.getMessage("To"), "");
        // The contacts button exists only with PIM support; its command is an item command,
        // handled by the Item overload of commandAction.
        if (TP.PIM_SUPPORT) {
            StringItem contactsButton = new StringItem(null, TPLocale.getMessage("OpenContactList"), StringItem.BUTTON);
            contactsButton.addCommand(openContactListCommand);
            contactsButton.setItemCommandListener(this);
            mmsScreen.append(contactsButton);
        }
        mmsScreen.addTextField(TPLocale.getMessage("Subject"), "");
        mmsScreen.addLongTextField(TPLocale.getMessage("Message"), "");
        mmsScreen.addCommand(sendCommand);
        mmsScreen.setCommandListener(this);

        TP.setDisplay(mmsScreen);

    }

    /**
     * method that cals the connect thread to read contacts from PIM
     */
    private void readContacts() {
        // returnScreen 3 marks that contacts are being read and picked.
        TPUtil.returnScreen = 3;
        TP.wait.setMessage(TPLocale.getMessage("ReadingContacts"));
        TP.connect.go(10);
    }

    /**
     * displays a user's contacts
     */
    void showContacts(Vector contacts) {
        this.contacts = contacts;
        contactList = new List(TPLocale.getMessage("Contacts"), List.IMPLICIT);

        // Every element must be a TPContact, or the cast throws; each row shows the name, a space,
        // then the number.
        for (int i = 0; i < contacts.size(); i++) {
            TPContact contact = (TPContact) contacts.elementAt(i);

            contactList.append(contact.name + " " + contact.telephone, null);
        }

        contactList.addCommand(returnCommand);
        contactList.setSelectCommand(addContactCommand);
        contactList.setCommandListener(this);

        // The wait screen set up in readContacts is stopped before the list is shown.
        TP.wait.stopCanvas();
        TP.setDisplay(contactList);

    }

    /**
     * Adds a phone number to the 'To' filed of the MMS form
     */
    private void addContact() {
        if (contacts != null && contactList != null) {
            // List positions match vector indexes, because showContacts appended the entries in
            // vector order.
            Object contact = contacts.elementAt(contactList.getSelectedIndex());

            if (contact instanceof TPContact) {
                TPContact tpContact = (TPContact) contact;
                // The number is cleaned before going into the numeric To field.
                String cleanNumber = TPUtil.cleanPhoneNumber(tpContact.telephone);
                mmsScreen.setNumericTextFieldText(cleanNumber);
            }
        }
        //null the contacts for space saving
        contacts = null;
        // contacts was dropped just above, so a further pick from the same list changes nothing
        // until the contacts are read again.
        // Back on the MMS form, Return leads to the main menu again.
        TPUtil.returnScreen = 1;
        TP.setDisplay(mmsScreen);
    }

    /**
     * Does a check on the destination number of the MMS
     */
    private void checkMMSFields() {
        String destination = mmsScreen.getNumericTextFieldText();
        // An invalid number is replaced by its cleaned form and an error dialog is shown over the
        // MMS form; nothing is sent, so the user must press Send again.
        if (!TPUtil.isValidPhoneNumber(destination)) {
            String cleanDestination = TPUtil.cleanPhoneNumber(destination);
            mmsScreen.setNumericTextFieldText(cleanDestination);

            //Tell the user of the error
            TPUtil.showErrorDialog(TPLocale.getMessage("FormatError"), TPLocale.getMessage("FormatMessage"), mmsScreen, 2000);
        } else {
            //send data
            sendMMS();
        }
    }

    /**
     * on call method calls the connect thread to send and MMS
     */
    private void sendMMS() {
        TPMMSMessage message = new TPMMSMessage();
        try {
            message.setDestination(mmsScreen.getNumericTextFieldText());
            message.setSubject(mmsScreen.getTextFieldText());
            // A body is attached only when non-empty; otherwise the message part stays null and
            // isMessageSet reports false.
            if (!(mmsScreen.getLongTextFieldText() == null) && !mmsScreen.getLongTextFieldText().equals("")) {
                message.setMessage(mmsScreen.getLongTextFieldText());
            }

        } //catches unsuported encoding exceptions
        catch (UnsupportedEncodingException ex) {
            TP.wait.setTempMessage(TPLocale.getMessage("EncodingError"));
            ex.printStackTrace();
            return;
        } catch (SizeExceededException ex) {
            TP.wait.setTempMessage(TPLocale.getMessage("SizeError"));
            ex.printStackTrace();
            return;
        } catch (Exception ex) {
            TP.wait.setTempMessage(TPLocale.getMessage("MMSError"));
            ex.printStackTrace();

            return;
        }

        TP.wait.setMessage(TPLocale.getMessage("Sending"));
        // Request 11 carries the whole message object rather than bytes and text.
        TP.connect.go(11, message);
    }

    /**
     * shows the help screen
     */
    private void showHelp() {
        TPUtil.returnScreen = 1;
        // Built once, with text and images appended in display order.
        if (helpScreen == null) {
            helpScreen = new TPScreen(TPLocale.getMessage("Help"));
            helpScreen.addText(TPLocale.getMessage("HelpText0"));
            helpScreen.addImage("Help-00.png");
            helpScreen.addImage("Help-01.png");
            helpScreen.addText(TPLocale.getMessage("HelpText1"));
            helpScreen.addImage("Help-02.png");
            helpScreen.addText(TPLocale.getMessage("HelpText2"));
            helpScreen.addImage("Help-03.png");
            helpScreen.addText(TPLocale.getMessage("HelpText3"));
            helpScreen.addTextLink(TPLocale.getMessage("HelpLink1"), TPLocale.getMessage("HelpLink2"),
                    TPLocale.getMessage("HelpLink3"));
        }

        TP.setDisplay(helpScreen);
    }

    /**
     * shows the about screen
     */
    private void showAbout() {
        TPUtil.returnScreen = 1;
        if (aboutScreen == null) {
            aboutScreen = new TPScreen(TPLocale.getMessage("About"
            ));
            // The logo is added only on canvases at least 240 high, so smaller screens show text
            // only.
            if (TP.canvas.getHeight() >= 240) {
                aboutScreen.addImage("About-00.png", Item.LAYOUT_CENTER);
            }
            aboutScreen.addText(TPLocale.getMessage("Name"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Author1"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Author2"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Author3"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Author4"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Author5"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("Copyright"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("CopyrightYear"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("SonyCSL"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("WebsiteLink1"), Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("WebsiteLink2"), Item.LAYOUT_CENTER);
            // This bold small font is used only for the third website line.
            Font g = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            aboutScreen.addText(TPLocale.getMessage("WebsiteLink3"), g, Item.LAYOUT_CENTER);
            aboutScreen.addText(TPLocale.getMessage("WebsiteLink4"), Item.LAYOUT_CENTER);

        }

        TP.setDisplay(aboutScreen);
    }

    /**
     * Method to get the menu Opetions
     */
    private int[] getMenuItems() {
        int[] result;
        // nnumbers are index in string array
        if (flightMode == null) {
            result = new int[]{NEW, OPEN, SAVE, HELP, ABOUT, EXIT};
        } else {
            result = new int[]{NEW, OPEN, SAVE, MMS, HELP, ABOUT, EXIT};
        }
        return result;
    }
}
