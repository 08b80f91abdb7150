package unnamed;

/**
 * Element type 2. The app keeps nothing of it; the parser skips its body.
 */
public final class ValueItem extends MessageHandler2 {
	public final void handle(ByteDecoder reader, String encoding) {
	}
}
