package com.evdavel.avatar.tools;

import java.util.Vector;

public class StringTools {


    /**
     * Splits a string by a character, trimming the parts and dropping empty ones.
     *
     * @param value String to split
     * @param regex character to split by
     *
     * @return array of split value, or null if no part remains
     */
    public static String[] split(String value, char regex) {
        if (value == null) {
            return null;
        }

        int start = 0;
        Vector container = new Vector();
        // With no separator present, the whole value is returned untrimmed, even when it is blank.
        int i = value.indexOf(regex);
        if (i<0) {
            return new String[] {value};
        }
        while (i >= 0) {
            String s = value.substring(start, i).trim();
            if (s.length() > 0) {
                container.addElement(s);
            }
            start = i + 1;
            i = value.indexOf(regex, start);
        }
        //check if we reach the end
        if (start <= value.length() - 1) {
            String s = value.substring(start).trim();
            if (s.length() > 0) {
                container.addElement(s);
            }
        }
        // move rets to string array
        String[] retString = null;

        if (container.size() > 0) {
            retString = new String[container.size()];
            container.copyInto(retString);
        }

        // For example, split(" , ", ',') returns null, because every part is empty after trimming.
        return retString;
    }

    /**
     * Returns only the text between double quotes and drops everything outside them. A quote
     * preceded by a backslash does not end a string, and an unclosed final string is dropped. For
     * example, a "x" b "y\"z" gives x and y"z.
     */
    public static String[] splitStrings(String string) {
        Vector container = new Vector();
        boolean inside = false;
        char c0 = 0;
        String s = "";
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == '"' && c0 != '\\') {
                inside = !inside;
                if (inside == false) {
                    s = StringTools.replace(s, "\\\"", "\"");
                    container.addElement(s);
                }
                s = "";
            } else {
                s += c;
            }
            c0 = c;
        }
        String[] retString = new String[container.size()];
        container.copyInto(retString);
        return retString;
    }

    /**
     * Replace all instances of search with replace
     *
     * @param s source string
     * @param search string to be replaced
     * @param replace string to be filled the searched string
     * @return the resulting string
     */
    public static String replace(String s, String search, String replace) {
        int i = s.indexOf(search);
        while (i >= 0) {
            // The search continues after the inserted replacement.
            s = s.substring(0, i) + replace + s.substring(i + search.length(), s.length());
            i = s.indexOf(search, i + replace.length());
        }
        return s;
    }

    /**
     * Parses a decimal number, or a hexadecimal one when it contains an 'x'.
     */
    public static int parseInt(String v, int defaultValue) {
        try {
            int i = v.toLowerCase().indexOf('x');
            // The 'x' must come after at least one character, so "0x1F" parses as 31. Any parse
            // failure, including a null v, returns defaultValue.
            if (i > 0) {
                return Integer.parseInt(v.substring(i + 1), 16);
            }
            return Integer.parseInt(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }


}
