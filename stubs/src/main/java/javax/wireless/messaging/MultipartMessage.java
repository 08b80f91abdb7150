/*
 * Stand-in for JSR-205's javax.wireless.messaging.MultipartMessage: an MMS with a subject and parts.
 */
package javax.wireless.messaging;

public interface MultipartMessage extends Message {
	void setSubject(String subject);

	void addMessagePart(MessagePart part) throws SizeExceededException;
}
