/*
 * Converts between longitude/latitude and global pixel coordinates in spherical Mercator with
 * 128-pixel tiles, where the world is 2^zoom tiles wide, and sizes a scale bar per zoom.
 * lonToTileX and latToTileY throw IllegalArgumentException for a zoom outside 0..24, a longitude
 * outside ±180 or a latitude outside ±85.05. tileXToLon and tileYToLat invert them without any
 * checks.
 */
package unnamed;

public final class MercatorMath {
	static {
		// this table is not used
		final int[] table = {3300, 3755, 4063, 6590, 6768,
				6844, 6910, 6970, 6990, 7010, 7036, 7058, 7081, 7110, 7134, 7167,
				7311, 7346, 7687, 7768, 7817, 7886, 7968, 9472, 9717, 9993, 11352,
				12338, 12392, 12457, 12510, 12564, 12592, 12617, 12622, 12645,
				12656, 12667, 12704, 12749, 12778, 12872, 12913, 13058, 13061,
				13063, 13068, 13109, 13157, 13269, 13356, 13413, 13460, 13507,
				13553, 13833, 13879, 13925, 14034, 16384, 20000, 20001};
	}

	private MercatorMath() {
		// this is an utility class.
	}

	/**
	 * 判断给定的经纬度坐标是否有效
	 *
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度。
	 * @return 判断给定的经纬度坐标串是否有效。
	 */
	public static boolean isValidLatLon(final float lon, final float lat) {
		if (lon >= -180 && lon <= 180 && lat >= -85.05f && lat <= 85.05f) {
			return true;
		}
		return false;
	}

	/**
	 * 检查是否为有效的层级
	 *
	 * @param zoom
	 *            层级
	 */
	private static void checkZoom(final int zoom) {
		if (zoom < 0 || zoom > 24) {
			throw new IllegalArgumentException("Zoom Level\u5e94\u8be5\u57280\u523024\u4e4b\u95f4\uff1a"
					+ zoom);
		}
	}

	private static void checkLongitude(final float lon, final int zoom) {
		checkZoom(zoom);
		if (lon < -180 || lon > 180) {
			throw new IllegalArgumentException("\u7ecf\u5ea6\u503c\uff08" + lon + "\uff09\u8d85\u51fa\u6709\u6548\u8303\u56f4\uff1a["
					+ -180.0f + ", " + 180.0f + "]\u3002");
		}
	}

	private static void checkLatitude(final float lat, final int zoom) {
		checkZoom(zoom);
		if (lat < -85.05f || lat > 85.05f) {
			throw new IllegalArgumentException("\u7eac\u5ea6\u503c\uff08" + lat + "\uff09\u8d85\u51fa\u6709\u6548\u8303\u56f4\uff1a["
					+ -85.05f + ", " + 85.05f + "]\u3002");
		}
	}

	/**
	 * 根据经度计算当前等级下对应的X轴像素坐标。
	 *
	 * @param lon
	 *            经度坐标
	 * @param zoom
	 *            地图等级
	 * @return 给定经度在给定zoom等级下的X轴像素坐标
	 */
	public static int lonToTileX(final float lon, final int zoom) {
		checkLongitude(lon, zoom);
		// Example: lon 0 at zoom 1 gives 180 * 2 * 128 / 360 = 128, the middle of the 256-pixel
		// world.
		final float lx = (lon + 180) * (1 << zoom) * MercatorMath.getTileSize()
				/ 360.0f;
		if (lx > 0.0f) {
			return (int) Math.floor(lx);
		} else {
			return (int) Math.ceil(lx);
		}
	}

	/**
	 * 根据纬度计算当前等级下对应的Y轴像素坐标
	 *
	 * @param lat
	 *            纬度坐标
	 * @param zoom
	 *            地图等级
	 * @return 给定纬度在给定zoom等级下的Y轴像素坐标
	 */
	public static int latToTileY(final float lat, final int zoom) {
		checkLatitude(lat, zoom);
		final float red = (float) (lat * Math.PI / 180.0f);
		final float s = (float) Math.sin(red);

		// ln((1+s)/(1-s)) / (2π) is the Mercator y as a fraction of half the world height. So (1 -
		// that) * 2^(zoom-1) * 128 runs from 0 at the top edge to the full height at the bottom,
		// and latitude 0 lands in the middle.
		return (int) (Math.floor((float) ((1.0f - MathUtil.ln((s + 1.0f) / (1.0f - s))
				/ (2.0f * Math.PI))
				* (float) (1 << (zoom - 1)) * MercatorMath.getTileSize())));
	}

	public static int getTileSize() {
		return 128;
	}

	/**
	 * 根据层级获取比例尺信息
	 *
	 * @param zoom
	 *            层级
	 *
	 * @return 比例尺数组，(0)为米
	 */
	public static int[] getScaleInfo(final float row, final int zoom) {
		int scale = 0;
		// k is metres per pixel at latitude row: the equator circumference divided by the world
		// width in pixels, times cos(latitude).
		final float k = (float) (40075016.68557849 / ((1 << zoom)) / MercatorMath.getTileSize()
				* Math.cos(row * Math.PI / 180));
		final float l = k * 30;
		// Zooms 5 to 16 take a fixed round distance from scaleMeters, from 100 m at zoom 16 to
		// 200000 m at zoom 5. Other zooms round the length of a 30-pixel bar to the nearest 100 m.
		// The second result is the bar length in pixels, scale / k.
		if (zoom >= 5 && zoom <= 16) {
			scale = MercatorMath.scaleMeters[16 - zoom];
		} else {
			scale = (MathUtil.round(l / 100)) * 100;
		}
		final int l2 = MathUtil.round(scale / k);
		return new int[]{scale, l2};
	}

	/**
	 * Indexed by 16 - zoom.
	 */
	private static final int[] scaleMeters = {100, 200, 500, 1000, 2000,
			5000, 10000, 20000, 25000, 50000, 100000, 200000};

	/**
	 * @return 计算当前等级下对应的地图瓦片单元的Y轴坐标对应的纬度值。
	 */
	public static float tileYToLat(final int y, final int zoom) {
		double red;
		float d;
		// Inverse of latToTileY: red is the Mercator y in radians, and with d = e^red, (d - 1)/(d
		// + 1) equals sin(latitude).
		red = 2 * Math.PI
				* (1 - y / (float) (1 << (zoom - 1)) / (float) MercatorMath
						.getTileSize());
		d = (float) MathUtil.exp(red);
		final float lat = (float) (MathUtil.asin((d - 1.0f) / (1.0f + d))
				* 180.0 / Math.PI);
		return lat;

	}

	/**
	 * @return 计算当前等级下对应的地图瓦片单元的X轴坐标对应的经度值。
	 */
	public static float tileXToLon(final int x, final int zoom) {
		// Example: x 128 at zoom 1 gives 360 * 128 / 2 / 128 - 180 = 0.
		return 360f * x / (1 << zoom) / MercatorMath.getTileSize() - 180f;
	}

}
