package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * When a start or end name matches more than one place, the user picks one of each here; query
 * sends 20 with copies of the two picked, back returns to the route form (23).
 */
public final class PositionSelectForm extends Form implements CommandListener {
	private static PositionSelectForm instance;
	private ChoiceGroup startGroup = new ChoiceGroup("起点", ChoiceGroup.EXCLUSIVE);
	private ChoiceGroup endGroup = new ChoiceGroup("终点", ChoiceGroup.EXCLUSIVE);
	private Command queryCommand = new Command("查询", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;
	private TransferQuery query;

	private PositionSelectForm() {
		super("请选择起点和终点");
		append(startGroup);
		append(endGroup);
		addCommand(queryCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public static PositionSelectForm getInstance(MainMIDlet midlet, TransferQuery query) {
		if (instance == null) {
			instance = new PositionSelectForm();
		}
		instance.midlet = midlet;
		instance.query = query;
		return instance;
	}

	private static void fill(ChoiceGroup group, Vector places) {
		group.deleteAll();
		for (int i = 0; i < places.size(); i++) {
			group.append(((Poi) places.elementAt(i)).getTitle(), null);
		}
	}

	public final void show() {
		fill(startGroup, query.firstSegments);
		fill(endGroup, query.secondSegments);
	}

	/**
	 * The query's own points go back to the pool when the next search starts, so copies go out.
	 */
	private static Poi picked(ChoiceGroup group, Vector places) {
		Poi poi = new Poi();
		poi.copyFrom((Poi) places.elementAt(group.getSelectedIndex()));
		return poi;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.handleCommand(23, null);
		} else if (startGroup.size() == 0) {
			Log.alert("没有找到起点，请重新输入");
		} else if (endGroup.size() == 0) {
			Log.alert("没有找到终点，请重新输入");
		} else {
			midlet.handleCommand(20, new Poi[] { picked(startGroup, query.firstSegments),
					picked(endGroup, query.secondSegments) });
		}
	}
}
