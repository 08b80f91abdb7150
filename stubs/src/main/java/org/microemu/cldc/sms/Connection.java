/*
 * Stand-in for the phone's SMS and MMS service: MicroEmulator's Connector maps the URL scheme sms:// to this class
 * (and mms:// to the subclass org.microemu.cldc.mms.Connection). Nothing goes out over a network: each message sent is
 * written into the outbox folder (system property wireless.messaging.outbox, else <user.home>/outbox), one numbered
 * folder a message: message.txt with the address, subject, part list and text, and each MMS part as a file of its own.
 * A server connection (sms://:port) receives instead: each file that appears in the inbox folder (system property
 * wireless.messaging.inbox, else <user.home>/inbox) after its listener is set arrives as a text message, the file's
 * first line being the sender's number and the rest the text.
 * A message whose address has no number after the scheme (or no address) is refused with an IllegalArgumentException,
 * and nothing is written.
 * This phone has no credit for the premium number that the map vendor's terms name for payment
 * (mapvendor.MapVendorServer.PAYMENT_NUMBER): a message to it gets an IOException and nothing is written.
 */
package org.microemu.cldc.sms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

import mapvendor.MapVendorServer;

public class Connection implements ClosedConnection, MessageConnection {
	private String url;

	public javax.microedition.io.Connection open(String name) throws IOException {
		// The Connector makes a new instance for each open.
		url = name;
		return this;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type) && !"multipart".equals(type)) {
			throw new IllegalArgumentException("message type not supported: " + type);
		}
		Outgoing message = new Outgoing();
		message.address = url;
		return message;
	}

	public void send(Message message) throws IOException {
		if (url == null) {
			throw new IOException("connection closed");
		}
		Outgoing m = (Outgoing) message;
		String number = m.address == null ? "" : m.address.replaceFirst("^[a-z]+://", "").replaceFirst(":.*$", "");
		if (number.length() == 0) {
			throw new IllegalArgumentException("message has no number: " + m.address);
		}
		if (number.equals(MapVendorServer.PAYMENT_NUMBER)) {
			throw new IOException("no credit to send to " + number);
		}
		StringBuffer text = new StringBuffer("To: " + m.address + "\n");
		if (m.subject != null) {
			text.append("Subject: " + m.subject + "\n");
		}
		File folder = newFolder();
		for (int i = 0; i < m.parts.size(); i++) {
			MessagePart part = (MessagePart) m.parts.elementAt(i);
			String name = (i + 1) + "-" + new File(part.getContentLocation() == null ? part.getContentID()
					: part.getContentLocation()).getName();
			text.append("Part: " + name + " " + part.getMIMEType() + " id=" + part.getContentID()
					+ (part.getEncoding() == null ? "" : " encoding=" + part.getEncoding()) + "\n");
			write(new File(folder, name), part.getContent());
		}
		if (m.payload != null) {
			text.append("\n" + m.payload);
		}
		write(new File(folder, "message.txt"), text.toString().getBytes("UTF-8"));
	}

	public synchronized void close() {
		url = null;
		notifyAll();
	}

	private MessageListener listener;
	private final Vector<File> arrived = new Vector<File>();

	public synchronized void setMessageListener(MessageListener l) {
		boolean listening = listener != null;
		listener = l;
		if (!listening && l != null) {
			new Inbox().start();
		}
	}

	public synchronized Message receive() throws IOException {
		while (arrived.isEmpty()) {
			if (url == null) {
				throw new IOException("connection closed");
			}
			try {
				wait();
			} catch (InterruptedException e) {
				throw new IOException("interrupted");
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(arrived.remove(0)), "UTF-8"));
		try {
			Outgoing m = new Outgoing();
			m.address = "sms://" + in.readLine();
			StringBuffer text = new StringBuffer();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				text.append(text.length() == 0 ? "" : "\n").append(line);
			}
			m.payload = text.toString();
			return m;
		} finally {
			in.close();
		}
	}

	/** Looks into the inbox folder each second and hands on the files that are new there. */
	class Inbox extends Thread {
		Inbox() {
			setDaemon(true);
		}

		public void run() {
			File inbox = new File(System.getProperty("wireless.messaging.inbox", System.getProperty("user.home") + "/inbox"));
			inbox.mkdirs();
			Vector<String> seen = new Vector<String>(java.util.Arrays.asList(inbox.list()));
			while (url != null && listener != null) {
				String[] names = inbox.list();
				for (int i = 0; names != null && i < names.length; i++) {
					if (!seen.contains(names[i])) {
						seen.addElement(names[i]);
						synchronized (Connection.this) {
							arrived.addElement(new File(inbox, names[i]));
							Connection.this.notifyAll();
						}
						listener.notifyIncomingMessage(Connection.this);
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static synchronized File newFolder() throws IOException {
		File outbox = new File(System.getProperty("wireless.messaging.outbox",
				System.getProperty("user.home") + "/outbox"));
		outbox.mkdirs();
		String[] sent = outbox.list();
		File folder = new File(outbox, String.format("%04d", sent == null ? 1 : sent.length + 1));
		if (!folder.mkdir()) {
			throw new IOException("cannot write to the outbox " + outbox);
		}
		return folder;
	}

	private static void write(File file, byte[] bytes) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/** A text or multipart message before it is sent. */
	static class Outgoing implements TextMessage, MultipartMessage {
		String address;
		String subject;
		String payload;
		final Vector<MessagePart> parts = new Vector<MessagePart>();

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			payload = text;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void addMessagePart(MessagePart part) {
			parts.addElement(part);
		}
	}
}
