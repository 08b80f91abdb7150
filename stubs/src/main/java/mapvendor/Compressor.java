/*
 * Part of the stand-in for the map vendor's server (see MapVendorServer): packs an answer in the format that the
 * app's Decompressor unpacks. A byte below 0x80 is followed by that many plus one literal bytes; a byte of 0x80 or
 * more copies (byte & 0x7F) + 3 bytes from a 2-byte big-endian distance back.
 */
package mapvendor;

import java.io.ByteArrayOutputStream;

final class Compressor {
	private Compressor() {
	}

	/** Greedy: at each position the longest earlier match of 3 to 130 bytes within 65535 back, else a literal. */
	static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream literals = new ByteArrayOutputStream();
		int i = 0;
		while (i < data.length) {
			int bestLength = 0;
			int bestDistance = 0;
			for (int j = Math.max(0, i - 65535); j < i; j++) {
				int n = 0;
				while (n < 130 && i + n < data.length && data[j + n] == data[i + n]) {
					n++;
				}
				if (n > bestLength) {
					bestLength = n;
					bestDistance = i - j;
				}
			}
			if (bestLength >= 3) {
				flush(out, literals);
				out.write(0x80 | (bestLength - 3));
				out.write(bestDistance >> 8);
				out.write(bestDistance);
				i += bestLength;
			} else {
				literals.write(data[i++]);
				if (literals.size() == 128) {
					flush(out, literals);
				}
			}
		}
		flush(out, literals);
		return out.toByteArray();
	}

	private static void flush(ByteArrayOutputStream out, ByteArrayOutputStream literals) {
		if (literals.size() > 0) {
			out.write(literals.size() - 1);
			byte[] b = literals.toByteArray();
			out.write(b, 0, b.length);
			literals.reset();
		}
	}
}
