package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Hashtable;

/**
 * The session's state: device, current city, the strings the server sent (the hotline, record 3,
 * and the booking text, record 7), the server's clock and a newer version it named.
 */
public final class AppInfo {
	private static String deviceId;
	private static String cityName = "";
	private static int cityCode;
	private static String phone;
	private static String altContact;
	private static long serverTime;
	private static long timingBase;
	private static UpdateOffer pendingConfig;
	private static boolean versionQueried;

	/**
	 * Hears the city of the tile at the map's centre (TileBuffer, status 0): it becomes the
	 * current city and goes into the recent cities.
	 */
	private static final MessageHandler listener = new MessageHandler() {
		public void handleMessage(DetectResult message) {
			int code = message.kind;
			if (message.status != 0 || !MapTile.isValidCityCode(code)) {
				return;
			}
			CityEntry city = CityDirectory.getInstance().findCity(code);
			if (city != null) {
				setCity(city.name, code);
				RecentCityList.addHistory(code);
			}
		}
	};

	public static void setDeviceId(String id) {
		deviceId = id;
	}

	public static void setCity(String name, int code) {
		cityName = name;
		cityCode = code;
	}

	public static int getCityCode() {
		return cityCode;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setPhone(String number) {
		phone = number;
	}

	public static void setAltContact(String text) {
		altContact = text;
	}

	public static String getAltContact() {
		return altContact;
	}

	public static String getHotline() {
		return phone;
	}

	public static MessageHandler getListener() {
		return listener;
	}

	/**
	 * ci the city, ver the suite's version, z=1 while there are no terms of use yet (the server
	 * then compresses its answer), and d the device id when asked for.
	 */
	public static void addCommonParams(Hashtable params, boolean withDevice) {
		params.put("ci", String.valueOf(cityCode));
		String version = MainMIDlet.getInstance() == null ? null
				: MainMIDlet.getInstance().getAppProperty("MIDlet-Version");
		if (version != null) {
			params.put("ver", version);
		}
		if (SmsBilling.getConfig() == null) {
			params.put("z", "1");
		}
		if (withDevice && deviceId != null) {
			params.put("d", deviceId);
		}
	}

	public static String getEncoding() {
		return "UTF-8";
	}

	/**
	 * The charset of the strings in this session's answers.
	 */
	public static String getSessionKey() {
		return getEncoding();
	}

	/**
	 * AppInfo keeps nothing in the record store: records 3 and 7 are written as their elements
	 * arrive, so after a search there is nothing left to save.
	 */
	public static void saveAll() {
	}

	public static void sync() {
	}

	/**
	 * The server clock is forgotten before an answer is read; startTiming marks when it came, and
	 * setServerTime gives the clock that answer carried.
	 */
	public static void resetTiming() {
		serverTime = 0;
	}

	public static void startTiming() {
		timingBase = System.currentTimeMillis();
	}

	public static void setServerTime(DateTime time) {
		serverTime = time.time;
	}

	public static DateTime getCurrentTime() {
		long now = System.currentTimeMillis();
		return new DateTime(serverTime == 0 ? now : serverTime + now - timingBase);
	}

	/**
	 * The version is asked for once a session.
	 */
	public static boolean shouldQueryVersion() {
		return !versionQueried;
	}

	public static void clearPending() {
		versionQueried = true;
	}

	/**
	 * A version answer replaces what an earlier one named.
	 */
	public static void clearStore() {
		pendingConfig = null;
	}

	/**
	 * The version answer is kept for this session only, so nothing is written.
	 */
	public static void flushStore() {
	}

	public static void storeConfig(UpdateOffer config) {
		pendingConfig = config;
	}

	public static boolean hasPendingUpdate() {
		return pendingConfig != null;
	}

	public static UpdateOffer getPendingConfig() {
		return pendingConfig;
	}

	/**
	 * A forced update keeps the app from starting without it.
	 */
	public static boolean isUpdatePending() {
		return pendingConfig != null && pendingConfig.forced;
	}
}
