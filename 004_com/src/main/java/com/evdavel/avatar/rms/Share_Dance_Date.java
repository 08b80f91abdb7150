/*
 * Keeps an avatar id and money, hungry, dirty and unhealthy counters for three avatars in the
 * SHARE_DANCE_DATA record store. The stored string is avatarId followed by the four arrays, 13
 * '~'-terminated fields. stringToRmsData reads them in that same order after init has sized the
 * arrays. getInstance loads once and uses the init defaults only when nothing is stored, and
 * destroyInstance clears the cache so the next call reloads.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

public class Share_Dance_Date {

	public static final String RMS_NAME = "SHARE_DANCE_DATA";

	private static Share_Dance_Date instance = null;

	private Share_Dance_Date() {

	}

	public static Share_Dance_Date getInstance() {
		if (instance == null) {
			instance = new Share_Dance_Date();
			// Read and written as plain bytes, as the stand-by suite reads it.
			String database = ResourceLoader.loadFromRMS(RMS_NAME, (String) null, true,
					"Mbounce", "Dance! Music Genie");
			if (database == null) {
				init();
			} else {
				// Unlike RMS_Data, a parse error here is not caught and reaches the caller.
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

	/**
	 * Allocated by init but neither written nor read by the string form.
	 */
	public static int[] old_money=null;
	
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
		old_money=new int[3];
	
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
	 * Cursor into the split fields; stringToRmsData does not reset it.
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
			// Any failure while saving is silently ignored.
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString().getBytes());
		} catch (Exception ex) {
		}
	}
	
	public static void destroyInstance() {
		instance=null;
	}
	
}
