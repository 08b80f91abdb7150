/*
 * Shows a notice that the application needs a network connection, adding a second paragraph only
 * when DeviceUtil.isKnownDevice is false; pressing OK sends command 60 to the MIDlet.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * 连网提示
 */
public final class NetworkNoticeForm extends Form implements CommandListener {
	private MainMIDlet mainMidlet;

	private Command okCommand;

	public NetworkNoticeForm(MainMIDlet mainMidlet) {
		super("提示");
		this.okCommand = new Command("确认", Command.OK, 0);
		append("  尊敬的用户，本软件需要使用联网功能，请保证手机已开通GPRS业务。为了节约流量费用，建议您使用包月方式上网。");
		if (!DeviceUtil.isKnownDevice()) {
			append("  \n好东西要和朋友一起分享！您可在主菜单中选择“推荐给朋友”，将云途导航推荐给朋友。");
		}
		addCommand(this.okCommand);
		setCommandListener(this);

		this.mainMidlet = mainMidlet;
	}

	/**
	 * Only the OK command is handled; any other command does nothing.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == this.okCommand) {
			// handleCommand runs on a new thread so the UI callback returns at once.
			new Thread() {
				public final void run() {
					(NetworkNoticeForm.getMidlet(NetworkNoticeForm.this))
							.handleCommand(60, null);
				}
			}.start();
		}
	}

	/**
	 * Static accessor used by the anonymous thread in commandAction to reach the form's MIDlet.
	 */
	public static MainMIDlet getMidlet(NetworkNoticeForm n) {
		return n.mainMidlet;
	}
}
