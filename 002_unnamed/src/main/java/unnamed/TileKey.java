/*
 * Identifies a tile download by column, row and zoom, taken together with the request type from a
 * TileMissingException, and builds the tile's download URL.
 */
package unnamed;

/**
 * Download request for a single map tile.
 */
public final class TileKey extends Request {
	public int tileX;
	public int tileY;
	public int zoom;
	public TileKey(final TileMissingException request) {
		super();
		this.tileX = request.tileX;
		this.tileY = request.tileY;
		this.zoom = request.zoom;
		super.requestType = request.requestType;
	}
	
	/**
	 * Determines whether two tiles are in the same location and zoom level.
	 */ 
	public final boolean equals(final Object obj) {
		if(obj == null){
			return false;
		}
		if (!(obj instanceof TileKey)) {
			return false;
		}
		final TileKey that = (TileKey) obj;
		// requestType is not compared, so TileCacheManager treats a store and an append of the
		// same tile as one request.
		if (this.tileX == that.tileX && this.tileY == that.tileY
				&& this.zoom == that.zoom) {
			return true;
		}
		return false;
	}

	public final String getUrl() {
		String url;
		url = buildUrl(this.tileX, this.tileY, this.zoom);
		return url;
	}
	private static String buildUrl(int tileX, int tileY, int zoom){
		// Tiles are grouped ten by ten: tile (123, 45) at zoom 7 maps to 7/12_4/3_5.png under the
		// base URL.
		return ServerConfig.getDownloadBaseUrl() + zoom + "/" + tileX / 10 + "_" + tileY / 10
				+ "/" + tileX % 10 + "_" + tileY % 10 + ".png";
	}
}
