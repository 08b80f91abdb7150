/*
 * Stand-in for JSR-120's javax.wireless.messaging.TextMessage: an SMS with a text payload.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);
}
