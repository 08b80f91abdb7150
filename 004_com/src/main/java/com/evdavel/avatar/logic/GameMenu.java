/*
 * Runs the game's menu screens as a state machine keyed by the integer Menu_Index. The canvas
 * calls KeyPress for input, drawMenu for each frame and getGameState for timed moves. setState is
 * the one normal way to change screen, and it also resets the cursor, paging and scroll window
 * those three share. The music list is a Vector of encoded strings: it is loaded from
 * RMS_Data.vector, edited here, copied back with copyToRms and then saved. Three overlays sit on
 * top of whatever screen is current and block all keys: connection error, timed popup and
 * collection unlock.
 */
package com.evdavel.avatar.logic;

import com.evdavel.avatar.bluetooth.BluetoothConnectionHandler;
import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.AlertCall;
import com.evdavel.avatar.tools.GifPlayer;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MMSUtil;
import com.evdavel.avatar.tools.MusicTools;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.StringTools;
import com.evdavel.avatar.tools.XFont;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 菜单逻辑类 */
public class GameMenu {

	/**
	 * Lays out and pages the help and tutorial text. drawTextAndImage fills in its page count, and
	 * that count (siu.pages) limits KEY_UP/KEY_DOWN paging in states 3 and 37.
	 */
	StringImageUtil siu = null;

	public final int MAX_DISPLAY_NUM = 5;
	public final int Max_FOLDER_NUM = 6;
	
	Image img_green_bar = null;
	Image img_add_music_red = null;
	Image img_add_music_black = null;
	Image img_music_red = null;
	Image img_music_black = null;
	Image img_scroll_black = null;
	Image img_scroll_green = null;
	Image img_phone = null;
	Image img_stick = null;
	Image img_file = null;
	
	
	/**
	 * Each entry is built as directory segments joined with "/&", then the file name, '#', and ten
	 * '>'-separated numbers such as "0>0>0>0>0>0>0>0>0>0". RMS_Data.treatInfo reads the numbers:
	 * the first is the icon flag and the second is the best score.
	 */
	Vector musicList = null;                       // 获取已有音乐列表
	/**
	 * Page shown by the paged lists (help text, drawPlayMusicList, drawFolder). setState sets it
	 * to 0.
	 */
	public int page = 0;
	int pageNum = 0;
	/**
	 * Cursor shared by most screens. setState clears it to 0, so callers that need to keep a
	 * selection save it first and write it back after setState. _activeItem keeps the collection
	 * item while state 48 plays its animation.
	 */
	public int activeItem = 0;                  // 当前选择项 //选中的项目
	public int _activeItem = 0;
	int listNum = 0;//显示的项目数
	
	Image img_highlight = null;//项目的高亮框
	Image img_scrollbar = null;//滚动条;
	
	Image img_addMusicIcon0 = null;
	Image img_addMusicIcon1 = null;
	
	Image img_musicIcon0 = null;
	Image img_musicIcon1 = null;
	Image img_sensemeIcon0 = null;
	Image img_sensemeIcon1 = null;
	
	Image img_highlight_01 =null;
	Image img_music_icon_03 = null;
	
	public int speed = 0;
	public long overlapTime = 0L;
	public boolean overlap = true;

	public boolean judgeSEMusic = false;
	/**
	 * First and last visible row of the scrolling window in drawPlayMusicList1 (5 rows) and
	 * drawFolder1 (6 rows). setState sets s_i to 0 and e_i to 4, or to 5 when it enters state 9.
	 */
	int s_i = 0;
	int e_i= 4;
	Vector _musicList = null;
	
	public boolean isRoot =  false;
	
	int mark_count = 0;                         // 扫描文件中标记选中的数量
	public boolean judgeDisk = false;
	/** 卡类型 */
	int cardType = 0;
	String display = null;
	/**
	 * One flag per m_dirName entry, where 1 means marked for import. hasMark counts the 1s into
	 * mark_count, and the folder screens make a new all-zero array whenever firstIn is true.
	 */
	public int[] mark_state = null;
	
	
	 /**
	  * When true, the next folder draw throws away all marks. Entering a directory or leaving the
	  * browser sets it; picking a file clears it, so the marks survive the format-error popup
	  * (state 40) and the return to the browser.
	  */
	 boolean firstIn = true;                        // 第一次进入扫描音乐
	 boolean hasDisk = false;
	 Image img_box_02 = null;
	 Image img_card_icon = null;
	 Image img_phone_icon = null;
	 Image img_folder = null;
	 Image img_box_05 = null;
	 String removeMusic = null;
	
