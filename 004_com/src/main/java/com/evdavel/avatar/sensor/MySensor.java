/*
 * Wraps a Mobile Sensor API connection for one of three readings: acceleration, battery charge or
 * network field intensity. The static create method checks that the sensor API is present, then
 * findDeviceInfo picks the first matching sensor and stores its URL, plus the three channel names
 * and measurement ranges for acceleration. open connects to that URL and registers this object as
 * the platform listener. Each incoming Data batch is copied into the shared channels array and
 * passed on to the caller's MySensorDataListener.
 */
package com.evdavel.avatar.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class MySensor implements DataListener{
	
	/**
	 * Receives the latest channel values; the same channels array is passed on every call, so a
	 * listener that keeps values must copy them.
	 */
	public interface MySensorDataListener{
		void dataReceived(MySensor sensor, //Calling instance of the class MySensor 
				int[] channels, //channel[0] = acceleration_x, [1] = acceleration_y, [2] = acceleration_z
				boolean isDataLost);
	}
	
	/**
	 * Sensor kinds accepted by create; each one selects the quantity and context passed to
	 * SensorManager.findSensors.
	 */
	public static final int TYPE_ACCELERATION = 0;
	public static final int TYPE_BATTERY = 1;
	public static final int TYPE_NET_SIGNAL = 2;
	
	private SensorConnection sensor;
	
	/**
	 * Connection URL of the chosen sensor, set by findDeviceInfo and read by open.
	 */
	public String URL;
	
	// Type of the sensor
	public int type;
	
	private MySensorDataListener dataListener;
	
	// channel names
	private String[] channelNames = new String[3];
	
	/**
	 * Last value seen per channel; for acceleration the indexes follow channelNames, while battery
	 * and network signal write only index 0.
	 */
	private int[] channels = new int[3];
	
	/**
	 * Per channel and per measurement range, an array of {smallest, largest, resolution} truncated
	 * to int; filled only for acceleration sensors.
	 */
	private int[][][] channelRanges;
	
	/**
	 * Private so that instances come only from create, which runs the device lookup first.
	 */
	private MySensor(){
	}
	
	/**
	 * Returns null when the microedition.sensor.version property is absent or when no sensor of
	 * the requested type is found or accepted.
	 */
	public static MySensor create(int sensorType){
		String sensorVersion = System.getProperty("microedition.sensor.version");
		if (sensorVersion != null){
			System.out.println("Sensor version: " + sensorVersion);
		}else{
			System.out.println("Error: Sensor not supported!");
			return null;
		}
		
		MySensor newSensor = new MySensor();
		newSensor.type = sensorType;
		if (!newSensor.findDeviceInfo()){
			System.out.println("Error: Failed to find a sensor from this device.");
			newSensor = null;
			return null;
		}

		return newSensor;
	}
	
	/**
	 * The listener is stored before registration so that dataReceived, which calls it without a
	 * check, has a target once data starts; a buffer size of 1 asks for one sample per channel in
	 * each callback.
	 */
	public boolean open(MySensorDataListener listener){
		try{
			sensor = (SensorConnection)Connector.open(URL);
			this.dataListener = listener;
			sensor.setDataListener(this, 1);
			System.out.println("Sensor opened!");
			return true;
		}catch (IOException ex){
			ex.printStackTrace();
			System.out.println("Failed to open sensor!");
		}
		return false;
	}
	
	public MySensorDataListener getDataListener(){
		return this.dataListener;
	}
	
	public void setDataListener(MySensorDataListener listener){
		this.dataListener = listener;
	}

	
	public void release(){
		try{
			((Connection)sensor).close();
		}catch (IOException ex){
			ex.printStackTrace();
		}
	}
	
	public int getType(){
		return type;
	}
	
	public int[][][] getChannelRanges(){
		return channelRanges;
	}
	/*
	 * Find the Sensor that we need, get its channel names, ranges, and URL
	 */
	private boolean findDeviceInfo(){
		System.out.println(" type "+type);
		if (type == TYPE_ACCELERATION){
			// Only the first matching sensor is used.
			SensorInfo[] si = SensorManager.findSensors("acceleration", "user");
			if (si.length == 0){
				return false;
			}
			SensorInfo s = si[0];
			URL = s.getUrl();
			System.out.println(" URL "+URL);
			ChannelInfo[] cInfos = s.getChannelInfos();
			
			// Anything that does not expose exactly three channels is rejected, because
			// channelNames and channels hold three entries.
			if (cInfos.length != 3){
				//Should have 3 channels
				System.out.println("A accelerometer should support 3 channels but reports " + cInfos.length);
				return false;
			}
			System.out.println(" URL TTTTT");
			channelRanges = new int[cInfos.length][][];
			for (int r = 0; r < cInfos.length; r++){
				ChannelInfo c = cInfos[r];
				channelNames[r] = c.getName();
				System.out.println(" getName: " + channelNames[r]);
				// A channel reporting double or object data fails the lookup, since dataReceived
				// reads getIntValues.
				int type = c.getDataType();
				switch (type){
				case ChannelInfo.TYPE_DOUBLE:
					System.out.println(" Data type: TYPE_DOUBLE, Should be TYPE_INT");
					return false;
				case ChannelInfo.TYPE_INT:
					System.out.println(" Data type: TYPE_INT");
					break;
				case ChannelInfo.TYPE_OBJECT:
					System.out.println(" Data type: TYPE_OBJECT, Should be TYPE_INT");
					return false;
				}
				
				MeasurementRange ranges[] = c.getMeasurementRanges();
				channelRanges[r] = new int[ranges.length][];
				for (int p = 0; p < ranges.length; p++){
					MeasurementRange m = ranges[p];
					channelRanges[r][p] = new int[3];
					// The casts truncate toward zero, so a resolution of 0.5 is stored as 0.
					channelRanges[r][p][0] = (int)m.getSmallestValue();
					channelRanges[r][p][1] = (int)m.getLargestValue();
					channelRanges[r][p][2] = (int)m.getResolution();
				}
				System.out.println(" URL BBB");
			}
		}else if (type == TYPE_BATTERY){
			SensorInfo[] si = SensorManager.findSensors("battery_charge", "device");
			if (si.length == 0){
				return false;
			}
			SensorInfo s = si[0];
			URL = s.getUrl();
		}else if(type == TYPE_NET_SIGNAL){
			SensorInfo[] si = SensorManager.findSensors("network_field_intensity", "device");
			if (si.length == 0){
				return false;
			}
			SensorInfo s = si[0];
			URL = s.getUrl();
		}
		return true;
	}
	
	/**
	 * For acceleration, each Data entry is matched by channel name against channelNames and only
	 * its first int value is kept; for battery and network signal, the channel name must equal the
	 * quantity name. Channels missing from a batch keep their previous value.
	 */
	public void dataReceived(SensorConnection sensorConnection,
            Data[] data, boolean isDataLost) {
		
		if (type == TYPE_ACCELERATION){	
	        for (int i = 0; i < data.length; i++){
	        	if (data[i].getChannelInfo().getName().compareTo(channelNames[0]) == 0){
	        		channels[0] = data[i].getIntValues()[0];
	        	}else if (data[i].getChannelInfo().getName().compareTo(channelNames[1]) == 0){
	        		channels[1] = data[i].getIntValues()[0];
	        	}else if (data[i].getChannelInfo().getName().compareTo(channelNames[2]) == 0){
	        		channels[2] = data[i].getIntValues()[0];
	        	}
	        }
		}
		if (type == TYPE_BATTERY){	
	        for (int i = 0; i < data.length; i++){
	        	if (data[i].getChannelInfo().getName().equals("battery_charge") ){
	        		channels[0] = data[i].getIntValues()[0];
	        	}
	        }
		}if (type == TYPE_NET_SIGNAL){	
	        for (int i = 0; i < data.length; i++){
	        	if (data[i].getChannelInfo().getName().equals("network_field_intensity") ){
	        		channels[0] = data[i].getIntValues()[0];
	        	}
	        }
		}
		// Forwarded on every callback, even when no channel name matched.
		this.dataListener.dataReceived(this, channels, isDataLost);
	}
	
	/**
	 * Builds a readable dump of every sensor returned by findSensors(null, null), listing its
	 * descriptive fields, its properties, and for each channel the data type, scale, unit,
	 * accuracy and ranges; the result is empty when no sensors are found.
	 */
	public static String getAllSensorInfo(){
      	String info="";
      	
      	SensorInfo[] si = SensorManager.findSensors(null,null);
        for (int i = 0; i < si.length; i++) {
        	SensorInfo s = si[i];
        	info+="------ sensor : "+i+"-------"+"\n";
        	info+="getDescription: "+s.getDescription()+"\n";
        	info+="isAvailable: "+s.isAvailable()+"\n";
        	info+="isAvailabilityPushSupported: "+s.isAvailabilityPushSupported()+"\n";
        	info+="isConditionPushSupported: "+s.isConditionPushSupported()+"\n";
        	info+="getConnectionType: "+s.getConnectionType()+"\n";
        	info+="getContextType: "+s.getContextType()+"\n";
        	info+="getMaxBufferSize: "+s.getMaxBufferSize()+"\n";
        	info+="getModel: "+s.getModel()+"\n";
        	info+="getQuantity: "+s.getQuantity()+"\n";
        	info+="getUrl: "+s.getUrl()+"\n";
        	
        	info+="Properties:\n";
        	String[] propNames = s.getPropertyNames();
        	for (int r = 0; r < propNames.length; r++){
        		info+=" " +propNames[r] + ": "+s.getProperty(propNames[r])+"\n";
        	}
        	
        	info+="Channels:\n";
        	ChannelInfo[] cInfos = s.getChannelInfos();
        	for (int r = 0; r < cInfos.length; r++){
        		ChannelInfo c = cInfos[r];
        		info+=" getName: " + c.getName()+"\n";
        		int type = c.getDataType();
        		switch (type){
        		case ChannelInfo.TYPE_DOUBLE:
        			info+=" Data type: TYPE_DOUBLE\n";
        			break;
        		case ChannelInfo.TYPE_INT:
        			info+=" Data type: TYPE_INT\n";
        			break;
        		case ChannelInfo.TYPE_OBJECT:
        			info+=" Data type: TYPE_OBJECT\n";
        			break;
        		}
        		info+=" getScale: " + c.getScale()+"\n";
        		info+=" getUnit: " + c.getUnit().toString()+"\n";
        		info+=" getAccuracy: " + c.getAccuracy()+"\n";
        		MeasurementRange ranges[] = c.getMeasurementRanges();
        		info+=" Measurement range:\n";
        		for (int p = 0; p < ranges.length; p++){
        			MeasurementRange m = ranges[p];
        			info+="    getSmallestValue:" + m.getSmallestValue()+"\n";
        			info+="    getLargestValue: " + m.getLargestValue()+"\n";
        			info+="    getResolution: " + m.getResolution()+"\n";
        		}
        	}
        }
        return info;
        }
      	public String names[]=new String[10];
}
