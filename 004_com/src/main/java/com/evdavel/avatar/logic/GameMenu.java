package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.GifPlayer;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.XFont;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameMenu {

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
	
	
	Vector musicList = null;
	public int page = 0;
	int pageNum = 0;
	public int activeItem = 0;
	public int _activeItem = 0;
	int listNum = 0;
	
	Image img_highlight = null;
	Image img_scrollbar = null;
	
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
	int s_i = 0;
	int e_i= 4;
	Vector _musicList = null;
	
	public boolean isRoot =  false;
	
	int mark_count = 0;
	public boolean judgeDisk = false;
	int cardType = 0;
	String display = null;
	public int[] mark_state = null;
	
	
	 boolean firstIn = true;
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
	/**
	 * Depends on font_small being initialized above it; moving this line earlier would read a null
	 * font.
	 */
	int fontH = font_small.getHeight();
	Font font_middle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	Font font_big = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
	Font font_middle_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
	Font.SIZE_MEDIUM);

	/**
	 * Both XFonts reuse font_small and so must stay below its declaration.
	 */
	public XFont xfont_white = new XFont(0xffffff, font_small);
	public XFont xfont_black = new XFont(0x000000, font_small);

	int lw = 0;
	int rw = 0;
	int mw = 0;
	/**
	 * Computed once from SCREEN_WIDTH; a width of 240 gives rp = 236 and mp = 120 + 51 = 171.
	 */
	int rp = MainCanvas.SCREEN_WIDTH - 4;
	int lp = 106;
	int mp = (MainCanvas.SCREEN_WIDTH / 2) + 51;
	StringBuffer buffer = new StringBuffer();
	int flash = 0;
	public boolean transferFinish = false;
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
	
	

	/**
	 * 30 * 1000 ms, that is 30 seconds.
	 */
	private static final int BLUETIME_OUT = 30 * 1000;
	public long blue_time;

	Image mainBack;

	public String[] gamePause = null;
	public boolean pauseExit = false;
	public int index_result = 0;
	/**
	 * Refers to a static constant declared further down, which Java allows because it is static.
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
	public static int bestRecord = 0;
	
	/**
	 * Loads the shared record stores, copies their settings into the static flags and picks the
	 * first state: language selection or logo.
	 */
	public GameMenu(MainCanvas main) {
		this.main = main;
		// Static back-reference, so the most recently constructed menu replaces any earlier one.
		ResourceLoader.gameMenu = this;
		Font f = Font.getDefaultFont();
		font = new XFont(0xff0000, f);
		Font _f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		sfont = new XFont(0xe0e8e7, _f);
		// Runs exactly once: the unconditional break ends the loop on its first pass.
		do {
			rms_standby = Share_StandBy_Data.getInstance();
			rms_dance = Share_Dance_Date.getInstance();
			rms = RMS_Data.getInstance();

			// Copies element by element with the bound taken from money, so old_money must be at
			// least as long as money.
			for (int i = 0; i < Share_StandBy_Data.money.length; i++) {
				Share_Dance_Date.old_money[i] = Share_StandBy_Data.money[i];
			}
			
			MainCanvas.roleType[0] = Share_StandBy_Data.avatarId;
			
			// Only avatars 1 and 2 get offsets; any other id keeps both offsets at 0.
			if(Share_StandBy_Data.avatarId==1){
				collectin_offX = 24;
				collectin_offY = 10;
			}
			else if(Share_StandBy_Data.avatarId==2) {
				collectin_offX = 15;
			}
			
			// The stored flag is inverted: 0 means sound on, any other value means off.
			if (RMS_Data.soundOn == 0) {
				soundOn = true;
			} else {
				soundOn = false;
			}

			// Same inverted encoding as sound: 0 turns the accelerometer on.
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
				// The stored language is used directly as an index, so it must lie within
				// S_LANGUAGE_PATH.
				main.Lan_lanuage.checkAndLoadLocale(Language.S_LANGUAGE_PATH[RMS_Data.lanuage]);
				main.Lan_lanuage.initString();
				this.setState(MENU_LOGO);
			}
			
			// A stored value of -1 means the tutorial is still to be shown.
			if(RMS_Data.tutorial!=-1)
				gameTutorial = false;
			else 
				gameTutorial = true;
	}

	
	/**
	 * Field initializers run before the constructor body even though they appear after it, so the
	 * avatar offsets set there are not reset to 0.
	 */
	int collectin_offX = 0;
	int collectin_offY = 0;
	
	public final static int LINE_NUM = 6;
	
	public GifPlayer gifPlayer = new GifPlayer();
	static byte flag = 0;
	boolean bool = false;
	public boolean debug = true;
	public boolean connectErro = false;
	public boolean popup = false;

	private int mainIndex;

	/**
	 * State ids are compared by value and are not contiguous (35 and 38 are unused); a new state
	 * needs a value no other constant uses.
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
	public Vector m_dirName;
	public static final String[] ROLE_PATH = {
		"/cici","/kerry","/george"
	};

	static String currDirName;
	static String _currDirName;

}
