/*
 * Plays one bundled audio resource at a time through the Mobile Media API. init creates a Player
 * from the file under RES_PATH, choosing the MIME type by extension; play calls init, then
 * realizes, prefetches, sets volume 100 and starts the player once, setting isPlaying; release
 * stops, frees and closes it and clears both, so a later play can load a different file.
 */
package com.evdavel.avatar.tools;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {

	// MUSIC FORMAT
	public static String[] MUSIC_FORMAT = { ".mp3", ".aac", ".mp4", ".amr", ".wav", ".m4a", ".mid" };
	/**
	 * Matched to MUSIC_FORMAT by index, so ".m4a" at index 5 gives "audio/mp4"; a name with no
	 * listed extension leaves type null.
	 */
	public static String[] MUSIC_TYPE = { "audio/mpeg", "audio/aac", "audio/mp4", "audio/amr", "audio/x-wav", "audio/mp4", "audio/midi" };

	private Player player = null;
	public static final String RES_PATH = "/com/evdavel/avatar/res/";

	public void init(String musicName) {

		// Once a player exists, a different musicName is ignored until release clears it.
		if (player != null)
			return;

		String type = null;

		for (int i = 0; i < MUSIC_FORMAT.length; i++) {
			if (musicName.endsWith(MUSIC_FORMAT[i])) {
				type = MUSIC_TYPE[i];
				break;
			}
		}

		InputStream stream = null;
		try {

			stream = musicName.getClass().getResourceAsStream(RES_PATH + musicName);

			DataInputStream ds = new DataInputStream(stream);

			player = Manager.createPlayer(ds, type);

		} catch (Exception e) {
			e.printStackTrace();
			player = null;
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	public String musicName = null;
	public boolean isPlaying = false;

	public void play(String musicName) {
		init(musicName);
		try {
			if (player != null && !isPlaying) {
				player.realize();
				player.prefetch();

				VolumeControl volumeControl = (VolumeControl) (((Controllable) player).getControl("VolumeControl"));
				volumeControl.setLevel(100);

				player.start();
				isPlaying = true;

			}
		} catch (MediaException e1) {
			e1.printStackTrace();
		}

	}

	public void release() {

		if (player != null) {
			try {
				player.stop();
				player.deallocate();
				player.close();
				player = null;

				isPlaying = false;

			} catch (MediaException e) {
				e.printStackTrace();

			}
		}
	}

	private boolean isPlay = false;

}
