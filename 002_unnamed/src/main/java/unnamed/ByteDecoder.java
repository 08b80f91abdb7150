package unnamed;

import java.io.IOException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;

/**
 * Reads the server's binary answers. Bytes are unsigned; ints are 4 bytes big-endian; a string is
 * a 2-byte length and that many bytes in the given charset; a point is 5 bytes of offsets from
 * the header's integer bases (ByteUtil.decodeCoords). A body starts with a header: a 2-byte
 * status (0 nothing found, 1 found, 4 no data for the city), then ints struct id, total, and
 * the longitude and latitude bases. A record starts with a 2-byte length.
 */
public final class ByteDecoder {
	public int pos;
	private byte[] data;
	private int recordStart;

	public ByteDecoder(int offset, byte[] data) {
		this.pos = offset;
		this.data = data;
	}

	/**
	 * UTF-8 is decoded strictly, so bytes that are not UTF-8 throw UTFDataFormatException.
	 */
	public static String decode(byte[] b, String charset, int off, int len) throws UTFDataFormatException,
			UnsupportedEncodingException {
		if (!"UTF-8".equals(charset)) {
			return new String(b, off, len, charset);
		}
		StringBuffer sb = new StringBuffer(len);
		int end = off + len;
		for (int i = off; i < end;) {
			int c = b[i++] & 0xFF;
			int more = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : -1;
			if (more < 0 || i + more > end) {
				throw new UTFDataFormatException("byte " + (i - 1));
			}
			if (more > 0) {
				c &= more == 1 ? 0x1F : 0x0F;
				for (int k = 0; k < more; k++) {
					int next = b[i++] & 0xFF;
					if ((next & 0xC0) != 0x80) {
						throw new UTFDataFormatException("byte " + (i - 1));
					}
					c = (c << 6) | (next & 0x3F);
				}
			}
			sb.append((char) c);
		}
		return sb.toString();
	}

	public final void skip(int n) {
		pos += n;
	}

	public final int readByte() {
		return data[pos++] & 0xFF;
	}

	public final int readInt() {
		int v = ByteUtil.toInt(data[pos], data[pos + 1], data[pos + 2], data[pos + 3]);
		pos += 4;
		return v;
	}

	private int readShort() {
		int v = ByteUtil.readUnsigned(data, pos, 2);
		pos += 2;
		return v;
	}

	public final String readString(String charset) throws IOException {
		int len = readShort();
		String s = decode(data, charset, pos, len);
		pos += len;
		return s;
	}

	/**
	 * The header's status, read without moving on.
	 */
	public final int getStatus() {
		return ByteUtil.readUnsigned(data, pos, 2);
	}

	/**
	 * { status, struct id, total, longitude base, latitude base }
	 */
	public final int[] readHeader() {
		return new int[] { readShort(), readInt(), readInt(), readInt(), readInt() };
	}

	public final Poi readPoi(int xBase, int yBase) {
		float[] lonLat = ByteUtil.decodeCoords(xBase, yBase, data, pos);
		pos += 5;
		Poi poi = ObjectPool.obtain();
		poi.latitude = lonLat[0];
		poi.longitude = lonLat[1];
		return poi;
	}

	public final Poi readNamedPoi(int xBase, int yBase, String charset) throws IOException {
		Poi poi = readPoi(xBase, yBase);
		poi.setTitle(readString(charset));
		return poi;
	}

	public final void beginRecord() {
		recordStart = pos;
	}

	/**
	 * Skips the length that begins the record and checks that the record fits in the answer.
	 */
	public final void skipRecordHeader() throws IOException {
		int length = readShort();
		if (recordStart + length > data.length) {
			throw new IOException("record past the end: " + length);
		}
	}
}
