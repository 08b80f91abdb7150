/*
 * Runs keyword, nearby and bus-transfer searches through the MIDlet's numbered commands. Each test
 * checks the query parameters recorded by MapRun.lastRequest, then the screens and result objects
 * that come back. PoiSearch and TransferQuery hold the latest results, so assertions read them
 * after MapRun.idle lets the exchange finish. Later tests cover the forms' input checks, a search
 * cancelled or timed out behind a silent proxy, and calls reaching the call log; city and proxy
 * changes are set back in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Keyword, nearby and transfer searches, cancel, clear and calls, from MainMIDlet's commands. */
public class SearchTest extends OnTheMap {

	private static Poi at(String title, float lon, float lat) {
		Poi p = new Poi();
		p.setTitle(title);
		p.latitude = lon;
		p.longitude = lat;
		return p;
	}

	private static String[] titles(Vector points) {
		String[] t = new String[points.size()];
		for (int i = 0; i < t.length; i++) {
			t[i] = ((Poi) points.elementAt(i)).getTitle();
		}
		return t;
	}

	@Test
	public void aKeywordSearchListsItsHitsPageByPageAndShowsOneOnTheMap() throws Exception {
		midlet.handleCommand(6, null);
		MapRun.await(KeywordSearchForm.class);
		midlet.handleCommand(7, "门");
		List list = MapRun.await(List.class);
		Map<String, String> request = MapRun.lastRequest();
		assertEquals("k", request.get("at"));
		assertEquals("门", request.get("k"));
		// i is the offset of the first hit and s the page size. With 10 hits at 9 a page, the
		// title reads 1-9 of 10, and the next page asks from offset 9.
		assertEquals("0", request.get("i"));
		assertEquals("9", request.get("s"));
		assertEquals("110000", request.get("ci"));
		assertEquals("门 (1-9)/10", list.getTitle());
		assertEquals("1 复兴门", list.getString(0));

		MapRun.press("下页");
		// Given a second screen, await waits for a List other than that one.
		List next = MapRun.await(List.class, list);
		assertEquals("9", MapRun.lastRequest().get("i"));
		assertEquals("门 (10-10)/10", next.getTitle());
		MapRun.press("上页");
		assertEquals("门 (1-9)/10", MapRun.await(List.class, next).getTitle());

		MapRun.press("新查询");
		MapRun.await(NearbySearchForm.class);
		// Command 29 with 0 leaves the nearby form for a result list again.
		midlet.handleCommand(29, new Integer(0));
		MapRun.await(List.class, next);
		MapRun.press("显示");
		MapRun.await(MainPanel.class);
		Poi shown = PoiSearch.getInstance(null).getSelected();
		assertEquals("复兴门", shown.getTitle());
		// Rearranged, this says screenX equals width / 2: the shown hit is drawn at the centre
		// column, 120 for a width of 240.
		assertEquals(MapViewport.getInstance().centerX, MapViewport.getInstance().screenX(shown)
				+ MapViewport.getInstance().centerX - MapViewport.getInstance().width / 2);
	}

	@Test
	public void aListOfHitsGoesBackToTheKeywordSearch() throws Exception {
		midlet.handleCommand(7, "门");
		MapRun.await(List.class);
		MapRun.press("返回");
		MapRun.await(KeywordSearchForm.class);
	}

	@Test
	public void onTheMapTheKeysStepToTheNextAndPreviousPageOfResults() throws Exception {
		midlet.handleCommand(7, "门");
		MapRun.await(List.class);
		MapRun.press("显示");
		midlet.handleCommand(16, null);
		PoiSearch results = PoiSearch.getInstance(null);
		// Key 9 fetches the next page, whose first hit differs; key 7 then returns to a page of 9.
		map.keyPressed('9');
		MapRun.idle();
		assertEquals("天安门广场", ((Poi) results.getPageItems().elementAt(0)).getTitle());
		map.keyPressed('7');
		assertEquals(9, results.getPageItems().size());
	}

