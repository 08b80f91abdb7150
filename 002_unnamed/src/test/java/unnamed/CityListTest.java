/*
 * Loads the bundled list of ten cities and checks that Shanghai's x equals MercatorMath.lonToTileX
 * at zoom 13. It then writes a one-line cities.txt into target/test-classes, after which the start
 * must end at the damaged-list alert. finally deletes that file again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The bundled city list, and a damaged one, which stops the start with its alert. */
public class CityListTest {
	@Test
	public void theShippedListLoadsAndADamagedOneStopsTheStart() throws Exception {
		CityDirectory cities = CityListLoader.load();
		assertEquals(10, cities.cities.size());
		CityEntry shanghai = cities.findCity(310000);
		assertEquals("上海", shanghai.name);
		assertEquals(MercatorMath.lonToTileX(121.47f, 13), shanghai.x);

		File damaged = new File("target/test-classes/cities.txt");
		Files.write(damaged.toPath(), "110000,北京,116.39,39.91\n".getBytes(StandardCharsets.UTF_8));
		try {
			MapRun.start();
			MapRun.pastRegistration();
			assertEquals("加载城市列表信息失败，软件已被破坏，请重新下载软件！",
					MapRun.await(javax.microedition.lcdui.Alert.class).getString());
		} finally {
			damaged.delete();
		}
	}
}
