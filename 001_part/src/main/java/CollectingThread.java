/**
 * Runs on its own thread, asking the player interface for the track count before collecting the
 * tracks.
 */
public class CollectingThread extends Thread {

	private PlayerInterface playerInterface;

	public CollectingThread(PlayerInterface newPlayerInterface) {
		playerInterface = newPlayerInterface;
	}

	public void run() {
		playerInterface.collectTrackCount();
		playerInterface.collectTracks();
	}
}
