/*
 * Writes three test songs: 65 s and 12 s with an SMFMF block on c:, and 70 s plain on e:. It goes
 * once to the music list (state 26), then adds, removes and updates entries through the file
 * browser (state 9) and GameMenu. Entries read "folder&name#" plus ten '>'-separated numbers. The
 * first number is 1 for the songs written with SMFMF and 0 for the plain one, and the second is
 * the best record. The tests share one started game, so each sets the state it needs.
 */
package com.evdavel.avatar.logic;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.TestSong;
import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;

import emulator.Emulator;

public class MusicListTest {
	@BeforeClass
	public static void toTheMusicList() throws Exception {
		start();
		TestSong.write(new File(Emulator.root("c:"), "music/Long enough.mp3"), 65, true);
		TestSong.write(new File(Emulator.root("c:"), "music/Too short.mp3"), 12, true);
		TestSong.write(new File(Emulator.root("e:"), "Card song.mp3"), 70, false);
		firstRunToMainMenu();
		keys(FIRE, FIRE, FIRE); // Start, 1 Player, Easy
		waitState(26);
	}

	/** In the file browser, moves down to that entry and presses FIRE on it. */
	static void pick(String entry) throws Exception {
		GameMenu m = MainCanvas.gamemenu;
		waitFor(5000, () -> m.Menu_Index == 9 && m.m_dirName != null && m.m_dirName.contains(entry));
		// At the root the names are read one place past activeItem; at most ten DOWN presses are
		// made before FIRE.
		for (int i = 0; i < 10 && !entry.equals(m.m_dirName.elementAt(m.activeItem + (m.isRoot ? 1 : 0))); i++) {
			keys(DOWN);
		}
		keys(FIRE);
	}

	@Test
	public void browsingThePhoneAndTheCardMarksSongsOfTheRightLengthAndAddsThem() throws Exception {
		GameMenu m = MainCanvas.gamemenu;
		m.setState(26);
		m.activeItem = 0;
		keys(FIRE); // ADD NEW: the phone's root, c:/
		pick("music/");
		// The 12 s song is turned away with state 40, and FIRE goes back to the browser.
		pick("Too short.mp3");
		waitState(40);
		keys(FIRE);
		pick("Long enough.mp3");
		assertEquals(9, m.Menu_Index);
		keys(LSK); // add
		waitState(26);
		assertTrue(m.musicList.contains("c:/music/&Long enough.mp3#1>0>0>0>0>0>0>0>0>0"));
		// Back up to ADD NEW at index 0 before opening the browser again.
		while (m.activeItem != 0) {
			keys(UP);
		}
		keys(FIRE); // ADD NEW again, then the card's tab
		waitFor(5000, () -> m.Menu_Index == 9 && m.isRoot);
		keys(LEFT);
		pick("Card song.mp3");
		keys(LSK);
		waitState(26);
		assertTrue(m.musicList.contains("e:/&Card song.mp3#0>0>0>0>0>0>0>0>0>0"));
		String stored = record("DANCE_DATA1");
		// Each added entry follows the stored record's earlier fields after a '~'.
		assertTrue(stored, stored.endsWith("~c:/music/&Long enough.mp3#1>0>0>0>0>0>0>0>0>0~e:/&Card song.mp3#0>0>0>0>0>0>0>0>0>0~"));
	}

	@Test
	public void theLeftSoftKeyRemovesASongOnceConfirmed() throws Exception {
		GameMenu m = MainCanvas.gamemenu;
		m.setState(26);
		MainCanvas.path = "c:/music/";
		m.addMusicToMusicList("Too short.mp3");
		m.activeItem = m.musicList.size() - 1;
		keys(LSK);
		assertEquals(27, m.Menu_Index);
		keys(FIRE);
		assertEquals(26, m.Menu_Index);
		assertFalse(m.musicList.contains("c:/music/&Too short.mp3#1>0>0>0>0>0>0>0>0>0"));
		assertFalse(record("DANCE_DATA1").contains("Too short.mp3"));
	}

	@Test
	public void aNewBestRecordKeepsEveryFieldOfTheEntryEvenAfterManyUpdates() throws Exception {
		GameMenu m = MainCanvas.gamemenu;
		m.musicList.addElement("c:/music/&Best.mp3#1>0>0>0>0>0>0>0>0>0");
		int index = m.musicList.size() - 1;
		// Ten rounds parse the entry, raise the best by 100 and write it back; only field 1 may
		// change, ending at 1000.
		for (int best = 100; best <= 1000; best += 100) {
			String entry = (String) m.musicList.elementAt(index);
			RMS_Data.saveData = RMS_Data.treatInfo(entry.substring(entry.lastIndexOf('#') + 1));
			assertEquals(10, RMS_Data.saveData.length);
			RMS_Data.saveData[1] = best;
			m.updataRecord(RMS_Data.saveData, index);
		}
		assertEquals("c:/music/&Best.mp3#1>1000>0>0>0>0>0>0>0>0", m.musicList.elementAt(index));
		m.musicList.removeElementAt(index);
	}

	@Test
	public void songsFrom59To360SecondsAreAccepted() throws Exception {
		// TestSong writes (seconds*1000+35)/36 frames of 36 ms each, so 59 s gives 1639 frames,
		// about 59.0 s; 59 and 360 s are both accepted.
		int[][] cases = { { 58, ResourceLoader.FORMAT_TOSHORT }, { 59, ResourceLoader.FORMAT_OK }, { 360, ResourceLoader.FORMAT_OK },
				{ 361, ResourceLoader.FORMAT_TOLONG } };
		for (int[] c : cases) {
			TestSong.write(new File(Emulator.root("c:"), "other/" + c[0] + ".mp3"), c[0], false);
			assertEquals(c[0] + " s", c[1], ResourceLoader._judgeformat("file://localhost/c:/other/" + c[0] + ".mp3", "audio/mpeg"));
		}
		assertEquals(ResourceLoader.FORMAT_ERRO, ResourceLoader._judgeformat("file://localhost/c:/other/none.mp3", "audio/mpeg"));
	}
}
