/*
 * Builds the forms shown from the menu, and the constructor routes their commands to TP.menu, so
 * TP.menu must exist before any screen is created. The add methods append items in the order they
 * are called. Each one also keeps the item it made in a field, so the matching set and get methods
 * reach the last field of that kind added. Calling a setter or getter before its add method throws
 * a NullPointerException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * A form of the menu: TPMenu handles its commands, and each one has the Return command. It holds
 * at most one thumbnail, one text field, one phone number field and one long text field.
 */
public class TPScreen extends Form {
    private ImageItem image;
    private TextField textField;
    private TextField numericTextField;
    private TextField longTextField;

    TPScreen(String title) {
        super(title);
        setCommandListener(TP.menu);
        addCommand(TP.menu.returnCommand);
    }

    void addImage(Image img) {
        // The image is centred, and the item after it starts on a new line.
        image = new ImageItem(null, img, Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER, null);
        append(image);
    }

    /**
     * This needs addImage(Image) first, and it swaps the picture inside the item already on the
     * form without appending another one.
     */
    void setImage(Image img) {
        image.setImage(img);
    }

    /**
     * Adds an image of the jar, e.g. "Help-00.png" at its root.
     */
    void addImage(String resourceName) {
        addImage(resourceName, Item.LAYOUT_DEFAULT);
    }

    void addImage(String resourceName, int layout) {
        try {
            // The leading "/" looks the name up from the jar root. When the resource is missing,
            // createImage throws an IOException, and the form then goes on without that image.
            append(new ImageItem(null, Image.createImage("/" + resourceName), layout | Item.LAYOUT_NEWLINE_AFTER, null));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    void addTextField(String label, String text) {
        // TextField throws IllegalArgumentException when the starting text is longer than its
        // maximum, which is 64 characters here, 20 for the phone number field and 1000 for the
        // long text.
        textField = new TextField(label, text, 64, TextField.ANY);
        append(textField);
    }

    void setTextFieldText(String text) {
        textField.setString(text);
    }

    String getTextFieldText() {
        return textField.getString();
    }

    void addNumericTextField(String label, String text) {
        numericTextField = new TextField(label, text, 20, TextField.PHONENUMBER);
        append(numericTextField);
    }

    String getNumericTextFieldText() {
        return numericTextField.getString();
    }

    void setNumericTextFieldText(String text) {
        numericTextField.setString(text);
    }

    void addLongTextField(String label, String text) {
        longTextField = new TextField(label, text, 1000, TextField.ANY);
        append(longTextField);
    }

    String getLongTextFieldText() {
        return longTextField.getString();
    }

    void addText(String text) {
        addText(text, null, Item.LAYOUT_DEFAULT);
    }

    void addText(String text, int layout) {
        addText(text, null, layout);
    }

    void addText(String text, Font font, int layout) {
        StringItem item = new StringItem(null, text);
        item.setLayout(layout | Item.LAYOUT_NEWLINE_AFTER);
        // A null font keeps the item's default font.
        if (font != null) {
            item.setFont(font);
        }
        append(item);
    }

    /**
     * A text, then a link shown as a hyperlink, then a text.
     */
    void addTextLink(String before, String link, String after) {
        addText(before);
        StringItem item = new StringItem(null, link, Item.HYPERLINK);
        // The layout set here replaces any earlier one, so the link stands alone on its line.
        item.setLayout(Item.LAYOUT_NEWLINE_AFTER);
        append(item);
        addText(after);
    }
}
