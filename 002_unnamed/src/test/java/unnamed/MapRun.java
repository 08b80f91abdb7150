package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import com.mirora.map.MainMIDlet;

import emulator.Emulator;
import mapvendor.MapVendorServer;

/** Test helper: runs the map suite against the map vendor's server stand-in and drives its screens. */
final class MapRun {
	private MapRun() {
	}

	/** Starts the server stand-in and the suite, which shows its network notice. */
	static MainMIDlet start() throws Exception {
		MapVendorServer.start();
		MainMIDlet midlet = (MainMIDlet) Emulator.start("com.mirora.map.MainMIDlet", "src/main/jad/CityMap.jad");
		await(NetworkNoticeForm.class);
		return midlet;
	}

	/** Past the notice, the network tip and the trial message, which it returns. */
	static String pastRegistration() throws Exception {
		press("确认");
		await(NetworkTipForm.class);
		press("确认");
		String trial = text(await(NoticeForm.class));
		press("确认");
		return trial;
	}

	/** From the start to the map of the first city: notice, network tip, trial message, city picker. */
	static MainPanel startToMap() throws Exception {
		start();
		assertTrue(pastRegistration().startsWith("您还可试用本软件"));
		await(CityPicker.class);
		press("选择");
		MainPanel map = await(MainPanel.class);
		awaitTiles(map);
		return map;
	}

	static <T> T await(Class<T> type) throws InterruptedException {
		return await(type, null);
	}

	/** Waits for a screen of that type other than the one given. */
	@SuppressWarnings("unchecked")
	static <T> T await(Class<T> type, Displayable old) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			Displayable d = Emulator.current();
			if (type.isInstance(d) && d != old) {
				return (T) d;
			}
			Thread.sleep(50);
		}
		fail("no " + type.getSimpleName() + " but " + Emulator.current());
		return null;
	}

	/** Waits for the search that is due to start (up to 2 s), then until it has ended and its worker is free. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 40 && SearchManager.isIdle(); i++) {
			Thread.sleep(50);
		}
		for (int i = 0; i < 400 && !SearchManager.isIdle(); i++) {
			Thread.sleep(50);
		}
	}

	/** Waits until the tile at the map's centre is shown and the tile buffer is idle. */
	static void awaitTiles(MainPanel map) throws InterruptedException {
		MapViewport v = MapViewport.getInstance();
		for (int i = 0; i < 400; i++) {
			if (map.canvas.getTile(v.centerX / 128, v.centerY / 128, v.zoom) != null && map.canvas.isIdle()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("tiles did not load");
	}

	/** Presses the command of that label on the current screen, as its listener gets it. */
	static void press(String label) throws Exception {
		Displayable d = Emulator.current();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		Vector<?> all = (Vector<?>) commands.invoke(d);
		for (Object c : all) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
				return;
			}
		}
		fail("no command " + label + " on " + d);
	}

	/** The form fields of the last request the app sent, decoded. */
	static java.util.Map<String, String> lastRequest() throws Exception {
		java.lang.reflect.Field data = HttpWorker.class.getDeclaredField("requestData");
		data.setAccessible(true);
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		for (String pair : ((String) data.get(SearchManager.getCurrent())).split("&")) {
			int eq = pair.indexOf('=');
			form.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	/** The text of an alert, once one is shown; the map then takes its place. */
	static String alert() throws InterruptedException {
		String text = await(javax.microedition.lcdui.Alert.class).getString();
		MainMIDlet.getInstance().handleCommand(17, null);
		await(MainPanel.class);
		return text;
	}

	/** The text of a form's strings. */
	static String text(Form form) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				sb.append(((StringItem) form.get(i)).getText());
			}
		}
		return sb.toString();
	}
}
