import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.sonyericsson.capuchin.FlashDataRequest;

import emulator.Emulator;

/**
 * Test data and helpers: a small music library of silent MP3 files in the emulator's roots, and the movie's side of a
 * data request.
 */
final class Library {
	/** Frames of 26 ms: two tracks titled "Intro" of 0.5 s (album Blue) and 2 s (Red), "Song" of 1 s. */
	static final int INTRO_BLUE = 19, SONG = 38, INTRO_RED = 77;

	private Library() {
	}

	/** Empties the roots, then puts artists Art, Zed and unknown; albums Blue, Red and unknown; one file that is no MP3. */
	static void put() throws Exception {
		delete(Emulator.root("c:"));
		delete(Emulator.root("e:"));
		mp3(new File(Emulator.root("c:"), "music/Blue/intro.mp3"), INTRO_BLUE, "Intro", "Blue", "Art");
		mp3(new File(Emulator.root("c:"), "music/Blue/song.mp3"), SONG, "Song", "Blue", "Art");
		mp3(new File(Emulator.root("c:"), "music/Red/intro.mp3"), INTRO_RED, "Intro", "Red", "Zed");
		mp3(new File(Emulator.root("e:"), "sounds/untagged.mp3"), INTRO_BLUE, null, null, null);
		write(new File(Emulator.root("c:"), "music/broken.mp3"), "no MPEG frames".getBytes(), 1);
	}

	/** Silent MPEG-1 Layer III frames (mono, 32 kbit/s, 44.1 kHz), with an ID3v2 tag when a title is given. */
	static void mp3(File file, int frames, String title, String album, String artist) throws Exception {
		byte[] frame = new byte[104];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = 0x10;
		frame[3] = (byte) 0xC0;
		if (title == null) {
			write(file, frame, frames);
			return;
		}
		File raw = File.createTempFile("frames", ".mp3");
		write(raw, frame, frames);
		Mp3File mp3 = new Mp3File(raw);
		ID3v2 tag = new ID3v24Tag();
		tag.setTitle(title);
		tag.setAlbum(album);
		tag.setArtist(artist);
		mp3.setId3v2Tag(tag);
		file.getParentFile().mkdirs();
		mp3.save(file.getPath());
		raw.delete();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	static void write(File file, byte[] bytes, int times) throws Exception {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			for (int i = 0; i < times; i++) {
				out.write(bytes);
			}
		}
	}

	/** Sends the request as the movie does and returns the answer, which must be complete. */
	static Map<String, String> request(Quadrapop quadrapop, String... args) {
		FlashDataRequest request = new FlashDataRequest(args);
		quadrapop.dataRequested(request);
		assertTrue(String.join(" ", args) + " completes", request.isCompleted());
		return request.getProperties();
	}

	/** Runs the library scan that collectMusic starts, and waits for its thread. */
	static void collect(Quadrapop quadrapop) throws InterruptedException {
		request(quadrapop, "collectMusic");
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof CollectingThread) {
				thread.join();
			}
		}
	}
}
