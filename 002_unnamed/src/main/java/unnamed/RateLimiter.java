package unnamed;

/**
 * Refuses a repeat within the given time after the last use.
 */
public final class RateLimiter {
	private long interval;
	private long lastUse;

	public RateLimiter(long interval) {
		this.interval = interval;
	}

	public final boolean isReady() {
		return System.currentTimeMillis() - lastUse >= interval;
	}

	public final void markUsed() {
		lastUse = System.currentTimeMillis();
	}
}
