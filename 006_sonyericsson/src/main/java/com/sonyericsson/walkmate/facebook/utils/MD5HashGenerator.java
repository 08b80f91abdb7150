/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. The input first passes through
 * AttributeCodec.decode, and the hash is taken over its UTF-8 bytes. A null input, or any caught
 * encoding or digest exception, gives null instead of a hash.
 */
package com.sonyericsson.walkmate.facebook.utils;

import com.sonyericsson.httpfacebook.codec.AttributeCodec;
import com.sonyericsson.walkmate.Logger;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A class to generate MD5 hashes as hex strings
 *
 */
public class MD5HashGenerator {
	
	/**
	 * Given an input string, generates a MD5 hash out of it
	 * @param inputString The string to hash
	 * @return The MD5 hash, or null if it could not be generated
	 */
	public static String generateMD5( String inputString ) {
		String md5HashString = null;
		int outputLength = 0;
		AttributeCodec attrCodec = new AttributeCodec();
		
		if( inputString != null ) {
			inputString = attrCodec.decode( inputString );
			try {
				byte byteArrayInput[] = inputString.getBytes( "UTF-8" );
				// MD5 digests are always 16 bytes, so this buffer fits exactly; digest() reports
				// how many bytes it wrote.
				byte byteArrayOutput[] = new byte[16];
				StringBuffer strbuf = new StringBuffer();
				
				MessageDigest msgdigest = MessageDigest.getInstance( "MD5" );
				msgdigest.update( byteArrayInput, 0, byteArrayInput.length );
				outputLength = msgdigest.digest( byteArrayOutput, 0, byteArrayOutput.length );
				
				String byteStr;
				for ( int i = 0; i < outputLength; i++ ) {
				    // The & 0x00FF maps a signed byte to 0..255, and adding 0x100 forces three hex
				    // digits so substring(1) keeps two with any leading zero, e.g. 0x0A -> "10a"
				    // -> "0a", -1 -> "1ff" -> "ff".
				    byteStr = Integer.toHexString( 0x100 + ( byteArrayOutput[i] & 0x00FF ));
				    byteStr = byteStr.substring( 1 );
				    strbuf.append( byteStr );
				}
				
				md5HashString = strbuf.toString();
			} catch ( UnsupportedEncodingException uee ) {
				Logger.printOut( new StringBuffer("[WALKMATE]: UnsupportedEncondingException trying to generate MD5 hash: ")
						.append( uee.getMessage() )
						.toString() );
			} catch ( NoSuchAlgorithmException nsae ) {
				Logger.printOut( new StringBuffer("[WALKMATE]: NoSuchAlgorithmException trying to generate MD5 hash: ")
						.append( nsae.getMessage() )
						.toString() );
			} catch ( DigestException de ) {
				Logger.printOut( new StringBuffer("[WALKMATE]: DigestException trying to generate MD5 hash: ")
						.append( de.getMessage() )
						.toString() );
			}
		}
		
		return md5HashString;
	}
}
