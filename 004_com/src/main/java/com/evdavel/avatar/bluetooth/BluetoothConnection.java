package com.evdavel.avatar.bluetooth;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.io.Connector;

/**
 * Simple connection class for sending and reading messages over an
 * L2CAP connection.
 */
public class BluetoothConnection  {
	/**
	 * The JSR-82 connection object
	 */
	private L2CAPConnection l2capConnection;
	/**
	 * The local name of the device
	 */
	private String localName;
	/**
	 * The remote names of the connected device
	 */
	private String remoteName;
	/**
	 * The bluetooth url of the remote device
	 */
	private String url;

	/**
	 * Creates the bluetooth connection with a L2CAPConnection.
	 * 
	 * @param con
	 *            L2CAPConnection for this BluetoothConnection
	 * @param ln
	 *            local name of the LocalDevice
	 * @param rn
	 *            remote name of the connected device
	 * @throws IOException
	 *             Error while accessing the bluetooth stack.
	 */
	public BluetoothConnection(L2CAPConnection con, final String ln,
			final String rn) throws IOException {
		this.localName = ln;
		this.remoteName = rn;
		// No url is known when the connection is passed in directly.
		this.url = "";
		this.l2capConnection = con;
	}

	/**
	 * Creates a bluetooth connection with given url.
	 * 
	 * @param url
	 *            bluetooth url to connect to
	 * @param ln
	 *            local name of the LocalDevice
	 * @param rn
	 *            remote name of the connected device
	 * @throws IOException
	 *             Error while accessing the bluetooth stack.
	 */
	public BluetoothConnection(final String url, final String ln,
			final String rn) throws IOException {
		super();
		this.localName = ln;
		this.remoteName = rn;
		this.url = url;
        System.out.println("   url "+this.url);
		// The cast only works when the url opens an L2CAP connection.
		this.l2capConnection = (L2CAPConnection) Connector.open(url);
	}

	/**
	 * Closes this connection.
	 */
	synchronized public void close() {
		try {
			if (l2capConnection != null) {
				l2capConnection.close();
				// Clearing the field lets isClosed report true and makes a second close do
				// nothing.
				l2capConnection = null;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Returns the local name of the device where this connection is running
	 * 
	 * @return local name of the device
	 */
	public String getLocalName() {
		return this.localName;
	}

	/**
	 * Returns the remote name of the connected device
	 * 
	 * @return remote name of the connected device
	 */
	public String getRemoteName() {
		return this.remoteName;
	}

	/**
	 * Sets the remote name of the connected device
	 * 
	 * @param rn
	 *            name of the remote device
	 */
	protected void setRemoteName(String rn) {
		this.remoteName = rn;
	}

	public static int RECEIVE_LENGH = 512;
	
	public static void setLengh(int len){
		RECEIVE_LENGH = len;
	}

	/**
	 * Waits for a message to arrive and returns that message.
	 * 
	 * @return The readed message, or null if receiving failed.
	 * @throws IOException
	 *             Declared for callers; receive errors are turned into null.
	 */
	public byte[] read() throws java.io.IOException {
		// The size is read on every call, and because the field is static, setLengh changes later
		// reads on all connections.
		byte[] receiveBytes = new byte[RECEIVE_LENGH];
		byte[] rtnBytes = null;
		try {
			int length = l2capConnection.receive(receiveBytes);
            System.out.println(" look length "+length);
			rtnBytes = new byte[length];
			System.arraycopy(receiveBytes, 0, rtnBytes, 0, length);
			return rtnBytes;
		} catch (Exception e) {
			// Any failure here, including reading after close has cleared the field, returns null
			// instead of an exception.
			return null;
		}
	}

	/**
	 * Write the given message to the receiver end of this BluetoothConnection.
	 * 
	 * @param message
	 *            Message to sent over this connection.
	 * @throws IOException
	 *             If the connection is corrupted or the given message is to
	 *             large.
	 */
	public void write(byte[] message) throws java.io.IOException {
		l2capConnection.send(message);
	}

	/**
	 * Sends the string as UTF-8, prefixed with its byte length as two
	 * little-endian bytes.
	 */
	public void writeUTF(String message) throws IOException {
		byte[] bytes = message.getBytes("UTF-8");
		short len = (short) bytes.length;
		byte[] witeBytes = new byte[2 + len];
		// Low byte first: a 300-byte string (0x012C) is sent as 0x2C then 0x01, which readUTF puts
		// back together.
		witeBytes[0] = (byte) len;
		witeBytes[1] = (byte) (len >> 8);
		System.arraycopy(bytes, 0, witeBytes, 2, len);
		l2capConnection.send(witeBytes);
	}

	/**
	 * Reads a string written by writeUTF.
	 */
	public String readUTF() throws IOException {
		// Fixed at 512 bytes no matter what RECEIVE_LENGH is, so at most 510 encoded bytes of
		// string fit.
		byte[] receiveBytes = new byte[512];
		int received = l2capConnection.receive(receiveBytes);
		if (received < 2) {
			throw new IOException("Received message too short");
		}
		int ch1 = receiveBytes[0] & 0xFF;
		int ch2 = receiveBytes[1] & 0xFF;
		// Reverses the order used by writeUTF; the 0xFF masks above stop bytes over 127 from
		// turning negative.
		int rcvlen = (ch2 << 8) + (ch1);
		// The header may not claim more payload than this packet carried, so a bad length is
		// rejected before the String is built.
		if (rcvlen > received - 2) {
			throw new IOException("Invalid message length: " + rcvlen);
		}
		return new String(receiveBytes, 2, rcvlen, "UTF-8");
	}

	/**
	 * Returns whether this connection has been closed.
	 */
	public boolean isClosed() {
		if (l2capConnection == null) {
			return true;
		}
		return false;
	}
}
