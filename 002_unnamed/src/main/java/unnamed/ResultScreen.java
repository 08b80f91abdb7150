/*
 * Runs an IMPLICIT MIDP List and turns the user's commands into handleCommand calls on the MIDlet.
 * open stores the mode, fills the rows from the current page and rebuilds the command set for that
 * mode and page. It then keeps the NearbyQuery for later searches, and show puts the list on
 * screen. Before any row position is sent, pageStart is added to turn it into an absolute result
 * index.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Shows the current page of a PoiSearch result. mode 0 and 2 show an item, with mode 2 using its
 * own show and back targets. mode 1 searches from the chosen item.
 */
public final class ResultScreen implements CommandListener {
    private List list;
    private MainMIDlet midlet;
    private PoiSearch result;
    private Command showCommand = new Command("显示", Command.ITEM, 0);
    private Command searchCommand = new Command("搜索", Command.ITEM, 1);
    private Command nextCommand = new Command("下页", Command.ITEM, 2);
    private Command prevCommand = new Command("上页", Command.ITEM, 3);
    private Command backCommand = new Command("返回", Command.BACK, 0);

    private Command newQueryCommand = new Command("新查询", Command.ITEM, 4);
    private Command clearCommand = new Command("清除", Command.BACK, 1);
    private int mode = 0;
    /**
     * Only the search command reads this, so open must have supplied a non-null context before
     * that command fires.
     */
    private NearbyQuery context;

    public ResultScreen(PoiSearch result, MainMIDlet midlet) {
        this.result = result;
        this.midlet = midlet;
        // Only the back command is attached until open rebuilds the commands.
        this.list = new List("", List.IMPLICIT);
        this.list.addCommand(this.backCommand);
        this.list.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command == this.showCommand) {
            int selectedIndex = this.list.getSelectedIndex();
            if(this.mode == 0) {
                // The row index is made absolute: row 2 on a page with pageStart 10 sends 12. In
                // mode 1 the show command sends nothing.
                this.midlet.handleCommand(4, new Integer(selectedIndex + this.result.pageStart));
            } else if(this.mode == 2) {
                this.midlet.handleCommand(11, new Integer(selectedIndex + this.result.pageStart));
            }
        } else if(command == this.backCommand) {
            if(this.mode == 2) {
                // In mode 2, back sends the same command as newQueryCommand.
                this.midlet.handleCommand(9, null);
            } else {
                this.midlet.handleCommand(6, null);
            }
        } else if(command == this.nextCommand) {
            this.midlet.handleCommand(31, null);
        } else if(command == this.prevCommand) {
            this.midlet.handleCommand(30, null);
        } else if(this.searchCommand == command) {
            int index = this.list.getSelectedIndex() + this.result.pageStart;
            // The chosen POI is selected in the search and handed to the MIDlet inside the stored
            // context.
            this.result.select(index);
            Poi selected = this.result.getSelected();
            this.context.item = selected;
            this.midlet.handleCommand(10, this.context);
        } else if(command == this.clearCommand) {
            this.midlet.handleCommand(33, null);
        } else if(command == this.newQueryCommand) {
            this.midlet.handleCommand(9, null);
        }
    }

    public final void show() {
        MainMIDlet.showDisplayable(this.list);
    }

    public final void open(int mode, NearbyQuery context) {
        this.mode = mode;
        this.fillList();
        this.updateCommands();
        // Stored after the list is rebuilt; neither fillList nor updateCommands reads it.
        this.context = context;
    }

    private void fillList() {
        this.list.deleteAll();
        Vector items = this.result.getPageItems();

        for(int i = 0; i < items.size(); ++i) {
            Poi poi = (Poi)items.elementAt(i);
            // Rows are numbered from 1 on each page, whatever pageStart is.
            String label = String.valueOf(i + 1) + " " + poi.getTitle();
            this.list.append(label, null);
        }

        this.list.setTitle(this.result.toString());
    }

    private void updateCommands() {
        // Every command is removed first so none from an earlier mode or page survives; MIDP
        // ignores removal of a command that is not attached.
        this.list.removeCommand(this.showCommand);
        this.list.removeCommand(this.nextCommand);
        this.list.removeCommand(this.prevCommand);
        this.list.removeCommand(this.searchCommand);
        this.list.removeCommand(this.backCommand);
        this.list.removeCommand(this.newQueryCommand);
        this.list.removeCommand(this.clearCommand);
        int size;
        if((size = this.result.getPageItems().size()) > 0) {
            // Mode 1 offers search instead of show and gets no clear or new-query commands.
            if(this.mode == 1) {
                this.list.addCommand(this.searchCommand);
                DeviceUtil.setListSelectCommand(this.list, this.searchCommand);
            } else {
                this.list.addCommand(this.showCommand);
                DeviceUtil.setListSelectCommand(this.list, this.showCommand);
                this.list.addCommand(this.clearCommand);
                this.list.addCommand(this.newQueryCommand);
            }
            // The paging commands appear only when the search reports later or earlier records.
            if(this.result.hasMoreRecords()) {
                this.list.addCommand(this.nextCommand);
            }

            if(this.result.hasPrevRecords()) {
                this.list.addCommand(this.prevCommand);
            }

            this.list.addCommand(this.backCommand);
        } else {
            // An empty page offers back and nothing else.
            this.list.addCommand(this.backCommand);
        }

    }
}
