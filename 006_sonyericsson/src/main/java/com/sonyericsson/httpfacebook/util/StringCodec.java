package com.sonyericsson.httpfacebook.util;

import java.io.UnsupportedEncodingException;

/**
 * Interface for encoding/decoding strings.
 *
 */
public interface StringCodec {
	/**
	 * Encodes the specified string.
	 *
	 * @param str The string to encode
	 * @return The encoded string
	 * @throws UnsupportedEncodingException Thrown if the string could
	 * not be encoded
	 */
	String encode(String str) throws UnsupportedEncodingException;

	/**
	 * Decodes the specified string.
	 *
	 * @param str The string to decode
	 * @return The decoded string
	 * @throws UnsupportedEncodingException Thrown if the string could
	 * not be decoded
	 */
	String decode(String str) throws UnsupportedEncodingException;
}
