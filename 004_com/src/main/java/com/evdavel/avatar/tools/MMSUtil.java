package com.evdavel.avatar.tools;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.rms.Share_StandBy_Data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

public class MMSUtil {

	public MessageConnection mmsconn = null;

	public MessagePart[] parts = null;

	/**
	 * sendMMS only ever sets it to false and never back to true, so a successful send after a
	 * failure leaves it false.
	 */
	public static boolean sendSuccess = true;

	public void sendMMS(String address, String name) {

		address = new StringBuffer("mms://").append(address).toString();

		MultipartMessage mmmessage = null;
		MessagePart mpart = null;
		InputStream is = null;
		String mimeType = null;
		String encoding = null;
		String text = null;
		String contentLocation = null;
		String image = null;
		byte[] contents = null;

		try {
			mmsconn = (MessageConnection) Connector.open(address);
			// mms信息实例化
			mmmessage = (MultipartMessage) mmsconn.newMessage("multipart");
			mmmessage.setAddress(address);

			// 图片的发送.
			mimeType = "image/gif";

			// name is given without an extension; ".gif" is appended under the folder ROLE_PATH
			// holds for the current avatarId.
			image = new StringBuffer(String.valueOf(GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]))
					.append("/").append(name).append(".gif").toString();

			is = getClass().getResourceAsStream(image);

			// The stream is read through to its end. A missing resource makes is null, and the
			// resulting exception lands in the catch below.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			contents = bos.toByteArray();
			contentLocation = "contentLocation";
			mpart = new MessagePart(contents, 0, contents.length, mimeType,
					"id1", contentLocation, null);// "null":encoding may be
			// null
			mmmessage.addMessagePart(mpart);
			mmmessage.setSubject("Gif Animation");
			mmsconn.send(mmmessage);

		} catch (Exception e) {
			MainCanvas.test = e.toString();
			MainCanvas.setErroCheck(e.toString());
			sendSuccess = false;

		}  finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}

		}
		// Runs after the try/finally block, so the connection is closed after both a send and a
		// caught failure; an IOException from close is ignored.
		if (mmsconn != null) {
			try {
				mmsconn.close();
			} catch (final IOException e) {

			}
		}
	}
}
