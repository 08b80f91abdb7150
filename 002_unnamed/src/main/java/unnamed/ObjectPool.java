package unnamed;

import java.util.Vector;

/**
 * Pool of Poi objects. An obtained Poi comes back reset; a released one is kept for reuse, at
 * most once and up to 64 of them.
 */
public final class ObjectPool {
	private static Vector free = new Vector(64);

	public static synchronized Poi obtain() {
		if (free.size() == 0) {
			return new Poi();
		}
		Poi poi = (Poi) free.lastElement();
		free.removeElementAt(free.size() - 1);
		poi.reset();
		return poi;
	}

	public static synchronized void release(Poi poi) {
		if (poi != null && free.size() < 64 && !free.contains(poi)) {
			free.addElement(poi);
		}
	}
}
