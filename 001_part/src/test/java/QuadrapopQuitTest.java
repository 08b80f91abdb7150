/*
 * Starts the MIDlet, sends the movie's quit request and checks that the emulator no longer runs
 * that MIDlet instance.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import emulator.Emulator;

public class QuadrapopQuitTest {
	@Test
	public void quitEndsTheMidlet() throws Exception {
		Quadrapop quadrapop = (Quadrapop) Emulator.start("Quadrapop", "src/main/jad/Quadrapop.jad");
		Library.request(quadrapop, "quit");
		assertNotSame(quadrapop, MIDletBridge.getCurrentMIDlet());
	}
}
