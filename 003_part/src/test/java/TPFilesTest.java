/*
 * Drives the drawing app through its emulator from the main menu: saving a drawing as a GIF,
 * reopening it, the overwrite question, paging and deleting in the Open view, sending an MMS to a
 * typed or picked contact, and exiting. start sets the phone's properties and writes an address
 * book before the emulator starts, so the MIDlet sees them from its first screen. Each test begins
 * with an emptied pictures folder and a blank drawing, and the helpers poll with short sleeps
 * until results appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import emulator.Emulator;

/** Save, open, MMS, contacts and Exit, from the main menu, through TPMenu and TPConnectThread. */
public class TPFilesTest {
	/**
	 * Folder the emulator maps to c:/pictures; drawings are saved there and Open lists it.
	 */
	static File pictures;
	/**
	 * Sent messages land here, one subfolder each; it is never emptied, so tests compare counts or
	 * take the newest entry.
	 */
	static File outbox;

	@BeforeClass
	public static void start() throws Exception {
		// what a phone with a network, an address book and MMS has
		System.setProperty("com.sonyericsson.net.rat", "GSM");
		System.setProperty("microedition.pim.version", "1.0");
		System.setProperty("wireless.messaging.version", "2.0");
		// Two contacts, the first with two numbers, give the three list entries the contact test
		// expects: one entry per number.
		File contacts = new File("target/contacts.txt");
		PrintWriter out = new PrintWriter(contacts, "UTF-8");
		out.println("NAME=Berg,Anna;TEL=+46 70 123 45 67;TEL=08-123 456");
		out.println("NAME=Svensson,Bo;TEL=0701112233");
		out.close();
		System.setProperty("pim.contacts", contacts.getPath());
		pictures = Emulator.root("c:/pictures");
		outbox = new File(System.getProperty("user.home"), "outbox");
		Emulator.start("TP", "src/main/jad/12-Pixels.jad");
	}

	@Before
	public void emptyFolderAndBlankDrawing() throws Exception {
		// Deleting every saved drawing keeps tests independent; the Open test's page counts rely
		// on it.
		for (File f : pictures.listFiles()) {
			f.delete();
		}
		TP.pix.setup();
		// Colour index 0 is black, which the middle-cell asserts expect after key 5.
		TP.pix.setColourIndex(0);
		TP.sel.level = 0;
		TP.setDisplay(TP.canvas);
		TPDrawingTest.shown(TPCanvas.class);
	}

	/** Waits until the wait screen shows that message. */
	static void waitFor(String message) throws InterruptedException {
		// Polls up to 150 times 20 ms, about 3 s, since the message can appear after the command
		// has returned.
		for (int i = 0; i < 150 && !message.equals(TP.wait.message); i++) {
			Thread.sleep(20);
		}
		assertEquals(message, TP.wait.message);
		TP.wait.message = "";
	}

	static void menu(String entry) throws Exception {
		// Key -7 brings up the main menu, where the entry is picked by its label.
		TPDrawingTest.press(-7);
		TPDrawingTest.menu(entry);
	}

	static void save(String name) throws Exception {
		menu("Save");
		TPScreen form = TPDrawingTest.shown(TPScreen.class);
		form.setTextFieldText(name);
		// Fires the save command straight at the form and returns at once; callers wait for the
		// result or the Overwrite question.
		TP.menu.commandAction(TPDrawingTest.command("saveCommand"), form);
	}

	static GifDecoder decode(File file) throws Exception {
		GifDecoder decoder = new GifDecoder();
		assertEquals(0, decoder.read(new FileInputStream(file)));
		return decoder;
	}

