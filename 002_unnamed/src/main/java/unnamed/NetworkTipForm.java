package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Tells the user how to let the app onto the network. OK goes on with 67 and whether the tip
 * should not come again; help opens the help (1).
 */
public final class NetworkTipForm extends Form implements CommandListener {
	private ChoiceGroup againGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[] { "下次不再提示" }, null);
	private Command okCommand = new Command("确认", Command.OK, 0);
	private Command helpCommand = new Command("帮助", Command.HELP, 1);
	private MainMIDlet midlet;

	public NetworkTipForm(MainMIDlet midlet) {
		super("联网提示");
		this.midlet = midlet;
		append("  本软件通过GPRS联网。如果手机询问是否允许联网，请选择“允许”；如有多个接入点，请选择CMNET或CMWAP。");
		append(againGroup);
		addCommand(okCommand);
		addCommand(helpCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == helpCommand) {
			midlet.handleCommand(1, null);
			return;
		}
		final Boolean skip = new Boolean(againGroup.isSelected(0));
		new Thread() {
			public void run() {
				midlet.handleCommand(67, skip);
			}
		}.start();
	}
}
