/*
 * Stand-in for the Sony Ericsson call handling API (com.sonyericsson.telephony.callhandling), which the host lacks:
 * a change of a call's status.
 */
package com.sonyericsson.telephony.callhandling;

public class CallStatusEvent {
	private final Call call;
	private final int status;

	public CallStatusEvent(Call call, int status) {
		this.call = call;
		this.status = status;
	}

	public Call getCall() {
		return call;
	}

	public int getStatus() {
		return status;
	}
}
