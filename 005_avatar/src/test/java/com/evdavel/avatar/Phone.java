package com.evdavel.avatar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.evdavel.avatar.midlet.StandByModeMidlet;

import emulator.Emulator;

/** Starts the stand-by suite on the headless emulator and works its keys and screen as a user does. */
public final class Phone {
	private Phone() {
	}

	/** Starts the suite with an empty record store. */
	public static StandByModeMidlet start() throws Exception {
		Emulator.start("com.evdavel.avatar.midlet.StandByModeMidlet", "src/main/jad/MusicGenie.jad", "--rms", "memory");
		// The emulator's launcher may still be the current MIDlet for a moment.
		waitFor(new Check() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() instanceof StandByModeMidlet && Emulator.current() != null;
			}
		});
		return (StandByModeMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the suite, opens the full screen from the widget and skips the first-launch tutorial. */
	public static StandByModeMidlet startInTheRoom() throws Exception {
		final StandByModeMidlet midlet = start();
		keys(-2);
		waitFor(new Check() {
			public boolean holds() {
				return midlet.gameScreen.gameScreen == 15;
			}
		});
		keys(-7);
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	/**
	 * Presses and releases each key, leaving the screen time for its frame after each (a soft key's frame shows the
	 * press for 400 ms).
	 */
	public static void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			display().keyPressed(code);
			Thread.sleep(100);
			display().keyReleased(code);
			Thread.sleep(600);
		}
	}

	/** The current screen as painted now, 240x320. */
	public static Image screen() {
		Image shot = Image.createImage(240, 320);
		Graphics g = shot.getGraphics();
		display().paint(g);
		return shot;
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** Waits up to eight seconds for the condition that the check tells. */
	public static boolean waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 160 && !check.holds(); i++) {
			Thread.sleep(50);
		}
		return check.holds();
	}

	public interface Check {
		boolean holds();
	}
}
