package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * A wait screen with a running gauge. Its button reports 201 and the end of its time 202 to the
 * listener; a time too long to count in milliseconds never ends. dismiss stops the clock and
 * leaves the screen to whoever shows the next one.
 */
public final class ProgressDialog extends Form implements CommandListener, MessageHandler {
	private MessageHandler listener;
	private long timeoutSeconds;
	private Timer timer;

	public ProgressDialog(String title, String text, long timeoutSeconds, String buttonLabel,
			MessageHandler listener) {
		super(title);
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		append(text);
		append(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
		if (buttonLabel != null) {
			addCommand(new Command(buttonLabel, Command.STOP, 0));
			setCommandListener(this);
		}
	}

	public final void show() {
		if (timeoutSeconds < Long.MAX_VALUE / 1000) {
			timer = new Timer();
			timer.schedule(new TimedDispatchTask(this), timeoutSeconds * 1000);
		}
		MainMIDlet.showDisplayable(this);
	}

	public final synchronized void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		listener.handleMessage(new DetectResult(201, 0, null));
	}

	/**
	 * The timer's status 300 becomes the listener's 202, unless the dialog was dismissed.
	 */
	public final void handleMessage(DetectResult message) {
		synchronized (this) {
			if (timer == null) {
				return;
			}
			timer = null;
		}
		listener.handleMessage(new DetectResult(202, 0, null));
	}
}
