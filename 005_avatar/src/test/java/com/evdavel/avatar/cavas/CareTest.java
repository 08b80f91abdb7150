/*
 * Exercises the room's care keys, tricks, options, outfit shop, launches and reminders on one
 * running suite. Before each test the room is shown again, the three needs are cleared and every
 * genie holds 20 coins with no feed or earned coins. Each test presses keys through Phone and then
 * reads GameScreen, Avatar, RMS_Data and Share_StandBy_Data fields directly.
 */
package com.evdavel.avatar.cavas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.Phone;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;

import emulator.Emulator;

/** The room's jobs on the running suite, at 21:00 on the genie's clock, when it needs nothing. */
public class CareTest {
	static StandByModeMidlet midlet;
	static GameScreen screen;
	static Avatar genie;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phone.startInTheRoom();
		screen = midlet.gameScreen;
		// This picks a whole-hour GMT offset in -12..+11 that makes the local hour 21. For
		// example, at UTC hour 5 it gives (21-5+36)%24-12 = 4-12 = -8, and 5-8 = -3 is 21. The +36
		// keeps the operand of % positive.
		int offset = (21 - (int) (System.currentTimeMillis() / 3600000 % 24) + 36) % 24 - 12;
		screen.timeZone = TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset));
		genie = GameScreen.avatar;
		// The full-screen logic runs only every tenth 50 ms frame, so this gives it a few runs
		// under the new zone.
		Thread.sleep(1500);
	}

	@Before
	public void inTheRoom() throws Exception {
		// This puts the room back after a test that left the options or the outfit screen open.
		screen.gotoGameScreen(GameScreen.ROOM_SCREEN);
		genie.isHungry = genie.isBoring = genie.isTired = false;
		for (int i = 0; i < 3; i++) {
			RMS_Data.money[i] = 20;
			RMS_Data.feed_money[i] = RMS_Data.add_money[i] = RMS_Data.add_money_state[i] = 0;
		}
		// Lets at least one run of the full-screen logic pass, so the cleared needs and coins are
		// in place before the first key.
		Thread.sleep(1200);
	}

	@Test
	public void careKeysFeedCheerAndExercise() throws Exception {
		int id = genie.id;
		genie.isHungry = true;
		// '1' is the keycode of the 1 key. A meal costs 3 coins, 20 to 17, and the shared record
		// shows the 3 spent.
		Phone.keys('1');
		assertTrue(genie.isFeeding);
		assertFalse(genie.isHungry);
		assertEquals(17, RMS_Data.money[id]);
		assertEquals(3, Share_StandBy_Data.money[id]);

		// not hungry: a pop-up, no food
		Phone.keys('1');
		assertTrue(screen.b_care_pop && screen.notHungry);
		assertEquals(17, RMS_Data.money[id]);
		// Gives the pop-up time to go before the next press.
		Thread.sleep(1200);

		// no coins left: a pop-up, no food
		genie.isHungry = true;
		// Two coins are fewer than the 3 a meal costs, so the press only shows the pop-up and the
		// genie stays hungry.
		RMS_Data.money[id] = 2;
		Phone.keys('1');
		assertTrue(screen.b_care_pop && screen.key1_press);
		assertTrue(genie.isHungry);
		Thread.sleep(1200);

		genie.isHungry = false;
		genie.isBoring = true;
		Phone.keys('2');
		assertTrue(genie.isCheering);
		assertFalse(genie.isBoring);

		genie.isTired = true;
		Phone.keys('3');
		assertTrue(genie.isExercising);
		assertFalse(genie.isTired);
	}

	@Test
	public void theFirstTrickOfTheDayPaysThreeCoins() throws Exception {
		int id = genie.id;
		// With add_money_state at 0 the first trick adds 3 coins, 20 to 23, and sets the state to
		// 1. The second trick, on key 7, then adds none.
		Phone.keys('4');
		assertTrue(genie.playActionKey4);
		assertEquals(23, RMS_Data.money[id]);
		assertEquals(1, RMS_Data.add_money_state[id]);
		Thread.sleep(1500);
		Phone.keys('7');
		assertTrue(genie.playActionKey7);
		assertEquals(23, RMS_Data.money[id]);
		Thread.sleep(1500);

		// no trick while a need waits
		genie.isHungry = true;
		Phone.keys('9');
		assertFalse(genie.playActionKey9);
		assertTrue(screen.b_care_pop);
	}

	@Test
	public void optionsChangeTheGenieAndShowTheAccount() throws Exception {
		// The id wraps among the three genies, so 2 is followed by 0.
		int next = (genie.id + 1) % 3;
		Phone.keys(-6, -2, -5, -4, -5);
		assertEquals(next, genie.id);
		assertEquals(next, RMS_Data.avatarId);
		assertEquals(next, Share_StandBy_Data.avatarId);
		assertEquals(GameScreen.OPTION_SCREEN, screen.gameScreen);
		// Three presses of Down and a Select reach the account screen. Two right soft keys then
		// lead back through the options to the room.
		Phone.keys(-2, -2, -2, -5);
		assertEquals(GameScreen.ACCOUNT_SCREEN, screen.gameScreen);
		Phone.keys(-7, -7);
		assertEquals(GameScreen.ROOM_SCREEN, screen.gameScreen);
	}

	@Test
	public void danceCoinsBuyAnOutfitToWearAndTooFewBuyNothing() throws Exception {
		int id = genie.id;
		// the dance suite's record: 600 coins earned by each genie
		byte[] record = "0~600~600~600~0~0~0~0~0~0~0~0~0~".getBytes();
		// The store is opened with create set, so the record is added even on a fresh run.
		// Entering the outfit screen adds this genie's 600 dance coins to its 20, giving 620.
		RecordStore store = RecordStore.openRecordStore("SHARE_DANCE_DATA", true);
		store.addRecord(record, 0, record.length);
		store.closeRecordStore();

		Phone.keys(-6, -2, -2, -5);
		assertEquals(GameScreen.CHANGE_OUTFIT_SCREEN, screen.gameScreen);
		assertEquals(620, RMS_Data.money[id]);
		// summer, 500: Buy, Yes; then Select wears it
		Phone.keys(-2, -5, -5);
		// Status 10 marks an outfit as bought and 11 as worn. Buying leaves 620-500 = 120, and the
		// shared record shows the 500 spent. Wearing it sets the first outfit back to 10 and
		// outfitId to id*10+1.
		assertEquals(10, RMS_Data.outfitStatus[id][1]);
		assertEquals(120, RMS_Data.money[id]);
		assertEquals(500, Share_StandBy_Data.money[id]);
		Phone.keys(-5);
		assertEquals(11, RMS_Data.outfitStatus[id][1]);
		assertEquals(10, RMS_Data.outfitStatus[id][0]);
		assertEquals(id * 10 + 1, genie.outfitId);
		assertEquals(GameScreen.OPTION_SCREEN, screen.gameScreen);

		// winter, 1000: more than the 120 left; the pop-up says so and nothing is bought
		Phone.keys(-5, -2, -5, -5);
		assertEquals(GameScreen.CHANGE_OUTFIT_SCREEN, screen.gameScreen);
		assertEquals(0, RMS_Data.outfitStatus[id][2]);
		assertEquals(120, RMS_Data.money[id]);
	}

	/**
	 * Waits for the Form that is current while a launch is shown, takes the text of its first
	 * item, then waits until the game screen is current again so the next keys reach it.
	 */
	static String launched() throws InterruptedException {
		Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return Emulator.current() instanceof Form;
			}
		});
		String note = ((StringItem) ((Form) Emulator.current()).get(0)).getText();
		Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return Emulator.current() == screen;
			}
		});
		// Gives the returned screen a few frames before more keys.
		Thread.sleep(300);
		return note;
	}

	@Test
	public void theDanceGameAndTheShortcutsAreLaunched() throws Exception {
		GameScreen.light_type = 1;
		Phone.keys(-5);
		assertTrue(launched().startsWith("id=com.evdavel.avatar.midlet.DanceModeMidlet action=send"));
		// Down, three presses of Right and a Select move to item 3, whose launch the next check
		// expects to be the calendar.
		Phone.keys(-2, -4, -4, -4, -5);
		assertTrue(launched().startsWith("id=com.sonyericsson.calendar.general action=execute"));
		// back from the calendar with its icon still highlighted, and Back works again
		assertEquals(2, GameScreen.light_type);
		assertEquals(3, screen.activeItem);
		assertFalse(screen.b_launch_shortcut);
	}

	@Test
	public void remindersOpenTheirApplications() throws Exception {
		// a text message arrives
		FileWriter message = new FileWriter(new File(System.getProperty("user.home"), "inbox/" + System.currentTimeMillis() + ".txt"));
		message.write("+46701234567\nHi\n");
		message.close();
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				// In these checks rem_id[2] is 1 for a message, 0 for a missed call and 2 for an
				// appointment, the same ids that AlertMessage and AlertCall pass to pushNewEvent.
				return screen.message_alert.hasNewMessage && GameScreen.rem_id[2] == 1;
			}
		}));
		assertEquals(1, screen.message_alert.number);
		Thread.sleep(600);
		Phone.keys(-5);
		assertTrue(launched().startsWith("id=com.sonyericsson.messaging.inbox action=execute"));

		// a call is missed
		File calls = File.createTempFile("calls", ".txt");
		write(calls, "TYPE=3;NUMBER=+46701234567;DATE=2026-01-01 10:00\n");
		System.setProperty("pim.calls", calls.getPath());
		// run() is called directly instead of waiting for the five-second timer; a rise in the
		// missed count sets hasMissCall and pushes event 0.
		screen.call_alert.run();
		assertEquals(0, GameScreen.rem_id[2]);
		assertEquals(0, GameScreen.light_type);
		Thread.sleep(600);
		Phone.keys(-5);
		assertTrue(launched().startsWith("id=native-phonebookui-calllist action=open_missed"));
		// Opening the call list clears hasMissCall, so the next run() restarts numMissedCall from
		// zero.
		assertFalse(screen.call_alert.hasMissCall);

		// an appointment is due, then another one
		File events = File.createTempFile("events", ".txt");
		System.setProperty("pim.events", events.getPath());
		write(events, event("a1"));
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return GameScreen.rem_id[2] == 2;
			}
		}));
		Phone.keys(-5);
		assertTrue(launched().contains("url=appointment:a1"));
		// a1 is still due, yet the reminder that is opened next names a2.
		write(events, event("a1") + event("a2"));
		assertTrue(Phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return GameScreen.rem_id[2] == 2;
			}
		}));
		Phone.keys(-5);
		assertTrue(launched().contains("url=appointment:a2"));
	}

	/**
	 * The event spans 600000 ms, ten minutes, on each side of now, so it is due while the test
	 * runs.
	 */
	static String event(String uid) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		return "START=" + f.format(new Date(now - 600000)) + ";END=" + f.format(new Date(now + 600000)) + ";UID=" + uid
				+ "\n";
	}

	static void write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}
