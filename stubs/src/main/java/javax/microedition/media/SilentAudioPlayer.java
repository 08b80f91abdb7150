/*
 * Stand-in for the phone's MP3 player (JSR-135 Player with VolumeControl and MetaDataControl), made by the stand-in
 * Manager. This host has no sound card, so it plays nothing: its media time runs on the clock while it is STARTED, up
 * to the duration that mp3agic reads from the MPEG frames, and it sends the PlayerListener events. Its MetaDataControl
 * answers title, album, artist and author (the composer) from the ID3 tags.
 */
package javax.microedition.media;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

class SilentAudioPlayer implements Player, VolumeControl, MetaDataControl {
	/** Ends the media of every started player. */
	private static final Timer CLOCK = new Timer("media clock", true);
	/** Delivers the events of every player in order, one at a time. */
	private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "media events");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final long duration;
	private final Map<String, String> tags = new LinkedHashMap<String, String>();
	private final List<PlayerListener> listeners = new ArrayList<PlayerListener>();
	private int state = UNREALIZED;
	/** Media time at startedAt, in microseconds. */
	private long mediaTime;
	private long startedAt;
	private TimerTask end;
	private int loopCount = 1;
	private int loopsLeft = 1;
	private int level = 100;
	private boolean muted;

	SilentAudioPlayer(InputStream stream) throws IOException, MediaException {
		File file = File.createTempFile("player", ".mp3");
		try {
			Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Mp3File mp3 = new Mp3File(file);
			duration = mp3.getLengthInMilliseconds() * 1000;
			ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
			if (tag != null) {
				putTag("title", tag.getTitle());
				putTag("album", tag.getAlbum());
				putTag("artist", tag.getArtist());
				if (tag instanceof ID3v2) {
					putTag("author", ((ID3v2) tag).getComposer());
				}
			}
		} catch (InvalidDataException | UnsupportedTagException | RuntimeException e) {
			throw new MediaException("not an MP3 stream: " + e);
		} finally {
			file.delete();
		}
	}

	private void putTag(String key, String value) {
		if (value != null) {
			tags.put(key, value);
		}
	}

	private void check(boolean realized) {
		if (state == CLOSED || realized && state == UNREALIZED) {
			throw new IllegalStateException("player is " + (state == CLOSED ? "closed" : "unrealized"));
		}
	}

	public synchronized void realize() {
		check(false);
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	/**
	 * Unlike a JSR-135 player, nothing is heard: start only runs the media clock toward
	 * END_OF_MEDIA and posts STARTED.
	 */
	public synchronized void start() {
		prefetch();
		if (state == STARTED) {
			return;
		}
		if (mediaTime >= duration) {
			mediaTime = 0;
		}
		state = STARTED;
		run();
		post(PlayerListener.STARTED, Long.valueOf(mediaTime));
	}

	/** Counts the media time from now on and sets the clock for its end. */
	private void run() {
		startedAt = System.currentTimeMillis();
		end = new TimerTask() {
			public void run() {
				endOfMedia(this);
			}
		};
		CLOCK.schedule(end, (duration - mediaTime) / 1000);
	}

	private synchronized void endOfMedia(TimerTask task) {
		if (task != end) {
			return;
		}
		if (loopsLeft > 0) {
			loopsLeft--;
		}
		mediaTime = duration;
		post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
		if (loopsLeft == 0) {
			loopsLeft = loopCount;
			state = PREFETCHED;
			end = null;
		} else {
			mediaTime = 0;
			run();
			post(PlayerListener.STARTED, Long.valueOf(0));
		}
	}

	public synchronized void stop() {
		check(false);
		if (state == STARTED) {
			mediaTime = getMediaTime();
			end.cancel();
			end = null;
			state = PREFETCHED;
			post(PlayerListener.STOPPED, Long.valueOf(mediaTime));
		}
	}

	public synchronized void deallocate() {
		check(false);
		stop();
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		if (state != CLOSED) {
			if (end != null) {
				end.cancel();
				end = null;
			}
			state = CLOSED;
			post(PlayerListener.CLOSED, null);
			MIDletBridge.removeMediaPlayer(this);
		}
	}

	public synchronized long setMediaTime(long time) {
		check(true);
		mediaTime = Math.max(0, Math.min(time, duration));
		if (state == STARTED) {
			end.cancel();
			run();
		}
		return mediaTime;
	}

	public synchronized long getMediaTime() {
		check(false);
		if (state != STARTED) {
			return mediaTime;
		}
		return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized long getDuration() {
		check(false);
		return duration;
	}

	public String getContentType() {
		check(true);
		return "audio/mpeg";
	}

	public synchronized void setLoopCount(int count) {
		check(false);
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		if (state == STARTED) {
			throw new IllegalStateException("player is started");
		}
		loopCount = count;
		loopsLeft = count;
	}

	public synchronized void addPlayerListener(PlayerListener listener) {
		check(false);
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public synchronized void removePlayerListener(PlayerListener listener) {
		check(false);
		listeners.remove(listener);
	}

	/** Delivers the event to the listeners of this moment, after the events posted before it. */
	private void post(final String event, final Object data) {
		final PlayerListener[] to = listeners.toArray(new PlayerListener[0]);
		EVENTS.execute(new Runnable() {
			public void run() {
				for (int i = 0; i < to.length; i++) {
					to[i].playerUpdate(SilentAudioPlayer.this, event, data);
				}
			}
		});
	}

	public Control getControl(String name) {
		check(true);
		String type = name.substring(name.lastIndexOf('.') + 1);
		return "VolumeControl".equals(type) || "MetaDataControl".equals(type) ? this : null;
	}

	public Control[] getControls() {
		check(true);
		return new Control[] { this };
	}

	public synchronized void setMute(boolean mute) {
		if (mute != muted) {
			muted = mute;
			post(PlayerListener.VOLUME_CHANGED, this);
		}
	}

	public synchronized boolean isMuted() {
		return muted;
	}

	/**
	 * The level and mute flag are only stored and reported through VOLUME_CHANGED, since no sound
	 * plays for them to change.
	 */
	public synchronized int setLevel(int newLevel) {
		newLevel = Math.max(0, Math.min(100, newLevel));
		if (newLevel != level) {
			level = newLevel;
			post(PlayerListener.VOLUME_CHANGED, this);
		}
		return level;
	}

	public synchronized int getLevel() {
		return level;
	}

	public String[] getKeys() {
		return tags.keySet().toArray(new String[0]);
	}

	public String getKeyValue(String key) {
		return tags.get(key);
	}
}
