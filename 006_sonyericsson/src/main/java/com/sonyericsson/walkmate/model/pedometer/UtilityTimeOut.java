package com.sonyericsson.walkmate.model.pedometer;

import java.util.TimerTask;

/** 
 * UtilityTimeOut
 * Restarts the pedometer sensors when the timer fires
 */

public class UtilityTimeOut extends TimerTask {
	
	private UtilityPedometer fgUtility;
	
	public UtilityTimeOut(UtilityPedometer fgUtility){
		this.fgUtility = fgUtility;
	}

	/**
	 * Runs on the Timer thread; the result of startSensor is ignored.
	 */
	public void run() {
		fgUtility.startSensor();
	}

}
