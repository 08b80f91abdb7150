package unnamed;

import java.util.Vector;

/**
 * One transfer plan: its text, the points of its route, its named stops and the point it is shown
 * around.
 */
public final class PoiGroup {
	public Poi anchor;
	public String text;
	public Vector nodes;
	public Vector edges;

	public final void release() {
		for (int i = 0; i < nodes.size(); i++) {
			ObjectPool.release((Poi) nodes.elementAt(i));
		}
		for (int i = 0; i < edges.size(); i++) {
			ObjectPool.release((Poi) edges.elementAt(i));
		}
		nodes.removeAllElements();
		edges.removeAllElements();
		ObjectPool.release(anchor);
		anchor = null;
	}
}
