package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A map tile in the tile buffer: its image, the tile (tileX, tileY) and zoom it shows,
 * and cityCode, the code of the city it lies in (-1 for none). A visible frame is a placeholder for
 * a tile still to come; enabled is false for one that has no image.
 */
public final class MapTile {
	public Image image;
	public boolean visible;
	public boolean enabled = true;
	public int tileX;
	public int tileY;
	public int zoom;
	public int cityCode;

	public MapTile(Image image, int tileX, int tileY, int zoom, int cityCode) {
		this.image = image;
		this.tileX = tileX;
		this.tileY = tileY;
		this.zoom = zoom;
		this.cityCode = cityCode;
	}

	/**
	 * City codes are positive.
	 */
	public static boolean isValidCityCode(int cityCode) {
		return cityCode > 0;
	}
}
