/*
 * Holds on to the screen the user came from, so that cancelling can hand it back to the midlet.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Asks before the app closes: yes exits (40), no returns to the screen it came from (2).
 */
public final class ConfirmForm extends Form implements CommandListener {
	private Command yesCommand = new Command("退出", Command.OK, 0);
	private Command noCommand = new Command("取消", Command.BACK, 0);
	private MainMIDlet midlet;
	/**
	 * The screen that "no" returns to.
	 */
	private Displayable back;

	public ConfirmForm(MainMIDlet midlet, Displayable back) {
		super("退出");
		this.midlet = midlet;
		this.back = back;
		append("确定要退出云途导航吗？");
		addCommand(yesCommand);
		addCommand(noCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == yesCommand) {
			midlet.handleCommand(40, null);
		} else {
			midlet.handleCommand(2, back);
		}
	}
}
