/*
 * Checks that the date helpers number Monday 0 and Sunday 6 and put a day's bounds at its own
 * midnight.
 */
package com.sonyericsson.walkmate.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {
	@Test
	public void weekStartsOnMondayAndEndsOnSunday() {
		// 1 January 2024 was a Monday, 7 January a Sunday.
		assertEquals(0, DateUtils.convertMillisToDayOfWeek(DateUtils.convertDateToMillis((short) 2024, (byte) 1, (byte) 1)));
		assertEquals(6, DateUtils.convertMillisToDayOfWeek(DateUtils.convertDateToMillis((short) 2024, (byte) 1, (byte) 7)));
	}

	@Test
	public void dayRunsFromItsMidnightToTheNext() {
		long midnight = DateUtils.convertDateToMillis((short) 2024, (byte) 3, (byte) 1);
		assertArrayEquals(new int[] {2024, 3, 1}, DateUtils.convertMillisToDate(midnight));
		// One millisecond before 1 March 2024 falls on 29 February, as 2024 is a leap year.
		assertArrayEquals(new int[] {2024, 2, 29}, DateUtils.convertMillisToDate(midnight - 1));
		long today = DateUtils.getMillisToday();
		long now = DateUtils.getMillisNow();
		// Today's midnight is never after now, and at most a day plus an hour before it.
		assertTrue(today <= now && now - today < 86400000L + 3600000L);
		assertArrayEquals(DateUtils.convertMillisToDate(now), DateUtils.convertMillisToDate(today));
	}
}
