/*
 * Stand-in for the phone's "sensor:" URL scheme (JSR-256), which the host lacks: MicroEmulator's Connector opens
 * scheme X through the class org.microemu.cldc.X.Connection. A connection replays its sensor's samples at 20 Hz from
 * the text file named by the system property sensor.<name> (the quantity after its last dot: sensor.acceleration,
 * sensor.keylock_changed). Each line holds one sample: one int per channel, split by spaces or commas; empty lines
 * and lines starting with # are skipped. At the end of the file the replay starts again from its top. Without the
 * property the sensor gives no samples.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.Channel;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.ConditionListener;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection, Runnable {
	static final long PERIOD_MILLIS = 50;

	private SensorInfo info;
	private final List<int[]> samples = new ArrayList<int[]>();
	private final List<int[]> buffer = new ArrayList<int[]>();
	/** Pairs of a ConditionListener and the Condition it waits for, with the channel's index. */
	private final List<Object[]> conditions = new ArrayList<Object[]>();
	private DataListener listener;
	private int bufferSize = 1;
	private volatile int state = STATE_OPENED;

	public javax.microedition.io.Connection open(String url) throws IOException {
		int end = url.indexOf(';');
		String quantity = url.substring(url.indexOf(':') + 1, end < 0 ? url.length() : end);
		SensorInfo[] found = SensorManager.findSensors(quantity, null);
		if (found.length == 0) {
			throw new ConnectionNotFoundException(url);
		}
		Connection c = new Connection();
		c.info = found[0];
		String file = System.getProperty("sensor." + quantity.substring(quantity.lastIndexOf('.') + 1));
		if (file != null) {
			c.load(file);
			Thread t = new Thread(c, "sensor " + quantity);
			t.setDaemon(true);
			t.start();
		}
		return c;
	}

	private void load(String file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					String[] parts = line.split("[\\s,]+");
					int[] sample = new int[parts.length];
					for (int i = 0; i < parts.length; i++) {
						sample[i] = Integer.parseInt(parts[i]);
					}
					samples.add(sample);
				}
			}
		}
	}

	public void run() {
		for (int next = 0; state != STATE_CLOSED && !samples.isEmpty(); next = (next + 1) % samples.size()) {
			try {
				deliver(samples.get(next));
				Thread.sleep(PERIOD_MILLIS);
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Hands one sample to the conditions it meets, and a full buffer to the data listener. */
	private void deliver(int[] sample) {
		ChannelInfo[] channels = info.getChannelInfos();
		List<Object[]> waiting;
		synchronized (this) {
			waiting = new ArrayList<Object[]>(conditions);
		}
		for (Object[] c : waiting) {
			int index = (Integer) c[2];
			if (((Condition) c[1]).isMet(sample[index])) {
				synchronized (this) {
					conditions.remove(c);
				}
				((ConditionListener) c[0]).conditionMet(this, new Data(channels[index], new int[] {sample[index]}),
						(Condition) c[1]);
			}
		}
		DataListener l;
		Data[] data;
		synchronized (this) {
			l = listener;
			buffer.add(sample);
			if (buffer.size() < bufferSize) {
				return;
			}
			data = new Data[channels.length];
			for (int ch = 0; ch < channels.length; ch++) {
				int[] values = new int[buffer.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = buffer.get(i)[ch];
				}
				data[ch] = new Data(channels[ch], values);
			}
			buffer.clear();
		}
		if (l != null) {
			l.dataReceived(this, data, false);
		}
	}

	public SensorInfo getSensorInfo() {
		return info;
	}

	public Channel getChannel(final ChannelInfo channelInfo) {
		final int index = java.util.Arrays.asList(info.getChannelInfos()).indexOf(channelInfo);
		if (index < 0) {
			throw new IllegalArgumentException(channelInfo.getName());
		}
		return new Channel() {
			public void addCondition(ConditionListener l, Condition condition) {
				synchronized (Connection.this) {
					conditions.add(new Object[] {l, condition, index});
				}
			}
		};
	}

	public int getState() {
		return state;
	}

	public synchronized void setDataListener(DataListener listener, int bufferSize) {
		this.listener = listener;
		this.bufferSize = bufferSize;
		buffer.clear();
		state = STATE_LISTENING;
	}

	public synchronized void removeDataListener() {
		listener = null;
		state = STATE_OPENED;
	}

	public synchronized void close() {
		listener = null;
		conditions.clear();
		state = STATE_CLOSED;
	}
}
