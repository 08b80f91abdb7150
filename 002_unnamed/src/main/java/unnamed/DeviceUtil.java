package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * What the app reads about the handset: its IMEI and IMSI from the vendors' system properties, and
 * whether its model gets the network tip.
 */
public final class DeviceUtil {
	private static final String[] IMEI_KEYS = { "com.sonyericsson.imei", "com.nokia.IMEI", "com.nokia.mid.imei",
			"com.samsung.imei", "phone.imei", "IMEI" };
	private static final String[] IMSI_KEYS = { "com.sonyericsson.imsi", "com.nokia.mid.imsi", "IMSI", "phone.imsi" };

	/**
	 * Makers whose phones ask the user to pick an access point, and MicroEmulator, which like the
	 * WTK stands in for them.
	 */
	private static final String[] TIP_MODELS = { "Nokia", "SonyEricsson", "MicroEmulator" };

	private static String firstProperty(String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			String value = System.getProperty(keys[i]);
			if (value != null && value.length() > 0) {
				return value;
			}
		}
		return null;
	}

	public static String getImei() {
		return firstProperty(IMEI_KEYS);
	}

	public static String getImsi() {
		return firstProperty(IMSI_KEYS);
	}

	public static boolean isSupportedModel(String platform) {
		for (int i = 0; platform != null && i < TIP_MODELS.length; i++) {
			if (platform.startsWith(TIP_MODELS[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A device that tells its IMEI or IMSI.
	 */
	public static boolean isKnownDevice() {
		return getImei() != null || getImsi() != null;
	}

	public static void setListSelectCommand(List list, Command command) {
		list.setSelectCommand(command);
	}
}
