/*
 * Checks main-menu navigation from a first start: FIRE opens the selected entry, the right soft
 * key returns to state 0, DOWN moves on, and two right soft key presses end the run.
 */
package com.evdavel.avatar;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.evdavel.avatar.cavas.MainCanvas;

public class MainMenuTest {
	@Test
	public void upDownAndFireOpenEachEntryAndTheRightSoftKeyExits() throws Exception {
		start();
		firstRunToMainMenu();
		int[] entries = { 7, 2, 3, 5 }; // Start (players), Settings, Help, Collections
		for (int i = 0; i < entries.length; i++) {
			keys(FIRE);
			assertEquals(entries[i], MainCanvas.gamemenu.Menu_Index);
			keys(RSK);
			assertEquals(0, MainCanvas.gamemenu.Menu_Index);
			keys(DOWN);
		}
		// Two UP presses land on Help.
		keys(UP, UP, FIRE);
		assertEquals(3, MainCanvas.gamemenu.Menu_Index);
		keys(RSK, RSK);
		assertFalse(MainCanvas.isRun);
	}
}
