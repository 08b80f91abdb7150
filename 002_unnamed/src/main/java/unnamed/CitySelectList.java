/*
 * Shows a two-entry implicit list and turns its commands into calls on the MIDlet's handleCommand.
 * Selecting entry 0 sends 54, any other entry sends 24, and the cancel command sends 17;
 * resetSelection moves the highlight back to entry 0.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class CitySelectList extends List implements CommandListener {

	private Command selectCommand = new Command("选择", Command.ITEM, 0);

	private Command cancelCommand = new Command("取消", Command.BACK, 0);

	private MainMIDlet midlet;

	public CitySelectList(MainMIDlet midlet) {
		super("选择城市", List.IMPLICIT);

		this.append("最近浏览城市", null);
		this.append("全部城市", null);

		this.addCommand(selectCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
		DeviceUtil.setListSelectCommand(this, selectCommand);

		this.midlet=midlet;
	}

	public final void commandAction(Command command, Displayable s) {
		if (command == selectCommand) {
			int i = this.getSelectedIndex();
			// The list always holds two entries, so index 1 is the only other value that reaches
			// the else branch and sends 24.
			if (i == 0) {
				midlet.handleCommand(54, null);
			} else {
				midlet.handleCommand(24, null);
			}

		} else if (command == cancelCommand) {
			midlet.handleCommand(17, null);
		}
	}

	public final void resetSelection() {
		// 重置选择项
		this.setSelectedIndex(0, true);
	}
}
