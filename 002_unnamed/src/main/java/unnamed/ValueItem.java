package unnamed;

/**
 * Element type 2. The app keeps nothing of it; the parser skips its body.
 */
public final class ValueItem extends AnswerElement {
	public final void handle(ByteDecoder reader, String encoding) {
	}
}
