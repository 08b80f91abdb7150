package unnamed;

/**
 * A slice of a byte array: one chunk of a download.
 */
public final class ByteSpan {
	public byte[] data;
	public int offset;
	public int length;

	public ByteSpan(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
