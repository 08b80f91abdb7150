/*
 * Stand-in for JSR-205's javax.wireless.messaging.MessagePart: one part of an MMS (its bytes, MIME type, content id,
 * content location and text encoding).
 */
package javax.wireless.messaging;

/**
 * Copies the given byte range into one MMS part; this stub never throws SizeExceededException,
 * whatever the length.
 */
public class MessagePart {
	private final byte[] content;
	private final String mimeType;
	private final String contentId;
	private final String contentLocation;
	private final String encoding;

	public MessagePart(byte[] contents, int offset, int length, String mimeType, String contentId,
			String contentLocation, String encoding) throws SizeExceededException {
		if (mimeType == null || contentId == null) {
			throw new IllegalArgumentException("a part needs a MIME type and a content id");
		}
		this.content = new byte[length];
		System.arraycopy(contents, offset, content, 0, length);
		this.mimeType = mimeType;
		this.contentId = contentId;
		this.contentLocation = contentLocation;
		this.encoding = encoding;
	}

	public byte[] getContent() {
		return content;
	}

	public String getMIMEType() {
		return mimeType;
	}

	public String getContentID() {
		return contentId;
	}

	public String getContentLocation() {
		return contentLocation;
	}

	public String getEncoding() {
		return encoding;
	}
}
