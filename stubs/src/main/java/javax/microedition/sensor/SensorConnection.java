/*
 * Stand-in for JSR-256's SensorConnection, which Connector.open returns for a sensor URL
 * (org.microemu.cldc.sensor.Connection).
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
	int STATE_OPENED = 1;
	int STATE_LISTENING = 2;
	int STATE_CLOSED = 4;

	SensorInfo getSensorInfo();

	Channel getChannel(ChannelInfo channelInfo);

	int getState();

	/** Each buffer holds bufferSize samples of every channel. */
	void setDataListener(DataListener listener, int bufferSize);

	void removeDataListener();
}
