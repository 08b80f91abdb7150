/*
 * Tests a single MIDlet instance that is started and scanned once for the whole class, so the
 * tests share its state. play picks by index from the list that the latest tracks request
 * returned, so each test that plays lists an album first. Playback is checked on the private
 * player that reflection reads out of PlayerInterface. Where the MIDlet changes state on its own,
 * the test polls with waitFor. Theme tests write files into the emulator roots and check how
 * getAllThemes moves, renames and removes them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.capuchin.FlashEventListener;

import emulator.Emulator;

/** The movie's data requests, sent to the running MIDlet over a library made by Library.put(). */
public class QuadrapopRequestsTest {
	/**
	 * Shared by every test; JUnit fixes no test order, so no test may rely on another's playlist
	 * or player.
	 */
	private static Quadrapop quadrapop;

	@BeforeClass
	public static void startAndCollect() throws Exception {
		Library.put();
		quadrapop = (Quadrapop) Emulator.start("Quadrapop", "src/main/jad/Quadrapop.jad");
		Library.collect(quadrapop);
	}

	private static Map<String, String> request(String... args) {
		return Library.request(quadrapop, args);
	}

	/** The player that PlayerInterface plays now. */
	private static Player player() throws Exception {
		// Reads Quadrapop's private playerInterface, then that object's private player; renaming
		// either field makes this throw NoSuchFieldException.
		Field playerInterface = Quadrapop.class.getDeclaredField("playerInterface");
		Field player = PlayerInterface.class.getDeclaredField("player");
		playerInterface.setAccessible(true);
		player.setAccessible(true);
		return (Player) player.get(playerInterface.get(quadrapop));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 s, then checks once more so a condition still
		// false fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** The duration of n frames in microseconds: 104 bytes at 32 kbit/s. */
	private static long frames(int n) {
		// 104 bytes times 8 bits over 32000 bit/s is 26 ms, so for example INTRO_RED's 77 frames
		// give 2002000 microseconds.
		return n * 26000L;
	}

	@Test
	public void listingRequestsAnswerFromTheLibrary() {
		Map<String, String> answer = request("artists");
		// The untagged file adds artist unknown. count is the full total, not the size of a page.
		assertEquals("Art|Zed|unknown", answer.get("returnString"));
		assertEquals("3", answer.get("count"));
		// Start index 1 with count 1 gives only the second artist.
		assertEquals("Zed", request("artists", "1", "1").get("returnString"));

		assertEquals("Blue|Red|unknown", request("albums").get("returnString"));
		answer = request("albums", "Zed");
		assertEquals("Red", answer.get("returnString"));
		assertEquals("1", answer.get("count"));
		// Five from index 1 asked for, but only two remain; count still gives all 3.
		answer = request("albums", "1", "5");
		assertEquals("Red|unknown", answer.get("returnString"));
		assertEquals("3", answer.get("count"));
		// An artist filter can come before the start index and count.
		assertEquals("Blue", request("albums", "Art", "0", "1").get("returnString"));

		// A track without a tag is listed by its file name.
		assertEquals("Intro|Intro|Song|untagged.mp3", request("tracks").get("returnString"));
		answer = request("tracks", "album:Blue");
		assertEquals("Intro|Song", answer.get("returnString"));
		assertEquals("2", answer.get("count"));
		answer = request("tracks", "artist:Art");
		assertEquals("Intro|Song", answer.get("returnString"));
		assertEquals("2", answer.get("count"));
		assertEquals("Song", request("tracks", "artist:Art", "1", "5").get("returnString"));
		answer = request("tracks", "2", "5");
		assertEquals("Song|untagged.mp3", answer.get("returnString"));
		assertEquals("4", answer.get("count"));
		assertEquals("4", request("trackCount").get("trackCount"));

		answer = request("info", "file:///c:/music/Red/intro.mp3");
		assertEquals("file:///c:/music/Red/intro.mp3", answer.get("url"));
		assertEquals("Intro", answer.get("title"));
		assertEquals("Red", answer.get("album"));
		assertEquals("Zed", answer.get("artist"));
		// The title of an untagged file falls back to its file name.
		assertEquals("untagged.mp3", request("info", "file:///e:/sounds/untagged.mp3").get("title"));
	}

	@Test
	public void wrongRequestsAnswerWithTheirError() {
		// Lists Red first so a playlist exists before the bad filter.
		request("tracks", "album:Red");
		Map<String, String> answer = request("tracks", "Blue");
		assertEquals("Filter must start with album: or artist:", answer.get("error"));
		assertEquals("", answer.get("returnString"));
		assertEquals("command syntax: artists [startIndex count]", request("artists", "1").get("error"));
		// Index 1 is checked against the latest listing, which here returned an empty string.
		assertEquals("Number is wrong", request("play", "1").get("error"));
	}

	@Test
	public void playPlaysTheListedTrackThenTheNextOne() throws Exception {
		request("tracks", "album:Red");
		assertNull(request("play", "0").get("error"));
		// Of the two tracks titled "Intro", album Red's own file plays.
		assertEquals(frames(Library.INTRO_RED), player().getDuration());
		assertEquals("true", request("isPlaying").get("isPlaying"));

		request("tracks", "album:Blue");
		assertNull(request("play", "0").get("error"));
		assertEquals(frames(Library.INTRO_BLUE), player().getDuration());
		// When Blue's Intro (19 frames, about 0.5 s) ends, the next listed track, Song, takes the
		// player.
		waitFor(() -> player().getDuration() == frames(Library.SONG));
		// Song (about 1 s) is the last in the list, so playing then stops.
		waitFor(() -> "false".equals(request("isPlaying").get("isPlaying")));
	}

	@Test
	public void pauseTogglesAndStopRewinds() throws Exception {
		request("tracks", "album:Red");
		request("play", "0");
		// A first pause leaves the player PREFETCHED with its media time held; a second pause
		// starts it again.
		assertNull(request("pause").get("error"));
		assertEquals(Player.PREFETCHED, player().getState());
		assertEquals("false", request("isPlaying").get("isPlaying"));
		long paused = player().getMediaTime();
		Thread.sleep(100);
		assertEquals(paused, player().getMediaTime());
		assertNull(request("pause").get("error"));
		assertEquals(Player.STARTED, player().getState());

		// stop also rewinds the media time to 0.
		assertNull(request("stop").get("error"));
		assertEquals(Player.PREFETCHED, player().getState());
		assertEquals(0, player().getMediaTime());
		assertEquals("false", request("isPlaying").get("isPlaying"));
	}

	@Test
	public void playUrlAndTheGameTuneLoop() throws Exception {
		assertNull(request("playURL", "file:///e:/sounds/untagged.mp3").get("error"));
		final Player first = player();
		// The player read right after the request may still be the previous one, so the test waits
		// for a different one to reach STARTED.
		waitFor(() -> player() != first && player().getState() == Player.STARTED);

		// Checks that the bundled MIDI resource holds ticks, so the midi player below has a tune
		// to play.
		assertTrue(MidiSystem.getSequence(Quadrapop.class.getResourceAsStream("/sounds/ingame_music.mid")).getTickLength() > 0);
		assertNull(request("playQuadrapop").get("error"));
		assertEquals("audio/midi", player().getContentType());
		assertEquals("true", request("isPlaying").get("isPlaying"));
		// Stops the tune so the next test does not start with it playing.
		request("stop");
	}

	@Test
	public void hidingTheCanvasPausesAndShowingItResumes() throws Exception {
		// A Vector, whose methods are synchronized, as the handler adds to it while waitFor reads
		// it.
		final Vector<String> events = new Vector<String>();
		quadrapop.addFlashEventListener("appResumed", new FlashEventListener() {
			public void handleEvent(String[] args) {
				events.addAll(Arrays.asList(args));
			}
		});
		request("tracks", "album:Red");
		request("play", "0");
		Display display = Display.getDisplay(quadrapop);
		Displayable canvas = Emulator.current();
		// Putting a Form in place of the canvas hides it, as an incoming call would, which must
		// pause the player.
		display.setCurrent(new Form("Incoming call"));
		waitFor(() -> player().getState() == Player.PREFETCHED);
		// Showing the saved canvas again must restart playback and send appResumed with Resume.
		display.setCurrent(canvas);
		waitFor(() -> player().getState() == Player.STARTED);
		waitFor(() -> events.contains("Resume"));
		request("stop");
	}

	@Test
	public void themesAreListedImportedCheckedAndCleared() throws Exception {
		File themes = new File(Emulator.root("c:"), "other/quadrapop/themes");
		Library.write(new File(themes, "Jungle.qth"), new byte[] { 1 }, 1);
		Library.write(new File(themes, "notes.txt"), new byte[] { 2 }, 1);
		Library.write(new File(Emulator.root("e:"), "Space.qth"), new byte[] { 3 }, 1);
		Library.write(new File(Emulator.root("e:"), "downloads/Space Hoppers.qth"), new byte[] { 4 }, 1);

		Map<String, String> answer = request("getAllThemes");
		// Compared as sets since the order is not fixed. Space Hoppers gets the suffix (1) when it
		// is moved into the themes folder.
		assertEquals(new HashSet<String>(Arrays.asList("Jungle", "Space", "Space Hoppers(1)")),
				new HashSet<String>(Arrays.asList(answer.get("themes").split("\\|"))));
		assertEquals("3", answer.get("numThemes"));
		assertTrue(new File(themes, "Space Hoppers(1).qth").isFile());
		// Space.qth leaves the e: root once imported, and notes.txt, which is not a .qth file, is
		// removed.
		assertFalse(new File(Emulator.root("e:"), "Space.qth").exists());
		assertFalse(new File(themes, "notes.txt").exists());

		// themeExists answers 1 or 0.
		assertEquals("1", request("getThemeExist", "Space").get("themeExists"));
		assertEquals("Jungle deleted", request("clearTheme", "Jungle").get("response"));
		assertEquals("0", request("getThemeExist", "Jungle").get("themeExists"));
		assertFalse(new File(themes, "Jungle.qth").exists());
	}
}
