package unnamed;

/**
 * A tile that is not in the cache, or only partly: requestType is 0 for a new download, else the
 * number of bytes held, from which the download goes on.
 */
public final class TileMissingException extends Exception {
	public int tileX;
	public int tileY;
	public int zoom;
	public int requestType;

	public TileMissingException(int tileX, int tileY, int zoom, int requestType) {
		super("tile " + tileX + "," + tileY + "," + zoom);
		this.tileX = tileX;
		this.tileY = tileY;
		this.zoom = zoom;
		this.requestType = requestType;
	}
}
