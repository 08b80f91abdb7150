package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import com.sonyericsson.walkmate.utils.DateUtils;

import emulator.Emulator;

/** Test helper: waits on the running Walk Mate and reaches its screens. */
final class Views {
	interface Condition {
		boolean holds() throws Exception;
	}

	static void await(Condition condition) throws Exception {
		for (int i = 0; i < 400 && !condition.holds(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.holds());
	}

	/** The screen of that type that is shown once the one given is not. */
	static <T> T shown(final Class<T> type, final Object old) throws Exception {
		await(() -> type.isInstance(Emulator.current()) && Emulator.current() != old);
		return type.cast(Emulator.current());
	}

	/** Runs the code on the display's event thread, as the screens' own callbacks run, and waits for it. */
	static void onEventThread(MIDlet midlet, final Runnable code) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			code.run();
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/**
	 * Calls the MIDlet's destroyApp, runs the code, and calls its startApp again; returns the main
	 * screen it then shows. (MicroEmulator's own destroy ends the MIDlet for good.)
	 */
	static <T> T restart(MIDlet midlet, Class<T> type, Condition between) throws Exception {
		Object old = Emulator.current();
		Method destroy = MIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
		Method start = MIDlet.class.getDeclaredMethod("startApp");
		destroy.setAccessible(true);
		start.setAccessible(true);
		destroy.invoke(midlet, true);
		between.holds();
		start.invoke(midlet);
		return shown(type, old);
	}

	/** {year, month, day} of the day that many days before today. */
	static int[] daysAgo(int days) {
		return DateUtils.convertMillisToDate(DateUtils.getMillisToday() - days * 86400000L + 43200000L);
	}

	static long midnight(int[] date) {
		return DateUtils.convertDateToMillis((short) date[0], (byte) date[1], (byte) date[2]);
	}

	/** Chooses the command of that label on the screen shown, as a soft key or menu does, once it is there. */
	static void press(MIDlet midlet, final String label) throws Exception {
		press(midlet, label, () -> true);
	}

	/** As press, and the display's event thread then waits until the condition holds, as a busy one would. */
	static void press(MIDlet midlet, final String label, final Condition held) throws Exception {
		final DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		final Command[] command = new Command[1];
		final Displayable[] screen = new Displayable[1];
		await(() -> {
			screen[0] = access.getCurrent();
			for (Object ui : access.getCurrentUI().getCommandsUI()) {
				if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
					command[0] = ((CommandUI) ui).getCommand();
					return true;
				}
			}
			return false;
		});
		onEventThread(midlet, () -> {
			access.commandAction(command[0], screen[0]);
			try {
				await(held);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Types the text into the text box shown and submits it with OK. */
	static void type(MIDlet midlet, final String text) throws Exception {
		final TextBox box = shown(TextBox.class, null);
		onEventThread(midlet, () -> box.setString(text));
		press(midlet, "OK");
	}

	/** Paints the screen shown, as the display does. */
	static void paint(MIDlet midlet) throws InterruptedException {
		final DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		onEventThread(midlet, () -> access.paint(Image.createImage(240, 320).getGraphics()));
	}
}
