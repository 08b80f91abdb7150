/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia.control), which the host lacks.
 */
package com.sonyericsson.multimedia.control;

import com.sonyericsson.multimedia.ControlEvent;

public interface MediaControlListener {
	void mediaControlUpdate(int eventId, ControlEvent event);
}
