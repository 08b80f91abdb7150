package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Makes a tile frame from the cache. null means the cache is busy; a tile not held, or held only
 * in part (a PNG that does not end with its IEND chunk), throws TileMissingException so that it
 * is downloaded, or downloaded on from the bytes held. The tile's cityCode is the city it lies
 * in.
 */
public final class TileLoader {
	private static final byte[] IEND = { 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82 };

	public final MapTile loadImage(int tileX, int tileY, int zoom) throws TileMissingException {
		byte[] data = TileStore.loadTile(tileX, tileY, zoom);
		if (data == null) {
			return null;
		}
		if (data.length == 0) {
			throw new TileMissingException(tileX, tileY, zoom, 0);
		}
		if (!endsWithIend(data)) {
			throw new TileMissingException(tileX, tileY, zoom, data.length);
		}
		Image image = Image.createImage(data, 0, data.length);
		int size = MercatorMath.getTileSize();
		int shift = 16 - zoom;
		int cityCode = CityDirectory.getInstance().cityAt((tileX * size + size / 2) << shift,
				(tileY * size + size / 2) << shift);
		return new MapTile(image, tileX, tileY, zoom, cityCode);
	}

	private static boolean endsWithIend(byte[] data) {
		if (data.length < IEND.length) {
			return false;
		}
		for (int i = 0; i < IEND.length; i++) {
			if (data[data.length - IEND.length + i] != IEND[i]) {
				return false;
			}
		}
		return true;
	}
}
