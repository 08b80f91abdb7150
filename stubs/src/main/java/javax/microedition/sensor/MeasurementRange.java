/*
 * Stand-in for JSR-256's MeasurementRange: the values a channel can take.
 */
package javax.microedition.sensor;

/**
 * Holds a channel's smallest and largest value and its resolution.
 */
public final class MeasurementRange {
	private final double smallest;
	private final double largest;
	private final double resolution;

	public MeasurementRange(double smallest, double largest, double resolution) {
		this.smallest = smallest;
		this.largest = largest;
		this.resolution = resolution;
	}

	public double getSmallestValue() {
		return smallest;
	}

	public double getLargestValue() {
		return largest;
	}

	public double getResolution() {
		return resolution;
	}
}
