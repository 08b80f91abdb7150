package unnamed;

/**
 * Runs one HTTP exchange at a time on a single HttpWorker. A search is running from startSearch
 * until it finishes (disallowCancel) or is cancelled. active marks a pre-connect still due: the
 * first search form that opens probes the network once, so a permission prompt comes early.
 */
public final class SearchManager {
	private static HttpWorker worker;
	private static final Object lock = new Object();
	private static volatile boolean searching;
	private static volatile boolean cancellable;
	private static volatile boolean cancelRequested;
	private static volatile boolean active = true;

	private static HttpWorker worker() {
		if (worker == null) {
			worker = new HttpWorker();
		}
		return worker;
	}

	public static HttpWorker startSearch() {
		synchronized (lock) {
			searching = true;
			cancellable = true;
			cancelRequested = false;
		}
		return worker();
	}

	public static HttpWorker getCurrent() {
		return worker;
	}

	public static Object getLock() {
		return lock;
	}

	/**
	 * No search is running, and the worker is free or only pre-connecting (a request then waits
	 * for the probe): after a cancel it may still be waiting for the answer it will drop.
	 */
	public static boolean isIdle() {
		return !searching && (worker == null || worker.idle || worker.pending);
	}

	public static boolean isCancellable() {
		return cancellable;
	}

	/**
	 * A running worker drops the answer, so the parser is never called.
	 */
	public static void cancel() {
		synchronized (lock) {
			cancelRequested = true;
			cancellable = false;
			searching = false;
		}
		if (worker != null && !worker.idle) {
			worker.stop();
		}
	}

	public static boolean isCancelRequested() {
		return cancelRequested;
	}

	/**
	 * The search has finished: a late cancel does nothing.
	 */
	public static void disallowCancel() {
		synchronized (lock) {
			cancellable = false;
			searching = false;
		}
	}

	public static void setActive(boolean value) {
		active = value;
	}

	public static boolean isActive() {
		return active;
	}

	public static void flushPending() {
		active = false;
		worker().startRequest();
	}
}
