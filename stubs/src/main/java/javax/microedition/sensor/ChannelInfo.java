/*
 * Stand-in for JSR-256's ChannelInfo: one int channel of a sensor (see SensorManager).
 */
package javax.microedition.sensor;

/**
 * One channel of a sensor, always reporting int data, scale 0 and a single measurement range.
 */
public final class ChannelInfo {
	public static final int TYPE_DOUBLE = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_OBJECT = 4;

	private final String name;
	private final MeasurementRange range;
	private final Unit unit;

	ChannelInfo(String name, MeasurementRange range, Unit unit) {
		this.name = name;
		this.range = range;
		this.unit = unit;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return TYPE_INT;
	}

	public MeasurementRange[] getMeasurementRanges() {
		return new MeasurementRange[] {range};
	}

	public int getScale() {
		return 0;
	}

	public Unit getUnit() {
		return unit;
	}

	public float getAccuracy() {
		return (float) range.getResolution();
	}
}
