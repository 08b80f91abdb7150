/*
 * Stand-in for JSR-238 javax.microedition.global.ResourceManager, which the host lacks. It reads the string bundles
 * that a suite ships as /global/<locale>/<baseName>.res, falling back from "xx-YY" to "xx" and then to
 * /global/<baseName>.res. A bundle here is UTF-8 text, one string a line: <id>=<text>, where "\n" stands for a line
 * break; lines starting with # are comments.
 */
package javax.microedition.global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.microemu.MIDletBridge;

public class ResourceManager {
	private final Map<Integer, String> strings;

	private ResourceManager(Map<Integer, String> strings) {
		this.strings = strings;
	}

	public static ResourceManager getManager(String baseName, String locale) {
		for (String l = locale == null ? "" : locale;; l = l.lastIndexOf('-') < 0 ? "" : l.substring(0, l.lastIndexOf('-'))) {
			InputStream in = MIDletBridge.getCurrentMIDlet().getClass()
					.getResourceAsStream("/global/" + (l.length() == 0 ? "" : l + "/") + baseName + ".res");
			if (in != null) {
				try {
					return new ResourceManager(read(in));
				} catch (IOException e) {
					throw new RuntimeException("cannot read the " + baseName + " bundle of " + l, e);
				}
			}
			if (l.length() == 0) {
				throw new RuntimeException("no " + baseName + " bundle for locale " + locale);
			}
		}
	}

	private static Map<Integer, String> read(InputStream in) throws IOException {
		Map<Integer, String> strings = new HashMap<Integer, String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line; (line = r.readLine()) != null;) {
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#")) {
					strings.put(Integer.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1).replace("\\n", "\n"));
				}
			}
		} finally {
			r.close();
		}
		return strings;
	}

	public String getString(int id) {
		String s = strings.get(id);
		if (s == null) {
			throw new RuntimeException("no string " + id + " in the bundle");
		}
		return s;
	}
}
