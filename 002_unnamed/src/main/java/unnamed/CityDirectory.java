package unnamed;

import java.util.Vector;

/**
 * The cities of the bundled list, in its order. The last one loaded is the app's.
 */
public final class CityDirectory {
	private static CityDirectory instance = new CityDirectory(new Vector(0));
	public Vector cities;

	public CityDirectory(Vector cities) {
		this.cities = cities;
		instance = this;
	}

	public static CityDirectory getInstance() {
		return instance;
	}

	public final CityEntry findCity(int code) {
		for (int i = 0; i < cities.size(); i++) {
			CityEntry city = (CityEntry) cities.elementAt(i);
			if (city.code == code) {
				return city;
			}
		}
		return null;
	}

	/**
	 * The code of the city whose centre is nearest to a point given in pixels at zoom 16, if it is
	 * within 16384 pixels there (about 40 to 70 km), else -1.
	 */
	public final int cityAt(int x, int y) {
		int best = -1;
		long bestDistance = 16384L * 16384L;
		for (int i = 0; i < cities.size(); i++) {
			CityEntry city = (CityEntry) cities.elementAt(i);
			long dx = x - ((long) city.x << (16 - city.zoom));
			long dy = y - ((long) city.y << (16 - city.zoom));
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = city.code;
			}
		}
		return best;
	}
}
