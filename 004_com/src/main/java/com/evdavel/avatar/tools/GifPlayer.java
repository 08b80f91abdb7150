/*
 * Plays a GIF resource as video through the Mobile Media API, drawing it directly onto the game
 * canvas inside a bordered area above a reserved bottom band. play creates and realizes the
 * player, sizes and centres its video, and then starts it. close releases the player.
 */
package com.evdavel.avatar.tools;

import com.evdavel.avatar.cavas.MainCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

public class GifPlayer implements PlayerListener {
	public Player player = null;

	/**
	 * A player is created only when the device lists image/gif among its supported content types.
	 * Otherwise, or if creation fails, player stays null and play returns without starting
	 * anything.
	 */
	private void createPlayer(InputStream is) {
		String[] contents = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < contents.length; i++) {
			if (contents[i].toLowerCase().indexOf("image/gif") != -1) {
				try {
					player = Manager.createPlayer(is, "image/gif");
					player.realize();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private final static int CB_H = 8; // CommandBar高度
	private final static int TH_W = 6; // Theme: space width
	private final static int VB_W = 10; // Video border width
	private final static int VB_H = 8; // Video border height
	public int CB_Y = 0; // CommandBar起始坐标Y
	public int videoW = 0;
	public int videoH = 0;

	public void play(int loop, MIDlet midlet, MainCanvas canvas, String res) {
		try {
			Display display = Display.getDisplay(midlet);
			final Form aboutForm = new Form(null);

			InputStream is = this.getClass().getResourceAsStream("/" + res + ".gif");
			createPlayer(is);
			if (player == null) {
				aboutForm.append("can not play image/gif");
				return;
			} else {
				// On a 240x320 screen, CB_Y = 320-8-8-20 = 284, videoW = 240-20 = 220 and videoH =
				// 284-16 = 268.
				CB_Y = MainCanvas.SCREEN_HEIGHT - CB_H - VB_H - 20;
				videoW = MainCanvas.SCREEN_WIDTH - VB_W * 2;
				videoH = CB_Y - VB_H * 2;

				VideoControl vidc = (VideoControl) ((Controllable) player).getControl("VideoControl");

				vidc.initDisplayMode(vidc.USE_DIRECT_VIDEO, canvas);
				int width = vidc.getSourceWidth();
				int height = vidc.getSourceHeight();
				// Each dimension is clamped on its own, so a source larger than the area is
				// squeezed to fit and may lose its aspect ratio.
				if (width > videoW) {
					width = videoW;
				}
				if (height > videoH) {
					height = videoH;
				}
				// 在视频区域内居中
				int x = (videoW - width) / 2 + VB_W;
				int y = (videoH - height) / 2 + VB_H;
				// In the area above, a 100x80 source lands at x = (220-100)/2+10 = 70 and y =
				// (268-80)/2+8 = 102.
				vidc.setDisplayLocation(x, y);
				vidc.setDisplaySize(width, height);
				vidc.setVisible(true);
			}
			// In MMAPI, a loop count of -1 repeats forever and 0 is rejected with
			// IllegalArgumentException, which the catch below absorbs.
			player.setLoopCount(loop);
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void close() {
		if (player != null) {
			player.close();
			// Clearing the field makes a second close do nothing.
			player = null;
		}
	}

	public void playerUpdate(Player p, String eventType, Object eventData) {
	}

}
