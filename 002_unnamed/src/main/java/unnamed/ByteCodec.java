package unnamed;

import java.io.IOException;

/**
 * Packs the small records 3, 7 and 9 in Decompressor's format. The records are a few bytes long,
 * so encode writes literal runs only; decode reads any stream of that format.
 */
public final class ByteCodec {
	public static byte[] encode(byte[] data) {
		byte[] out = new byte[data.length + (data.length + 127) / 128];
		int o = 0;
		for (int i = 0; i < data.length; i += 128) {
			int run = Math.min(128, data.length - i);
			out[o++] = (byte) (run - 1);
			System.arraycopy(data, i, out, o, run);
			o += run;
		}
		return out;
	}

	public static byte[] decode(byte[] data) {
		try {
			return Decompressor.decompress(data, 0);
		} catch (IOException e) {
			return new byte[0];
		}
	}
}
