/*
 * Keeps all saved game state in static fields behind a lazily made singleton, stored in one record
 * as decimal values each followed by '~'. rmsDataToString writes the fields in a fixed order, and
 * stringToRmsData reads them back in that same order through the streamPtr cursor, so the two must
 * change together. init both sets defaults and allocates the arrays that parsing fills in place.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

public class RMS_Data {
	public static final String RMS_NAME="MGENIE_DATA5";
	private static RMS_Data instance=null;
	/**
	 * RMS table
	 * 
	 * AVATAR
	 */
	public static final int AVATAR_NUMBER=3;
	
	/** currency(each avatar) */
	public static int[] money=null;
	
	/** feed out of money */
	public static int[] feed_money=null;
	
	/** add money button */
	public static int[] add_money=null;
	
	/** add money button state*/
	public static int[] add_money_state=null;
	
	/** current avatar id */
	public static int avatarId=0;
	
	/** first launch app */
	public static int firstLaunch=0;
	
	/** each avatar outfit status 0:not bought
	 * 							  10:bought(white outfit)
	 * 							  11:weared(pink outfit)
	 */
	public static int[][] outfitStatus=null;
	
	/** the shortcut marked by user */
	public static int[] marked_shortcut=null;
	
	/** avatar care status */
	public static int[][] care_status=null;

	/** avatar hungry status */
	public static int[][] hungry_status=null;
	/** The day got money last time */
	public static int old_day=-1;
	
	/** version info */
	public static String version=null;

	
	private RMS_Data(){}
	
	/**
	 * Defaults are 20 money per avatar, slot 0 worn (11) with the rest not bought, the first five
	 * shortcuts marked, all care and hungry values 0, and old_day -1.
	 */
	public static void init()
	{
		money=new int[]{20,20,20};
		feed_money=new int[3];
		add_money=new int[3];
		add_money_state=new int[3];
		avatarId=0; // initialize as avatar1
		firstLaunch=0;
		outfitStatus=new int[AVATAR_NUMBER][3];
		for(int i=0;i<outfitStatus.length;i++)
		{
			for(int j=0;j<outfitStatus[i].length;j++)
			{
				if(j==0)
					outfitStatus[i][j]=11;
				else
					outfitStatus[i][j]=0;
			}
		}
		marked_shortcut=new int[]{ 1, 1, 1, 1, 1, 0, 0 };
		care_status=new int[][]
		{
			new int[6],new int[6],new int[6]
		};
		hungry_status=new int[][]
		{
			new int[2],new int[2],new int[2]
		};
		old_day=-1;
		version="0.0.0";
	}
	/**
	 * Only the first call loads, so later ver values are ignored. A parse failure falls back to
	 * defaults, whose version "0.0.0" then fails the check below unless ver is that too. Stored
	 * "1.0.0" with ver "1.0.1" clears everything and records "1.0.1".
	 */
	public static RMS_Data getInstance(String ver)
	{
		if(instance==null)
		{
			instance=new RMS_Data();
			String database=ResourceLoader.loadFromRMS(RMS_NAME, (String) null, false, null, null);
			if(database==null)
			{
				//clear database
				init();
				version=ver;
			}
			else
			{
				// if database is valid,load data
				try
				{
					instance.stringToRmsData(database);
				}
				catch (Exception e) {
					init();
				}
				// if version code is not the same,reset the rms
				if(!version.equals(ver))
				{
					//clear data
					init();
					version=ver;
				}
			}
		}
		return instance;
	}
	/*
	 * =======================RMS Filter==============================
	 */
	public static final char SEPARATOR='~';
	
	/**
	 * Writes 56 values: 12 money-related, avatarId, firstLaunch, 9 outfit, 7 shortcut, 18 care, 6
	 * hungry, old_day and version. For example, money {20,20,20} becomes "20~20~20~".
	 */
	public String rmsDataToString()
	{
		StringBuffer buffer=new StringBuffer();
		
		addIntArray(buffer,money);
		addIntArray(buffer,feed_money);
		addIntArray(buffer,add_money);
		addIntArray(buffer,add_money_state);
		buffer.append(avatarId+""+SEPARATOR);
		
		buffer.append(firstLaunch+""+SEPARATOR);
		
		addDoubleIntArray(buffer, outfitStatus);
		addIntArray(buffer, marked_shortcut);

		addDoubleIntArray(buffer, care_status);
		addDoubleIntArray(buffer, hungry_status);

		buffer.append(old_day+""+SEPARATOR);
		buffer.append(version+""+SEPARATOR);
		return buffer.toString();
	}
	
	public void addIntArray(StringBuffer buffer,int[] data)
	{
		for(int i=0;i<data.length;i++)
		{
			buffer.append(data[i]+""+SEPARATOR);
		}
	}
	
	public void addDoubleIntArray(StringBuffer buffer,int[][] data)
	{
		for(int i=0;i<data.length;i++)
		{
			for(int j=0;j<data[i].length;j++)
			{
				buffer.append(data[i][j]+""+SEPARATOR);
			}
		}
	}

	
	/**
	 * Flattens i, then j, then k, the order evaluateThreeIntArray reads back.
	 */
	public void addThreeIntArray(StringBuffer buffer,int[][][] data)
	{
		for(int i=0;i<data.length;i++)
		{
			for(int j=0;j<data[i].length;j++)
			{
				for(int k=0;k<data[i][j].length;k++)
				{
					buffer.append(data[i][j][k]+""+SEPARATOR);
				}
			}
		}
	}
	
	
	/**
	 * Index of the next token to parse; every read advances it.
	 */
	private int streamPtr=0;
	/**
	 * init runs first because the evaluate methods fill the existing arrays and skip null ones. A
	 * non-numeric or missing token throws, which getInstance catches.
	 */
	public void stringToRmsData(String result)
	{
		//clear old data
		init();
		String[] buffer=StringTools.split(result, SEPARATOR);
		
		evaluateIntArray(buffer, money);
		evaluateIntArray(buffer, feed_money);
		evaluateIntArray(buffer, add_money);
		evaluateIntArray(buffer, add_money_state);
		avatarId=Integer.parseInt(buffer[streamPtr++]);
		
		firstLaunch=Integer.parseInt(buffer[streamPtr++]);
		
		evaluateDoubleIntArray(buffer, outfitStatus);
		evaluateIntArray(buffer, marked_shortcut);

		evaluateDoubleIntArray(buffer, care_status);
		evaluateDoubleIntArray(buffer, hungry_status);
		
		old_day=Integer.parseInt(buffer[streamPtr++]);
		version=buffer[streamPtr++];
	}
	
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
	
	public void evaluateDoubleIntArray(String[] buffer,int[][] data)
	{
		if(data!=null)
		{
			for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
				{
					data[i][j]=Integer.parseInt(buffer[streamPtr++]);
				}
			}
		}
	}
	
	public void evaluateThreeIntArray(String[] buffer,int[][][] data)
	{
		for(int i=0;i<data.length;i++)
		{
			for(int j=0;j<data[i].length;j++)
			{
				for(int k=0;k<data[i][j].length;k++)
				{
					data[i][j][k]=Integer.parseInt(buffer[streamPtr++]);
				}
			}
		}
	}
	
	
	public String debug="";
	/**
	 * save rms data, if want to save,call this
	 */
	public void save()
	{
		// A failed write is kept as text in debug instead of being thrown to the caller.
		try
		{
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString());
		}catch(Exception ex){
			debug=ex.toString();
		}
	}
	public static void main(String[] args)
	{
	}
}
