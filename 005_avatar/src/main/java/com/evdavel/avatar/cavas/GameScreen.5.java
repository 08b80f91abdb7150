package com.evdavel.avatar.cavas;

import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.SpriteX;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu, genie-selection and outfit screens drawn on top of MainCanvas; per-screen state lives in
 * public fields that the draw methods read every frame.
 */
public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,
		MediaControlListener, CommandListener {
	public byte gameScreen = 0;
	public int activeItem = 0;
	public static Avatar avatar = null;
	public int[] shortcut_status = null;
	public SpriteX[] spx_idle = new SpriteX[3];

	Font font_small = null;
	Font font_small_bold = null;
	Font font_middle_bold = null;

	int fontH = 0;

	Image img_menu_bg;
	Image img_highlight_bar;

	Image img_nail_big;
	Image img_nail_small;
	Image img_nail_yellow;

	Image img_scroll_bar;

	/**
	 * Inclusive first and last menu index shown in the five-row list; the list methods shift both
	 * by the same step.
	 */
	int s_i;
	int e_i;

	/**
	 * Title scroll offset in pixels and the time it last reset; one pair is shared by every title
	 * drawn through drawOverlapTitle.
	 */
	int left_move_1;
	long overlapTime1;

	/**
	 * Same as above for the highlighted menu row; all rows share it, so a new active row starts
	 * from whatever offset is current.
	 */
	int left_move;
	long overlapTime;

	/**
	 * Expects at least five entries, since five rows are always drawn; when gameScreen is 9,
	 * shortcut_status needs an entry for every visible row.
	 */
	public void drawMenuListScreen1(Graphics g, String title, String[] menus) {
		int bw = img_menu_bg.getWidth();
		int bh = img_menu_bg.getHeight();
		int barW = img_highlight_bar.getWidth();
		int barH = img_highlight_bar.getHeight();
		int scrollH = img_scroll_bar.getHeight();
		int topH = 28;
		int blockH = bh - topH;
		int _xx = 3;
		int x = MainCanvas.SCREEN_WIDTH - _xx - bw - FRAME_LEFT_OFF;
		int y = ((MainCanvas.SCREEN_HEIGHT - bh) >> 1);
		drawGenie(g, 15, y + bh + 25);
		g.drawImage(img_menu_bg, x, y, 0);
		if (title != null) {
			g.setFont(font_small_bold);
			g.setColor(0xffffff);
			drawShadowString(g, font_small_bold, 0x3a90c3, 0x4dbafd, 0xffffff,
					title, x + (bw - font_small_bold.stringWidth(title)) / 2,
					y + (topH - fontH) / 2, 0);
		}
		int offH = 2;
		// Height of five rows with a 2 px gap between them, e.g. fontH 14 gives 16 * 5 - 2 = 78.
		int totalH = (fontH + offH) * 5 - offH;
		int sx = x + (gameScreen == 9 ? 15 : 7);
		int sy = y + topH + (blockH - totalH) / 2 - offH;
		if (menus.length > 5) {
			int _x = MainCanvas.SCREEN_WIDTH - _xx - 1 - FRAME_LEFT_OFF;
			int _y = y + topH;
			// Integer division runs first, e.g. blockH 100, scrollH 20 and 8 items give 10 px per
			// item, so item 7 sits 70 px down.
			g.drawImage(img_scroll_bar, _x, _y + ((blockH - scrollH) / menus.length)
					* activeItem, Graphics.TOP | Graphics.RIGHT);
		}
		// keep the five visible rows around the active item
		if (activeItem > e_i) {
			// Jumping to the last item snaps the window to the end, e.g. 8 items gives rows 3..7.
			// Any other move shifts it by only one row per call.
			if (activeItem == menus.length - 1) {
				e_i = menus.length - 1;
				s_i = menus.length - 5;
			} else {
				e_i++;
				s_i++;
			}
		} else if (activeItem < s_i) {
			// Wrapping back to item 0 snaps the window to rows 0..4.
			if (activeItem == 0) {
				s_i = 0;
				e_i = 4;
			} else {
				s_i--;
				e_i--;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (s_i + i == activeItem) {
				g.drawImage(img_highlight_bar, x + 2, sy - (barH - fontH) / 2
						- offH + 1, 0);
				g.setColor(0x339fe7);
			} else {
				g.setColor(0x000000);
			}
			boolean mark = false;
			// Shortcut rows get a marker; marked rows stack the big, small and yellow images at
			// one centre point.
			if (gameScreen == 9 && shortcut_status[s_i + i] == 1) {
				mark = true;
			}
			if (gameScreen == 9) {
				int off = 10;
				if (mark) {
					g.drawImage(img_nail_big, x + off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(img_nail_small, x + off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(img_nail_yellow, x + off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(img_nail_small, x + off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			
			g.setFont(font_small);
			// Text wider than the highlight bar minus the left inset is clipped or scrolled
			// instead of drawn whole.
			if (checkStringOverlap(font_small, menus[s_i + i], barW - (gameScreen == 9 ? 15 : 7))) {
				drawOverlapString(g, font_small, menus[s_i + i], sx, sy, barW - (gameScreen == 9 ? 15 : 7), s_i + i == activeItem);
			} else {
				g.drawString(menus[s_i + i], sx, sy, 0);
			}
			sy = sy + offH + fontH;
		}
	}

	/**
	 * Mirror of drawMenuListScreen1: x is the right edge of the background, and rows, title and
	 * highlight are anchored to the right.
	 */
	public void drawMenuListScreen1_2(Graphics g, String title, String[] menus) {
		int bw = img_menu_bg.getWidth();
		int bh = img_menu_bg.getHeight();
		int barW = img_highlight_bar.getWidth();
		int barH = img_highlight_bar.getHeight();
		int scrollH = img_scroll_bar.getHeight();
		int topH = 28;
		int blockH = bh - topH;
		int _xx = 3;
		int x = MainCanvas.SCREEN_WIDTH - _xx - FRAME_LEFT_OFF;
		int y = ((MainCanvas.SCREEN_HEIGHT - bh) >> 1);
		drawGenie(g, 15, y + bh + 25);
		g.drawImage(img_menu_bg, x - bw, y, 0);
		if (title != null) {
			g.setFont(font_small_bold);
			g.setColor(0xffffff);
			drawShadowString(g, font_small_bold, 0x3a90c3, 0x4dbafd, 0xffffff,
					title, x - (bw - font_small_bold.stringWidth(title)) / 2,
					y + (topH - fontH) / 2, Graphics.TOP | Graphics.RIGHT);
		}
		int offH = 2;
		int totalH = (fontH + offH) * 5 - offH;
		int sx = x - (gameScreen == 9 ? 15 : 7);
		int sy = y + topH + (blockH - totalH) / 2 - offH;
		if (menus.length > 5) {
			// The scroll bar goes on the left side of the mirrored panel.
			int _x = MainCanvas.SCREEN_WIDTH - _xx - 1 - bw;
			int _y = y + topH;
			g.drawImage(img_scroll_bar, _x - 2, _y + ((blockH - scrollH) / menus.length)
					* activeItem, Graphics.TOP | Graphics.LEFT);
		}
		// keep the five visible rows around the active item
		if (activeItem > e_i) {
			if (activeItem == menus.length - 1) {
				e_i = menus.length - 1;
				s_i = menus.length - 5;
			} else {
				e_i++;
				s_i++;
			}
		} else if (activeItem < s_i) {
			if (activeItem == 0) {
				s_i = 0;
				e_i = 4;
			} else {
				s_i--;
				e_i--;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (s_i + i == activeItem) {
				g.drawImage(img_highlight_bar, x -1, sy - (barH - fontH) / 2
						- offH + 1, Graphics.TOP | Graphics.RIGHT);
				g.setColor(0x339fe7);
			} else {
				g.setColor(0x000000);
			}
			boolean mark = false;
			if (gameScreen == 9 && shortcut_status[s_i + i] == 1) {
				mark = true;
			}
			if (gameScreen == 9) {
				int off = 10;
				if (mark) {
					g.drawImage(img_nail_big, x - off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(img_nail_small, x - off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(img_nail_yellow, x - off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(img_nail_small, x - off,
							sy - (barH - fontH) / 2 - offH + (barH >> 1),
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			
			g.setFont(font_small);
			if (checkStringOverlap(font_small, menus[s_i + i], barW - (gameScreen == 9 ? 15 : 7))) {
				drawOverlapString(g, font_small, menus[s_i + i], sx, sy, barW - (gameScreen == 9 ? 15 : 7), s_i + i == activeItem);
			} else {
				g.drawString(menus[s_i + i], sx, sy, Graphics.TOP
						| Graphics.RIGHT);
			}
			sy = sy + offH + fontH;
		}
	}

	/**
	 * True only when the text is strictly wider than the limit; equal width still fits.
	 */
	public boolean checkStringOverlap(Font font, String string, int length) {
		if (font.stringWidth(string) > length) {
			return true;
		}
		return false;
	}
	
	public void drawOverlapTitle(Graphics g, Font font, String title, int sx, int sy, int length) {
		if (checkStringOverlap(font, title, length)) {
			int len = 0;
			int index = 0;
			for (int i = 0; i < title.length(); i++) {
				len += font.charWidth(title.charAt(i));
				if (len > length) {
					index = i - 1;
					break;
				}
			}
			
			// scroll the title to the left after a pause, then restart
			g.setClip(sx, 0, length, SCREEN_HEIGHT);
			// Restarts once half the box or less is still covered, e.g. width 120 in an 80 px box
			// resets when the offset reaches 80.
			if (font.stringWidth(title) - left_move_1 <= length/2) {
				left_move_1 = 0;
				overlapTime1 = System.currentTimeMillis();
			} else {
				drawShadowString(g, font_small_bold,
						0x3a90c3, 0x4dbafd, 0xffffff,
						title, sx - left_move_1, sy,
						0);
				
				// After each reset the text waits 2 seconds, then moves one pixel per frame.
				if (System.currentTimeMillis() - overlapTime1 > 2000) {
					left_move_1++;
				}
			}
			// The clip is reset to the full screen so later drawing is not cut off.
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		} else {
			drawShadowString(g, font_small_bold,
					0x3a90c3, 0x4dbafd, 0xffffff,
					title, sx + (length - font_small_bold.stringWidth(title)) / 2,
					sy, 0);
		}
	}
	
	public void drawOverlapString(Graphics g, Font font, String string, int sx, int sy, int length, boolean light) {
		int len = 0;
		int index = 0;
		// Only called after checkStringOverlap returns true, so this loop always stops at the
		// first character that goes past the limit.
		for (int i = 0; i < string.length(); i++) {
			len += font.charWidth(string.charAt(i));
			if (len > length) {
				index = i - 1;
				break;
			}
		}
		
		g.setFont(font);
		if (light) {
			// scroll the highlighted text to the left after a pause, then restart
			g.setClip(sx, 0, length, SCREEN_HEIGHT);
			if (font.stringWidth(string) - left_move <= length/2) {
				left_move = 0;
				overlapTime = System.currentTimeMillis();
			} else {
				g.drawString(string, sx - left_move, sy,
						0);
			
				if (System.currentTimeMillis() - overlapTime > 2000) {
					left_move++;
				}
			}
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		} else {
			// Drops the last character that still fit as well, e.g. 6 px characters in a 20 px box
			// overflow at i = 3, so two characters (12 px) are drawn.
			g.drawString(string.substring(0, index), sx, sy,
					0);
		}
	}

	/**
	 * x and y are ignored; the idle animation is always drawn at animationX, animationY.
	 */
	public void drawGenie(Graphics g, int x, int y) {
		playAnimation(g, spx_idle[avatar.outfitId % 10], animationX, animationY, 0);
	}

	Image img_3_genie;
	Image img_3_genie_small;
	Image[] img_genie_heads;
	Image[] img_genie_small_heads;
	Image img_3_genie_hightlight;
	Image[] img_geine_hightlights;
	Image img_4_arrow;
	Image[] img_arrows;
	Image img_2_genie_window;
	Image[] img_genie_windows;
	Image[] img_genie_hightlights_small;
	
	Image img_genie_bg;
	Image img_menu_bg_big;

	/**
	 * All target arrays must be allocated before this runs. Sheet references are cleared after
	 * slicing, so every call loads and cuts the sheets again.
	 */
	public void initGenieRes() {
		int w = 0;
		int h = 0;
		if (img_3_genie == null) {
			img_3_genie = ImageUtil
					.getImage("/com/evdavel/avatar/res/genie_3.png");
		}
		w = img_3_genie.getWidth();
		h = img_3_genie.getHeight();
		for (int i = 0; i < img_genie_heads.length; i++) {
			// The sheet is split into three equal columns, e.g. width 150 gives 50 px frames at x
			// 0, 50 and 100.
			img_genie_heads[i] = Image.createImage(img_3_genie, w / 3 * i, 0,
					w / 3, h, 0);
		}
		img_3_genie = null;
		if (img_3_genie_small == null) {
			img_3_genie_small = ImageUtil
			.getImage("/com/evdavel/avatar/res/genie_3_small.png");
		}
		w = img_3_genie_small.getWidth();
		h = img_3_genie_small.getHeight();
		for (int i = 0; i < img_genie_small_heads.length; i++) {
			img_genie_small_heads[i] = Image.createImage(img_3_genie_small, w / 3 * i, 0,
					w / 3, h, 0);
		}
		img_3_genie_small = null;
		
		if (img_3_genie_hightlight == null) {
			img_3_genie_hightlight = ImageUtil
					.getImage("/com/evdavel/avatar/res/genie_highlightbg.png");
		}
		w = img_3_genie_hightlight.getWidth();
		h = img_3_genie_hightlight.getHeight();
		for (int i = 0; i < img_geine_hightlights.length; i++) {
			img_geine_hightlights[i] = Image.createImage(img_3_genie_hightlight,
					w / 3 * i, 0, w / 3, h, 0);
		}
		img_3_genie_hightlight = null;
		
		if (img_4_arrow == null) {
			img_4_arrow = ImageUtil
					.getImage("/com/evdavel/avatar/res/arrowl.png");
		}
		w = img_4_arrow.getWidth();
		h = img_4_arrow.getHeight();
		for (int i = 0; i < img_arrows.length; i++) {
			// The arrow sheet holds four equal columns.
			img_arrows[i] = Image.createImage(img_4_arrow,
					w / 4 * i, 0, w / 4, h, 0);
		}
		img_4_arrow = null;
		
		if (img_2_genie_window == null) {
			img_2_genie_window = ImageUtil.getImage("/com/evdavel/avatar/res/genie_window.png");
		}
		w = img_2_genie_window.getWidth();
		h = img_2_genie_window.getHeight();
		img_genie_windows[0] = Image.createImage(img_2_genie_window, 71, 5, 58, 44, 0);
		img_genie_windows[1] = Image.createImage(img_2_genie_window, 0, 0, 66, 53, 0);
		img_2_genie_window = null;
		
		// Must run after the large highlights and the small window are cut. Each small highlight
		// is 6 px wider than the small window and ends 10 px before the right edge of its source.
		w = img_genie_windows[0].getWidth() + 6;
		h = img_genie_windows[0].getHeight();
		for (int i = 0; i < img_genie_hightlights_small.length; i++) {
			img_genie_hightlights_small[i] = Image.createImage(img_geine_hightlights[i],
					img_geine_hightlights[i].getWidth() - w - 10, 0, w, img_geine_hightlights[i].getHeight(), 0);
		}
		
		if (img_genie_bg == null) {
			img_genie_bg = ImageUtil
					.getImage("/com/evdavel/avatar/res/genie_bg.png");
		}
		
		if (img_menu_bg_big == null) {
			img_menu_bg_big = ImageUtil
					.getImage("/com/evdavel/avatar/res/menubg_01.png");
		}
	}
	
	/**
	 * activeItem must be 0..2; the two neighbours wrap around the three genies.
	 */
	public void drawChangeGenie(Graphics g, String title) {
		int bw = img_menu_bg.getWidth();
		int bh = img_menu_bg.getHeight();
		int gw = img_genie_heads[0].getWidth();
		int gh = img_genie_heads[0].getHeight();
		int frameW_small = img_genie_windows[0].getWidth();
		int frameH_small = img_genie_windows[0].getHeight();
		int frameW_big = img_genie_windows[1].getWidth();
		int frameH_big = img_genie_windows[1].getHeight();
		int topH = 28;
		int blockH = bh - topH;
		int _xx = 3;
		int x = MainCanvas.SCREEN_WIDTH - _xx - bw - FRAME_LEFT_OFF;
		int y = ((MainCanvas.SCREEN_HEIGHT - bh) >> 1);
		drawGenie(g, 15, y + bh + 25);
		g.drawImage(img_menu_bg, x, y, 0);
		if (title != null) {
			g.setFont(font_small_bold);
			drawShadowString(g, font_small_bold, 0x3a90c3, 0x4dbafd, 0xffffff,
					title, x + (bw - font_small_bold.stringWidth(title)) / 2,
					y + (topH - fontH) / 2, 0);
		}
		int offW = 15;
		int totalW = frameW_small * 2 + offW;
		int totalH = (frameH_small) * 3 / 2;
		int sx = x + (bw - totalW) / 2;
		int sy = y + topH + (blockH - totalH) / 2 - 10;
		// previous genie in the left small frame
		g.setClip(sx + 2, sy + 2, frameW_small - 4, frameH_small - 4);
		g.setColor(0xd3ebfd);
		g.fillRect(sx, sy, img_genie_hightlights_small[0].getWidth(), img_genie_hightlights_small[0].getHeight());
		// Adding 3 keeps the operand non-negative, because Java's % can return a negative value;
		// activeItem 0 shows genie 2.
		g.drawImage(img_genie_small_heads[(activeItem - 1 + 3) % 3], sx + ((frameW_small - 4) >> 1) + 3, sy + 2, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.drawImage(img_genie_windows[0], sx, sy, 0);
		
		// next genie in the right small frame
		g.setClip(sx + frameW_small + offW + 2, sy + 2, frameW_small - 4, frameH_small - 4);
		g.setColor(0xd3ebfd);
		g.fillRect(sx + frameW_small + offW, sy, img_genie_hightlights_small[0].getWidth(), img_genie_hightlights_small[0].getHeight());
		g.drawImage(img_genie_small_heads[(activeItem + 1) % 3], sx + frameW_small + offW + ((frameW_small - 4) >> 1) + 3, sy + 2, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.drawImage(img_genie_windows[0], sx + frameW_small + offW, sy, 0);
		
		// current genie in the big frame between them
		int offX = (frameW_big - frameW_small) >> 1;
		int offY = (frameH_big - frameH_small) >> 1;
		int off = 6;
		// Moves the big frame 4 px left relative to the two small frames.
		sx -= 4;
		g.setClip(sx + ((totalW - frameW_small) >> 1), sy + (frameH_small >> 1) - off, frameW_big, frameW_big);
		g.drawImage(img_genie_hightlights_small[activeItem], sx + ((totalW - frameW_small) >> 1) + offX - 2, sy + (frameH_small >> 1) - off + offY, 0);
		g.drawImage(img_genie_heads[activeItem], sx + ((totalW - frameW_small) >> 1) + offX + (frameW_big >> 1) - (avatar.id == 0 ? 2 : 0),
				sy + (frameH_small >> 1) - off + offY, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(img_genie_windows[1], sx + ((totalW - frameW_small) >> 1), sy + (frameH_small >> 1) - off, 0);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		boolean yo = false;
		if (Language._locale != null && Language._locale.equals("yo")) {
			yo = true;
		}
		// The "yo" locale moves the arrows 5 px in from the panel edges instead of 15, which
		// leaves more room for the label between them.
		int _lx = x + (yo ? 5 : 15);
		int _rx = x + bw - (yo ? 5 : 15);
		int _y = y + bh - 10;
		g.drawImage(img_arrows[1], _lx, _y, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(img_arrows[3], _rx, _y, Graphics.BOTTOM | Graphics.RIGHT);
		g.setColor(0xa6a6a6);
		g.setFont(font_small_bold);
		g.drawString(Language.CHANGE_AVATAR_MENU[activeItem],
				x + (bw - font_small_bold.stringWidth(Language.CHANGE_AVATAR_MENU[activeItem])) / 2,
				_y - fontH + (fontH - img_arrows[1].getHeight()) / 2,
				0);
	}

	/**
	 * Three fixed genie rows are right-anchored inside the centred large background; activeItem
	 * picks the highlighted row and its shadow colours.
	 */
	public void drawSelectGenie(Graphics g) {
		int bw = img_menu_bg_big.getWidth();
		int bh = img_menu_bg_big.getHeight();
		int gb_w = img_genie_bg.getWidth();
		int gb_h = img_genie_bg.getHeight();
		int gh_w = img_geine_hightlights[0].getWidth();
		int gh_h = img_geine_hightlights[0].getHeight();
		int x = (MainCanvas.SCREEN_WIDTH - bw) >> 1;
		int y = (MainCanvas.SCREEN_HEIGHT - bh) >> 1;
		g.drawImage(img_menu_bg_big, x, y, 0);
		
		playAnimation(g, spx_idle[avatar.outfitId % 10], animationX - 15, animationY, 0);
		
		int topH = 42;
		int blockH = bh - topH;
		int offH = 8;
		// Height of three slots with an 8 px gap, e.g. gb_h 40 gives 48 * 3 - 8 = 136.
		int totalH = (offH + gb_h) * 3 - offH;
		// Measured from the screen's right edge by the same margin as the background's left edge,
		// then 5 px further in.
		int sx = MainCanvas.SCREEN_WIDTH - x - 5;
		int sy = y + topH + (blockH - totalH) / 2 - 10;
		for (int i = 0; i < 3; i++) {
			g.drawImage(img_genie_bg, sx, sy, Graphics.TOP | Graphics.RIGHT);
			int offX = (gb_w - img_geine_hightlights[i].getWidth()) >> 1;
			int offY = (gb_h - img_geine_hightlights[i].getHeight()) >> 1;
			if (i == activeItem) {
				g.drawImage(img_geine_hightlights[i], sx - offX - 1,
						sy + offY + 1, Graphics.TOP | Graphics.RIGHT);
			}
			g.drawImage(img_genie_heads[i], sx - 5, sy
					+ offY, Graphics.TOP | Graphics.RIGHT);
			if (i == activeItem) {
				if (i == 0) {
					drawShadowString(g, font_middle_bold, 0x92797b, 0xf6aeb2,
							0xffffff, Language.CHANGE_AVATAR_MENU[i], sx - gb_w
									+ 8, sy
									+ (gb_h - font_middle_bold.getHeight()) / 2,
							0);
				} else if (i == 1) {
					drawShadowString(g, font_middle_bold, 0x5d628c, 0x808ac5,
							0xffffff, Language.CHANGE_AVATAR_MENU[i], sx - gb_w
									+ 8, sy
									+ (gb_h - font_middle_bold.getHeight()) / 2,
							0);
				} else if (i == 2) {
					drawShadowString(g, font_middle_bold, 0x7d9205, 0xb8d808,
							0xffffff, Language.CHANGE_AVATAR_MENU[i], sx - gb_w
									+ 8, sy
									+ (gb_h - font_middle_bold.getHeight()) / 2,
							0);
				}
			} else {
				g.setColor(0xffffff);
				g.setFont(font_middle_bold);
				g.drawString(Language.CHANGE_AVATAR_MENU[i], sx - gb_w + 8, sy
						+ (gb_h - font_middle_bold.getHeight()) / 2,
						0);
			}
			sy = sy + offH + gb_h;
		}
	}
	
	public void initOutfitRes() {
		if(img_money_bar==null){
			img_money_bar=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_bar.png");
		}
		
		if(img_money_icon==null){
			img_money_icon=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon.png");
		}
		
		if(img_money_icon_acc==null){
			img_money_icon_acc=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon_acc.png");
		}
		
		if(img_money_box==null){
			img_money_box=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_box.png");
		}
		
		// img_genie_outfits must be allocated first; every slot is loaded from the same file again
		// on each call.
		for(int i=0;i<img_genie_outfits.length;i++){
			for(int j=0;j<img_genie_outfits[i].length;j++){
				img_genie_outfits[i][j]=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/outfit00.png");
			}
		}
		
		if(img_outfit_bg2==null){
			img_outfit_bg2=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/outfit_bg2.png");
		}
		
		// Loaded on every call, with no null check.
		img_mark=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/mark01.png");
		
	}
	
	Image img_money_box,img_money_bar,img_money_icon,img_money_icon_acc;
	Image[][] img_genie_outfits;
	Image img_outfit_bg2;
	
	Image img_mark;

	int animationX;
	int animationY;
	int FRAME_LEFT_OFF;
}
