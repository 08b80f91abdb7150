package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Train-ticket booking: the booking text and the hotline the server sent.
 */
public final class TrainBookingAlert extends Alert {
	public TrainBookingAlert(MainMIDlet midlet) {
		super("火车票预订", (AppInfo.getAltContact() == null ? "暂无订票信息。" : AppInfo.getAltContact())
				+ (AppInfo.getHotline() == null ? "" : "\n客服热线：" + AppInfo.getHotline()), null, AlertType.INFO);
		setTimeout(Alert.FOREVER);
	}
}
