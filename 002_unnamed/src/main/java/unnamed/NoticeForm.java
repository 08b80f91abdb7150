/*
 * A notice form showing one message with a confirm command, plus an exit command when hasExit is
 * true; both commands go to the given listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;

public final class NoticeForm extends Form {
	private Command okCommand = new Command("确认", Command.ITEM, 0);
	private Command exitCommand = new Command("退出", Command.EXIT, 0);

	public NoticeForm(String msg, CommandListener listener, boolean hasExit) {
		super("提示");
		append(msg);
		addCommand(okCommand);
		if (hasExit) {
			addCommand(exitCommand);
		}
		setCommandListener(listener);
	}
}
