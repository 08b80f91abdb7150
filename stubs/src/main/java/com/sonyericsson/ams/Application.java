/*
 * Stand-in for Sony Ericsson's com.sonyericsson.ams.Application: an application that the phone knows of.
 * MicroEmulator runs only the suite that asks, so no application it asks about is started.
 */
package com.sonyericsson.ams;

public final class Application {
	Application() {
	}

	public boolean isStarted() {
		return false;
	}
}
