/*
 * Builds a CityDirectory by reading the whole resource into memory, cutting it into lines and
 * turning each kept line into a CityEntry. The entry's longitude and latitude are converted to
 * pixels by MercatorMath at that line's own zoom.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads the bundled city list /cities.txt (UTF-8): one city a line, "code,name,longitude,latitude,zoom";
 * blank lines and lines starting with # are skipped. A missing or damaged list throws IOException.
 */
public final class CityListLoader {
	public static CityDirectory load() throws IOException {
		// getResourceAsStream gives null rather than throwing when the resource is absent, hence
		// the explicit check.
		InputStream in = CityListLoader.class.getResourceAsStream("/cities.txt");
		if (in == null) {
			throw new IOException("no /cities.txt");
		}
		StringBuffer text = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		try {
			for (int c = reader.read(); c != -1; c = reader.read()) {
				text.append((char) c);
			}
		} finally {
			// Closing in finally releases the stream even when a read throws.
			reader.close();
		}
		Vector cities = new Vector(16);
		int start = 0;
		while (start < text.length()) {
			// The last line may lack a newline and then runs to the end of the text; trim also
			// drops the '\r' of CRLF files.
			int end = text.toString().indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.toString().substring(start, end).trim();
			start = end + 1;
			if (line.length() > 0 && !line.startsWith("#")) {
				cities.addElement(parse(line));
			}
		}
		// An empty list fails here, so a returned directory holds at least one city.
		if (cities.size() == 0) {
			throw new IOException("empty city list");
		}
		return new CityDirectory(cities);
	}

	private static CityEntry parse(String line) throws IOException {
		String[] f = new String[5];
		int from = 0;
		// Only the first four commas split fields, so everything after the fourth becomes the
		// zoom: "10,A,116.4,39.9,12" gives f = {"10","A","116.4","39.9","12"}.
		for (int i = 0; i < 4; i++) {
			int comma = line.indexOf(',', from);
			if (comma < 0) {
				throw new IOException("bad city line: " + line);
			}
			f[i] = line.substring(from, comma).trim();
			from = comma + 1;
		}
		f[4] = line.substring(from).trim();
		try {
			CityEntry city = new CityEntry();
			city.code = Integer.parseInt(f[0]);
			city.name = f[1];
			// The zoom is parsed first because both coordinate conversions need it.
			city.zoom = Integer.parseInt(f[4]);
			city.x = MercatorMath.lonToTileX(Float.parseFloat(f[2]), city.zoom);
			city.y = MercatorMath.latToTileY(Float.parseFloat(f[3]), city.zoom);
			return city;
		} catch (RuntimeException e) {
			throw new IOException("bad city line: " + line);
		}
	}
}
