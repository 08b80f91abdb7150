/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia), which the host lacks: the
 * phone's "MediaPlayer" service, whose one control is "MediaControl".
 */
package com.sonyericsson.multimedia;

import javax.microedition.media.Control;

import com.sonyericsson.multimedia.control.MediaControl;

public class MultimediaService {
	private final MediaControl control = new MediaControl();

	public Control getControl(String name) {
		return "MediaControl".equals(name) ? control : null;
	}
}
