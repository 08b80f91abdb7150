package unnamed;

import java.io.IOException;

/**
 * Element type 5: a text for the user (the train-ticket booking information), kept in record 7.
 */
public final class BookingText extends AnswerElement {
	public String text;

	public final void handle(ByteDecoder reader, String encoding) throws IOException {
		text = reader.readString(encoding);
	}
}
