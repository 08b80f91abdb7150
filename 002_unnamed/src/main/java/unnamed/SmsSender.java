/*
 * Sends one or more text messages to a phone number on a background thread and reports the outcome
 * through a Dispatcher. sendText wraps a single text in a Vector, and startSending rejects an
 * empty list and starts a thread. run calls sendItems, which opens an sms connection, sends each
 * text in order with one reused TextMessage and closes the connection in finally.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
	/**
	 * 电话号码地址
	 */
	private String address;

	/**
	 * 短信内容
	 */
	private Vector contents;

	/**
	 * 运行中的消息监听器
	 */
	private Dispatcher listener;

	private SmsSender() {
	}

	private void sendItems() {
		MessageConnection conn = null;
		TextMessage msg;
		int items = 0;
		String target = "sms://" + address;
		try {
			try {
				conn = (MessageConnection) Connector.open(target);
				msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
				msg.setAddress(target);
				for (int i = 0; i < this.contents.size(); i++) {
					msg.setPayloadText((String) this.contents.elementAt(i));
					conn.send(msg);
					items++;
				}
				// 成功
				DetectResult r = new DetectResult(500, 501, new Integer(items));
				this.listener.handleMessage(r);
			} catch (SecurityException e) {
				// 禁止
				DetectResult r = new DetectResult(500, 502, new Integer(items));
				this.listener.handleMessage(r);
			} catch (Throwable t) {
				Log.debugThrowable("send msg, items=" + items, t);
				DetectResult r = new DetectResult(500, 503, t);
				this.listener.handleMessage(r);
			}
		} finally {
			if (conn != null) {
				try {
					// An error while closing is ignored, since the outcome has already been
					// reported.
					conn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void run() {
		sendItems();
	}

	/**
	 * 发送文本短信
	 * 
	 * @param address
	 *            电话号码地址
	 * @param content
	 *            短信内容
	 * @param listener
	 *            消息监听器
	 */
	public static void sendText(String address, String content,
			MessageHandler listener) {
		Vector cc = new Vector(1);
		cc.addElement(content);
		startSending(address, cc, listener);
	}

	/**
	 * 在新线程中逐条发送短信
	 * 
	 * @param address
	 *            电话号码地址
	 * @param contents
	 *            短信内容
	 * @param listener
	 *            消息监听器
	 */
	private static void startSending(String address, Vector contents,
			MessageHandler listener) {
		if (contents.size() == 0) {
			throw new IllegalArgumentException("发送短信时，contents不能为空！");
		}
		SmsSender m = new SmsSender();
		m.listener = new Dispatcher();
		m.listener.addListener(listener);
		m.contents = contents;
		m.address = address;
		new Thread(m).start();
	}
}
