/*
 * Stand-in for JSR-256's DataListener: gets each buffer of samples of a sensor connection.
 */
package javax.microedition.sensor;

public interface DataListener {
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
