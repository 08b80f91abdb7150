package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * All cities of the list; the one picked goes out with 25. Only a picker that may be left has a
 * back command, to the city choice (57); on the first start a city must be picked.
 */
public final class CityPicker extends List implements CommandListener {
	private Command selectCommand = new Command("选择", Command.ITEM, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;
	private CityDirectory directory;

	public CityPicker(MainMIDlet midlet, CityDirectory directory, boolean cancellable) {
		super("全部城市", List.IMPLICIT);
		this.midlet = midlet;
		this.directory = directory;
		for (int i = 0; i < directory.cities.size(); i++) {
			append(((CityEntry) directory.cities.elementAt(i)).name, null);
		}
		addCommand(selectCommand);
		DeviceUtil.setListSelectCommand(this, selectCommand);
		if (cancellable) {
			addCommand(backCommand);
		}
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == selectCommand) {
			CityEntry city = (CityEntry) directory.cities.elementAt(getSelectedIndex());
			midlet.handleCommand(25, new Integer(city.code));
		} else if (c == backCommand) {
			midlet.handleCommand(57, null);
		}
	}
}
