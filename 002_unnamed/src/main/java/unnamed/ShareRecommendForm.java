/*
 * Shows a form with a phone-number field and a prefilled recommendation text of up to 140
 * characters. Send passes the trimmed number and the text to SmsSendWithProgress, with this form
 * as its listener, and Back returns to the map through command 17. The outcome of the send comes
 * back through handleMessage and is shown as an alert over this form.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Recommend the app to a friend: an SMS to the number typed, with the text shown.
 */
public final class ShareRecommendForm extends Form implements CommandListener, MessageHandler {
	private TextField numberField = new TextField("朋友的手机号码", "", 20, TextField.PHONENUMBER);
	private TextField textField = new TextField("短信内容",
			"我在用云途导航手机地图，查地点、找周边、坐公交都很方便，推荐你也试试！", 140, TextField.ANY);
	private Command sendCommand = new Command("发送", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;

	public ShareRecommendForm(MainMIDlet midlet) {
		super("推荐给朋友");
		this.midlet = midlet;
		append(numberField);
		append(textField);
		addCommand(sendCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Back needs no number. Any other command checks the trimmed number first, so a number of only
	 * spaces raises an alert and sends nothing.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.handleCommand(17, null);
		} else if (numberField.getString().trim().length() == 0) {
			Log.alert("请输入朋友的手机号码");
		} else {
			new SmsSendWithProgress().send(numberField.getString().trim(), textField.getString(), this);
		}
	}

	/**
	 * The result of the send (status 500), which then returns to this form.
	 */
	public final void handleMessage(DetectResult message) {
		// Kind 501 means sent and 502 means no SMS permission. Every other kind falls to the
		// weak-signal text, including 503, which SmsSendWithProgress reports when its 60-second
		// dialog times out.
		Log.showAlert(message.kind == 501 ? "推荐短信已发送，谢谢！" : message.kind == 502 ? "没有发送短信的权限，推荐短信未发送。"
				: "发送短信失败，可能信号不好，请稍后再试！", this);
	}
}
