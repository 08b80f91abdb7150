package unnamed;

import java.io.IOException;

/**
 * Element type 12: a newer version is out. value is where to get it; forced means the app may not
 * start without it.
 */
public final class UpdateOffer extends AnswerElement {
	public String value;
	public boolean forced;

	public final void handle(ByteDecoder reader, String encoding) throws IOException {
		value = reader.readString(encoding);
		forced = reader.readByte() == 1;
	}
}
