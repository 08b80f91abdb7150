package com.evdavel.avatar.cavas;

import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.sensor.MySensor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas of the stand-by genie: runs the frame loop, keeps the key bitmask that
 * GameScreen reads, and tracks focus from the key lock.
 */
public abstract class MainCanvas extends Canvas implements Runnable, MySensor.MySensorDataListener {

	public static StandByModeMidlet midlet = null;

	public static int SCREEN_WIDTH = 240;
	public static int SCREEN_HEIGHT = 320;

	// Graphics anchors; LEFT and RIGHT hide Canvas's game-action codes of the same names.
	public static final int HCENTER = Graphics.HCENTER;
	public static final int VCENTER = Graphics.VCENTER;
	public static final int TOP = Graphics.TOP;
	public static final int BOTTOM = Graphics.BOTTOM;
	public static final int LEFT = Graphics.LEFT;
	public static final int RIGHT = Graphics.RIGHT;

	/**
	 * true while the keypad is unlocked: the screens take keys. While it is locked the canvas
	 * shows the passive view.
	 */
	public static boolean isFocus = true;
	/** raised when the keypad is unlocked; the room screen answers with a greeting */
	public boolean b_key_unlock = false;
	public boolean isRun = true;

	/**
	 * Key bits: 0x1-0x200 number keys 0-9, 0x400 star, 0x800 pound, 0x1000 up, 0x2000 down,
	 * 0x4000 left, 0x8000 right, 0x10000 middle, 0x400000 left and 0x800000 right soft key. A
	 * released key stays set until the frame after its release.
	 */
	private int keyStates = 0;
	private int keyReleasedStates = 0;

	private MySensor keylock = null;
	private int frame = 0;

	public MainCanvas(StandByModeMidlet midlet) {
		MainCanvas.midlet = midlet;
		setFullScreenMode(true);
		keylock = MySensor.create(MySensor.TYPE_KEY_LOCK);
		if (keylock != null) {
			keylock.open(this);
		}
	}

	public abstract void drawScreenAndLogic(Graphics g);

	public abstract void fullScreenLogic();

	public void run() {
		while (isRun) {
			if (keylock != null) {
				boolean locked = keylock.key_lock_value == 1;
				if (isFocus && locked) {
					isFocus = false;
				} else if (!isFocus && !locked) {
					isFocus = true;
					b_key_unlock = true;
				}
			}
			if (isShown()) {
				// The full-screen logic runs about twice a second, and only while the canvas is
				// shown.
				if (frame++ % 10 == 0) {
					fullScreenLogic();
				}
				repaint();
				serviceRepaints();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	public void paint(Graphics g) {
		drawScreenAndLogic(g);
		keyStates &= ~keyReleasedStates;
		keyReleasedStates = 0;
	}

	public int getKeyStates() {
		return keyStates;
	}

	public void clearKeyAll() {
		keyStates = 0;
	}

	protected void keyPressed(int keyCode) {
		int bit = getKeyBit(keyCode);
		keyStates |= bit;
		keyReleasedStates &= ~bit;
	}

	protected void keyReleased(int keyCode) {
		keyReleasedStates |= getKeyBit(keyCode);
	}

	public static int getKeyBit(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		switch (keyCode) {
		case KEY_STAR:
			return 0x400;
		case KEY_POUND:
			return 0x800;
		case -1:
			return 0x1000;
		case -2:
			return 0x2000;
		case -3:
			return 0x4000;
		case -4:
			return 0x8000;
		case -5:
			return 0x10000;
		case -6:
			return 0x400000;
		case -7:
			return 0x800000;
		default:
			return 0;
		}
	}
}
