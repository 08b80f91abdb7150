/*
 * Holds every user-interface text in one table, keyed by a short name, and hands them out through
 * getMessage. A static initialiser fills the table from a flat array of key and text pairs, so the
 * texts are ready before any other class reads them. A lookup gives the text stored under the key,
 * and falls back to the key itself when the key has no entry.
 */
import java.util.Hashtable;

/**
 * The texts of the user interface, by key. They are set up when the class loads, so the field
 * initialisers of the screens can read them.
 */
public class TPLocale {
    /**
     * A raw Hashtable whose keys and values are all Strings; getMessage relies on that when it
     * casts what get returns.
     */
    private static final Hashtable messages = new Hashtable();

    static {
        // The authors' names and the copyright year are not known, so those texts stay empty.
        String[] pairs = {
            "About", "About",
            "AddContact", "Select",
            "Author1", "",
            "Author2", "",
            "Author3", "",
            "Author4", "",
            "Author5", "",
            "ByKeyword", "By keyword",
            "Colour", "Colour",
            "Connecting", "Connecting...",
            "Contacts", "Contacts",
            "Copyright", "Copyright",
            "CopyrightYear", "",
            "Delete", "Delete",
            "Deleted", "Drawing deleted",
            "Download", "Download",
            "DrawingUploaded", "Drawing uploaded",
            "EncodingError", "The text cannot be encoded",
            "EnterTags", "Tags",
            "ErrorConnecting", "Error connecting",
            "ErrorCreatingFile", "Error creating the file",
            "ErrorDownloading", "Error downloading",
            "ErrorLoadingImages", "Error loading the drawings",
            "ErrorOpeningFiles", "Error opening the files",
            "ErrorReadingFiles", "Error reading the files",
            "Exit", "Exit",
            "FileName", "File name",
            "FileSaved", "Drawing saved",
            "FormatError", "Wrong number",
            "FormatMessage", "Enter the phone number with digits only.",
            "Help", "Help",
            "HelpLink1", "More drawings:",
            "HelpLink2", "www.drawings.example",
            "HelpLink3", "",
            "HelpText0", "The keys 1 to 9, * , 0 and # paint the matching cell of the 3x4 frame.",
            "HelpText1", "The joystick moves the frame and its centre key zooms in. Hold a key and move the joystick to draw a line.",
            "HelpText2", "C clears the frame; hold C and move the joystick to erase as you go. The left soft key picks a colour.",
            "HelpText3", "The right soft key opens the menu: new, open, save and send your drawing.",
            "InvalidDirectory", "The picture folder cannot be found",
            "KeyWord", "Keyword",
            "KeyWordTag", "Tag",
            "MMS", "Send as MMS",
            "MMSError", "The MMS could not be sent",
            "MMSSent", "MMS sent",
            "MMSSupportError", "This phone cannot send MMS",
            "MainMenu", "12-Pixels",
            "MemoryFull", "The drawing could not be saved",
            "Menu", "Menu",
            "Message", "Message",
            "MyDrawings", "My drawings",
            "Name", "12-Pixels",
            "New", "New",
            "NoContactList", "No contact list",
            "NoContacts", "No contacts with a number",
            "NoFileSupport", "This phone cannot store files",
            "NoImagesFound", "No drawings found",
            "OK", "OK",
            "OnlineMenu", "Online",
            "Open", "Open",
            "OpenContactList", "Contacts",
            "Opening", "Opening...",
            "OverWrite", "Overwrite",
            "OverWriteQuestion", "A drawing with this name exists. Overwrite it?",
            "PermissionDenied", "Permission denied",
            "Play", "Play",
            "Premium", "Premium",
            "ReadingContacts", "Reading contacts...",
            "Recent", "Recent",
            "Return", "Back",
            "Save", "Save",
            "SaveDrawing", "Save drawing",
            "Saveing", "Saving...",
            "Send", "Send",
            "Sending", "Sending...",
            "SizeError", "The message is too large",
            "SonyCSL", "Sony CSL",
            "Subject", "Subject",
            "To", "To",
            "Upload", "Upload",
            "Upload_label", "Upload",
            "Uploading", "Uploading...",
            "Website", "Website",
            "WebsiteLink1", "Share your drawings",
            "WebsiteLink2", "and see those of others at",
            "WebsiteLink3", "www.drawings.example",
            "WebsiteLink4", ""};
        // The array alternates key, text, key, text, so it must keep an even length or pairs[i +
        // 1] throws and the class fails to load. For example, i = 0 stores "About" under "About"
        // and i = 2 stores "Select" under "AddContact". A key listed twice keeps the text of its
        // last pair, since put replaces the earlier value.
        for (int i = 0; i < pairs.length; i += 2) {
            // Hashtable.put throws a NullPointerException on a null key or value, so no entry of
            // the array may be null.
            messages.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * The text for the key, or the key itself when there is none.
     */
    static String getMessage(String key) {
        // Hashtable.get throws on a null key, so callers must pass a key that is not null; an
        // unknown key gives null here.
        String message = (String) messages.get(key);
        // A missing text does not show as null on screen. Instead getMessage("Foo") returns "Foo",
        // so a key without an entry is shown as itself.
        if (message == null) {
            return key;
        }
        return message;
    }
}
