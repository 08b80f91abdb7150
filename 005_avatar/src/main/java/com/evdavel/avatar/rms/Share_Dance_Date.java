/*
 * Singleton over a second record holding the current avatarId, then money, hungry, dirty and
 * unhealthy for three avatars: 13 '~'-terminated numbers in all. getInstance loads it once, with
 * no version check and no catch around parsing, so a bad record throws to the caller.
 * destroyInstance drops the instance, so the next getInstance reloads into a fresh one with its
 * cursor at 0; the static values stay until then.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

public class Share_Dance_Date {
	public static final String RMS_NAME="SHARE_DANCE_DATA";
	private static Share_Dance_Date instance=null;
	private Share_Dance_Date()
	{
		
	}
	
	public static Share_Dance_Date getInstance()
	{
		if(instance==null)
		{
			instance=new Share_Dance_Date();
			// Unlike the other stores, this load passes true and two name strings instead of false
			// and nulls.
			String database=ResourceLoader.loadFromRMS(RMS_NAME, (String) null, true, "Mbounce", "Dance! Music Genie");
			if(database==null)
				init();
			else
				instance.stringToRmsData(database);
		}
		return instance;
	}
	
	/** current avatar id */
	public static int avatarId=0;
	
	/** currency(each avatar) */
	public static int[] money=null;
	
	/** each avatar status */
	public static int[] hungry=null;
	public static int[] dirty=null;
	public static int[] unhealthy=null;
	
	/**
	 * Allocates fresh zeroed arrays; parsing relies on them being non-null.
	 */
	public static void init()
	{
		avatarId=0; // initialize as avatar1
		money= new int[3];
		for(int i=0;i<money.length;i++)
			money[i]=0;
		hungry= new int[3];
		dirty= new int[3];
		unhealthy=new int[3];
		for(int i=0;i<hungry.length;i++)
		{
			hungry[i]=0;
			dirty[i]=0;
			unhealthy[i]=0;
		}
	}
	/*
	 * =======================RMS Filter==============================
	 */
	public static final char SEPARATOR='~';
	
	public void addIntArray(StringBuffer buffer,int[] data)
	{
		for(int i=0;i<data.length;i++)
		{
			buffer.append(data[i]+""+SEPARATOR);
		}
	}
		
	public String rmsDataToString()
	{
		StringBuffer buffer=new StringBuffer();
		
		buffer.append(avatarId+""+SEPARATOR);
		addIntArray(buffer,money);
		addIntArray(buffer,hungry);
		addIntArray(buffer,dirty);
		addIntArray(buffer,unhealthy);
		
		return buffer.toString();
	}
	

	private int streamPtr=0;
	
	public void evaluateIntArray(String[] buffer,int[] data)
	{
		if(data!=null)
		{
			for(int i=0;i<data.length;i++)
			{
				data[i]=Integer.parseInt(buffer[streamPtr++]);
			}
		}
	}
	
	/**
	 * Reads avatarId first, matching rmsDataToString.
	 */
	public void stringToRmsData(String result)
	{
		//clear old data
		init();
		String[] buffer=StringTools.split(result, SEPARATOR);
		
		avatarId=Integer.parseInt(buffer[streamPtr++]);
		
		
		evaluateIntArray(buffer, money);
		evaluateIntArray(buffer, hungry);
		evaluateIntArray(buffer, dirty);
		evaluateIntArray(buffer, unhealthy);
	}

	public void save()
	{
		// Write errors are discarded silently.
		try
		{
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString());
		}catch(Exception ex){}
	}
	
	public static void destroyInstance()
	{
		instance=null;
	}
}
