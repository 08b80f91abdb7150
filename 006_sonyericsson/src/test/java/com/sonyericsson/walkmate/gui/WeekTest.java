/*
 * Runs one MIDlet, started once for the class, through the week chart, the daily average, the
 * change of day and the store's limits. The tests share that MIDlet, its view and its store, and
 * the last one deletes the store.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.utils.DateUtils;

import emulator.Emulator;

public class WeekTest {
	private static MIDlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMate.jad", "--rms", "memory");
	}

	@Test
	public void chartShowsTodayTheWeekAndSwitchesBetweenHealthGoalAndAverage() throws Exception {
		final int[] d1 = Views.daysAgo(1);
		final int[] d2 = Views.daysAgo(2);
		// The steps are written between destroyApp and startApp, so the restarted view loads them.
		final Gui15 view = Views.restart(midlet, Gui15.class, () -> {
			Datastore store = new Datastore();
			store.setSteps(3000, d1[0], d1[1], d1[2]);
			store.setSteps(6000, d2[0], d2[1], d2[2]);
			store.setStepsForToday(1200);
			return true;
		});
		int today = DateUtils.getDayOfWeekToday();
		assertEquals(view + " " + java.util.Arrays.toString(view.stepsLastWeek) + view.dayOfWeek, 1200, view.stepsToday);
		// (today + 6) % 7 is yesterday's slot, e.g. Monday 0 gives Sunday 6; (today + 5) % 7 is
		// the day before.
		assertEquals(3000, view.stepsLastWeek[(today + 6) % 7]);
		assertEquals(6000, view.stepsLastWeek[(today + 5) % 7]);
		// 4500 is (3000 + 6000) / 2, with today's 1200 left out.
		assertEquals(4500, view.dailyAverage);
		assertEquals(6000, view.biggestNumberOfSteps);
		final boolean health = view.showHealth;
		// Waits up to 400 polls of 50 ms for the view to switch between health goal and average.
		Views.await(() -> view.showHealth != health);
		Views.onEventThread(midlet, () -> view.paint(Image.createImage(240, 320).getGraphics()));
	}

	@Test
	public void averageLeavesTodayOutAndDividesByTheDaysWithARecord() throws Exception {
		final Gui15 view = Views.shown(Gui15.class, null);
		final int[] average = new int[1];
		Views.onEventThread(midlet, () -> {
			// Slot 2 is today, so its 9999 is left out: 4000 plus 2000 is 6000, divided by the 3
			// days with a record gives 2000.
			view.stepsLastWeek = new int[] {0, 4000, 9999, 0, 2000, 0, 0};
			view.dayOfWeek = 2;
			view.daysWithStepsLastWeek = 3;
			average[0] = view.getDailyAverage();
		});
		assertEquals(2000, average[0]);
	}

	@Test
	public void newDaySavesTheOldDayUnderItsDateAndReloadsTheWeek() throws Exception {
		final Gui15 view = Views.shown(Gui15.class, null);
		final int[] yesterday = Views.daysAgo(1);
		Views.onEventThread(midlet, () -> {
			// With today's date moved back to yesterday's midnight, checkTimeAndDate sees a new
			// day.
			view.millisToday = Views.midnight(yesterday);
			view.stepsToday = 4321;
			view.checkTimeAndDate();
		});
		assertEquals(4321, new Datastore().getSteps(yesterday[0], yesterday[1], yesterday[2]));
		assertEquals(DateUtils.getMillisToday(), view.millisToday);
		assertEquals(new Datastore().getStepsForToday(), view.stepsToday);
		assertEquals(4321, view.stepsLastWeek[(DateUtils.getDayOfWeekToday() + 6) % 7]);
	}

	@Test
	public void storeKeepsOneRecordADayAndDropsTheWeekOldOnes() throws Exception {
		try {
			// Starts from an empty store so the record count below is exact; the exception only
			// means no store exists yet.
			RecordStore.deleteRecordStore("PEDWPMIDLET");
		} catch (RecordStoreException e) {
			// no store yet
		}
		Datastore store = new Datastore();
		for (int day = 1; day <= 7; day++) {
			store.setSteps(day * 100, 2020, 3, day);
		}
		// An eighth day pushes out the oldest, 1 March, which then reads -1.
		store.setSteps(800, 2020, 3, 8);
		// Writing a day that has a record replaces its steps, so the store still holds 7 records.
		store.setSteps(250, 2020, 3, 2);
		assertEquals(-1, store.getSteps(2020, 3, 1));
		assertEquals(250, store.getSteps(2020, 3, 2));
		assertEquals(800, store.getSteps(2020, 3, 8));
		RecordStore rs = RecordStore.openRecordStore("PEDWPMIDLET", false);
		assertEquals(7, rs.getNumRecords());
		rs.closeRecordStore();
	}
}
