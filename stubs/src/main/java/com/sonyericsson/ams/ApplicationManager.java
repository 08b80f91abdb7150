/*
 * Stand-in for Sony Ericsson's application management query (com.sonyericsson.ams), which the host lacks.
 * MicroEmulator runs one suite at a time, so no other application (such as the phone's Widget Manager) is started.
 */
package com.sonyericsson.ams;

public final class ApplicationManager {
	private static final ApplicationManager MANAGER = new ApplicationManager();

	private ApplicationManager() {
	}

	public static ApplicationManager getApplicationManager() {
		return MANAGER;
	}

	/** The installed or built-in application of that name and vendor. */
	public Application getApplication(String name, String vendor) {
		return new Application();
	}
}
