/*
 * Stand-in for JSR-120/205's javax.wireless.messaging.MessageConnection, opened by Connector.open("sms://...") or
 * ("mms://..."): org.microemu.cldc.sms.Connection and org.microemu.cldc.mms.Connection implement it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	/** A new message of that type ("text" or "multipart") addressed to the connection's URL. */
	Message newMessage(String type);

	void send(Message message) throws IOException;

	/** On a server connection (sms://:port), the listener is told of each message that arrives. */
	void setMessageListener(MessageListener listener) throws IOException;

	/** The next message that has arrived, waiting for one. */
	Message receive() throws IOException;
}
