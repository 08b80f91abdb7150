package unnamed;

/**
 * A nearby query: its centre, the index of its type and its keyword.
 */
public final class NearbyQuery {
	public Poi item;
	public int index;
	public String text;

	public NearbyQuery(Poi item, int index, String text) {
		this.item = item;
		this.index = index;
		this.text = text;
	}
}
