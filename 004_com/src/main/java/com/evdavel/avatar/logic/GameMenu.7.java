package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.XFont;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws menu popups, transfer progress, the pause list and the two-page result screen for single
 * play and Bluetooth versus. Result images are loaded on first draw and kept in fields.
 */
public class GameMenu {

	public int pauseIndex = 0;

	MainCanvas main;

	public static boolean isServer = false;

	Image img_frame = null;

	Image img_1p;
	Image img_2p;
	Image img_0p;

	Image img_arrowA;
	Image img_arrowB;

	Image img_money = null;

	Image img_box_03;

	public Font font_small;
	Font font_middle;

	public XFont xfont_black;

	public boolean transferFinish;

	public String pupInfo;

	private int aimState;
	
	String Receivefile;

	public String Dialog;

	public String[] gamePause;

	public int index_result;

	private int tmpFlag;
	private int _tmpFlag;

	Image best;

	public void drawSending(Graphics g) {
		drawBackground(g, null, null, null, Language.SOFT_KEY[2],
				"/collections_bg.png");
		if (!transferFinish) {
			if (main.totalSize != 0) {
				// Each unit of pAmount counts as 500 of totalSize, and multiplying before dividing
				// keeps integer precision. For example, pAmount 3 of totalSize 3000 gives
				// 3*500*100/3000 = 50. The zero check keeps the plain label instead of dividing by
				// zero.
				int percet = main.pAmount * 500 * 100 / main.totalSize;
				drawPopFrame(g, Language.MENU_SENDING + " " + percet + "%",
						null, null, null, null, false);
			} else
				drawPopFrame(g, Language.MENU_SENDING, null, null, null, null,
						false);
		} else {
			drawPopFrame(g, Language.TRANSFER_COMPLETED, null, null, null, null,
					false);
		}
	}

