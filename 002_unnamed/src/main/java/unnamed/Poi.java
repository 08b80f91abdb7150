package unnamed;

/**
 * A point on the map. As everywhere in this app, latitude holds the longitude and longitude the
 * latitude. screenX/screenY are its pixels at zoom 16, -1 until MapViewport computes them; extra
 * holds its phone number.
 */
public final class Poi {
	public float latitude;
	public float longitude;
	public int screenX;
	public int screenY;
	public String extra;
	private String title;

	public Poi() {
		reset();
	}

	/**
	 * No title, no phone and no location (999 is outside any valid coordinate).
	 */
	final void reset() {
		latitude = 999f;
		longitude = 999f;
		screenX = -1;
		screenY = -1;
		extra = null;
		title = null;
	}

	public final void setScreenX(int x) {
		screenX = x;
	}

	public final void setScreenY(int y) {
		screenY = y;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void copyFrom(Poi other) {
		latitude = other.latitude;
		longitude = other.longitude;
		screenX = other.screenX;
		screenY = other.screenY;
		extra = other.extra;
		title = other.title;
	}

	public final boolean hasValidLocation() {
		return MercatorMath.isValidLatLon(latitude, longitude);
	}
}
