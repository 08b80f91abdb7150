/*
 * Stand-in for the Sony Ericsson call handling API (com.sonyericsson.telephony.callhandling), which the host lacks:
 * a call. The calls signalled here are never emergency calls.
 */
package com.sonyericsson.telephony.callhandling;

public class Call {
	public boolean isEmergency() {
		return false;
	}
}
