/*
 * Plays a recorded walk to the MIDlet and checks that counted steps reach the store when the view
 * is hidden and come back after a restart.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import com.sonyericsson.walkmate.model.datastore.Datastore;

import emulator.Emulator;

public class WalkingTest {
	@Test
	public void walkingSampleCountsStepsThatAreSavedWhenHiddenAndKeptOverARestart() throws Exception {
		// Set before start, so the acceleration sensor reads this sample file.
		System.setProperty("sensor.acceleration", "walking.txt");
		MIDlet midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMate.jad", "--rms", "memory");
		final Gui15 view = Views.shown(Gui15.class, null);
		Views.await(() -> view.stepsToday >= 10);

		// Showing another screen hides the view, which should then save its count.
		Display.getDisplay(midlet).setCurrent(new Form("other"));
		Views.await(() -> view.stepsLastSave >= 10);
		assertTrue(new Datastore().getStepsForToday() >= view.stepsLastSave);

		final int[] saved = new int[1];
		// The condition only records the stored count between destroyApp and startApp; restart
		// ignores its result.
		Gui15 again = Views.restart(midlet, Gui15.class, () -> (saved[0] = new Datastore().getStepsForToday()) > 0);
		assertTrue(saved[0] >= view.stepsLastSave);
		assertTrue(again.stepsToday >= saved[0]);
	}
}
