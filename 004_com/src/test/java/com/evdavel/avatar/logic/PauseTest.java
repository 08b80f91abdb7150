/*
 * Plays a 60 s SMFMF song from the music list and interrupts it in two ways. One is the pause menu
 * (state 11) with Resume, Restart, Settings and Quit. The other is events appended to the files
 * that the call-handling and media-player properties name. Both tests start through play(), which
 * reopens the list, picks the song and waits until the game is in GAME_START with the player
 * running.
 */
package com.evdavel.avatar.logic;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import com.draratro.mutwo.musicplayer.MusicPlayerHandler;
import com.evdavel.avatar.TestSong;
import com.evdavel.avatar.cavas.MainCanvas;

import emulator.Emulator;

public class PauseTest {
	static File calls, mediaPlayer;

	@BeforeClass
	public static void toTheMusicList() throws Exception {
		calls = File.createTempFile("calls", ".txt");
		mediaPlayer = File.createTempFile("mediaplayer", ".txt");
		// Each file starts empty; signal() appends one number per line, and that number selects
		// the event.
		System.setProperty("callhandling.events", calls.getPath());
		System.setProperty("mediaplayer.events", mediaPlayer.getPath());
		start();
		TestSong.write(new File(Emulator.root("c:"), "music/Pause test.mp3"), 60, true);
		firstRunToMainMenu();
		keys(FIRE, FIRE, FIRE); // Start, 1 Player, Easy
		waitState(26);
		MainCanvas.path = "c:/music/";
		MainCanvas.gamemenu.addMusicToMusicList("Pause test.mp3");
	}

	static void play() throws Exception {
		MainCanvas.gamemenu.setState(26);
		// Index 0 is ADD NEW, so the song added in setup sits at index 1.
		MainCanvas.gamemenu.activeItem = 1;
		keys(FIRE);
		waitFor(10000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START && MusicPlayerHandler.m_musicPlayer.isPlaying());
	}

	static void signal(File events, int value) throws Exception {
		try (FileWriter w = new FileWriter(events, true)) {
			w.write(value + "\n");
		}
	}

	@Test
	public void thePauseMenuResumesRestartsOpensTheSettingsAndQuits() throws Exception {
		play();
		Thread.sleep(1500);
		keys(RSK);
		waitState(11);
		assertTrue(MainCanvas.gamePause);
		assertFalse(MusicPlayerHandler.m_musicPlayer.isPlaying());
		// Resume passes through the GAME_PAUSESTART countdown; after 1.5 s of play the position
		// must be past 1000 ms, showing the song went on rather than restarted.
		keys(FIRE); // Resume: the countdown, then the song goes on
		assertEquals(GamePlay.GAME_PAUSESTART, MainCanvas.gameplay.gameIndex);
		waitFor(10000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START && MusicPlayerHandler.m_musicPlayer.isPlaying());
		assertTrue(MusicPlayerHandler.m_musicPlayer.getCurrentPosition() > 1000);

		keys(RSK);
		waitState(11);
		// Restart asks for confirmation (state 43), then the song begins again below 1000 ms.
		keys(DOWN, FIRE); // Restart, confirmed: the song starts again
		assertEquals(43, MainCanvas.gamemenu.Menu_Index);
		keys(FIRE);
		waitFor(10000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START && MusicPlayerHandler.m_musicPlayer.isPlaying());
		assertTrue(MusicPlayerHandler.m_musicPlayer.getCurrentPosition() < 1000);

		keys(RSK);
		waitState(11);
		keys(DOWN, DOWN, FIRE); // Settings, and back to the pause menu
		assertEquals(2, MainCanvas.gamemenu.Menu_Index);
		keys(RSK);
		assertEquals(11, MainCanvas.gamemenu.Menu_Index);
		// Back from Settings the cursor still rests on it, so one DOWN reaches Quit.
		keys(DOWN, FIRE, FIRE); // Quit, confirmed
		assertEquals(0, MainCanvas.gamemenu.Menu_Index);
		assertFalse(MainCanvas.gamePause);
	}

	@Test
	public void anAnsweredCallOrThePhonesOwnPlayerStopsTheGame() throws Exception {
		play();
		signal(calls, 3); // answered
		waitState(47);
		keys(FIRE);
		assertEquals(0, MainCanvas.gamemenu.Menu_Index);
		signal(calls, 5); // ended
		// The call must be over before the next game starts.
		waitFor(2000, () -> !com.evdavel.avatar.tools.AlertCall.Answer);

		play();
		signal(mediaPlayer, 1); // the phone's player starts
		waitState(47);
		keys(FIRE);
		assertEquals(0, MainCanvas.gamemenu.Menu_Index);
		signal(mediaPlayer, 2);
	}
}
