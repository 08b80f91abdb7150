/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia), which the host lacks: an event
 * of the phone's own media player, carrying its Media.
 */
package com.sonyericsson.multimedia;

public class ControlEvent {
	private final Object data;

	public ControlEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
