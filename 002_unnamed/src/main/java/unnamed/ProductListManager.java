/*
 * Keeps one shared manager that pages results through a PagedLoader with pages of 9 and publishes
 * the loader's items and count in its public fields. getInstance swaps in the PoiSearch to notify,
 * so the latest caller receives onItemsLoaded from syncFromLoader.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Vector;

/**
 * 产品列表管理
 */
public final class ProductListManager {
	/**
	 * 加载的对象
	 */
	private PagedLoader loader;

	public Vector items;

	public int count;

	/**
	 * 页面大小
	 */
	private int pageSize;

	/**
	 * 显示时的回调对象
	 */
	private PoiSearch callback;

	private static ProductListManager instance = new ProductListManager();

	private ProductListManager() {
		this.loader = PagedLoader.create(this);
		this.items = PoiSearch.EMPTY_VECTOR;
		this.pageSize = 9;
	}

	public static ProductListManager getInstance(PoiSearch callback) {
		instance.callback = callback;
		return instance;
	}

	/**
	 * 加载指定页。第0页已有数据或无法联网时，直接使用已加载的结果
	 * 
	 * @param unit
	 *            查询内容
	 * @param page
	 *            页号
	 * @param fromOffline
	 *            离线加载
	 * @param replaceContent
	 *            是否替换缓存中的内容
	 * @throws IOException 
	 */
	public final void load(String unit, int page, boolean fromOffline,
			boolean replaceContent) throws IOException {
		// Page 0 is not fetched again once items are held or when the network is off; the loader's
		// current results are published instead.
		if (page == 0) {
			if (items.size() != 0 || !MainMIDlet.isNetworkEnabled()) {
				syncFromLoader();
				return;
			}
		}
		loader.load(unit, fromOffline, page, this.pageSize, true, replaceContent);
	}
	
	public final void clear() {
		count = 0;
		items = PoiSearch.EMPTY_VECTOR;
		loader.clear();
	}

	public final void syncFromLoader() {
		// items then refers to the loader's own Vector rather than a copy.
		items = loader.items;
		count = loader.count;
		callback.onItemsLoaded();
	}
}
