package unnamed;

/**
 * A city of the bundled list: its code, name, and the map's centre for it in pixels at its zoom.
 */
public final class CityEntry {
	public int code;
	public String name;
	public int x;
	public int y;
	public int zoom;
}
