/*
 * Maps device key codes to small internal key numbers, and tracks four of those numbers as bits in
 * one static mask that getKeyState returns and clearKeys zeroes.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class KeyState {

	private static short keyState = 0;
	/**
	 * Each row lists an internal number, then the device codes that map to it.
	 */
	private static final short[][] keyTable = { { 11, Canvas.KEY_NUM1 }, { 12, Canvas.KEY_NUM2 },
			{ 13, Canvas.KEY_NUM3 }, { 14, Canvas.KEY_NUM4 }, { 15, Canvas.KEY_NUM5 }, { 16, Canvas.KEY_NUM6 }, { 17, Canvas.KEY_NUM7 },
			{ 18, Canvas.KEY_NUM8 }, { 19, Canvas.KEY_NUM9 }, { 5, -6 }, { 6, -7 }, { 2, -1 }, { 0, -3 },
			{ 1, -4 }, { 3, -2 }, { 4, -5, Canvas.KEY_STAR }, { 9, -10, Canvas.KEY_POUND }, { 10, Canvas.KEY_NUM0 } };

	/**
	 * Internal numbers 0 to 3 with their mask bits; any other number leaves the mask unchanged.
	 */
	private static final short[][] keyMaskTable = { { 0, 4 }, { 1, 8 },
			{ 2, 2 }, { 3, 16 } };
	static {
		new Canvas() {
			public final void paint(Graphics graphics) {
			}

		};
	}

	public static short getKeyState() {
		return keyState;
	}

	public static void pressKey(short i) {
		if (i == -99) {
			return;
		}
		for (int j = 0; j < keyMaskTable.length; j++) {
			if (i == keyMaskTable[j][0]) {
				keyState = (short) (keyState | keyMaskTable[j][1]);
				return;
			}
		}
	}

	public static void releaseKey(short i) {
		for (int j = 0; j < keyMaskTable.length; j++) {
			if (i == keyMaskTable[j][0]) {
				keyState = (short) (keyState & (keyMaskTable[j][1] ^ 0xFFFFFFFF));
				return;
			}
		}
	}

	public static void clearKeys() {
		keyState = 0;
	}

	/**
	 * Scans every row, so the last match wins, and an unknown code returns -99, which pressKey
	 * ignores; e.g. -3 maps to 0, and pressKey(0) sets bit 4.
	 */
	public static short mapKeyCode(short i) {
		short j = -99;
		for (short k = 0; k < keyTable.length; k = (short) (k + 1))
			for (short m = 1; m < keyTable[k].length; m = (short) (m + 1))
				if (i == keyTable[k][m]) {
					j = keyTable[k][0];
				}
		return j;
	}

}
