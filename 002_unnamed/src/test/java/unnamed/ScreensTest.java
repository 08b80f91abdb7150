/*
 * Drives the app's screens as a user would. Each test starts on the plain map, opens a screen
 * through one of the MIDlet's numbered commands, waits for it with MapRun.await, then selects rows
 * and presses commands by their labels. Some tests also read records 3, 4 and 7 directly to check
 * what a screen stored. Tests that change the city, a record or the server switch put it back
 * afterwards, so later tests see the same state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.mirora.map.MainMIDlet;

/** Cities, the line lookup, help, settings, train booking, sharing, confirm, and the server's strings. */
public class ScreensTest extends OnTheMap {

	/**
	 * Waits for the List screen whose simple class name in this package is given, selects the row,
	 * then presses the command with that label.
	 */
	private static void pick(String screen, int row, String command) throws Exception {
		List list = (List) MapRun.await(Class.forName("unnamed." + screen));
		list.setSelectedIndex(row, true);
		MapRun.press(command);
	}

	/**
	 * Command 57 opens the city choice, and row 1 of its first list leads to the picker. The
	 * method returns only after the map and its tiles are back, so the next step sees the new city
	 * drawn.
	 */
	private static void changeCity(int row) throws Exception {
		midlet.handleCommand(57, null);
		pick("CitySelectList", 1, "选择");
		pick("CityPicker", row, "选择");
		MapRun.awaitTiles(MapRun.await(MainPanel.class));
	}

	@Test
	public void changingCityTwiceListsBothUnderRecentCities() throws Exception {
		changeCity(1);
		assertEquals("上海", AppInfo.getCityName());
		changeCity(2);
		assertEquals("天津", AppInfo.getCityName());
		// Record 4 holds a two-byte count, then four bytes per city, so two cities make 2 + 2 × 4
		// = 10 bytes. The loop waits up to 100 × 50 ms for that write to land.
		for (int i = 0; i < 100 && RecordStoreUtil.readRecord(4).length < 10; i++) {
			Thread.sleep(50);
		}
		midlet.handleCommand(57, null);
		// Row 0 leads to the recent cities, which the screen lists newest first, the reverse of
		// the record's order.
		pick("CitySelectList", 0, "选择");
		List recent = MapRun.await(RecentCityList.class);
		assertEquals("天津", recent.getString(0));
		assertEquals("上海", recent.getString(1));
		pick("RecentCityList", 1, "切换");
		MapRun.await(MainPanel.class);
		assertEquals("上海", AppInfo.getCityName());
		// Leaves the city on the picker's first row for the tests that follow.
		changeCity(0);
	}

