/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * The player hands the Java side a listener for each event the movie subscribes to.
 */
package com.sonyericsson.capuchin;

public interface FlashEventManager {
	void addFlashEventListener(String name, FlashEventListener listener);
}
