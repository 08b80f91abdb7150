package unnamed;

import java.io.IOException;

/**
 * Element type 7: the terms of use. priceCents in all, paid by count SMS of price cents each to
 * number with the text content; free starts (or days, when trial) before payment; tip is shown
 * after a sent SMS. Also the layout of record 9's first part.
 */
public final class ActionItem extends AnswerElement {
	public boolean trial;
	public int priceCents;
	public int count;
	public int price;
	public int free;
	public String number;
	public String content;
	public String tip;

	public final void handle(ByteDecoder reader, String encoding) throws IOException {
		trial = reader.readByte() == 1;
		priceCents = reader.readInt();
		count = reader.readInt();
		price = reader.readInt();
		free = reader.readInt();
		number = reader.readString(encoding);
		content = reader.readString(encoding);
		tip = reader.readString(encoding);
	}
}
