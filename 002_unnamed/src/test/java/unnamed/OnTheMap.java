package unnamed;

import org.junit.Before;
import org.junit.BeforeClass;

import com.mirora.map.MainMIDlet;

/** Test base: the suite started once to the map; each test begins on the plain map with no search running. */
public abstract class OnTheMap {
	static MainMIDlet midlet;
	static MainPanel map;

	@BeforeClass
	public static void startToMap() throws Exception {
		map = MapRun.startToMap();
		midlet = MainMIDlet.getInstance();
	}

	@Before
	public void toPlainMap() throws Exception {
		MapRun.idle();
		midlet.handleCommand(33, null);
		MapRun.await(MainPanel.class);
	}
}