	Image img_layer = null;
	Image img_box_03 = null;

	
	public Font font_small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	Font font_small_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	int fontH = font_small.getHeight();
	Font font_middle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	Font font_big = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
	Font font_middle_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
	Font.SIZE_MEDIUM);

	public XFont xfont_white = new XFont(0xffffff, font_small);
	public XFont xfont_black = new XFont(0x000000, font_small);

	int lw = 0;
	int rw = 0;
	int mw = 0;
	/**
	 * Current x positions of the right, left and middle soft-key labels while drawSoftKey scrolls
	 * them because they overlap. The positions are fields, so a scroll carries on across screens.
	 */
	int rp = MainCanvas.SCREEN_WIDTH - 4;
	int lp = 106;
	int mp = (MainCanvas.SCREEN_WIDTH / 2) + 51;
	/**
	 * Digits typed on the phone-number screen (state 32). The MMS thread reads it when it runs.
	 */
	StringBuffer buffer = new StringBuffer();
	/**
	 * Frame counter shared by drawLine and drawNum for blinking. Each of them resets it on its own
	 * cycle.
	 */
	int flash = 0;
	public boolean transferFinish = false;
	/**
	 * Tick counters compared against 30 in getGameState. erro_time serves both state 28 and the
	 * connectErro overlay. popup_time serves both the popup and phase 1 of the collection overlay.
	 */
	private int erro_time = 0;
	private int popup_time = 0;
	public String pupInfo = "";
	String Receivefile = "";

	
	public String Dialog = "";

	MainCanvas main;
	public static byte ttest = 0;

	public boolean loadStart = false;
	public boolean importMusic = false;
	public boolean clearGameRes = false;
	public static boolean isServer = false;

	public static RMS_Data rms = null;
	public Share_StandBy_Data rms_standby = null;
	public Share_Dance_Date rms_dance = null;
	public static boolean soundOn = false;
	public static boolean acceleratorOn = false;

	private static boolean gameOption = false;
	
	private static boolean gameTutorial = false;
	
	

	private static final int BLUETIME_OUT = 30 * 1000;
	public long blue_time;

	Image mainBack;

	public String[] gamePause = null;
	public boolean pauseExit = false;
	public int index_result = 0;
	/**
	 * Frame counters for the result screen. tmpFlag paces the money count-up, and _tmpFlag times
	 * the blinking best-record icon. Only their parity and size matter, not the starting value.
	 */
	private int tmpFlag = MENU_PAUSE;
	private int _tmpFlag = MENU_PAUSE;
	
	Image best = null;
	byte flash_record = 0;
	
	long restarttime = 0L;
	
	public int speedIndex = 0;
	public int[] speedFlag = new int[2];
	
	long logoTime = 0;
	
	public int languageIndex = 0;
	
	private String addInfo = "";

	public XFont font;
	public XFont sfont;

	public static int musiclistIndex = 0;
	public static int bestRecord = 0;      // 当前游戏最好成绩
	
	/**
	 * Sets the initial screen from saved data. A saved language of -1 means none has been chosen,
	 * so the language picker (34) opens; otherwise the locale is loaded and the logo (36) shows.
	 */
	public GameMenu(MainCanvas main) {
		this.main = main;
		ResourceLoader.gameMenu = this;
		Font f = Font.getDefaultFont();
		font = new XFont(0xff0000, f);
		Font _f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		sfont = new XFont(0xe0e8e7, _f);
		// The loop body runs exactly once because it ends in break.
		do {
			rms_standby = Share_StandBy_Data.getInstance();
			rms_dance = Share_Dance_Date.getInstance();
			rms = RMS_Data.getInstance();

			// Keeps a snapshot of the current money in Share_Dance_Date.old_money, element by
			// element over the length of money.
			for (int i = 0; i < Share_StandBy_Data.money.length; i++) {
				Share_Dance_Date.old_money[i] = Share_StandBy_Data.money[i];
			}
			
			MainCanvas.roleType[0] = Share_StandBy_Data.avatarId;
			
			// Per-avatar offsets for the collection animation: avatar 1 gets (24, 10), avatar 2
			// gets x 15, and any other avatar keeps (0, 0). drawCollectionShow later overwrites
			// collectin_offY.
			if(Share_StandBy_Data.avatarId==1){
				collectin_offX = 24;
				collectin_offY = 10;
			}
			else if(Share_StandBy_Data.avatarId==2) {
				collectin_offX = 15;
			}
			
			// The saved settings use 0 for "on". Index 0 of Language.ONOFF is likewise the "on"
			// row in states 41 and 42.
			if (RMS_Data.soundOn == 0) {
				soundOn = true;
			} else {
				soundOn = false;
			}

			if (RMS_Data.acceleratorOn == 0) {
				acceleratorOn = true;
			} else {
				acceleratorOn = false;
			}
			break;
		} while (true);
		
		siu = new StringImageUtil(0x58229A, font_small);
		
			// no language chosen yet: ask for one, otherwise load it and show the logo
			if(RMS_Data.lanuage == -1) 
			{
				this.setState(MENU_SELECT_LANGUAGE);
			}
			else
			{
				if (main.Lan_lanuage.checkAndLoadLocale(Language.S_LANGUAGE_PATH[RMS_Data.lanuage]))
					main.Lan_lanuage.initString();
				this.setState(MENU_LOGO);
			}
			
			// A saved tutorial value of -1 means the tutorial has not been finished or skipped, so
			// the logo screen leads into state 37. Leaving the tutorial stores 0.
			if(RMS_Data.tutorial!=-1)
				gameTutorial = false;
			else 
				gameTutorial = true;
	}

	
	int collectin_offX = 0;
	int collectin_offY = 0;
	
	public final static int LINE_NUM = 6;
	
	public GifPlayer gifPlayer = new GifPlayer();
	// 0 = music check running, 1 = music not usable, 2 = music usable
	static byte flag = 0;
	boolean bool = false;
	public boolean debug = true;
	public boolean connectErro = false;
	public boolean popup = false;

	private int mainIndex;

	/**
	 * The switches in KeyPress, drawMenu and getGameState use the bare numbers, not these names,
	 * so a value here cannot change without changing those case labels. For example, case 26 is
	 * MENU_MUSIC_LIST. The values 4, 35 and 38 are not assigned.
	 */
	public static final int MENU_MAIN 		= 0;
	public static final int MENU_HELP 		= 3;
	public static final int MENU_OPTION 	= 2;
	public static final int MENU_COLLECTION = 5;
	public static final int MENU_START 		= 6;
	public static final int MENU_EXIT 		= 1;
	
	public static final int MENU_SELECTPLAYER = 7;
	public static final int MENU_GAMEMODE 	= 8;
	public static final int MENU_SELECTMUSIC = 9;
	public static final int MENU_BLUETOOTH 	= 10;
	public static final int MENU_PAUSE 		= 11;
	public static final int MENU_RESULT 	= 12;
	public static final int MENU_SERVER 	= 13;
	public static final int MENU_CLIENT 	= 14;
	public static final int MENU_CONNECTED 	= 15;
	public static final int MENU_INQUIRY 	= 16;
	public static final int MENU_SELECT_BT 	= 17;
	public static final int MENU_WAITSTART 	= 18;
	public static final int MENU_SENDMUSIC 	= 19;
	public static final int MENU_SENDING 	= 20;
	public static final int MENU_RECEIVEING = 21;
	public static final int MENU_YESNO 		= 22;

	public static final int MENU_SENDINFO 	= 23;
	public static final int MENU_RECEIVEIINFO = 24;
	public static final int MENU_CONNECTION_ESTABLISH = 25;

	public static final int MENU_MUSIC_LIST = 26;
	public static final int MENU_REMOVE_MUSIC = 27;
	
	public static final int MENU_CONNECT_ERRO = 28;
	public static final int MENU_FIND_DISK = 29;
	public static final int MENU_WHETHER_MUSIC_EXIST = 30;
	public static final int MENU_GIF = 31;
	public static final int MENU_INPUT_NUMBER = 32;
	public static final int MENU_SELECT_SPEED = 33;
	public static final int MENU_SELECT_LANGUAGE = 34;
	
	public static final int MENU_LOGO = 36;
	public static final int MENU_TUTORIAL = 37;
	
	public static final int MENU_COLLECTION_SEND_SCREEN = 39;
	public static final int MENU_ADD_OVER = 40;
	
	public static final int MENU_SOUND = 41;
	public static final int MENU_ACCLECR = 42;
	public static final int MENU_AREYOUSURE = 43;
	
	public static final int MENU_ADD_OVER_INFO = 44;
	public static final int MENU_RESTART_GAME = 45;
	public static final int MENU_CONFIREM_RESTART = 46;
	
	public static final int MENU_INTERRUPT = 47;
	public static final int MENU_COLLECTION_SHOW = 48;
	
	/**
	 * setState copies the old value into lastMenu_Index. The error timeouts in getGameState read
	 * it to pick where to go back to: states 18 and 10 lead back to Bluetooth screens, any other
	 * state to the main menu.
	 */
	public int Menu_Index = 0;
	public int lastMenu_Index = 0;

	int selectIndex = 0;
	public static final int SELECT_PLAYER1 	= 0;
	public static final int SELECT_PLAYER2 	= 1;

	int modeIndex = 0;
	public static final int MODE_EASY 		= 0;
	public static final int MODE_NOMARL 	= 1;
	public static final int MODE_HARD 		= 2;

	int toothIndex = 0;
	public static final int TOOTH_HOST 		= 0;
	public static final int TOOTH_JOIN 		= 1;

	int soundIndex = 0;
	int AccelerometerIndex = 0;

	public int btIndex = 0;

	public static final String DEFAULT_PATH = "c:/music/";
	public static final String DEFAULT_PATH1 = "e:/music/";
	public static int musicIndex = 0;
	int _musicIndex = 0;
	int musicStartIndex;

	public int pauseIndex = 0;
	public Vector m_dirName;                // 文件夹内容（文件+路径） //目录项名字
	public static final String[] ROLE_PATH = {
		"/cici","/kerry","/george"
	};

	static String currDirName;
	static String _currDirName;


	/**
	 * The help text scrolls by pageOffH * pageCount pixels. With pageOffH 10, pressing KEY_DOWN
	 * three times draws the text 30 px higher.
	 */
	public int pageOffH = 10;
	public int pageCount = 0;
	/**
	 * Lets StringImageUtil.getPageNum run once per page instead of every frame. setState and each
	 * help/tutorial page turn set it back to true.
	 */
	boolean calc_once = true;

	/*--------------------------------------------------------------------
	 *									帮助界面 动态操作
	 ---------------------------------------------------------------------*/
	public int optionIndex = 0;
	/**
	 * Role-dance sprites for the full-screen collection view (state 48). It has one slot per
	 * rolePath entry (7), indexed by the ids in collectionAnim.
	 */
	SpriteX[] spx_rolecollection = new SpriteX[rolePath.length];

	/**
	 * Collection unlock overlay. 0 means hidden. 1 means the message phase: all keys are ignored,
	 * and after 31 ticks it moves to 2. 2 means the animation phase: only KEY_FIRE closes it, and
	 * it also closes by itself when playAnimation reports the end.
	 */
	byte coolectionShow = 0;
	SpriteX background;

	/**
	 * Start time of the MMS send. drawCollectionSendScreen shows "waiting" for 3000 ms after it
	 * and then the result.
	 */
	public long waitTime = 0L;
	public boolean sendEnd = false;
	/**
	 * Target of the pending popup or confirmation dialog. The popup timeout moves to this state
	 * unless it is -1. State 43 treats 0 as "exit to main", 45 as "restart single game" and 46 as
	 * "restart Bluetooth game".
	 */
	private int aimState;

	/**
	 * Handles one key for the current screen. Most list screens first let MainCanvas.select move
	 * their own index using the key and the item count, then act on FIRE or the soft keys.
	 */
	public void KeyPress(int keyCode) {

		// Keys are dropped while an error, popup or collection overlay is showing; getGameState
		// removes these overlays by time, not by key.
		if (connectErro) {
			return;
		}

		if (popup) {
			return;
		}

		// A collection view in state 1 ignores every key. In state 2 only KEY_FIRE closes it.
		if (coolectionShow == 1) {
			return;
		}
		if (coolectionShow == 2) {
			if (keyCode == MainCanvas.KEY_FIRE) {
				coolectionShow = 0;
			}
			return;
		}

		switch (Menu_Index) {
		// Main menu: row 0 goes to player selection (7), 1 to settings (2), 2 to help (3) and 3 to
		// the collection (5). The right soft key stops the main loop.
		case 0: {
			mainIndex = MainCanvas.select(keyCode, mainIndex,
					Language.MENU_MAIN.length);
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				switch (mainIndex) {
				case 0: // start
					setState(7);
					break;

				case 1: // settings
					setState(2);
					break;
				case 2: // help
					setState(3);
					break;
				case 3: // collection
					setState(5);
					break;
				}
				break;
			case MainCanvas.KEY_SOFT2:
				MainCanvas.isRun = false;
				break;
			}
		}
			break;
		// During a paused game the option list is one item shorter, so the last item (language)
		// cannot be reached; drawOption hides that row as well.
		case 2: {
			if (MainCanvas.gamePause)
				optionIndex = MainCanvas.select(keyCode, optionIndex,
						Language.OPPTION.length - 1);
			else
				optionIndex = MainCanvas.select(keyCode, optionIndex,
						Language.OPPTION.length);

			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				switch (optionIndex) {
				case 0: // 動作感應

					// Starts the on/off cursor at the stored value (0 = on), so the screen opens
					// showing the current setting.
					AccelerometerIndex = RMS_Data.acceleratorOn;

					setState(42);
					break;
				case 1: // 音效音量

					soundIndex = RMS_Data.soundOn;

					setState(41);
					break;
				case 2: // 語言

					// gameOption tells the language screen to go back to settings after
					// confirming, rather than on to the logo as it does on first launch.
					optionIndex = 0;
					gameOption = true;
					setState(34);

					languageIndex = RMS_Data.lanuage;
					break;
				}
			}

				break;
			// Settings opened from the pause menu return to it (11); otherwise they return to the
			// main menu.
			case MainCanvas.KEY_SOFT2:
				if (MainCanvas.gamePause) {

					setState(11);

				} else {
					setState(0);
				}

				break;
			}
		}
			break;
		case 3: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				// KEY_FIRE moves forward through help pages and leaves from the last one. Each
				// new page resets paging and asks for the layout to be recalculated.
				if (activeItem < Language.HELP.length - 1) {
					activeItem++;
					page = 0;
					calc_once = true;
					pageCount = 0;
				} else
					setState(0);
			}
				break;
			case MainCanvas.KEY_SOFT2:
				// On the last help page the back key does nothing. There, only KEY_FIRE returns
				// to the main menu.
				if (activeItem < Language.HELP.length - 1)
					setState(0);
				break;
			// Scrolls the help text up one step. pageCount stops at 0, so the pixel offset never
			// goes negative.
			case MainCanvas.KEY_UP: {
				if (page > 0)
					page--;
				if (siu.pages > 1 && pageOffH * pageCount > 0)
					pageCount--;

			}
				break;
			// Scrolls down until the offset reaches StringImageUtil.bottom. For example, with
			// bottom 45 the steps stop at pageCount 5, because 40 < 45 still allows one more step.
			case MainCanvas.KEY_DOWN: {
				if (page < siu.pages - 1)
					page++;

				if (siu.pages > 1
						&& pageOffH * pageCount < StringImageUtil.bottom)
					pageCount++;
			}
				break;
			// Left soft key goes to the previous help page and resets scrolling and page
			// measuring, just as moving forward does.
			case MainCanvas.KEY_SOFT1: {
				if (activeItem > 0) {
					activeItem--;
					page = 0;
					calc_once = true;
					pageCount = 0;
				}
			}
				break;
			}
		}
			break;
		// Same paging as help. Finishing the last page or pressing back both store tutorial = 0
		// and save it, so later launches skip the tutorial.
		case 37: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				if (activeItem < Language.TUTORIAL.length - 1) {
					activeItem++;
					page = 0;
					calc_once = true;
					pageCount = 0;
				} else {
					RMS_Data.tutorial = 0;
					rms.save();
					setState(0);
				}
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				RMS_Data.tutorial = 0;
				rms.save();
				setState(0);
			}

				break;
			case MainCanvas.KEY_UP: {
				if (page > 0)
					page--;

				if (siu.pages > 1 && pageOffH * pageCount > 0)
					pageCount--;

			}
				break;
			case MainCanvas.KEY_DOWN: {
				if (page < siu.pages - 1)
					page++;
				if (siu.pages > 1
						&& pageOffH * pageCount < StringImageUtil.bottom)
					pageCount++;

			}
				break;
			case MainCanvas.KEY_SOFT1: {
				if (activeItem > 0) {

					activeItem--;
					page = 0;

					calc_once = true;

					pageCount = 0;

				}
			}
				break;
			}
		}
			break;
		// Collection browser. LEFT and RIGHT wrap around the item count; with 6 items, LEFT from 0
		// gives (0 + 6 - 1) % 6 = 5. Only unlocked items (collection_state 1) react to FIRE or the
		// left soft key.
		case 5: {
			switch (keyCode) {
			case MainCanvas.KEY_LEFT:
				activeItem = (activeItem + Language.COLLECTION_NAME.length - 1)
						% Language.COLLECTION_NAME.length;
				break;
			case MainCanvas.KEY_RIGHT:
				activeItem = (activeItem + 1) % Language.COLLECTION_NAME.length;
				break;
			// Saves the item in _activeItem because setState(48) clears activeItem; the back key
			// in state 48 restores it.
			case MainCanvas.KEY_FIRE:
				if (RMS_Data.collection_state[activeItem] == 1) {

					_activeItem = activeItem;
					setState(48);

				}
				break;

			// Opens phone-number entry with an empty buffer and restores activeItem after
			// setState. The MMS thread later uses activeItem to choose the GIF resource to send.
			case MainCanvas.KEY_SOFT1:
				if (RMS_Data.collection_state[activeItem] == 1) {
					buffer = new StringBuffer();
					int tempItem = activeItem;

					setState(32);

					activeItem = tempItem;

				}
				break;
			case MainCanvas.KEY_SOFT2:
				setState(0);
				break;
			}
		}
			break;

		// Row 0 is single play and goes to difficulty (8). Any other row starts the Bluetooth UI
		// and goes to host/join (10). blue_time is cleared so the Bluetooth timeouts start from
		// zero.
		case 7: {
			selectIndex = MainCanvas.select(keyCode, selectIndex,
					Language.PLAYER.length);
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				blue_time = 0;
				if (selectIndex == 0) {
					setState(8);

					MainCanvas.blueToothVS = false;
				} else {
					main.startUI();
					MainCanvas.blueToothVS = true;
					setState(10);
				}

				break;
			case MainCanvas.KEY_SOFT2:
				setState(0);
				break;
			}
		}
			break;

		// Row 0 hosts and marks this side as server; row 1 joins as client. The Bluetooth code
		// then drives the screen changes.
		case 10: {
			toothIndex = MainCanvas.select(keyCode, toothIndex,
					Language.TWOPLAYER.length);
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				if (toothIndex == 0) {
					isServer = true;
					main.startSever();
				} else {
					isServer = false;
					main.startClient();
				}
				break;
			case MainCanvas.KEY_SOFT2:
				setState(7);
				break;
			}
		}
			break;

		case 8: {
			modeIndex = MainCanvas.select(keyCode, modeIndex,
					Language.GAMEMODE.length);
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				// Copies the difficulty into MusicTools through tables indexed by mode. It then
				// reloads musicList from RMS_Data and opens the list (26). The load flags are
				// cleared so getGameState waits for a fresh load before starting.
				MusicTools.beatSection = MusicTools.BEATSECTION[modeIndex];
				MusicTools.delateTime = MusicTools.DELATETIME[modeIndex];
				MusicTools.playMode = modeIndex;
				SE_MUSIC_NUMBER = 0;
				initMusicList();
				setState(26);

				ResourceLoader.loadSound = false;
				ResourceLoader.loadfinsh = false;
				// In a Bluetooth match the peer gets a two-byte message: 22, then the chosen mode.
				if (MainCanvas.blueToothVS) {
					byte[] temp2 = new byte[2];
					temp2[0] = 22;
					temp2[1] = (byte) modeIndex;
					main.sendData(temp2);
				}

				break;
			case MainCanvas.KEY_SOFT2:
				// Leaving difficulty in a Bluetooth match sends code 16 with argument 10 and waits
				// 200 ms before closeVS closes the link.
				if (MainCanvas.blueToothVS) {
					main._SendData((byte) 16, 10);
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					main.closeVS();

					MainCanvas.blueToothVS = false;
				}

				setState(7);
				break;

			}
		}
			break;
		// File browser for adding music. At the root the first m_dirName entry is skipped, so
		// every index below adds (isRoot ? 1 : 0) and the count drops by one.
		case 9: {
			musicIndex = MainCanvas.select(keyCode, musicIndex,
					m_dirName.size());

			switch (keyCode) {
			// Wraps over the visible count. At the root with 7 entries there are 6 rows, so UP
			// from row 0 gives (0 + 6 - 1) % 6 = 5.
			case MainCanvas.KEY_UP:
				activeItem = (activeItem
						+ (m_dirName.size() - (isRoot ? 1 : 0)) - 1)
						% (m_dirName.size() - (isRoot ? 1 : 0));
				break;

			case MainCanvas.KEY_DOWN:
				activeItem = (activeItem + 1)
						% (m_dirName.size() - (isRoot ? 1 : 0));
				break;

			// At the root, when a second disk was found, LEFT switches from the phone ("c:/",
			// cardType 0) to the card ("e:/", cardType 1), and RIGHT switches back.
			case MainCanvas.KEY_LEFT: {
				if (isRoot && hasDisk && cardType == 0) {
					cardType = 1;
					try {
						ResourceLoader.currDirName = "/";
						ResourceLoader.treatDir("e:/");
					} catch (Exception e) {
						System.out
								.println("Exception Exception Exception Exception Exception ");
					}
				}
			}
				break;
			case MainCanvas.KEY_RIGHT: {
				if (isRoot && hasDisk && cardType == 1) {
					cardType = 0;
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir("c:/");
				}
			}
				break;

			case MainCanvas.KEY_FIRE: {
				String dir = (String) m_dirName
						.elementAt(activeItem + (isRoot ? 1 : 0));

				// Entries ending in '/' and ".." are directories. Opening one resets the marks
				// through firstIn.
				if (dir.endsWith("/") || dir.equals("..")) {

					try {
						ResourceLoader.treatDir(dir);
						firstIn = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					firstIn = false;

					// A file can be marked only while fewer than 32 user entries exist (musicList
					// size minus SE_MUSIC_NUMBER is at most 31).
					if (musicList.size() - SE_MUSIC_NUMBER <= 31
							&& mark_state != null) {

						if (mark_state[activeItem + (isRoot ? 1 : 0)] == 0) {
							String fn = (String) m_dirName
									.elementAt(activeItem + (isRoot ? 1 : 0));
							String currDir = ResourceLoader.currDirName;
							String[] buffer = StringTools.split(currDir, '/');
							StringBuffer sb = new StringBuffer();
							for (int j = 0; j < buffer.length; j++) {
								if (j == 0)
									sb.append(buffer[j] + "/");
								else
									sb.append(buffer[j] + "/&");
							}
							sb.append(fn);
							sb.append("#");
							String _name = sb.toString();
							String name = _name.substring(0, _name
									.lastIndexOf('#'));

							String temp = "file://localhost/"
									+ removeCharInString(name, '&');
							String format = null;

							// Chooses the MIME-like type by matching the last four characters, in
							// lower case, against MUSIC_FORMAT. format stays null when nothing
							// matches, and judgeformat receives it anyway.
							for (int i = 0; i < ResourceLoader.MUSIC_FORMAT.length; i++) {
								if (temp.substring(temp.length() - 4,
										temp.length()).toLowerCase().endsWith(
										ResourceLoader.MUSIC_FORMAT[i])) {
									format = ResourceLoader.MUSIC_TYPE[i];
									break;
								}
							}
							// A result of 0 accepts the file. Results 1, 2 and 3 show the format,
							// too-short or too-long message through setMusic (state 40) and leave
							// the file unmarked; other non-zero values fall through to marking.
							int type = ResourceLoader.judgeformat(temp, format);
							if (type != 0) {
								if (type == 1) {
									setMusic(Language.ADD_FORMAT);
									return;
								} else if (type == 2) {
									setMusic(Language.ADD_MUSIC_SHORT);
									return;
								} else if (type == 3) {
									setMusic(Language.ADD_MUSIC_LONG);
									return;
								}

							}

						}
						// Toggles the mark between 0 and 1. Unmarking skips the format check
						// because that check runs only when the current mark is 0.
						mark_state[activeItem + (isRoot ? 1 : 0)] = 1 - mark_state[activeItem
								+ (isRoot ? 1 : 0)];
					}

				}
			}
				break;
			// Left soft key adds every marked file. hasMark must run first because it refreshes
			// mark_count, which the capacity test uses.
			case MainCanvas.KEY_SOFT1: {
				if (hasMark()) {

					// The existing entries plus the new ones, minus the add row, may not exceed 30
					// + SE_MUSIC_NUMBER. With SE 0 and 25 entries, 6 marks pass (30) and 7 marks
					// are refused (31).
					if (musicList.size() + mark_count - 1 > 30
							+ SE_MUSIC_NUMBER) {
						setMusic(Language.ADD_OVER);
						firstIn = true;
					} else {

						if (mark_state != null) {

							boolean last = false;

							// At the root every segment gets "/&". Below the root the first
							// segment gets plain "/". Files whose name part matches an existing
							// entry (hasSameMusic) are skipped.
							loop: for (int i = 0; i < mark_state.length; i++) {
								if (mark_state[i] == 1) {

									String fn = (String) m_dirName.elementAt(i);
									String currDir = ResourceLoader.currDirName;
									String[] buffer = StringTools.split(currDir,
											'/');
									StringBuffer sb = new StringBuffer();
									for (int j = 0; j < buffer.length; j++) {
										if (isRoot)
											sb.append(buffer[j] + "/&");
										else if (j == 0)
											sb.append(buffer[j] + "/");
										else
											sb.append(buffer[j] + "/&");
									}
									sb.append(fn);
									sb.append("#");
									if (hasSameMusic(musicList, sb.toString()))
										continue loop;
									String _name = sb.toString();
									String name = _name.substring(0, _name
											.lastIndexOf('#'));

									String temp = "file://localhost/"
											+ removeCharInString(name, '&');
									// New entries start with all-zero stats. The first number is 1
									// when MusicTools.JudgeSensmeMusic accepts the file, which
									// gives it the other icon in the list.
									boolean music = MusicTools
											.JudgeSensmeMusic(temp);
									if (music) {
										sb.append("1>0>0>0>0>0>0>0>0>0");
									} else {
										sb.append("0>0>0>0>0>0>0>0>0>0");
									}
									last = true;
									musicList.addElement(sb.toString());
									System.gc();
								}
							}
							// setState(26) clears the cursor, and then, if anything was added, the
							// cursor moves to the newest entry. The list is copied to RMS_Data and
							// saved.
							setState(26);

							firstIn = true;

							if (last)
								activeItem = musicList.size() - 1;

							copyToRms();
							rms.save();

						}

					}
				}
			}
				break;
			// Back returns to the music list. firstIn makes the next browse start with no marks.
			case MainCanvas.KEY_SOFT2: {
				setState(26);
				firstIn = true;
			}
				break;
			}
		}
			break;

		// Language picker. FIRE stores and loads the chosen locale, then goes to settings when
		// opened from there, or to the logo on first launch.
		case 34: {
			languageIndex = MainCanvas.select(keyCode, languageIndex,
					Language.S_LANGUAGE.length);

			switch (keyCode) {

			case MainCanvas.KEY_FIRE: {

				RMS_Data.lanuage = languageIndex;

				rms.save();

				if (main.Lan_lanuage
						.checkAndLoadLocale(Language.S_LANGUAGE_PATH[RMS_Data.lanuage]))
					main.Lan_lanuage.initString();

				if (gameOption) {
					setState(2);
				} else {
					setState(36);
				}

			}
				break;
			// With no saved language (first launch), back quits the app. Otherwise it returns to
			// settings with the language row selected.
			case MainCanvas.KEY_SOFT2: {

				if (RMS_Data.lanuage == -1)
					MainCanvas.isRun = false;
				else {
					setState(2);
					optionIndex = 2;
				}

			}
				break;

			}

		}
			break;

		// FIRE or the left soft key skips the logo timer.
		case 36: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
			case MainCanvas.KEY_SOFT1:
				if (gameTutorial) {
					setState(37);
				} else {
					setState(0);
				}
				break;
			}
		}
			break;

		// Index 0 means on. The static soundOn and the saved RMS_Data.soundOn are updated together
		// and saved.
		case 41: {

			soundIndex = MainCanvas.select(keyCode, soundIndex,
					Language.ONOFF.length);

			switch (keyCode) {

			case MainCanvas.KEY_FIRE: {

				GameMenu.soundOn = soundIndex == 0;

				RMS_Data.soundOn = soundIndex;
				rms.save();
				setState(2);
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				setState(2);
			}

				break;
			}

		}
			break;
		case 42:
			AccelerometerIndex = MainCanvas.select(keyCode,
					AccelerometerIndex, Language.ONOFF.length);

			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				{
					// The == binds before ^, so the test reads (acceleratorOn XOR choice-is-on) &&
					// paused. It is true only when a paused game changes the setting; a
					// NEW_SETTING popup then shows, and its timeout opens settings.
					if (acceleratorOn ^ AccelerometerIndex == 0
							&& MainCanvas.gamePause) {
						setpopup(Language.NEW_SETTING, 2);
					} else {
						setState(2);
					}

					acceleratorOn = AccelerometerIndex == 0;

					RMS_Data.acceleratorOn = AccelerometerIndex;
					rms.save();
				}
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				setState(2);
			}

				break;
			}

			break;
		// Back from the host wait cancels discovery and returns to host/join; getGameState does
		// the same after 30 s.
		case 13: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				main.disc.cancel();
				main.startUI();
				setState(10);
				break;
			}
		}
			break;

		// Device list. FIRE connects to the chosen service. A failure marks Bluetooth closed and
		// reports through MainCanvas.setErroCheck.
		case 17: {

			btIndex = MainCanvas.select(keyCode, btIndex, main.listItems.size());

			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				try {
					main.disc.selectService(btIndex);
				} catch (Exception e) {
					main.blueToothOpen = false;
					MainCanvas.setErroCheck("select bule erro");
				}
				break;
			// Which cancel is called depends on whether the device list finished; when it did not,
			// the search is cancelled and the list is marked ready.
			case MainCanvas.KEY_SOFT2:
				if (main.listDeviceReady)
					main.disc.cancelServSearchResult();
				else {
					main.disc.cancelServSearch();
					main.deviceListReady();
				}
				setState(10);
				break;
			}
		}
			break;

		// Leaving the wait screen sends code 16 with argument 10 and then sleeps 200 ms.
		case 18: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				setState(10);
				main._SendData((byte) 16, 10);
				try {
					Thread.sleep(200);
				} catch (Exception ex) {
				}
				break;
			}
		}
			break;

		// FIRE sends code 7 and shows sending progress (20). Back returns to the music list.
		case 19: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				main.SendData((byte) 7);
				setState(20);
				break;
			case MainCanvas.KEY_SOFT2:
				setState(26);

				break;
			}
		}
			break;

		// Cancelling a transfer, in either direction, disconnects, waits 100 ms, closes the link
		// and leaves Bluetooth mode.
		case 21: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				setState(10);
				main.Discon(10);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				main.closeVS();
				MainCanvas.blueToothVS = false;
				break;
			}

		}
			break;

		case 20: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				setState(10);
				main.Discon(10);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				main.closeVS();
				MainCanvas.blueToothVS = false;

				break;
			}
		}
			break;

		// Accepting an incoming song sends code 3 and shows receive progress. Declining sends code
		// 8 and returns to waiting.
		case 22: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				main.SendData((byte) 3);
				setState(21);
				break;
			case MainCanvas.KEY_SOFT2:
				main.SendData((byte) 8);
				setState(18);
				break;
			}
		}
			break;

		case 16: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				setState(10);
				break;
			}
		}
			break;

		// UP and DOWN wrap over the whole list. Setting overlap restarts the title scroll in
		// drawPlayMusicList1 for the new row.
		case 26: {
			switch (keyCode) {
			case MainCanvas.KEY_UP:
				activeItem = (activeItem - 1 + musicList.size())
						% musicList.size();
				overlap = true;
				break;

			case MainCanvas.KEY_DOWN:
				activeItem = (activeItem + 1) % musicList.size();
				overlap = true;
				break;

			case MainCanvas.KEY_FIRE: {
				importMusic = true;
				// Row 0 is the "add" row. When 30 user entries already exist it shows the full
				// message (44); otherwise it opens the storage root for browsing.
				if (activeItem == 0) {
					if (musicList.size() - SE_MUSIC_NUMBER - 1 >= 30) {
						setState(44);
						return;
					}
					judgeDisk = true;
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir("/");
					cardType = 0;
					return;
				}

				// For a song row, musiclistIndex records which entry the game uses. The path is
				// rebuilt the same way as in the browser, with '&' removed.
				musiclistIndex = activeItem;
				String _name = musicList.elementAt(activeItem).toString();
				getSeMusicName(_name);
				String name = _name.substring(0, _name.lastIndexOf('#'));
				final String temp = "file://localhost/"
						+ removeCharInString(name, '&');
				flag = 0;
				// A worker thread checks the file with ResourceLoader.judgeMusic and reports in
				// the static flag: 1 means not usable, 2 means usable. When the check fails, a
				// built-in row (index up to SE_MUSIC_NUMBER) just reopens the list, and a user row
				// opens the remove prompt (30) for the same index.
				new Thread(new Runnable() {
					public void run() {
						if (!ResourceLoader.judgeMusic(temp)) {
							if (GameMenu.this.activeItem <= GameMenu.SE_MUSIC_NUMBER) {
								GameMenu.this.setState(26);
							} else {
								int _i = GameMenu.this.activeItem;
								GameMenu.this.setState(30);
								GameMenu.this.activeItem = _i;
							}
							GameMenu.flag = 1;
							return;
						}
						GameMenu.flag = 2;
					}
				}).start();
				// The key handler blocks, polling every 50 ms, until the worker has set flag.
				while (flag == 0) {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
				if (flag == 1) {
					return;
				}
				// A usable file is opened through treatDir. loadStart then lets getGameState start
				// the game once the sound and the file are both loaded.
				try {
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir(name);
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadStart = true;
				ttest = 0;
			}
				break;

			// Only user rows (above SE_MUSIC_NUMBER) can be removed. removeMusic gets the text
			// between the last '&' and the last '#', and activeItem is restored so that state 27
			// removes the same index.
			case MainCanvas.KEY_SOFT1: {
				if (activeItem > SE_MUSIC_NUMBER) {
					removeMusic = musicList.elementAt(activeItem).toString();
					removeMusic = removeMusic.substring(removeMusic
							.lastIndexOf('&') + 1, removeMusic.lastIndexOf('#'));
					int tempItem = activeItem;
					setState(27);
					activeItem = tempItem;
				}
			}
				break;

			case MainCanvas.KEY_SOFT2:
				setState(8);
				break;
			}

		}
			break;

		case 11: {
			pauseIndex = MainCanvas.select(keyCode, pauseIndex,
					gamePause.length);

			switch (keyCode) {

			case MainCanvas.KEY_FIRE: {

				// pauseExit means the exit confirmation is showing. FIRE returns to the main menu
				// and sets clearGameRes, so drawMain frees the game on its next frame. In a
				// Bluetooth match it also sends code 16 with argument 0 and closes the link.
				if (pauseExit) { // true exit

					setState(0);

					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}

					clearGameRes = true;
					MainCanvas.gamePause = false;

					if (MainCanvas.blueToothVS) {
						main._SendData((byte) 16, 0);
						main.closeVS();
						MainCanvas.blueToothVS = false;
					}

					return;
				}

				int tempIndex = pauseIndex;

				// A two-item gamePause array is the Bluetooth "waiting for the other player"
				// variant. There FIRE does nothing, and only the right soft key switches the text.
				if (this.gamePause.length == 2)
					return;
				switch (tempIndex) {

				case 0: // continue game
					if (MainCanvas.blueToothVS) {
						// Continue in a match sends code 26 once, guarded and cleared through
						// main.Continue. A single game resumes directly.
						if (main.Continue) {
							main._SendData((byte) 26, -1);
							main.Continue = false;
						}
					} else
						MainCanvas.gameplay.continueGame();

					break;
				case 1: // restart game

					// Restart in a match shows a waiting popup with target -1, so it stays until
					// changed elsewhere, and sends code 27. A single game asks for confirmation
					// with target 45.
					if (MainCanvas.blueToothVS) {
						setpopup(Language.MENU_WAIT_RESTART, -1);
						main.SendData((byte) 27);
					} else {
						setDialog(Language.AREYOUSURE, 45);
					}
					break;
				case 2: // setting

					setState(2);

					optionIndex = 0;
					break;
				case 3: // exit game

					if (MainCanvas.blueToothVS) {
						setDialog(Language.POPUP, 0);

					} else {
						setDialog(Language.AREYOUSURE, 0);

					}
					break;
				}
			}
				break;
			// In the two-item variant, the right soft key switches between the waiting text and an
			// exit confirmation by toggling pauseExit.
			case MainCanvas.KEY_SOFT2: {
				if (pauseExit && this.gamePause.length == 2) {
					pupInfo = Language.WAIT_PLAYER;
					pauseExit = false;

				} else if (this.gamePause.length == 2) {
					pupInfo = Language.AREYOUSURE;
					pauseExit = true;
				}
			}
				break;

			}

		}
			break;

		// Result screen. The right soft key leaves to the main menu and frees the game, also
		// ending a Bluetooth match. UP and DOWN switch between the two result pages (index_result
		// 0 and 1).
		case 12: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2: {

				if (MainCanvas.blueToothVS) {
					main._SendData((byte) 16, 0);
					main.closeVS();

					MainCanvas.blueToothVS = false;
				}
				setState(0);
				MainCanvas.gameplay.resDestroy();

				index_result = 0;
			}
				break;
			case MainCanvas.KEY_UP: {
				if (index_result == 1) {
					index_result = 0;
				}
			}
				break;
			case MainCanvas.KEY_DOWN: {
				if (index_result == 0) {
					index_result = 1;
				}
			}
				break;
			// FIRE returns to the song list for another round. In a match only the server may do
			// this, and it tells the client with code 30.
			case MainCanvas.KEY_FIRE:
				if (MainCanvas.blueToothVS) {
					if (!isServer) {
						return;
					}

					MainCanvas.gameplay.resDestroy();
					ResourceLoader.loadSound = false;
					ResourceLoader.loadfinsh = false;

					setState(26);

					index_result = 0;
					main.SendData((byte) 30);

					return;
				}

				MainCanvas.gameplay.resDestroy();
				ResourceLoader.loadSound = false;
				ResourceLoader.loadfinsh = false;

				setState(26);

				index_result = 0;

				break;

			// Retry. A match server sends code 29 and starts the RestartGame timer, which calls
			// quickshut after 5 s; a single game restarts at once. Both paths drop the result
			// images.
			case MainCanvas.KEY_SOFT1:
				if (MainCanvas.blueToothVS && isServer) {

					main.SendData((byte) 29);
					try {
						Thread.sleep(MainCanvas.blueSendtime);
					} catch (Exception e) {
					}

					restarttime = System.currentTimeMillis();
					RestartGame = true;
				} else if (!MainCanvas.blueToothVS) {
					MainCanvas.gameplay.restartGame();
					index_result = 0;

				}
				realseResult();
				break;
			}
		}
			break;
		// FIRE works only after drawCollectionSendScreen has set sendEnd, that is, once the 3 s
		// wait is over. MMSUtil.sendSuccess is set back to true for the next send.
		case 39: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				if (sendEnd) {
					int tempItem = activeItem;
					setState(5);
					activeItem = tempItem;
					sendEnd = false;
					MMSUtil.sendSuccess = true;
				}
				break;
			}
		}
			break;
		case 31: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2:
				gifPlayer.close();

				setState(5);
				break;
			}
		}
			break;
		// Phone-number entry for sending a collection GIF by MMS.
		case 32: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				int tempIndex = activeItem;

				setState(39);

				activeItem = tempIndex;

				// setState(39) clears activeItem, so it is restored before the thread starts. The
				// thread reads buffer and activeItem only when it runs.
				new Thread(new Runnable() {
					public void run() {
						new MMSUtil().sendMMS(GameMenu.this.buffer.toString(),
								Language.GIF_RES_NAME[GameMenu.this.activeItem]);
					}
				}).start();
				waitTime = System.currentTimeMillis();
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				int tempIndex = activeItem;

				setState(5);

				activeItem = tempIndex;

			}
				break;
			// Code 16777216 deletes the last digit. The codes 1 to 1024 are powers of two that
			// append "0" to "9" and, for 1024, "+".
			case 16777216: {
				if (buffer.length() > 0)
					buffer.deleteCharAt(buffer.length() - 1);
			}
				break;
			case 1: {
				buffer.append("0");

			}
				break;
			case 2: {
				buffer.append("1");
			}
				break;
			case 4: {
				buffer.append("2");
			}
				break;
			case 8: {
				buffer.append("3");
			}
				break;
			case 16: {
				buffer.append("4");
			}
				break;
			case 32: {
				buffer.append("5");
			}
				break;
			case 64: {
				buffer.append("6");
			}
				break;
			case 128: {
				buffer.append("7");
			}
				break;
			case 256: {
				buffer.append("8");
			}
				break;
			case 512: {
				buffer.append("9");
			}
				break;
			case 1024: {
				buffer.append("+");
			}
				break;

			}
		}
			break;

		case 44: {

			switch (keyCode) {

			case MainCanvas.KEY_FIRE: {
				setState(26);
			}
				break;
			}

		}
			break;

		// Back from the collection view restores the saved item, releases every sprite and the
		// background, and runs the garbage collector. drawCollectionShow1 then rebuilds them on
		// the next visit.
		case 48: {
			switch (keyCode) {
			case MainCanvas.KEY_SOFT2: {

				setState(5);
				activeItem = _activeItem;
				Menu_Index = 5;
				System.out.println("XXXX" + activeItem);
				SpriteX.removeAllSpx();
				for (int i = 0; i < spx_rolecollection.length; i++) {
					spx_rolecollection[i] = null;
				}
				background = null;
				System.gc();
			}
				break;
			}
		}
			break;
		// Confirmation dialog. FIRE acts on aimState: 0 exits to the main menu (ending a match as
		// well), 45 restarts a single game, and 46 sends code 29 and starts the restart timer.
		case 43: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE:
				if (aimState == 0) {
					setState(0);

					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}

					clearGameRes = true;
					MainCanvas.gamePause = false;

					if (MainCanvas.blueToothVS) {
						main._SendData((byte) 16, 0);
						main.closeVS();
						MainCanvas.blueToothVS = false;
					}
				} else if (aimState == 45) {
					MainCanvas.gameplay.restartGame();
				} else if (aimState == 46) {
					main.SendData((byte) 29);
					try {
						Thread.sleep(MainCanvas.blueSendtime);
					} catch (Exception e) {
					}
					restarttime = System.currentTimeMillis();
					RestartGame = true;
				}
				break;
			case MainCanvas.KEY_SOFT2:
				// Declining a Bluetooth restart (46) sends code 28 to the peer. Every decline goes
				// back to the pause menu.
				if (aimState == 46)
					main.SendData((byte) 28);
				setState(11);

				break;
			}
		}
			break;
		// After an interruption, FIRE releases the player and returns to the main menu with the
		// game marked for freeing.
		case 47: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				MainCanvas.gameplay.m_playerHandler.release();

				setState(0);

				clearGameRes = true;
				MainCanvas.gamePause = false;
			}
				break;
			}
		}
			break;

		// Closing the add-music message goes back to the browser. The marks remain because firstIn
		// was cleared before the format check.
		case 40: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				setState(9);
			}
				break;
			}

		}
			break;

		// The remove prompt deletes by index (the activeItem restored by SOFT1). The
		// music-not-usable prompt (30) deletes the first element equal to that entry. Both save
		// the list.
		case 27: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				musicList.removeElementAt(activeItem);
				setState(26);
				copyToRms();
				rms.save();
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				setState(26);
			}
				break;
			}
		}
			break;
		case 30: {
			switch (keyCode) {
			case MainCanvas.KEY_FIRE: {
				musicList.removeElement(musicList.elementAt(activeItem));
				copyToRms();
				rms.save();

				setState(26);
			}
				break;
			case MainCanvas.KEY_SOFT2: {
				setState(26);
			}
				break;
			}
		}
			break;
		}

	}


	/*--------------------------------------------------------------------
	 *									菜单流程控制 
	 ---------------------------------------------------------------------*/
	public void MenuLogic() {

		switch (Menu_Index) {
		default:
			break;
		}
	}

	/**
	 * Clears the pause flag on every frame. When clearGameRes is set it also frees the finished
	 * game's resources once, before drawing the menu rows 28 px apart from y 168.
	 */
	public void drawMain(Graphics g) {
		MainCanvas.gamePause = false;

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

	/**
	 * Pages 3, 4, 5 and 8 show an inline icon. Page 3 also passes end = false, which gives the
	 * text an area 152 px tall instead of 160.
	 */
	public void drawTutorial(Graphics g) {
		initTutorialRes();

		boolean end = true;
		Image img[] = null;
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

		// The soft-key labels are chosen against Language.HELP.length: the last page shows
		// SOFT_KEY[15] in the middle and no right key.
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
		// The cache reloads only when the requested name differs from the last one.
		// "/settings_bg.png" does not end with "/bg.png", so switching between those two loads the
		// new image.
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
			if (img_high == null) {
				img_scroll = ResourceLoader.GetImage("/scrollbar.png");
				img_high = ResourceLoader.GetImage("/highlight.png");
			}

			// A vect, when given, is used in place of data. The window holds up to SHOW_NUM rows
			// and ends at the selection: with 10 items and index 7 it shows 2 to 7, and with index
			// 3 it shows 0 to 5.
			int length = vect != null ? vect.size() : data.length;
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

				// The thumb offset is proportional: with a track of 120 px, index 5 of 10 gives 60
				// px.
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

	public void drawGenie(Graphics g, int x, int y) {

		// Loaded once for the current avatar. clearRes drops the image, so a different avatar's
		// image is loaded afterwards.
		if (img_genie == null) {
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
			// The small scrollbar is the same Image object as img_scrollbar, not a separate
			// resource.
			img_scroll_bar_small = img_scrollbar;
		}
		if (img_box_help == null)
			img_box_help = ResourceLoader.GetImage("/collection_box.png");

	}

	/**
	 * Draws the help or tutorial frame, then the paged text clipped to a 141 px wide box at x 80,
	 * shifted up by pageOffH * pageCount. A scrollbar is added when siu reports more than one
	 * page.
	 */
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

			// Measures the pages only once per page turn or state change. This sets siu.pages,
			// which KeyPress uses for its paging limits.
			if (calc_once) {
				siu.getPageNum(g, 0, 0, text, img, end);
				calc_once = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		siu.draw(g, 0, 0, text, img, pageOffH * pageCount, end);

		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

		if (siu.pages > 1) {
			// The thumb travel per step is (text_h - text_h/pages) divided by the rounded number
			// of steps, bottom/pageOffH. For text_h 160, pages 2 and bottom 60, that is 80 / 6 =
			// 13 px, since the remainder 2 does not exceed 3.
			int gap = text_h / siu.pages;
			System.out.println("VVV " + gap);

			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, 265);
			for (int j = 0; j < gap / scroll_h + 1; j++) {
			}

			int off_h = text_h - gap;// 剩余空间

			int off = (StringImageUtil.bottom % pageOffH) > (pageOffH / 2) ? (StringImageUtil.bottom
					/ pageOffH + 1)
					: StringImageUtil.bottom / pageOffH;

			if (off_h % off > (off / 2)) {// 四舍五入
				off_h = off_h / off + 1;
			} else {
				off_h = off_h / off;

			}
			// The thumb moves down off_h px for each
			// pageCount step.
			g.drawImage(img_scrollbar, x + bw - 2 - 8 - 5, text_y
					+ off_h * pageCount, Graphics.TOP | Graphics.RIGHT);
		}
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
	}

	public void drawOption(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 0x57239a, 0xfff0ff,
				Language.TITLE_SETTINGS, 32, 156, Graphics.TOP | Graphics.LEFT);

		// The loop runs over GAMEMODE.length but draws OPPTION labels. When paused, the last index
		// is skipped, matching the shorter selection in KeyPress.
		for (int i = 0; i < (Language.GAMEMODE).length; i++) {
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
		// Plays the two sprites named in coolectionAct one after the other. When the current
		// action ends it moves to the next sprite (wrapping) and restarts it, and it returns true
		// only when that happens on the last sprite and the restarted sprite already reports its
		// action over.
		boolean actOver = false;

		if (spx[coolectionAct[col_index]].getActionOver()) {
			col_index = (col_index + 1) % (coolectionAct.length);

			spx[coolectionAct[col_index]].setAction(0);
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

	/**
	 * Indexes 5 and 6 of both path tables name the same specialdance1 files.
	 */
	private static final String[] collectionPath = { "/col_idledance",
			"/col_commondance1", "/col_commondance2", "/col_commondance3",
			"/col_commondance4", "/col_specialdance1", "/col_specialdance1" };
	private static final String[] rolePath = { "/idle", "/commondance1",
			"/commondance2", "/commondance3", "/commondance4",
			"/specialdance1", "/specialdance1" };
	SpriteX[] spx_collection = new SpriteX[collectionPath.length];

	byte[] coolectionAct = new byte[2]; // 当前角色的动画
	int col_index = 0;

	public void initAnimation(int id) {
		if (RMS_Data.collection_state[id] == 1) {
			col_index = 0;

			// collectionAnim has 6 rows per avatar. For avatar 1 and item 2 it uses row 8, which
			// is {1, 4}. Sprites are built once per id, for example avatar 0 with id 1 loads
			// ROLE_PATH[0] + "/col_commondance1.sprite" and ".png". Locked items load nothing.
			coolectionAct = collectionAnim[Share_StandBy_Data.avatarId * 6
					+ id];

			for (int i = 0; i < coolectionAct.length; i++) {
				int _id = coolectionAct[i];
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
		// Only spx_collection is cleared here. The role sprites are cleared by the back key in
		// state 48.
		SpriteX.removeAllSpx();
		for (int i = 0; i < spx_collection.length; i++) {
			spx_collection[i] = null;
		}
	}

	/*--------------------------------------------------------------------
	 *									收集品动画状态 
	 ---------------------------------------------------------------------*/
	Image img_4_arrow = null;
	Image[] img_arrows = new Image[4];
	public Image img_box_01 = null;//装卡和装机的底框
	public Image img_box_bar = null;
	public Image img_collection_box = null;
	public Image img_box_04 = null;//填写手机号码窗口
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
				// Cuts the arrow strip into four equal slices; a strip 100 px wide gives slices at
				// x 0, 25, 50 and 75.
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

	/**
	 * Loads the item's animation sprites first, so unlocked items can be played below. A locked
	 * item shows the lock icon and its unlock requirement text in the inner box.
	 */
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
					XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);

			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

		} else if (RMS_Data.collection_state[activeItem] == 1) {

			g.drawImage(img_collection_bg_small, x, y + barH + offH - off
					+ cboxH / 2 - 4, Graphics.HCENTER | Graphics.VCENTER);

			// The x offset argument here receives collectin_offX - 70, so avatar 1 (offset 24)
			// ends up at -6.
			playAnimation(g, spx_collection, 10, 40 + collectin_offX - 70, 0);
		}

		int _lx = (x - 60);
		int _rx = (x + 60);
		int _y = (y + boxH - 20 - 5 - 5);
		g.drawImage(img_arrows[1], _lx, _y, Graphics.VCENTER
				| Graphics.LEFT);
		g.drawImage(img_arrows[3], _rx, _y, Graphics.VCENTER
				| Graphics.RIGHT);

		// The "n/6" counter assumes six collection items, which matches the 6 rows per avatar in
		// collectionAnim.
		String number = ((activeItem + 1) + "/" + (6));
		g.setColor(0x000000);
		g.setFont(font_small);
		g.drawString(number, (MainCanvas.SCREEN_WIDTH - font_small
				.stringWidth(number)) / 2, _y - font_small.getHeight() / 2, 0);

		String _lsk = (RMS_Data.collection_state[activeItem] == 1) ? Language.SOFT_KEY[6]
				: "";
		String _msk = (RMS_Data.collection_state[activeItem] == 1) ? Language.SOFT_KEY[20]
				: "";
		drawSoftKey(g, 0x122930, 0xffffff, _lsk, _msk, Language.SOFT_KEY[2]);
	}

	public void treatCollectionShow() {

	}
	int role_off;

	public void drawMask(Graphics g, int px, int py, int width, int height) {
		// Tiles layer.png over the whole screen and lets the clip limit it to the given rectangle.
		// The clip is left as set, and every caller resets it afterwards.
		g.setClip(px, py, width, height);
		if (img_layer == null)
			img_layer = ResourceLoader.GetImage("/layer.png");
		int w = img_layer.getWidth();
		int h = img_layer.getHeight();
		for (int i = 0; i < MainCanvas.SCREEN_WIDTH; i += w) {
			for (int j = 0; j < MainCanvas.SCREEN_HEIGHT; j += h) {
				g.drawImage(img_layer, i, j, 0);
			}
		}
	}

	public void drawCollectionShow1(Graphics g) {
		// The background sprite and the avatar's vertical offset are created only when background
		// is null; the back key in state 48 clears it.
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

	/**
	 * 18 rows, six items for each of three avatars. Each row lists two sprite ids that index
	 * collectionPath and rolePath.
	 */
	private static final byte[][] collectionAnim = {
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 },
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 },
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 } };
	/**
	 * Phase 1 shows the unlock text in the popup box. Any other phase plays the unlocked item's
	 * animation (MainCanvas.collectionID) and ends the overlay when playAnimation reports the last
	 * sprite done.
	 */
	public void drawCollectionShow(Graphics g) {
		initPopRes();
		g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		int boxW = img_box_03.getWidth() - 30;
		int boxH = img_box_03.getHeight();
		drawMask(g, 0, 0, main.SCREEN_WIDTH,main.SCREEN_HEIGHT);
		g.drawImage(img_box_03, main.SCREEN_WIDTH >> 1, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER|Graphics.VCENTER);
		if(coolectionShow == 2){
			drawSoftKey(g, colorEdge, color2, null, Language.SOFT_KEY[8], null);
		}
		if(coolectionShow == 1){
			g.setClip((main.SCREEN_WIDTH - boxW)>>1, (main.SCREEN_HEIGHT - boxH) >> 1, boxW , boxH);
			xfont_black.drawString(g, boxW >> 1, boxH >> 1, pupInfo, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
			g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		}else{
			g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
			if(img_collection_bg_small == null){
				img_collection_bg_small = ResourceLoader.GetImage("/collectionSmallBg.png");
				img_collection_box = ResourceLoader.GetImage("/box_03.png");
			}
			g.drawImage(img_collection_box, (main.SCREEN_WIDTH >> 1) + 3, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(img_collection_bg_small, main.SCREEN_WIDTH >> 1, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
			initAnimation(MainCanvas.collectionID);
			if(Share_StandBy_Data.avatarId == 1){
				collectin_offY = 15;
			}else{
				collectin_offY = 0;
			}
			if(playAnimation(g, spx_collection, 10, -16 + collectin_offY, 0)){
				coolectionShow = 0;
			}
		}
	}
	public void drawCollectionSendScreen(Graphics g){
		g.setColor(0);
		g.fillRect(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		String text = "";
		g.setColor(color2);
		// The result appears only after 3000 ms, whatever the send thread has done by then.
		// sendEnd lets KEY_FIRE close the screen.
		if(System.currentTimeMillis() - waitTime < 3000){
			text = Language.WAITING;
		}else{
			sendEnd = true;
			if(MMSUtil.sendSuccess){
				text = Language.SEND_SUCCESS;
			}else{
				text = Language.SEND_FAIL;
			}
			drawSoftKey(g,colorEdge, color2, null, Language.SOFT_KEY[8], null);
		}
		drawPopFrame(g, text, null, null, null, null, false);
	}
	
	/**
	 * Copies the packaged resource "/" + fileName to c:/picture/ on the device.
	 */
	public void copyFile(String fileName){
		String localPath = "file://localhost/c:/picture/"+fileName;
		byte[] bt;
		InputStream is = null;
		DataInputStream dis = null;
		FileConnection fc = null;
		OutputStream os = null;
		DataOutputStream dos = null;
		try{
			is = this.getClass().getResourceAsStream("/" + fileName);
			dis = new DataInputStream(is);
			// available() gives the array size, so the whole stream is read in one readFully.
			bt = new byte[dis.available()];
			dis.readFully(bt);
			fc = (FileConnection) Connector.open(localPath);
			// create() throws an IOException when the file already exists; that exception is
			// caught below and only printed.
			fc.create();
			os = fc.openOutputStream();
			dos = new DataOutputStream(os);
			dos.write(bt);
			dos.flush();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			// Closes each stream and connection that was opened, one by one. A failure while
			// closing stops the rest and is printed.
			try{
				if(is != null){
					is.close();
					is = null;
				}
				if(dis != null){
					dis.close();
					dis = null;
				}
				if(fc != null){
					fc.close();
					fc = null;
				}
				if(os != null){
					os.close();
					os = null;
				}
				if(dos != null){
					dos.close();
					dos = null;
				}
			}catch(IOException e){
				System.out.println(" eerro2");
				e.printStackTrace();
			}
		}
	}

	public void drawSelectPlayer(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_MODE, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.PLAYER.length; i++) {
			if (selectIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.PLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.PLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawMode(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_DIFFICULTY, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.GAMEMODE.length; i++) {
			if (modeIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.GAMEMODE[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.GAMEMODE[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawTooth(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_2PLAYERS, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.TWOPLAYER.length; i++) {
			if (toothIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.TWOPLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.TWOPLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawConnect(Graphics g) {
	}

	public String clientName = "player";

	public void drawSelectBT(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/collections_bg.png");
		drawFrame(g, Language.TITLE_DEVICE, true, null, main.listItems, btIndex);

	}

	public void drawInquiry(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.SEARCH, null, null, Language.SOFT_KEY[2], null, false);
	}

	public void drawWait(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.WAITSTART, null, null, Language.SOFT_KEY[2], null, false);
	}

	public void drawNewCollection(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.MENU_NEWCOLLECTION, null, Language.SOFT_KEY[8], null, null, false);
	}

	public void drawServer(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.WAITING, null, null, Language.SOFT_KEY[2], null, false);
		// The denied message is shown once: blueOpen is set back to true, and the popup's timeout
		// returns to host/join (10).
		if (!BluetoothConnectionHandler.blueOpen) {
			setpopup(Language.BLUE_DENIED, 10);
			BluetoothConnectionHandler.blueOpen = true;
		}
	}

	public void drawClient(Graphics g) {
	}
	/**
	 * Number of built-in list rows after the add row. Rows with index up to this value cannot be
	 * removed, and the 30-entry limits subtract it. Choosing a difficulty sets it to 0.
	 */
	public static int SE_MUSIC_NUMBER = 0;
	public static final int LEFT_W = 60;
	public static final int MIDDLE_W = 102;
	public static final int SOFTKEY_HEIGHT = 40;
	public static boolean Kleft = true;
	public static int f_flag = 1;
	private static final int ERRO_TIME = 30;
	private static final int POPUP_TIME = 30;
	public static boolean RestartGame = false;
	private static int TIME_OUT = 5000;
	public static Image logo;
	public static final int LOGO_TIME = 1000;
	/**
	 * Decimal forms of 0x122930, 0x2dfcfe and 0xffffff, the outline, highlight and plain text
	 * colours also written as hex literals elsewhere.
	 */
	public static final int colorEdge = 1190192;
	public static final int color1 = 3013886;
	public static final int color2 = 16777215;
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font BigFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	/**
	 * musicList is set to null just before the test, so a new Vector is always built. It holds the
	 * same element references as RMS_Data.vector, and later edits reach storage only through
	 * copyToRms.
	 */
	public void initMusicList() {
		this.musicList = null;
		if (musicList == null) {
			musicList = new Vector();
			for (int i = 0; i < RMS_Data.vector.size(); i++) {
				this.musicList.addElement(RMS_Data.vector.elementAt(i));
				System.out
						.println(RMS_Data.vector.elementAt(i).toString());
			}
		} else {
			return;
		}
	}

	/**
	 * Replaces RMS_Data.vector with a new Vector holding every current entry in order. Callers
	 * follow it with rms.save() to make the change persistent.
	 */
	public void copyToRms() {
		RMS_Data.vector = null;
		RMS_Data.vector = new Vector();
		for (int i = 0; i < musicList.size(); i++) {
			RMS_Data.vector.addElement(musicList.elementAt(i));
		}
	}

	/**
	 * Drops every cached menu image and the collection sprites, runs the garbage collector, and
	 * waits 100 ms. The lazy init methods reload whatever is drawn next.
	 */
	public void clearRes() {
		releaseAnimation();
		mainBack = null;
		img_0p = null;
		img_1p = null;
		img_2p = null;
		img_box_05 = null;
		img_green_bar = null;
		img_add_music_red = null;
		img_music_red = null;
		img_music_black = null;
		img_scroll_black = null;
		img_scroll_green = null;
		img_file = null;
		img_genie = null;
		img_background = null;
		img_lock_icon = null;
		img_box_01 = null;
		img_box_04 = null;
		img_box_help = null;
		img_phonenumber_bar = null;
		img_box_bar = null;
		img_collection_box = null;
		img_collection_bg_small = null;
		img_frame = null;
		img_bar = null;
		img_scroll = null;
		img_high = null;
		img_add_music_red = null;
		img_add_music_black = null;
		img_music_red = null;
		img_music_black = null;
		img_scroll_black = null;
		img_scroll_green = null;
		img_phone = null;
		img_stick = null;
		img_folder = null;
		img_file = null;
		img_layer = null;
		img_box_03 = null;
		img_title = null;
		img_highlight = null;
		img_scrollbar = null;
		img_addMusicIcon0 = null;
		img_addMusicIcon1 = null;
		img_musicIcon0 = null;
		img_musicIcon1 = null;
		img_sensemeIcon0 = null;
		img_sensemeIcon1 = null;
		img_music_icon_03 = null;
		img_highlight_01 = null;
		img_box_02 = null;
		img_card_icon = null;
		img_phone_icon = null;
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception ex) {

		}
	}

	public void initRes() {
		if (img_green_bar == null)
			img_green_bar = ResourceLoader.GetImage("/selectbar.png");
		if (img_add_music_red == null)
			img_add_music_red = ResourceLoader.GetImage("/add_music_red.png");
		if (img_add_music_black == null)
			img_add_music_black = ResourceLoader
					.GetImage("/add_music_black.png");
		if (img_music_red == null)
			img_music_red = ResourceLoader.GetImage("/music_red.png");
		if (img_music_black == null)
			img_music_black = ResourceLoader.GetImage("/music_black.png");
		if (img_scroll_black == null)
			img_scroll_black = ResourceLoader.GetImage("/scroll_bar_black.png");
		if (img_scroll_green == null)
			img_scroll_green = ResourceLoader.GetImage("/scroll_bar_green.png");
		if (img_phone == null)
			img_phone = ResourceLoader.GetImage("/phone.png");
		if (img_stick == null)
			img_stick = ResourceLoader.GetImage("/stick.png");
		if (img_folder == null)
			img_folder = ResourceLoader.GetImage("/folder.png");
		if (img_file == null)
			img_file = ResourceLoader.GetImage("/files.png");

	}

	/**
	 * Page-based list. activeItem is the row within the page here (0 to 4), not the index of an
	 * entry in musicList.
	 */
	public void drawPlayMusicList(Graphics g) {
		// five entries are shown per page
		pageNum = musicList.size() % 5 == 0 ? musicList.size()
				/ 5 : musicList.size() / 5 + 1;
		initRes();
		int barW = img_green_bar.getWidth();
		int barH = img_green_bar.getHeight();
		int musicW = img_music_red.getWidth();
		int bar_green_h = img_scroll_green.getHeight();
		int offH = 18;
		int off_music = 0;
		int totalH = (barH + offH) * 5 - offH;
		int sx = 10;
		int sy = (main.SCREEN_HEIGHT - totalH) / 2;
		drawBackground(g, null, null, null, null, "/background.png");
		g.setFont(font_small);
		g.setColor(color2);
		g.drawImage(img_scroll_black, main.SCREEN_WIDTH - 6, sy, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(img_scroll_black, main.SCREEN_WIDTH - 6, sy + totalH, Graphics.BOTTOM | Graphics.HCENTER);
		// The thumb is one page's share of the track plus one pixel, e.g. 272/3+1 = 91. On the
		// last page the tiles are bottom-anchored (BOTTOM|HCENTER rather than
		// TOP|HCENTER), so the final tile ends inside the track.
		int scrollBarH = (totalH) / pageNum + 1;
		for (int i = 0; i < ((scrollBarH) / bar_green_h) + 1; i++) {
			if (page != pageNum - 1)
				g.drawImage(img_scroll_green, main.SCREEN_WIDTH - 6, sy + i
						* bar_green_h + page * scrollBarH, Graphics.TOP | Graphics.HCENTER);
			else
				g.drawImage(img_scroll_green, main.SCREEN_WIDTH - 6, sy + i
						* bar_green_h + page * scrollBarH, Graphics.BOTTOM | Graphics.HCENTER);
		}
		// The last page holds the remainder: 12 entries give pageNum 3 and 2 rows on page 2, while
		// 10 entries give 2 full pages.
		if (page < (pageNum - 1)) {
			listNum = 5;
		} else {
			listNum = musicList.size() % 5 == 0 ? 5
					: musicList.size() % 5;
		}

		for (int i = 0; i < listNum; i++) {
			// The text after the last '#' holds the stats; the highlighted row's stats also become
			// RMS_Data.saveData and bestRecord.
			String musicName = musicList.elementAt(page * 5 + i)
					.toString();
			String str = musicName.substring(musicName.lastIndexOf('#') + 1,
					musicName.length());
			int[] saveData = RMS_Data.treatInfo(str);
			int flag = saveData[0];
			int score = saveData[1];
			if (i == activeItem) {
				bestRecord = score;
				RMS_Data.saveData = saveData;
				g.drawImage(img_green_bar, 0, sy, 0);
			}
			if (flag == 0) {
				if (i == activeItem) {
					g.drawImage(img_music_red, sx, sy - off_music, 0);
				} else {
					g.drawImage(img_music_black, sx, sy - off_music, 0);
				}

			} else if (flag == 1) {
				if (i == activeItem) {
					g.drawImage(img_add_music_red, sx, sy - off_music, 0);
				} else {
					g.drawImage(img_add_music_black, sx, sy - off_music, 0);
				}
			}
			g.setFont(font_small);
			g.setColor(color2);
			String _musicName = musicName.substring(musicName
					.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
			if (flag == 2) {
				g.drawString(_musicName, sx + musicW + 5, sy
						+ ((barH - fontH)) / 2, 0);
			} else {
				// Names too wide for the bar are cut to 20 characters plus "...".
				if (font_small.stringWidth(_musicName) > barW
						- (sx + musicW + 5)) {
					_musicName = _musicName.substring(0, 20) + "...";
				}
				g.drawString(_musicName, sx + musicW + 5, sy
						+ (((barH)) - fontH * 2) / 2, 0);
				g.drawString("Best Record: " + score, sx + musicW + 5, sy
						+ (((barH)) - fontH * 2) / 2 + fontH, 0);
			}
			sy = sy + barH + offH;
		}
		// The remove label appears only when page * 5 + activeItem is above 8.
		if (page * 5 + activeItem <= 8){
			drawSoftKey(g, colorEdge, color2, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2]);
		}else{
			drawSoftKey(g, colorEdge, color2, Language.SOFT_KEY[10],
					Language.SOFT_KEY[0],
					Language.SOFT_KEY[2]);
		}
	}


    /**
     * 初始化收集音乐界面资源
     *
     */
    public void initMusicListRes() {
        if (img_music_icon_03 == null) {
            img_music_icon_03 = ResourceLoader.GetImage("/music_icon_03.png");
        }
        if (img_box_01 == null) {
            img_box_01 = ResourceLoader.GetImage("/collection_box.png");
        }
        if (img_box_bar == null) {
            img_box_bar = ResourceLoader.GetImage("/box_bar.png");
        }
        if (img_highlight == null) {
            img_highlight = ResourceLoader.GetImage("/highlight.png");
        }
        if (img_highlight_01 == null) {
            img_highlight_01 = ResourceLoader.GetImage("/highlight_01.png");
        }
        if (img_scrollbar == null) {
            img_scrollbar = ResourceLoader.GetImage("/scrollbar.png");
        }
        if (img_addMusicIcon0 == null) {
            img_addMusicIcon0 = ResourceLoader.GetImage("/addmusic_icon_02.png");
        }
        if (img_addMusicIcon1 == null) {
            img_addMusicIcon1 = ResourceLoader.GetImage("/addmusic_icon_01.png");
        }
        if (img_musicIcon0 == null) {
            img_musicIcon0 = ResourceLoader.GetImage("/music_icon_02.png");
        }
        if (img_musicIcon1 == null) {
            img_musicIcon1 = ResourceLoader.GetImage("/music_icon_01.png");
        }
        if (img_sensemeIcon0 == null) {
            img_sensemeIcon0 = ResourceLoader.GetImage("/senseme_icon_02.png");
        }
        if (img_sensemeIcon1 == null) {
            img_sensemeIcon1 = ResourceLoader.GetImage("/senseme_icon_01.png");
        }
    }

    /**
     * 获取音乐名字
     *
     * @param temp 添加的音乐信息
     * @return 返回'&'与'#'之间的音乐名字
     */
    public String getSeMusicName(String temp) {
        String vs = temp;
        String vname = vs.substring(vs.indexOf("&") + 1, vs.indexOf("#"));
        return vname;
    }

    /**
     * 收集音乐列表
     *
     * @param g     画笔工具
     * @param title 标题
     * @param soft  是否绘制软键
     */
    public void drawPlayMusicList1(Graphics g, String title, boolean soft) {
        initMusicListRes();
        drawBackground(g, null, null, null, null, "/collections_bg.png");
        // drawMenu uses this for states 26 and 19. Unlike drawPlayMusicList, activeItem here is
        // the absolute index in musicList.
        pageNum = musicList.size() % 5 == 0 ? musicList.size() / 5 : musicList.size() / 5 + 1;
        int boxW = img_box_01.getWidth();
        int boxH = img_box_01.getHeight();
        int topW = img_box_bar.getWidth();
        int topH = img_box_bar.getHeight();
        int barW = img_highlight.getWidth();
        int barH = img_highlight.getHeight();
        int musicW = img_musicIcon0.getWidth();
        int scrollH = img_scrollbar.getHeight() + 4;
        int off = 8;
        int offH = 15;
        int off_music = -5;
        int totalH = boxH - off;
        int sx = (MainCanvas.SCREEN_WIDTH - boxW) / 2 + 10 + 10;
        int sy = (MainCanvas.SCREEN_HEIGHT - boxH - topH + off) / 2;
        g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH >> 1, sy + topH - off + 3, Graphics.HCENTER | Graphics.TOP);
        sy = sy + 11;
        g.drawImage(img_box_bar, (MainCanvas.SCREEN_WIDTH >> 1) + 1, sy, Graphics.HCENTER | Graphics.TOP);
        if (title != null) {
            drawShadowString(g, font_middle, 0x58229a, 0x58229a, 0xfffdff, title, (MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(title)) / 2, sy + (topH - off - font_middle.getSize()) / 2 - 5, 0);
        }
        sy = sy + topH + 2;
        // The scrollbar appears only above 5 entries, so the divisor size - 1 is at least 5. With
        // 12 entries each step moves the thumb (boxH - topH - scrollH) / 11 px.
        if (musicList.size() > 5) {
            int _x = sx - 10 + boxW - 8;
            int _y = sy;
            g.drawImage(img_scrollbar, _x - 19, _y - 2 + ((boxH - topH - scrollH) / (musicList.size() - 1)) * activeItem, Graphics.TOP | Graphics.HCENTER);
        }
        // 每页显示的条目数
        if (musicList.size() < 5) {
            listNum = musicList.size();
        } else {
            listNum = 5;
        }
        // Keeps the 5-row window around the cursor. A step past the edge slides the window by one
        // row. A wrap to the other end jumps the window there: with 12 entries, UP from 0 selects
        // 11 and shows rows 7 to 11.
        if (activeItem > e_i) {
            if (activeItem == musicList.size() - 1) {
                e_i = musicList.size() - 1;
                s_i = musicList.size() - 5;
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
        for (int i = 0; i < listNum; i++) {
            g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            String musicName = musicList.elementAt(s_i + i).toString();
            String str = musicName.substring(musicName.lastIndexOf('#') + 1, musicName.length());
            int[] data = RMS_Data.treatInfo(str);
            int flag = data[0];
            int score = data[1];
            if (s_i + i == activeItem) {
                bestRecord = score;
                g.drawImage(img_highlight_01, sx - 3, sy, Graphics.TOP | Graphics.LEFT);
                RMS_Data.saveData = RMS_Data.treatInfo(str);
            }
            // Row 0 with flag 2 is the add row and gets the add icon and ADD_NEW text. Flags 1 and
            // 2 elsewhere get the SensMe icon, and flag 0 the plain music icon.
            if (flag == 2 && s_i + i == 0) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_addMusicIcon1, sx, sy - off_music + 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_addMusicIcon0, sx, sy - off_music + 2, Graphics.TOP | Graphics.LEFT);
                }
            } else if (flag == 1 || flag == 2) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_sensemeIcon1, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_sensemeIcon0, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                }
            } else if (flag == 0) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_musicIcon1, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_musicIcon0, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setFont(font_small);
            if (s_i + i == activeItem) {
                g.setColor(0xffffff);
            } else {
                g.setColor(0x151a38);
            }
            String _musicName = musicName.substring(musicName.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
            if (flag == 2 && s_i + i == 0) {
                g.drawString(Language.ADD_NEW, sx + musicW + 5, sy + (barH - fontH) / 2, 0);
            } else {
                int _x = sx + musicW + 5;
                int _w = barW - (musicW + 10 + 10);
                int omi = font_small.stringWidth("...");
                // For a name wider than _w, _w shrinks to the width of the characters that fit
                // whole. Other rows are clipped there with "..." after them.
                if (font_small.stringWidth(_musicName) > _w) {
                    int len = 0;
                    for (int k = 0; k < _musicName.length(); k++) {
                        len += font_small.charWidth(_musicName.charAt(k));
                        if (len > _w) {
                            _w = (len - font_small.charWidth(_musicName.charAt(k)));
                            break;
                        }
                    }
                    g.setClip(_x, 0, _w, MainCanvas.SCREEN_HEIGHT);
                    if (s_i + i == activeItem) {
                        // The selected name starts still, then after 1 s moves left 1 px per
                        // frame. When the part still to show is no wider than half the box, it
                        // restarts from the start; on that restart frame nothing is drawn.
                        if (overlap) {
                            overlapTime = System.currentTimeMillis();
                            overlap = false;
                            speed = 0;
                        }
                        if (font_small.stringWidth(_musicName) - speed <= _w / 2) {
                            speed = 0;
                            overlapTime = System.currentTimeMillis();
                        } else {
                            g.drawString(_musicName, _x - speed, sy + (barH - fontH) / 2, 0);
                            if (System.currentTimeMillis() - overlapTime > 1000) {
                                speed++;
                            }
                        }
                    } else {
                        g.drawString(_musicName, _x, sy + (barH - fontH) / 2, 0);
                        g.setClip(_x, 0, _w + omi, MainCanvas.SCREEN_HEIGHT);
                        g.drawString("...", _x + _w, sy + (barH - fontH) / 2, 0);
                    }
                } else {
                    g.drawString(_musicName, _x, sy + (barH - fontH) / 2, 0);
                }
                // 绘制分数
                if (s_i + i == activeItem) {
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0x43a8d6);
                }
                g.drawImage(img_music_icon_03, sx + musicW + 5 + 10, sy + fontH + (barH - fontH) / 2, 0);
                g.drawString("   " + score, sx + musicW + 5 + 10 + img_music_icon_03.getWidth(), sy + fontH + (barH - fontH) / 2 , 0);
            }
            sy = sy + (barH - 5) + offH;
        }
        if (soft) {
            System.out.println(activeItem + " activeItem " + SE_MUSIC_NUMBER);
            // Soft keys: rows up to SE_MUSIC_NUMBER get no remove key. The add row shows
            // SOFT_KEY[17] instead of SOFT_KEY[0] once 30 user entries exist, matching the FIRE
            // check in KeyPress.
            if (activeItem <= SE_MUSIC_NUMBER) {
                if (activeItem == 0 && musicList.size() - SE_MUSIC_NUMBER - 1 >= 30) {
                    drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[17], Language.SOFT_KEY[2]);
                } else {
                    drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
                }
            } else {
                drawSoftKey(g, 0x122930, 0xffffff, Language.SOFT_KEY[10], Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
            }
        }
    }

    /**
     * 绘制蓝牙音乐列表供玩家选择
     *
     * @param g 画笔工具
     */
    public void drawBlueToothPlayMusicList(Graphics g) {
        // Fixed two-page list of entries 1 to 8: 5 rows on page 0 and 3 on page 1. It needs at
        // least 9 entries in musicList.
        _musicList = new Vector();
        for (int i = 1; i < 9; i++) {
            _musicList.addElement(musicList.elementAt(i));
        }
        pageNum = 2;
        initRes();
        int barW = img_green_bar.getWidth();
        int barH = img_green_bar.getHeight();
        int musicW = img_music_red.getWidth();
        int bar_green_h = img_scroll_green.getHeight();
        int offH = 18;
        int off_music = 6;
        int totalH = (barH + offH) * 5 - offH;
        int sx = 10;
        int sy = (MainCanvas.SCREEN_HEIGHT - totalH) / 2;
        drawBackground(g, null, null, null, null, "/background.png");
        g.setFont(font_small);
        g.setColor(0xffffff);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy + totalH, Graphics.HCENTER | Graphics.BOTTOM);
        int scrollBarH = totalH / pageNum + 1;
        for (int i = 0; i < scrollBarH / bar_green_h + 1; i++) {
            if (page != pageNum - 1) {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // 每页显示的条目数
        if (page < pageNum - 1) {
            listNum = 5;
        } else {
            listNum = 3;
        }
        for (int i = 0; i < listNum; i++) {
            if (i == activeItem) {
                g.drawImage(img_green_bar, 0, sy, Graphics.TOP | Graphics.LEFT);
                g.drawImage(img_music_red, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(img_music_black, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(font_small);
            g.setColor(0xffffff);
            String musicName = _musicList.elementAt(page * 5 + i).toString();
            String _musicName = musicName.substring(musicName.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
            g.drawString(_musicName, sx + musicW + 5, sy + (barH - fontH) / 2, 0);
            sy = sy + barH + offH;
        }
        drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
    }

    /**
     * 判斷是否是根目錄
     *
     * @return True是根目錄
     */
    public boolean isRoot() {
        // Only the top of the phone or card counts as root, and only then is the first listing
        // entry hidden by the (isRoot ? 1 : 0) offsets.
        if (ResourceLoader.finalCurrDirName.equals("c:/") || ResourceLoader.finalCurrDirName.equals("e:/")) {
            isRoot = true;
        } else {
            isRoot = false;
        }
        return isRoot;
    }

    /**
     * 是否有標記選中
     *
     * @return True有標記, False沒有標記
     */
    public boolean hasMark() {
        // Refreshes mark_count as a side effect; the capacity check in KeyPress depends on that
        // count.
        mark_count = 0;
        for (int i = 0; i < mark_state.length; i++) {
            if (mark_state[i] == 1) {
                mark_count++;
            }
        }
        if (mark_count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查找存储设备。检测根目录存在主卡还是T卡
     *
     */
    public void findDisk() {
        // Called from drawMenu every frame while in state 29. When "c:/" is listed it opens it and
        // switches to the browser (9); otherwise it tries again on the next frame.
        m_dirName = ResourceLoader.showDictory;
        hasDisk = ResourceLoader.findDisk();
        if (m_dirName.contains("c:/")) {
            ResourceLoader.currDirName = "/";
            ResourceLoader.treatDir("c:/");
            cardType = 0;
            setState(9);
        }
    }

    /**
     * 绘制一级目录，展开时绘制二级菜单（文件夹和文件）
     *
     * @param g 画笔工具
     */
    public void drawFolder(Graphics g) {
        // mark_state here has one slot per visible row, count excluding the root entry, and is
        // rebuilt whenever firstIn is true.
        int count = m_dirName.size() - (isRoot ? 1 : 0);
        pageNum = count % 5 == 0 ? count / 5 : count / 5 + 1;
        if (firstIn) {
            mark_state = new int[count];
            for (int i = 0; i < mark_state.length; i++) {
                mark_state[i] = 0;
            }
        }
        initRes();
        int barW = img_green_bar.getWidth();
        int barH = img_green_bar.getHeight();
        int musicW = img_music_red.getWidth();
        int bar_green_h = img_scroll_green.getHeight();
        int offH = 15;
        int off_music = 2;
        int totalH = (barH + offH) * 5 - offH;
        int sx = 30;
        int sy = (MainCanvas.SCREEN_HEIGHT - totalH) / 2 + offH;
        int bigW = 10;
        int smallW = 6;
        drawBackground(g, null, null, null, null, "/background.png");
        g.setFont(font_small);
        g.setColor(0xffffff);
        g.setColor(0x000000);
        g.fillRect(0, sy - 10, MainCanvas.SCREEN_WIDTH, 2);
        int w = 60;
        int h = 35;
        // With two disks at the root, both storage tabs are drawn, and the one for the current
        // cardType is drawn last in white, in front. Otherwise a single tab shows the phone or the
        // stick icon.
        if (isRoot && hasDisk) {
            if (cardType == 0) { // 本地存储
                g.setColor(0xdddee2);
                g.fillRect(2, sy - 10 - h + 2, w, h - 2);
                g.setColor(0);
                g.drawRect(2, sy - 10 - h + 2, w, h - 2);
                g.drawImage(img_stick, w / 2, sy - 10 - h / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffffff);
                g.fillRect(w / 2, sy - 10 - h, w, h);
                g.setColor(0);
                g.drawRect(w / 2, sy - 10 - h, w, h);
                g.drawImage(img_phone, w, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.setColor(0xdddee2);
                g.fillRect(w / 2, sy - 10 - h + 2, w, h - 2);
                g.setColor(0);
                g.drawRect(w / 2, sy - 10 - h + 2, w, h - 2);
                g.drawImage(img_phone, w, sy - 10 - h / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffffff);
                g.fillRect(2, sy - 10 - h, w, h);
                g.setColor(0);
                g.drawRect(2, sy - 10 - h, w, h);
                g.drawImage(img_stick, w / 2 + 2, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, sy - 10 - h, w, h);
            g.setColor(0);
            g.drawRect(0, sy - 10 - h, w, h);
            g.drawImage(cardType == 0 ? img_phone : img_stick, w / 2, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy - 4, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy + totalH - 4, Graphics.HCENTER | Graphics.BOTTOM);
        int scrollBarH = totalH / pageNum + 1;
        for (int i = 0; i < scrollBarH / bar_green_h + 1; i++) {
            if (page != pageNum - 1) {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // 每页显示的条目数
        if (page == 0 && count < 5) {
            listNum = count;
        } else if (page < pageNum - 1) {
            listNum = 5;
        } else {
            listNum = count % 5 == 0 ? 5 : count % 5;
        }
        for (int i = 0; i < listNum; i++) {
            if (i == activeItem) {
                g.drawImage(img_green_bar, 0, sy - 6, Graphics.TOP | Graphics.LEFT);
            }
            display = m_dirName.elementAt(page * 5 + i + (isRoot ? 1 : 0)).toString();
            if (display.endsWith("/") || display.equals("..")) {
                g.drawImage(img_folder, sx, sy + off_music, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(img_music_red, sx, sy - 6, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                g.fillRect(sx - bigW * 3 / 2, sy + barH / 2 - bigW / 2, bigW, bigW);
                if (mark_state != null && mark_state[page * 5 + i + (isRoot ? 1 : 0)] == 1) {
                    g.setColor(0xff0000);
                    g.fillRect(sx - bigW * 3 / 2 + (bigW - smallW) / 2, sy + barH / 2 - bigW / 2 + (bigW - smallW) / 2, smallW, smallW);
                }
            }
            g.setFont(font_small);
            g.setColor(0xffffff);
            String _name = display;
            if (font_small.stringWidth(_name) > barW - (sx + musicW + 5)) {
                _name = _name.substring(0, 20) + "...";
            }
            g.drawString(_name, sx + musicW + 5, sy + (barH - fontH) / 2 - 4, 0);
            sy = sy + barH + offH;
        }
        // Soft keys follow the row under the cursor: a folder offers "open", and a file offers
        // mark or unmark, plus "Add" once any file is marked.
        display = m_dirName.elementAt(page * 5 + activeItem + (isRoot ? 1 : 0)).toString();
        if (!display.endsWith("/") && !display.equals("..")) {
            if (hasMark()) {
                drawSoftKey(g, 0x122930, 0xffffff, "Add", mark_state[page * 5 + activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13], Language.SOFT_KEY[2]);
            } else {
                drawSoftKey(g, 0x122930, 0xffffff, null, mark_state[page * 5 + activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13], Language.SOFT_KEY[2]);
            }
        } else {
            drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
        }
    }

    /**
     * 初始化文件管理资源
     *
     */
    public void initFolderRes() {
        if (img_box_02 == null) {
            img_box_02 = ResourceLoader.GetImage("/box_02.png");
        }
        if (img_box_05 == null) {
            img_box_05 = ResourceLoader.GetImage("/box_05.png");
        }
        if (img_card_icon == null) {
            img_card_icon = ResourceLoader.GetImage("/card_icon.png");
        }
        if (img_phone_icon == null) {
            img_phone_icon = ResourceLoader.GetImage("/phone_icon.png");
        }
        if (img_folder == null) {
            img_folder = ResourceLoader.GetImage("/folder.png");
        }
    }


	/** 显示根目录 * */
	public void drawFolder1(Graphics g) {
		initFolderRes();//初始化资源
		drawBackground(g, null, null, null, null, "/collections_bg.png");//加载收藏界面的背景
		int count = m_dirName.size();
		// 记录项目初始状态
		if (firstIn) {
			// Here mark_state has one slot per m_dirName entry, root entry included, so the
			// shifted index activeItem + (isRoot ? 1 : 0) fits.
			mark_state = new int[count];
			for (int i = 0; i < mark_state.length; i++) {
				mark_state[i] = 0;
			}
		}

		int  boxW = img_box_01.getWidth();
		int  boxH = img_box_01.getHeight();

		int topW = img_box_02.getWidth();
		int topH = img_box_02.getHeight();

		int barW = img_highlight.getWidth();
		int barH = img_highlight.getHeight();

		int musicW = img_musicIcon0.getWidth();

		int scrollH = img_scrollbar.getHeight();

		int off    = 8;
		int offH   = 8;
		int off_music = 5;
		int sx = (MainCanvas.SCREEN_WIDTH - boxW) / 2 + 5 + 10;
		int sy = (MainCanvas.SCREEN_HEIGHT - boxH) / 2 + topH / 2 + 10;
		int bigW = 8;
		int smallW = 4;
		g.setFont(font_small);
		g.setColor(0xffffff);
		int offset = 5;
		// The two tab images box_02 and box_05 swap positions with cardType. Without a second disk
		// a single box_05 tab shows the phone icon for cardType 0 and the card icon otherwise.
		if(isRoot && hasDisk)
		{
			if(cardType == 0)
			{
				g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(img_box_02, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(img_box_05, sx + topW - 15, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_phone_icon, sx + topW - 15 + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			}
			else
			{
				g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(img_box_02, sx + topW - 15, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_phone_icon, sx + topW - 15 + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(img_box_05, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		else
		{
			g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(img_box_05, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage((cardType==0)?img_phone_icon:img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			
		}
		sy += 20;
		// The scrollbar appears above 6 visible entries. Its step is the track length divided by
		// the entry count.
		if (m_dirName.size() - (isRoot ? 1 : 0) > 6) {
			int _x = sx - 5 + boxW - 8;
			int _y = sy;
			g.drawImage(img_scrollbar, _x - 20, _y +
					(boxH - 15 - 20 - scrollH) / (m_dirName.size() - (isRoot ? 1 : 0)) * activeItem,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (m_dirName.size() - (isRoot ? 1 : 0) < 6) {
			listNum = m_dirName.size() - (isRoot ? 1 : 0);
		} else {
			listNum = 6;
		}
		// Same window logic as drawPlayMusicList1 but 6 rows wide. With 10 entries, a wrap to 9
		// shows rows 4 to 9.
		if (activeItem > e_i) {
			if (activeItem == m_dirName.size() - (isRoot ? 1 : 0) - 1) {
				e_i = m_dirName.size() - (isRoot ? 1 : 0) - 1;
				s_i = m_dirName.size() - (isRoot ? 1 : 0) - 6;
			} else {
				e_i ++;
				s_i ++;
			}
		} else if (activeItem < s_i) {
			if (activeItem == 0) {
				s_i = 0;
				e_i = 5;
			} else {
				s_i --;
				e_i --;
			}
		}
		for (int i = 0; i < listNum; i ++ ) {
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			int offW = 2;
			if (s_i + i == activeItem) {
				g.drawImage(img_highlight, sx + offW, sy - 5, 0);
			}
			display = m_dirName.elementAt(s_i + i + (isRoot ? 1 : 0)).toString();
			
			// offW ends at 5 for folders (2 + 3 - 10 + 10) and at 15 for files (2 + 3 + 10), so
			// short folder names start 10 px further left than file names.
			offW += 3;
			if (display.endsWith("/") || display.equals("..")) {
				g.drawImage(img_folder, sx + offW, sy - 2, 0);
				offW -= 10;
			} else {
				if (s_i + i == activeItem) {
					g.drawImage(img_musicIcon1, sx + offW + 10, sy - 3, 0);
				} else {
					g.drawImage(img_musicIcon0, sx + offW + 10, sy - 3, 0);
				}
				g.setColor(0xffffff);
				g.fillRect(sx + offW, sy + barH / 2 - bigW / 2 - 4, bigW, bigW);
				if (mark_state != null && mark_state[s_i + i + (isRoot ? 1 : 0)] == 1) {
					g.setColor(0xff0000);
					g.fillRect(sx + offW + (bigW - smallW)/ 2, sy + barH / 2 - bigW / 2
							+ (bigW - smallW)/ 2 - 4, smallW, smallW);
				}
			}
			g.setFont(font_small);
			if (s_i + i == activeItem) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x000000);
			}
			offW += 10;
			String _name = display;
			int omi = font_small.stringWidth("...");
			// Long names use the fixed column _x and the same marquee rules as the music list,
			// including the 1 s pause and the reset at half the box width.
			int _w = barW - (musicW + off_music	+ 15 + 15);
			int _x = sx + musicW + off_music	+ 15 + 3;
			if(font_small.stringWidth(_name) > _w)
			{
				int len = 0;
				for(int k = 0;k < _name.length();k++)
				{
					len += font_small.charWidth(_name.charAt(k));
					if(len > _w)
					{
						_w = len - font_small.charWidth(_name.charAt(k));
						break;
					}
				}
				g.setClip(_x, 0, _w, MainCanvas.SCREEN_HEIGHT);
				if (s_i + i == activeItem) {
					if (overlap) {
						overlapTime = System.currentTimeMillis();
						overlap = false;
						speed = 0;
					}
					if (font_small.stringWidth(_name) - speed <= _w / 2) {
						speed = 0;
						overlapTime = System.currentTimeMillis();
					} else {
						g.drawString(_name, _x - speed, sy  + (barH - fontH) / 2 - 4, 0);
						if (System.currentTimeMillis() - overlapTime > 1000) {
							speed ++;
						}
					}
				} else {
					g.drawString(_name, _x, sy  + (barH - fontH) / 2 - 4, 0);
					g.setClip(_x, 0, _w + omi, MainCanvas.SCREEN_HEIGHT);
					g.drawString("...", _x + _w, sy  + (barH - fontH) / 2 - 4, 0);
				}
			}
			else
				g.drawString(_name, sx + offW + musicW + off_music, sy  + (barH - fontH) / 2 - 4, 0);
			sy += (barH - 4) + offH;
		}
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		// The label choice uses the absolute index activeItem plus the root offset; left
		// SOFT_KEY[12] adds the marked files.
		display = m_dirName.elementAt(activeItem + (isRoot ? 1 : 0)).toString();
		if (display.endsWith("/") || display.equals("..")) {
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
		} else {
			if (hasMark()) {
				drawSoftKey(g, 1190192, 0xffffff, Language.SOFT_KEY[12],
						mark_state[activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13],
								Language.SOFT_KEY[2]);
			} else {
				drawSoftKey(g, 1190192, 0xffffff, null,
						mark_state[activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13],
								Language.SOFT_KEY[2]);
			}
		}
	}
	/** 音乐已存在 */
	public void drawMusicExist(Graphics g) {
		String temp = Language.MUSIC_NOT_EXIT + " " + Language.REMOVE_MUSIC_LIST;
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, temp, null, Language.SOFT_KEY[4], Language.SOFT_KEY[5], null, false);
	}
	/**字符串扫描删除**/
	public String removeCharInString(String string, char c)
	{
		StringBuffer buffer = new StringBuffer();
		// Removes every c from the string. "c:/music/&a.mp3" with '&' becomes "c:/music/a.mp3".
		for(int i = 0; i < string.length(); i ++)
		{
			if(string.charAt(i) != c)
				buffer.append(string.charAt(i));
		}
		return buffer.toString();
	}
	
	
	public String getMusicName(String buffer)
	{
		// Takes the text between the first '&' and the first '#'. For "c:/music/&a.mp3#0>0" that
		// is "a.mp3".
		String vname	= buffer.substring(buffer.indexOf("&") + 1, buffer.indexOf("#"));
		return vname;
	}
	
	
	public boolean hasSameMusic(Vector vector, String string2)
	{
		// Linear scan. Two entries count as the same song when their getMusicName parts are equal,
		// whatever their directories.
		for(int i = 0; i < vector.size(); i ++)
		{
			if(getMusicName(vector.elementAt(i).toString()).equals(getMusicName(string2)))
			{
				return true;
			}
		}
		return false;
	}
	/** 显示移除音乐提示 */
	public void drawRemoveMusic(Graphics g) {
		String str = Language.REMOVE_MUSIC_LIST;
		drawBackground(g, null, null, null, null, "/collections_bg.png");	
		drawPopFrame(g, str, null, Language.SOFT_KEY[4], Language.SOFT_KEY[5], null, false);
	}
	/** 初始化弹出框资源 */
	public void initPopRes() {
		if (img_layer == null) {
			img_layer = ResourceLoader.GetImage("/layer.png");
		}
		if (img_box_03 == null) {
			// The popup box image field is filled from "/box_01.png".
			img_box_03 = ResourceLoader.GetImage("/box_01.png");
		}
	}
	/** 显示弹出框 */
		public void drawPopFrame(Graphics g, String text, String lsk, String msk, String rsk, Image img,
				boolean mask) {
			initPopRes();
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			int boxW = img_box_03.getWidth() - 30;// 图片宽度;
			int boxH = img_box_03.getHeight();
			if (img != null) {
				g.drawImage(img, 0, 0, 0);
			}
			if (mask) {
				drawMask(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			}
			g.drawImage(img_box_03, MainCanvas.SCREEN_WIDTH >> 1, MainCanvas.SCREEN_HEIGHT >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			// Subtraction binds before >>, so this is (width - boxW) >> 1. With width 240 and boxW
			// 200, the text box starts at x 20.
			g.setClip(MainCanvas.SCREEN_WIDTH - boxW >> 1, MainCanvas.SCREEN_HEIGHT - boxH >> 1, boxW, boxH);
			xfont_black.drawString(g, boxW >> 1, boxH >> 1, text, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			drawSoftKey(g, 1190192, 0xffffff, lsk, msk, rsk);
		}
		public void _drawSoftKey(Graphics g, int c_top, int c_bottom, String lsk, String msk, String rsk) {
			// Fixed layout with the small font and no overlap check; drawSoftKey is the version
			// that can scroll the labels.
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			Font f = font_small;
			if (rsk != null) {
				drawShadowString(g, f, c_top, c_bottom, rsk, MainCanvas.SCREEN_WIDTH - 4,
						MainCanvas.SCREEN_HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM);
			}
			if (lsk != null) {
				drawShadowString(g, f, c_top, c_bottom, lsk, 4, MainCanvas.SCREEN_HEIGHT - 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
			if (msk != null) {
				drawShadowString(g, f, c_top, c_bottom, msk, MainCanvas.SCREEN_WIDTH / 2,
						MainCanvas.SCREEN_HEIGHT - 2, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
		/**
		 * Also stores the three label widths in lw, rw and mw for drawSoftKey. With width 240 and
		 * widths 40, 60 and 40, the middle label spans 90 to 150, which clears 44 on the left and
		 * 196 on the right, so the result is false.
		 */
		public boolean overlap (Font f, String lsk, String msk, String rsk) {
			lw = 0;
			rw = 0;
			mw = 0;
	        if (lsk != null) {
	            lw = f.stringWidth(lsk);
	        }
	        if (rsk != null) {
	            rw = f.stringWidth(rsk);
	        }
	        if (msk != null) {
	            mw = f.stringWidth(msk);
	        }
	        if ((MainCanvas.SCREEN_WIDTH / 2 - mw / 2) > (lw + 4)
	                && (MainCanvas.SCREEN_WIDTH - 4 - rw) > (MainCanvas.SCREEN_WIDTH / 2 + mw / 2)) {
	            return false;
	        }
	        return true;
		}
		public void drawSoftKey(Graphics g, int c_top, int c_bottom, String lsk, String msk, String rsk) {
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			// When labels would overlap, each label scrolls left by f_flag px per frame inside its
			// own window: the left 60 px, the middle 102 px centred, the right 60 px. Otherwise
			// the three labels are drawn in fixed places.
			Font f = font_middle;
			// 软键文字重叠时滚动显示
			if (overlap(f, lsk, msk, rsk)) {
				if (lsk != null) {
					if (Kleft) {
						// The left label wraps back to x 64 once it has moved fully past x 0. Both
						// Kleft branches draw it the same way.
						lp -= f_flag;
						if (lp < 0 && Math.abs(lp) > lw) {
							lp = 64;
						}
					}
					g.setClip(4, MainCanvas.SCREEN_HEIGHT - 40, 60, 40);
					if (Kleft) {
						drawShadowString(g, f, c_top, c_bottom, lsk, lp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
					} else {
						drawShadowString(g, f, c_top, c_bottom, lsk, lp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
					}
					g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
				if (msk != null) {
						// The middle label wraps to the window's right edge once its end passes
						// the window's left edge at SCREEN_WIDTH / 2 - 51.
						mp -= f_flag;
						if (mp + mw < MainCanvas.SCREEN_WIDTH / 2 - 51) {
							mp = MainCanvas.SCREEN_WIDTH / 2 + 51;
						}
						g.setClip(MainCanvas.SCREEN_WIDTH / 2 - 51 , MainCanvas.SCREEN_HEIGHT - 40 , 102,
								40);
						drawShadowString(g, f, c_top, c_bottom, msk, mp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
						g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
				if (rsk != null) {
						// The right label restarts at SCREEN_WIDTH - 4 once its end passes
						// SCREEN_WIDTH / 2 + 51.
						rp -= f_flag;
						if (rp + rw < MainCanvas.SCREEN_WIDTH / 2 + 51) {
							rp = MainCanvas.SCREEN_WIDTH - 4;
						}
						g.setClip(MainCanvas.SCREEN_WIDTH - 60 - 4, MainCanvas.SCREEN_HEIGHT - 40 ,
								60, 40);
						drawShadowString(g, f, c_top, c_bottom, rsk, rp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
						g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
			} else {
				if (rsk != null) {
					drawShadowString(g, f, c_top, c_bottom, rsk, MainCanvas.SCREEN_WIDTH - 4,
							MainCanvas.SCREEN_HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM);
				}
				if (lsk != null) {
					drawShadowString(g, f, c_top, c_bottom, lsk, 4, MainCanvas.SCREEN_HEIGHT - 2,
							Graphics.LEFT | Graphics.BOTTOM);
				}
				if (msk != null) {
					drawShadowString(g, f, c_top, c_bottom, msk, MainCanvas.SCREEN_WIDTH / 2,
							MainCanvas.SCREEN_HEIGHT - 2, Graphics.HCENTER | Graphics.BOTTOM);
				}
			}
		}
		/** 显示gif界面背景 */
		public void drawGifBg(Graphics g) {
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			drawSoftKey(g, 1190192, 0xffffff, null, null, Language.SOFT_KEY[2]);
		}
			public void drawInputNumber(Graphics g, String title) {
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			g.setColor(0xffffff);
			if (title != null) {
				g.setClip(35, 125, 180, 40);
				xfont_black.drawString(g, MainCanvas.SCREEN_WIDTH >> 1, 8, title, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
			}
			g.fillRect(0, 150, MainCanvas.SCREEN_WIDTH, 30);
			g.setColor(0);
			g.drawString(buffer.toString(), (MainCanvas.SCREEN_WIDTH
					- font_middle.stringWidth(buffer.toString())) >> 1, 150 + (30 - font_middle.getHeight()) / 2,
					0);
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[8], Language.SOFT_KEY[2]);
		}
		public void drawLine(Graphics g, int x, int y, int w, int h) {
			// Draws the cursor bar only on frames where flash is a multiple of 30, then restarts
			// the count, so the bar shows for one frame in every 30.
			if (flash % 30 == 0) {
				g.setColor(0);
				g.fillRect(x, y, w, h);
				flash = 0;
			}
			flash ++;
		}
		public void drawInputNumber1(Graphics g, String title) {
			drawBackground(g, null, null, null, null, "/collections_bg.png");//加载收藏界面的背景															

			
			int  boxW = img_box_04.getWidth();
			int  boxH = img_box_04.getHeight();
			
			int barW = img_phonenumber_bar.getWidth();
			int barH = img_phonenumber_bar.getHeight();
			
			int x = MainCanvas.SCREEN_WIDTH / 2;
			int y = (MainCanvas.SCREEN_HEIGHT - boxH) / 2;
			
			g.drawImage(img_box_04, x, y, Graphics.TOP | Graphics.HCENTER);
			
			y += (boxH - barH) / 2;
			
			g.drawImage(img_phonenumber_bar, x, y, Graphics.TOP | Graphics.HCENTER);
			
			g.setClip((MainCanvas.SCREEN_WIDTH - boxW >> 1) + 10, 0, boxW - 20, MainCanvas.SCREEN_HEIGHT);
			xfont_black.drawString(g, (boxW >> 1) - 10, y, title, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_BOTTOM);
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			
			//号码过长时向左偏移显示
			System.out.println(buffer.toString());
			g.setFont(font_middle);
			g.setClip((MainCanvas.SCREEN_WIDTH - boxW) / 2 + 20 , 0, boxW - 4, 320);
			// An over-long number shifts left by half its overflow, so both ends move equally.
			// With barW 180 and a text 200 px wide the overflow is 28, and the text moves 14 px
			// left.
			if(font_middle.stringWidth(buffer.toString()) > barW - 8)
			{
				int w = font_middle.stringWidth(buffer.toString()) - barW + 8;
				g.drawString(buffer.toString(),((MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(buffer.toString())) >> 1) - w/2,y + (barH - font_middle.getHeight()) / 2 + 2, 0);
				// The cursor is placed at the text's right end, measured with stringWidth (the sum
				// of character widths) rather than Font.stringWidth.
				drawLine(g,x + stringWidth(buffer.toString())/2 - w/2, y + 2 , 2, barH - 4);
			}
			else
			{
				g.drawString(buffer.toString(),(MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(buffer.toString())) >> 1,y + (barH - font_middle.getHeight()) / 2 + 2, 0);
				drawLine(g,x + stringWidth(buffer.toString())/2, y + 2 , 2, barH - 4);
			}
			
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT); 
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[8], Language.SOFT_KEY[2]);
		}
		public void drawNum(Graphics g, int x, int y, String str1, String str2) {
			g.setFont(font_middle);
			g.setColor(0);
			// str1 shows for 40 frames. On frame 40, str2 is drawn once and the counter restarts.
			if (flash < 40) {
				g.drawString(str1, x, y, 0);
			}
			if (flash >= 40 && flash < 80) {
				g.drawString(str2, x, y, 0);
				flash = 0;
			}
			flash ++;
		}
		public int stringWidth(String buffer) {
			int w = 0;
			// Adds the font_middle width of each character.
			for (int i = 0; i < buffer.length(); i++) {			
				w += font_middle.charWidth(buffer.charAt(i));
			}
			return w;
		}
		public void drawSimpleMenu(Graphics g, String title, String[] menus) {
			int h = 10;
			int y = 0;
			if (menus != null) {
				// Height of the title row plus one row per item, each row fontH + 10, with no gap
				// after the last; the block is centred vertically.
				y = (h + fontH) * (menus.length + 1) - h;
			}
			int temp = 0;
			int start = (MainCanvas.SCREEN_HEIGHT - y) >> 1;
			g.setFont(font_middle);
			if (title != null) {
				temp = MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(title) >> 1;		
				g.setColor(0x00ff00);
				g.drawString(title, temp, start, Graphics.TOP | Graphics.LEFT);
			}
			if (menus != null) {
				for (int i = 0; i < menus.length; i++) {
					String item = "";
					// Adds a lock or unlock suffix from collection_state[i], so menus cannot have
					// more entries than collection_state.
					if (RMS_Data.collection_state[i] == 0) {
						item = menus[i] + "(lock)";
					} else {
						item = menus[i] + "(unlock)";
					}
					temp = MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(item) >> 1;
					if (i == activeItem) {
						g.setColor(0xff0000);
						g.drawString(item, temp, start + (i + 1) * (h + fontH), Graphics.TOP | Graphics.LEFT);
					} else {
						g.setColor(0xffffff);
						g.drawString(item, temp, start + (i + 1) * (h + fontH), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		public void drawSendMusic(Graphics g) {
			drawPopFrame(g, Language.MENU_REPORT, null, Language.SOFT_KEY[6], Language.SOFT_KEY[2], null, true);
		}


	public void drawSending(Graphics g) {
		drawBackground(g, null, null, null, Language.SOFT_KEY[2],
				"/collections_bg.png");
		if (!transferFinish) {
			if (main.totalSize != 0) {
				// pAmount is scaled by 500 against totalSize. With 4 and 4000 this gives 50%. A
				// total of 0 shows the text without a percentage.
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
		g.setClip(MainCanvas.SCREEN_WIDTH - boxW >> 1, MainCanvas.SCREEN_HEIGHT - boxH >> 1, boxW,
				boxH);
		xfont_black.drawString(g, boxW >> 1, boxH >> 1,
				Language.MENU_CONNECTERRO, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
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
		xfont_black.drawString(g, boxW >> 1, boxH >> 1, pupInfo, XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
	}

	public void drawReceiveing(Graphics g) {

		drawBackground(g, null, null, null, Language.SOFT_KEY[2],
				"/collections_bg.png");
		if (!transferFinish) {
			// Same percentage formula as sending, based on main.pAmount and main.totalSize.
			int percet = main.pAmount * 500 * 100 / main.totalSize;
			drawPopFrame(g, Language.MENU_RECEIVEING + " " + percet + "%",
					null, null, null, null, false);
		} else
			drawPopFrame(g, Language.TRANSFER_COMPLETED, null, null, null,
					null, false);
	}

	// Replaces the {...} placeholder in ori with add, shortening add when it is long.
	public static String getName(String ori, String add) {
		// Names longer than 15 characters keep their first 8 and last 4.
		// "averyveryverylongname.mp3" becomes "averyver... .mp3".
		String str = add;
		if (add.length() > 15) {
			str = (add.substring(0, 8) + "... " + add.substring(add.length() - 4,
					add.length()));
		}
		// Splices the name between the last '{' and the last '}'. "Receive {0}?" with "a.mp3"
		// gives "Receive a.mp3?".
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

	/**
	 * Stores the text and the target for state 43; KeyPress reads aimState there when FIRE is
	 * pressed.
	 */
	public void setDialog(String name, int aim) {
		Dialog = name;
		this.setState(43);
		aimState = aim;
	}

	public void drawAreYouSure(Graphics g) {
		// The confirmation is drawn over the current game frame, dimmed by the mask.
		MainCanvas.gameplay.drawGame(g);
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		drawPopFrame(g, Dialog, null, Language.SOFT_KEY[4],
				Language.SOFT_KEY[5], null, true);
	}

	public void drawPause(Graphics g) {
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		initPopRes();
		drawMask(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[0], null);
		// Pause options are centred, one every 28 px from y 100, with the selected one in the
		// highlight colour.
		for (int i = 0; i < gamePause.length; i++) {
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

	private void realseResult() {
		// Releases the result images. The result screens reload them through
		// ResourceLoader.GetImage the next time they draw.
		img_1p = null;
		img_2p = null;
		img_arrowA = null;
		img_arrowB = null;
		best = null;
	}

	/**
	 * The result screen used by drawMenu (state 12). A Bluetooth client gets only a back key,
	 * because FIRE and retry are left to the server. Page 0 lists the hit counts, and page 1 the
	 * combo, score, best record, completeness and money.
	 */
	public void _drawResult(Graphics g) {
		if ((!isServer) && MainCanvas.blueToothVS) {
			drawBackground(g, null, null, null, Language.SOFT_KEY[2],
					"/collections_bg.png");
		} else {
			drawBackground(g, null, Language.SOFT_KEY[19],
					Language.SOFT_KEY[8], Language.SOFT_KEY[2],
					"/collections_bg.png");
		}
		drawFrame(g, Language.MENU_SCORE[0], false, null, null, 0);
		// In a match the 1P and 2P headers are loaded once; otherwise the single-player header and
		// the "best" icon are loaded if either is missing.
		if (img_1p == null && MainCanvas.blueToothVS) {
			img_1p = ResourceLoader.GetImage("/1p.png");
			img_2p = ResourceLoader.GetImage("/2p.png");
		} else 
		if(img_0p == null || best == null){
			best = ResourceLoader.GetImage("/music_icon_05.png");
			img_0p = ResourceLoader.GetImage("/0p.png");
		}
		if (img_arrowA == null) {
			img_arrowA = ResourceLoader.GetImage("/arrowl1.png");
			img_arrowB = ResourceLoader.GetImage("/arrowl2.png");
		}
		g.setColor(0xB1D6E8);
		for (int i = 0; i < 4; i++) {
			g.fillRect(16, 113 + i * 18 * 2, img_frame.getWidth() - 30 + 3, 18);
		}
		int py = 95;
		int px = 90;
		int px1 = 184;
		// Single play puts the value column at x 147. A match uses x 90 for player 1 and x 184 for
		// player 2.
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
				// Shown scores are totalScore * music_off / 100 with integer division: 12345 at 80
				// shows 9876.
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
					// The best-record icon blinks. It is hidden while the counter is at 0 to 8 and
					// shown from 9 to 16, then the counter wraps.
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
					// Money counts up 1 every other frame until it reaches GamePlay.getMoney; 10
					// coins take 20 frames.
					MainCanvas.getmoney++;
					if (MainCanvas.getmoney >= GamePlay.getMoney)
						MainCanvas.getmoney = GamePlay.getMoney;
				}

				_drawShadowString(g, font_small, 0x110E3B, 0xFFFEFF,
						MainCanvas.TotalMoney + " + " + MainCanvas.getmoney + "",
						32 + img_money.getWidth() + 10, py + 144 + 3,
						Graphics.LEFT | Graphics.TOP);
			}

			g.drawImage(img_arrowB, 115, 75, 0);
		}
	}

	/**
	 * Older layout of the same result screen, with 8-way outlined text and without the blinking
	 * best-record icon.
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
    
    
	public void getGameState(long time)
	{
	    // Called each frame with the elapsed time. 5000 ms after a Bluetooth retry was requested,
	    // main.quickshut runs once.
	    if(RestartGame)
	    {
	    	if(System.currentTimeMillis() - restarttime > 500L * 10)
	    	{
	    		main.quickshut();
	    		RestartGame = false;
	    	}
	    }
		switch(Menu_Index)
		{
		   case 9:  
		   case 26:		
			   // The game starts only when both the sound and the file have loaded. In a match it
			   // also needs loadStart from the FIRE press, and then sends code 1; single play
			   // starts through gameIndex 3.
			   if(ResourceLoader.loadSound && ResourceLoader.loadfinsh)
			   {
				    MainCanvas.gameplay.gameReady = false;
					if(MainCanvas.blueToothVS)
					{
						if(loadStart)
						{
							MainCanvas.gameplay.init();
							main.SendData((byte)1);
							ttest = 1;
							loadStart = false;
						}
					}
					else
					{
						MainCanvas.gameplay.init();
						MainCanvas.gameIndex = 3;
					}	
			   }
			   break;
		   case 11:
			   if (MainCanvas.blueToothVS)
			   {
			   }
			   break;
		   case 13:
			   // The host wait (13) and the device list (17) add up elapsed milliseconds and give
			   // up after 30000, back to host/join.
			   blue_time += time;
			   if(blue_time > 30000)
			   {
				   blue_time = 0;
				   main.disc.cancel();
				   main.startUI();
				   setState(10);
			   }
			   break;
           case 17:
        	   blue_time += time;
        	   if(blue_time > 30000)
        	   {
        		   blue_time = 0;
        		   if(main.listDeviceReady)
        			   main.disc.cancelServSearchResult();
        		   else
        		   {
        			   main.disc.cancelServSearch();
        			   main.deviceListReady();
        		   }
        		   setState(10);
        	   }
        	   break;
            case 28:
            	// The error screen counts frames, not milliseconds, and leaves on the 32nd. It
            	// goes back to host/join when it came from 18 or 10, otherwise to the main menu.
            	if(erro_time++ > 30)
            	{
            		if(lastMenu_Index == 18||lastMenu_Index == 10)
       		        	setState(10);
            		else
            			setState(0);
            		erro_time = 0;
            	}
            	break;
            case 36:
            	// The logo stays 1000 ms, then opens the tutorial or the main menu and drops the
            	// logo image.
            	logoTime += time;
            	if(logoTime > 1000L)
            	{
            		if(gameTutorial)
                	{
                		setState(37);
                	}
            		else
            		{
            		   setState(0);
            		}
            		logo = null;
            	}
            	break;
			
		}
		if(popup)
		{
			// A popup leaves on its 32nd tick for aimState. A target of -1 keeps it showing until
			// popup is cleared elsewhere.
			if(popup_time++ > 30 && aimState != -1)
			{
				setState(aimState);
				popup = false;
                popup_time = 0;
			}
		}
		if(coolectionShow != 0)
		{
			if(coolectionShow == 1)
			{
			   if(popup_time++ > 30)
			   {
				   coolectionShow = 2;
			       popup_time = 0;
			   }
			}
		}
		// The connection error overlay also ends after 31 ticks, to player selection or the main
		// menu, and marks the game for freeing.
		if(connectErro)
		{
			if(erro_time++ > 30)
        	{
        		if(lastMenu_Index == 18||lastMenu_Index == 10)
   		        	setState(7);
        		else
        			setState(0);
        		connectErro = false;
        		clearGameRes = true;
        		erro_time = 0;
        	}
		}
	}
	
	public void drawSelectSpeed(Graphics g){
		
	}
	
	public void DrawLogo(Graphics g){	
		g.setColor(0x00fff00f);
		 g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		if(logo == null) logo = ResourceLoader.GetImage("/bg.png");
		// The HCENTER | VCENTER anchor centres the image on screen.
		g.drawImage(logo, MainCanvas.SCREEN_WIDTH / 2, MainCanvas.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
	public void DrawSelectLanguage(Graphics g){
		// On first launch the right key shows SOFT_KEY[9] because back quits there; otherwise it
		// shows SOFT_KEY[2].
		if(RMS_Data.lanuage == -1)
		{
			drawBackground(g,null,null,Language.SOFT_KEY[0],Language.SOFT_KEY[9],"/collections_bg.png");
		}else
		{
			drawBackground(g,null,null,Language.SOFT_KEY[0],Language.SOFT_KEY[2],"/collections_bg.png");
		}
		drawFrame(g, Language.LANGUAGE_TITLE, true, Language.S_LANGUAGE, null, languageIndex);
	}
	
	/**
	 * Draws the current screen, then the overlays in the order error, popup, collection, each over
	 * the one before.
	 */
	public void drawMenu(Graphics g) {
		switch (Menu_Index) {
		case 0:
			drawMain(g);
			break;
		case 2:
			drawOption(g);
			break;
		case 3: {
			initTutorialRes();
			boolean end = true;
			Image[] img = null;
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
			drawTextAndImage(g, Language.TITLE_HELP,
					Language.HELP[activeItem], img, end);

			String _lsk = activeItem != 0 ? Language.SOFT_KEY[16] : null;
			String _msk = activeItem == Language.HELP.length - 1 ? Language.SOFT_KEY[15]
					: Language.SOFT_KEY[7];
			// The right key label is blank on the last help page, where KeyPress ignores back.
			String _rsk = activeItem < Language.HELP.length - 1 ? Language.SOFT_KEY[2]
					: "";

			drawSoftKey(g, 0x122930, 0xFFFFFF, _lsk, _msk, _rsk);
		}
			break;
		case 5:
			drawCollection1(g,Language.TITLE_COLLECTIONS);
			break;
		case 7:
			drawSelectPlayer(g);
			break;
		case 8:
			drawMode(g);
			break;		
		case 9:
			drawFolder1(g);
			break;
		case 10:
			drawTooth(g);
			break;
		case 11:
			// An answered call turns the pause into an interruption and skips the rest of the
			// frame, overlays included.
			if(AlertCall.Answer)
			{
				MainCanvas.setInterupt(Language.EVENT_INTERUPT);
				return;
			}
			MainCanvas.gameplay.drawGame(g);
            if(pauseExit)
            {
            	drawpopup(g);
            	drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[4],Language.SOFT_KEY[5]);
        		return;
        	}
            if(MainCanvas.blueToothVS)
            {
            	// The two-item pause set is the Bluetooth waiting popup; the full set draws the
            	// normal pause list.
            	if(gamePause.length == 2)
            	{
            		drawpopup(g);
            		drawSoftKey(g, 0x122930, 0xFFFFFF, null, null,Language.SOFT_KEY[9]);
            	}else
            		drawPause(g);
            		
            }else
            	drawPause(g);
			break;		
		case 12:
			_drawResult(g);
			break;
		case 13:
			drawServer(g);
			break;
		case 14:
			drawClient(g);
			break;
		case 16:
			drawInquiry(g);
			break;
		case 17:
			drawSelectBT(g);
			break;
		case 18:
			drawWait(g);
			break;
		case 19:
			// Draws the list without soft keys, under the send prompt.
			drawPlayMusicList1(g,Language.MUSIC_LIST,false);
			drawSendMusic(g);
			break;
		case 20:
			drawSending(g);
			break;
		case 21:
			drawReceiveing(g);
			break;
		case 22:
			drawYesNo(g);
			break;
		case 23:
			drawSendInfo(g);
			break;
		case 24:
			drawReceiveInfo(g);
			break;
		case 25:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, clientName+" "+Language.CON_ESTABLISH, null, null, null,null, false);
			break;
		case 26:
			drawPlayMusicList1(g,Language.MUSIC_LIST,true);
			break;
		case 27:
			drawRemoveMusic(g);
			break;
		case 28:
			drawConnectErro(g);
			break;
		case 29:
			// Draws nothing; findDisk moves on to the browser when the phone storage is found.
			findDisk();
			break;
		case 30:
			drawMusicExist(g);
			break;
		case 31:
			drawGifBg(g);
			break;
		case 32:
			drawInputNumber1(g,Language.ENTER_PHONE_NUMBER);
			break;
		case 33:
			drawSelectSpeed(g);
			break;
		case 34:
			DrawSelectLanguage(g);
			break;
		case 36:
			DrawLogo(g);
			break;
		case 37:
			drawTutorial(g);
			break;
		case 39:
			drawCollectionSendScreen(g);
			break;
		case 40:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, addInfo, null, Language.SOFT_KEY[8], null,null, false);
			break;
		case 41:
			drawSound(g);
			break;
		case 42:
			drawAccelerometer(g);
			break;
		case 43:
			drawAreYouSure(g);
			break;
		case 44:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, Language.ADD_OVER_INFO, null, Language.SOFT_KEY[8], null,null, false);
			break;	
		case 47:
			MainCanvas.gameplay.drawGame(g);
			drawpopup(g);
			drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[8],null);
			break;
		case 48:
			drawCollectionShow1(g);
			break;
		}
		if (connectErro)
			drawConnectErro(g);
		if(popup)
			drawpopup(g);
		if(coolectionShow != 0)
			drawCollectionShow(g);

	}
	
	public void setMusic(String str){
		// Sets the state directly, not through setState, so lastMenu_Index and the cursor keep
		// their values until the FIRE key leads to setState(9).
		Menu_Index = 40;
		addInfo = str;
	}
	
	public void setCollectionShow(String str){		
		// Starts the message phase of the collection overlay; popup_time is the shared counter, so
		// it is reset here.
		pupInfo = str;
        popup_time = 0;
        coolectionShow = 1;
	   }
	
	public void setpopup(String str,int aim){
		// Starts a timed popup. getGameState moves to aim after 31 ticks, and an aim of -1 keeps
		// the popup up.
		popup = true;
	    pupInfo = str;
        popup_time = 0;
        aimState = aim;
	   }
	
	public void setErro() {
		// Shows the connection error overlay and restarts its tick count.
		connectErro = true;
		erro_time = 0;

	   }
	public void setState(int index) {		
			 // Resets everything the screens share. The scroll window gets 6 rows for the browser
			 // (9) and 5 for any other screen. overlap restarts the title scroll, and calc_once
			 // makes the help text re-measure.
			 lastMenu_Index = Menu_Index;
		     Menu_Index = index;
		     activeItem = 0;
		     page = 0;
		     s_i = 0;
		     if(index == 9)
		     {
		    	e_i = 5; 
		     }
		     else
		     {
		    	e_i = 4; 
		     }
		     overlap = true;
		     pageCount = 0;
		     calc_once = true;
		}
	
	public int getState() {
		return Menu_Index;
	}
	
	public void updataRecord(int[] data, int index)
	{
		String musicName = (String)musicList.elementAt(index);
		musicName.substring(musicName.lastIndexOf(35) + 1, musicName.length());
		// Keeps the entry up to and including '#' (35) and writes the new stats joined with '>'
		// (62).
		musicName = musicName.substring(0, musicName.lastIndexOf(35) + 1)+RMS_Data.getString(data, (char)62);
		// Inserting the new string and then removing index + 1 replaces the entry in place,
		// keeping its position.
		musicList.insertElementAt(musicName, index);
		musicList.removeElementAt(index+1);
	}
	
	public boolean judgeMusicInMusicList(String name)
	{
		// Compares the given name with each entry's text between the first '&' and the first '#'.
		for(int i = 0; i < musicList.size(); ++i)
		{
			String _name = getMusicName(musicList.elementAt(i).toString());
			if(_name.equals(name))
				return true;				
		}
		return false;
	}
	
	public void addMusicToMusicList(String name)
	{
		// Builds an entry as MainCanvas.path + "&" + name + "#" and gives it the same zero stats
		// as entries added in the browser. It is saved to storage at once.
		StringBuffer sb = new StringBuffer(MainCanvas.path+"&"+name+"#");
    	boolean sensMe = MusicTools.JudgeSensmeMusic("file://localhost/" + MainCanvas.path + name);
		if(sensMe)
			sb.append("1>0>0>0>0>0>0>0>0>0");
		else
			sb.append("0>0>0>0>0>0>0>0>0>0");		
		musicList.addElement(sb.toString());
		copyToRms();		
		rms.save();
	}
	
	/**
	 * Draws an outline by stamping the text 1 and 2 px off in each of the four directions in
	 * color1, then the text in color2 on top.
	 */
	public static final void drawShadowString(Graphics g,Font f,int color1,int color2,String str,int x,int y,int anchor){
		g.setFont(f);
		g.setColor(color1);
		g.drawString(str, x-1, y, anchor);
		g.drawString(str, x-2, y, anchor);
		g.drawString(str, x+1, y, anchor);
		g.drawString(str, x+2, y, anchor);
		g.drawString(str, x, y-1, anchor);
		g.drawString(str, x, y-2, anchor);
		g.drawString(str, x, y+1, anchor);
		g.drawString(str, x, y+2, anchor);
		g.setColor(color2);
		g.drawString(str, x, y, anchor);		
	}
	
	/**
	 * Two-step drop shadow up and to the right: color1 at (+2, -2), color2 at (+1, -1), then
	 * color3 in place.
	 */
	private static void drawShadowString(Graphics g, Font font, int color1,
		int color2, int color3, String str, int x, int y, int anchor) {
	g.setFont(font);

	g.setColor(color1);
	g.drawString(str, x + 2, y - 2, anchor);
	g.setColor(color2);
	g.drawString(str, x + 1, y - 1, anchor);
	g.setColor(color3);
	g.drawString(str, x, y, anchor);
    }
	
	/**
	 * Thinner outline: four 1 px offsets in color1, then the text in color2.
	 */
	public static final void _drawShadowString(Graphics g,Font f,int color1,int color2,String str,int x,int y,int anchor){
		g.setFont(f);
		g.setColor(color1);
		g.drawString(str, x-1, y, anchor);		
		g.drawString(str, x+1, y, anchor);		
		g.drawString(str, x, y-1, anchor);
		g.drawString(str, x, y+1, anchor);		
		g.setColor(color2);
		g.drawString(str, x, y, anchor);		
	}
}
