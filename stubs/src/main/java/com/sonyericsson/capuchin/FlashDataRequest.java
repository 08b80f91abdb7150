/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * One data request of the movie: its arguments, the properties Java sets as the answer, and complete().
 */
package com.sonyericsson.capuchin;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlashDataRequest {
	private final String[] args;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private boolean completed;
	private final FlashCanvas shownOn;

	public FlashDataRequest(String[] args) {
		this(args, null);
	}

	/** A request typed on the canvas, which shows the answer. */
	FlashDataRequest(String[] args, FlashCanvas shownOn) {
		this.args = args;
		this.shownOn = shownOn;
	}

	public String[] getArgs() {
		return args;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public void setProperty(String name, int value) {
		properties.put(name, String.valueOf(value));
	}

	public void complete() {
		completed = true;
		if (shownOn != null) {
			shownOn.answered(this);
		}
	}

	/** The answer, as the movie reads it once the request is complete. */
	public Map<String, String> getProperties() {
		return properties;
	}

	public boolean isCompleted() {
		return completed;
	}
}
