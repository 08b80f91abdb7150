/*
 * Keeps one shared keyword form and rebinds it to the given midlet on each create. The label is
 * rewritten with the current city's name, and the keyword is checked before it is passed on.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Keyword search input. A keyword of at least 2 characters goes out with 7; back returns to the
 * map (17). One form is kept, so the last keyword stays in it.
 */
public final class KeywordSearchForm extends Form implements CommandListener {
	/**
	 * The static instance outlives each visit, which is why the typed text persists.
	 */
	private static KeywordSearchForm instance;
	private TextField keywordField;
	private Command queryCommand = new Command("查询", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;

	private KeywordSearchForm() {
		super("关键字查询");
		// The field holds at most 20 characters.
		keywordField = new TextField(null, "", 20, TextField.ANY);
		append(keywordField);
		addCommand(queryCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public static KeywordSearchForm create(MainMIDlet midlet) {
		if (instance == null) {
			instance = new KeywordSearchForm();
		}
		instance.midlet = midlet;
		// Set on every create, since the city may have changed since the form was built.
		instance.keywordField.setLabel("在[" + AppInfo.getCityName() + "]查找（如“银行”）");
		return instance;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.handleCommand(17, null);
			return;
		}
		// Trimmed first, so spaces alone count as empty; length counts characters, so "银行" (2)
		// passes and "a" is refused.
		String keyword = keywordField.getString().trim();
		if (keyword.length() == 0) {
			Log.alert("请输入关键字");
		} else if (keyword.length() == 1) {
			Log.alert("关键字的长度不能为1");
		} else {
			midlet.handleCommand(7, keyword);
		}
	}
}
