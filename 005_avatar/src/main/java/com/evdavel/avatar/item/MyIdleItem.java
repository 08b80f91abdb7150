/*
 * Sony Ericsson standby-screen item that draws the game screen's widget animation in a fixed 210
 * by 148 area. After it is added to the display, a 100 ms timer repaints it only after the
 * previous paint has finished, and runs the widget logic on every second such repaint. Flags
 * shared with the game screen, together with traversal into the item, switch the display to the
 * full-screen game screen. The hideNotify and showNotify pair hands off the calculator launch
 * state, and every lifecycle call appends a line to buffer.
 */
package com.evdavel.avatar.item;

import com.evdavel.avatar.cavas.GameScreen;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.rms.RMS_Data;
import com.sonyericsson.lcdui.IdleItem;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class MyIdleItem extends IdleItem {

	public boolean wantsFocus = true;
	public StringBuffer buffer = new StringBuffer();
	public Display display = null;
	public StandByModeMidlet midlet = null;


	public MyIdleItem(Display display, StandByModeMidlet m) {
		super("MusicGenie");
		this.display = display;
		this.midlet = m;

	}

	int logic_count = 0;
	public Timer timer;


	protected void addedToDisplay(Display display) {

		// Widget resources are prepared once before the first timer tick needs them.
		midlet.gameScreen.initWidgetRes();
		midlet.gameScreen.widgetLogic();
		midlet.gameScreen.calcWidgetRes();

		// Any earlier timer is cancelled so that repeated additions never leave two loops running.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// isRepaint is set at the end of paint, so a tick does nothing until the last
				// repaint has been drawn. noRepaint pauses the loop without clearing that flag.
				if (MyIdleItem.this.isRepaint) {
					if (MyIdleItem.this.noRepaint) {
						return;
					}
					MyIdleItem.this.isRepaint = false;
					// logic_count goes 1, 2, then resets, so the logic runs on every other repaint
					// and is skipped while RMS_Data.firstLaunch is 0.
					if (logic_count % 2 == 0) {
						logic_count = 0;
						if (RMS_Data.firstLaunch != 0) {
							midlet.gameScreen.widgetLogic();
							midlet.gameScreen.calcWidgetRes();
						}
					}
					logic_count++;
					repaint();
				}

			}
		}, 10, 100);

		buffer.append("addedToDisplay" + "\r\n");
	}

	public void removedFromDisplay(Display display) {

		buffer.append("removedFromDisplay" + "\r\n");
	}

	protected int getMinContentHeight() {
		buffer.append("getMinContentHeight" + "\r\n");
		return 148;
	}

	protected int getMinContentWidth() {
		buffer.append("getMinContentWidth" + "\r\n");
		return 210;
	}

	protected int getPrefContentHeight(int height) {
		buffer.append("getPrefContentHeight" + "\r\n");
		return 148;
	}

	protected int getPrefContentWidth(int width) {
		buffer.append("getPrefContentWidth" + "\r\n");
		return 210;
	}

	protected void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {

		super.keyReleased(keyCode);
	}

	public boolean redKey = false;
	public boolean isRepaint = false;

	protected void paint(Graphics g, int width, int height) {
 

		if (midlet.gameScreen.b_lanuch_web) {
			midlet.gameScreen.b_lanuch_web = false;
			midlet.gameScreen.backFromWeb = true;
			buffer.append("idleitem paint b_lanuch_web" + "\r\n");
			display.setCurrent(null);
			display.setCurrent(midlet.gameScreen);
			
		}
		// The clip matches the fixed size reported by the four size methods below.
		g.setClip(0, 0, 210, 148);
		midlet.gameScreen.drawWidgetAnimation(g);
		isRepaint = true;

	}

	public boolean noRepaint = false;
	int curr_h = 0;

	protected void showNotify() {
		if (midlet.gameScreen.b_launch_shortcut && !midlet.gameScreen.b_lanuch_web && !midlet.gameScreen.b_launch_calculator) {
			display.setCurrent(null);
			display.setCurrent(midlet.gameScreen);
		}

		if (midlet.gameScreen.b_launch_calculator) {
			midlet.gameScreen.launchShortCut("com.sonyericsson.calculator.general");
		}

		// Set by hideNotify when a calculator launch was pending, so the first show after that
		// opens the full game screen.
		if (gotoFullScreen) {
			Display.getDisplay(midlet).setCurrent(null);
			Display.getDisplay(midlet).setCurrent(midlet.gameScreen);
			gotoFullScreen = false;
		}
		noRepaint = false;
		buffer.append("showNotify" + "\r\n");
		buffer.append("noRepaint=" + noRepaint + "\r\n");
	}

	boolean gotoFullScreen = false;


	protected void hideNotify() {

		buffer.append("hideNotify" + "\r\n");

		if (midlet.gameScreen.b_launch_calculator) {
			midlet.gameScreen.b_launch_calculator = false;
			gotoFullScreen = true;
		}

	}

	protected void sizeChanged(int width, int height) {
		buffer.append("sizeChange:" + width + "/" + height + "\r\n");
		curr_h = height;
		// A height back at 148 after redKey was set ends the end-key state and lets the timer
		// repaint again.
		if (redKey && height == 148) {

			redKey = false;
			noRepaint = false;
		}
	}
	public boolean bool_fullscreen = false;

	protected boolean traverse(int dir, int viewportWidth, int viewportHeight,
			int[] visRect_inout) {

		buffer.append("traverse" + "\r\n");
		// While redKey is set, traversal is refused; otherwise it leaves standby, cancels the
		// running animations and behaviour, and shows the game screen in greeting mode.
		if (redKey) {
			buffer.append("End-key-traverse" + "\r\n");
			return false;
		}
		midlet.leaveStandbyMode();
		
		midlet.gameScreen.cancelOtherAnimation(-1);
		midlet.gameScreen.cancelBehavior();
		GameScreen.avatar.isGreeting = true;
		
		display.setCurrent(null);
		display.setCurrent(midlet.gameScreen);
		
		bool_fullscreen = true;

		return false;
	}

	public void traverseOut() {
		buffer.append("traverseOut" + "\r\n");

		wantsFocus = true;
	}

	/**
	 * Exposes the protected invalidate so other classes can ask for a relayout.
	 */
	public void _invalidate() {
		buffer.append("invalidate" + "\r\n");
		this.invalidate();
	}

}
