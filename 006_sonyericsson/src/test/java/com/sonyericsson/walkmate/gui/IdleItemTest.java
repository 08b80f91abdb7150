/*
 * Starts the MIDlet from its idle JAD in the emulator and checks two things. It reads the item
 * held by the current canvas, sets a step count on the item's full screen and paints the display
 * through a graphics that records every string drawn. It then presses down and waits for the full
 * screen to be shown.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import emulator.Emulator;

public class IdleItemTest {
	@Test
	public void idleItemShowsTodaysStepsAndFocusIntoItOpensTheFullScreen() throws Exception {
		MIDlet midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMateIdle.jad", "--rms", "memory");
		Canvas idle = (Canvas) Emulator.current();
		// The first screen is the idle canvas, not the main view.
		assertFalse(idle instanceof Gui);
		// The canvas keeps the item in a private field, so reflection with setAccessible reads it.
		Field shown = idle.getClass().getDeclaredField("item");
		shown.setAccessible(true);
		final IdleScreen15 item = (IdleScreen15) shown.get(idle);
		final DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// The texts that the idle screen draws.
		J2SEMutableImage image = new J2SEMutableImage(240, 320);
		Graphics2D pixels = (Graphics2D) image.getImage().getGraphics();
		pixels.setClip(0, 0, 240, 320);
		final List<String> texts = new ArrayList<String>();
		// Records each string before drawing it, so the test can look for the count among the
		// texts.
		final J2SEDisplayGraphics g = new J2SEDisplayGraphics(pixels, image) {
			public void drawString(String text, int x, int y, int anchor) {
				texts.add(text);
				super.drawString(text, x, y, anchor);
			}
		};
		// Runs on the display's event thread, as the screens' callbacks do, so the paint sees the
		// new count.
		Views.onEventThread(midlet, () -> {
			item.fullScreen.stepsToday = 4321;
			display.paint(g);
		});
		assertTrue(texts.toString(), texts.contains("4321"));

		// Down is a navigation key, so it moves focus into the item.
		display.keyPressed(idle.getKeyCode(Canvas.DOWN));
		GuiIdleScreen15 full = Views.shown(GuiIdleScreen15.class, null);
		assertTrue(full.doAnimate);
	}
}
