package unnamed;

import java.util.Vector;

/**
 * The elements of the last answer, waiting to be handled.
 */
public final class ResultTextCache {
	private static Vector items = new Vector(0);

	public static synchronized void setItems(Vector newItems) {
		items = newItems == null ? new Vector(0) : newItems;
	}

	public static synchronized Vector getItems() {
		return items;
	}
}
