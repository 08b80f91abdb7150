package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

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
}
