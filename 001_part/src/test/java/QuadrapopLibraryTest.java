/*
 * Builds the library with Library.put, starts the MIDlet from its JAD and checks that
 * collectionStatus reports no count before the background scan and a finished count after it.
 * Files are then added under e: and collectTracks is sent again, which must rescan so that new
 * albums and tracks show up in the listings.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import emulator.Emulator;

public class QuadrapopLibraryTest {
	@Test
	public void collectMusicScansInTheBackgroundAndCollectTracksRescans() throws Exception {
		Library.put();
		Quadrapop quadrapop = (Quadrapop) Emulator.start("Quadrapop", "src/main/jad/Quadrapop.jad");
		assertEquals("false", Library.request(quadrapop, "collectionStatus").get("isCount"));

		Library.collect(quadrapop);
		Map<String, String> status = Library.request(quadrapop, "collectionStatus");
		assertEquals("true", status.get("isCount"));
		// Library.collect has joined the scanning thread, so progress has reached the total.
		assertEquals("4", status.get("progress"));
		// Five .mp3 files are counted; the one without MPEG frames is taken off.
		assertEquals("4", status.get("totalTracks"));

		File extra = new File(Emulator.root("e:"), "sounds/extra.mp3");
		// Track Extra is by Art in a new album Green, which joins Art's album Blue in the listing
		// below.
		Library.mp3(extra, 10, "Extra", "Green", "Art");
		Library.request(quadrapop, "collectTracks");
		assertEquals("5", Library.request(quadrapop, "trackCount").get("trackCount"));
		assertEquals("Blue|Green", Library.request(quadrapop, "albums", "Art").get("returnString"));

		// Untagged files all fall in album "unknown", which then holds more than 50 tracks.
		for (int i = 0; i < 50; i++) {
			Library.mp3(new File(Emulator.root("e:"), "sounds/many/t" + i + ".mp3"), 10, null, null, null);
		}
		Library.request(quadrapop, "collectTracks");
		// The 50 new untagged files plus the earlier untagged.mp3 make 51.
		assertEquals("51", Library.request(quadrapop, "tracks", "album:unknown").get("count"));
	}
}
