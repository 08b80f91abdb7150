/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * The canvas that would play the Flash movie. The host has no Flash player, so it is a plain canvas.
 */
package com.sonyericsson.capuchin;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class FlashCanvas extends Canvas implements FlashEventListener {
	protected final FlashImage image;

	public FlashCanvas(FlashImage image) {
		this.image = image;
	}

	/** The last event delivered into the movie. */
	protected String lastEvent = "";

	public void handleEvent(String[] args) {
		lastEvent = String.join(" ", args);
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString("Flash movie (no player on this host)", 2, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("event: " + lastEvent, 2, 20, Graphics.TOP | Graphics.LEFT);
	}
}
