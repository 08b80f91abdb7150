package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.utils.TimeOut;
import com.sonyericsson.walkmate.utils.TimerListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Display;

/** <p>
 * This class is responsible to intercommunicate between
 * the Walkmate code and the positioning server.
 * This class makes all the connection and comunication
 * and recovers the CellName and GeoName asociated to the
 * cell the phone is currently in.
 * </p>
 */
public class LocatorAction implements Runnable, TimerListener, GuiListener{

//*********************************
//	Private Fields 
//*********************************

	private static final long TIMER_VALUE = 10000;
	private Display mainDisplay;
	private GuiListener listener;
	private String URL = "";
	private String cellname = null;
	private String geoname = null;
	private HttpConnection connection;
	private volatile boolean operationCancelled;
	private boolean hasconnected = true;
	private Timer timer = null;
	
	
	private FbAlert alert;
	
	
//*********************************
//	Constructor
//*********************************
	/** <p>
	 * Shows the progress alert while the location is requested.
	 * </p>
	 */
	public LocatorAction(Display main, GuiListener listener){
		mainDisplay = main;
		this.listener = listener;
		locationAlert();
	}
	
//*********************************
//	Runnable Method 
//*********************************

	/** <p>
	 * This method does all the connection to the network, to get the
	 * cell and geo name related to the cell the phone is currently in.
	 * </p>
	 */
	public void run() {
		InputStream is = null;
		StringBuffer stringBuffer = new StringBuffer();
		

		URL = getLocation();
		timer = new Timer();
		TimeOut timeOut = new TimeOut(this);
		timer.schedule(timeOut, TIMER_VALUE);
		try {
			//            CREATE A CONNECTION TO THE URL
			connection = (HttpConnection) Connector.open(URL);
			//            BUILD THE GET REQUEST
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("IF-Modified-Since",
					"20 Jan 2001 16:19:14 GMT");
			connection.setRequestProperty(
					"Content-Type",
					"application/x-www-form-urlencoded");
			//            OPEN THE RESPONSE STREAM
			is = ((InputConnection) connection).openDataInputStream();
			//            ADD EVERY INCOMING BYTE TO THE BUFFER
			int ch;
			while (((ch = is.read()) != -1) && !operationCancelled) {
				stringBuffer.append((char) ch);
			}
			
			if(!operationCancelled){
			//            EXTRACT THE CELL AND GEO NAMES FROM THE XML RESPONSE
			cellname =  XMLParser("cellname", stringBuffer.toString());
			geoname = XMLParser("geoname", stringBuffer.toString());
			

			}
		} catch (IOException ioe) {
			Logger.printOut("[WALKMATE]: IOException " + ioe);
			ioe.printStackTrace();
		}
		if(cellname==null || geoname==null){
			hasconnected = false;
		}
		try {
			if (connection != null) {
				connection.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (IOException ioe) {
			Logger.printOut("[WALKMATE]: LocatorAction - IOException - connection.close();"
					+ ioe);

			ioe.printStackTrace();
		} finally {
			boolean finish;
			synchronized (this) {
				finish = !operationCancelled;
				operationCancelled = true;
			}
			if (finish) {
				cancelTimer();
				Logger
						.printOut("[WALKMATE]: LocatorAction - sending END_LOCATOR_THREAD 1 ");
				listener.controlViewEvent(GuiListener.END_LOCATOR_THREAD);
			}
		}
	}

 private synchronized void cancelTimer(){
	 if(timer != null){
		 timer.cancel();
	 } else{
		 Logger.printOut("[WALKMATE]: LocatorAction - cancelTimer - timer == null");
	 }
	 timer = null;
 }
	
	
	private String XMLParser(String fieldName, String XMLEntry){
		String beginField = "<"+fieldName+">";
		String endField = "</"+fieldName+">";
		
		int beginIndex = XMLEntry.indexOf(beginField);
		int endStr = XMLEntry.indexOf(endField);	
		// FIELD NOT PRESENT IN THE RESPONSE
		if (beginIndex == -1 || endStr == -1) {
			return null;
		}
		int startStr = beginIndex + beginField.length();
		
		return XMLEntry.substring(startStr, endStr);
		
	}
	/** <p>
	 * This method is in charge to get the phone variables and make the
	 * URL that will connect to the positioning server.
	 * </p>
	 */
	private String getLocation(){
		String locateURL = "";
		//GET VARIABLES
		String mnc = System.getProperty("com.sonyericsson.net.cmnc");
		String mcc = System.getProperty("com.sonyericsson.net.mcc");
        String cellId = System.getProperty("com.sonyericsson.net.cellid");
        String lac = System.getProperty("com.sonyericsson.net.lac");
        String rat = System.getProperty("com.sonyericsson.net.rat");
		
        locateURL = "http://cellpos.example/service/cellchecknew.php?phonenumber=SERVICE_USER_PLACEHOLDER&password=SERVICE_PASSWORD_PLACEHOLDER&cellcmnc="+mnc+"&"+"cellcmcc"+"="+mcc+"&"+"cellcellid"+"="+cellId+"&"+"celllac"+"="+lac+"&"+"cellrat"+"="+rat;
                
		return locateURL;

	}
	
	public void locationAlert() {
		Logger.printOut("[WALKMATE]: LocationAlert - before creating FBAlert");
		alert = new FbAlert(this,mainDisplay, Translator.getMessage("WF_PROGRESS_GETTING_INFO_TXT"));
		mainDisplay.setCurrent(alert);
		Logger.printOut("[WALKMATE]: LocationAlert - after creating FBAlert");
}
	
	public void setCurrentCanvas(){
		if(alert != null){
		mainDisplay.setCurrent(alert);
		Logger.printOut("[WALKMATE]: LocatorAction - setCurrentCanvas");
		} else {
			Logger.printOut("[WALKMATE]: LocatorAction - setCurrentCanvas - ALERT == NULL");
		}
	}
	
	
	public boolean getConnectionStatus (){
		return this.hasconnected;
	}
	
	public String getCellName(){
		return this.cellname;
	}
	
	public String getGeoName(){
		return this.geoname;
	}

	public void timeoutEvent(int event) {
		// TIMEOUT_EVENT
		if(event == 0){
			synchronized (this) {
				if (operationCancelled) {
					return;
				}
				operationCancelled = true;
			}
			Logger.printOut("[WALKMATE]: LocatorAction - TIMEOUT_EVENT");
			cancelTimer();
			hasconnected = false;
			Logger.printOut("[WALKMATE]: LocatorAction - sending END_LOCATOR_THREAD 2 ");
			listener.controlViewEvent(GuiListener.END_LOCATOR_THREAD);
			
		}
	}

	public void controlViewEvent(int event) {
		if(event == GuiListener.CANCEL_OPERATION){
			operationCancelled = true;
			cancelTimer();
			Logger.printOut("[WALKMATE]: LocatorAction - CANCEL_LOCATION_ACTION");
			listener.controlViewEvent(9);
		} else if (event == GuiListener.CANCEL_OPERATION_KEY_RELEASED){
			operationCancelled = true;
			cancelTimer();
			Logger.printOut("[WALKMATE]: LocatorAction - CANCEL_OPERATION_KEY_RELEASED");
			listener.controlViewEvent(GuiListener.CANCEL_OPERATION_KEY_RELEASED);
		}
		
	}

	
} // Here finalizes the Class
