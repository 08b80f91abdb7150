package com.sonyericsson.httpfacebook.http;

import com.sonyericsson.httpfacebook.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * Utility class providing HTTP related functionality.
 *
 */
public abstract class HttpUtil {
	/** Support to be used by protocol version **/
	public static final int PROTOCOL_VERSION_1_1 = 1;

	/**
	 * Shared by every request in the process; replacing it through setConnectionFactory affects
	 * all requests made afterwards.
	 */
	private static ConnectionFactory connectionFactory =
			new DefaultConnectionFactory();

	private static void setPrioritisedRequestHeader(HttpConnection conn,
			Hashtable headers, String name) throws IOException {
		// Sets the header from the request's own table, leaving it there, so it is sent ahead of the
		// remaining headers.
		String value = (String) headers.get(name);
		if (value != null) {
			conn.setRequestProperty(name, value);
		}
	}

	private static void setRequestHeaders(HttpConnection conn,
			HttpRequest request) throws IOException {
		Hashtable headers = request.getHeaders();
		if (headers != null) {
			Enumeration keys = headers.keys();

			/* Prioritise the content-type header */
			setPrioritisedRequestHeader(conn, headers, "Content-Type");

			/* Prioritise the content-length header */
			setPrioritisedRequestHeader(conn, headers, "Content-Length");

			/* Prioritise the mime-version header */
			setPrioritisedRequestHeader(conn, headers, "MIME-Version");

			/* Set the rest of the headers */
			while(keys.hasMoreElements()) {
				String name = (String) keys.nextElement();
				String value = (String) headers.get(name);
				conn.setRequestProperty(name, value);
			}
		}
	}

	private static void writeBody(HttpConnection conn, HttpRequest request)
			throws IOException {
		OutputStream os = null;
		try {
			os = ((OutputConnection) conn).openOutputStream();
			request.writeBody(os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ioe) {
					/* ignore */
				}
			}
		}
	}

	private static void readResponseBody(HttpConnection conn,
			HttpRequest request) throws IOException {
		InputStream is = null;
		try {
			is = ((InputConnection) conn).openInputStream();
			request.readResponseBody(is);
		} finally {
			IOUtil.closeInputStream(is);
		}
	}

	private static boolean doRequest(HttpRequest request,
			boolean doForceMethodOverride,
			int protocolVersion) throws IOException {
		// Performs one attempt and returns whether POST with X-HTTP-Method-Override was used,
		// either because the caller forced it or because the connection rejected the real method.
		HttpConnection conn = null;

		System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol)");

		try {
			/* Try to open a connection to the URL */
			conn = (HttpConnection) connectionFactory.open(request.getURL());

			System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - conn: " + conn);	
			
			String method = request.getMethod();

			System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - method: " + method);

			if (!doForceMethodOverride) {
				System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - !useOverrideMethod");
				try {
					/* If using the specified method workes, it should
					be used */
					conn.setRequestMethod(method);
				} catch(IOException ioe) {
					// The connection rejected the method, so this attempt falls back to the
					// override form below.
					doForceMethodOverride = true;
				}
			}

			if (doForceMethodOverride) {
				System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - useOverrideMethod");
				/* Otherwise use POST with method
				override header, and "Content-Length: 0" header when no body is written */
				conn.setRequestMethod("POST");
				// The connection sends POST while the server reads the real method from this
				// header.
				conn.setRequestProperty("X-HTTP-Method-Override", method);
				if (!method.equals("POST") && !method.equals("PUT")) {
					conn.setRequestProperty("Content-Length", "0");
				}
			}

			// Set after the override headers, so a Content-Length in the request's table replaces
			// the 0 set above.
			setRequestHeaders(conn, request);

			// The body depends on the request's own method being POST or PUT, in the override form
			// too.
			if (method.equals("POST") || method.equals("PUT")) {
				System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - method: POST or PUT");
				writeBody(conn, request);
			}

			// Asking for the response code moves the connection to the connected state, so no
			// request property can be set after this.
			request.setResponse(conn.getResponseCode(),
					conn.getResponseMessage());

			try {
				// A missing header yields null and a non-numeric one fails to parse; both throw a
				// RuntimeException caught below, leaving the length as before.
				request.setContentLength(Integer.parseInt(conn.getHeaderField(
						"Content-Length")));
			} catch (RuntimeException ne) {
				/* there was no content length */
			}

			readResponseBody(conn, request);
		} catch(IOException ioe) {
			throw ioe;
		} finally {
			System.out.println(">>>>>>>>>>>>> doRequest (request + true + protocol) - closing conn: " + conn);
			// Reached on every path, with conn still null if opening the connection failed.
			IOUtil.closeConnection(conn);
		}

		return doForceMethodOverride;
	}

	/**
	 * Sets the ConnectionFactory to use, as an instance of a subclass
	 * of the ConnectionFactory interface.
	 *
	 * @param cf The ConnectionFactory to use
	 */
	public static void setConnectionFactory(ConnectionFactory cf) {
		connectionFactory = cf;
	}

	/**
	 * Performs an HTTP request. Please note that doRequest is a blocking
	 * operation, i.e. it will not return until either the request was
	 * successfully performed or an error occurred. In some cases (e.g. if
	 * the server doesn't support custom HTTP methods) two requests
	 * will be made for the same logical request.
	 *
	 * @param request The request
	 * @param protocolVersion Which HTTP protocol is in use
	 *
	 * @throws IOException Thrown if the request could not be performed
	 */
	public static void doRequest(HttpRequest request, int protocolVersion)
			throws IOException {
		// The first attempt uses the real method and falls back within this call only if the
		// connection rejects it.
		boolean usedOverrideMethod = doRequest(request, false, protocolVersion);
		
		System.out.println(">>>>>>>>>>>>> doRequest (request + protocol)");

		/* We get into this if when we might want to
		do the request again using X-HTTP-Method-Override,
		if the server doesn't support custom/PUT/DELETE methods */
		int responseCode = request.getResponseCode();
		String method = request.getMethod();

		// A 400 for DELETE or PUT sent with its real method triggers one more attempt in override
		// form, whose response replaces the first in the request. There are never more than two
		// attempts.
		if (!usedOverrideMethod && responseCode == 400 &&
				(method.equals("DELETE") || method.equals("PUT"))) {

			System.out.println(">>>>>>>>>>>>> calling doRequest (request + true + protocol)");	
			doRequest(request, true, protocolVersion);
		}
	}

	/**
	 * Performs an HTTP request. Please note that doRequest is a blocking
	 * operation, i.e. it will not return until either the request was
	 * successfully performed or an error occurred. In some cases (e.g. if
	 * the server doesn't support custom HTTP methods) two requests
	 * will be made for the same logical request.
	 *
	 * @param request The request
	 *
	 * @throws IOException Thrown if the request could not be performed
	 */
	public static void doRequest(HttpRequest request)
			throws IOException {
		System.out.println(">>>>>>>>>>>>> doRequest (request)");
		doRequest(request, PROTOCOL_VERSION_1_1);
	}
}
