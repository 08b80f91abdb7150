package com.sonyericsson.httpfacebook.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Stream, connection and file helpers.
 *
 */
public class IOUtil {

	/**
	 * Closes the connection; null and a failing close are ignored.
	 */
	public static void closeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (IOException ioe) {
				/* ignore */
			}
		}
	}

	/**
	 * Closes the stream; null and a failing close are ignored.
	 */
	public static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException ioe) {
				/* ignore */
			}
		}
	}

	/**
	 * Copies the stream to its end into the output stream; neither is closed.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
			os.write(buffer, 0, n);
		}
	}

	/**
	 * Deletes the file if it exists.
	 */
	public static void deleteFile(String fileUrl) throws IOException {
		FileConnection fc = (FileConnection)Connector.open(fileUrl);
		try {
			if (fc.exists()) {
				fc.delete();
			}
		} finally {
			closeConnection(fc);
		}
	}

	public static int getFileSize(String fileUrl) throws IOException {
		FileConnection fc = (FileConnection)Connector.open(fileUrl, Connector.READ);
		try {
			return (int)fc.fileSize();
		} finally {
			closeConnection(fc);
		}
	}

	/**
	 * The time the file was last modified, or 0 if it does not exist.
	 */
	public static long getModifiedTime(String fileUrl) throws IOException {
		FileConnection fc = (FileConnection)Connector.open(fileUrl, Connector.READ);
		try {
			return fc.lastModified();
		} finally {
			closeConnection(fc);
		}
	}
}
