/*
 * Abstract item type whose subclasses implement handle with a ByteDecoder and payload string.
 */
package unnamed;

import java.io.IOException;

public abstract class AnswerElement {
	public abstract void handle(ByteDecoder reader, String payload) throws IOException;
}
