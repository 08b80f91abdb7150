package com.evdavel.avatar.tools;

import java.util.Vector;

public class StringTools {

	/**
	 * Splits value at each regex char, trimming the pieces and dropping empty
	 * ones. Returns null for a null value or when no piece is left.
	 */
	public static String[] split(String value, char regex) {
		if (value == null)
			return null;
		int start = 0;
		Vector container = new Vector();
		// With no separator, the value comes back whole and untrimmed, even if it is empty.
		int i = value.indexOf(regex);
		if (i < 0)
			return new String[] { value };

		while (i >= 0) {
			String s = value.substring(start, i).trim();
			if (s.length() > 0)
				container.addElement(s);

			start = i + 1;
			i = value.indexOf(regex, start);
		}

		// add last
		if (start <= value.length() - 1) {
			String s = value.substring(start).trim();
			if (s.length() > 0)
				container.addElement(s);
		}

		String retString[] = null;
		if (container.size() > 0) {
			retString = new String[container.size()];
			container.copyInto(retString);
		}
		return retString;
	}

	/**
	 * Returns only the text between unescaped double quotes. Text outside quotes and an unclosed
	 * final quote are discarded. For example, a "x\"y" b gives [x"y].
	 */
	public static String[] splitStrings(String string) {
		// only keep chars in quotes
		// handle escaping \"
		Vector container = new Vector();
		boolean inside = false;
		char c0 = 0;
		String s = "";
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (c == '"' && c0 != '\\') {
				inside = !inside;
				if (!inside) {
					s = replace(s, "\\\"", "\""); // replace escaped quotes
					container.addElement(s);
				}
				s = "";
			} else {
				s += c;
			}
			c0 = c;
		}
		String retString[] = new String[container.size()];
		container.copyInto(retString);
		return retString;
	}

	/**
	 * Replaces every occurrence of search in s with replace.
	 */
	public static String replace(String s, String search, String replace) {
		// Each pass searches on after the inserted replace, so search must be non-empty.
		for (int i = s.indexOf(search); i >= 0; i = s.indexOf(search, i + replace.length())) {
			s = s.substring(0, i) + replace
					+ s.substring(i + search.length(), s.length());
		}
		return s;
	}

	public static int parseInt(String v, int defaultValue) {
		try {
			int i = v.toLowerCase().indexOf('x');
			// An 'x' after the first character marks hex: "0x1F" gives 31. Null or bad input
			// returns defaultValue.
			if (i > 0)
				return Integer.parseInt(v.substring(i + 1), 16);
			return Integer.parseInt(v);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void main(String[] args) {
		String a = "aaaa";
		String[] str = split(a, '~');
		System.out.println("length=" + str[0]);
	}

}
