/*
 * Runs a background thread that calls the timeout callback about 300 ms after checkTimeout arms
 * it, unless pendingSince is cleared first. checkTimeout arms only when the last response is no
 * older than the last activity. A later call that sees a response newer than the arm time reports
 * a repeat instead, which also disarms the countdown.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

public final class TimeoutWatcher implements Runnable {

	private long lastActivity = 0L;
	private long lastResponseTime;
	private long pendingSince;
	private boolean timeoutPending = false;

	private TimeoutCallback callback;

	public TimeoutWatcher(TimeoutCallback callback) {
		this.callback = callback;
		new Thread(this).start();
	}

	/**
	 * Idles in wait() until notified, then polls every 100 ms for three polls; a cleared
	 * pendingSince abandons the countdown.
	 */
	public final void run() {
		waitLoop: while (true) {
			if (timeoutPending) {
				int i = 300;
				do {
					MainMIDlet.sleep(100L);
					i -= 100;
					if (pendingSince == 0L) {
						timeoutPending = false;
						continue waitLoop;
					}

				} while (i > 0);
				timeoutPending = false;
				onTimeout();
			} else {
				synchronized (this) {
					try {
						if (!timeoutPending) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void onTimeout() {
		lastResponseTime = 0L;
		pendingSince = 0L;
		callback.timedOut();
	}

	private void onRepeat() {
		lastResponseTime = 0L;
		pendingSince = 0L;
		callback.repeated();
	}

	public final void markActive() {
		lastActivity = System.currentTimeMillis();
	}

	public final void markResponse() {
		lastResponseTime = System.currentTimeMillis();
	}

	public final void checkTimeout() {
		if (lastResponseTime >= lastActivity) {
			if (pendingSince == 0L) {
				synchronized (this) {
					timeoutPending = true;
					pendingSince = System.currentTimeMillis();
					notifyAll();
				}
			} else if (lastResponseTime > pendingSince) {
				onRepeat();
			}
		}
	}
}
