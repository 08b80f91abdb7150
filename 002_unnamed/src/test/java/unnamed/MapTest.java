/*
 * Drives the suite once to the map of the first city and records the trial starts left and the
 * city name. Every test then works on that same running app and its record stores: they check the
 * registration records, pan and zoom with keys while counting tile downloads, and exit and restart
 * to see the place restored.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import emulator.Emulator;

/** From the start to the map, the map's keys and tiles, and the place kept over a restart. */
public class MapTest {
	private static int trialLeft;
	private static String city;

	@BeforeClass
	public static void startToMap() throws Exception {
		MapRun.startToMap();
		trialLeft = SmsBilling.getRemaining();
		city = AppInfo.getCityName();
	}

	@Test
	public void theFirstStartRegistersForATrialAndShowsThePickedCity() {
		assertEquals("北京", city);
		// Record 10 holds a single zero byte, and record 9 holds the billing terms. 4 starts are
		// left because the first start counts.
		assertArrayEquals(new byte[] { 0 }, RecordStoreUtil.readRecord(10));
		assertEquals(4, trialLeft);
		assertTrue(RecordStoreUtil.readRecord(9).length > 0);
		assertEquals("4008123456", AppInfo.getHotline());
	}

	@Test
	public void keysPanAndZoomAndTilesComeByDownloadThenFromTheCache() throws Exception {
		// Counts status-1 messages from the tile cache, one per tile download.
		final int[] downloads = { 0 };
		TileCacheManager.getInstance().setListener(new MessageHandler() {
			public void handleMessage(DetectResult message) {
				if (message.status == 1) {
					downloads[0]++;
				}
			}
		});
		MainPanel map = MapRun.await(MainPanel.class);
		MapViewport v = MapViewport.getInstance();
		int x = v.centerX;
		int zoom = v.zoom;
		// Key -4 moves centerX by 30. '#' zooms out one level, except from 13, which goes straight
		// to 11.
		map.keyPressed(-4);
		assertEquals(x + 30, v.centerX);
		MapRun.awaitTiles(map);
		map.keyPressed('#');
		assertEquals(zoom == 13 ? 11 : zoom - 1, v.zoom);
		downloads[0] = 0;
		MapRun.awaitTiles(map);
		assertTrue(downloads[0] > 0);
		// A result other than Integer.MIN_VALUE means the tile at the centre now has a slot in the
		// cache index.
		assertNotEquals(Integer.MIN_VALUE, TileIndex.findSlot(v.centerX / 128, v.centerY / 128, v.zoom));
		map.keyPressed('*');
		assertEquals(zoom, v.zoom);
		assertEquals(x + 30, v.centerX);
		downloads[0] = 0;
		MapRun.awaitTiles(map);
		// Back at the first zoom, every tile comes from the cache, so no download is counted.
		assertEquals(0, downloads[0]);
	}

	@Test
	public void exitKeepsThePlaceAndTheNextStartReturnsToIt() throws Exception {
		MapRun.await(MainPanel.class).keyPressed('2');
		MapViewport v = MapViewport.getInstance();
		int[] place = { v.centerX, v.centerY, v.zoom, AppInfo.getCityCode() };
		MapRun.press("退出");
		MapRun.await(ConfirmForm.class);
		MapRun.press("退出");
		// Exit wrote centerX, centerY, zoom and city code to record 2 as four ints.
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(RecordStoreUtil.readRecord(2)));
		for (int i = 0; i < 4; i++) {
			assertEquals(place[i], record.readInt());
		}
		// Moving the viewport to 1000, 1000, zoom 16 first means the comparison after restart can
		// only pass if the place is read back from record 2.
		v.setState(1000, 1000, 16);
		Emulator.start("com.mirora.map.MainMIDlet", "src/main/jad/CityMap.jad");
		MapRun.await(NetworkNoticeForm.class);
		MapRun.pastRegistration();
		MapRun.await(MainPanel.class);
		assertArrayEquals(place, new int[] { v.centerX, v.centerY, v.zoom, AppInfo.getCityCode() });
		assertEquals(110000, AppInfo.getCityCode());
	}
}
