package com.sonyericsson.httpfacebook.xml;

/**
 * Thrown when a document cannot be parsed.
 *
 */
public class XmlException extends Exception {

	public XmlException(String message) {
		super(message);
	}
}
