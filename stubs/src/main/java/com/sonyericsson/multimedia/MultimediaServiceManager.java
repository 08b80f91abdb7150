/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia), which the host lacks. Only the
 * phone's media player, "MediaPlayer", is there.
 */
package com.sonyericsson.multimedia;

public class MultimediaServiceManager {
	private static MultimediaService mediaPlayer;

	public static synchronized MultimediaService getMultimediaService(String name) {
		if (!"MediaPlayer".equals(name)) {
			throw new IllegalArgumentException("no multimedia service " + name);
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MultimediaService();
		}
		return mediaPlayer;
	}
}
