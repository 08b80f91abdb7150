package unnamed;

import java.io.IOException;

/**
 * Holds a single string value read by the decoder.
 */
public final class TextValue extends AnswerElement {
	public String value;
    /**
     * Replaces any earlier value with the string the decoder reads.
     */
    public final void handle(final ByteDecoder byteDecoder, final String value) throws IOException {
        this.value = byteDecoder.readString(value);
	}
}