	@Test
	public void aNearbySearchRanksByDistanceFromTheCentreAndFiltersByType() throws Exception {
		midlet.handleCommand(10, new NearbyQuery(at("天安门", 116.39f, 39.908f), 4, ""));
		MapRun.idle();
		Map<String, String> request = MapRun.lastRequest();
		// Type index 4 of the query goes out as that type's name, and x carries the centre's
		// coordinate.
		assertEquals("银行", request.get("t"));
		assertTrue(request.get("x").startsWith("116.39"));
		PoiSearch results = PoiSearch.getInstance(null);
		assertEquals("天安门", results.focusPoi.getTitle());
		assertEquals("[中国银行(西单支行), 工商银行(王府井支行), 建设银行(复兴门支行)]",
				java.util.Arrays.toString(titles(results.getResults())));
	}

	@Test
	public void aCentreGivenByNameIsPickedFromItsMatchesFirst() throws Exception {
		// A centre given only by name, with no coordinates, is looked up first, and its matches
		// are listed to pick from.
		Poi centre = new Poi();
		centre.setTitle("西单");
		midlet.handleCommand(10, new NearbyQuery(centre, 2, "饭店"));
		List matches = MapRun.await(List.class);
		assertEquals("1 西单", matches.getString(0));
		MapRun.idle();
		MapRun.press("搜索");
		MapRun.idle();
		assertEquals("[民族饭店, 北京饭店]", java.util.Arrays.toString(titles(PoiSearch.getInstance(null).getResults())));

		Poi nowhere = new Poi();
		nowhere.setTitle("月球");
		midlet.handleCommand(10, new NearbyQuery(nowhere, 0, ""));
		// A centre name with no matches ends at an alert instead of a list.
		assertEquals("您指定的中心位置\"月球\"没有匹配结果", MapRun.alert());
	}

	@Test
	public void theNearbyFormChecksItsCentreAndKeyword() throws Exception {
		midlet.handleCommand(9, null);
		Form form = MapRun.await(NearbySearchForm.class);
		TextField centre = (TextField) form.get(0);
		TextField keyword = (TextField) form.get(1);
		centre.setString(" ");
		MapRun.press("查询");
		assertEquals("请输入中心位置", MapRun.alert());
		// Command 2 with the form as its argument brings that form back after each alert.
		midlet.handleCommand(2, form);
		MapRun.await(NearbySearchForm.class);
		centre.setString("王");
		MapRun.press("查询");
		assertEquals("中心位置长度不得小于2", MapRun.alert());
		midlet.handleCommand(2, form);
		MapRun.await(NearbySearchForm.class);
		centre.setString("王府井");
		keyword.setString("饭");
		MapRun.press("查询");
		assertEquals("关键字的长度不能为1", MapRun.alert());
	}

	@Test
	public void aTransferFindsADirectLineOrOneChangeAndDrawsThePlan() throws Exception {
		Poi start = new Poi();
		start.setTitle("王府井");
		Poi end = new Poi();
		end.setTitle("西单");
		midlet.handleCommand(19, new Poi[] { start, end });
		MapRun.idle();
		TransferQuery query = TransferQuery.attach(midlet);
		Map<String, String> request = MapRun.lastRequest();
		// at=b marks a transfer; when the ends carry only names, they go as sn and en, and s is 5
		// here, against 9 for keywords.
		assertEquals("b", request.get("at"));
		assertEquals("王府井", request.get("sn"));
		assertEquals("西单", request.get("en"));
		assertEquals("5", request.get("s"));
		assertEquals("乘1路(王府井→西单)，共3站", query.getSelectedPlan().text);

		Poi temple = new Poi();
		temple.setTitle("雍和宫");
		midlet.handleCommand(19, new Poi[] { at("西单", 116.374f, 39.9075f), temple });
		MapRun.idle();
		// A start that has coordinates is sent as sx rather than by name.
		assertTrue(MapRun.lastRequest().get("sx").startsWith("116.37"));
		assertEquals("乘22路(西单→新街口)，换乘13路(新街口→北新桥)，共6站", query.getSelectedPlan().text);
		// Key 9 selects the next plan, and command 32 then lists both plans.
		map.keyPressed('9');
		assertEquals("乘1路(西单→东单)，换乘103路(东单→雍和宫)，共8站", query.getSelectedPlan().text);
		midlet.handleCommand(32, null);
		assertEquals("共有2个换乘方案", MapRun.await(TransferPlanList.class).getTitle());
	}

