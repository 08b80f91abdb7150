package unnamed;

import java.util.Vector;

/**
 * Passes each result on to every listener added, in the order they were added.
 */
public final class Dispatcher implements MessageHandler {
	private Vector listeners = new Vector(2);

	public final void addListener(MessageHandler listener) {
		listeners.addElement(listener);
	}

	public final void handleMessage(DetectResult message) {
		for (int i = 0; i < listeners.size(); i++) {
			((MessageHandler) listeners.elementAt(i)).handleMessage(message);
		}
	}
}
