package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

/**
 * The OK command of the update page: it carries the address of the new version and the listener
 * that handles the page's commands.
 */
public final class GotoUrlCommand extends Command {
	public String url;
	public CommandListener listener;

	public GotoUrlCommand(String url, CommandListener listener) {
		super("升级", Command.OK, 0);
		this.url = url;
		this.listener = listener;
	}
}
