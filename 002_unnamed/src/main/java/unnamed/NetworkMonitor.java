package unnamed;

import com.mirora.map.MainMIDlet;

/**
 * Finds how the phone reaches the servers: first directly, and if that fails through the
 * operator's WAP gateway, which then serves every request. Reports 64 when one way works and 65
 * when neither does (the registration then tells the user); the dialog's exit button ends the
 * app (40).
 */
public final class NetworkMonitor implements MessageHandler {
	private static NetworkMonitor instance = new NetworkMonitor();
	private static MainMIDlet midlet;
	private boolean gatewayTried;

	public static NetworkMonitor getInstance() {
		return instance;
	}

	public static void setMidlet(MainMIDlet m) {
		midlet = m;
	}

	public final void checkNetwork() {
		gatewayTried = false;
		new Thread(new ApDetector(this, false)).start();
	}

	/**
	 * ApDetector's result (100): on the direct probe 101 means an answer, on the gateway probe 102
	 * does.
	 */
	public final void handleMessage(DetectResult message) {
		if (message.status == 201) {
			midlet.handleCommand(40, null);
			return;
		}
		if (message.status != 100) {
			return;
		}
		int code = message.value == null ? 0 : ((Byte) message.value).intValue();
		if (!gatewayTried && message.kind == 1 && code == 101) {
			ServerConfig.setTestServer(false);
			midlet.handleCommand(64, null);
		} else if (!gatewayTried && message.kind == 1) {
			gatewayTried = true;
			new Thread(new ApDetector(this, true)).start();
		} else if (gatewayTried && message.kind == 1 && code == 102) {
			ServerConfig.setTestServer(true);
			midlet.handleCommand(64, null);
		} else {
			ServerConfig.setTestServer(false);
			midlet.handleCommand(65, null);
		}
	}
}
