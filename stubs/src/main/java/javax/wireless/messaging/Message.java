/*
 * Stand-in for JSR-120/205's javax.wireless.messaging (Wireless Messaging API), which the host lacks.
 * A message to send; org.microemu.cldc.sms.Connection writes it into the outbox folder.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
