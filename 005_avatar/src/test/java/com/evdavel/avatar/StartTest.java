package com.evdavel.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.evdavel.avatar.cavas.GameScreen;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;

import emulator.Emulator;

public class StartTest {
	@Test
	public void widgetOpensTheFullScreenAndTheFirstLaunchChoiceLeadsToTheRoom() throws Exception {
		final StandByModeMidlet midlet = Phone.start();
		Displayable idle = Emulator.current();
		// first launch: the welcome widget (210x148, centred on the 240x320 idle screen)
		assertEquals(0xffe0a0, Phone.pixel(Phone.screen(), 120, 160));

		Phone.keys(-2);
		assertSame(midlet.gameScreen, Emulator.current());
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return midlet.gameScreen.gameScreen == 15;
			}
		}));
		// tutorial, Next; genie choice: down to Kerry, Select
		Phone.keys(-5, -2, -5);
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return midlet.gameScreen.gameScreen == GameScreen.ROOM_SCREEN;
			}
		}));
		assertEquals(1, Share_StandBy_Data.avatarId);

		// back on the idle screen, the widget shows the genie (its placeholder sprite is a block over the widget's
		// plain background)
		Display.getDisplay(midlet).setCurrent(idle);
		Thread.sleep(300);
		Image widget = Phone.screen();
		assertEquals(0xfff5cc, Phone.pixel(widget, 20, 90));
		assertTrue(Phone.pixel(widget, 120, 190) != 0xfff5cc);

		// the record is saved and read back
		String record = new String(RecordStore.openRecordStore("MGENIE_DATA5", false).getRecord(1));
		assertTrue(record, record.startsWith("20~20~20~0~0~0~0~0~0~0~0~0~1~1~11~0~0~11~0~0~11~0~0~1~1~1~1~1~0~0~"));
		assertTrue(record, record.endsWith("~2.6.0~"));
		RMS_Data.avatarId = 0;
		RMS_Data.firstLaunch = 0;
		Field instance = RMS_Data.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RMS_Data.getInstance(GameScreen.VERSION);
		assertEquals(1, RMS_Data.avatarId);
		assertEquals(1, RMS_Data.firstLaunch);

		// exit: the loop stops
		GameScreen screen = midlet.gameScreen;
		midlet.destroyApp(true);
		assertFalse(screen.isRun);
	}
}
