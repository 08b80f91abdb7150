/*
 * Stand-in for the phone's media engine (JSR-135 javax.microedition.media.Manager). It sits ahead of microemu-midp on
 * the classpath, whose Manager answers null for a locator and gives MP3 players with no duration, state or media time.
 * MP3 gets a silent player whose time runs on the clock (SilentAudioPlayer); MIDI and WAV go to the host's players.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

import org.microemu.MIDletBridge;

public final class Manager {
	private static final String[] TYPES = { "audio/mpeg", "audio/midi", "audio/x-wav", "audio/basic" };
	private static final String[] SUFFIXES = { ".mp3", ".mid", ".wav", ".au" };

	private Manager() {
	}

	public static String[] getSupportedContentTypes(String protocol) {
		return TYPES.clone();
	}

	/** Reads the locator (a file:/// URL of the JSR-75 roots, or any other Connector URL); the type follows its suffix. */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		String type = null;
		for (int i = 0; i < SUFFIXES.length; i++) {
			if (locator.toLowerCase().endsWith(SUFFIXES[i])) {
				type = TYPES[i];
			}
		}
		if (type == null) {
			throw new MediaException("no player for " + locator);
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try (InputStream in = Connector.openInputStream(locator)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				content.write(buf, 0, n);
			}
		}
		return createPlayer(new ByteArrayInputStream(content.toByteArray()), type);
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		Player player;
		if ("audio/mpeg".equals(type)) {
			player = new SilentAudioPlayer(stream);
		} else if ("audio/midi".equals(type)) {
			MidiAudioPlayer midi = new MidiAudioPlayer();
			midi.open(stream, type);
			player = midi;
		} else if ("audio/x-wav".equals(type) || "audio/basic".equals(type)) {
			SampledAudioPlayer sampled = new SampledAudioPlayer();
			sampled.open(stream, type);
			player = sampled;
		} else {
			throw new MediaException("unsupported content type " + type);
		}
		MIDletBridge.addMediaPlayer(player);
		return player;
	}
}
