/*
 * Runs one SMS send off the caller's thread: it polls every 50 ms until the given progress dialog
 * is the current screen, waits 100 ms more, then calls SmsSender.sendText with the sender as
 * result handler.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

public final class SmsSendThread extends Thread {
	public String address;
	public String contents;
	public SmsSendWithProgress sender;
	public ProgressDialog dialog;

	public SmsSendThread(SmsSendWithProgress owner, String address, String contents, SmsSendWithProgress sender,
			ProgressDialog dialog) {
		this.address = address;
		this.contents = contents;
		this.sender = sender;
		this.dialog = dialog;
	}

	public final void run() {
		// wait until the progress dialog is on screen
		while (MainMIDlet.getCurrentDisplayable() != dialog) {
			MainMIDlet.sleep(50L);
		}
		MainMIDlet.sleep(100L);

		SmsSender.sendText(address, contents, sender);
	}
}