	@Test
	public void record4KeepsTheLastTenCitiesOldestFirst() throws Exception {
		byte[] kept = RecordStoreUtil.readRecord(4);
		try {
			RecordStoreUtil.writeRecord(4, null);
			for (int id = 1; id <= 12; id++) {
				RecentCityList.addHistory(id);
			}
			RecentCityList.addHistory(5);
			RecentCityList.addHistory(-1);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStoreUtil.readRecord(4)));
			int[] ids = new int[in.readShort()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = in.readInt();
			}
			// After ids 1 to 12, only the last ten (3 to 12) remain. Adding 5 again moves it to
			// the end instead of storing it twice. -1 is not added, since otherwise 3 would have
			// been dropped.
			assertArrayEquals(new int[] { 3, 4, 6, 7, 8, 9, 10, 11, 12, 5 }, ids);
		} finally {
			RecordStoreUtil.writeRecord(4, kept);
		}
	}

	@Test
	public void theLineLookupPagesThroughLinesAndShowsOneWithItsStops() throws Exception {
		midlet.handleCommand(43, null);
		((TextField) MapRun.await(LineLookupForm.class).get(0)).setString("路");
		MapRun.press("查询");
		List lines = MapRun.await(LineListForm.class);
		assertEquals("s", MapRun.lastRequest().get("at"));
		MapRun.idle();
		assertEquals("公交线路 (1-5) in 6", lines.getTitle());
		assertEquals("1路 (10站)", lines.getString(0));
		MapRun.press("下页");
		MapRun.idle();
		assertEquals("5", MapRun.lastRequest().get("i"));
		assertEquals("公交线路 (6-6) in 6", MapRun.await(LineListForm.class).getTitle());
		MapRun.press("上页");
		MapRun.idle();
		pick("LineListForm", 0, "站点");
		List stops = MapRun.await(PoiListForm.class);
		assertEquals("1路", stops.getTitle());
		assertEquals("2 军事博物馆", stops.getString(1));
		pick("PoiListForm", 1, "显示");
		MapRun.await(MainPanel.class);
		map.keyPressed('9');
		BusLine line = (BusLine) Paginator.class.cast(field(midlet, "resultStack")).getSelected();
		// Row 1 of the stop list was shown, and key 9 steps the map on to the next stop, position
		// 2.
		assertEquals(2, line.position);
		midlet.handleCommand(51, null);
		MapRun.await(PoiListForm.class);
		MapRun.press("返回");
		MapRun.await(LineListForm.class);

		midlet.handleCommand(45, "地铁");
		assertEquals("本区域暂无公交数据！", MapRun.alert());
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own runtime class, not inherited
	 * ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void helpReturnsToTheMapOrToTheStartScreenItCameFrom() throws Exception {
		midlet.handleCommand(1, null);
		assertTrue(MapRun.text(MapRun.await(HelpScreen.class)).contains("地图按键"));
		MapRun.press("返回");
		MapRun.await(MainPanel.class);

		NetworkTipForm tip = new NetworkTipForm(midlet);
		MainMIDlet.showDisplayable(tip);
		MapRun.await(NetworkTipForm.class);
		MapRun.press("帮助");
		// Help opened from the network tip lacks the map's key section, and going back returns to
		// that same tip instance.
		assertTrue(!MapRun.text(MapRun.await(HelpScreen.class)).contains("地图按键"));
		MapRun.press("返回");
		assertEquals(tip, MapRun.await(NetworkTipForm.class));
	}

	@Test
	public void settingsSwitchToTheGateway() throws Exception {
		midlet.handleCommand(56, null);
		Form settings = MapRun.await(SettingsPage.class);
		((ChoiceGroup) settings.get(0)).setSelectedIndex(1, true);
		MapRun.press("保存");
		MapRun.await(MainPanel.class);
		try {
			assertEquals(ServerConfig.getLocalBaseUrlFor(true), ServerConfig.getLocalBaseUrl());
			midlet.handleCommand(7, "故宫");
			assertEquals("1 故宫博物院", MapRun.await(List.class).getString(0));
			midlet.handleCommand(56, null);
			assertEquals(1, ((ChoiceGroup) MapRun.await(SettingsPage.class).get(0)).getSelectedIndex());
		} finally {
			ServerConfig.setTestServer(false);
		}
	}

	@Test
	public void trainBookingShowsTheTextAndHotlineTheServerSentWhichRecords3And7Keep() throws Exception {
		midlet.handleCommand(58, null);
		String text = MapRun.alert();
		assertTrue(text, text.startsWith("火车票电话预订") && text.endsWith("客服热线：4008123456"));
		// Both records pass through ByteCodec.decode before readUTF, which reads a two-byte
		// length, then the text. Record 3 holds the hotline and record 7 the start of the alert.
		assertEquals("4008123456", readUtf(RecordStoreUtil.readRecord(3)));
		assertTrue(text.startsWith(readUtf(RecordStoreUtil.readRecord(7))));
	}

	private static String readUtf(byte[] record) throws Exception {
		return new DataInputStream(new ByteArrayInputStream(ByteCodec.decode(record))).readUTF();
	}

	@Test
	public void aRecommendationGoesToTheOutboxAsAnSms() throws Exception {
		File outbox = new File(System.getProperty("user.home"), "outbox");
		int before = outbox.exists() ? outbox.list().length : 0;
		midlet.handleCommand(61, null);
		((TextField) MapRun.await(ShareRecommendForm.class).get(0)).setString("13800138000");
		MapRun.press("发送");
		assertEquals("推荐短信已发送，谢谢！", MapRun.alert());
		File[] sent = outbox.listFiles();
		assertEquals(before + 1, sent.length);
		// The test takes the last name in sorted order as the message just sent.
		java.util.Arrays.sort(sent);
		String message = new String(Files.readAllBytes(new File(sent[sent.length - 1], "message.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(message, message.startsWith("To: sms://13800138000\n") && message.contains("云途导航"));

		// A send that outlasts the progress dialog's time is told as failed. This phone cannot send to
		// that number, so a send that ends first fails as well.
		midlet.handleCommand(61, null);
		((TextField) MapRun.await(ShareRecommendForm.class).get(0)).setString(mapvendor.MapVendorServer.PAYMENT_NUMBER);
		MapRun.press("发送");
		// The dialog is given this result directly, and the failure alert follows.
		MapRun.await(ProgressDialog.class).handleMessage(new DetectResult(300, 0, null));
		assertEquals("发送短信失败，可能信号不好，请稍后再试！", MapRun.alert());
	}

	@Test
	public void exitIsConfirmedAndCancelReturns() throws Exception {
		midlet.handleCommand(2, null);
		MapRun.await(ConfirmForm.class);
		MapRun.press("取消");
		assertEquals(map, MapRun.await(MainPanel.class));
	}

}
