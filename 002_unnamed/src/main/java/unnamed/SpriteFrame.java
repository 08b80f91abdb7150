package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A map tile in the tile buffer: its image, the tile (clipX, clipY) and zoom (clipWidth) it shows,
 * and level, the code of the city it lies in (-1 for none). A visible frame is a placeholder for
 * a tile still to come; enabled is false for one that has no image.
 */
public final class SpriteFrame {
	public Image image;
	public boolean visible;
	public boolean enabled = true;
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int level;

	public SpriteFrame(Image image, int tileX, int tileY, int zoom, int level) {
		this.image = image;
		this.clipX = tileX;
		this.clipY = tileY;
		this.clipWidth = zoom;
		this.level = level;
	}

	/**
	 * City codes are positive.
	 */
	public static boolean isValidLevel(int level) {
		return level > 0;
	}
}
