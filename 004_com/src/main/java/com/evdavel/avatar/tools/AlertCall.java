/*
 * Registers with the platform CallManager in its constructor and tracks call status changes in
 * flags. Status 3 sets Answer and callHasBeenConnected and records emergency calls; status 5
 * clears all three.
 */
package com.evdavel.avatar.tools;

import com.evdavel.avatar.cavas.MainCanvas;
import com.sonyericsson.telephony.callhandling.Call;
import com.sonyericsson.telephony.callhandling.CallManager;
import com.sonyericsson.telephony.callhandling.CallStatusEvent;
import com.sonyericsson.telephony.callhandling.CallStatusListener;

import java.util.Timer;

public class AlertCall implements CallStatusListener {

	public String eventStr = "";
	Timer timerCheck;

	public boolean hasMissCall = false;
	
	int missedCallOriginal = 0;
	int timeCheckInterval = 5000;
	MainCanvas gs = null;
	
	/**
	 * Registering here means status events can start arriving as soon as the object is built.
	 */
	public AlertCall(MainCanvas gs) {

		this.gs = gs;
		
		CallManager callManager = CallManager.getInstance();
		callManager.addCallStatusListener(this);

	}

	public int numMissedCall = 0;
	public int unchecked = 0;
	private boolean callHasBeenConnected = false;
	private boolean emergencyCallHasBeenFound = false;

	public static boolean Answer = false;
	public static int answer = 0;
	/**
	 * The raw status of every event is stored in the static answer field, which all instances
	 * share; statuses other than 3 and 5 change nothing else.
	 */
	public void callStatusChanged(CallStatusEvent changedEvent) {
		Call call = changedEvent.getCall();
		answer = changedEvent.getStatus();
		switch (changedEvent.getStatus()) {
		case 3:
			Answer = true;
			callHasBeenConnected = true;
			if (call.isEmergency()) {
				emergencyCallHasBeenFound = true;
			}
			break;
		case 5:
			Answer = false;
			if (callHasBeenConnected) {
			}
			callHasBeenConnected = false;
			emergencyCallHasBeenFound = false;
			break;

		}

	}

}
