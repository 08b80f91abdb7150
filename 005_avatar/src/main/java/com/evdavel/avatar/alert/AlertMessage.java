package com.evdavel.avatar.alert;

import com.evdavel.avatar.cavas.GameScreen;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Listens for incoming text messages and raises the new-message reminder with their count.
 */
public class AlertMessage implements MessageListener {

	public static final String MESSAGE_URL = "sms://:5000";

	public boolean hasNewMessage = false;
	public int number = 0;

	GameScreen gs = null;
	MessageConnection conn = null;

	public AlertMessage(GameScreen gs) {
		this.gs = gs;
		try {
			conn = (MessageConnection) Connector.open(MESSAGE_URL);
			conn.setMessageListener(this);
		} catch (Exception e) {
			GameScreen.buffer.append("AlertMessage " + e.toString() + "\r\n");
		}
	}

	/**
	 * Takes the message that arrived; the count starts again once the reminder has gone.
	 */
	public void notifyIncomingMessage(MessageConnection c) {
		try {
			c.receive();
		} catch (Exception e) {
			GameScreen.buffer.append("AlertMessage " + e.toString() + "\r\n");
			return;
		}
		if (!hasNewMessage) {
			number = 0;
		}
		number++;
		hasNewMessage = true;
		GameScreen.pushNewEvent(1);
	}
}
