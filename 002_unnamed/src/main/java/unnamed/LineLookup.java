package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The bus-line lookup: request at=s with the line name k, the first index i and the page size s.
 * The answer is a header, then for each line its name, a count and its stops as named points.
 * Each line becomes a BusLine in the Paginator, one server page at a time; the end is
 * reported with 44.
 */
public final class LineLookup extends ResponseParser {
	private static final int PAGE = 5;
	public boolean empty = true;
	private MainMIDlet midlet;
	private Paginator pager;
	private String name;
	private int first;

	public LineLookup(MainMIDlet midlet, Paginator pager) {
		this.midlet = midlet;
		this.pager = pager;
	}

	public final void search(String lineName) {
		this.name = lineName;
		request(0);
	}

	public final void nextPage() {
		request(first + PAGE < pager.total ? first + PAGE : first);
	}

	public final void prevPage() {
		request(Math.max(0, first - PAGE));
	}

	private void request(int index) {
		first = index;
		Hashtable params = new Hashtable(10);
		AppInfo.addCommonParams(params, false);
		ConstantKeyC.create();
		params.put("at", ConstantKeyC.getKey());
		params.put("k", name);
		params.put("i", String.valueOf(index));
		params.put("s", String.valueOf(PAGE));
		this.response = SearchManager.startSearch();
		this.response.search(params, this);
	}

	public final void onResult(ByteDecoder in) throws IOException {
		Vector lines = new Vector(PAGE);
		int total = 0;
		if (in.getStatus() == 1) {
			int[] header = in.readHeader();
			total = header[2];
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				BusLine line = new BusLine();
				String lineName = in.readString(AppInfo.getEncoding());
				int stops = in.readInt();
				line.results = new Vector(stops);
				for (int k = 0; k < stops; k++) {
					line.results.addElement(in.readNamedPoi(header[3], header[4], AppInfo.getEncoding()));
				}
				line.candidates = line.results;
				line.focus = middle(line.results);
				line.focus.setTitle(lineName);
				lines.addElement(line);
			}
		}
		pager.setData(lines, first, total);
		empty = lines.size() == 0;
	}

	/**
	 * The middle of the stops' extent, where the map centres on the line.
	 */
	private static Poi middle(Vector stops) {
		float minX = 999f, maxX = -999f, minY = 999f, maxY = -999f;
		for (int i = 0; i < stops.size(); i++) {
			Poi stop = (Poi) stops.elementAt(i);
			minX = Math.min(minX, stop.latitude);
			maxX = Math.max(maxX, stop.latitude);
			minY = Math.min(minY, stop.longitude);
			maxY = Math.max(maxY, stop.longitude);
		}
		Poi poi = ObjectPool.obtain();
		poi.latitude = (minX + maxX) / 2;
		poi.longitude = (minY + maxY) / 2;
		return poi;
	}

	public final void onParsed() {
		midlet.handleCommand(44, null);
	}
}
