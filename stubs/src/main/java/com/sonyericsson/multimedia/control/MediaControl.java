/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia.control), which the host lacks.
 * The host has no media player of its own, so its events come from a file that the user writes to: the system
 * property mediaplayer.events names it, and each line added to it is one event id (1 play, 2 pause, 3 fast forward,
 * 4 rewind, 5 end, 6 stop, 7 error), which every listener gets with the current Media. getMedia answers the media
 * while it plays (after event 1 until another event), else null.
 */
package com.sonyericsson.multimedia.control;

import java.util.Vector;

import javax.microedition.media.Control;

import com.sonyericsson.multimedia.ControlEvent;
import com.sonyericsson.multimedia.Media;

import stubs.EventFile;

public class MediaControl extends EventFile implements Control {
	private final Vector<MediaControlListener> listeners = new Vector<MediaControlListener>();
	private final Media media = new Media();
	private boolean playing;

	public MediaControl() {
		super("mediaplayer.events");
	}

	public void addMediaControlListener(MediaControlListener listener) {
		listeners.addElement(listener);
	}

	public Media getMedia() {
		return playing ? media : null;
	}

	protected void event(int eventId) {
		playing = eventId == 1;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i).mediaControlUpdate(eventId, new ControlEvent(media));
		}
	}
}
