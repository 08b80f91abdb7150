/*
 * Starts the Eco variant in the emulator, sets today's steps on the idle-screen item, paints it
 * and checks the CO2 text, then opens the full screen and paints one of its panels.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import emulator.Emulator;

public class EcoTest {
	@Test
	public void ecoItemAndPanelShowTheCarbonDioxideSavedToday() throws Exception {
		// The suite's classes run uninstrumented in the tests, so they read the phone's locale from the JVM.
		System.setProperty("microedition.locale", "en");
		// The in-memory record store keeps data from other runs out of this one.
		MIDlet midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMateEco.jad", "--rms", "memory");
		Canvas idle = (Canvas) Emulator.current();
		// The idle canvas holds its item in the private field item, reached by reflection.
		Field shown = idle.getClass().getDeclaredField("item");
		shown.setAccessible(true);
		final IdleScreenGreenHeart item = (IdleScreenGreenHeart) shown.get(idle);
		final DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// The steps are set and painted on the event thread so they do not race the display's own
		// painting.
		Views.onEventThread(midlet, () -> {
			item.fullScreen.stepsToday = 10000;
			display.paint(Image.createImage(240, 320).getGraphics());
		});
		Field co2 = IdleScreenGreenHeart.class.getDeclaredField("co2SavedToday");
		co2.setAccessible(true);
		// 10000 steps times 75 cm times 150 g per km, over 100000, gives 1125 grams.
		assertEquals("1125g", co2.get(item));

		// The UP key leaves the idle item for the full-screen view.
		display.keyPressed(idle.getKeyCode(Canvas.UP));
		final GuiGreenHeart full = Views.shown(GuiGreenHeart.class, null);
		Field panel = GuiGreenHeart.class.getDeclaredField("LoopState");
		panel.setAccessible(true);
		// LoopState is static, so it is set on null; panel 3 is painted, and the test passes when
		// that paint throws nothing.
		panel.set(null, 3);
		Views.onEventThread(midlet, () -> full.paint(Image.createImage(240, 320).getGraphics()));
	}
}
