package com.evdavel.avatar;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.rms.RMS_Data;

public class SettingsAndHelpTest {
	@BeforeClass
	public static void toMainMenu() throws Exception {
		start();
		firstRunToMainMenu();
	}

	@Test
	public void settingsStoreAccelerometerAndSoundInvertedAndReopenOnTheStoredValue() throws Exception {
		GameMenu menu = MainCanvas.gamemenu;
		menu.setState(2);
		keys(FIRE, DOWN, FIRE); // Accelerometer: Off
		assertEquals(2, menu.Menu_Index);
		keys(DOWN, FIRE, DOWN, FIRE); // Sound: Off
		// version ~ recordfish ~ tutorial ~ language ~ sound ~ accelerometer ~ (0 is on)
		assertTrue(record("DANCE_DATA1"), record("DANCE_DATA1").contains("1.1.1~0~0~0~1~1~"));
		assertEquals(1, RMS_Data.soundOn);
		keys(FIRE, UP, FIRE); // Sound opens on Off; back to On
		keys(UP, FIRE, FIRE); // Accelerometer opens on Off and stays Off
		assertTrue(record("DANCE_DATA1"), record("DANCE_DATA1").contains("1.1.1~0~0~0~0~1~"));
		keys(RSK);
		assertEquals(0, menu.Menu_Index);
	}

	@Test
	public void helpPagesGoForwardWithFireBackWithTheLeftSoftKeyAndTheLastFireEnds() throws Exception {
		GameMenu menu = MainCanvas.gamemenu;
		menu.setState(3);
		keys(FIRE, FIRE);
		assertEquals(2, menu.activeItem);
		keys(LSK);
		assertEquals(1, menu.activeItem);
		for (int i = 1; i < 13; i++) {
			keys(FIRE);
		}
		assertEquals(13, menu.activeItem);
		keys(RSK); // no way back from the last page but Done
		assertEquals(3, menu.Menu_Index);
		keys(FIRE);
		assertEquals(0, menu.Menu_Index);
	}
}
