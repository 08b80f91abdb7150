package com.evdavel.avatar.sensor;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.ConditionListener;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.LimitCondition;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Reading data from the sensors of this device.
 * This class shall be created/opened and read/"listen to"
 * data in following steps:
 *   create -> open
 * The client class who wants to use the sensor
 * must implement the MySensorDataListener interface; when data
 * becomes available, the client class will receive the data passed
 * by the MySensorDataListener in a Method dataReceived.
 * When the MySensor is no more needed the connection is closed with release.
 */
public class MySensor implements DataListener, ConditionListener {

	/**
	 * Listen to accelerometer data from this device
	 */
    public static final int TYPE_ACCELERATION = 0; 
    /**
     * Listen to battery level from this device
     */
    public static final int TYPE_BATTERY = 1;
    /**
     * Listen to network field intensity from this device
	 */
    public static final int TYPE_NET_SIGNAL = 2;
    
    /**
     * Listen to key lock changes of this device
     */
      public static final int TYPE_KEY_LOCK = 3;  
    
    /**
	 * The inner class for receiving data when data are available.
	 */
	public interface MySensorDataListener {

        /**
         * Metod to be used when receive data from MySensor
         * for the client application.
         * Actual value of the parameter type depends on the type
         * set when MySensor object was created.
         * @param mySensor  instance of MySensor
         * @param intValues  integer values return by this. 
         * The meaning of possible values is as follows:
         * <br/>* TYPE_ACCELERATION:      intValues[0]  = X_AXIS;
         *                                intValues[1]  = Y_AXIS;
         *                                intValues[2]  = Z_AXIS;
         *                               
         * <br/>* TYPE_BATTERY:          intValues[0]  = battery charge; 
         * <br/>
         * <br/>* TYPE_NET_SIGNAL:        intValues[0]  = network field intensity;
         * @param isDataLost <code>true</code> if data were missed due to the buffer
         * of the sensor, otherwise <code>false</code>
         */
		public void dataReceived(MySensor mySensor,
                                 int intValues[],
                                 boolean isDataLost);
    };

    /**
     * Set by open or setDataListener. dataReceived calls it with no null check, so it must be set
     * before any data arrive.
     */
    private MySensorDataListener dataListener;
    
    private SensorConnection sensor;
    /**
     * One of the TYPE_ constants, fixed by create. It selects the sensor lookup in findDeviceInfo
     * and the branch taken in dataReceived.
     */
    public int type;
    /**
     * Filled only for the accelerometer, in the channel order the sensor reports. dataReceived
     * matches incoming data to a slot by these names.
     */
    private String[] channelNames = new String[3];
    /**
     * Latest value per channel. The same array is passed to every listener call and overwritten by
     * the next one, so a listener that keeps values must copy them.
     */
    private int[] channels = new int[3];
    /**
     * Only set for the accelerometer, as [channel][range] = {smallest, largest, resolution}. Each
     * value is truncated to int, so a range of -2.5 to 2.5 with step 0.01 is stored as {-2, 2, 0}.
     */
    private int[][][] channelRanges;
    /**
     * Stays null for a type that matches none of the constants, and open connects to this URL.
     */
    public String URL; 
    
    /**
     * Don't use this.
     */
    private MySensor() {
    }

    /** Use this to find and select wanted type of sensor.
      * To make sure if the sensor supported by platform check the console.
      * @param type Wanted sensor type, see public fields TYPE_.
      * @return An instance of the sensor or null if type not supported.
      */
    public static MySensor create(int type) {
        // The property is present only when the platform offers the sensor API. Without it no
        // sensor can be used, so create returns null.
        String s = System.getProperty("microedition.sensor.version");
        if (s == null) {
            System.out.println("Error: Sensor not supported!");
            return null;
        } else {
            System.out.println("Sensor version: " + s);
        }

        MySensor mySensor = new MySensor();
        mySensor.type = type;
        // Null is also returned when the accelerometer does not have exactly three integer
        // channels.
        if (!mySensor.findDeviceInfo()) {
            System.out.println(
                "Error: Failed to find a sensor from this device.");
            return mySensor = null;
        }
        return mySensor;
    }

    /**
     * Channel the key lock conditions are registered on. open sets it for TYPE_KEY_LOCK and
     * conditionMet compares against it.
     */
    ChannelInfo handsfreeChannelInfo=null;
    /** Once the MySensor object has been created this method
      * shall be always called first to activate the sensor reading
      * of data.
      * @return If sensor was opened successfully or not.
      */
	public boolean open(MySensorDataListener listen) {
	    try {
			// Needs the URL found by findDeviceInfo during create.
			sensor = (SensorConnection) Connector.open(URL);
			// Enable data listening
			dataListener = listen;
			// With a buffer size of 1, each notification carries one value per channel.
			sensor.setDataListener(this, 1);
			
			if(type == TYPE_KEY_LOCK){
				// Only the first channel is watched. Limit 0 with "gt" fires on the first value
				// above zero.
				handsfreeChannelInfo = sensor.getSensorInfo().getChannelInfos()[0];
	            sensor.getChannel(handsfreeChannelInfo).addCondition(this,
	            		new LimitCondition(0, "gt"));
	
	            // Starts at 0 until the first change is reported.
	            key_lock_value=0;
			}
			System.out.println("Sensor opened!");
			return true;
	    } catch (IOException e) {
			e.printStackTrace();
		    System.out.println("Failed to open sensor!");
            return false;
        }
    }

