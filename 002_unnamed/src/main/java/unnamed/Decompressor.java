package unnamed;

import java.io.IOException;

/**
 * Unpacks the server's compressed answers. The stream is a run of tokens: a byte below 0x80 is
 * followed by that many plus one literal bytes; a byte of 0x80 or more copies (byte &amp; 0x7F) + 3
 * bytes from a big-endian 2-byte distance back in the output.
 */
public final class Decompressor {
	public static byte[] decompress(byte[] data, int offset) throws IOException {
		byte[] out = new byte[Math.max(64, data.length * 3)];
		int o = 0;
		int i = offset;
		while (i < data.length) {
			int token = data[i++] & 0xFF;
			int length = token < 0x80 ? token + 1 : (token & 0x7F) + 3;
			if (o + length > out.length) {
				byte[] bigger = new byte[(o + length) * 2];
				System.arraycopy(out, 0, bigger, 0, o);
				out = bigger;
			}
			if (token < 0x80) {
				if (i + length > data.length) {
					throw new IOException("literal past the end");
				}
				System.arraycopy(data, i, out, o, length);
				i += length;
				o += length;
			} else {
				if (i + 2 > data.length) {
					throw new IOException("match past the end");
				}
				int distance = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
				i += 2;
				if (distance == 0 || distance > o) {
					throw new IOException("bad distance " + distance);
				}
				for (int n = 0; n < length; n++, o++) {
					out[o] = out[o - distance];
				}
			}
		}
		byte[] result = new byte[o];
		System.arraycopy(out, 0, result, 0, o);
		return result;
	}
}
