/*
 * Starts the MIDlet once for the whole class and drives its drawing canvas by calling keyPressed
 * and keyReleased directly, as the device would. Each test then checks the picture by counting
 * cells of one colour in a rectangle. Before each test the picture, the colour and the frame are
 * reset and the canvas is shown. The MIDlet is shared by all tests, so without that reset the
 * state left by one test would carry into the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import emulator.Emulator;

/**
 * The drawing canvas and the simple menu entries, driven with the key codes TPCanvas reads. The
 * menu test, whose Exit ends the MIDlet, comes last by name.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TPDrawingTest {
	/**
	 * Kept so the last test can check that Exit destroyed the MIDlet.
	 */
	static javax.microedition.midlet.MIDlet midlet;

	static final int BLACK = 0x000000;
	static final int WHITE = TPPixel.BLANK;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Emulator.start("TP", "src/main/jad/12-Pixels.jad");
	}

	/**
	 * Blank picture, palette index 0 (black), and the frame at level 0 at the top left, where it
	 * covers all 27x36 cells.
	 */
	@Before
	public void blankDrawingAtLevel0() {
		TP.pix.setup();
		TP.pix.setColourIndex(0);
		TP.sel.level = 0;
		TP.sel.x = 0;
		TP.sel.y = 0;
		TP.setDisplay(TP.canvas);
	}

	/**
	 * A tap with no hold; the tests that need a held key call keyPressed and keyReleased apart.
	 */
	static void press(int keyCode) {
		TP.canvas.keyPressed(keyCode);
		TP.canvas.keyReleased(keyCode);
	}

	/**
	 * The joystick keys are found through their game action, so the tests do not depend on one
	 * device's key codes.
	 */
	static int key(int gameAction) {
		return TP.canvas.getKeyCode(gameAction);
	}

	/** How many cells of the rectangle hold the colour. */
	static int count(int x, int y, int w, int h, int colour) {
		int n = 0;
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				n += TP.pix.get(i, j) == colour ? 1 : 0;
			}
		}
		return n;
	}

	static Command command(String name) throws Exception {
		// Reads a private Command of TPMenu by field name; renaming that field makes this throw
		// NoSuchFieldException.
		java.lang.reflect.Field field = TPMenu.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Command) field.get(TP.menu);
	}

	/** The current screen once it is of that type (the display changes screens on its own thread). */
	static <T> T shown(Class<T> type) throws InterruptedException {
		// Polls up to 100 times, 20 ms apart, about two seconds in all. If the screen still has
		// another type, type.cast throws a ClassCastException.
		for (int i = 0; i < 100 && !type.isInstance(Emulator.current()); i++) {
			Thread.sleep(20);
		}
		return type.cast(Emulator.current());
	}

	/** Picks the entry of the main menu with that text. */
	static void menu(String text) throws Exception {
		List list = shown(List.class);
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(text)) {
				list.setSelectedIndex(i, true);
			}
		}
		// The command reaches TPMenu as if the user had chosen it on that list. If no entry
		// matches the text, the list keeps its earlier selection.
		TP.menu.commandAction(command("selectCommand"), list);
	}

	@Test
	public void keypadKeysPaintTheMatchingCellOfTheFrame() {
		press('5');
		press('#');
		// At level 0 a cell is 9 wide. '5' is column 1, row 1, so it paints x and y 9..17, which
		// is 81 cells. '#' is column 2, row 3, so it paints from (18, 27). That leaves 972 - 162 =
		// 810 white cells.
		assertEquals(81, count(9, 9, 9, 9, BLACK));
		assertEquals(81, count(18, 27, 9, 9, BLACK));
		assertEquals(27 * 36 - 162, count(0, 0, 27, 36, WHITE));
	}

	@Test
	public void fireZoomsInAndFromTheLastLevelBackOut() {
		press(key(Canvas.FIRE));
		assertEquals(1, TP.sel.level);
		press(key(Canvas.RIGHT));
		press(key(Canvas.FIRE));
		assertEquals(2, TP.sel.level);
		press(key(Canvas.FIRE));
		assertEquals(0, TP.sel.level);
		assertEquals(0, TP.sel.x);
		// Back at level 0 the frame was reset to 0, 0, so '1' paints cells 0..8 in both x and y.
		press('1');
		assertEquals(81, count(0, 0, 9, 9, BLACK));
	}

	@Test
	public void joystickMovesTheFrameOnThePictureAndRepeatsWhileHeld() throws Exception {
		// At level 0 the frame is 27 wide, so closeLine clamps x to 27 - 27 = 0. At level 1 a step
		// is 3.
		press(key(Canvas.RIGHT));
		assertEquals("the frame covers the picture at level 0", 0, TP.sel.x);
		press(key(Canvas.FIRE));
		press(key(Canvas.DOWN));
		assertEquals(3, TP.sel.y);
		TP.canvas.keyPressed(key(Canvas.RIGHT));
		Thread.sleep(1000);
		TP.canvas.keyReleased(key(Canvas.RIGHT));
		assertEquals("repeated up to the right edge", 27 - 9, TP.sel.x);
		press('1');
		assertEquals(9, count(18, 3, 3, 3, BLACK));
	}

	@Test
	public void holdingADigitAndMovingDrawsALineAndTheFrameComesBack() {
		press(key(Canvas.FIRE));
		press(key(Canvas.FIRE));
		TP.canvas.keyPressed('3');
		// At level 2 the held '3' is the cell at column 2, row 0. DOWN paints (2, 1), and the
		// first two LEFTs paint (1, 1) and (0, 1). The third LEFT would reach x = -1, so drawLine
		// puts the frame back and paints nothing, leaving 4 black cells.
		press(key(Canvas.DOWN));
		press(key(Canvas.LEFT));
		press(key(Canvas.LEFT));
		press(key(Canvas.LEFT));
		assertTrue(TP.key.line);
		TP.canvas.keyReleased('3');
		assertFalse(TP.key.line);
		assertEquals(BLACK, TP.pix.get(2, 0));
		assertEquals(BLACK, TP.pix.get(2, 1));
		assertEquals(BLACK, TP.pix.get(0, 1));
		assertEquals(4, count(0, 0, 27, 36, BLACK));
		assertEquals("the frame stays on the picture", 0, TP.sel.x);

		// joystick held first, then a digit: line mode too
		TP.canvas.keyPressed(key(Canvas.RIGHT));
		TP.canvas.keyPressed('1');
		assertTrue(TP.key.line);
		TP.canvas.keyReleased('1');
		TP.canvas.keyReleased(key(Canvas.RIGHT));
	}

	@Test
	public void clearEmptiesTheFrameAndHoldingItWhileMovingErases() {
		press('1');
		press('9');
		press(-8);
		assertEquals("level 0: the frame is the whole picture", 27 * 36, count(0, 0, 27, 36, WHITE));

		press(key(Canvas.FIRE));
		for (int key = '1'; key <= '9'; key++) {
			press(key);
		}
		// The nine keys at level 1 painted x 0..8, y 0..8. RIGHT moves the frame to x 3, and the
		// held C clears x 3..11, y 0..11. Moving right clears on from x 6, so only columns 0..2 of
		// rows 0..8 stay black, which is 27 cells.
		press(key(Canvas.RIGHT));
		press('1');
		TP.canvas.keyPressed(-8);
		assertEquals(0, count(3, 0, 9, 12, BLACK));
		TP.canvas.keyPressed(key(Canvas.RIGHT));
		assertTrue(TP.key.lineC);
		TP.canvas.keyReleased(key(Canvas.RIGHT));
		TP.canvas.keyReleased(-8);
		assertFalse(TP.key.cKey);
		assertEquals("cells 0..2 kept, 3..17 erased", 27, count(0, 0, 27, 36, BLACK));
	}

	@Test
	public void restoreBringsBackThePictureBeforeTheLastChange() {
		press('5');
		// clear keeps a backup of the painted picture, and the next key brings back those 81 black
		// cells.
		press(-8);
		press(-11);
		assertEquals(81, count(9, 9, 9, 9, BLACK));
	}

	@Test
	public void leftSoftKeyOpensTheColourStripMovesOnWrapsAndClosesAfterTwoSeconds() throws Exception {
		press(-6);
		assertTrue(TP.canvas.colourMenu.getState());
		// The first press opens the strip. The second moves to index 1, the white of the palette,
		// so '1' paints the 9x9 cell white.
		press(-6);
		assertEquals(1, TP.pix.currentColourIndex);
		press('1');
		assertFalse("another key closes the strip", TP.canvas.colourMenu.getState());
		assertEquals(TPUtil.COLOURS[1], TP.pix.get(0, 0));
		press(-6);
		// The reopening press keeps index 1, and twelve more presses on a palette of 13 reach 13 %
		// 13 = 0.
		for (int i = 1; i < TPUtil.COLOURS.length; i++) {
			press(-6);
		}
		assertEquals("wrapped to the first colour", 0, TP.pix.currentColourIndex);
		// 2.5 s is longer than the strip's 2 s timer.
		Thread.sleep(2500);
		assertFalse(TP.canvas.colourMenu.getState());
	}

	@Test
	public void rightSoftKeyOpensTheMenuWithNewHelpAboutReturnAndExit() throws Exception {
		press('5');
		press(-7);
		assertEquals("12-Pixels", shown(List.class).getTitle());
		menu("Help");
		assertEquals("Help", shown(Form.class).getTitle());
		TP.menu.commandAction(TP.menu.returnCommand, Emulator.current());
		menu("About");
		assertEquals("About", shown(Form.class).getTitle());
		TP.menu.commandAction(TP.menu.returnCommand, Emulator.current());
		// The first Return from About goes back to the menu, and the second to the canvas, whose
		// picture is still there.
		TP.menu.commandAction(TP.menu.returnCommand, Emulator.current());
		assertEquals(TP.canvas, shown(TPCanvas.class));
		assertEquals(81, count(9, 9, 9, 9, BLACK));
		press(-7);
		menu("New");
		assertEquals(TP.canvas, shown(TPCanvas.class));
		assertEquals(27 * 36, count(0, 0, 27, 36, WHITE));
		press(-7);
		menu("Exit");
		assertEquals("destroyed", null, MIDletBridge.getMIDletContext(midlet));
	}
}
