/*
 * Marks the third dance unlocked by its collection state, views it from Collections, then shares
 * it by MMS. With no number the send fails and leaves the outbox empty. With a typed number the
 * outbox's first message must name that number and carry the dance's GIF byte for byte.
 */
package com.evdavel.avatar.logic;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.MMSUtil;

public class CollectionsTest {
	@Test
	public void anUnlockedDanceCanBeViewedAndSentByMmsToATypedNumberButNotToNone() throws Exception {
		File outbox = Files.createTempDirectory("outbox").toFile();
		// Set before start(), so sent messages land as files in this temporary folder, where the
		// test reads them back.
		System.setProperty("wireless.messaging.outbox", outbox.getPath());
		start();
		firstRunToMainMenu();
		RMS_Data.collection_state[2] = 1; // as a Hard game that scored over 30000 leaves it
		GameMenu menu = MainCanvas.gamemenu;
		keys(UP, FIRE); // Collections
		assertEquals(5, menu.Menu_Index);
		keys(RIGHT, FIRE); // Dance2 is locked
		assertEquals(5, menu.Menu_Index);
		keys(RIGHT, FIRE); // Dance3: its dance plays
		assertEquals(48, menu.Menu_Index);
		Thread.sleep(500);
		keys(RSK);
		assertEquals(5, menu.Menu_Index);
		assertEquals(2, menu.activeItem);

		keys(LSK, FIRE); // Share with no number: the phone refuses it, "Send Fail!"
		assertEquals(39, menu.Menu_Index);
		// sendEnd is awaited in both cases, whether the send failed or went through.
		waitFor(10000, () -> menu.sendEnd);
		assertFalse(MMSUtil.sendSuccess);
		assertEquals(0, outbox.list().length);
		keys(FIRE);
		assertEquals(5, menu.Menu_Index);

		keys(LSK); // Share: enter the number, '*' is '+', C deletes
		assertEquals(32, menu.Menu_Index);
		// '*' (42) gives '+', 48 to 57 are digits and -8 deletes: + 4 6 7 0 1 2 3 3, delete, 4
		// leaves +46701234.
		for (int key : new int[] { 42, 52, 54, 55, 48, 49, 50, 51, 51, -8, 52 }) {
			keys(key);
		}
		keys(FIRE);
		assertEquals(39, menu.Menu_Index);
		waitFor(10000, () -> menu.sendEnd);
		keys(FIRE);
		assertEquals(5, menu.Menu_Index);
		String message = new String(Files.readAllBytes(new File(outbox, "0001/message.txt").toPath()), "UTF-8");
		assertTrue(message, message.startsWith("To: mms://+46701234\nSubject: Gif Animation\nPart: 1-contentLocation image/gif id=id1\n"));
		assertArrayEquals(Files.readAllBytes(new File("src/main/resources/cici/dance3.gif").toPath()),
				Files.readAllBytes(new File(outbox, "0001/1-contentLocation").toPath()));
	}
}
