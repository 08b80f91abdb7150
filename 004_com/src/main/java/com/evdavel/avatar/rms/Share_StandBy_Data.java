/*
 * Keeps an avatar id and three-entry money, hungry, dirty and unhealthy arrays in the
 * SHARE_STANDBY_DATA record store, in the same 13-field '~' layout as the dance data. RMS_Data
 * reads avatarId from here to choose which block of collection states is active. getInstance loads
 * once and uses the init defaults only when nothing is stored, and destroyInstance forces a
 * reload.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

public class Share_StandBy_Data {

	public static final String RMS_NAME = "SHARE_STANDBY_DATA";

	private static Share_StandBy_Data instance = null;

	private Share_StandBy_Data() {

	}

	public static Share_StandBy_Data getInstance() {
		if (instance == null) {
			instance = new Share_StandBy_Data();
			String database = ResourceLoader.loadFromRMS(RMS_NAME, (String) null, true,
					"Mbounce", "Music Genie");
			if (database == null) {
				init();
			} else {
				// A parse error here is not caught and reaches the caller.
				instance.stringToRmsData(database);
			}

		}
		return instance;
	}

	public static int avatarId = 0;

	public static int[] money = null;

	public static int[] hungry = null;

	public static int[] dirty = null;

	public static int[] unhealthy = null;

	public static void init() {
		avatarId=0;
		money= new int[3];
		for(int i=0;i<money.length;i++){
			money[i]=0;
		}
		hungry=new int[3];
		dirty=new int[3];
		unhealthy=new int[3];
		
		for(int i=0;i<hungry.length;i++){
			hungry[i]=0;
			dirty[i]=0;
			unhealthy[i]=0;
		}
	
	}

	public static final char SEPARATOR = '~';

	public void addIntArray(StringBuffer buffer, int[] data) {
		for (int i = 0; i < data.length; i++) {
			buffer.append(data[i] + "" + SEPARATOR);
		}
	}

	public String rmsDataToString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(avatarId + "" + SEPARATOR);
		
		addIntArray(buffer, money);
		addIntArray(buffer, hungry);
		addIntArray(buffer, dirty);
		addIntArray(buffer, unhealthy);
		
		return buffer.toString();
	}

	/**
	 * Cursor into the split fields, advanced by each parse step and never reset.
	 */
	private int streamPtr = 0;

	public void evaluateIntArray(String[] buffer, int[] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				data[i] = Integer.parseInt(buffer[streamPtr++]);
			}
		} else {
			return;
		}
	}

	public void stringToRmsData(String result) {
		init();

		String[] buffer = StringTools.split(result, SEPARATOR);

		avatarId = Integer.parseInt(buffer[streamPtr++]);
	

		evaluateIntArray(buffer, money);
		evaluateIntArray(buffer, hungry);
		evaluateIntArray(buffer, dirty);
		evaluateIntArray(buffer, unhealthy);
		
	}

	public void save() {
		try {
			// Saves the string form, unlike the dance data, which saves bytes; any failure is
			// ignored.
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString());
		} catch (Exception ex) {
		}
	}
	
	public static void destroyInstance() {
		instance=null;
	}

}
