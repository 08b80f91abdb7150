/*
 * Turns music timeline events into falling arrows and advances them each tick. As a
 * MusicPlayerListener, onUpdateTimelineEvent copies each event's timing fields into static fields,
 * and for event types 1 and 2 it appends a GameArrow to MainCanvas.gameplay.playerArrow.
 * ManageArrow then runs TreatArrow on every arrow in that list and removes those that report they
 * are done. While MainCanvas.gamePause is set, neither path touches the arrows.
 */
package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.draratro.mutwo.lib.TimelineMetadata;
import com.draratro.mutwo.musicplayer.MusicPlayerListener;

import java.util.Vector;

public class ArrowManage implements MusicPlayerListener {

	public static final int ENTIME = 50;
	/**
	 * GameArrow drops an arrow once its y falls below UPLIMIT, and it stacks shake segments
	 * downward from DOWNLIMIT.
	 */
	public static final int UPLIMIT = 10;
	public static final int DOWNLIMIT = 220;

	Thread thread = null;
	long initTime = 0;

	private final static int ARROWCOUNT = 8;
	int playerCount = 0;
	int player = 0;

	public ArrowManage(GamePlay gameplay) {
		arrowCount = 1;
		pauseTime = 0;
	}

	public static long pauseTime = 0;
	public static long recordPause = 0;

	/**
	 * Gives the milliseconds since recordPause, so recordPause must already hold a
	 * System.currentTimeMillis stamp.
	 */
	public void caluPauseTime() {
		pauseTime = System.currentTimeMillis() - recordPause;
	}

	/**
	 * 管理箭头
	 * 
	 * @param speed
	 * @param time
	 */

	public void ManageArrow(int speed, long time) {
		Vector all_arrow = MainCanvas.gameplay.playerArrow;
		GameArrow.shake = false;

		if (!MainCanvas.gamePause) {
			for (int j = 0; j < all_arrow.size(); j++) {
				GameArrow arrow = (GameArrow) all_arrow.elementAt(j);
				if (arrow.TreatArrow(MainCanvas.playInState, time)) {
					all_arrow.removeElement(arrow);
					// Stepping j back keeps the element that shifts into slot j from being
					// skipped; removing index 2 moves the old index 3 there.
					j--;
				}
			}
			pauseTime = 0;
		}

		MainCanvas.clearAll();

	}

	public void onProgress(long pos) {
	}

	/**
	 * 更新节奏时间轴
	 * 
	 * 
	 */


	static public int bar = 0;
	static public int beat = 0;
	static public int bpm = 0;
	static public int key = 0;
	static public int chord = 0;
	static public int derivation = 0;
	static public int mt = 0;
	public static int arrowCount = 1;
	public static boolean left = true;

	public void onUpdateTimelineEvent(int type, TimelineMetadata tlm) {

		Vector all_arrow = MainCanvas.gameplay.playerArrow;

		// These are copied before the pause check, so they stay current while paused.
		bar = tlm.bar;
		beat = tlm.beat;
		bpm = tlm.bpm;
		key = tlm.key;
		chord = tlm.chord;
		derivation = tlm.derivation;
		mt = tlm.mt;

		if (MainCanvas.gamePause) {
			return;
		}

		switch (tlm.type) {
		case 1:
		case 2:

			if (!MainCanvas.gameplay.isSinglePlayer) {
				playerCount++;
				// In two-player mode the counter cycles 0 to 15 and wraps at ARROWCOUNT * 2.
				if (playerCount >= ARROWCOUNT * 2) {
					playerCount = 0;
				}
			}

			// Type 2 equals GameArrow.TYPE_SHAKE, and these arrows are dropped unless the
			// accelerator option is on.
			if (tlm.type == GameArrow.TYPE_SHAKE && !GameMenu.acceleratorOn) {
				return;
			}

			{
				// In single player the arrow is always on side 0; otherwise tlm.player 0 gives
				// side 0 and any other value gives side 1.
				if (MainCanvas.gameplay.isSinglePlayer) {
					GameArrow arrows = new GameArrow(MainCanvas.gameplay.upFrameX, tlm, 0, tlm.count);
					all_arrow.addElement(arrows);
				} else if (tlm.player == 0) {
					GameArrow arrows = new GameArrow(MainCanvas.gameplay.upFrameX, tlm, 0, tlm.count);
					all_arrow.addElement(arrows);
				} else {
					GameArrow arrows = new GameArrow(MainCanvas.gameplay.upFrameX, tlm, 1, tlm.count);
					all_arrow.addElement(arrows);
				}
			}

			break;
		case 3:

			break;
		case 4:
			break;
		}
	}

	public void onUpdatePlayerStatus(int type) {
		switch (type) {
		default:
			break;
		}
	}
}