	@Test
	public void anAmbiguousNameIsPickedAmongItsPlaces() throws Exception {
		Poi start = new Poi();
		start.setTitle("天安门");
		Poi end = new Poi();
		end.setTitle("东单");
		midlet.handleCommand(19, new Poi[] { start, end });
		Form choices = MapRun.await(PositionSelectForm.class);
		javax.microedition.lcdui.ChoiceGroup starts = (javax.microedition.lcdui.ChoiceGroup) choices.get(0);
		// Three places share the start name, and row 1 is chosen before the query runs.
		assertEquals(3, starts.size());
		assertEquals("天安门东", starts.getString(1));
		starts.setSelectedIndex(1, true);
		MapRun.idle();
		MapRun.press("查询");
		MapRun.idle();
		assertEquals("乘1路(天安门东→东单)，共2站", TransferQuery.attach(midlet).getSelectedPlan().text);
	}

	@Test
	public void aTransferNeedsItsEndsAndBusData() throws Exception {
		MapRun.idle();
		midlet.handleCommand(14, null);
		// Commands 14 and 15, run with no start or end chosen, each stop at an alert.
		assertEquals("没有选择公交起点请选择公交起点！", MapRun.alert());
		midlet.handleCommand(15, null);
		assertEquals("没有选择公交终点！请选择公交终点！", MapRun.alert());
		// In this setup, the city with code 120000 gets the no-bus-data alert; the finally block
		// sets the city back to 110000.
		AppInfo.setCity("天津", 120000);
		try {
			midlet.handleCommand(19, new Poi[] { at("a", 117.2f, 39.13f), at("b", 117.21f, 39.14f) });
			assertEquals("本区域暂无公交数据！", MapRun.alert());
		} finally {
			AppInfo.setCity("北京", 110000);
		}
	}

	@Test
	public void aRunningSearchIsCancelledOrTimesOut() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// A ServerSocket on a free port takes the connection but never answers, so a search sent
		// through it as proxy hangs until the socket closes.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		try {
			midlet.handleCommand(7, "银行");
			MapRun.await(ProgressDialog.class);
			MapRun.press("取消");
			MapRun.await(MainPanel.class);
			assertTrue(SearchManager.isCancelRequested());
			// After cancel, the map comes back at once, but the manager stays busy while the
			// blocked exchange waits. Closing the socket ends that exchange, and no results are
			// kept.
			assertFalse(SearchManager.isIdle());
			silent.close();
			MapRun.idle();
			assertEquals(0, PoiSearch.getInstance(null).getResults().size());

			// A pre-connect asked for while a cancelled search still waits lets a new search start,
			// which runs once the old exchange has ended.
			silent = new ServerSocket(0);
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			midlet.handleCommand(7, "银行");
			MapRun.await(ProgressDialog.class);
			MapRun.press("取消");
			MapRun.await(MainPanel.class);
			SearchManager.flushPending();
			midlet.handleCommand(7, "门");
			MapRun.await(ProgressDialog.class);
			// The real proxy port goes back before the socket closes, so the queued search reaches
			// the usual server.
			System.setProperty("http.proxyPort", port);
			silent.close();
			assertEquals("门 (1-9)/10", MapRun.await(List.class).getTitle());
			midlet.handleCommand(33, null);
			MapRun.await(MainPanel.class);

			silent = new ServerSocket(0);
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			midlet.handleCommand(7, "银行");
			MapRun.await(ProgressDialog.class).handleMessage(new DetectResult(300, 0, null));
			assertEquals("网络忙，请稍候再试！", MapRun.alert());
		} finally {
			System.setProperty("http.proxyPort", port);
			silent.close();
		}
	}

	@Test
	public void callsGoToThePhoneAndIntoTheCallLog() throws Exception {
		midlet.handleCommand(7, "故宫");
		MapRun.await(List.class);
		MapRun.press("显示");
		MapRun.await(MainPanel.class);
		midlet.handleCommand(42, null);
		midlet.handleCommand(59, null);
		String calls = "";
		// Polls the call log up to 200 × 50 ms until its first entry holds both the place called
		// and the hotline.
		for (int i = 0; i < 200 && !(calls.contains("\n故宫博物院") && calls.contains("\n客服热线")); i++) {
			Thread.sleep(50);
			calls = CallLog.getInstance().readAll().isEmpty() ? "" : CallLog.getInstance().readAll().elementAt(0).toString();
		}
		assertTrue(calls, calls.contains("\n故宫博物院") && calls.contains("\n客服热线"));
	}
}
