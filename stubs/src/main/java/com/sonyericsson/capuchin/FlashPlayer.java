/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * Joins a movie to the canvas that shows it.
 */
package com.sonyericsson.capuchin;

import javax.microedition.lcdui.Displayable;

public class FlashPlayer {
	private final FlashCanvas canvas;

	private FlashPlayer(FlashCanvas canvas) {
		this.canvas = canvas;
	}

	/** The movie subscribes to "appResumed" before its canvas is first shown, as Quadrapop's movie does. */
	public static FlashPlayer createFlashPlayer(FlashImage image, FlashCanvas canvas) {
		if (image.getFlashEventManager() != null) {
			image.getFlashEventManager().addFlashEventListener("appResumed", canvas);
		}
		return new FlashPlayer(canvas);
	}

	public Displayable getDisplayable() {
		return canvas;
	}
}
