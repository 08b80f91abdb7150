package unnamed;

/**
 * A queued download. Its priority falls by one at each move of the map and is set back when the
 * map asks for it again; below zero the request is dropped. Of two with the same priority the one
 * asked for last goes first.
 */
public abstract class Request {
	private static final int FRESH = 3;
	public int priority = FRESH;
	public int requestType;
	private long asked = System.currentTimeMillis();

	public abstract String getUrl();

	public final void decay() {
		priority--;
	}

	public final void refreshPriority() {
		priority = FRESH;
	}

	public final void renew() {
		asked = System.currentTimeMillis();
	}

	/**
	 * Below zero when the other request should go first.
	 */
	public final int comparePriority(Request other) {
		if (priority != other.priority) {
			return priority - other.priority;
		}
		return asked < other.asked ? -1 : asked > other.asked ? 1 : 0;
	}
}
