package unnamed;

import com.mirora.map.MainMIDlet;

/**
 * Runs beside a call: it writes the call (the place called, or the hotline) into the call log of
 * record 1 (CallLog), and holds the map's tile loading until the map is back on screen.
 */
public final class CallThread extends Thread {
	private MainPanel panel;
	private Poi poi;

	public CallThread(MainPanel panel, Poi poi) {
		this.panel = panel;
		this.poi = poi;
	}

	public CallThread(MainPanel panel) {
		this(panel, null);
	}

	public final void run() {
		try {
			// One call at a time rewrites the log, so two calls close together both stay in it.
			synchronized (CallLog.class) {
				CallLog.getInstance().append(poi == null ? "客服热线" : poi.getTitle());
			}
		} catch (Exception e) {
			Log.debugThrowable("call log", e);
		}
		panel.canvas.setPaused(true);
		MainMIDlet.sleep(1000L);
		for (int i = 0; i < 1200 && !panel.isShown(); i++) {
			MainMIDlet.sleep(500L);
		}
		panel.canvas.setPaused(false);
	}
}
