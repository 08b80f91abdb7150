package com.sonyericsson.walkmate.utils;

import java.util.TimerTask;

/**
 * TimeOut
 * Tells its listener, with event 0, when the timer it is scheduled on fires
 */
public class TimeOut extends TimerTask {

	private TimerListener listener;

	public TimeOut(TimerListener listener){
		this.listener = listener;
	}

	/**
	 * Runs on the Timer thread.
	 */
	public void run() {
		listener.timeoutEvent(0);
	}

}
