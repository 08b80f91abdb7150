package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The bus transfer form: a start and an end, each a point set from the map (14, 15) or a typed
 * name. Query sends 19 with both; a name that was edited goes out as a name only, without the
 * point's location.
 */
public final class RoutePointForm extends Form implements CommandListener {
	private TextField startField = new TextField("起点", "", 20, TextField.ANY);
	private TextField endField = new TextField("终点", "", 20, TextField.ANY);
	private Command queryCommand = new Command("查询", Command.OK, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private Poi start = new Poi();
	private Poi end = new Poi();
	private MainMIDlet midlet;

	private RoutePointForm(MainMIDlet midlet) {
		super("公交换乘");
		this.midlet = midlet;
		append(startField);
		append(endField);
		addCommand(queryCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public static RoutePointForm create(MainMIDlet midlet) {
		return new RoutePointForm(midlet);
	}

	public final void setStart(Poi poi) {
		start.copyFrom(poi);
		NearbySearchForm.setFieldText(startField, poi.getTitle());
	}

	public final void setEnd(Poi poi) {
		end.copyFrom(poi);
		NearbySearchForm.setFieldText(endField, poi.getTitle());
	}

	private static Poi pointFor(TextField field, Poi held) {
		Poi poi = new Poi();
		String name = field.getString().trim();
		if (name.equals(held.getTitle())) {
			poi.copyFrom(held);
		} else {
			poi.setTitle(name);
		}
		return poi;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.handleCommand(17, null);
		} else if (startField.getString().trim().length() == 0) {
			Log.alert("请输入起点");
		} else if (endField.getString().trim().length() == 0) {
			Log.alert("请输入终点");
		} else {
			midlet.handleCommand(19, new Poi[] { pointFor(startField, start), pointFor(endField, end) });
		}
	}
}
