package unnamed;

import com.mirora.map.MainMIDlet;

/**
 * The search dialog's cancel (201) or timeout (202) becomes command 39; a timeout counts as an
 * error.
 */
public final class SearchCancelListener implements MessageHandler {
	private MainMIDlet midlet;

	public SearchCancelListener(MainMIDlet midlet) {
		this.midlet = midlet;
	}

	public final void handleMessage(DetectResult message) {
		if (message.status == 201 || message.status == 202) {
			midlet.handleCommand(39, new Boolean(message.status == 202));
		}
	}
}
