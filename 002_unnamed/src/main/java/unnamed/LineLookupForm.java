/*
 * Keeps one shared form for line names and rebinds it to the given midlet on each create. Blank
 * input triggers an alert and the form stays open.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Input of the bus-line lookup: the line name goes out with 45. One form is kept, so the last
 * name stays in it.
 */
public final class LineLookupForm extends Form implements CommandListener {
	private static LineLookupForm instance;
	/**
	 * Holds at most 20 characters.
	 */
	private TextField nameField = new TextField("线路名称（如“1路”）", "", 20, TextField.ANY);
	private Command queryCommand = new Command("查询", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;

	private LineLookupForm() {
		super("公交线路查询");
		append(nameField);
		addCommand(queryCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public static LineLookupForm create(MainMIDlet midlet) {
		if (instance == null) {
			instance = new LineLookupForm();
		}
		// Rebound every time, since the shared instance may have been made for an earlier midlet.
		instance.midlet = midlet;
		return instance;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.handleCommand(17, null);
			return;
		}
		// Trimmed, so input of spaces only counts as blank; unlike the keyword search, a single
		// character is accepted.
		String name = nameField.getString().trim();
		if (name.length() == 0) {
			Log.alert("请输入线路名称");
			return;
		}
		midlet.handleCommand(45, name);
	}
}
