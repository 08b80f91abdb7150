/*
 * Starts the suite with a relaxed application class loader and a call log of 20 entries of type 1.
 * It then appends one entry of type 3, the type AlertCall counts as missed, and waits for the
 * suite's AlertCall to set hasMissCall. Because the suite's classes come from another loader, the
 * test reaches gameScreen, call_alert and hasMissCall by public-field reflection instead of by
 * casts.
 */
package com.evdavel.avatar.alert;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.evdavel.avatar.Phone;

import emulator.Emulator;

/**
 * The suite in MicroEmulator's own MIDlet class loader, as run.sh starts it: the stand-in of the call log makes its
 * calls by reflection, 20 at each check here.
 */
public class CallLogTest {
	@Test
	public void aMissedCallInALongCallLogIsCountedInTheClassLoaderOfRunSh() throws Exception {
		File calls = File.createTempFile("calls", ".txt");
		FileWriter out = new FileWriter(calls);
		for (int i = 0; i < 20; i++) {
			out.write("TYPE=1;NUMBER=+467012345" + (10 + i) + ";DATE=2026-12-17 09:00\n");
		}
		out.close();
		// The property is set before the start, so the log already holds the 20 entries when
		// AlertCall takes its first count.
		System.setProperty("pim.calls", calls.getPath());
		Emulator.start("com.evdavel.avatar.midlet.StandByModeMidlet", "src/main/jad/MusicGenie.jad", "--rms", "memory",
				"--appclassloader", "relaxed");
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return alert() != null;
			}
		}));
		// Different class loaders give different classes, so a cast to AlertCall here would fail;
		// hence the reflection below.
		assertNotSame(getClass().getClassLoader(), MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());

		// The entry is appended, not rewritten, so the missed count goes from 0 to 1 and run()
		// sets hasMissCall within the eight-second wait.
		out = new FileWriter(calls, true);
		out.write("TYPE=3;NUMBER=+46701234567;DATE=2026-12-17 10:00\n");
		out.close();
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return ((Boolean) field(alert(), "hasMissCall")).booleanValue();
			}
		}));
	}

	/** The suite's AlertCall, read through its own class loader. */
	static Object alert() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// This returns null until the MIDlet, its gameScreen and call_alert all exist, so waitFor
		// can poll from the moment of the start.
		Object screen = midlet == null ? null : field(midlet, "gameScreen");
		return screen == null ? null : field(screen, "call_alert");
	}

	static Object field(Object object, String name) {
		try {
			return object.getClass().getField(name).get(object);
		} catch (Exception e) {
			// A missing field or a null object reads as null, which keeps the polling checks false
			// instead of throwing.
			return null;
		}
	}
}
