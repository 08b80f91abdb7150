/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * Holds the bytes of a Flash movie and the Java listeners the movie talks to. It plays nothing.
 */
package com.sonyericsson.capuchin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class FlashImage {
	private final byte[] movie;
	private FlashDataRequestListener requestListener;
	private FlashEventManager eventManager;

	private FlashImage(byte[] movie) {
		this.movie = movie;
	}

	public static FlashImage createImage(InputStream swf, Object options) throws IOException {
		if (swf == null) {
			throw new IOException("no Flash movie");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = swf.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new FlashImage(out.toByteArray());
	}

	public void setFlashDataRequestListener(FlashDataRequestListener listener) {
		requestListener = listener;
	}

	public void setFlashEventManager(FlashEventManager manager) {
		eventManager = manager;
	}

	FlashDataRequestListener getFlashDataRequestListener() {
		return requestListener;
	}

	FlashEventManager getFlashEventManager() {
		return eventManager;
	}

	/** The MIDlet that plays the movie: the one of its listeners that is a MIDlet, as in Quadrapop. */
	MIDlet getMIDlet() {
		return (MIDlet) (requestListener instanceof MIDlet ? requestListener : eventManager);
	}
}
