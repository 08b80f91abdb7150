/*
 * Stand-in for the Sony Ericsson call handling API (com.sonyericsson.telephony.callhandling), which the host lacks.
 */
package com.sonyericsson.telephony.callhandling;

public interface CallStatusListener {
	void callStatusChanged(CallStatusEvent event);
}
