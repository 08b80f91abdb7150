/*
 * Stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor, which the host lacks.
 * The phone's sensors that the suites look for: the accelerometer (three int channels, milli-g) and Sony Ericsson's
 * key-lock sensor (one channel, 1 = locked, 0 = unlocked). Each one replays samples from a text file named by the
 * system property sensor.<name> (sensor.acceleration, sensor.keylock_changed); see org.microemu.cldc.sensor.Connection.
 */
package javax.microedition.sensor;

import java.util.ArrayList;
import java.util.List;

public final class SensorManager {
	private static final SensorInfo[] SENSORS = {
			new SensorInfo("acceleration", "user", "axis_x,axis_y,axis_z", new MeasurementRange(-2304, 2286, 18), "mg"),
			new SensorInfo("com.sonyericsson.io.sensor.keylock_changed", "user", "keylock_changed",
					new MeasurementRange(0, 1, 1), "")};

	private SensorManager() {
	}

	/** The sensors of that quantity and context type; null matches any. */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		List<SensorInfo> found = new ArrayList<SensorInfo>();
		for (SensorInfo s : SENSORS) {
			if ((quantity == null || quantity.equals(s.getQuantity()))
					&& (contextType == null || contextType.equals(s.getContextType()))) {
				found.add(s);
			}
		}
		return found.toArray(new SensorInfo[0]);
	}

}
