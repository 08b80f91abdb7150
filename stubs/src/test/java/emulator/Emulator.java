package emulator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper shared by the suites' tests: runs a MIDlet in this JVM on MicroEmulator with no display, as the
 * phone runs it, with the JSR-75 roots c:/ and e:/ under this test's own user.home (set by surefire).
 */
public final class Emulator {
	private Emulator() {
	}

	/** The folder behind the file-system root of that name, e.g. root("c:") for file:///c:/ ; it is made if missing. */
	public static File root(String name) {
		File f = new File(System.getProperty("user.home"), ".microemulator/filesystem/" + name);
		f.mkdirs();
		return f;
	}

	/** Starts the MIDlet class on a 240x320 device, with the JAD's attributes when a JAD path is given, and returns it. */
	public static MIDlet start(String midletClass, String jad, String... more) throws InterruptedException {
		root("c:/other");
		root("e:");
		if (System.getProperty("microedition.sensor.version") == null) {
			System.setProperty("microedition.sensor.version", "1.0"); // the phone's JSR-256, as run.sh sets it
		}
		List<String> args = new ArrayList<String>(Arrays.asList("--appclassloader", "system",
				"--device", "devices/240x320/device.xml", "--impl", "org.microemu.cldc.file.FileSystem"));
		if (jad != null) {
			args.addAll(Arrays.asList("--propertiesjad", jad));
		}
		args.addAll(Arrays.asList(more));
		args.add(midletClass);
		Headless.main(args.toArray(new String[0]));
		for (int i = 0; i < 100 && current() == null; i++) {
			Thread.sleep(50);
		}
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Displayable current() {
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		return m == null ? null : Display.getDisplay(m).getCurrent();
	}
}
