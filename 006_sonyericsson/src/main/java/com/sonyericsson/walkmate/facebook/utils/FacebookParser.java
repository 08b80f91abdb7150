package com.sonyericsson.walkmate.facebook.utils;

import com.sonyericsson.httpfacebook.xml.XmlParser;
import com.sonyericsson.walkmate.Logger;

import org.xml.sax.Attributes;

/**
 * Base parser for facebook API xml responses, keeping track of error codes
 *
 */
public class FacebookParser extends XmlParser {	
	
	/** The error code path that signals that something went wrong within a facebook service call*/
	private static final String ERROR_CODE_PATH = "/error_response/error_code";
	
	/** The error code just in case there was one*/
	protected String errorCode = "";
	
	/** The return message if there is any */ 
	protected String returnMessage = "";
	
	/**
	 * @see com.sonyericsson.httpfacebook.xml.XmlParser#startElement(java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String name, Attributes atts) {
	
	}

	/**
	 * @see com.sonyericsson.httpfacebook.xml.XmlParser#characters(java.lang.String, char[], int, int)
	 */
	protected void characters( String path, char[] ch, int start, int length ) {
		
		// Only the error_code element under the error_response root is captured. Without an error
		// response, errorCode stays an empty string.
		if ( isCurrentPath( ERROR_CODE_PATH ) ) {
			errorCode = new String( ch, start, length );
			Logger.printOut( new StringBuffer( "[WALKMATE]: Error Code: " ).append( errorCode ).toString());
		}
	}
	
	/**
	 * Returns the error code parsed from the xml response
	 * @return The result of the request
	 */
	public String getErrorCode() {
		// This is an empty string, not null, when the response carried no error.
		return errorCode;
	}
	
	/**
	 * Returns the return message parsed from the xml response
	 * @return The result of the request
	 */
	public String getReturnMessage() {
		return returnMessage;
	}
	
}
