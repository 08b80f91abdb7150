package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The POI search model: the query, the results held (a run of pages from ProductListManager,
 * starting at offset among count results), the page shown (pageStart, local) and the point
 * picked. "Back" steps to the next page of results and "forward" to the one before, as the result
 * list's commands use them. When a load ends it reports 38 (keyword search) or 36 (nearby search,
 * which has a focus point) with its kind.
 */
public final class PoiSearch {
	public static final Vector EMPTY_VECTOR = new Vector(0);

	/**
	 * ProductListManager's page size.
	 */
	private static final int PAGE = 9;

	private static final String[] TYPES = { "全部", "餐饮", "住宿", "购物", "银行", "医院", "加油站", "公交站" };

	private static PoiSearch instance;

	public Poi focusPoi;
	public int pageStart;
	private MainMIDlet midlet;
	private ProductListManager manager;
	private String keyword;
	private boolean fullText;
	private int typeIndex;
	private int kind;
	private Vector items = EMPTY_VECTOR;
	private int offset;
	private int count;
	private int selected = -1;
	private Vector page;
	private int requestedPage;
	private boolean appending;

	private PoiSearch() {
		manager = ProductListManager.getInstance(this);
	}

	public static PoiSearch getInstance(MainMIDlet midlet) {
		if (instance == null) {
			instance = new PoiSearch();
		}
		if (midlet != null) {
			instance.midlet = midlet;
		}
		return instance;
	}

	public final void clear() {
		manager.clear();
		items = EMPTY_VECTOR;
		offset = 0;
		count = 0;
		pageStart = 0;
		page = null;
		selected = -1;
		focusPoi = null;
		keyword = null;
	}

	/**
	 * The search needs no data of its own, so it is always there.
	 */
	public final boolean isAvailable() {
		return true;
	}

	public final String[] getSearchTypes() {
		return TYPES;
	}

	public final void search(String keyword, boolean fullText) {
		this.keyword = keyword;
		this.fullText = fullText;
		this.typeIndex = 0;
		this.focusPoi = null;
		this.kind = 1;
		load(0, true);
	}

	/**
	 * The centre is copied into a Poi of its own: the caller's may go back to the pool.
	 */
	public final void searchAt(String keyword, int typeIndex, Poi center) {
		this.keyword = keyword;
		this.fullText = false;
		this.typeIndex = typeIndex;
		this.focusPoi = new Poi();
		this.focusPoi.copyFrom(center);
		this.kind = 2;
		load(0, true);
	}

	/**
	 * x and y (the centre's longitude and latitude) and t (the type, unless all) for a nearby search.
	 */
	final void addAreaParams(Hashtable params) {
		if (focusPoi != null) {
			params.put("x", String.valueOf(focusPoi.latitude));
			params.put("y", String.valueOf(focusPoi.longitude));
			if (typeIndex > 0) {
				params.put("t", TYPES[typeIndex]);
			}
		}
	}

	private void load(int pageNumber, boolean replace) {
		requestedPage = pageNumber;
		appending = !replace;
		try {
			manager.load(keyword, pageNumber, fullText, replace);
		} catch (IOException e) {
			Log.debugThrowable("PoiSearch.load", e);
		}
	}

	/**
	 * A page added after the held ones follows the current page; a page that replaced them starts
	 * the run. A failed load leaves the vector as it was, and nothing moves.
	 */
	public final void onItemsLoaded() {
		Vector loaded = manager.items;
		count = manager.count;
		if (loaded != items) {
			if (appending) {
				pageStart += PAGE;
			} else {
				offset = requestedPage * PAGE;
				pageStart = 0;
				selected = -1;
			}
			items = loaded;
		}
		page = null;
		notifyMidlet();
	}

	private void notifyMidlet() {
		midlet.handleCommand(kind == 2 ? 36 : 38, new Integer(kind));
	}

	public final Vector getPageItems() {
		if (page == null) {
			int end = Math.min(pageStart + PAGE, items.size());
			page = new Vector(PAGE);
			for (int i = pageStart; i < end; i++) {
				page.addElement(items.elementAt(i));
			}
		}
		return page;
	}

	public final Vector getResults() {
		return getPageItems();
	}

	/**
	 * The points the map fits: the focus and the page.
	 */
	public final Vector getSearchPoints() {
		Vector points = new Vector(PAGE + 1);
		if (focusPoi != null) {
			points.addElement(focusPoi);
		}
		Vector items = getPageItems();
		for (int i = 0; i < items.size(); i++) {
			points.addElement(items.elementAt(i));
		}
		return points;
	}

	public final boolean hasMoreRecords() {
		return offset + pageStart + PAGE < count;
	}

	public final boolean hasPrevRecords() {
		return offset + pageStart > 0;
	}

	public final boolean canStepBack() {
		return hasMoreRecords();
	}

	public final boolean hasBackTarget() {
		return pageStart + PAGE < items.size();
	}

	public final void stepBack() {
		if (hasBackTarget()) {
			pageStart += PAGE;
			page = null;
			notifyMidlet();
		} else {
			load((offset + pageStart) / PAGE + 1, false);
		}
	}

	public final boolean canStepForward() {
		return hasPrevRecords();
	}

	public final boolean hasForwardTarget() {
		return pageStart >= PAGE;
	}

	public final void stepForward() {
		if (hasForwardTarget()) {
			pageStart -= PAGE;
			page = null;
			notifyMidlet();
		} else {
			load((offset + pageStart) / PAGE - 1, true);
		}
	}

	public final boolean canSelect(int index) {
		return index >= 0 && index < items.size();
	}

	public final void select(int index) {
		selected = index;
	}

	public final Poi getSelected() {
		return canSelect(selected) ? (Poi) items.elementAt(selected) : null;
	}

	/**
	 * The page that holds the picked point becomes the page shown.
	 */
	public final void commitSelection() {
		if (canSelect(selected)) {
			pageStart = selected / PAGE * PAGE;
			page = null;
		}
	}

	/**
	 * The result list's title, e.g. 银行 (10-18)/23.
	 */
	public final String toString() {
		int shown = getPageItems().size();
		String query = keyword == null || keyword.length() == 0 ? "周边" : keyword;
		return shown == 0 ? query : query + " (" + (offset + pageStart + 1) + "-" + (offset + pageStart + shown) + ")/"
				+ count;
	}
}
