package com.evdavel.avatar.logic;

import com.evdavel.avatar.Dance;
import com.evdavel.avatar.cavas.MainCanvas;

/**
 * Test helper: a player who watches the arrows and presses the arrow's key when it crosses the hit zone. It notes
 * whether a shake arrow came and whether its sprites turned dizzy.
 */
public class Bot extends Thread {
	static final int[] KEYS = { Dance.LEFT, Dance.DOWN, Dance.UP, Dance.RIGHT };
	volatile boolean stop, sawShake, sawDizzy;

	public Bot() {
		setDaemon(true);
		start();
	}

	public void run() {
		GameArrow last = null;
		int lastY = 0;
		while (!stop) {
			try {
				for (Object o : MainCanvas.gameplay.playerArrow.toArray()) {
					GameArrow a = (GameArrow) o;
					if (a.arrowType == GameArrow.TYPE_SHAKE) {
						sawShake = true;
						sawDizzy |= a.animArrowXs[0].actionIndex == GameArrow.SHAKE_ACTION2;
					} else if (a.arrowType == GameArrow.TYPE_COMMON && a.arrowIndex == 0
							&& Math.abs(a.screenY - GameArrow.CENTER_POS) <= 2 && (a != last || a.screenY != lastY)) {
						MainCanvas.main.keyPressed(KEYS[a.arrowDirect]);
						last = a;
						lastY = a.screenY;
					}
				}
				Thread.sleep(3);
			} catch (Exception e) {
				// the game changed the list meanwhile
			}
		}
	}
}
