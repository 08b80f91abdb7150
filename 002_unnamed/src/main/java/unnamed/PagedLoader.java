package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads one page of POIs for ProductListManager: request at=k with the keyword k, the first index
 * i and the page size s (and the nearby centre and type from PoiSearch). The answer is a header
 * and then, for each POI, a named point and its phone number.
 */
public final class PagedLoader extends ResponseParser {
	public Vector items = PoiSearch.EMPTY_VECTOR;
	public int count;
	private ProductListManager manager;
	private boolean replace;

	private PagedLoader(ProductListManager manager) {
		this.manager = manager;
	}

	public static PagedLoader create(ProductListManager manager) {
		return new PagedLoader(manager);
	}

	/**
	 * fullText and flag go out as ft and w; replaceContent drops the pages held, otherwise the new
	 * page is added after them.
	 */
	public final void load(String unit, boolean fullText, int page, int pageSize, boolean flag,
			boolean replaceContent) {
		this.replace = replaceContent;
		Hashtable params = new Hashtable(12);
		AppInfo.addCommonParams(params, false);
		ConstantKeyA.create();
		params.put("at", ConstantKeyA.getKey());
		params.put("k", unit);
		params.put("i", String.valueOf(page * pageSize));
		params.put("s", String.valueOf(pageSize));
		params.put("ft", fullText ? "1" : "0");
		params.put("w", flag ? "1" : "0");
		PoiSearch.getInstance(null).addAreaParams(params);
		this.response = SearchManager.startSearch();
		this.response.search(params, this);
	}

	public final void clear() {
		for (int i = 0; i < items.size(); i++) {
			ObjectPool.release((Poi) items.elementAt(i));
		}
		items = PoiSearch.EMPTY_VECTOR;
		count = 0;
	}

	public final void onResult(ByteDecoder in) throws java.io.IOException {
		Vector loaded = new Vector(10);
		if (!replace) {
			for (int i = 0; i < items.size(); i++) {
				loaded.addElement(items.elementAt(i));
			}
		}
		int total = 0;
		if (in.getStatus() != 0) {
			int[] header = in.readHeader();
			total = header[2];
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				Poi poi = in.readNamedPoi(header[3], header[4], AppInfo.getEncoding());
				poi.extra = in.readString(AppInfo.getEncoding());
				loaded.addElement(poi);
			}
		}
		if (replace) {
			clear();
		}
		items = loaded;
		count = total;
	}

	/**
	 * Also after a failed exchange, so the search model always hears that the load ended.
	 */
	public final void onParsed() {
		manager.syncFromLoader();
	}
}
