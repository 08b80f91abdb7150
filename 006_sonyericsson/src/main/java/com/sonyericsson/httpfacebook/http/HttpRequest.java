package com.sonyericsson.httpfacebook.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Represents an HTTP request.
 *
 */
public abstract class HttpRequest {
	private String method;
	private String url;
	private Hashtable headers;
	private int responseCode;
	private String responseMessage;
	private int contentLength;

	/**
	 * Creates an HTTP request.
	 *
	 * @param method HTTP method, e.g. GET or POST
	 * @param url The URL to request
	 */
	protected HttpRequest(String method, String url) {
		this(method, url, null);
	}

	/**
	 * Creates an HTTP request.
	 *
	 * @param method HTTP method, e.g. GET or POST
	 * @param url The URL to request
	 * @param headers Optional headers, or null if no headers
	 */
	protected HttpRequest(String method, String url, Hashtable headers) {
		this.method = method;
		this.url = url;
		if (headers != null) {
			// The caller's table is kept, not copied, so addHeader and the header handling in
			// HttpUtil change that same table.
			this.headers = headers;
		} else {
			this.headers = new Hashtable();
		}
	}

	/**
	 * Returns the HTTP method used for the request.
	 *
	 * @return The method
	 */
	final String getMethod() {
		return method;
	}

	/**
	 * Returns the URL used for the request.
	 *
	 * @return The URL
	 */
	final String getURL() {
		return url;
	}

	/**
	 * Returns the headers to be sent in the request.
	 *
	 * @return The headers
	 */
	final Hashtable getHeaders() {
		return headers;
	}

	/**
	 * Sets the response of the request.
	 *
	 * @param responseCode The HTTP response code
	 * @param responseMessage The HTTP response message
	 */
	final void setResponse(int responseCode, String responseMessage) {
		// Called by HttpUtil once the server answers; until then the code reads 0 and the message
		// null. A second attempt overwrites both.
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	/**
	 * Sets the content length of the response.
	 *
	 * @param contentLength The response content length
	 */
	final void setContentLength(int contentLength) {
		// Left untouched when the response has no parsable Content-Length, so it keeps 0 or the
		// value from an earlier attempt.
		this.contentLength = contentLength;
	}

	/**
	 * Adds an HTTP header to the request.
	 *
	 * @param header The header
	 * @param value The value of the header
	 */
	protected final void addHeader(String header, String value) {
		headers.put(header, value);
	}

	/**
	 * Callback for writing the body of the request.
	 *
	 * @param os The OutputStream of the request
	 *
	 * @throws IOException Thrown if writing to the stream fails
	 */
	 public void writeBody(OutputStream os) throws IOException {
		/* this method is meant to be overriden by subclasses */
	 }
	
	/**
	 * Returns the response code of the request.
	 *
	 * @return The resonse code
	 */
	public final int getResponseCode() {
		return responseCode;
	}

	/**
	 * Returns the response message of the request.
	 *
	 * @return The response message
	 */
	public final String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * Returns the content length of the response.
	 *
	 * @return The content length
	 */
	public final int getResponseContentLength() {
		return contentLength;
	}

	/**
	 * Callback for reading the body of the response.
	 *
	 * @param is The InputStream of the response
	 *
	 * @throws IOException Thrown if reading from the stream fails
	 */
	public void readResponseBody(InputStream is) throws IOException {
		/* this method is meant to be overriden by subclasses */
	}
}
