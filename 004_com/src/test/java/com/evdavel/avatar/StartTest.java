/*
 * Drives a first start by keys. It passes the language menu (34), the logo (36) and a tutorial
 * (37) that holds for 13 presses and leaves on the 14th, reaches the main menu (0) and checks the
 * saved record. It then clears the stored-data singleton and its static fields, so a new GameMenu
 * reads the store again and goes from the logo straight to the main menu.
 */
package com.evdavel.avatar;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.Language;

public class StartTest {
	@Test
	public void firstRunChoosesLanguageThenLogoAndTutorialToTheMainMenuAndTheNextRunSkipsThem() throws Exception {
		MainCanvas canvas = start();
		assertEquals(34, MainCanvas.gamemenu.Menu_Index);
		keys(FIRE);
		assertEquals(36, MainCanvas.gamemenu.Menu_Index);
		assertEquals("Start", Language.MENU_MAIN[0]);
		waitState(37);
		for (int i = 0; i < 13; i++) {
			keys(FIRE);
			assertEquals(37, MainCanvas.gamemenu.Menu_Index);
		}
		keys(FIRE);
		waitState(0);
		String record = record("DANCE_DATA1");
		// version ~ recordfish ~ tutorial ~ language ~ ...
		assertTrue(record, record.contains("1.1.1~0~0~0~"));

		// The next start reads the store again: the logo, then straight to the main menu.
		Field instance = RMS_Data.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RMS_Data.lanuage = -1;
		RMS_Data.tutorial = -1;
		MainCanvas.gamemenu = new GameMenu(canvas);
		assertEquals(36, MainCanvas.gamemenu.Menu_Index);
		waitState(0);
	}
}
