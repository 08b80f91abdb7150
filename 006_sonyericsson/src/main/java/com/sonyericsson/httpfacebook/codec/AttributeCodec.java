package com.sonyericsson.httpfacebook.codec;

/**
 * Decodes the character references of XML attribute text: &amp;amp; &amp;lt; &amp;gt; &amp;quot;
 * &amp;apos; and numeric ones such as &amp;#39; or &amp;#x27;. Other text passes unchanged.
 *
 */
public class AttributeCodec {

	private static final String[] NAMES = {"amp", "lt", "gt", "quot", "apos"};
	private static final String CHARS = "&<>\"'";

	public String decode(String str) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < str.length()) {
			int end = str.indexOf(';', i);
			String decoded = str.charAt(i) == '&' && end != -1 ? reference(str.substring(i + 1, end)) : null;
			if (decoded == null) {
				sb.append(str.charAt(i++));
			} else {
				sb.append(decoded);
				i = end + 1;
			}
		}
		return sb.toString();
	}

	/** The character that the reference name stands for, or null if it is none. */
	private static String reference(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return CHARS.substring(i, i + 1);
			}
		}
		try {
			if (name.startsWith("#x") || name.startsWith("#X")) {
				return character(Integer.parseInt(name.substring(2), 16));
			} else if (name.startsWith("#")) {
				return character(Integer.parseInt(name.substring(1)));
			}
		} catch (NumberFormatException e) {
			/* not a reference */
		}
		return null;
	}

	/** The text for a code point, as a surrogate pair when it lies above 0xFFFF. */
	private static String character(int code) {
		if (code >= 0x10000 && code <= 0x10FFFF) {
			code -= 0x10000;
			return new String(new char[] {(char)(0xD800 + (code >> 10)), (char)(0xDC00 + (code & 0x3FF))});
		}
		return String.valueOf((char)code);
	}
}
