package unnamed;

import java.util.Vector;

/**
 * One bus line found by the line lookup: focus is titled with the line's name and stands in the
 * middle of its stops, candidates are the points to fit on the map and results its stops, with position the
 * stop picked.
 */
public final class BusLine {
	public Poi focus;
	public Vector candidates;
	public Vector results;
	public int position;

	/**
	 * candidates and results hold the same stops, so each goes back to the pool once.
	 */
	public final void recycleAll() {
		for (int i = 0; i < results.size(); i++) {
			ObjectPool.release((Poi) results.elementAt(i));
		}
		results.removeAllElements();
		candidates.removeAllElements();
		ObjectPool.release(focus);
		position = 0;
	}
}
