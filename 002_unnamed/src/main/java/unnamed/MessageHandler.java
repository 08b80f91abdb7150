package unnamed;

/**
 * Receives the results that probes, downloads, dialogs, timers and SMS sends report.
 */
public interface MessageHandler {
	void handleMessage(DetectResult message);
}
