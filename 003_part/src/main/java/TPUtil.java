import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

/**
 * Constants, fonts, the colour palette, the navigation state and small helpers shared by the
 * 12-Pixels classes.
 */
public class TPUtil {
    static final String PLATFORM_NAME = System.getProperty("microedition.platform");
    static final int SONY_ERICSSON = 1;
    static final int NOKIA = 2;
    static final String VERSION = "1.0.0";

    static Font FONT_SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static Font FONT_MEDIUM = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /**
     * The palette, black first. Pure yellow 0xFFFF00 is left out: the colour strip uses it as its
     * transparent colour.
     */
    static int[] COLOURS = {0x000000, 0xFFFFFF, 0x999999, 0xFF0000, 0xFF9900, 0xFFCC66, 0x00CC00,
        0x006600, 0x00CCFF, 0x0000FF, 0x9900CC, 0xFF66CC, 0x996633};

    /**
     * Where TP.returnToPreviousScreen goes: 0 canvas, 1 main menu, 2 online menu, 3 MMS form.
     */
    static int returnScreen = 0;

    static void showWebsite(String url) {
        try {
            TP.midlet.platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            showErrorDialog(ex);
        }
    }

    /**
     * The user id, or "00000000" when the user has none yet.
     */
    static String getUserId() {
        if (TP.USER_ID == null) {
            return "00000000";
        }
        return TP.USER_ID;
    }

    /**
     * Percent-encodes the bytes of s in the given charset (the platform's when it lacks it).
     */
    static String URLEncode(String s, String charset) {
        byte[] bytes;
        try {
            bytes = s.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
            bytes = s.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            char c = (char) (bytes[i] & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '*') {
                sb.append(c);
            } else {
                byte[] one = {bytes[i]};
                sb.append('%').append(byteArrayToHexString(one));
            }
        }
        return sb.toString();
    }

    /**
     * Two upper-case hex digits a byte, e.g. {0x1F, 0x8B} gives "1F8B".
     */
    static String byteArrayToHexString(byte[] b) {
        String digits = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(digits.charAt((b[i] >> 4) & 0x0F)).append(digits.charAt(b[i] & 0x0F));
        }
        return sb.toString();
    }

    static String addFileExtension(String name, String extension) {
        return name + "." + extension;
    }

    static String removeFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot == -1) {
            return fileName;
        }
        return fileName.substring(0, dot);
    }

    /**
     * Keeps only the digits and a leading '+' (before a country code), e.g. "+46 70-12" gives "+467012".
     */
    static String cleanPhoneNumber(String number) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; number != null && i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A number is valid when it holds digits only, after an optional leading '+'.
     */
    static boolean isValidPhoneNumber(String number) {
        if (number == null) {
            return false;
        }
        String digits = number.startsWith("+") ? number.substring(1) : number;
        return digits.length() > 0 && cleanPhoneNumber(number).equals(number);
    }

    static void showErrorDialog(Exception ex) {
        Alert alert = new Alert(null, ex.toString(), null, AlertType.ERROR);
        TP.display.setCurrent(alert, TP.display.getCurrent());
    }

    static void showErrorDialog(String title, String text, Displayable next, int timeout) {
        Alert alert = new Alert(title, text, null, AlertType.ERROR);
        alert.setTimeout(timeout);
        TP.display.setCurrent(alert, next);
    }
}
