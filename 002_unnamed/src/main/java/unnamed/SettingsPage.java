package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The settings the app can apply: how it reaches the servers (directly, or through the operator's
 * WAP gateway) and the margin of tiles loaded around the view, which the map's tile buffer takes
 * when it is built. Save applies them and returns to the map (17); reset shows the values in force.
 */
public final class SettingsPage extends Form implements CommandListener {
	private ChoiceGroup accessGroup = new ChoiceGroup("接入方式", ChoiceGroup.EXCLUSIVE,
			new String[] { "直接连接 (CMNET)", "WAP网关 (CMWAP)" }, null);
	private TextField marginField = new TextField("地图缓冲区（像素，0为不缓冲）", "", 4, TextField.NUMERIC);
	private Command saveCommand = new Command("保存", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;

	public SettingsPage(MainMIDlet midlet) {
		super("设置");
		this.midlet = midlet;
		append(accessGroup);
		append(marginField);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
		reset();
	}

	public final void reset() {
		boolean gateway = ServerConfig.getLocalBaseUrl().equals(ServerConfig.getLocalBaseUrlFor(true));
		accessGroup.setSelectedIndex(gateway ? 1 : 0, true);
		marginField.setString(String.valueOf(ServerConfig.getMargin()));
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			ServerConfig.setTestServer(accessGroup.getSelectedIndex() == 1);
			try {
				ServerConfig.setMargin(Integer.parseInt(marginField.getString()));
			} catch (NumberFormatException e) {
				Log.alert("请输入缓冲区的像素数");
				return;
			}
		}
		midlet.handleCommand2(17, null);
	}
}
