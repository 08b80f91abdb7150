/*
 * Checks that the right soft key's command ends the plain variant and that the steps shown are
 * stored as today's.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertEquals;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sonyericsson.walkmate.model.datastore.Datastore;

import emulator.Emulator;

public class ExitTest {
	@Test
	public void rightSoftKeyEndsTheMidletAndSavesToday() throws Exception {
		final MIDlet midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMate.jad", "--rms", "memory");
		final Gui15 view = Views.shown(Gui15.class, null);
		// The steps are changed on the event thread, where the view reads them.
		Views.onEventThread(midlet, () -> view.stepsToday = 77);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(view.rskCommand, view);
		// Waits until the bridge no longer reports this MIDlet as current, which means it has
		// ended.
		Views.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		// A new Datastore reads the same in-memory record store, so it sees what the exit saved.
		assertEquals(77, new Datastore().getStepsForToday());
	}
}
