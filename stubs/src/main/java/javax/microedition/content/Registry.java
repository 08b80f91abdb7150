/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.Registry, which the host lacks. The phone's other
 * applications cannot be launched here: invoke prints the invocation ("Registry.invoke: ...") and, when a MIDlet of
 * the running suite registered a handler with that ID (JAD attributes MicroEdition-Handler-<n>: class, types,
 * suffixes, actions, locales; MicroEdition-Handler-<n>-ID, whose default is the class name), queues it for that
 * handler and notifies the handler's listener (getRequest takes it; finish has no invoker to answer); else, as the launched application would cover the caller's screen, a note of the invocation
 * stands in its place for two seconds. invoke never asks the caller to exit.
 */
package javax.microedition.content;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

public class Registry {
	private static final Map<String, Server> servers = new HashMap<String, Server>();

	private final String classname;

	private Registry(String classname) {
		this.classname = classname;
	}

	/** The registry for a MIDlet class of the running suite. */
	public static Registry getRegistry(String classname) {
		for (int n = 1; property("MIDlet-" + n) != null; n++) {
			if (property("MIDlet-" + n).endsWith("," + classname)) {
				return new Registry(classname);
			}
		}
		throw new IllegalArgumentException(classname + " is not a MIDlet of this suite");
	}

	/** The handler that the suite's JAD registers for that class. */
	public static synchronized ContentHandlerServer getServer(String classname) throws ContentHandlerException {
		for (int n = 1; property("MicroEdition-Handler-" + n) != null; n++) {
			if (property("MicroEdition-Handler-" + n).split(",")[0].trim().equals(classname)) {
				String id = property("MicroEdition-Handler-" + n + "-ID") == null ? classname : property("MicroEdition-Handler-" + n + "-ID").trim();
				Server server = servers.get(id);
				if (server == null) {
					server = new Server();
					servers.put(id, server);
				}
				return server;
			}
		}
		throw new ContentHandlerException("no content handler registered for " + classname);
	}

	public ContentHandler forID(String id, boolean exact) {
		synchronized (Registry.class) {
			return servers.get(id);
		}
	}

	public boolean invoke(Invocation invocation) throws java.io.IOException {
		System.out.println("Registry.invoke: " + invocation + " from " + classname);
		Server server;
		synchronized (Registry.class) {
			server = invocation.getID() == null ? null : servers.get(invocation.getID());
		}
		if (server != null && server.listener != null) {
			synchronized (server.requests) {
				server.requests.add(invocation);
			}
			server.listener.invocationRequestNotify(server);
		} else if (MIDletBridge.getCurrentMIDlet() != null) {
			final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
			final Displayable caller = display.getCurrent();
			Form launched = new Form("Launched");
			launched.append(invocation.toString());
			display.setCurrent(launched);
			new Timer(true).schedule(new TimerTask() {
				public void run() {
					display.setCurrent(caller);
				}
			}, 2000);
		}
		return false;
	}

	private static String property(String name) {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : midlet.getAppProperty(name);
	}

	private static final class Server implements ContentHandlerServer {
		private RequestListener listener;
		private final LinkedList<Invocation> requests = new LinkedList<Invocation>();

		public Invocation getRequest(boolean wait) {
			synchronized (requests) {
				return requests.poll();
			}
		}

		public boolean finish(Invocation invocation, int status) {
			return false;
		}

		public void setListener(RequestListener listener) {
			this.listener = listener;
		}
	}
}
