package com.sonyericsson.httpfacebook.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document with the platform's SAX parser and hands its events on to the overridden
 * callbacks. The path of the open elements, such as "/auth_login_response/uid", is kept so that
 * isCurrentPath can tell where the parser stands. The text of an element comes in one characters
 * call, made before the element's first child opens or before it closes.
 *
 */
public class XmlParser {

	private final StringBuffer path = new StringBuffer();
	private final StringBuffer text = new StringBuffer();

	public void parse(InputStream is) throws IOException, XmlException {
		path.setLength(0);
		text.setLength(0);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					flushText();
					path.append('/').append(qName);
					XmlParser.this.startElement(qName, atts);
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String qName) {
					flushText();
					XmlParser.this.endElement(qName);
					path.setLength(path.length() - qName.length() - 1);
				}
			});
		} catch (SAXException e) {
			throw new XmlException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new XmlException(e.getMessage());
		}
	}

	private void flushText() {
		if (text.length() > 0) {
			char[] chars = text.toString().toCharArray();
			text.setLength(0);
			characters(path.toString(), chars, 0, chars.length);
		}
	}

	/**
	 * Called when an element opens; the path already ends with it.
	 */
	public void startElement(String name, Attributes atts) {
	}

	/**
	 * The text of the element at that path.
	 */
	protected void characters(String path, char[] ch, int start, int length) {
	}

	/**
	 * Called when an element closes; the path still ends with it.
	 */
	public void endElement(String name) {
	}

	protected boolean isCurrentPath(String path) {
		return this.path.toString().equals(path);
	}
}
