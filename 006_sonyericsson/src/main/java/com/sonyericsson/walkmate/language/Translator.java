package com.sonyericsson.walkmate.language;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The texts of Walk Mate in the phone's language. They come from the resource
 * /lang/[locale].txt, a UTF-8 file of KEY=text lines ("\n" in a text is a line break), for the
 * locale in microedition.locale, else for its language (the first two letters), else English.
 */
public class Translator {

    private static Hashtable messages;
    private static String locale;

    public static void initLocalizationSupport() {
        locale = System.getProperty("microedition.locale");
        messages = null;
        if (locale != null) {
            messages = load(locale);
            if (messages == null && locale.length() > 2) {
                messages = load(locale.substring(0, 2));
            }
        }
        if (messages == null) {
            messages = load("en");
        }
    }

    public static boolean localeHasChanged() {
        String current = System.getProperty("microedition.locale");
        return locale == null ? current != null : !locale.equals(current);
    }

    /**
     * The text of that key, or the key itself when the language has none.
     */
    public static String getMessage(String key) {
        if (messages == null) {
            initLocalizationSupport();
        }
        String text = (String) messages.get(key);
        return text == null ? key : text;
    }

    private static Hashtable load(String name) {
        InputStream in = Translator.class.getResourceAsStream("/lang/" + name + ".txt");
        if (in == null) {
            return null;
        }
        Hashtable table = new Hashtable();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                int equals = line.indexOf('=');
                if (equals > 0 && !line.startsWith("#")) {
                    table.put(line.substring(0, equals).trim(),
                            unescape(line.substring(equals + 1).trim()));
                }
                start = end + 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    private static String unescape(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                sb.append('\n');
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
