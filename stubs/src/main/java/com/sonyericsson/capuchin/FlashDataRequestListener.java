/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * Receives the data requests that a Flash movie sends to Java.
 */
package com.sonyericsson.capuchin;

public interface FlashDataRequestListener {
	void dataRequested(FlashDataRequest request);
}