	static void writeGif(String name, int w, int h, int colour) throws Exception {
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, colour);
		Files.write(new File(pictures, name).toPath(), GifEncoder.makeGIFFromRGB(w, h, rgb));
	}

	static void open() throws Exception {
		// Four empty slots, so the count after opening reflects only thumbnails this Open loaded.
		TP.thumb.grids = new TPGrid[4];
		menu("Open");
		TPDrawingTest.shown(TPThumbCanvas.class);
	}

	@Test
	public void savedDrawingOpensAgain() throws Exception {
		// Key 5 paints the middle 9 by 9 block black; after four presses of -6, key 1 paints the
		// top-left block in colour 3, as the asserts after reopening check.
		TPDrawingTest.press('5');
		TPDrawingTest.press(-6);
		TPDrawingTest.press(-6);
		TPDrawingTest.press(-6);
		TPDrawingTest.press(-6);
		TPDrawingTest.press('1');
		menu("Save");
		assertTrue("the name proposed is the date", TPDrawingTest.shown(TPScreen.class).getTextFieldText()
				.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
		TP.returnToPreviousScreen();
		save("cat");
		waitFor("Drawing saved");
		GifDecoder gif = decode(new File(pictures, "cat.gif"));
		// 27 by 36 cells, each TP.pix.pix pixels a side.
		assertEquals(27 * TP.pix.pix, gif.getWidth());
		assertEquals(36 * TP.pix.pix, gif.getHeight());

		menu("New");
		open();
		TP.thumb.keyPressed(TP.canvas.getKeyCode(Canvas.FIRE));
		TPDrawingTest.shown(TPCanvas.class);
		assertEquals(81, TPDrawingTest.count(9, 9, 9, 9, 0x000000));
		assertEquals(81, TPDrawingTest.count(0, 0, 9, 9, TPUtil.COLOURS[3]));
	}

	@Test
	public void savingUnderAnExistingNameAsksFirst() throws Exception {
		save("dup");
		waitFor("Drawing saved");
		TPDrawingTest.press('5');
		save("dup");
		// Saving again under the same name shows an Overwrite screen instead of writing; polled
		// for up to 1 s.
		for (int i = 0; i < 50 && !"Overwrite".equals(Emulator.current().getTitle()); i++) {
			Thread.sleep(20);
		}
		TPScreen question = (TPScreen) Emulator.current();
		assertEquals("Overwrite", question.getTitle());
		assertEquals("not yet", TPPixel.BLANK, middle(new File(pictures, "dup.gif")));
		TP.menu.commandAction(TPDrawingTest.command("writeSaveCommand"), question);
		waitFor("Drawing saved");
		assertEquals(0x000000, middle(new File(pictures, "dup.gif")));
	}

	/** The colour of cell (13, 13), under key 5 at level 0, in a saved drawing. */
	static int middle(File file) throws Exception {
		GifDecoder gif = decode(file);
		// For a 54-pixel-wide GIF, cell is 2 and the index is 13*2*54 + 13*2 = 1430; the mask
		// drops the alpha byte.
		int cell = gif.getWidth() / 27;
		return gif.getPixels()[13 * cell * gif.getWidth() + 13 * cell] & 0xFFFFFF;
	}

	@Test
	public void openListsDrawingsFourToAPageSkipsOtherSizesAndDeletes() throws Exception {
		menu("Open");
		waitFor("No drawings found");

		for (int i = 0; i < 5; i++) {
			// Five 54 by 72 drawings, 27 by 36 cells at 2 pixels, and one 10 by 10 file that Open
			// leaves out.
			writeGif("d" + i + ".gif", 54, 72, 0x112233 * i);
		}
		writeGif("small.gif", 10, 10, 0xFF0000);
		open();
		assertEquals(4, count(TP.thumb.grids));
		java.util.List<String> first = new java.util.ArrayList<String>();
		for (TPGrid grid : TP.thumb.grids) {
			first.add(grid.location);
		}
		for (int i = 0; i < 4; i++) {
			// Moving right past the fourth thumbnail turns the page; the wait ends once the new
			// page's load empties slot 1.
			TP.thumb.keyPressed(TP.canvas.getKeyCode(Canvas.RIGHT));
		}
		for (int i = 0; i < 100 && TP.thumb.grids[1] != null; i++) {
			Thread.sleep(20);
		}
		assertEquals("the fifth drawing on the next page", 1, count(TP.thumb.grids));
		assertFalse(first.contains(TP.thumb.grids[0].location));

		String deleted = TP.thumb.grids[0].location;
		// Key -8 deletes the selected drawing; the now-empty page is replaced by the previous one,
		// refilled to four.
		TP.thumb.keyPressed(-8);
		for (int i = 0; i < 200 && count(TP.thumb.grids) < 4; i++) {
			Thread.sleep(20);
		}
		// The location ends in the file name, cut after the last slash.
		assertFalse(new File(pictures, deleted.substring(deleted.lastIndexOf('/') + 1)).exists());
		assertEquals("the page left empty gives way to the one before", 4, count(TP.thumb.grids));
		assertEquals(0, TP.thumb.index);
		assertEquals(5, pictures.list().length);
	}

	static int count(TPGrid[] grids) {
		int n = 0;
		for (TPGrid grid : grids) {
			n += grid == null ? 0 : 1;
		}
		return n;
	}

	/** Sends the MMS form, then waits for "MMS sent" and the main menu after it, and gives the message's folder. */
	static File send(TPScreen form) throws Exception {
		TP.menu.commandAction(TPDrawingTest.command("sendCommand"), form);
		waitFor("MMS sent");
		// After the sent message the app returns to its main menu, a List; polled up to 4 s.
		for (int i = 0; i < 200 && !(Emulator.current() instanceof List); i++) {
			Thread.sleep(20);
		}
		assertEquals("then the main menu", "12-Pixels", Emulator.current().getTitle());
		String[] sent = outbox.list();
		// Sorted by name, the last entry is taken as the message just sent.
		java.util.Arrays.sort(sent);
		return new File(outbox, sent[sent.length - 1]);
	}

	static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void mmsGoesToTheOutboxWithTheDrawing() throws Exception {
		TPDrawingTest.press('5');
		menu("Send as MMS");
		TPScreen form = TPDrawingTest.shown(TPScreen.class);
		form.setNumericTextFieldText("+46735550102");
		form.setTextFieldText("Hello");
		((javax.microedition.lcdui.TextField) form.get(form.size() - 1)).setString("Hi there");
		File mms = send(form);
		// message.txt lists recipient, subject and each part, and every part is a file of that
		// name in the message folder.
		assertEquals("To: mms://+46735550102:TP\nSubject: Hello\n"
				+ "Part: 1-contentLocation text/plain id=id1 encoding=UTF-8\nPart: 2-12Pixels.gif image/gif id=id2\n",
				text(new File(mms, "message.txt")));
		assertEquals("Hi there", text(new File(mms, "1-contentLocation")));
		assertEquals(0x000000, middle(new File(mms, "2-12Pixels.gif")));
	}

	@Test
	public void contactsAreListedAndOnePickedIsSentTo() throws Exception {
		menu("Send as MMS");
		TPScreen form = TPDrawingTest.shown(TPScreen.class);
		StringItem button = (StringItem) form.get(2);
		TP.menu.commandAction(TPDrawingTest.command("openContactListCommand"), button);
		List contacts = TPDrawingTest.shown(List.class);
		assertEquals(3, contacts.size());
		assertEquals("Anna Berg +46 70 123 45 67", contacts.getString(0));
		contacts.setSelectedIndex(0, true);
		// Picking an entry puts its number into the field without spaces.
		TP.menu.commandAction(TPDrawingTest.command("addContactCommand"), contacts);
		assertEquals("+46701234567", TPDrawingTest.shown(TPScreen.class).getNumericTextFieldText());
		assertTrue(text(new File(send(form), "message.txt")).startsWith("To: mms://+46701234567:TP\n"));
	}

	@Test
	public void aContactWithoutANameIsListedToo() throws Exception {
		File book = new File(System.getProperty("pim.contacts"));
		byte[] kept = Files.readAllBytes(book.toPath());
		// A contact with only a number is appended; finally restores the file so later tests still
		// list three entries.
		Files.write(book.toPath(), (new String(kept, "UTF-8") + "TEL=0709998877\n").getBytes("UTF-8"));
		try {
			menu("Send as MMS");
			TPScreen form = TPDrawingTest.shown(TPScreen.class);
			TP.menu.commandAction(TPDrawingTest.command("openContactListCommand"), (StringItem) form.get(2));
			List contacts = TPDrawingTest.shown(List.class);
			assertEquals(4, contacts.size());
			assertTrue(contacts.getString(3).endsWith(" 0709998877"));
		} finally {
			Files.write(book.toPath(), kept);
		}
	}

	@Test
	public void exitStopsTheWorkerSoANewStartSendsNothingAgain() throws Exception {
		menu("Send as MMS");
		TPScreen form = TPDrawingTest.shown(TPScreen.class);
		form.setNumericTextFieldText("0701112233");
		send(form);
		int sent = outbox.list().length;
		// Kept before Exit, so the same worker can be checked after it is told to stop.
		TPConnectThread worker = TP.connect;
		TPDrawingTest.menu("Exit");
		worker.interrupt(); // as the emulator does to the threads that an ended MIDlet leaves running
		worker.join(2000);
		assertFalse(worker.isAlive());
		Emulator.start("TP", "src/main/jad/12-Pixels.jad");
		assertEquals(sent, outbox.list().length);
	}

	@Test
	public void aBadNumberShowsTheFormatErrorAndIsCleaned() throws Exception {
		menu("Send as MMS");
		TPScreen form = TPDrawingTest.shown(TPScreen.class);
		// A doubled plus is rejected with an alert, and the field is left with one plus.
		form.setNumericTextFieldText("++46735550102");
		TP.menu.commandAction(TPDrawingTest.command("sendCommand"), form);
		assertEquals("Wrong number", TPDrawingTest.shown(Alert.class).getTitle());
		assertEquals("+46735550102", form.getNumericTextFieldText());
	}
}
