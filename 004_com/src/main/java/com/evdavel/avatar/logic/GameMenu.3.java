package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.XFont;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

	public int Menu_Index = 0;

	int soundIndex = 0;
	int AccelerometerIndex = 0;

	public boolean clearGameRes = false;
	private int mainIndex;
	public int activeItem;
	public int _activeItem;

	Image img_scrollbar;
	Image img_layer;

	public Font font_small;
	Font font_small_bold;
	Font font_middle;
	public XFont xfont_white;

	/*--------------------------------------------------------------------
	 *									菜单流程控制 
	 ---------------------------------------------------------------------*/
	public void MenuLogic() {

		switch (Menu_Index) {
		default:
			break;
		}
	}

	public void drawMain(Graphics g) {
		// Reaching the main menu ends any pause, so the option list shows its last entry again.
		MainCanvas.gamePause = false;

		// One-shot flag: gameplay resources are released on the first main-menu frame after the
		// flag is set.
		if (clearGameRes) {
			// 如果是加载游戏需要调用基类函数
			MainCanvas.gameplay.resDestroy();
			clearGameRes = false;
		}

		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[1], "/bg.png");

		for (int i = 0; i < (Language.MENU_MAIN).length; i++) {
			if (mainIndex == i) {
				drawShadowString(g, font_middle, 0x122930, 0x2dfcfe,
						Language.MENU_MAIN[i], 55, 168 + i * 28, 0);
			} else {
				drawShadowString(g, font_middle, 0x122930, 0xffffff,
						Language.MENU_MAIN[i], 55, 168 + i * 28, 0);
			}
		}
	}

	public Image img_arrow_icon = null;
	public Image img_shaketime_icon = null;
	public Image img_sensme_icon = null;
	public Image img_hitzone_icon = null;

	public void initTutorialRes() {
		if (img_arrow_icon == null)
			img_arrow_icon = ResourceLoader.GetImage("/arrow_icon.png");
		if (img_shaketime_icon == null)
			img_shaketime_icon = ResourceLoader.GetImage("/shaketime_icon.png");
		if (img_sensme_icon == null)
			img_sensme_icon = ResourceLoader.GetImage("/sensme_icon.png");
		if (img_hitzone_icon == null)
			img_hitzone_icon = ResourceLoader.GetImage("/hitzone_icon.png");
	}

	public void drawTutorial(Graphics g) {
		initTutorialRes();

		boolean end = true;
		Image img[] = null;
		// Only tutorial pages 3, 4, 5 and 8 show an icon. Page 3 also passes end = false, which
		// makes the text area 152 px tall instead of 160.
		if (activeItem == 3) {
			end = false;
			img = new Image[] { img_sensme_icon };
		} else if (activeItem == 4) {
			img = new Image[] { img_arrow_icon };
		} else if (activeItem == 5) {
			img = new Image[] { img_hitzone_icon };
		} else if (activeItem == 8) {
			img = new Image[] { img_shaketime_icon };
		}

		drawTextAndImage(g, Language.TITLE_TUTORIAL,
				Language.TUTORIAL[activeItem], img, end);

		// The left key is hidden on the first page. On the last page, judged by
		// Language.HELP.length, the middle key changes and the right key is hidden.
		String _lsk = (activeItem != 0) ? Language.SOFT_KEY[16] : null;
		String _msk = (activeItem == Language.HELP.length - 1) ? Language.SOFT_KEY[15]
				: Language.SOFT_KEY[7];
		String _rsk = null;
		if (activeItem != Language.HELP.length - 1) {
			_rsk = Language.SOFT_KEY[14];
		}
		drawSoftKey(g, 0x122930, 0xffffff, _lsk, _msk, _rsk);
	}

	/**
	 * 画背景函数
	 * 
	 * @param g
	 * @param title
	 * @param softL
	 * @param softM
	 * @param softR
	 * @param name
	 */
	public void drawBackground(Graphics g, String title, String softL,
			String softM, String softR, String name) {
		// Only one background is cached at a time. Passing a different name reloads it.
		// lastBackGround starts empty, so the first call always loads.
		if (img_background == null || !lastBackGround.endsWith(name)) {
			img_background = null;
			img_background = ResourceLoader.GetImage(name);
			lastBackGround = name;
		}
		if (img_background != null) {
			g.drawImage(img_background, 0, 0, 0);
		}
		if (title != null)
			drawShadowString(g, font_middle, 0x122930, 0xffffff, title,
					MainCanvas.SCREEN_WIDTH / 2, 30, Graphics.TOP | Graphics.HCENTER);

		drawSoftKey(g, 0x122930, 0xffffff, softL, softM, softR);
	}
	Image img_background = null;
	String lastBackGround = "";

	// 画首页各模式的框
	public void drawFrame(Graphics g, String title, boolean select,
			String[] data, Vector vect, int index) {
		// img_bar is loaded together with img_frame, and only img_frame's null check decides when
		// both are loaded.
		if (img_frame == null) {
			img_frame = ResourceLoader.GetImage("/collection_box.png");
			img_bar = ResourceLoader.GetImage("/box_bar.png");
		}
		g.drawImage(img_frame, MainCanvas.SCREEN_WIDTH / 2,
				MainCanvas.SCREEN_HEIGHT / 2, Graphics.HCENTER
						| Graphics.VCENTER);
		g.drawImage(img_bar, MainCanvas.SCREEN_WIDTH / 2 + 1,
				MainCanvas.SCREEN_HEIGHT / 2 - img_frame.getHeight() / 2
						+ img_bar.getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);
		if (title != null) {
			drawShadowString(
					g,
					font_middle,
					0x58229a,
					0x58229a,
					0xfffdff,
					title,
					MainCanvas.SCREEN_WIDTH / 2,
					MainCanvas.SCREEN_HEIGHT / 2 - img_frame.getHeight() / 2
							+ img_bar.getHeight() / 2 - font_middle.getHeight()
							/ 2 + 1, Graphics.TOP | Graphics.HCENTER);
		}
		if (select) {
			// img_scroll is loaded together with img_high, keyed on img_high alone.
			if (img_high == null) {
				img_scroll = ResourceLoader.GetImage("/scrollbar.png");
				img_high = ResourceLoader.GetImage("/highlight.png");
			}

			// When vect is null, data must be non-null.
			int length = vect != null ? vect.size() : data.length;
			// Once index reaches SHOW_NUM, the window slides so the selected row is always the
			// last visible one. For example, index 8 gives start 3 and end min(9, length).
			int start = index < SHOW_NUM ? 0 : (index - SHOW_NUM + 1);
			int end = start + SHOW_NUM > length ? length : start + SHOW_NUM;

			g.setFont(font_small);
			g.setColor(0x58229a);
			int py = 0;
			for (int i = start; i < end; i++) {
				int hy = MainCanvas.SCREEN_HEIGHT / 2 - img_frame.getHeight()
						/ 2 + img_bar.getHeight() + 8 + py++ * 30;

				if (index == i) {
					g.drawImage(img_high, MainCanvas.SCREEN_WIDTH / 2
							- img_high.getWidth() / 2 - 5 + 1, hy - 3, 0);
					String name = vect != null ? (String) vect.elementAt(i)
							: data[i];

					g.drawString(name, 40, hy, Graphics.TOP
							| Graphics.LEFT);
				} else {
					String name = vect != null ? (String) vect.elementAt(i)
							: data[i];
					g.drawString(name, 40, hy, Graphics.TOP
							| Graphics.LEFT);
				}

			}

			if (length > SHOW_NUM) {
				int bLength = img_scroll.getHeight();// 滚动条的长度
				int tLength = img_frame.getHeight() - img_bar.getHeight() - 22
						- bLength;// 背景中间区域可移动的长度

				// Integer division places the thumb at the top for index 0 and never past tLength.
				int pos = tLength * index / length;

				g.drawImage(
						img_scroll,
						MainCanvas.SCREEN_WIDTH / 2 + img_frame.getWidth() / 2
								- 12 - 5 - 5 + 1,
						MainCanvas.SCREEN_HEIGHT / 2 - img_frame.getHeight()
								/ 2 + img_bar.getHeight() + 8 + pos, 0);
			}

		}
	}

	Image img_frame = null;
	Image img_bar = null;
	Image img_high = null;
	Image img_scroll = null;

	private static final int SHOW_NUM = 6;
	private static final int BAR_LEN = 70;

	/*------------------------------帮助界面--------------------------*/
	Image img_1p;
	Image img_2p;
	Image img_0p;

	Image img_arrowA;
	Image img_arrowB;

	Image img_money = null;

	public static final int TOP_HEIGHT = 24;
	public static final int MIDDLE_HEIGHT = 266;
	public static final int BOTTOM_HEIGHT = 30;

	public static final String RES_PATH = "/";
	public static final String[] ROLE_PATH = { "/cici", "/kerry", "/george" };

	public void drawGenie(Graphics g, int x, int y) {

		if (img_genie == null) {
			// The genie image is loaded once for the avatar current at that time. A later change
			// of avatarId does not reload it.
			img_genie = ResourceLoader.GetImage(ROLE_PATH[Share_StandBy_Data.avatarId]
					+ "/genie.png");
		}
		g.drawImage(img_genie, x, y, Graphics.BOTTOM | Graphics.LEFT);
	}

	Image img_genie = null;
	Image img_scroll_bar_small = null;

	private int helpIndex = 0;

	/*--------------------------------------------------------------------
	 *									帮助界面 静态更新
	 ---------------------------------------------------------------------*/
	Image img_title = null;
	Image img_box_help = null;

	public void initHelpRes() {
		if (img_title == null)
			img_title = ResourceLoader.GetImage("/title_02.png");

		if (img_scrollbar == null)
			img_scrollbar = ResourceLoader.GetImage("/scrollbar.png");

		if (img_scroll_bar_small == null) {
			// The small scrollbar shares the same image object as img_scrollbar.
			img_scroll_bar_small = img_scrollbar;
		}
		if (img_box_help == null)
			img_box_help = ResourceLoader.GetImage("/collection_box.png");

	}

	/*--------------------------------------------------------------------
	 *									帮助界面 动态操作
	 ---------------------------------------------------------------------*/
	public int optionIndex = 0;
	public int pageOffH = 10;
	public int pageCount = 0;
	StringImageUtil siu = null;
	boolean calc_once = true;

	public void drawTextAndImage(Graphics g, String title, String text,
			Image[] img, boolean end) {
		initHelpRes();

		drawBackground(g, null, null, null, null, "/settings_bg.png");

		int scroll_w = img_scroll_bar_small.getWidth();
		int scroll_h = img_scroll_bar_small.getHeight();

		int tw = img_title.getWidth();
		int th = img_title.getHeight();

		int bw = img_box_help.getWidth();
		int bh = img_box_help.getHeight();

		int y, x;

		x = (MainCanvas.SCREEN_WIDTH - bw) >> 1;
		y = (MainCanvas.SCREEN_HEIGHT - bh) / 2 + 25;

		g.drawImage(img_box_help, x, y - 16, Graphics.LEFT | Graphics.TOP);
		int text_y = y + 10 + 5 + 10 + 4;
		g.drawImage(img_title, x, text_y, Graphics.BOTTOM | Graphics.LEFT);

		drawGenie(g, 15, y + bh - 10 - 25);

		// 画信息
		int text_w = 141;
		int text_h = end ? 160 : 152;

		int text_x = 80;
		text_y = y + 25;

		text_y += 10;
		g.setClip(text_x, text_y, text_w, text_h);

		try {

			// Page layout is measured only on the first draw after calc_once is set. Set calc_once
			// back to true whenever the text changes, or the old page count stays in use. siu must
			// be non-null before this method runs.
			if (calc_once) {
				siu.getPageNum(g, 0, 0, text, img, end);
				calc_once = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The scroll offset in pixels is pageOffH * pageCount, so each step moves the text up 10
		// px.
		siu.draw(g, 0, 0, text, img, pageOffH * pageCount, end);

		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

		if (siu.pages > 1) {
			int gap = text_h / siu.pages;
			System.out.println("VVV " + gap);

			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, 265);
			for (int j = 0; j < gap / scroll_h + 1; j++) {
			}

			int off_h = text_h - gap;// 剩余空间

			// off is StringImageUtil.bottom divided by pageOffH, rounded to the nearest whole
			// number. For example, bottom 47 with pageOffH 10 gives 5.
			int off = (StringImageUtil.bottom % pageOffH) > (pageOffH / 2) ? (StringImageUtil.bottom
					/ pageOffH + 1)
					: StringImageUtil.bottom / pageOffH;

			// The space left for the thumb is split into scroll steps and rounded. For example,
			// text_h 160 with 4 pages gives gap 40 and off_h 120; with off 5 each step moves the
			// thumb 24 px.
			if (off_h % off > (off / 2)) {// 四舍五入
				off_h = off_h / off + 1;
			} else {
				off_h = off_h / off;

			}
			// Anchor 24 is Graphics.TOP | Graphics.RIGHT. The thumb moves down off_h px for each
			// pageCount step.
			g.drawImage(img_scrollbar, x + bw - 2 - 8 - 5, text_y
					+ off_h * pageCount, 24);
		}
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
	}

	public void drawOption(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 0x57239a, 0xfff0ff,
				Language.TITLE_SETTINGS, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < (Language.GAMEMODE).length; i++) {
			// While paused, the last option row is skipped. The other rows keep their y positions
			// of 193 + i * 28.
			if (MainCanvas.gamePause && i == Language.GAMEMODE.length - 1)
				continue;
			if (optionIndex == i) {
				drawShadowString(g, font_middle, 0x122930, 0x2dfcfe,
						Language.OPPTION[i], 56, 193 + i * 28, Graphics.TOP
								| Graphics.LEFT);
			} else {
				drawShadowString(g, font_middle, 0x122930, 0xffffff,
						Language.OPPTION[i], 56, 193 + i * 28, Graphics.TOP
								| Graphics.LEFT);
			}
		}
	}

	public void drawSound(Graphics g) {

		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 0x57239a, 0xfff0ff,
				Language.TITLE_SOUND, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.ONOFF.length; i++) {
			if (soundIndex == i) {
				drawShadowString(g, font_middle, 0x122930, 0x2dfcfe, Language.ONOFF[i],
						56, 193 + i * 28, Graphics.TOP | Graphics.LEFT);
			} else {
				drawShadowString(g, font_middle, 0x122930, 0xffffff, Language.ONOFF[i],
						56, 193 + i * 28, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void drawAccelerometer(Graphics g) {

		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 0x57239a, 0xfff0ff,
				Language.TITLE_ACCELEROMETER, 32, 166, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.ONOFF.length; i++) {
			if (AccelerometerIndex == i) {
				drawShadowString(g, font_middle, 0x122930, 0x2dfcfe,
						Language.ONOFF[i], 56, 193 + i * 28, Graphics.TOP
								| Graphics.LEFT);
			} else {
				drawShadowString(g, font_middle, 0x122930, 0xffffff,
						Language.ONOFF[i], 56, 193 + i * 28, Graphics.TOP
								| Graphics.LEFT);
			}
		}
	}

	/*--------------------------------------------------------------------
	 *									通用函数
	 ---------------------------------------------------------------------*/

	public boolean playAnimation(Graphics g, SpriteX[] spx, int x, int y,
			int actionId) {
		boolean actOver = false;

		// Steps through the action list in coolectionAct one entry at a time, wrapping to the
		// first entry after the last one. col_index is shared by both sprite arrays and is reset
		// to 0 by either init method.
		if (spx[coolectionAct[col_index]].getActionOver()) {
			col_index = (col_index + 1) % (coolectionAct.length);

			spx[coolectionAct[col_index]].setAction(0);
			// The method returns true only on the frame it moves onto the last entry while that
			// sprite still reports its action over; on every other frame it returns false.
			if (spx[coolectionAct[col_index]].getActionOver()
					&& col_index == coolectionAct.length - 1) {
				actOver = true;
			}
		}

		spx[coolectionAct[col_index]].setPosition(x, y);
		spx[coolectionAct[col_index]].update();
		spx[coolectionAct[col_index]].paint(g);

		return actOver;
	}

	private static final String[] collectionPath = { "/col_idledance",
			"/col_commondance1", "/col_commondance2", "/col_commondance3",
			"/col_commondance4", "/col_specialdance1", "/col_specialdance1" };
	private static final String[] rolePath = { "/idle", "/commondance1",
			"/commondance2", "/commondance3", "/commondance4",
			"/specialdance1", "/specialdance1" };
	SpriteX[] spx_collection = new SpriteX[collectionPath.length];
	SpriteX[] spx_rolecollection = new SpriteX[rolePath.length];

	private static final byte[][] collectionAnim;

	byte[] coolectionAct = new byte[2]; // 当前角色的动画
	int col_index = 0;

	public void initAnimation(int id) {
		if (RMS_Data.collection_state[id] == 1) {
			col_index = 0;

			// Six collection entries per avatar, so the row is avatarId * 6 + id; for example
			// avatar 2, item 3 reads row 15. Each row holds indices into collectionPath and
			// rolePath (0 to 6).
			coolectionAct = collectionAnim[Share_StandBy_Data.avatarId * 6
					+ id];

			for (int i = 0; i < coolectionAct.length; i++) {
				int _id = coolectionAct[i];
				// Sprites are created lazily and cached by action index, so actions shared between
				// items are loaded only once.
				if (spx_collection[_id] == null) {
					System.out.println(_id + " Id  "
							+ ROLE_PATH[Share_StandBy_Data.avatarId]
							+ collectionPath[_id] + ".png");
					spx_collection[_id] = new SpriteX(
							(ROLE_PATH[Share_StandBy_Data.avatarId]
									+ collectionPath[_id] + ".sprite"),
							(ROLE_PATH[Share_StandBy_Data.avatarId]
									+ collectionPath[_id] + ".png"));
					spx_collection[_id].setVisible(true);
				}
			}
		}
	}

	public void _initAnimation(int id) {
		if (RMS_Data.collection_state[id] == 1) {
			col_index = 0;

			coolectionAct = collectionAnim[Share_StandBy_Data.avatarId * 6
					+ id];

			for (int i = 0; i < coolectionAct.length; i++) {
				int _id = coolectionAct[i];
				if (spx_rolecollection[_id] == null) {
					spx_rolecollection[_id] = new SpriteX(
							(ROLE_PATH[Share_StandBy_Data.avatarId]
									+ rolePath[_id] + ".sprite"),
							(ROLE_PATH[Share_StandBy_Data.avatarId]
									+ rolePath[_id] + ".png"));
					spx_rolecollection[_id].setVisible(true);
				}
			}
		}
	}

	public void releaseAnimation() {
		SpriteX.removeAllSpx();
		// Only spx_collection is cleared here; spx_rolecollection keeps its sprites.
		for (int i = 0; i < spx_collection.length; i++) {
			spx_collection[i] = null;
		}
	}

	/*--------------------------------------------------------------------
	 *									收集品动画状态 
	 ---------------------------------------------------------------------*/
	Image img_4_arrow = null;
	Image[] img_arrows = new Image[4];
	public Image img_box_01 = null;
	public Image img_box_bar = null;
	public Image img_collection_box = null;
	public Image img_box_04 = null;
	public Image img_phonenumber_bar = null;
	public Image img_lock_icon = null;
	public Image img_collection_bg_small = null;

	public void initCollectionRes() {

		int w = 0;
		int h = 0;
		if (img_4_arrow == null)
			img_4_arrow = ResourceLoader.GetImage("/arrowl.png");

		if (img_arrows[0] == null) {
			w = img_4_arrow.getWidth();
			h = img_4_arrow.getHeight();
			// 把箭头图按宽度四等分切成四张
			for (int i = 0; i < img_arrows.length; i++) {
				// Splits the sheet into four equal strips. Integer division drops leftover
				// columns, so a 90 px wide sheet gives four 22 px strips and 2 px unused.
				img_arrows[i] = Image.createImage(img_4_arrow, w / 4 * (i), 0,
						w / 4, h, 0);
			}
		}
		if (img_lock_icon == null)
			img_lock_icon = ResourceLoader.GetImage("/unlock_icon.png");
		if (img_box_01 == null)
			img_box_01 = ResourceLoader.GetImage("/collection_box.png");
		if (img_box_04 == null)
			img_box_04 = ResourceLoader.GetImage("/collection_box.png");
		if (img_phonenumber_bar == null)
			img_phonenumber_bar = ResourceLoader.GetImage("/phonenumber_bar.png");
		if (img_box_bar == null)
			img_box_bar = ResourceLoader.GetImage("/box_bar.png");
		if (img_collection_box == null)
			img_collection_box = ResourceLoader.GetImage("/box_03.png");
		if (img_collection_bg_small == null)
			img_collection_bg_small = ResourceLoader.GetImage("/collectionSmallBg.png");
	}

	int collectin_offX = 0;
	int collectin_offY = 0;

	public void drawCollection1(Graphics g, String title) {
		initCollectionRes();
		initAnimation(activeItem);

		drawBackground(g, null, null, null, null, "/collections_bg.png");

		int boxW = img_box_01.getWidth();
		int boxH = img_box_01.getHeight();

		int barW = img_box_bar.getWidth();
		int barH = img_box_bar.getHeight();

		int cboxW = img_collection_box.getWidth();
		int cboxH = img_collection_box.getHeight();

		int totalH = boxH;
		int offH = 8;
		int x = (MainCanvas.SCREEN_WIDTH >> 1);
		int y = (MainCanvas.SCREEN_HEIGHT - totalH) / 2;

		int off = 5;

		g.drawImage(img_box_01, x, y, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(img_box_bar, x + 1, y, Graphics.TOP | Graphics.HCENTER);

		if (title != null && title != null){
			drawShadowString(g,
					font_middle,
					0x58229a,
					0xfffdff,
					title,
					(MainCanvas.SCREEN_WIDTH - font_small_bold.stringWidth(title)) / 2,
					y + (barH - font_small_bold.getHeight()) / 2, 0);
		}

		g.drawImage(img_collection_box, x, y + barH + offH - off,
				Graphics.TOP | Graphics.HCENTER);

		// State 0 draws the lock and the unlock text, and state 1 plays the animation. Any other
		// value draws neither.
		if (RMS_Data.collection_state[activeItem] == 0) {
			g.drawImage(img_lock_icon, x, y + barH + offH + 10, Graphics.TOP
					| Graphics.HCENTER);

			int _x = x - cboxW / 2;
			int _y = y + barH + img_lock_icon.getHeight() + off;
			int _w = cboxW;
			int _h = cboxH - img_lock_icon.getHeight() - off * 2;
			g.setClip(_x, _y, _w, _h);

			xfont_white.drawString(g, _w / 2, _h / 2,
					Language.COLLECTION_LEVE[activeItem],
					1025);

			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

		} else if (RMS_Data.collection_state[activeItem] == 1) {

			g.drawImage(img_collection_bg_small, x, y + barH + offH - off
					+ cboxH / 2 - 4, 3);

			playAnimation(g, spx_collection, 10, 40 + collectin_offX - 70, 0);
		}

		int _lx = (x - 60);
		int _rx = (x + 60);
		int _y = (y + boxH - 20 - 5 - 5);
		// Only strips 1 and 3 are drawn here, as the left and right arrows.
		g.drawImage(img_arrows[1], _lx, _y, Graphics.VCENTER
				| Graphics.LEFT);
		g.drawImage(img_arrows[3], _rx, _y, Graphics.VCENTER
				| Graphics.RIGHT);

		// The total of 6 matches the six collection entries per avatar used in initAnimation.
		String number = ((activeItem + 1) + "/" + (6));
		g.setColor(0x000000);
		g.setFont(font_small);
		g.drawString(number, (MainCanvas.SCREEN_WIDTH - font_small
				.stringWidth(number)) / 2, _y - font_small.getHeight() / 2, 0);

		// Soft keys are blank while the item is still locked.
		String _lsk = (RMS_Data.collection_state[activeItem] == 1) ? Language.SOFT_KEY[6]
				: "";
		String _msk = (RMS_Data.collection_state[activeItem] == 1) ? Language.SOFT_KEY[20]
				: "";
		drawSoftKey(g, 0x122930, 0xffffff, _lsk, _msk, Language.SOFT_KEY[2]);
	}

	public void treatCollectionShow() {

	}

	byte coolectionShow = 0;
	SpriteX background;
	int role_off;

	public void drawMask(Graphics g, int px, int py, int width, int height) {
		// The tiles cover the whole screen, but only the clip rectangle shows the tint. The clip
		// is left set when the method returns, so callers must restore it.
		g.setClip(px, py, width, height);
		if (img_layer == null)
			img_layer = ResourceLoader.GetImage("/layer.png");
		int w = img_layer.getWidth();
		int h = img_layer.getHeight();
		// The clip is set before the tiles are drawn, so the tint never spills outside the given
		// rectangle.
		for (int i = 0; i < MainCanvas.SCREEN_WIDTH; i += w) {
			for (int j = 0; j < MainCanvas.SCREEN_HEIGHT; j += h) {
				g.drawImage(img_layer, i, j, 0);
			}
		}
	}

	public void drawCollectionShow1(Graphics g) {
		// The background sprite and role_off are set only once, so they keep the values for the
		// avatar in use on the first call.
		if (background == null) {
			if (Share_StandBy_Data.avatarId == 0) {
				// cici
				role_off = 10;
			} else if (Share_StandBy_Data.avatarId == 1) {
				role_off = 45;
			} else {
				// george
				role_off = 45;
			}
			background = new SpriteX("/bg1.sprite", "/bg1.png");
		}
		_initAnimation(_activeItem);
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		background.setAction(5);
		background.DrawAction(g, 0, 0);

		playAnimation(g, spx_rolecollection, 33, -15 + role_off, 0);

		drawSoftKey(g, 0x122930, 0xffffff, null, null, Language.SOFT_KEY[2]);
	}

}
