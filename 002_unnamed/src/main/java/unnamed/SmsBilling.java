package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The terms of use the server sent (an ActionItem) and how far the user is in them: free starts
 * or days left, SMS sent, and the server time of the first start. All of it is kept in record 9:
 * the ActionItem's element body (ByteDecoder layout), then ints remaining and sent and a long
 * first time.
 */
public final class SmsBilling {
	private static ActionItem config;
	private static int remaining;
	private static int sent;
	private static long firstTime;

	public static void load(byte[] data) throws IOException {
		try {
			ByteDecoder in = new ByteDecoder(0, data);
			ActionItem item = new ActionItem();
			item.handle(in, AppInfo.getEncoding());
			remaining = in.readInt();
			sent = in.readInt();
			firstTime = ((long) in.readInt() << 32) | (in.readInt() & 0xFFFFFFFFL);
			config = item;
		} catch (RuntimeException e) {
			throw new IOException("record 9: " + e);
		}
	}

	private static void save() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(config.trial ? 1 : 0);
			out.writeInt(config.priceCents);
			out.writeInt(config.count);
			out.writeInt(config.price);
			out.writeInt(config.free);
			writeString(out, config.number);
			writeString(out, config.content);
			writeString(out, config.tip);
			out.writeInt(remaining);
			out.writeInt(sent);
			out.writeLong(firstTime);
			RecordStoreUtil.writeRecord(9, ByteCodec.encode(bytes.toByteArray()));
		} catch (IOException e) {
			Log.debugThrowable("SmsBilling.save", e);
		}
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(AppInfo.getEncoding());
		out.writeShort(b.length);
		out.write(b);
	}

	public static ActionItem getConfig() {
		return config;
	}

	/**
	 * The first terms start the free uses; terms sent again later keep the user's progress.
	 */
	public static void setConfig(ActionItem item) {
		if (config == null) {
			remaining = item.free;
			sent = 0;
			firstTime = 0;
		}
		config = item;
		save();
	}

	/**
	 * Nothing to pay.
	 */
	public static boolean isAllZero() {
		return config.priceCents == 0 && config.count == 0;
	}

	public static boolean hasFreeLeft() {
		return remaining > 0;
	}

	public static boolean isPaid() {
		return sent >= config.count;
	}

	/**
	 * SMS still to send.
	 */
	public static int getCount() {
		return config.count - sent;
	}

	public static int getPrice() {
		return config.price;
	}

	public static void consume() {
		if (remaining > 0) {
			remaining--;
		}
		save();
	}

	public static int getRemaining() {
		return remaining;
	}

	public static void setFirstServerTime(DateTime now) {
		if (firstTime == 0) {
			firstTime = now.time;
			save();
		}
	}

	/**
	 * A day trial counts the days since the first start; a trial of starts just reports. True
	 * while free use is left.
	 */
	public static boolean refreshRemaining(DateTime now) {
		if (config.trial) {
			remaining = Math.max(0, config.free - (int) ((now.time - firstTime) / 86400000L));
			save();
		}
		return remaining > 0;
	}

	public static String getConfigText() {
		return "为正常使用本软件，您共须缴费" + config.priceCents / 100.0F + "元,您还须通过短信渠道发送短信" + getCount()
				+ "条。每条短信收费" + config.price / 100.0F + "元。";
	}

	public static String getTip() {
		return config.tip;
	}

	/**
	 * Sends the next payment SMS with a progress dialog; what was sent counts before the listener
	 * hears the result.
	 */
	public static void sendSms(final MessageHandler listener) {
		new SmsSendWithProgress().send(config.number, config.content, new MessageHandler() {
			public void handleMessage(DetectResult message) {
				if (message.status == 500 && message.kind == 501 && message.value instanceof Integer) {
					sent += ((Integer) message.value).intValue();
					save();
				}
				listener.handleMessage(message);
			}
		});
	}
}
