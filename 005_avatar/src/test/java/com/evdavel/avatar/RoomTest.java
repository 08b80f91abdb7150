/*
 * Drives the room screen through real key presses on an emulator started once for the class, then
 * checks one word-wrapping case of the scroll-text pagination.
 */
package com.evdavel.avatar;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.cavas.GameScreen;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.tools.ScrollTextUtil;

public class RoomTest {
	static StandByModeMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		// Both tests share this suite, which startInTheRoom has already taken past the widget and
		// the first-launch screen 15.
		midlet = Phone.startInTheRoom();
	}

	@Test
	public void roomKeysMoveTheHighlightAndOpenTheOptions() throws Exception {
		GameScreen screen = midlet.gameScreen;
		assertEquals(GameScreen.ROOM_SCREEN, screen.gameScreen);
		assertEquals(1, GameScreen.light_type);
		// Keys are -2 for down and -4 for right, as MainCanvas.getKeyBit maps them; Phone.keys
		// spends 700 ms on each key so the key has its frame.
		Phone.keys(-2, -4);
		assertEquals(2, GameScreen.light_type);
		assertEquals(1, screen.activeItem);
		Phone.keys(-1);
		assertEquals(1, GameScreen.light_type);
		Phone.keys(-6);
		assertEquals(GameScreen.OPTION_SCREEN, screen.gameScreen);
		Phone.keys(-2, -7);
		assertEquals(GameScreen.ROOM_SCREEN, screen.gameScreen);
	}

	@Test
	public void aLongWordAfterAWrapGetsALineOfItsOwn() {
		Font f = Font.getDefaultFont();
		// The width fits "Tap the" with one pixel to spare, so the long word cannot join the first
		// line and must stand alone at index 1.
		Vector lines = ScrollTextUtil.pagination(f, "Tap the Congratulations genie", f.stringWidth("Tap the") + 1);
		assertEquals("Congratulations", lines.elementAt(1));
	}
}
