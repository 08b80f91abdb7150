package com.sonyericsson.httpfacebook.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class providing String related functionality.
 *
 */
public abstract class StringUtil {
	/*
	 * key1=value1;key2=value2
	 */
	private static int decodeKeyValue(String headerParams, String separator,
			StringMap kvMap, StringCodec stringCodec)
			throws UnsupportedEncodingException {
		String key;
		String value;
		int keyStartPos = 0;
        // Parses complete pairs and returns where the first unparsed text starts. Example with
        // ";": "a=1;b=2;c" stores a and b and returns 8, the index of "c".
        int valueStartPos = headerParams.indexOf('=') + 1;
		int valueEndPos = headerParams.indexOf(separator, valueStartPos);

		// Stops when no '=' follows or no separator follows the value; an empty value, as in
		// "a=;", also stops it. A final pair with no separator after it is not stored.
		while (valueStartPos > keyStartPos && valueEndPos > valueStartPos) {
			key = headerParams.substring(keyStartPos, valueStartPos - 1).trim();
			value = headerParams.substring(valueStartPos, valueEndPos).trim();
			if (stringCodec != null) {
				key = stringCodec.decode(key);
				value = stringCodec.decode(value);
			}
			kvMap.put(key, value);
			keyStartPos = valueEndPos + separator.length();
			// The search starts one past the key start, so a key is at least one character.
			valueStartPos = headerParams.indexOf('=', keyStartPos +
					1) + 1;
			valueEndPos = headerParams.indexOf(separator, valueStartPos);
		}

		return keyStartPos;
	}

	/*
	 * key1=value1;key2=value2
	 */
	/**
	 * Given a string of key/value-pairs, this method returns these as a
	 * StringMap. The format is key1=value1<DELIMITER>key2=value2<DELIMITER>...
	 * If no values exists between delimiters or if the keys contain
	 * the '=' character, the behaviour is undefined.
	 *
	 * @param headerParams The string containing key value pairs
	 * @param separator The delimiter
	 * @param stringCodec StringCodec for decoding the resulting string pairs,
	 * or null if no decoding should take place
	 *
	 * @return StringMap containing the parsed string
	 * @throws UnsupportedEncodingException Thrown if decoding failed
	 */
	public static StringMap decodeKeyValueString(String headerParams,
			String separator, StringCodec stringCodec)
			throws UnsupportedEncodingException {
		StringMap kvMap = new StringMap();
		decodeKeyValue(headerParams, separator, kvMap, stringCodec);
		return kvMap;
	}

	/*
	 * key1=value1;key2=value2
	 */
	/**
	 * Given a StringMap of key/value-pairs, this method returns this as a
	 * string of the format key1=value1<DELIMITER>key2=value2<DELIMITER>...
	 *
	 * @param kvMap The map of key value pairs
	 * @param separator The delimiter
	 * @param stringCodec StringCodec for encoding the resulting string,
	 * or null if no encoding should take place
	 *
	 * @return The string
	 * @throws UnsupportedEncodingException Thrown if encoding failed
	 */
	public static String encodeKeyValueString(StringMap kvMap,
			String separator, StringCodec stringCodec) throws
			UnsupportedEncodingException {
		Enumeration keys = kvMap.keys();
		StringBuffer result = new StringBuffer();

		while (keys.hasMoreElements()) {
			String origKey = (String) keys.nextElement();
			String key = origKey;
			String value = kvMap.get(origKey);
			if (stringCodec != null) {
				key = stringCodec.encode(key);
                value = stringCodec.encode(value);
			}
			result.append(key).append("=").append(value);
			// The separator goes only between pairs, none at the end.
			if (keys.hasMoreElements()) {
				result.append(separator);
			}
		}
		return result.toString();
	}

	/**
	 * Splits a string into parts using the specified separator. If the
	 * string begins with the separator, the empty string will not be
	 * returned, i.e. the same would happen if the string hadn't begun
	 * with the separator. If the string ends with the separator, the
	 * leading part of the string, up to the separator, is returned and
	 * so on.
	 * 
	 * @param s The string
	 * @param sep The separator
	 * @return The result
	 */
	public static String[] split(String s, String sep) {
		Vector res = new Vector();
		int sepPos = -1;

		// Empty pieces are dropped: "/a//b/" split on "/" gives {"a", "b"}.
		while((sepPos = s.indexOf(sep)) >= 0) {
			/* don't insert empty strings */
            if(sepPos > 0) {
                res.addElement(s.substring(0, sepPos));
            }
           	s = s.substring(sepPos + sep.length());
		}
		if(s.length() > 0) {
			res.addElement(s);
		}
		
		String[] result = new String[res.size()];
		for(int i = 0;i < res.size();++i) {
			result[i] = (String)res.elementAt(i);
		}
		return result;
	}

	/**
	 * Given an InputStream containing a string of key/value-pairs, this method
	 * returns these as a StringMap. The format is
	 * key1=value1<separator>key2=value2<separator>...
	 * If no values exists between delimiters or if the keys contain
	 * the '=' character, the behaviour is undefined.
	 *
	 * @param is The InputStream containing the key value pairs
	 * @param separator The delimiter
	 *
	 * @return StringMap containing the parsed string
	 * @throws IOException Thrown if reading or parsing failed
	 */
	public static StringMap splitKeyValue(InputStream is,
			String separator) throws IOException {
		StringMap kvMap = new StringMap();
		byte[] bytes = new byte[128];
		int byteLength = 0;
		int offset = 0;
		StringBuffer sb = new StringBuffer();
		while ((byteLength = is.read(bytes, offset, bytes.length - offset)) > 0) {
			int total = offset + byteLength;
			int complete = completeUtf8Length(bytes, total);
			sb.append(new String(bytes, 0, complete, "UTF-8"));
			offset = total - complete;
			System.arraycopy(bytes, complete, bytes, 0, offset);
			int keyStartPos = decodeKeyValue(sb.toString(), separator, kvMap,
					null);
			// Keeps the unparsed tail, so a pair split across two reads is completed by the next
			// chunk. A pair still lacking a separator at the end of the stream is not stored.
			sb.delete(0, keyStartPos);
		}
		return kvMap;
	}

	/*
	 * Returns the number of leading bytes that end on a whole UTF-8 character.
	 */
	private static int completeUtf8Length(byte[] b, int len) {
		int i = len - 1;
		while (i >= 0 && len - i < 4 && (b[i] & 0xC0) == 0x80) {
			i--;
		}
		if (i < 0) {
			return len;
		}
		int lead = b[i] & 0xFF;
		int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
		return (len - i < need) ? i : len;
	}

	/**
	 * Given a string of key/value-pairs, this method returns these as a
	 * StringMap. The format is key1=value1<separator>key2=value2<separator>...
	 * If no values exists between delimiters or if the keys contain
	 * the '=' character, the behaviour is undefined.
	 *
	 * @param s The String containing the key value pairs
	 * @param separator The delimiter
	 *
	 * @return StringMap containing the parsed string
	 */
	public static StringMap splitKeyValue(String s, String separator) {
		StringMap kvMap = new StringMap();
		try {
			decodeKeyValue(s, separator, kvMap, null);
		} catch (UnsupportedEncodingException uee) {
			// With a null codec nothing in decodeKeyValue throws this; null would only signal such
			// a failure.
			kvMap = null;
		}
		return kvMap;
	}
}
