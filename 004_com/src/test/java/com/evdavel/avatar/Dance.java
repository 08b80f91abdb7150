package com.evdavel.avatar;

import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import com.evdavel.avatar.cavas.MainCanvas;

import emulator.Emulator;

/** Test helper: runs the dance suite headless and presses the phone's keys on its canvas. */
public final class Dance {
	public static final int FIRE = -5, LSK = -6, RSK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the MIDlet with its record stores in memory; returns once its menu runs. */
	public static MainCanvas start(String... more) throws Exception {
		String[] args = new String[more.length + 2];
		args[0] = "--rms";
		args[1] = "memory";
		System.arraycopy(more, 0, args, 2, more.length);
		Emulator.start("com.evdavel.avatar.midlet.DanceModeMidlet", "src/main/jad/DanceMusicGenie.jad", args);
		waitFor(5000, () -> MainCanvas.gamemenu != null);
		return MainCanvas.main;
	}

	/** Presses the keys one after another, as the phone does, a few game ticks apart. */
	public static void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			MainCanvas.main.keyPressed(code);
			Thread.sleep(120);
		}
	}

	public static void waitFor(long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static void waitState(int state) throws Exception {
		waitFor(5000, () -> MainCanvas.gamemenu.Menu_Index == state);
	}

	/** The one record of a record store, as text (DANCE_DATA1 and SHARE_DANCE_DATA are written with writeUTF). */
	public static String record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			return new String(rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId()), "UTF-8");
		} finally {
			rs.closeRecordStore();
		}
	}

	/** From the first start: the language, the logo and the 14 tutorial pages, to the main menu. */
	public static void firstRunToMainMenu() throws Exception {
		waitState(34);
		keys(FIRE);
		waitState(37);
		for (int i = 0; i < 14; i++) {
			keys(FIRE);
		}
		waitState(0);
	}
}
