/*
 * A singleton List shows the plans of a TransferQuery as numbered rows and forwards back, clear
 * and show commands to the MIDlet. getInstance binds the MIDlet and the query on first non-null
 * use. refresh rebuilds the rows, title and commands from query.plans, so it must only run after a
 * query has been bound.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class TransferPlanList extends List implements CommandListener {
    private Command backCommand = new Command("返回", Command.BACK, 0);
    private Command showCommand = new Command("显示", Command.ITEM, 1);
    private Command clearCommand = new Command("清除", Command.BACK, 0);
    private MainMIDlet midlet;
    private TransferQuery query;
    private static TransferPlanList instance = new TransferPlanList();

    private TransferPlanList() {
        super("", List.IMPLICIT);
        super.addCommand(backCommand);
        super.setCommandListener(this);
        DeviceUtil.setListSelectCommand(this, showCommand);
    }

    public static TransferPlanList getInstance(MainMIDlet midlet,
                                               TransferQuery query) {
        // Each field is set only while it is still null, so arguments from later calls are
        // ignored.
        if(instance.midlet == null) instance.midlet = midlet;

        if(instance.query == null) instance.query = query;

        return instance;
    }

    public final void refresh() {
        super.deleteAll();
        Vector plans;
        int size = (plans = this.query.plans).size();
        super.setTitle("共有" + size + "个换乘方案");
        // With no plans only back is offered; with plans, clear takes the place of back and show
        // is added.
        if(size == 0) {
            super.addCommand(this.backCommand);
            super.removeCommand(this.clearCommand);
            super.removeCommand(this.showCommand);
        } else {
            super.addCommand(this.clearCommand);
            super.removeCommand(this.backCommand);
            super.addCommand(this.showCommand);
        }

        for(int i = 0; i < size; ++i) {
            PoiGroup plan = (PoiGroup)plans.elementAt(i);
            super.append(
                    "方案" + (i + 1) + ": " + plan.text + "\n", null);
        }

    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command == this.backCommand) {
            this.midlet.handleCommand(22, null);
        } else if(command == this.clearCommand) {
            this.midlet.handleCommand(33, null);
        } else if(command == this.showCommand) {
            int selectedIndex = super.getSelectedIndex();
            // Sends the 0-based row index, which matches the plan's position in query.plans
            // because rows are appended in that order.
            this.midlet.handleCommand(21, new Integer(selectedIndex));
        }

    }
}
