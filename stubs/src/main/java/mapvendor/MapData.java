/*
 * Part of the stand-in for the map vendor's server (see MapVendorServer): the data it answers from, read from
 * its data file (mapvendor/mapdata.txt in stubs.jar, or the file named by the property mapvendor.data).
 */
package mapvendor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One record a line, fields separated by "|"; see the data file for each record's fields. */
final class MapData {
	/** A place: a POI or a bus stop (type 公交站). */
	static final class Place {
		String name;
		String type;
		double lon;
		double lat;
		String phone;
	}

	/** A bus line and its stops in order. */
	static final class Line {
		String name;
		List<Place> stops = new ArrayList<Place>();
	}

	String hotline = "";
	String booking = "";
	String version = "0";
	String updateUrl = "";
	boolean updateForced;
	final Map<Integer, List<Place>> places = new LinkedHashMap<Integer, List<Place>>();
	final Map<Integer, List<Line>> lines = new LinkedHashMap<Integer, List<Line>>();

	static MapData read(InputStream in) throws IOException {
		MapData data = new MapData();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("hotline")) {
				data.hotline = f[1];
			} else if (f[0].equals("booking")) {
				data.booking = f[1];
			} else if (f[0].equals("version")) {
				data.version = f[1];
				data.updateUrl = f[2];
				data.updateForced = f[3].equals("1");
			} else if (f[0].equals("poi")) {
				Place p = new Place();
				p.name = f[2];
				p.type = f[3];
				p.lon = Double.parseDouble(f[4]);
				p.lat = Double.parseDouble(f[5]);
				p.phone = f[6];
				data.placesOf(Integer.parseInt(f[1])).add(p);
			} else if (f[0].equals("line")) {
				int city = Integer.parseInt(f[1]);
				Line l = new Line();
				l.name = f[2];
				for (String stop : f[3].split(",")) {
					Place p = data.find(city, stop);
					if (p == null) {
						throw new IOException("line " + l.name + ": no place named " + stop);
					}
					l.stops.add(p);
				}
				data.linesOf(city).add(l);
			} else {
				throw new IOException("unknown record: " + line);
			}
		}
		return data;
	}

	List<Place> placesOf(int city) {
		List<Place> list = places.get(city);
		if (list == null) {
			places.put(city, list = new ArrayList<Place>());
		}
		return list;
	}

	List<Line> linesOf(int city) {
		List<Line> list = lines.get(city);
		if (list == null) {
			lines.put(city, list = new ArrayList<Line>());
		}
		return list;
	}

	Place find(int city, String name) {
		for (Place p : placesOf(city)) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}
}
