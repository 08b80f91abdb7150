package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Queues tile download requests and hands the most important one to the
 * downloader once the view has been idle for a while. A zoom change clears
 * the queue.
 */
public final class TileCacheManager implements MessageHandler {
	private static TileCacheManager instance = null;

    //cache tiles
	private MapDownloader cache;

	/**
	 * Downloads start only after 1000 ms without a pan or zoom.
	 */
	private int idleTimeoutMs = 1000;

	private long lastActive = System.currentTimeMillis();

	private Vector pending;

	private volatile Request current = null;

	private TileCacheManager() {
		this.pending = new Vector(10);
	}

	public static TileCacheManager getInstance() {
		if (instance == null) {
			instance = new TileCacheManager();
			instance.attach(new MapDownloader());
		}
		return instance;
	}

	public final void setListener(final MessageHandler aListener) {
		this.cache.addListener(aListener);
	}

	private void attach(final MapDownloader aCache) {
		this.cache = aCache;
		this.cache.addListener(this);
	}

	/**
	 * Called on a zoom change; drops the running and all queued requests.
	 */
	public final void reset() {
		this.markActive();
		this.clearAll();
	}

	/**
	 * Called when the map moved; ages the requests and drops the ones that
	 * are no longer needed.
	 */
	public final void update() {
		this.markActive();
		this.refreshCurrent();
		this.removeFinished();
	}

	private void removeFinished() {
		// Requests whose priority has decayed below zero are dropped, and a running one is asked
		// to stop.
		if (this.current != null && this.current.priority < 0) {
			this.cache.requestStop();
		}
		for (int n = 0; n < this.pending.size(); ++n) {
			Request request;
			if ((request = (Request) this.pending.elementAt(n)).priority < 0) {
				// Stepping n back revisits the slot that the removal shifted down.
				this.pending.removeElement(request);
				--n;
			}
		}
	}

	private void refreshCurrent() {
		if (this.current != null) {
			this.current.decay();
		}
		final Enumeration bufferedRequests = this.pending.elements();
		while (bufferedRequests.hasMoreElements()) {
			((Request) bufferedRequests.nextElement()).decay();
		}
	}

	private synchronized void markActive() {
		this.lastActive = System.currentTimeMillis();
	}

	private synchronized boolean isIdleTimedOut() {
		if (System.currentTimeMillis() - this.lastActive > this.idleTimeoutMs) {
			return true;
		}
		return false;
	}

	private synchronized boolean hasPending() {
		if (this.pending.size() == 0) {
			return false;
		}
		return true;
	}

	private synchronized void loadNext() {
		// Only one download runs at a time. While the downloader is busy, requests stay pending.
		if (!this.cache.busy) {
			this.current = this.pollNext();
			if (this.current != null) {
				this.cache.setTask(this.current);
			}
		}
	}

	/**
	 * Takes the highest-priority request from the pending list.
	 */
	private Request pollNext() {
		if (this.pending.size() == 0) {
			return null;
		}
		Request best = (Request) this.pending.firstElement();
		for (int n = 1; n < this.pending.size(); ++n) {
			final Request contender = (Request) this.pending.elementAt(n);
			// On a tie the earlier request wins; a later one replaces it only when strictly
			// higher.
			if (best.comparePriority(contender) < 0) {
				best = contender;
			}
		}
		this.pending.removeElement(best);
		return best;
	}

	/**
	 * Adds a request to the pending list, updating the existing one if it
	 * is already there.
	 */
	public final synchronized void request(final TileMissingException tile) {
        TileKey request;
        Request cachedRequest;

		request = new TileKey(tile);
		// A tile already pending or running has its priority refreshed instead of being queued
		// again.
		if ((cachedRequest = this.findPending(request)) == null) {
			this.pending.addElement(request);
		} else {
			cachedRequest.refreshPriority();
			cachedRequest.renew();
		}
		// The next download starts only from here, when a request arrives after the idle timeout.
		if (this.isIdleTimedOut() && this.hasPending()) {
			this.loadNext();
		}
	}

	private Request findPending(final Request request) {
		if (this.current != null && this.current.equals(request)) {
			return this.current;
		}
		for (int n = 0; n < this.pending.size(); ++n) {
			final Request pendingRequest;
			if ((pendingRequest = (Request) this.pending.elementAt(n))
					.equals(request)) {
				return pendingRequest;
			}
		}

		return null;
	}

	/**
	 * Called by the downloader; clears the running request when it ends.
	 */
	public final synchronized void handleMessage(final DetectResult event) {
		// Statuses 1, 2 and 3 all end the running request, so loadNext can assign another.
		switch (event.status) {
		case 1:
			this.current = null;
			return;
		case 2:
			this.current = null;
			break;
		case 3:
			this.current = null;
			return;
        default:
	        break;
		}
	}

	private void clearAll() {
		if (this.current != null) {
			this.cache.requestStop();
			this.current = null;
		}
		this.pending.removeAllElements();
	}
}
