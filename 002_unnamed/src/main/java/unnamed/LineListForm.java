/*
 * Shows one page of bus lines held by the shared Paginator. Each call to open rebuilds the items,
 * title and paging commands from the pager. Show and stops store the chosen index in the pager
 * before the midlet acts, so the midlet reads the line from there.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The lines found by the line lookup, one page of the Paginator: show a line on the map (46), list
 * its stops (49), the next or previous page (47, 48), or back to the map (17).
 */
public final class LineListForm extends List implements CommandListener {
	private Command showCommand = new Command("显示", Command.ITEM, 0);
	private Command stopsCommand = new Command("站点", Command.ITEM, 1);
	private Command nextCommand = new Command("下页", Command.ITEM, 2);
	private Command prevCommand = new Command("上页", Command.ITEM, 3);
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;
	private Paginator pager;

	/**
	 * Next and previous are not added here; open adds them according to the pager's position.
	 */
	private LineListForm(MainMIDlet midlet, Paginator pager) {
		super("", List.IMPLICIT);
		this.midlet = midlet;
		this.pager = pager;
		addCommand(showCommand);
		addCommand(stopsCommand);
		addCommand(backCommand);
		// Selecting an item directly acts as the show command.
		DeviceUtil.setListSelectCommand(this, showCommand);
		setCommandListener(this);
	}

	public static LineListForm create(MainMIDlet midlet, Paginator pager) {
		return new LineListForm(midlet, pager);
	}

	public final void open() {
		// Cleared first so a reopened list never keeps the previous page's items.
		deleteAll();
		Vector lines = pager.getPageItems();
		for (int i = 0; i < lines.size(); i++) {
			BusLine line = (BusLine) lines.elementAt(i);
			// Each item reads like "1路 (20站)": the line title, then its stop count.
			append(line.focus.getTitle() + " (" + line.results.size() + "站)", null);
		}
		setTitle("公交线路 " + pager.toString());
		// Both paging commands are removed, then only the ones that apply are added back.
		removeCommand(nextCommand);
		removeCommand(prevCommand);
		if (pager.hasMoreRecords()) {
			addCommand(nextCommand);
		}
		if (pager.hasPrevRecords()) {
			addCommand(prevCommand);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == showCommand || c == stopsCommand) {
			// -1 means the page is empty, so there is nothing to show.
			if (getSelectedIndex() < 0) {
				return;
			}
			// The index is within the current page; the pager must hold it before the midlet
			// handles 46 or 49.
			pager.setSelected(getSelectedIndex());
			midlet.handleCommand(c == showCommand ? 46 : 49, null);
		} else if (c == nextCommand) {
			midlet.handleCommand(47, null);
		} else if (c == prevCommand) {
			midlet.handleCommand(48, null);
		} else if (c == backCommand) {
			midlet.handleCommand(17, null);
		}
	}
}
