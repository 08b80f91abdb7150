package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import emulator.Emulator;

public class IdleItemTest {
	@Test
	public void idleItemShowsTodayAndFocusIntoItOpensTheFullScreen() throws Exception {
		MIDlet midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMateIdle.jad", "--rms", "memory");
		Canvas idle = (Canvas) Emulator.current();
		assertFalse(idle instanceof Gui);
		final DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Views.onEventThread(midlet, () -> display.paint(Image.createImage(240, 320).getGraphics()));

		display.keyPressed(idle.getKeyCode(Canvas.DOWN));
		GuiIdleScreen15 full = Views.shown(GuiIdleScreen15.class, null);
		assertTrue(full.doAnimate);
	}
}
