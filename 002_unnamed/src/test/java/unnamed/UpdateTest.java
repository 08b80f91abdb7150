/*
 * Copies the shipped data file with its version line raised from 1.0.0 to 1.1.0 and points the
 * data-file property at the copy. The version check after registration then finds a newer version.
 * Cancelling the offer goes on to the city picker. When the pending update is marked forced,
 * cancel brings the offer back, and accepting it leaves the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.mirora.map.MainMIDlet;

import emulator.Emulator;

/** The update UpdateChecker offers when the server names a newer version than the suite's. */
public class UpdateTest {
	@Test
	public void aNewerVersionIsOfferedCancelGoesOnOkOpensItAndAForcedOneStays() throws Exception {
		String shipped = new String(Files.readAllBytes(new File("../stubs/src/main/resources/mapvendor/mapdata.txt")
				.toPath()), StandardCharsets.UTF_8);
		File data = new File("target/mapdata-update.txt");
		Files.write(data.toPath(), shipped.replaceFirst("\nversion\\|1\\.0\\.0\\|", "\nversion|1.1.0|")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty("mapvendor.data", data.getPath());
		MapRun.start();
		MapRun.pastRegistration();
		Form page = MapRun.await(Form.class, Emulator.current());
		while (page instanceof ProgressDialog) { // the version check, on a loaded machine
			page = MapRun.await(Form.class, page);
		}
		assertEquals("软件升级", page.getTitle());
		assertTrue(MapRun.text(page).endsWith("http://download.mapvendor.example/MapApp/CityMap.jad"));
		MapRun.press("以后再说");
		MapRun.await(CityPicker.class);

		MainMIDlet midlet = MainMIDlet.getInstance();
		AppInfo.getPendingConfig().forced = true;
		midlet.handleCommand(62, null);
		Form forced = MapRun.await(Form.class);
		assertEquals("软件升级", forced.getTitle());
		MapRun.press("以后再说");
		// Given forced, await waits for a different form, which must again be the upgrade offer.
		assertEquals("软件升级", MapRun.await(Form.class, forced).getTitle());
		MapRun.press("升级");
		// Waits up to 100 × 50 ms for the current screen to stop being a form.
		for (int i = 0; i < 100 && Emulator.current() instanceof Form; i++) {
			Thread.sleep(50);
		}
		assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
