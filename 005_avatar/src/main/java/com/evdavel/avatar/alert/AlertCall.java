package com.evdavel.avatar.alert;

import com.evdavel.avatar.cavas.GameScreen;
import com.sonyericsson.pim.Call;
import com.sonyericsson.pim.CallList;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.pim.PIM;

/**
 * Watches the phone's call log and raises the missed-call reminder when new missed calls appear.
 */
public class AlertCall extends TimerTask {

	public boolean hasMissCall = false;
	public int numMissedCall = 0;

	int missedCallOriginal = 0;
	int timeCheckInterval = 5000;
	Timer timerCheck = new Timer();
	GameScreen gs = null;

	public AlertCall(GameScreen gs) {
		this.gs = gs;
		// Calls missed before the start are already in the log and raise nothing.
		missedCallOriginal = countMissedCalls();
		timerCheck.schedule(this, timeCheckInterval, timeCheckInterval);
	}

	/**
	 * Counts the new missed calls since the last check; the count starts again once the
	 * reminder has been viewed.
	 */
	public void run() {
		int missed = countMissedCalls();
		if (!hasMissCall) {
			numMissedCall = 0;
		}
		if (missed > missedCallOriginal) {
			numMissedCall += missed - missedCallOriginal;
			hasMissCall = true;
			GameScreen.pushNewEvent(0);
		}
		missedCallOriginal = missed;
	}

	int countMissedCalls() {
		int missed = 0;
		try {
			CallList list = (CallList) PIM.getInstance().openPIMList(400, PIM.READ_ONLY);
			for (Enumeration e = list.items(); e.hasMoreElements();) {
				Call call = (Call) e.nextElement();
				if (call.countValues(Call.TYPE) > 0 && call.getInt(Call.TYPE, 0) == 3) {
					missed++;
				}
			}
			list.close();
		} catch (Exception e) {
			GameScreen.buffer.append("AlertCall " + e.toString() + "\r\n");
		}
		return missed;
	}
}
