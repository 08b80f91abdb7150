/*
 * Starts the MIDlet from its JAD and checks that it shows its flash canvas and creates the themes
 * folder under c:.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import emulator.Emulator;

public class QuadrapopTest {
	@Test
	public void startShowsTheFlashCanvasAndMakesTheThemeFolder() throws Exception {
		Emulator.start("Quadrapop", "src/main/jad/Quadrapop.jad");
		assertTrue(Emulator.current() instanceof Quadrapop.myFlashCanvas);
		assertTrue(new java.io.File(Emulator.root("c:"), "other/quadrapop/themes").isDirectory());
	}
}
