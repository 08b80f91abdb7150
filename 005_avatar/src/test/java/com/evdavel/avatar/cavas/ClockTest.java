/*
 * Calls GameScreen's clock and date methods directly on a suite left on its idle widget, resetting
 * the care records before each hour. The tests check which needs, sleep and holiday each time
 * brings. A last test checks that an unsupported locale falls back to English.
 */
package com.evdavel.avatar.cavas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.Phone;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.Language;

/** The needs and holidays that the clock and the date bring; the full screen stays closed, so no logic runs between. */
public class ClockTest {
	static GameScreen screen;

	@BeforeClass
	public static void start() throws Exception {
		// Phone.start stops at the widget; MainCanvas runs fullScreenLogic only while the canvas
		// is shown, so needs change only through the calls below.
		screen = Phone.start().gameScreen;
	}

	/** The needs that the hour (0-11 and AM/PM, as Calendar gives them) brings to a genie cared for so far today. */
	static String needs(int hour, int amPm) {
		// New zeroed arrays for all three genies, so earlier calls leave no trace in the hour
		// being checked.
		for (int i = 0; i < 3; i++) {
			RMS_Data.care_status[i] = new int[6];
			RMS_Data.hungry_status[i] = new int[2];
		}
		GameScreen.avatar.isHungry = GameScreen.avatar.isBoring = GameScreen.avatar.isTired = false;
		// Both calls take the hour as 0-11 with amPm 0 for morning and 1 for afternoon, so
		// needs(6, 1) is 18:00.
		screen.needCare(hour, amPm);
		screen.isSleep(hour, amPm);
		return (GameScreen.avatar.isHungry ? "hungry" : "") + (GameScreen.avatar.isBoring ? "bored" : "")
				+ (GameScreen.avatar.isTired ? "tired" : "") + (GameScreen.avatar.isSleep ? "asleep" : "");
	}

	@Test
	public void needsFollowTheClockAtTheBoundaryHours() {
		// The boundaries traced: 05:00 asleep, 07:00 nothing, 08:00-11:00 hungry, 12:00-13:00
		// bored, 14:00 nothing, 15:00-16:00 tired, 17:00 nothing, 18:00-19:00 hungry, 22:00
		// nothing, 23:00 asleep.
		assertEquals("asleep", needs(5, 0));
		assertEquals("", needs(7, 0));
		assertEquals("hungry", needs(8, 0));
		assertEquals("hungry", needs(11, 0));
		assertEquals("bored", needs(0, 1));
		assertEquals("bored", needs(1, 1));
		assertEquals("", needs(2, 1));
		assertEquals("tired", needs(3, 1));
		assertEquals("tired", needs(4, 1));
		assertEquals("", needs(5, 1));
		assertEquals("hungry", needs(6, 1));
		assertEquals("hungry", needs(7, 1));
		assertEquals("", needs(10, 1));
		assertEquals("asleep", needs(11, 1));
	}

	@Test
	public void hungerComesOnlyOncePerMealTime() {
		// The 09:00 meal time is counted here. With isHungry cleared, 10:00 brings no second
		// hunger, while 18:00 does, and care_status[id][0] then holds 2.
		needs(9, 0);
		GameScreen.avatar.isHungry = false;
		screen.needCare(10, 0);
		assertFalse(GameScreen.avatar.isHungry);
		screen.needCare(6, 1);
		assertTrue(GameScreen.avatar.isHungry);
		assertEquals(2, RMS_Data.care_status[GameScreen.avatar.id][0]);
	}

	@Test
	public void holidaysFollowTheDateAndShowInTheWidget() {
		needs(9, 1);
		// Months are given from 1, so 12 is December.
		screen.isSpecialDay(2026, 12, 24);
		assertEquals(GameScreen.CHRISTMAS_EVE_ID, screen.specialDayId);
		screen.calcWidgetRes();
		assertEquals(Language.WIDGET_CHRISTMAS_EVE_TEXT, screen.widgetText);
		screen.isSpecialDay(2026, 12, 25);
		assertEquals(GameScreen.CHRISTMAS_ID, screen.specialDayId);
		// This holiday depends on the year as well as the day.
		screen.isSpecialDay(2026, 2, 17);
		assertEquals(GameScreen.CHINESE_NEW_YEAR_ID, screen.specialDayId);
		screen.isSpecialDay(2026, 10, 31);
		assertEquals(GameScreen.HALLOWEEN_ID, screen.specialDayId);
		screen.isSpecialDay(2026, 12, 17);
		assertFalse(screen.isSpecialDay);
	}

	@Test
	public void aLocaleWithoutBundleGetsTheEnglishOne() {
		// This sets a JVM-wide system property, so the locale stays fr-CA for any later test in
		// the same run.
		System.setProperty("microedition.locale", "fr-CA");
		assertTrue(screen.language.checkAndLoadLocale(null));
		assertEquals("Tutorial", Language.TITLE_TUTORIAL);
		assertEquals("en", Language._locale);
	}
}
