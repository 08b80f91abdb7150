package unnamed;

/**
 * Element type 8: the server's clock, sent as seconds since 1970 (unsigned).
 */
public final class DateTime extends AnswerElement {
	public long time;

	public DateTime() {
	}

	public DateTime(long time) {
		this.time = time;
	}

	public final void handle(ByteDecoder reader, String encoding) {
		time = (reader.readInt() & 0xFFFFFFFFL) * 1000L;
	}
}
