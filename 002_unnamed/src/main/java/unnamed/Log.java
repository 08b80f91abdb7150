package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Log lines go to the console; alert and showAlert put a message in front of the user.
 */
public final class Log {
	private Log() {
	}

	public static void debug(String message) {
		System.out.println(message);
	}

	public static void debugThrowable(String message, Throwable t) {
		System.out.println(message + ": " + t);
	}

	public static void errorThrowable(String message, Throwable t) {
		debugThrowable(message, t);
	}

	/**
	 * Fires on every failed probe or tile, so it only logs.
	 */
	public static void alertException(String message, Throwable t) {
		debugThrowable(message, t);
	}

	/**
	 * An alert that returns to the screen that is current now.
	 */
	public static void alert(String message) {
		showAlert(message, MainMIDlet.getCurrentDisplayable());
	}

	public static void showAlert(String message, Displayable returnTo) {
		Alert alert = new Alert("提示", message, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		MainMIDlet.showAlert(alert, returnTo);
	}
}
