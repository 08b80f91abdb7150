/*
 * Stand-in for JSR-256's Data: the values of one channel that a sensor connection hands to its listeners.
 */
package javax.microedition.sensor;

public final class Data {
	private final ChannelInfo channel;
	private final int[] values;

	public Data(ChannelInfo channel, int[] values) {
		this.channel = channel;
		this.values = values;
	}

	public ChannelInfo getChannelInfo() {
		return channel;
	}

	public int[] getIntValues() {
		return values;
	}
}
