/*
 * Schedules one animated burst at a random point inside a fixed screen rectangle after a random
 * frame delay, drawing a SpriteX copied from the shared ori_fire template each frame.
 */
package com.evdavel.avatar.effect;

import com.evdavel.avatar.tools.MusicTools;
import com.evdavel.avatar.tools.SpriteX;

import javax.microedition.lcdui.Graphics;

public class firework {

	/**
	 * Built at construction, so ori_fire must be assigned before the first firework is created.
	 */
	private SpriteX fire = new SpriteX(ori_fire);

	private int screenX;
	private int screenY;
	private int time;

	public static final int TOTAL_NUM = 8;
	private static final int TOTAL_TIME = 50;
	public static SpriteX ori_fire = null;

	private static final int AREA_X1 = 20;
	private static final int AREA_X2 = 200;
	private static final int AREA_Y1 = 20;
	private static final int AREA_Y2 = 160;

	public firework() {
		getInfo();
	}

	public void getInfo() {
		screenX = MusicTools.GetRandom(AREA_X1, AREA_X2);
		screenY = MusicTools.GetRandom(AREA_Y1, AREA_Y2);
		time = MusicTools.GetRandom(10, TOTAL_TIME);
	}

	public boolean drawFirework(Graphics g) {
		if (time-- < 0) {
			fire.DrawAction(g, screenX, screenY);
		}
		return fire.getActionOver();
	}
}