    public MySensorDataListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(MySensorDataListener listen) {
        dataListener = listen;
    }

	/**
	 * Once the MySensor object is no more needed this method
	 * shall be called to close the connection of the sensor.
	 */
	public void release() {
	    try {
	        // Call only after a successful open, because sensor is set there.
	        sensor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public int getType() {
        return type;
    }

    public int[][][] getChannelRanges() {
        return channelRanges;
    }

    /**
      * Looks up the sensor for the selected type and stores its URL;
      * for the accelerometer also checks the channels and records their ranges.
      */
    private boolean findDeviceInfo() {
        if (type == TYPE_ACCELERATION) {
            SensorInfo[] si;
            // Each type takes the first sensor found for its quantity and context type.
            si = SensorManager.findSensors("acceleration", "user");
            if (si.length == 0) return false;
            SensorInfo s = si[0];
            URL = s.getUrl();
            ChannelInfo[] cInfos = s.getChannelInfos();
            // Note: This code support accelerometer of only three channels!
            if (cInfos.length != 3) {
                System.out.println("A accelerometer should support 3 channels" +
                                   " but reports " + cInfos.length);
                return false;
            }
            channelRanges = new int[cInfos.length][][];
            for (int r=0; r<cInfos.length; r++)  {
                ChannelInfo c = cInfos[r];
                channelNames[r] = c.getName();
                System.out.println(" getName: " + channelNames[r]);
				// Only int data are accepted, because dataReceived reads every channel with
				// getIntValues.
				switch (c.getDataType()) {
				case (ChannelInfo.TYPE_DOUBLE):
					System.out.println(" Data type: TYPE_DOUBLE, Should be TYPE_INT");
					return false;
				case (ChannelInfo.TYPE_INT):
					System.out.println(" Data type: TYPE_INT");
					break;
				case (ChannelInfo.TYPE_OBJECT):
					System.out.println(" Data type: TYPE_OBJECT, Should be TYPE_INT");
					return false;
				}
                // Record ranges of this channel
                MeasurementRange[] ranges = c.getMeasurementRanges();
                channelRanges[r] = new int[ranges.length][];
                for (int p=0; p<ranges.length; p++) {
                    MeasurementRange m = ranges[p];
                    channelRanges[r][p] = new int[3];
                    // The casts truncate toward zero.
                    channelRanges[r][p][0] = (int)m.getSmallestValue();
                    channelRanges[r][p][1] = (int)m.getLargestValue();
                    channelRanges[r][p][2] = (int)m.getResolution();
                }
            }
        } else if (type == TYPE_BATTERY) {
            SensorInfo[] si;
            si = SensorManager.findSensors("battery_charge", "device");
            if (si.length == 0) return false;
            SensorInfo s = si[0];
            URL = s.getUrl();
        }
   		
        else if (type == TYPE_NET_SIGNAL) {
            SensorInfo[] si;
            si = SensorManager.findSensors("network_field_intensity", "device");
            if (si.length == 0) return false;
            SensorInfo s = si[0];
            URL = s.getUrl();
        }
        
        else if (type == TYPE_KEY_LOCK) 
        {
        	SensorInfo[] si;
            si = SensorManager.findSensors("com.sonyericsson.io.sensor.keylock_changed", "user");
            if (si.length == 0) return false;
            SensorInfo s = si[0];
            URL = s.getUrl();
        }
        // A type matching no constant also returns true here, with URL left null.
        return true;
    }

    public int key_lock_value = -1;
    public int key_lock_value_old = -1;
    public long keylock_time=0;
    
    /**
     * Each met condition is followed by one for the opposite direction. After a 0 the next wait is
     * for a value above 0; after any other value it is for a value below it. Lock changes are
     * therefore reported both ways.
     */
    public void conditionMet(SensorConnection sensor, Data data, Condition condition) 
    {
    	// This holds only while the data are handled; the last int value overwrites it below.
    	key_lock_value =-15;
      if (data.getChannelInfo().equals(handsfreeChannelInfo)) {
          if (data.getIntValues()[0] == 0) {
              sensor.getChannel(handsfreeChannelInfo).addCondition(this,
              new LimitCondition(data.getIntValues()[0], "gt"));

          } else {
              sensor.getChannel(handsfreeChannelInfo).addCondition(this,
              new LimitCondition(data.getIntValues()[0], "lt"));
          }
      }
      // Uses the last int value of this data. With a single value this is the same as index 0.
      key_lock_value=data.getIntValues()[data.getIntValues().length-1];
      // A value of 1 is latched into key_lock_value_old, which this class never clears.
      if(key_lock_value ==1)
      {
    	  key_lock_value_old = 1;
      }
      // A value of 0 records the time in milliseconds. Other values leave both fields as they
      // were.
      if(key_lock_value ==0)
      {
    	  keylock_time =System.currentTimeMillis();
      }
      
}
   
	/**
	 * When data are available, this method is called.
	 */
	public void dataReceived(SensorConnection sensorConnection,
                             Data data[],
                             boolean isDataLost)
    {
        // Data are matched by channel name, not by position. A channel missing from this batch
        // keeps its previous value.
        if (type == TYPE_ACCELERATION) {
            for (int i=0; i<data.length; i++) {
                if (data[i].getChannelInfo().getName().
                                          compareTo(channelNames[0]) == 0) {
                    channels[0] = data[i].getIntValues()[0];
                } else if (data[i].getChannelInfo().getName().
                                          compareTo(channelNames[1]) == 0) {
                    channels[1] = data[i].getIntValues()[0];
                } else if (data[i].getChannelInfo().getName().
                                          compareTo(channelNames[2]) == 0) {
                    channels[2] = data[i].getIntValues()[0];
                }
            }
        }
        
        // Battery and network signal fill only index 0. Indices 1 and 2 keep whatever they held
        // before.
        if (type == TYPE_BATTERY) 
        {
            for (int i=0; i<data.length; i++) 
            {
                if (data[i].getChannelInfo().getName().
                                          equals("battery_charge")) {
                    channels[0] = data[i].getIntValues()[0];
                }
            }
        }
        if (type == TYPE_NET_SIGNAL) 
        {
            for (int i=0; i<data.length; i++) 
            {
                if (data[i].getChannelInfo().getName().
                                          equals("network_field_intensity")) {
                    channels[0] = data[i].getIntValues()[0];
                }
            }
        }

        // For TYPE_KEY_LOCK none of the branches above apply, so the listener gets the array
        // unchanged.
        dataListener.dataReceived(this, channels, isDataLost);
    }

    public String names[] = new String[10];
    /**
     * Builds a text report of every sensor with its properties, channels and measurement ranges.
     * It shows the quantities, context types and URLs that the lookups in findDeviceInfo rely on.
     */
    public static String getAllSensorInfo() {
        String s = "";
        // A null quantity and null context type list every sensor of the device.
        SensorInfo[] si = SensorManager.findSensors(null, null);
        for (int i=0; i<si.length; i++) {
            SensorInfo sri = si[i];
            s=s+ "------ sensor : "+i+"-------"+"\n";
            s=s+ "getDescription: " + sri.getDescription()+"\n";
            s=s+ "isAvailable: " + sri.isAvailable()+"\n";
            s=s+ "isAvailabilityPushSupported: " + sri.isAvailabilityPushSupported()+"\n";
            s=s+ "isConditionPushSupported: " + sri.isConditionPushSupported()+"\n";
            s=s+ "getConnectionType: " + sri.getConnectionType()+"\n";
            s=s+ "getContextType: " + sri.getContextType()+"\n";
            s=s+ "getMaxBufferSize: " + sri.getMaxBufferSize()+"\n";
            s=s+ "getModel: " + sri.getModel()+"\n";
            s=s+ "getQuantity: " + sri.getQuantity()+"\n";
            s=s+ "getUrl: " + sri.getUrl()+"\n";
            
            s=s+ "Properties:\n";
            String[] propNames = sri.getPropertyNames();
            for (int r=0; r< propNames.length; r++) {
                s=s+ " " + propNames[r] + ": ";
            	
                s=s+sri.getProperty(propNames[r])+"\n";
            }
            ChannelInfo[] cInfos = sri.getChannelInfos();
            s=s+ "Channels:\n";
            for (int r=0; r< cInfos.length; r++) {
            	
                ChannelInfo c = cInfos[r];
                s=s+ " getName: " + c.getName()+"\n";
                // An unknown data type adds no line.
                switch (c.getDataType()) {
                case (ChannelInfo.TYPE_DOUBLE):
                	s=s+ " Data type: TYPE_DOUBLE"+"\n";
                    break;
                case (ChannelInfo.TYPE_INT):
                	s=s+ " Data type: TYPE_INT"+"\n";
                    break;
                case (ChannelInfo.TYPE_OBJECT):
                	s=s+ " Data type: TYPE_OBJECT"+"\n";
                    break;
                }
                s=s+ " getScale: " + c.getScale()+"\n";
                s=s+ " getUnit: " + c.getUnit().toString()+"\n";
                s=s+ " getAccuracy: " + c.getAccuracy()+"\n";
                MeasurementRange[] ranges = c.getMeasurementRanges();
                s=s+ " Measurement range:\n";
                for (int p=0; p<ranges.length; p++) {
                    MeasurementRange m = ranges[p];
                    s=s+ "    getSmallestValue:" + m.getSmallestValue()+"\n";
                    s=s+ "    getLargestValue: " + m.getLargestValue()+"\n";
                    s=s+ "    getResolution: " + m.getResolution()+"\n";
                }
            }
        }
        return s;
    }
}
