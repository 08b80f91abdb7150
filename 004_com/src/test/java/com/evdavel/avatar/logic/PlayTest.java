package com.evdavel.avatar.logic;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.draratro.mutwo.lib.TimelineMetadata;
import com.evdavel.avatar.TestSong;
import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.MusicTools;

import emulator.Emulator;

/**
 * One Hard game on a SensMe test song, with the stand-by suite's genie 1 chosen, played by the Bot to the end while
 * the accelerometer shakes all the time; the tests then read what the game, its results and its stores show.
 */
public class PlayTest {
	static Bot bot;
	static int states;
	static boolean finished;
	static int arrows, best;

	@BeforeClass
	public static void playAHardGame() throws Exception {
		File shakes = File.createTempFile("shakes", ".txt");
		try (FileWriter w = new FileWriter(shakes)) {
			w.write("0 0 0\n2000 2000 2000\n");
		}
		System.setProperty("microedition.sensor.version", "1.0");
		System.setProperty("sensor.acceleration", shakes.getPath());
		MainCanvas canvas = start();
		TestSong.write(new File(Emulator.root("c:"), "music/Dance test.mp3"), 42, true);
		firstRunToMainMenu();
		// The stand-by suite writes its genie (1) to SHARE_STANDBY_DATA; the dance suite reads it at its next start.
		RecordStore standby = RecordStore.openRecordStore("SHARE_STANDBY_DATA", true);
		byte[] data = "1~0~0~0~0~0~0~0~0~0~0~0~0~".getBytes();
		standby.addRecord(data, 0, data.length);
		standby.closeRecordStore();
		Share_StandBy_Data.destroyInstance();
		MainCanvas.gamemenu = new GameMenu(canvas);
		waitState(0);

		keys(FIRE, FIRE, DOWN, DOWN, FIRE); // Start, 1 Player, Hard
		waitState(26);
		MainCanvas.path = "c:/music/";
		MainCanvas.gamemenu.addMusicToMusicList("Dance test.mp3");
		bot = new Bot();
		keys(DOWN, FIRE);
		waitFor(10000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START);
		arrows = MusicTools.ArrowNum;
		waitFor(70000, () -> MainCanvas.gamemenu.Menu_Index == 12);
		finished = MainCanvas.gameplay.gameFinsh;
		best = GamePlay.totalScore[0] * GamePlay.music_off / 100;
		bot.stop = true;
	}

	@AfterClass
	public static void stopBot() {
		bot.stop = true;
	}

	@Test
	public void anEarlyPressInTheMissBandJudgesItsArrowOnceAndRemovesIt() {
		TimelineMetadata t = new TimelineMetadata();
		t.type = GameArrow.TYPE_COMMON; // direction 0, left
		GameArrow arrow = new GameArrow(MainCanvas.gameplay.upFrameX, t, 0, -1);
		arrow.screenY = GameArrow.CENTER_POS + 27;
		int bad = GamePlay.badScore[0];
		MainCanvas.keyPressed = 16400;
		assertTrue(arrow.TreatArrow((byte) 0, 0));
		assertEquals(bad + 1, GamePlay.badScore[0]);
	}

	@Test
	public void theGameJudgesTheHitsShakesWithTheAccelerometerAndEndsWithTheSong() {
		assertTrue(finished);
		assertTrue(arrows > 100);
		assertTrue(GamePlay.greatScore[0] + GamePlay.goodScore[0] > arrows * 9 / 10);
		assertTrue(bot.sawShake);
		assertTrue(bot.sawDizzy);
		assertEquals(1, MainCanvas.roleType[0]); // the stand-by suite's genie dances
	}

	@Test
	public void resultsHaveTwoPagesAndStoreTheBestRecordTheMoneyForTheGenieAndTheUnlockedDance() throws Exception {
		assertEquals(12, MainCanvas.gamemenu.Menu_Index);
		// "New collection unlocked", then its dance, until FIRE
		waitFor(5000, () -> MainCanvas.gamemenu.coolectionShow == 2);
		keys(FIRE);
		assertEquals(0, MainCanvas.gamemenu.coolectionShow);
		keys(DOWN);
		assertEquals(1, MainCanvas.gamemenu.index_result);
		keys(UP);
		assertEquals(0, MainCanvas.gamemenu.index_result);
		assertTrue(best > 0);
		String dance = record("DANCE_DATA1");
		assertTrue(dance, dance.contains("c:/music/&Dance test.mp3#1>" + best + ">0>0>0>0>0>0>0>0~"));
		// one game finished; then 6 collection states for each genie: genie 1's dance 2 (completeness > 90%) is open
		assertTrue(dance, dance.contains("1.1.1~1~0~0~0~0~" + "0~0~0~0~0~0~" + "0~1~0~0~0~0~" + "0~0~0~0~0~0~"));
		assertEquals(1, RMS_Data.collection_state[1]);
		String share = record("SHARE_DANCE_DATA");
		// avatarId (this suite's own, 0), then the money of genies 0, 1 and 2: plain bytes, as the stand-by suite reads them
		assertEquals("0~0~" + GamePlay.getMoney + "~0~0~0~0~0~0~0~0~0~0~", share);
	}

	@Test
	public void hitsAreJudgedByTheDistanceToTheHitZone() {
		TimelineMetadata left = new TimelineMetadata();
		left.type = GameArrow.TYPE_COMMON;
		GameArrow arrow = new GameArrow(MainCanvas.gameplay.upFrameX, left, 0, -1);
		int[][] before = { GamePlay.greatScore.clone(), GamePlay.goodScore.clone(), GamePlay.almostScore.clone(), GamePlay.badScore.clone() };
		int[] distances = { 3, 4, 13, 14, 25, 26, 28 };
		for (int d : distances) {
			assertEquals(d <= 25, arrow.setResult(d, 23));
		}
		assertEquals(before[0][0] + 1, GamePlay.greatScore[0]);
		assertEquals(before[1][0] + 2, GamePlay.goodScore[0]);
		assertEquals(before[2][0] + 2, GamePlay.almostScore[0]);
		assertEquals(before[3][0] + 2, GamePlay.badScore[0]);
		assertTrue(arrow.setResult(29, 23));
		assertEquals(before[3][0] + 2, GamePlay.badScore[0]);
	}
}
