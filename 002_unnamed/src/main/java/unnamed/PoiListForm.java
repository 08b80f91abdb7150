/*
 * Lists the stops of the BusLine picked in the Paginator, numbered from 1, with the line's saved
 * position preselected. Picking a stop writes its index back into that BusLine, so the map step
 * that follows reads it from there.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The stops of the line picked in the Paginator: show the line on the map at a stop (46), or back
 * to the line list (50).
 */
public final class PoiListForm extends List implements CommandListener {
	private Command showCommand = new Command("显示", Command.ITEM, 0);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;
	private BusLine line;

	public PoiListForm(MainMIDlet midlet, Paginator pager) {
		super("", List.IMPLICIT);
		this.midlet = midlet;
		this.line = (BusLine) pager.getSelected();
		setTitle(line.focus.getTitle());
		Vector stops = line.results;
		for (int i = 0; i < stops.size(); i++) {
			append((i + 1) + " " + ((Poi) stops.elementAt(i)).getTitle(), null);
		}
		// With no stops there is nothing to preselect or show, so only back is offered; otherwise
		// line.position must be a valid index of the stops.
		if (stops.size() > 0) {
			setSelectedIndex(line.position, true);
			addCommand(showCommand);
			DeviceUtil.setListSelectCommand(this, showCommand);
		}
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == showCommand) {
			// Stored before sending 46 so the handler sees the stop just picked.
			line.position = getSelectedIndex();
			midlet.handleCommand(46, null);
		} else if (c == backCommand) {
			midlet.handleCommand(50, null);
		}
	}
}
