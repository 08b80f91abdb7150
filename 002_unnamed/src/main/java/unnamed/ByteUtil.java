/*
 * Static helpers for packing and unpacking big-endian integers and for decoding packed coordinate
 * offsets from byte buffers.
 */
package unnamed;

public final class ByteUtil {
	/**
	 * Maps a signed byte to 0..255, so -1 becomes 255.
	 */
	public static int unsignedByte(byte b){
		if(b < 0){
			return b + 256;
		}
		return b;
	}
	
	/**
	 * v1 is not masked, so its sign carries into the result: (0x12, 0x34) gives 0x1234, and a
	 * negative v1 gives a negative int.
	 */
	public static int toShort(byte v1, byte v2) {
		return (v1<<8) | (v2 & 255);
	}

	public static byte[] intToBytes(final int n) {
		final byte[] b = new byte[4];
		b[3] = (byte) (n & 0xFF);
		b[2] = (byte) (n >>> 8 & 0xFF);
		b[1] = (byte) (n >>> 16 & 0xFF);
		b[0] = (byte) (n >>> 24 & 0xFF);
		return b;
	}

	public static int toInt(byte v1, byte v2, byte v3, byte v4) {
		return (v1<<24) | (v2 << 16 & 16711680) | (v3 << 8 & 65280) | (255 & v4);
	}
	
	/**
	 * Reads a big-endian int using the specified number of bytes.
	 */
	public static int readUnsigned(final byte[] bytes, int offset, final int len) {
		int result = 0;

		// With len above 4 the earliest bytes are shifted out; len 0 returns 0.
		for (int i = offset; i < offset + len; ++i) {
			result <<= 8;
			result |= bytes[i] & 0xFF;
		}
		return result;
	}
	
	public static float[] decodeCoords(int xBase, int yBase, byte[] buffer, int offset) {
		final byte i0 = buffer[offset];
		final byte i1 = buffer[offset + 1];
		final byte i2 = buffer[offset + 2];
		final byte i3 = buffer[offset + 3];
		final byte i4 = buffer[offset + 4];
		
		// Five bytes hold two 20-bit offsets in hundred-thousandths of a degree: lon takes i0, i1
		// and the high nibble of i2, and lat takes the low nibble of i2, i3 and i4. The largest
		// offset, 1048575, adds about 10.49 degrees to the base.
		float lon = xBase + (((i0<<12) & 1044480) | ((i1<<4) & 4080) | ((i2>>4) & 15)) / 100000f;
		float lat = yBase + (((i2&15)<<16) & 983040 | ((i3<<8) & 65280) | (i4 & 255)) / 100000f;
		return new float[]{lon, lat};
	}

}
