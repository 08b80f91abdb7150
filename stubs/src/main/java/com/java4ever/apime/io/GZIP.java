/*
 * Stand-in for the java4ever apime GZIP library (com.java4ever.apime.io.GZIP), which no registry serves: it hands on
 * to java.util.zip.
 */
package com.java4ever.apime.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZIP {
	/** The inflated bytes of a whole gzip stream. */
	public static byte[] inflate(byte[] gzip) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
