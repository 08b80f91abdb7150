package com.evdavel.avatar.logic;

import static com.evdavel.avatar.Dance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.evdavel.avatar.TestSong;
import com.evdavel.avatar.bluetooth.BluetoothConnectionHandler;
import com.evdavel.avatar.cavas.MainCanvas;

import emulator.Emulator;

/**
 * Two phones on BlueCove's emulated stack: this JVM is the host, a Peer the guest. They connect in setUp, the guest
 * joining after a search of its own has timed out; the tests then go on from each other's end state, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwoPlayersTest {
	static Peer guest;
	static File duet;

	@BeforeClass
	public static void connect() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String[] bluetooth = { "-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=localhost",
				"-Dbluecove.emu.rmiRegistryPort=" + port, "-Dbluecove.inquiry.duration=2" };
		for (String p : bluetooth) {
			System.setProperty(p.substring(2, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		}
		System.setProperty("bluecove.emu.rmiRegistry", "true"); // the host's stack holds the emulated radio
		start();
		duet = TestSong.write(new File(Emulator.root("c:"), "music/Duet.mp3"), 20, true);
		TestSong.write(new File(Emulator.root("c:"), "music/Solo.mp3"), 20, true);
		firstRunToMainMenu();
		keys(FIRE, DOWN, FIRE); // Start, 2 Players
		assertEquals(10, MainCanvas.gamemenu.Menu_Index);

		guest = new Peer(bluetooth);
		guest.keys(FIRE, DOWN, FIRE, DOWN, FIRE); // Start, 2 Players, Join before there is a host
		guest.waitFor("state", "17", 20000); // an empty list
		guest.waitFor("state", "10", 40000); // the search times out after 30 s
		keys(FIRE); // Host
		waitState(13);
		guest.keys(FIRE); // Join again
		guest.waitFor("state", "17", 20000); // the devices that offer the game
		guest.keys(FIRE);
		guest.waitFor("state", "18", 10000); // waiting for the host
		waitState(8); // "<guest> connection established!", then the host picks the difficulty
		assertTrue(MainCanvas.gamemenu.clientName.startsWith("EmuDevice"));
		keys(FIRE); // Easy
		waitState(26);
		MainCanvas.path = "c:/music/";
		MainCanvas.gamemenu.addMusicToMusicList("Duet.mp3");
		MainCanvas.gamemenu.addMusicToMusicList("Solo.mp3");
	}

	@AfterClass
	public static void stop() throws Exception {
		guest.stop();
	}

	@Test
	public void aSongTheGuestLacksIsSentThenBothPlayTheChartAndSeeBothScores() throws Exception {
		GameMenu menu = MainCanvas.gamemenu;
		menu.activeItem = 1; // Duet.mp3
		keys(FIRE);
		waitState(19); // send the song?
		keys(FIRE);
		guest.waitFor("state", "22", 5000); // receive it?
		guest.keys(FIRE);
		guest.waitFor("song Duet.mp3", String.valueOf(duet.length()), 20000);
		waitFor(20000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START);
		guest.waitFor("game", String.valueOf(GamePlay.GAME_START), 5000);
		Bot bot = new Bot();
		guest.ask("bot");
		waitFor(40000, () -> menu.Menu_Index == 12);
		bot.stop = true;
		guest.waitFor("state", "12", 10000);
		// each side judged its own arrows and got the other's results
		assertTrue(GamePlay.totalScore[0] > 0 && GamePlay.totalScore[1] > 0);
		assertEquals(GamePlay.totalScore[0] + " " + GamePlay.totalScore[1], guest.ask("scores"));
		keys(FIRE); // the host picks the next song
		waitState(26);
		guest.waitFor("state", "18", 5000);
	}

	@Test
	public void bTheGuestMayRefuseASong() throws Exception {
		MainCanvas.gamemenu.activeItem = 2; // Solo.mp3
		keys(FIRE);
		waitState(19);
		keys(FIRE);
		guest.waitFor("state", "22", 5000);
		guest.keys(RSK); // no
		guest.waitFor("state", "18", 5000);
		waitState(26);
		assertEquals("0", guest.ask("song Solo.mp3"));
	}

	@Test
	public void cLeavingMidGameEndsTheLinkOnBothPhones() throws Exception {
		MainCanvas.gamemenu.activeItem = 1; // Duet.mp3, which the guest now has
		keys(FIRE);
		waitFor(20000, () -> MainCanvas.gameplay.gameIndex == GamePlay.GAME_START);
		keys(RSK);
		waitState(11);
		keys(DOWN, DOWN, DOWN, FIRE); // Quit
		assertEquals(43, MainCanvas.gamemenu.Menu_Index);
		keys(FIRE);
		assertEquals(0, MainCanvas.gamemenu.Menu_Index);
		assertFalse(MainCanvas.blueToothVS);
		assertEquals(null, BluetoothConnectionHandler.btConnections[0]);
		guest.waitFor("vs", "false false", 5000);
	}
}