	public void drawSendInfo(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.MENU_SENDINFO, null, null, null, null, false);
	}

	public void drawReceiveInfo(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.MENU_RECEIVEINFO, null, null, null, null,
				false);
	}

	public void drawConnectErro(Graphics g) {
		initPopRes();
		int boxW = img_box_03.getWidth() - 30;
		int boxH = img_box_03.getHeight();
		g.drawImage(img_box_03, MainCanvas.SCREEN_WIDTH >> 1, MainCanvas.SCREEN_HEIGHT >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		// Subtraction binds tighter than the shift, so this is (SCREEN_WIDTH - boxW) / 2. The clip
		// is centred and 15 pixels narrower than the box image on each side: a 240 screen and a
		// 200 image give boxW 170 and clip x 35.
		g.setClip(MainCanvas.SCREEN_WIDTH - boxW >> 1, MainCanvas.SCREEN_HEIGHT - boxH >> 1, boxW,
				boxH);
		xfont_black.drawString(g, boxW >> 1, boxH >> 1,
				Language.MENU_CONNECTERRO, 1025);
		// Restores the full-screen clip so later drawing is not confined to the box.
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
	}


	public void drawpopup(Graphics g) {
		initPopRes();
		int boxW = img_box_03.getWidth() - 30;
		int boxH = img_box_03.getHeight();
		drawMask(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		g.drawImage(img_box_03, MainCanvas.SCREEN_WIDTH >> 1, MainCanvas.SCREEN_HEIGHT >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setClip(MainCanvas.SCREEN_WIDTH - boxW >> 1, MainCanvas.SCREEN_HEIGHT - boxH >> 1, boxW,
				boxH);
		xfont_black.drawString(g, boxW >> 1, boxH >> 1, pupInfo, 1025);
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
	}

	public void drawReceiveing(Graphics g) {

		drawBackground(g, null, null, null, Language.SOFT_KEY[2],
				"/collections_bg.png");
		if (!transferFinish) {
			// Same percentage formula as drawSending.
			int percet = main.pAmount * 500 * 100 / main.totalSize;
			drawPopFrame(g, Language.MENU_RECEIVEING + " " + percet + "%",
					null, null, null, null, false);
		} else
			drawPopFrame(g, Language.TRANSFER_COMPLETED, null, null, null,
					null, false);
	}

	// Replaces the {...} placeholder in ori with add, shortening add when it is long.
	public static String getName(String ori, String add) {
		String str = add;
		// A name over 15 characters becomes its first 8 characters, "... " and its last 4, so a
		// 20-character name shrinks to 16 characters.
		if (add.length() > 15) {
			str = (add.substring(0, 8) + "... " + add.substring(add.length() - 4,
					add.length()));
		}
		// Only the last '{' and the last '}' count, and everything between them is replaced. If
		// ori lacks either brace, lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		return (ori.substring(0, ori.lastIndexOf('{')) + str + ori.substring(
				ori.lastIndexOf('}') + 1, ori.length()));
	}

	public void setYesNo() {

		Receivefile = getName(Language.MENU_YESNO,
				ResourceLoader.currPlayName);
	}

	public void drawYesNo(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Receivefile, null,
				Language.SOFT_KEY[4], Language.SOFT_KEY[5], null, false);
	}

	public void setDialog(String name, int aim) {
		Dialog = name;
		this.setState(43);
		aimState = aim;
	}

	public void drawAreYouSure(Graphics g) {
		MainCanvas.gameplay.drawGame(g);
		// Resets the clip after the game frame so the popup is not limited by whatever clip
		// drawGame left.
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		drawPopFrame(g, Dialog, null, Language.SOFT_KEY[4],
				Language.SOFT_KEY[5], null, true);
	}

	public void drawPause(Graphics g) {
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		initPopRes();
		drawMask(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[0], null);
		for (int i = 0; i < gamePause.length; i++) {
			// The selected item gets the 0x2DFCFE fill. Items sit 28 pixels apart starting at y
			// 100, so index 2 is at y 156.
			if (pauseIndex == i) {
				drawShadowString(g, font_middle, 0x122930, 0x2DFCFE, gamePause[i],
						MainCanvas.SCREEN_WIDTH / 2, 100 + i * 28, Graphics.HCENTER
								| Graphics.TOP);
			} else {
				drawShadowString(g, font_middle, 0x122930, 0xFFFFFF, gamePause[i],
						MainCanvas.SCREEN_WIDTH / 2, 100 + i * 28, Graphics.HCENTER
								| Graphics.TOP);
			}
		}
	}

	/**
	 * Clears the result images so the next result drawing loads them again. img_0p and img_money
	 * are kept.
	 */
	private void realseResult() {
		img_1p = null;
		img_2p = null;
		img_arrowA = null;
		img_arrowB = null;
		best = null;
	}

	public void _drawResult(Graphics g) {
		// Only the versus client gets a single soft key. The server and single play also get
		// SOFT_KEY[19] and SOFT_KEY[8].
		if ((!isServer) && MainCanvas.blueToothVS) {
			drawBackground(g, null, null, null, Language.SOFT_KEY[2],
					"/collections_bg.png");
		} else {
			drawBackground(g, null, Language.SOFT_KEY[19],
					Language.SOFT_KEY[8], Language.SOFT_KEY[2],
					"/collections_bg.png");
		}
		drawFrame(g, Language.MENU_SCORE[0], false, null, null, 0);
		// Once img_1p is set in versus mode this test fails, so on a later frame the else branch
		// also loads 0p.png and the best icon.
		if (img_1p == null && MainCanvas.blueToothVS) {
			img_1p = ResourceLoader.GetImage("/1p.png");
			img_2p = ResourceLoader.GetImage("/2p.png");
		} else 
		if(img_0p == null){
			best = ResourceLoader.GetImage("/music_icon_05.png");
			img_0p = ResourceLoader.GetImage("/0p.png");
		}
		if (img_arrowA == null) {
			img_arrowA = ResourceLoader.GetImage("/arrowl1.png");
			img_arrowB = ResourceLoader.GetImage("/arrowl2.png");
		}
		g.setColor(0xB1D6E8);
		// Four stripes, each 18 high, at y 113, 149, 185 and 221. They sit behind the value rows
		// at py + 18 + i*36.
		for (int i = 0; i < 4; i++) {
			g.fillRect(16, 113 + i * 18 * 2, img_frame.getWidth() - 30 + 3, 18);
		}
		int py = 95;
		int px = 90;
		int px1 = 184;
		// Single play has one value column, moved to x 147. Versus uses x 90 for player one and
		// px1 (184) for player two.
		if (!MainCanvas.blueToothVS) {
			px = 147;
		}
		// Page 0 lists the four hit counts and draws arrowA near the bottom. Any other value shows
		// the combo and score page with arrowB near the top.
		if (index_result == 0) {
			if (MainCanvas.blueToothVS) {
				g.drawImage(img_1p, 82, 76, 0);
				g.drawImage(img_2p, 176, 76, 0);
			} else {
				g.drawImage(img_0p, 139, 76, 0);
			}
			for (int i = 0; i < 4; i++) {
				_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[i + 1], 32, py + i * 36,
						Graphics.LEFT | Graphics.TOP);
			}
			_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.greatScore[0] + "", px, py + 0 + 18,
					Graphics.HCENTER | Graphics.TOP);
			_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.goodScore[0] + "", px, py + 36 + 18,
					Graphics.HCENTER | Graphics.TOP);
			_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.almostScore[0] + "", px, py + 72 + 18,
					Graphics.HCENTER | Graphics.TOP);
			_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.badScore[0] + "", px, py + 108 + 18,
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(img_arrowA, 115, 271, 0);
			if (MainCanvas.blueToothVS) {
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.greatScore[1] + "", px1, py + 0 + 18,
						Graphics.HCENTER | Graphics.TOP);
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.goodScore[1] + "", px1, py + 36 + 18,
						Graphics.HCENTER | Graphics.TOP);
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.almostScore[1] + "", px1, py + 72 + 18,
						Graphics.HCENTER | Graphics.TOP);
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.badScore[1] + "", px1, py + 108 + 18,
						Graphics.HCENTER | Graphics.TOP);
			}
			return;
		} else {
			if (MainCanvas.blueToothVS) {
				_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_COMBO], 32,
						py + 0, Graphics.LEFT | Graphics.TOP);
				_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_SCORES], 32,
						py + 36, Graphics.LEFT | Graphics.TOP);


				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.bestCombo[0] + "", px, py + 18,
						Graphics.HCENTER | Graphics.TOP);
				// The total score is scaled by GamePlay.music_off as a percentage with integer
				// division, so 5000 at 80 shows 4000.
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						(GamePlay.totalScore[0] * GamePlay.music_off / 100)
								+ "", px, py + 36 + 18, Graphics.HCENTER
								| Graphics.TOP);


					_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
							GamePlay.bestCombo[1] + "", px1, py + 18,
							Graphics.HCENTER | Graphics.TOP);
					_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
							(GamePlay.totalScore[1] * GamePlay.music_off / 100)
									+ "", px1, py + 36 + 18, Graphics.HCENTER
									| Graphics.TOP);
			
		
			} else {
				_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_COMBO], 32,
						py + 0, Graphics.LEFT | Graphics.TOP);
				_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_SCORES], 32,
						py + 36, Graphics.LEFT | Graphics.TOP);

						_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
								Language.MENU_SCORE[Language.MENU_SCORE_BESTRECORD], 32,
								py + 72, Graphics.LEFT | Graphics.TOP);
						_drawShadowString(g, font_small, 0xE28, 0x80D7E1,
								Language.MENU_SCORE[Language.MENU_SCORE_COMPLETENESS], 32,
								py + 108, Graphics.LEFT | Graphics.TOP);
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.bestCombo[0] + "", px, py + 0 + 18,
						Graphics.HCENTER | Graphics.TOP);
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						(GamePlay.totalScore[0] * GamePlay.music_off / 100)
								+ "", px, py + 36 + 18, Graphics.HCENTER
								| Graphics.TOP);

				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						RMS_Data.saveData[1] + "", px, py + 72 + 18, Graphics.HCENTER
				| Graphics.TOP);
				// Blinking "best" icon next to a new best record
				if(MainCanvas.bestRecord){
					// The test reads the counter before incrementing it. Old values 0 to 8 hide
					// the icon and 9 to 16 show it, and the reset sits inside the shown branch, so
					// one cycle is 17 frames: 9 hidden, then 8 shown.
					if(_tmpFlag++ > 8){
						g.drawImage(best, px + font_small.stringWidth(" " +RMS_Data.saveData[1])+ 1, py + 72 + 18 + 2,
						0);
					if(_tmpFlag > 16)_tmpFlag = 0;
					}
				}

				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF, GamePlay.gameCompelete[0] + "", px, py + 108 + 18, 
						Graphics.HCENTER | Graphics.TOP);

				if (img_money == null)
					img_money = ResourceLoader.GetImage("/money_icon.png");
				g.drawImage(img_money, 32, py + 144, 0);

				// Count the earned money up every other frame
				if ((tmpFlag++) % 2 == 0) {
					// Adds 1 on every even tmpFlag value and stops at GamePlay.getMoney, so
					// earning 50 takes 100 frames to count up. drawResult advances the same
					// tmpFlag.
					MainCanvas.getmoney++;
					if (MainCanvas.getmoney >= GamePlay.getMoney)
						MainCanvas.getmoney = GamePlay.getMoney;
				}

				// The text shows both amounts joined by a literal " + ", not their sum.
				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						MainCanvas.TotalMoney + " + " + MainCanvas.getmoney + "",
						32 + img_money.getWidth() + 10, py + 144 + 3,
						Graphics.LEFT | Graphics.TOP);
			}

			g.drawImage(img_arrowB, 115, 75, 0);
		}
	}

	/**
	 * Same layout as _drawResult, but it uses drawShadowString, its stripes are 3 pixels narrower
	 * and its money text is 3 pixels higher.
	 */
	public void drawResult(Graphics g) {
		if ((!isServer) && MainCanvas.blueToothVS) {
			drawBackground(g, null, null, null, Language.SOFT_KEY[2],
					"/collections_bg.png");
		} else {
			drawBackground(g, null, Language.SOFT_KEY[19],
					Language.SOFT_KEY[8], Language.SOFT_KEY[2],
					"/collections_bg.png");
		}
		drawFrame(g, Language.MENU_SCORE[0], false, null, null, 0);
		if (img_1p == null && MainCanvas.blueToothVS) {
			img_1p = ResourceLoader.GetImage("/1p.png");
			img_2p = ResourceLoader.GetImage("/2p.png");
		} else 
			img_0p = ResourceLoader.GetImage("/0p.png");
		if (img_arrowA == null) {
			img_arrowA = ResourceLoader.GetImage("/arrowl1.png");
			img_arrowB = ResourceLoader.GetImage("/arrowl2.png");
		}
		g.setColor(0xB1D6E8);
		for (int i = 0; i < 4; i++) {
			g.fillRect(16, 113 + i * 18 * 2, img_frame.getWidth() - 30, 18);
		}
		int py = 95;
		int px = 90;
		int px1 = 184;
		if (!MainCanvas.blueToothVS) {
			px = 147;
		}
		if (index_result == 0) {
			if (MainCanvas.blueToothVS) {
				g.drawImage(img_1p, 82, 76, 0);
				g.drawImage(img_2p, 176, 76, 0);
			} else {
				g.drawImage(img_0p, 139, 76, 0);
			}
			for (int i = 0; i < 4; i++) {
				drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[i + 1], 32, py + i * 36,
						Graphics.LEFT | Graphics.TOP);
			}
			drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.greatScore[0] + "", px, py + 0 + 18,
					Graphics.HCENTER | Graphics.TOP);
			drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.goodScore[0] + "", px, py + 36 + 18,
					Graphics.HCENTER | Graphics.TOP);
			drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.almostScore[0] + "", px, py + 72 + 18,
					Graphics.HCENTER | Graphics.TOP);
			drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
					GamePlay.badScore[0] + "", px, py + 108 + 18,
					Graphics.HCENTER | Graphics.TOP);
			if (MainCanvas.blueToothVS) {
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.greatScore[1] + "", px1, py + 0 + 18,
						 Graphics.HCENTER | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.goodScore[1] + "", px1, py + 36 + 18,
						Graphics.HCENTER | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.almostScore[1] + "", px1, py + 72 + 18,
						 Graphics.HCENTER | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.badScore[1] + "", px1, py + 108 + 18,
						Graphics.HCENTER | Graphics.TOP);
			}
			g.drawImage(img_arrowA, 115, 271, 0);
			return;
		} else {
			if (MainCanvas.blueToothVS) {
				drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_COMBO], 32,
						py + 0, Graphics.LEFT | Graphics.TOP);
				drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_SCORES], 32,
						py + 36, Graphics.LEFT | Graphics.TOP);


				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.bestCombo[0] + "", px, py + 18,
						Graphics.HCENTER | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						(GamePlay.totalScore[0] * GamePlay.music_off / 100)
								+ "", px, py + 36 + 18, Graphics.HCENTER
								| Graphics.TOP);


					drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
							GamePlay.bestCombo[1] + "", px1, py + 18,
							Graphics.HCENTER | Graphics.TOP);
					drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
							(GamePlay.totalScore[1] * GamePlay.music_off / 100)
									+ "", px1, py + 36 + 18, Graphics.HCENTER
									| Graphics.TOP);
			
		
			} else {
				drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_COMBO], 32,
						py + 0, Graphics.LEFT | Graphics.TOP);
				drawShadowString(g, font_small, 0xE28, 0x80D7E1,
						Language.MENU_SCORE[Language.MENU_SCORE_SCORES], 32,
						py + 36, Graphics.LEFT | Graphics.TOP);

										drawShadowString(g, font_small, 0xE28, 0x80D7E1,
												Language.MENU_SCORE[Language.MENU_SCORE_BESTRECORD], 32,
												py + 72, Graphics.LEFT | Graphics.TOP);
										drawShadowString(g, font_small, 0xE28, 0x80D7E1,
												Language.MENU_SCORE[Language.MENU_SCORE_COMPLETENESS], 32,
												py + 108, Graphics.LEFT | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						GamePlay.bestCombo[0] + "", px, py + 0 + 18,
						Graphics.HCENTER | Graphics.TOP);
				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						(GamePlay.totalScore[0] * GamePlay.music_off / 100)
								+ "", px, py + 36 + 18, Graphics.HCENTER
								| Graphics.TOP);

				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						RMS_Data.saveData[1] + "", px, py + 72 + 18, Graphics.HCENTER
				| Graphics.TOP);

				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF, GamePlay.gameCompelete[0] + "", px, py + 108 + 18, 
						Graphics.HCENTER | Graphics.TOP);

				if (img_money == null)
					img_money = ResourceLoader.GetImage("/money_icon.png");
				g.drawImage(img_money, 32, py + 144, 0);

				// Count the earned money up every other frame
				if ((tmpFlag++) % 2 == 0) {
					MainCanvas.getmoney++;
					if (MainCanvas.getmoney >= GamePlay.getMoney)
						MainCanvas.getmoney = GamePlay.getMoney;
				}

				drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						MainCanvas.TotalMoney + " + " + MainCanvas.getmoney + "",
						32 + img_money.getWidth() + 10, py + 144,
						Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(img_arrowB, 115, 75, 0);
		}
	}


}
