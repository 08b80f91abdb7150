/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * An event that Java sends into the Flash movie.
 */
package com.sonyericsson.capuchin;

public interface FlashEventListener {
	void handleEvent(String[] args);
}
