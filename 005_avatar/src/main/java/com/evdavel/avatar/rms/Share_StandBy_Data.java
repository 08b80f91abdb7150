/*
 * Uses the same layout as the dance store under its own record name: avatarId, then money, hungry,
 * dirty and unhealthy for three avatars, each value followed by '~', 13 in all. getInstance parses
 * the record once and falls back to zeros only when nothing is stored; a malformed record throws
 * out of it. destroyInstance clears the singleton, so the next access reloads into an instance
 * whose cursor starts at 0.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

public class Share_StandBy_Data {
	public static final String RMS_NAME="SHARE_STANDBY_DATA";
	private static Share_StandBy_Data instance=null;
	private Share_StandBy_Data()
	{
		
	}
	
	public static Share_StandBy_Data getInstance()
	{
		if(instance==null)
		{
			instance=new Share_StandBy_Data();
			// Loads with false and nulls, like RMS_Data, not like the dance store.
			String database=ResourceLoader.loadFromRMS(RMS_NAME, (String) null, false, null, null);
			if(database==null)
			{
				init();
			}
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
	 * Reallocates and zeroes every array, which stringToRmsData needs before it fills them in
	 * place.
	 */
	public static void init()
	{
		avatarId=0;
		money=new int[3];
		for(int i=0;i<money.length;i++)
		{
			money[i]=0;
		}
		
		hungry=new int[3];
		dirty=new int[3];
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
	

	/**
	 * Token cursor; each evaluateIntArray call moves it past data.length tokens.
	 */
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
		// Failures to save are swallowed with no record.
		try
		{
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString());
		}catch(Exception ex){}
	}
	
	public static void destroyInstance()
	{
		instance=null;
	}
	public static void main(String[] args)
	{
	}
}
