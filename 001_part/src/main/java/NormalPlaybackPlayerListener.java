/*
 * Moves playback on to the next track whenever a media player reports that the current one has
 * ended.
 */
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class NormalPlaybackPlayerListener implements PlayerListener {

	private PlayerInterface playerInterface;

	public NormalPlaybackPlayerListener(PlayerInterface newPlayerInterface) {
		playerInterface = newPlayerInterface;
	}

	public void playerUpdate(final Player player, final String evt,
			final Object eventData) {
		// Only end of media triggers an advance, and every other event is ignored.
		if (evt.equalsIgnoreCase(PlayerListener.END_OF_MEDIA)) {
			playerInterface.playNextTrack();
		}
	}
}
