/*
 * Stand-in for JSR-256's SensorInfo: one sensor of the phone, its channels and its URL (see SensorManager).
 */
package javax.microedition.sensor;

/**
 * One replayed sensor with fixed answers: model replay, always available, no push support, buffers
 * up to 256, and no properties, so getProperty throws for every name.
 */
public final class SensorInfo {
	public static final int CONN_EMBEDDED = 1;

	private final String quantity;
	private final String contextType;
	private final ChannelInfo[] channels;

	SensorInfo(String quantity, String contextType, String channelNames, MeasurementRange range, String unit) {
		this.quantity = quantity;
		this.contextType = contextType;
		String[] names = channelNames.split(",");
		channels = new ChannelInfo[names.length];
		for (int i = 0; i < names.length; i++) {
			channels[i] = new ChannelInfo(names[i], range, new Unit(unit));
		}
	}

	public String getQuantity() {
		return quantity;
	}

	public String getContextType() {
		return contextType;
	}

	public String getUrl() {
		return "sensor:" + quantity + ";contextType=" + contextType + ";model=" + getModel();
	}

	public ChannelInfo[] getChannelInfos() {
		return channels.clone();
	}

	public String getDescription() {
		return quantity + " replayed from a file";
	}

	public String getModel() {
		return "replay";
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isAvailabilityPushSupported() {
		return false;
	}

	public boolean isConditionPushSupported() {
		return false;
	}

	public int getConnectionType() {
		return CONN_EMBEDDED;
	}

	public int getMaxBufferSize() {
		return 256;
	}

	public String[] getPropertyNames() {
		return new String[0];
	}

	public Object getProperty(String name) {
		throw new IllegalArgumentException(name);
	}
}
