package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The setting the app can apply: how it reaches the servers (directly, or through the operator's
 * WAP gateway). Save applies it and returns to the map (17); reset shows the value in force.
 */
public final class SettingsPage extends Form implements CommandListener {
	private ChoiceGroup accessGroup = new ChoiceGroup("接入方式", ChoiceGroup.EXCLUSIVE,
			new String[] { "直接连接 (CMNET)", "WAP网关 (CMWAP)" }, null);
	private Command saveCommand = new Command("保存", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;

	public SettingsPage(MainMIDlet midlet) {
		super("设置");
		this.midlet = midlet;
		append(accessGroup);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
		reset();
	}

	public final void reset() {
		boolean gateway = ServerConfig.getLocalBaseUrl().equals(ServerConfig.getLocalBaseUrlFor(true));
		accessGroup.setSelectedIndex(gateway ? 1 : 0, true);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			ServerConfig.setTestServer(accessGroup.getSelectedIndex() == 1);
		}
		midlet.handleCommand(17, null);
	}
}
