package unnamed;

/**
 * Told by TimeoutWatcher that a timeout fired or that a response came again while it was armed.
 */
public interface TimeoutCallback {
	void timedOut();

	void repeated();
}
