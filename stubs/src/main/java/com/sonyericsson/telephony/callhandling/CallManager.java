/*
 * Stand-in for the Sony Ericsson call handling API (com.sonyericsson.telephony.callhandling), which the host lacks.
 * The host has no phone line, so a call is signalled through a file that the user writes to: the system property
 * callhandling.events names it, and each line added to it is the new status of one call (3 connected, that is
 * answered; 5 ended), which every listener gets.
 */
package com.sonyericsson.telephony.callhandling;

import java.util.Vector;

import stubs.EventFile;

public class CallManager extends EventFile {
	private static CallManager instance;
	private final Vector<CallStatusListener> listeners = new Vector<CallStatusListener>();
	private final Call call = new Call();

	private CallManager() {
		super("callhandling.events");
	}

	public static synchronized CallManager getInstance() {
		if (instance == null) {
			instance = new CallManager();
		}
		return instance;
	}

	public void addCallStatusListener(CallStatusListener listener) {
		listeners.addElement(listener);
	}

	protected void event(int status) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i).callStatusChanged(new CallStatusEvent(call, status));
		}
	}
}
