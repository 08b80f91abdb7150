package unnamed;

import java.util.TimerTask;

/**
 * Timer task that reports status 300 (timer fired) to its handler.
 */
public final class TimedDispatchTask extends TimerTask {
	private MessageHandler handler;

	public TimedDispatchTask(MessageHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		handler.handleMessage(new DetectResult(300, 0, null));
	}
}
