package com.evdavel.avatar.tools;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An ImageAnimation read from a .sprite file (the module, frame and action tables of
 * ImageAnimation.LoadData) and its .png sheet, with a position and a visibility of its own. Sprites
 * made from the same two files share the loaded tables through a static registry, which
 * removeAllSpx clears. This one file is compiled into both the dance and the stand-by suite.
 */
public class SpriteX extends ImageAnimation {
	/** One frame-duration unit of an action, in ms: one tick of the game loop. */
	static final int TICK = 33;
	private static Hashtable registry = new Hashtable();

	public int actionIndex;
	/** True from the update that ends the current action until the next update. */
	public boolean actionOver;
	/** Position in the current action; writing 0 rewinds it. */
	public int sequenceIndex;
	int x, y;
	boolean visible = true;
	int ticks;

	public SpriteX(String spriteFile, String pngFile) {
		super(shared(spriteFile, pngFile));
	}

	public SpriteX(SpriteX src) {
		super(src);
	}

	/** Only for the registry: super loads the files through loadAnimation below. */
	private SpriteX(String files) {
		super(files);
	}

	private static ImageAnimation shared(String spriteFile, String pngFile) {
		String key = spriteFile + '\n' + pngFile;
		ImageAnimation anim = (ImageAnimation) registry.get(key);
		if (anim == null) {
			anim = new SpriteX(key);
			registry.put(key, anim);
		}
		return anim;
	}

	public void loadAnimation(String files) {
		int cut = files.indexOf('\n');
		try {
			ManageImage = Image.createImage(files.substring(cut + 1));
			DataInputStream is = new DataInputStream(getClass().getResourceAsStream(files.substring(0, cut)));
			LoadData(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeAllSpx() {
		registry.clear();
	}

	/** Sets the action; setting the current one again does not rewind it. */
	public void setAction(int id) {
		if (m_b_RecordAction != id) {
			SetAction(id);
			actionIndex = id;
			actionInit();
		}
	}

	/** Sets the action and always rewinds it. */
	public void enforceAction(int id) {
		m_b_RecordAction = -1;
		setAction(id);
	}

	public void actionInit() {
		m_durCount = 0;
		sequenceIndex = 0;
		actionOver = false;
		ticks = 0;
	}

	public boolean getActionOver() {
		return actionOver;
	}

	/** Advances one tick; at the end of the action it starts again and reports actionOver. */
	public void update() {
		m_pageID = (byte) sequenceIndex;
		ManageFrame();
		sequenceIndex = m_pageID;
		actionOver = m_actionOver;
		ticks++;
	}

	/** Advances to elapsed ms after the action began, stopping at its end. */
	public void update(long elapsed) {
		while (!actionOver && (long) ticks * TICK < elapsed) {
			update();
		}
	}

	public void DrawAction(Graphics g, int x, int y) {
		update();
		paint(g, x, y);
	}

	public void paint(Graphics g, int x, int y) {
		if (visible) {
			draw(g, x, y, getFrame(actionIndex, sequenceIndex));
		}
	}

	public void paint(Graphics g) {
		paint(g, x, y);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
