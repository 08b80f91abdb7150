/*
 * Writes files for the music player, the accelerometer and the key lock before the suite starts in
 * the room, then waits for the genie's reactions to each. All three sample files are written once
 * in start, so the sensor tests share one timeline that runs from the start of the suite. Each
 * sensor test only waits, within Phone.waitFor's eight seconds, for its moment to come.
 */
package com.evdavel.avatar.cavas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.Phone;
import com.evdavel.avatar.object.Avatar;

/** The genie on the room screen answers the phone's music player, a shake, a tilt and the key lock. */
public class ReactionTest {
	static GameScreen screen;
	static File music;

	@BeforeClass
	public static void start() throws Exception {
		music = File.createTempFile("mediaplayer", ".txt");
		System.setProperty("mediaplayer.events", music.getPath());
		// still for half a second, a shake, still again, then tilted to the right for a second
		StringBuffer samples = new StringBuffer();
		for (int i = 0; i < 40; i++) {
			samples.append(i == 10 ? "1500 1000 1000\n" : i >= 20 ? "800 0 1000\n" : "0 0 1000\n");
		}
		System.setProperty("sensor.acceleration", write("acceleration", samples.toString()));
		// the keypad unlocked for three seconds, then locked for two
		samples = new StringBuffer();
		for (int i = 0; i < 100; i++) {
			// MainCanvas treats key_lock_value 1 as locked and clears isFocus; when the value is
			// no longer 1, focus returns and b_key_unlock is set.
			samples.append(i < 60 ? "0\n" : "1\n");
		}
		System.setProperty("sensor.keylock_changed", write("keylock", samples.toString()));
		screen = Phone.startInTheRoom().gameScreen;
	}

	static String write(String name, String text) throws Exception {
		File file = File.createTempFile(name, ".txt");
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
		return file.getPath();
	}

	@Test
	public void theGenieSwingsWhileTheMusicPlays() throws Exception {
		FileWriter player = new FileWriter(music, true);
		// The writer is flushed but kept open, so the later "6" is appended after "1" in the same
		// file.
		player.write("1\n");
		player.flush();
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return Avatar.listenMusic && screen.spx_music != null;
			}
		}));
		player.write("6\n");
		player.close();
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return !Avatar.listenMusic;
			}
		}));
	}

	@Test
	public void aShakeMakesTheGenieDizzyAndATiltMakesItReel() throws Exception {
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return screen.dizzy;
			}
		}));
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return GameScreen.avatar.tiltLeft;
			}
		}));
	}

	@Test
	public void theLockedKeypadShowsThePassiveViewAndTheUnlockAGreeting() throws Exception {
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return !MainCanvas.isFocus;
			}
		}));
		// This is cleared after the lock, so only a greeting from the following unlock lets the
		// second wait pass.
		GameScreen.avatar.isGreeting = false;
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return MainCanvas.isFocus && GameScreen.avatar.isGreeting;
			}
		}));
	}
}
