/*
 * Stand-in for JSR-120's javax.wireless.messaging.MessageListener: told by a server connection (sms://:port) that a
 * message has arrived; MessageConnection.receive then takes it.
 */
package javax.wireless.messaging;

public interface MessageListener {
	void notifyIncomingMessage(MessageConnection conn);
}
