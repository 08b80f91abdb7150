/*
 * Runs the avatar's full-screen canvas and its idle widget: drawScreenAndLogic is called once per
 * frame, reads the key-state bit mask and dispatches on gameScreen to draw one screen and act on
 * at most one key, while gotoGameScreen resets the shared cursor, paging and highlight fields on
 * each screen change. Avatar flags (greeting, dizzy, tilt, care needs, key actions) pick the
 * sprite drawAvatarBg plays; these sprites load lazily by number in initNumberAnimation and are
 * dropped again through releaseNumberAnimation. Coins live in RMS_Data and are mirrored to the
 * stand-by and dance stores, and they are recomputed from the dance store in showNotify and in the
 * option menu. Sensor, media and content-handler callbacks only set flags that the next frame
 * reads, and calls, messages and appointments queue in the three-slot rem_id array.
 * fullScreenLogic and widgetLogic refresh sleep, care and special-day state from the clock.
 */
package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.object.Outfit;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicPlayer;
import com.evdavel.avatar.tools.ScrollTextUtil;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.StringTools;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.ControlEvent;
import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MultimediaService;
import com.sonyericsson.multimedia.MultimediaServiceManager;
import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.ResponseListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

// Holds the shared state and the per-screen drawing and key-handling logic for the main
// game screen and its menus.
public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,
		MediaControlListener, CommandListener {

	// INFO:short cut name
	public static final String SHORTCUT_ID_ALARM = "com.sonyericsson.alarm";
	/**
	 * Content-handler IDs and actions for the Registry invocations below; the launch code passes
	 * the same text as string literals instead of reading these constants, so a change here has no
	 * effect on those calls.
	 */
	public static final String SHORTCUT_ID_BLUETOOTH = "com.sonyericsson.settings.bluetooth";
	public static final String SHORTCUT_ID_BROWSER_URL = "com.sonyericsson.enterurl";
	public static final String SHORTCUT_ID_CALENDAR = "com.sonyericsson.calendar.general";
	public static final String SHORTCUT_ID_CALCULATOR = "com.sonyericsson.calculator.general";
	public static final String SHORTCUT_ID_MESSAGING = "com.sonyericsson.messaging.general";
	public static final String SHORTCUT_ID_SILENT_MODE = "com.sonyericsson.settings.silentmode";
	public static final String SHORTCUT_ID_PHONE_BOOK = "com.sonyericsson.phonebook.general";
	public static final String SHORTCUT_ID_APP_FOLDER = "com.sonyericsson.ams.applicationlist";
	public static final String SHORTCUT_ID_GAME_FOLDER = "com.sonyericsson.ams.gamelist";
	public static final String SHORTCUT_ID_CALL_EDIT = "com.sonyericsson.telephony.general";
	public static final String SHORTCUT_ID_SMS_COMPOSER = "com.sonyericsson.messaging.unified.editor.writenewhandler";
	public static final String SHORTCUT_ID_SMS_INBOX = "com.sonyericsson.messaging.inbox";
	public static final String SHORTCUT_ID_CALLS = "native-phonebookui-calllist";
	public static final String SHORTCUT_ACTION_MISSEDCALLS = "open_missed";
	public static final String SHORTCUT_ACTION_ALLCALLS = "open_all";
	public static final String SHORTCUT_ID_OLD_PHONEBOOKS = "native-phonebookui-listcontacts";

	public static final String SHORTCUT_ACTION_OLD_PHONEBOOKS_OPEN = "open";
	public static final String SHORTCUT_ID_APP_DANCING = "com.evdavel.avatar.midlet.DanceModeMidlet";
	/**
	 * Screen codes stored in gameScreen; drawScreenAndLogic switches on the raw numbers, and codes
	 * 7, 8 and 12 have no case there, so such a screen would draw only the background layers.
	 */
	public static final byte ROOM_SCREEN = 0;
	public static final byte OPTION_SCREEN = 1;
	public static final byte HELP_SCREEN = 2;
	public static final byte SETTING_SCREEN = 3;
	public static final byte CHANGE_AVATAR_SCREEN = 4;
	public static final byte CHANGE_OUTFIT_SCREEN = 5;
	public static final byte AVATAR_DISPLAY_SCREEN = 7;
	public static final byte FURNITURE_DISPLAY_SCREEN = 8;
	public static final byte SHORT_CUT_SETTING_SCREEN = 9;
	public static final byte FIRST_LAUNCH_SCREEN = 10;
	public static final byte SELECT_AVATAR_SCREEN = 11;
	public static final byte GREETING_SCREEN = 12;
	public static final byte ABOUT_SCREEN = 13;
	public static final byte TUTORIAL_SCREEN1 = 14;
	public static final byte TUTORIAL_SCREEN2a = 15;
	public static final byte LANGUAGE_TEST_SCREEN = 16;
	public static final byte ACCOUNT_SCREEN = 17;
	public static final byte TIPS_POPS_TEST_SCREEN = 18;

	/**
	 * Cursor of whichever list or carousel the current screen shows; gotoGameScreen sets it to 0,
	 * so a caller that wants another start position has to assign it after that call.
	 */
	public int activeItem = 0;
	/**
	 * Option-menu position saved before a sub-screen opens; the back and select branches copy it
	 * into activeItem after gotoGameScreen, so the menu reopens on the same row.
	 */
	public int old_activeItem = 0;

	public int ptr_lr = 0;

	// INFO: outfit type
	public static final int OUTFIT_TYPE = 4;
	public static final int FURNITURE_TYPE = 3;

	// INFO: resource path
	public static final String RES_PATH = "/com/evdavel/avatar/res/";
	public static final String RES_REMINDER_PATH = RES_PATH + "reminder/";
	public static final String RES_OUTFIT_PATH = RES_PATH + "outfit/";
	public static final String RES_SPECIAL_PATH = RES_PATH + "specialday/";
	/**
	 * Indexed [avatar id][column]; the sprite loaders use avatar.outfitId % 10 as the column, so
	 * that remainder must stay in 0..2 and the avatar id in 0..2, or the lookup throws.
	 */
	public static final String[][] RES_ANIMATION_PATH = {
			{ RES_PATH + "animation/genie0/spring/",
					RES_PATH + "animation/genie0/summer/",
					RES_PATH + "animation/genie0/winter/" },
			{ RES_PATH + "animation/genie1/spring/",
					RES_PATH + "animation/genie1/summer/",
					RES_PATH + "animation/genie1/winter/" },
			{ RES_PATH + "animation/genie2/spring/",
					RES_PATH + "animation/genie2/summer/",
					RES_PATH + "animation/genie2/winter/" } };
	/**
	 * One year-month-day string per year starting at 2010; isChineseNewYear reads entry year -
	 * 2010 and splits it on '-', so the table has to stay in year order with no gaps.
	 */
	public static final String[] CHINESE_NEW_YEAR_DAY = {
			"2010-2-14", "2011-2-3", "2012-1-23", "2013-2-10", "2014-1-31",
			"2015-2-19", "2016-2-8", "2017-1-28", "2018-2-16", "2019-2-5",
			"2020-1-25", "2021-2-12", "2022-2-1", "2023-1-22", "2024-2-10",
			"2025-1-29", "2026-2-17", "2027-2-6", "2028-1-26", "2029-2-13",
			"2030-2-3", "2031-1-23", "2032-2-11", "2033-1-31", "2034-2-19",
			"2035-2-8", "2036-1-28", "2037-2-15", "2038-2-4", "2039-1-24",
			"2040-2-12", "2041-2-1", "2042-1-22", "2043-2-10", "2044-1-30",
			"2045-2-17", "2046-2-6", "2047-1-26", "2048-2-14", "2049-2-2",
			"2050-1-23", "2051-2-11", "2052-2-1", "2053-2-19", "2054-2-8",
			"2055-1-28", "2056-2-15", "2057-2-4", "2058-1-24", "2059-2-12",
			"2060-2-2", "2061-1-21", "2062-2-9", "2063-1-29", "2064-2-17",
			"2065-2-5", "2066-1-26", "2067-2-14", "2068-2-3", "2069-1-23",
			"2070-2-11", "2071-1-31", "2072-2-19", "2073-2-7", "2074-1-27",
			"2075-2-15", "2076-2-5", "2077-1-24", "2078-2-12", "2079-2-2",
			"2080-1-22", "2081-2-9", "2082-1-29", "2083-2-17", "2084-2-6",
			"2085-1-26", "2086-2-14", "2087-2-3", "2088-1-24", "2089-2-10",
			"2090-1-30", "2091-2-18", "2092-2-7", "2093-1-27", "2094-2-15",
			"2095-2-5", "2096-1-25", "2097-2-12", "2098-2-1", "2099-1-21",
			"2100-2-14", "2101-2-14", "2102-2-14", "2103-2-14", "2104-2-14",
			"2105-2-14", "2106-2-14", "2107-2-14", "2108-2-14", "2109-2-14" };

	/**
	 * Yellow text renderer on the device's default font.
	 */
	public XFont xfont = new XFont(0xffff00, Font.getDefaultFont());

	public String actionStr = null;
	public SpriteX spx_music = null;
	public SpriteX spx_shake = null;
	public SpriteX spx_greeting = null;
	/**
	 * One idle sprite per column of RES_ANIMATION_PATH, held together so both the room and the
	 * outfit preview can show any of them.
	 */
	public SpriteX[] spx_idle = new SpriteX[3];
	public SpriteX spx_feeding = null;
	public SpriteX spx_hungry = null;
	public SpriteX spx_reel_l = null;
	public SpriteX spx_reel_r = null;
	public SpriteX spx_sleep = null;
	public SpriteX spx_cheer = null;
	public SpriteX spx_boring = null;
	/**
	 * Key-action sprites like this one are loaded on first use by initNumberAnimation and set back
	 * to null by releaseNumberAnimation once their action ends.
	 */
	public SpriteX spx_flashing = null; // Key4
	public SpriteX spx_wavehand = null; // Key5
	public SpriteX spx_tickle = null; // Key6
	public SpriteX spx_reading = null; // Key8
	public SpriteX spx_reminder = null;
	public SpriteX spx_exercise = null;
	public SpriteX spx_shortcut = null;
	public SpriteX spx_drawing = null; // Key7
	public SpriteX spx_dance = null; // Key9
	public SpriteX spx_tired = null;
	public SpriteX spx_key = null;

	/**
	 * Loads the sprites any frame may need at once (dizzy, greeting, the three idle variants and
	 * both tilt sprites), and only for fields that are still null; the rest wait for
	 * initNumberAnimation. Paths follow the current avatar id and outfit column, so after a change
	 * of either, releaseAnimation has to run first or the old sprites stay.
	 */
	public void initAnimation() {
		int id = avatar.id;
		// Column of the outfit; for example outfitId 12 gives column 2.
		int oid = avatar.outfitId % 10;

		if (spx_shake == null) {
			// The dizzy sprite plays while the phone has been shaken; see dataReceived.
			spx_shake = new SpriteX(RES_ANIMATION_PATH[id][oid] + "dizzy.sprite",
					RES_ANIMATION_PATH[id][oid] + "dizzy.png");
			spx_shake.setVisible(true);

		}
		if (spx_greeting == null) {
			spx_greeting = new SpriteX(RES_ANIMATION_PATH[id][oid]
					+ "greeting.sprite", RES_ANIMATION_PATH[id][oid]
					+ "greeting.png");
			spx_greeting.setVisible(true);
		}

		// one idle animation per season
		for (int i = 0; i < 3; i++) {
			// Idle sprites use column i rather than oid, so all three exist at once and
			// drawChangeGenieOutfit2 can preview the one under the cursor without loading
			// anything.
			if (spx_idle[i] == null) {
				spx_idle[i] = new SpriteX(RES_ANIMATION_PATH[id][i]
						+ "idle.sprite", RES_ANIMATION_PATH[id][i] + "idle.png");
				spx_idle[i].setVisible(true);
			}
		}

		// The left-tilt field takes the reelr files and the right-tilt field the reell files;
		// cases 17 and 18 of initNumberAnimation keep the same pairing, so both paths load
		// identical sprites.
		if (spx_reel_l == null) {
			spx_reel_l = new SpriteX(RES_ANIMATION_PATH[id][oid] + "reelr.sprite",
					RES_ANIMATION_PATH[id][oid] + "reelr.png");
			spx_reel_l.setVisible(true);
		}
		if (spx_reel_r == null) {
			spx_reel_r = new SpriteX(RES_ANIMATION_PATH[id][oid] + "reell.sprite",
					RES_ANIMATION_PATH[id][oid] + "reell.png");
			spx_reel_r.setVisible(true);
		}

	}

	/**
	 * Drops the idle sprites and then everything releaseAnimation clears, which includes the idle
	 * sprites again; spx_key is left in place.
	 */
	public void releaseAllRes() {
		for (int i = 0; i < spx_idle.length; i++) {
			spx_idle[i] = null;
		}

		releaseAnimation();
	}

	/**
	 * Sets every avatar sprite field except spx_key to null so the next initAnimation or
	 * initNumberAnimation reloads them for the current avatar and outfit.
	 */
	public void releaseAnimation() {
		spx_music = null;
		spx_shake = null;
		spx_greeting = null;
		spx_feeding = null;
		spx_hungry = null;
		spx_reel_l = null;
		spx_reel_r = null;
		spx_sleep = null;
		spx_cheer = null;
		spx_boring = null;
		spx_flashing = null;
		spx_wavehand = null;
		spx_tickle = null;
		spx_reading = null;
		spx_reminder = null;
		spx_exercise = null;
		spx_shortcut = null;
		spx_drawing = null;
		spx_dance = null;
		spx_tired = null;

		for (int i = 0; i < 3; i++) {
			spx_idle[i] = null;
		}

		// Only a hint to the VM; the images become collectable because no field still refers to
		// them.
		System.gc();
	}

	/**
	 * Release must come before init, because initAnimation only fills null fields; without the
	 * release a new avatar or outfit would keep showing the old sprites.
	 */
	public void loadAnimation() {
		releaseAnimation();
		initAnimation();

	}
	public static final String VERSION = "2.6.0";
	public boolean bool_navigation = false;

	// --------------------------------------------
	// var
	// --------------------------------------------

	// ***RMS***
	public  RMS_Data rms = null;
	/**
	 * rms_standby receives the avatar id and the spent money through shareCostMoney; rms_dance is
	 * thrown away and reread (destroyInstance then getInstance) each time coins are recomputed, so
	 * its values are fresh.
	 */
	public Share_StandBy_Data rms_standby =null;
	public Share_Dance_Date rms_dance =null;
	// *********

	// *****sensor&sensorlister*****
	private MySensor accelerate_sensor; // accelerate sensor

	/**
	 * Its key_lock_value and key_lock_value_old fields are polled at the end of drawScreenAndLogic
	 * instead of arriving through dataReceived.
	 */
	private MySensor keylock_sensor;// keylock sensor

	// **************************

	public AlertMessage message_alert = null;
	/**
	 * Alert objects whose flags (hasMissCall, hasNewMessage, hasAppointment) reminderLogic counts
	 * on every frame.
	 */
	public AlertCall call_alert = null;
	public AlertAppointment appointment_alert = null;


	// page counting
	// tutorial
	int pageOffH = 10;
	/**
	 * Scroll steps of the help and tutorial text; the text is drawn shifted up by pageOffH *
	 * pageCount pixels, and the up and down keys keep that shift between 0 and
	 * StringImageUtil.bottom.
	 */
	int pageCount = 0;//页码


	/**
	 * Black text renderer for pop-up frames, drawn centred inside the clip set by drawPopFrame.
	 */
	XFont xfont_small = null;
	/**
	 * Lays out text with inline images; drawTextAndImage reads its pages count to decide on a
	 * scroll thumb.
	 */
	StringImageUtil siu = null;


	// id of page in comprehension view
	// all screen
	public int page = 0;



	/**
	 * Set again whenever the shown text changes, so drawTextAndImage asks siu for the page count
	 * once and then only draws.
	 */
	public boolean calc_once = true;

	// ***********
	//Shortcut Show Menu Resource Start
	Image img_shortcut_icon_small = null;

	/**
	 * Seven equal slices of one strip image, cut by initShortcutRes, indexed by the fixed shortcut
	 * number 0..6.
	 */
	Image img_shortcut_icons_small[] = new Image[7];
	Image img_shortcut_icon_big = null;

	Image img_shortcut_icons_big[] = new Image[7];
	//Shortcut Show Menu Resource End


	/** marked shorcut var start*****/

	// clip of list window
	// shortcuts drawing
	//shortcut display settings START
	int scroll_type = -1;
	/**
	 * Pixel offset of the running shortcut-strip slide; scroll_type 0 slides left, 1 slides right
	 * and -1 means still, and the slide stops once s passes icon width plus gap.
	 */
	int s = 0;

	/**
	 * First and last shortcut positions of the five-icon window drawShortcutIcons1 shows when more
	 * than five are marked.
	 */
	int i_s = 0;
	int i_e = 4;
	//shortcut display settings END

	//shake
	boolean shake = false;
	/**
	 * Time the reminder sprite was first loaded for the current reminder.
	 */
	long doorTime = 0L;
	long dizzyTime = 0L;

	/**
	 * Sprite anchor for the room and menus; drawScreenAndLogic overwrites these on each frame from
	 * the avatar id.
	 */
	int animationX = -72;
	int animationY = -2;

	/**
	 * Extra left shift of the menu frames, applied in the menu and outfit layouts.
	 */
	int FRAME_LEFT_OFF = 5;

	public String ANIMATION = "Animation: ";

	// care
	long pop_time = 0L;
	/**
	 * While true the room screen shows a care pop-up and ignores keys; the frame that finds it
	 * older than one second clears it together with all reason flags.
	 */
	boolean b_care_pop = false;

	/**
	 * Set when key 1 is pressed while hungry but with fewer than 3 coins, so drawCarePopUp shows
	 * the no-money text instead of the hint.
	 */
	boolean key1_press = false;

	/**
	 * Reason flags for the pop-up that says the avatar does not need that kind of care; each is
	 * raised by the key for that care and cleared with b_care_pop.
	 */
	boolean notHungry = false;
	boolean notBoring = false;
	boolean notTired = false;

	/**
	 * Three frames of the coin slide shown while feeding, loaded on first use by drawFeedMoney.
	 */
	public Image img_feed_money[] = new Image[3];

	// add money
	int speed = 0;
	/**
	 * speed and speed_add are the slide offsets of the feed and reward coin images; each draw adds
	 * 2, and they are set back to 0 when a new slide starts.
	 */
	int speed_add = 0;

	public Image img_add_money[] = new Image[3];

	/**
	 * True only when the current key action actually granted the daily reward, so drawAddMoney
	 * shows the coin slide.
	 */
	boolean b_add_money = false;

	boolean isPlayIdle = false;

	Image img_widget_bg = null;
	Image img_dialog = null;
	Image img_widget_title = null;
	Image img_widget_welcome_bg = null;

	/**
	 * Index into the rotating idle widget texts, advanced once a minute by calcWidgetRes.
	 */
	int wTextId = 0;
	long wTextTime = 0L;
	/**
	 * firstIdle shows the avatar's own greeting text before the rotation; firstTime marks that its
	 * one-minute timer still has to start.
	 */
	boolean firstIdle = true;
	boolean firstTime = true;
	/**
	 * Widget sprite anchor; drawWidgetAnimation resets it from the avatar id each time.
	 */
	public int widgetX = -75;
	public int widgetY = -45;
	public boolean bool_layout = true;

	/**
	 * preWidgetText holds the last text shown, so a change of widgetText can restart the scrolling
	 * text from the beginning.
	 */
	public String widgetText = null;
	public String preWidgetText = null;

	/**
	 * Records that the user left the full screen with the back key.
	 */
	public boolean b_press_back = false;

	/**
	 * When the last shortcut was launched; fullScreenLogic clears the launch flags one second
	 * after it.
	 */
	long launch_sms_time = 0L;
	public boolean b_launch_sms = false;
	public boolean b_launch_shortcut = false;
	/**
	 * Tells showNotify that the app was left for a reminder, so the highlight is rebuilt from the
	 * alerts rather than put back on the shortcut row.
	 */
	public boolean b_launch_reminder = false;
	public boolean b_lanuch_web = false;
	public boolean b_launch_calculator = false;

	/**
	 * Collects the text of registry lookup and invocation exceptions in launchShortCut_Folder.
	 */
	String temp = "";
	String temp1 = "";
	StringBuffer exBuffer = new StringBuffer();


	/**
	 * Previous accelerometer sample; dataReceived compares each new sample with it to detect a
	 * shake.
	 */
	public int acc_x = 0;
	public int acc_y = 500;
	public int acc_z = 500;

	int myData[] = null;
	/**
	 * Latest readings from sensor types 1 and 2.
	 */
	int battery_level = 0;
	int network_level = 0;
	int keylock_value = 0;
	long signal_time = 0L;

	/**
	 * Tilt timer: firstIn marks that the timer has to start, and oldTime holds when the phone
	 * entered the current tilted band.
	 */
	boolean firstIn = true;
	long oldTime = 0L;
	/**
	 * True from a detected shake until the dizzy sprite ends or a greeting takes over.
	 */
	boolean dizzy = false;

	public String str = "";


	/**
	 * Shared log text that several handlers append to.
	 */
	public static StringBuffer buffer = new StringBuffer();



	/**
	 * Set when the canvas was hidden while focused or during a launch; showNotify uses it to
	 * restore the room highlight.
	 */
	public boolean isHide = false;
	int hideCount = 0;
	int showCount = 0;

	/**
	 * Position of the web shortcut in the visible list, so the highlight can come back to it after
	 * the browser.
	 */
	public int webId = -1;
	public boolean backFromWeb = false;

	/**
	 * Last media state as text, set by mediaControlUpdate.
	 */
	String play = "music off!";


	/**
	 * While true the sleep sprite plays action 0 once; when it ends this turns false and action 1
	 * loops, and many other animations set it back so the next sleep starts from action 0.
	 */
	public boolean b_sleep = true;

	/**
	 * Day of month last processed by initCare; a different day resets the daily care state.
	 */
	int oldDay = 0;

	/**
	 * Only the background of the current special day is kept loaded; initSpecialDayRes clears the
	 * others.
	 */
	Image img_christmas_bg = null;
	Image img_helloween_bg = null;
	Image img_newyear_bg = null;
	Image img_valentines_bg = null;


	/**
	 * Set by isSpecialDay from the date; specialDayId is one of the *_ID constants, or -1 on an
	 * ordinary day.
	 */
	public boolean isSpecialDay = false;
	public int specialDayId = -1;

    /**
     * Builds what the first frame needs, in this order: the stores (Avatar reads rms), fonts,
     * language and music player, images and sprites, the media listener, the visible shortcut
     * list, the sensors and the alerts.
     */
    public GameScreen(StandByModeMidlet midlet) {
    	super(midlet);

    	// The store is opened with the version text as its argument.
    	rms = RMS_Data.getInstance("2.6.0");
		rms_standby = Share_StandBy_Data.getInstance();
		rms_dance = Share_Dance_Date.getInstance();
		// Avatar is built from the loaded store and is static, so every GameScreen method and
		// pushNewEvent reach the same object.
		avatar = new Avatar(rms);

		// On the first run today's day is stored, so initCare does not treat that first run as a
		// day change.
		if(RMS_Data.firstLaunch == 0) {
			RMS_Data.old_day = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH);
		}

		oldDay = RMS_Data.old_day;


		font_small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		font_small_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		font_middle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		font_middle_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

		// Row height for every list layout, taken from the small plain font.
		fontH = font_small.getHeight();

		xfont_small  = new XFont(
				0, font_small);

		// Page renderer for help and tutorial text, grey on small bold.
		siu = new StringImageUtil(0x646466,font_small_bold);

		// define object of language support
		language = new Language();

		// define object of music player
		musicPlayer = new MusicPlayer();


		// **************************


		// init resource
		img_genie = ImageUtil.getImage("/com/evdavel/avatar/res/genie.png");
		// Overlay drawn in the lower left corner of the room while the canvas lacks focus.
		img_active = ImageUtil.getImage("/com/evdavel/avatar/res/activate.png");

		img_avatar_light = ImageUtil.getImage("/com/evdavel/avatar/res/avatar_light.png");
		img_background = ImageUtil.getImage("/com/evdavel/avatar/res/bg.png");



		// initAnimation reads avatar, so it has to run after the Avatar is created.
		initAnimation();
		initReminderRes();
		initOutfitRes();


		// Must run before any menu draw: it cuts the nail image into three slices and then drops
		// the source image.
		initMenuListRes();
		// Cuts the genie heads, highlights, arrows and frames that the genie carousel and select
		// screens use.
		initGenieRes();

		// Cuts the shortcut icon strips into seven small and seven big icons.
		initShortcutRes();


		// Any failure here, such as a missing service, is only logged to buffer; mediaControl or
		// media then stays null and no music state is tracked from the start.
		try {
			service = MultimediaServiceManager.getMultimediaService("MediaPlayer");

			mediaControl = (MediaControl) service.getControl("MediaControl");



			mediaControl.addMediaControlListener(this);

			media = mediaControl.getMedia();
			if (media != null) {
				// A media object present at start counts as music playing, so the swing animation
				// shows until mediaControlUpdate reports otherwise.
				Avatar.listenMusic = true;
			}

		}
		catch (Exception e2) {
			buffer.append(e2.toString());
		}


		// check marked
		shortcut_status = new int[RMS_Data.marked_shortcut.length];

		// Copies the saved marks into the working array and counts the marked shortcuts.
		for (int i = 0; i < shortcut_status.length; i++) {
			shortcut_status[i] = RMS_Data.marked_shortcut[i];

			if(shortcut_status[i] == 1) {
				dis_shortcut_num++;
			}
		}


		// Builds the visible list in saved order: for example marks 1,0,1,0,0,0,0 give
		// DISPLAY_SHORT_CUT_ID {0, 2} and the two matching names.
		if(dis_shortcut_num != 0) {
			DISPLAY_SHORT_CUTS = new String[dis_shortcut_num];
			DISPLAY_SHORT_CUT_ID = new int[dis_shortcut_num];
			int count = 0;
			for (int i = 0; i < shortcut_status.length; i++) {
				if(shortcut_status[i] == 1) {
					DISPLAY_SHORT_CUTS[count] = Language.SELECT_SHORTCUTS_NAME[i];
					DISPLAY_SHORT_CUT_ID[count] = i;
					count++;
				}
			}
		}else {
			// With no marks both arrays stay null; drawing and the left key test for null instead
			// of an empty array.
			DISPLAY_SHORT_CUTS = null;
			DISPLAY_SHORT_CUT_ID = null;
		}

		// *******MYSENSOR*****
		// Create the accelerate sensor
		accelerate_sensor = MySensor.create(0);

		// Readings then arrive in dataReceived on this object.
		accelerate_sensor.open(this);

		// Create the keylock sensor

		keylock_sensor = MySensor.create(3);

		// The keylock sensor is also opened with this listener, but dataReceived handles only
		// sensor types 0, 1 and 2.
		keylock_sensor.open(this);

		// The message and call alerts get this screen; the appointment alert is built without it.
		message_alert = new AlertMessage(this);

		call_alert = new AlertCall(this);

		appointment_alert = new AlertAppointment();

		// Loads appointments for the next 24 hours: 24*60*60*1000 = 86,400,000 ms, the same window
		// hasNewAppoint uses.
		appointment_alert.getAppointment(System.currentTimeMillis(), System.currentTimeMillis() + 24*60*60*1000);

    }




	/**
	 * Housekeeping for one full-screen frame: it ends the SMS or shortcut launch state after one
	 * second, reloads the locale, sends a first launch to the second tutorial screen, and then
	 * updates sleep, care, appointments and the special day from the current clock.
	 */
	public void fullScreenLogic(){
		if ( b_launch_sms) {

			// For 1000 ms after a launch b_launch_shortcut stays true, which keeps the back key
			// from leaving; afterwards the highlight moves to the shortcut row (2).
			if (System.currentTimeMillis() - launch_sms_time > 1000 ){
				b_launch_shortcut = false;
				b_launch_sms = false;


				light_type = 2;
			}

		}

		// A null argument makes Language load the locale itself.
		language.checkAndLoadLocale(null);


		// First run: leave stand-by, jump straight to gameScreen 15 (the second tutorial page) and
		// save the flag so this happens only once.
		if(RMS_Data.firstLaunch == 0) {
			widgetText = null;
			preWidgetText = null;
			midlet.leaveStandbyMode();
			gameScreen = 15;
			RMS_Data.firstLaunch = 1;
			rms.save();
		}


		Calendar c = Calendar.getInstance(timeZone);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.HOUR runs 0..11 and AM_PM is 0 or 1, so noon is hour 0 with am_pm 1; the care
		// and sleep windows depend on this form.
		int hour = c.get(Calendar.HOUR);
		int am_pm =  c.get(Calendar.AM_PM);

		isSleep(hour, am_pm);

		initCare(day);
		// needCare is checked only while at least one of the avatar's daily care counts is zero.
		if(avatar.sportCount ==0 || avatar.cleanCount ==0 || avatar.feedCount ==0) {
			needCare(hour, am_pm);
		}

		hasNewAppoint();

		isSpecialDay(year, month, day);


        // Only logs that this logic ran.
        buffer.append("full screen logic============\r\n");



	}



	// **** VAR ****

	// **statue**
	// 0-game screen; 1-option menu; 4-change genie; 5-outfit;
	//game main headle class
	public byte gameScreen = 0;

	// ***********

	// font


	Font font_small = null;
	/**
	 * Fonts made in the constructor; font_middle sets the width of the middle soft key even when
	 * it is drawn bold.
	 */
	Font font_middle = null;
	Font font_small_bold = null;
	Font font_middle_bold = null;



	int fontH = 0;

	/**
	 * judgeSoftkeyOverlap and drawOverlapSoftkey use the same numbers, 65 and 100, as literals.
	 */
	final int LR_W = 65;
	final int M_W = 100;

	/**
	 * When each soft key label last restarted its scroll; movement starts 2 s after that.
	 */
	long lsk_over_time = 0L;
	long msk_over_time = 0L;
	long rsk_over_time = 0L;

	// some parameters for each kind of screen
	// game screen
	boolean lsk_press = false;
	/**
	 * Press flags that make drawSoftKey draw a label 2 px lower; drawSoftkeyEffect clears all
	 * three.
	 */
	boolean msk_press = false;
	boolean rsk_press = false;

	/**
	 * Set only during the frame that shows an unbought outfit, and cleared at the end of that
	 * case.
	 */
	boolean display_price = false;

	/**
	 * Language code made as row * 10 + column of the language grid; for example row 1, column 2
	 * gives 12, the initial value.
	 */
	int langId = 12;
	int lang_lr = 0;
	int tips_id = 0;
	int pops_id = 0;


	public Language language = null;

	/**
	 * Static, so the door sound in drawAvatarBg and its release go through one player.
	 */
	public static MusicPlayer musicPlayer = null;

	/**
	 * The default zone is read once; fullScreenLogic and widgetLogic build a new Calendar from it
	 * each time.
	 */
	public TimeZone timeZone = TimeZone.getDefault();
	public Calendar c = Calendar.getInstance(timeZone);
	int cc = 0;
	/**
	 * Star followed by pound shows the version text on the room overlay, and key 0 hides it.
	 */
	boolean disVersion = false;
	boolean star = false;

	// **public**
	public static int light_type = 1; // 0-message,misscall; 1 dance;2-shortcut //0:light 1:no light


	// *reminder var*
	//remider resource START
	public int remPtr = 0;
	/**
	 * Last time the reminder animation was armed; isPlayReminder arms it again after an hour.
	 */
	long reminderTime = 0L;


	// reminder
	Image img_message = null;
	/**
	 * Reminder icons and the two bubbles (the focused highlight bubble and the plain one).
	 */
	Image img_misscall = null;
	Image img_appointment = null;
	Image img_bubble = null;
	Image img_bubble01 = null;
	//remider resource END

	//menu list resource START
	Image img_menu_bg = null;
	/**
	 * Menu frame, highlight bar and scroll bar images, loaded once by initMenuListRes.
	 */
	Image img_highlight_bar = null;
	Image img_nail = null;
	Image img_nail_big = null;
	Image img_nail_small = null;
	Image img_nail_yellow = null;
	Image img_scroll_bar = null;
	Image img_scroll_bar_small = null;
	//menu list resource END

	int pageNum = 0;
	/**
	 * First and last visible rows of the five-row menu window; gotoGameScreen resets them to 0 and
	 * 4.
	 */
	int s_i = 0;
	int e_i = 4;
	/**
	 * Scroll offsets of an overlong title and an overlong highlighted row, with overlapTime1 and
	 * overlapTime marking when the pause before moving began.
	 */
	int left_move_1 = 0;
	long overlapTime1 = 0L;
	int left_move = 0;
	long overlapTime = 0L;


	// *****************


	// ***public var****
	public static Avatar avatar = null;
	/**
	 * Parallel arrays: the name and the fixed shortcut index (0..6) of each marked shortcut in
	 * display order; the index picks both the icon and the launch case.
	 */
	public String DISPLAY_SHORT_CUTS[] = null;
	public int DISPLAY_SHORT_CUT_ID[] = null;
	/**
	 * Working copy of the marks edited on screen 9; it goes back into RMS_Data only through that
	 * screen's left soft key.
	 */
	public int shortcut_status[] = null;
	/**
	 * Number of 1s in shortcut_status; it has to be kept in step with that array by hand.
	 */
	public int dis_shortcut_num = 0;

	// *****


	// *****ANIMATON VAR*****
	Image img_avatar_light = null;
	// ****************


	// ***GENIE VAR***
	Image img_background = null;

	//genies for shopping, choose_avatar, choose_shortcut
	//resource START
	//01 genies for shopping
	Image img_genie = null;
	/**
	 * Plain genie image drawn behind menus in place of the sprite.
	 */
	Image img_active = null;
	//02 genies for choose_shortcut
	Image img_3_genie = null;
	Image img_3_genie_small = null;
	/**
	 * Three heads cut side by side from one image, indexed by avatar id.
	 */
	Image img_genie_heads[] = new Image[3];
	Image img_genie_small_heads[] = new Image[3];
	Image img_3_genie_hightlight = null;
	Image img_geine_hightlights[] = new Image[3];
	//03 genies for choose_avatar
	Image img_4_arrow = null;
	/**
	 * Four arrow frames cut from one strip; the shortcut strip uses 0 and 2 when the window is at
	 * an end, and 1 and 3 otherwise.
	 */
	Image img_arrows[] = new Image[4];// 上下左右键键
	Image img_2_genie_window = null;
	/**
	 * Index 0 is the small carousel frame and index 1 the big one, both cut at fixed rectangles.
	 */
	Image img_genie_windows[] = new Image[2];
	Image img_genie_hightlights_small[] = new Image[3];
	Image img_genie_bg = null;
	Image img_menu_bg_big = null;
	Image img_money_box = null;
	Image img_money_bar = null;
	Image img_money_icon = null;
	Image img_money_icon_acc = null;
	/**
	 * Outfit preview images per [avatar][outfit]; initOutfitRes fills every slot from one file,
	 * outfit00.png.
	 */
	Image img_genie_outfits[][] = new Image[3][3];
	Image img_outfit_bg2 = null;
	Image img_mark = null;
	//menu list other resource END

	// outfit changing
	//Pop menu resource START
	boolean popup = false;
	/**
	 * Pop-up window and dimming strip, loaded the first time a pop-up is drawn.
	 */
	Image img_pop_up = null;
	Image img_pop_bg = null;
	//Pop menu resource END



	// var for auto play
	MediaControl mediaControl = null;
	Media media = null;
	MultimediaService service = null;

	/**
	 * Id of the appointment last raised or opened; hasNewAppoint keeps an opened one quiet by
	 * comparing against it.
	 */
	public String uid;
	/**
	 * rem_id is a queue of reminder types with slot 2 the newest and -1 empty; rem_num is
	 * recounted on each frame by reminderLogic from the alert flags.
	 */
	public static int rem_num = 0, rem_id[] = {-1, -1, -1}; // 0-MissCall, 1-Message, 2-Appointment alert; //0-》call  1-》message  2-》appointment
	/**
	 * Per-frame entry: sets the sprite anchor for the avatar, recounts reminders, then with focus
	 * draws the current screen and handles at most one key, each key branch calling clearKeyAll
	 * first so the same press is not read again; without focus it draws only the room. Last it
	 * plays the greeting after a key unlock.
	 */
	public void drawScreenAndLogic(Graphics g) {
		// For avatar 0 only animationX changes, so animationY keeps the last value set (its
		// initial -2 or one from another avatar).
		if(avatar.id==0){
			animationX = -77;
		}
		else if(avatar.id==1){
			animationX = -75;
			animationY = -5;
		}else{
			animationX = -72;
			animationY = 8;
		}
		
		// Reminders are recounted before drawing, so the bubbles and rem_num agree within this
		// frame.
		reminderLogic();
		isPlayReminder();
		if (MainCanvas.isFocus) {
			g.drawImage(img_background, 0, 0, 0);
			// The special-day picture, when there is one, covers the plain background.
			drawSpecialDayBg(g);
			// key bits: 0x1-0x200 number keys 0-9, 0x400 star, 0x800 pound, 0x1000 up, 0x2000 down,
			// 0x4000 left, 0x8000 right, 0x10000 middle, 0x400000 left and 0x800000 right soft key
			switch (gameScreen) {
			case 0: { // game screen
				// Draw order: avatar, shortcut strip, reminder bubbles, then the care pop-up on
				// top.
				drawAvatarBg(g);
				drawShortcutIcons1(g);
				drawReminder1(g);
				if (b_care_pop) {
					drawCarePopUp(g);
				}

				// The middle label follows the highlighted row: 0 view reminder, 1 dance, 2 launch
				// shortcut; it is hidden while a pop-up shows.
				String msk = null;
				if (b_care_pop)
					msk = null;
				else {
					switch (light_type) {
					case 0:
						msk = Language.COMMAND_VIEW;
						break;
					case 1:
						msk = Language.COMMAND_DANCE;
						break;
					case 2:
						msk = Language.COMMAND_LAUNCH;
						break;
					}
				}
				if (!b_care_pop)				
					drawSoftKey(g, 0xffffff, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
				else
					drawSoftKey(g, 0xffffff, null, msk, null);
				// The pop-up lasts 1000 ms; returning here skips key handling on the frame that
				// closes it.
				if (b_care_pop && System.currentTimeMillis() - pop_time > 1000) {
					b_care_pop = false;
					key1_press = false;
					notHungry = false;
					notBoring = false;
					notTired = false;
					return;
				}
				if (b_care_pop)
					return;
				// Down moves the highlight reminder (0) to dance (1) to shortcut (2), skipping a
				// row that is empty: shortcuts only allows 1 to 2, reminders only allows 0 to 1,
				// and with both it steps by one and stops at 2. For example with both present, 0
				// becomes 1, then 2, then stays.
				if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					if (dis_shortcut_num == 0 && rem_num == 0) {
						return;
					} else {
						if (dis_shortcut_num > 0 && rem_num == 0) {
							if (light_type != 1)// 1: dance
								return;
							light_type = 2;
						} else {
							if (dis_shortcut_num == 0 && rem_num > 0) {
								if (light_type != 0)// 0: reminder
									return;
								light_type = 1;
							} else {
								if (light_type >= 2)
									return;
								light_type = (light_type + 1) % 3;
							}
						}
					}
					// Landing on the dance row plays the wave animation, with b_add_money false so
					// no reward coins slide.
					if (light_type == 1) {
						avatar.playActionKey5 = true;
						b_add_money=false;
					}
					activeItem = 0;
				} else if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					if (dis_shortcut_num == 0 && rem_num == 0) {
						return;
					} else {
						if (dis_shortcut_num > 0 && rem_num == 0) {
							if (light_type != 2)// shortcut
								return;
							light_type = 1;
						} else {
							if (dis_shortcut_num == 0 && rem_num > 0) {
								if (light_type != 1)// 1: dance
									return;
								light_type = 0;
							} else {
								if (light_type <= 0)
									return;
								light_type = (light_type - 1) % 3;
							}
						}
					}
					if (light_type == 1){
						avatar.playActionKey5 = true;
						b_add_money=false;
					}
					activeItem = 0;
				}  else if ((getKeyStates() & 0x4000) != 0 && DISPLAY_SHORT_CUTS != null) {
					clearKeyAll();
					switch (light_type) {
					case 2:// shortcut
						if (activeItem > 0 && scroll_type == -1) {
							activeItem = (activeItem - 1 + DISPLAY_SHORT_CUTS.length)
									% DISPLAY_SHORT_CUTS.length;
							s = 0;
						}
						if (activeItem < i_s)
							scroll_type = 1;
						break;
					}
				}else if ((getKeyStates() & 0x8000) != 0) {
					clearKeyAll();
					switch (light_type) {
					case 2:// shortcut
						// Right stops at the last icon; when the cursor passes i_e, scroll_type 0
						// starts a left slide that drawShortcutIcons1 plays before moving the
						// window.
						if (activeItem < DISPLAY_SHORT_CUTS.length - 1
								&& scroll_type == -1) {
							activeItem = (activeItem + 1)
									% DISPLAY_SHORT_CUTS.length;
							s = 0;
						}
						if (activeItem > i_e)
							scroll_type = 0;
						break;
					}
				} else if ((getKeyStates() & 0x400000) != 0) {					
					// Left soft key: stop every key action and open the option menu, which
					// gotoGameScreen opens on row 0.
					clearKeyAll();
					lsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					MainCanvas.midlet.gameScreen.cancelOtherAnimation(-1);
					gotoGameScreen((byte) 1);
					left_move = 0;
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					// Back is ignored while a launch is still pending; otherwise the canvas is
					// hidden with setCurrent(null) and the idle item stops full-screen drawing.
					rsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					if (b_launch_shortcut)
						return;
					b_press_back = true;
					MainCanvas.midlet.idleItem.buffer
							.append("full-screen back\r\n");
					Display.getDisplay(MainCanvas.midlet).setCurrent(null);
					MainCanvas.midlet.idleItem.noRepaint = true;
					MainCanvas.midlet.idleItem.bool_fullscreen = false;
				}  else if ((getKeyStates() & 0x10000) != 0) {
					// Middle key: act on the highlighted row.
					clearKeyAll();
					left_move = 0;

					msk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					MainCanvas.midlet.idleItem.buffer.append("launch shortcut\r\n");
					
					// Reminders act on rem_id[2], the newest: 0 opens the missed-call list, 1 the
					// message inbox, 2 the matching appointment.
					if (light_type == 0) {
						b_launch_shortcut = true;
						switch(rem_id[2]){
						case 0:
							launchShortCut("native-phonebookui-calllist",
									"open_missed");
							call_alert.hasMissCall = false;
							break;
						case 1:
							launchShortCut("com.sonyericsson.messaging.inbox");
							break;
						case 2:
							long current = System.currentTimeMillis();
							// Picks the last appointment whose window, from start minus alarm
							// (times 1000) to end, contains now; if none fits, uid keeps its
							// earlier value.
							for (int i = 0; i < appointment_alert.start_date.length; i++) {
								if (current >= appointment_alert.start_date[i]
										- appointment_alert.alarm[i] * 1000
										&& current <= appointment_alert.end_date[i]) {
									uid = appointment_alert.uid[i];
								}
							}
							launchAppointment(uid);
							appointment_alert.hasAppointment = false;
							appointment_alert.noAppointmentIcon = true;
							break;
						}
						// A call or appointment reminder leaves the queue and the older ones shift
						// toward the newest slot, for example {-1,1,0} becomes {-1,-1,1}; a
						// message reminder stays queued.
						if (rem_id[2] != 1) {
							rem_id[2] = rem_id[1];
							rem_id[1] = rem_id[0];
							rem_id[0] = -1;
						}
						// Tells showNotify to rebuild the highlight from the alerts when the app
						// comes back.
						b_launch_reminder = true;
						reminderTime = System.currentTimeMillis();
					} else if (light_type == 2) { // refer to the display's
													// shortcut
						int id = DISPLAY_SHORT_CUT_ID[activeItem];
						b_launch_shortcut = true;
						switch (id) {
						case 0:
							// b_launch_sms lets fullScreenLogic clear the launch flags one second
							// after the composer opens.
							b_launch_sms = true;
							launchShortCut_SMS(
									"com.sonyericsson.messaging.unified.editor.writenewhandler",
									"new", "smsto:");
							break;
						case 1:
							b_launch_sms = true;
							launchShortCut(
									"native-phonebookui-listcontacts",
									"open");
							break;
						case 2:
							launchShortCut("com.sonyericsson.enterurl");
							// Remembers the web icon position so showNotify can put the highlight
							// back on it.
							b_lanuch_web = true;
							webId = activeItem;
							break;
						case 3:
							launchShortCut("com.sonyericsson.calendar.general");
							break;
						case 4:
							launchShortCut("com.sonyericsson.alarm");
							break;
						case 5:
							launchShortCut("com.sonyericsson.settings.bluetooth");
							break;
						case 6:
							launchShortCut("com.sonyericsson.settings.silentmode");
							break;
						}
						// Every shortcut launch starts the one-second window checked in
						// fullScreenLogic.
						launch_sms_time = System.currentTimeMillis();
					} else if (light_type == 1) { // start dance music genie to
													// do the dance
						MainCanvas.midlet.idleItem.buffer.append("launch dance muisc genie\r\n");
						// Hands the dance request to the dance MIDlet's handler with action
						// "send".
						launchShortCut("com.evdavel.avatar.midlet.DanceModeMidlet","send");
					}
				} else if ((getKeyStates() & 2) != 0) {
					// Key 1 feeds: it costs 3 coins, for example 5 coins become 2 and feed_money
					// grows by 3.
					clearKeyAll();
						//enter to feeding mode
						if(avatar.isHungry){
							// Without 3 coins only the no-money pop-up shows, and return skips the
							// rest of the frame.
							if (RMS_Data.money[avatar.id]>=3) {
								RMS_Data.feed_money[avatar.id]+=3;
								RMS_Data.money[avatar.id]-=3;
								speed = 0;
								// Pushes the new spending to the stand-by store before the save.
								shareCostMoney(avatar.id);
	
								avatar.isHungry = false;
								avatar.isFeeding = true;
								// Drops the hungry sprite; drawAvatarBg loads the feeding sprite
								// on the next frame.
								releaseNumberAnimation(12);
								// Clearing the unfed flag keeps initCare from raising hunger again
								// on the next day.
								RMS_Data.care_status[avatar.id][3] = 0;
								rms.save();
							}else{
								key1_press = true;
								b_care_pop = true;
								pop_time = System.currentTimeMillis();
								return;
							}
						}else{
							notHungry =true;
							b_care_pop = true;
							pop_time = System.currentTimeMillis();
						}
	
				}  else if ((getKeyStates() & 4) != 0){
					// Key 2 cheers only when the avatar is not hungry and is bored, so hunger has
					// to be served first.
					clearKeyAll();
					if(!avatar.isHungry && avatar.isBoring){
						avatar.isBoring=false;
						avatar.isCheering=true;
						releaseNumberAnimation(13);
						RMS_Data.care_status[avatar.id][4] = 0;
						rms.save();
					}else{
						notBoring=true;
						b_care_pop = true;
						pop_time = System.currentTimeMillis();
					}
				
				}  else if ((getKeyStates() & 8) != 0){
					// Key 3 exercises only when neither hungry nor bored and tired; care goes in
					// the order hunger, boredom, tiredness.
					clearKeyAll();
					if(!avatar.isHungry && !avatar.isBoring && avatar.isTired){
						avatar.isTired=false;
						avatar.isExercising = true;
						releaseNumberAnimation(14);
						RMS_Data.care_status[avatar.id][5] = 0;
						rms.save();
					}else{
						notTired=true;
						b_care_pop = true;
						pop_time = System.currentTimeMillis();
					}
				} else if ((getKeyStates() & 0x10) != 0) {
					// Keys 4 to 9 each start one action: triggerKeyAction blocks them while any
					// care need is open, and playNumberAction blocks them while greeting, dizzy or
					// tilt plays; the reward is granted at most once per avatar per day.
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey4 = true;
						// Stops any other key action so only this one plays.
						cancelOtherAnimation(4);
					}
				} else if ((getKeyStates() & 0x20) != 0) {
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey5 = true;
						cancelOtherAnimation(5);
					}
				} else if ((getKeyStates() & 0x40) != 0) {
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey6 = true;
						cancelOtherAnimation(6);
					}
				} else if ((getKeyStates() & 0x80) != 0) {
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey7 = true;
						cancelOtherAnimation(7);
					}
				} else if ((getKeyStates() & 0x100) != 0) {
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey8 = true;
						cancelOtherAnimation(8);
					}
				} else if ((getKeyStates() & 0x200) != 0) {
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey9 = true;
						cancelOtherAnimation(9);					
					}
				} else if((getKeyStates() & 0x400)!=0){
					// The star, pound and 0 branches do not call clearKeyAll; star stays armed
					// until pound or until gotoGameScreen clears it.
					star = true;
				}else if((getKeyStates() & 0x800)!=0){
					if(star){
						disVersion=true;
						star = false;
					}
				}
				else if((getKeyStates() & 1)!=0){
					disVersion=false;
				}
				break;
			}
			// Option menu: up and down wrap, the middle key opens the chosen item, back returns to
			// the room.
			case 1: { // option menu screen
				// Right-to-left languages use the mirrored list layout.
				if (Language.isRightToLeft) {
					drawMenuListScreen1_2(g, Language.COMMAND_OPTION,
							Language.OPTION_MENU);
				} else {
					drawMenuListScreen1(g, Language.COMMAND_OPTION,
							Language.OPTION_MENU);
				}
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_SELECT,
						Language.COMMAND_BACK);
				if ((getKeyStates() & 0x1000) != 0) {
					// Wraps, for example six entries with activeItem 0 go up to 5.
					clearKeyAll();
					left_move = 0;
					activeItem = (activeItem - 1 + Language.OPTION_MENU.length)
							% Language.OPTION_MENU.length;
				} else if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					left_move = 0;
					activeItem = (activeItem + 1) % Language.OPTION_MENU.length;
				} else if ((getKeyStates() & 0x400000) != 0) {
					clearKeyAll();
				} else if ((getKeyStates() & 1) != 0) {
					clearKeyAll();
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					left_move = 0;
					rsk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_SELECT,
							Language.COMMAND_BACK);
					// gotoGameScreen sets light_type to 1; the next lines set 0 again if any alert
					// is still open.
					gotoGameScreen((byte) 0);
					if (message_alert.hasNewMessage || call_alert.hasMissCall
							|| appointment_alert.hasAppointment)
						light_type = 0; // message,misscall
					else
						light_type = 1; // dance

				} else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_SELECT,
							Language.COMMAND_BACK);
					// Saved so the sub-screen can bring the menu back to this row.
					old_activeItem = activeItem;
					switch (activeItem) {
					case 0: { // SaDadaDance
							launchShortCut("com.evdavel.avatar.midlet.DanceModeMidlet","send");
						break;
					}
					case 1: { // Select Genie
						gotoGameScreen((byte) 4);
						// Assigned after gotoGameScreen has reset it, so the carousel starts on
						// the current avatar.
						activeItem = avatar.id;
						break;
					}
					case 2: {
						left_move = 0;
						// Rereads the dance store and recomputes coins before the outfit shop, in
						// the same way as showNotify.
						if (rms_dance != null) {
							Share_Dance_Date.destroyInstance();
						}
						rms_dance = Share_Dance_Date.getInstance();;	
					
						for(int i=0;i<3;i++){
							// Coins = dance coins + 20 - prices of owned outfits (status 10 or 11)
							// - feed money + reward money, never below 0; for example 15 + 20 - 10
							// - 3 + 6 = 28.
							RMS_Data.money[i]=Share_Dance_Date.money[i]+20;
							for (int j = 0; j < RMS_Data.outfitStatus[i].length; j++) {
								if (RMS_Data.outfitStatus[i][j] == 11 || RMS_Data.outfitStatus[i][j] == 10) {
									RMS_Data.money[i] -= Outfit.outfitPrice[i][j];
								}
							}
							RMS_Data.money[i]-=RMS_Data.feed_money[i];
							RMS_Data.money[i]+=RMS_Data.add_money[i];	
							
							if(RMS_Data.money[i]<0)
								RMS_Data.money[i]=0;
						}
						rms.save();
						gotoGameScreen((byte) 5);
						// Cursor starts on the outfit column the avatar wears.
						activeItem = avatar.outfitId % 10;
						break;
					}
					case 3: {// Genie shortcuts
						left_move = 0;
						gotoGameScreen((byte) 9);
						break;
					}
					case 4: {// account
						// Same recomputation as above before the account screen shows the balance.
						if (rms_dance != null) {
							Share_Dance_Date.destroyInstance();
						}
						rms_dance = Share_Dance_Date.getInstance();	
						for(int i=0;i<3;i++){
							RMS_Data.money[i]=Share_Dance_Date.money[i]+20;
							for(int j=0;j<RMS_Data.outfitStatus[i].length;j++){
								if (RMS_Data.outfitStatus[i][j] == 11
										|| RMS_Data.outfitStatus[i][j] == 10) {
									RMS_Data.money[i] -= Outfit.outfitPrice[i][j];
								}
							}
							RMS_Data.money[i] -= RMS_Data.feed_money[i];
							RMS_Data.money[i] += RMS_Data.add_money[i];
							if(RMS_Data.money[i]<0)
								RMS_Data.money[i]=0;
						}
						rms.save();
						gotoGameScreen((byte) 17);
						break;
					}
					case 5:// help
						gotoGameScreen((byte) 2);
						break;
					default:
						break;
					}
				}
				break;
			}
			case 2: { // help screen (tutorial)
				Image[] images = null;
				// Help page 2 shows the three reminder icons and page 6 the first small shortcut
				// icon inside its text.
				if (activeItem == 2)
					images = new Image[] { img_misscall, img_message,
							img_appointment };
				else if (activeItem == 6)
					images = new Image[] { img_shortcut_icons_small[0] };
				drawTutorial(g, "Help_1", Language.HELP_SCREEN_TEXT[activeItem],
						images);
				// No Previous on the first page, Done in place of Next on the last page, and an
				// empty back label there.
				String _lsk = activeItem != 0 ? Language.COMMAND_PREVIOUS : null;
				String _msk = activeItem == Language.HELP_SCREEN_TEXT.length - 1 ? Language.COMMAND_DONE
						: Language.COMMAND_NEXT;
				String _rsk = activeItem < Language.HELP_SCREEN_TEXT.length - 1 ? Language.COMMAND_BACK
						: "";
				drawSoftKey(g, 0xffffff, _lsk, _msk, _rsk);

				if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, _lsk, _msk, _rsk);
					// Next resets the paging so the new page starts at its top; Done on the last
					// page returns to the menu row saved earlier.
					if (activeItem < Language.HELP_SCREEN_TEXT.length - 1) {
						activeItem++;
						page = 0;
						calc_once = true;
						pageCount = 0;
					} else {
						gotoGameScreen((byte) 1);
						activeItem = old_activeItem;
					}
				} else if ((getKeyStates() & 0x400000) != 0) {
					clearKeyAll();
					lsk_press = true;
					drawSoftkeyEffect(g, _lsk, _msk, _rsk);
					if (activeItem > 0) {
						activeItem--;
						page = 0;
						calc_once = true;
						pageCount = 0;
					}
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					rsk_press = true;
					drawSoftkeyEffect(g, _lsk, _msk, _rsk);
					if (activeItem < Language.HELP_SCREEN_TEXT.length - 1) {
						gotoGameScreen((byte) 1);
						activeItem = old_activeItem;
					}
				} else if ((getKeyStates() & 0x1000) != 0) { // this is up
					clearKeyAll();
					// page stays in 0..siu.pages - 1, and pageCount moves only when there are
					// several pages.
					if (page > 0)
						page--;
					if (siu.pages > 1 && pageOffH * pageCount > 0)
						pageCount--;
				} else if ((getKeyStates() & 0x2000) != 0) { // this is
																	// down
					clearKeyAll();
					if (page < siu.pages - 1)
						page++;
					if (siu.pages > 1
							&& pageOffH * pageCount < StringImageUtil.bottom)
						pageCount++;
				}
				break;
			}
			case 4: {// select genie
				// Carousel of the three genies; left and right wrap over CHANGE_AVATAR_MENU.
				drawChangeGenie(g, Language.OPTION_MENU[1]);
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_SELECT, Language.COMMAND_BACK);
				if ((getKeyStates() & 0x4000) != 0) {
					clearKeyAll();
					activeItem = (activeItem - 1 + Language.CHANGE_AVATAR_MENU.length)
							% Language.CHANGE_AVATAR_MENU.length;

				} else if ((getKeyStates() & 0x8000) != 0) {
					clearKeyAll();
					activeItem = (activeItem + 1)
							% Language.CHANGE_AVATAR_MENU.length;

				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					rsk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_SELECT,Language.COMMAND_BACK);
					gotoGameScreen((byte) 1);
					activeItem = old_activeItem;
				} else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_SELECT,Language.COMMAND_BACK);
					// Only a real change saves both stores and reloads the sprites, whose paths
					// depend on the avatar id; firstIdle makes the widget greet with the new
					// avatar's text.
					if (activeItem != avatar.id) {
						firstIdle = true;
						int old = avatar.id;
						avatar.changeAvatar(activeItem);
						rms.save();
						Share_StandBy_Data.avatarId = activeItem;
						rms_standby.save();
						loadAnimation();
					}
					gotoGameScreen((byte) 1);
					activeItem = old_activeItem;
				}
				break;
			}
			case 5: { // select outfit
				String[] display = null;
				String title = "";
				
				// middle_type from the outfit's status: 0 and affordable gives buy (0), 0 and too
				// dear gives not-enough (2), 10 gives select (1), anything else -1; for example
				// price 30 with 20 coins gives 2.
				int middle_type = -1;// 0--buy,1--select,2--not enough money,-1:do nothing
				if (RMS_Data.outfitStatus[avatar.id][activeItem] == 0) {
					if (RMS_Data.money[avatar.id] >= Outfit.outfitPrice[avatar.id][activeItem]) {// buy
						middle_type = 0;
					} else {// no enough money
						middle_type = 2;
					}
					display_price = true;
				} else if (RMS_Data.outfitStatus[avatar.id][activeItem] == 10) {// select
					middle_type = 1;
				}
				String mid="";
				if (middle_type == 0 || middle_type == 2) {
					mid = Language.COMMAND_BUY;
				}else if (middle_type == 1) {
					mid = Language.COMMAND_SELECT;
				}
				drawChangeGenieOutfit2(g, Language.OPTION_MENU[2]);
				// With a pop-up open its frame replaces the normal soft keys.
				if (!popup) {
					drawSoftKey(g, 0xffffff, null, mid,
							Language.COMMAND_BACK);
				} else {
					if (middle_type == 0) {// buy pop up
						drawPopFrame(g, Language.POP_UP_ENOUGH, null,
								Language.COMMAND_YES, Language.COMMAND_NO);
					} else if (middle_type == 2) {// not enough money pop up
						drawPopFrame(g, Language.POP_UP_NOT_ENOUGH,
								null, Language.COMMAND_OK, null);
					}
				}
				// While a pop-up is open, frames without a needed key return early and leave the
				// keys latched; the buy pop-up takes the middle or right key, the not-enough
				// pop-up only the middle key.
				if(popup){
					if(middle_type==0){//buy pop_up
						if(!((getKeyStates() & 0x10000) != 0 || (getKeyStates() & 0x800000) != 0)){
							return;
						}
					}else if(!((getKeyStates() & 0x10000) != 0 )){
						return;
					}
				}
				if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					left_move = 0;
					// Wraps over the three outfits, for example 0 up gives 2.
					activeItem = (activeItem - 1 + 3) % 3;
				} else if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					left_move = 0;
					activeItem = (activeItem + 1) % 3;
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					left_move = 0;
					rsk_press = true;
					if(!popup){
						drawSoftkeyEffect(g, null, mid, Language.COMMAND_BACK);
					}else{
						if(middle_type==0){
							drawSoftkeyEffect(g, null, Language.COMMAND_YES, Language.COMMAND_NO);
						}else if(middle_type==2){
							drawSoftkeyEffect(g, null, Language.COMMAND_OK, null);
						}
					}
					// Back with a pop-up only closes it and stays on the outfit screen; without
					// one it returns to the menu.
					if (popup) {
						gameScreen = 5;
						popup = false;
					} else {
						gotoGameScreen((byte) 1);
						activeItem = old_activeItem;
					}

				} else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;

					if(!popup){
						drawSoftkeyEffect(g, null, mid, Language.COMMAND_BACK);
					}else{
						if(middle_type==0){
							drawSoftkeyEffect(g, null, Language.COMMAND_YES, Language.COMMAND_NO);
						}else if(middle_type==2){
							drawSoftkeyEffect(g, null, Language.COMMAND_OK, null);
						}
					}
					// An outfit in neither status 0 nor 10 has no middle action.
					if (middle_type == -1)
						return;
					// The first middle press on an unbought outfit opens the pop-up; the next one
					// confirms.
					if ((middle_type == 0 || middle_type == 2) && !popup) {
						popup = true;
						return;
					} else {
						// Confirm: not-enough only closes; buy calls changeOutfit, and on true
						// reloads the sprites for the new outfit and returns to the menu,
						// otherwise it updates the stand-by spending.
						if (popup) {
							popup = false;
							if(middle_type==2){//no enough money no pop
								return;
							}
							boolean change = avatar.changeOutfit(middle_type,activeItem);
							if(change){
								releaseAnimation();
								initAnimation();
								gotoGameScreen((byte) 1);
								activeItem = old_activeItem;
							}else{
								shareCostMoney(avatar.id);
							}
							
						}
						// An owned outfit is worn at once, with no pop-up.
						if (middle_type == 1) {
							boolean change = avatar.changeOutfit(middle_type,activeItem);
							if(change){
								releaseAnimation();
								initAnimation();
								gotoGameScreen((byte) 1);
								activeItem = old_activeItem;
							}
						}
					}
				}
				// Price display lasts for this frame only.
				display_price = false;
				break;
			}
			case 9: {
				if (Language.isRightToLeft) {
					drawMenuListScreen1_2(g, Language.OPTION_MENU[3],
							Language.SELECT_SHORTCUTS_NAME);
				} else {
					drawMenuListScreen1(g, Language.OPTION_MENU[3],
							Language.SELECT_SHORTCUTS_NAME);
				}
				String mid_str = "";
				// The middle label shows the toggle the middle key would make for this row.
				mid_str = (shortcut_status[activeItem] == 0 ? Language.COMMAND_MARK
						: Language.COMMAND_UNMARK);
				drawSoftKey(g, 0xffffff, Language.COMMAND_SAVE, mid_str, Language.COMMAND_BACK);

				if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					left_move = 0;
					activeItem = (activeItem - 1 + Language.SELECT_SHORTCUTS_NAME.length)
							% Language.SELECT_SHORTCUTS_NAME.length;

				} else if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					left_move = 0;
					activeItem = (activeItem + 1)
							% Language.SELECT_SHORTCUTS_NAME.length;
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					left_move = 0;
					rsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_SAVE, mid_str,
							Language.COMMAND_BACK);
					// Back drops the edits by copying the saved marks again and recounting.
					dis_shortcut_num = 0;
					// copy
					for (int i = 0; i < shortcut_status.length; i++) {
						shortcut_status[i] = RMS_Data.marked_shortcut[i];
						if (shortcut_status[i] == 1)
							dis_shortcut_num++;
					}
					gotoGameScreen((byte) 1);
					activeItem = old_activeItem;
				} else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_SAVE, mid_str,
							Language.COMMAND_BACK);
					// Toggles the mark on the working copy only and keeps the count in step.
					if (shortcut_status[activeItem] == 1) {
						shortcut_status[activeItem] = 0;
						dis_shortcut_num--;
					} else {
						shortcut_status[activeItem] = 1;
						dis_shortcut_num++;
					}
				} else if ((getKeyStates() & 0x400000) != 0) {
					clearKeyAll();
					lsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_SAVE, mid_str,
							Language.COMMAND_BACK);
					// do save
					if (dis_shortcut_num != 0) {
						// Save rebuilds the visible list the same way the constructor does, then
						// writes the marks to the store.
						DISPLAY_SHORT_CUTS = new String[dis_shortcut_num];
						DISPLAY_SHORT_CUT_ID = new int[dis_shortcut_num];
						int count = 0;
						for (int i = 0; i < shortcut_status.length; i++) {
							if (shortcut_status[i] == 1) {
								DISPLAY_SHORT_CUTS[count] = Language.SELECT_SHORTCUTS_NAME[i];
								DISPLAY_SHORT_CUT_ID[count] = i;
								count++;
							}
						}
					} else {
						DISPLAY_SHORT_CUTS = null;
						DISPLAY_SHORT_CUT_ID = null;
					}

					for (int i = 0; i < shortcut_status.length; i++) {
						RMS_Data.marked_shortcut[i] = shortcut_status[i];
					}
					rms.save();
					// Plays the customize-shortcut animation once when the room is shown.
					avatar.shortcutChange = true;
					gotoGameScreen((byte) 1);
					activeItem = old_activeItem;
				}
				break;
			}
			case 10: { // first launch screen
				String str = "First Launch!";
					g.setColor(0x00ffff00);
					g.drawString(str,
							(MainCanvas.SCREEN_WIDTH - font_middle
									.stringWidth(str)) / 2,
							150, 0);
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_OK, null);
				if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_OK, null);
					// The first-launch notice leads to genie selection.
					gotoGameScreen((byte) 11);
				}
				break;
			}
			case 11: {// select genie screen after first launch
				drawSelectGenie(g);
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_SELECT, null);
				if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					activeItem = (activeItem - 1 + Language.CHANGE_AVATAR_MENU.length)
							% Language.CHANGE_AVATAR_MENU.length;
				} else if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					activeItem = (activeItem + 1)
							% Language.CHANGE_AVATAR_MENU.length;
				} else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_SELECT, null);
					// Selection after the first launch saves and reloads in the same way as the
					// carousel, then goes to stand-by with a greeting.
					if (activeItem != avatar.id) {
						avatar.changeAvatar(activeItem);
						rms.save();
						Share_StandBy_Data.avatarId = activeItem;
						rms_standby.save();
						loadAnimation();
					}
					MainCanvas.midlet.enterStandbyMode();
					avatar.isGreeting = true;
				}
				break;
			}
			case 13: { // about screen
				String str_about = "About Screen!";
				g.setColor(0x0000ffff);
				g.drawString(str_about,
						(MainCanvas.SCREEN_WIDTH - font_small
								.stringWidth(str_about)) / 2, 150,
						0);

				drawSoftKey(g, 0xffffff, null, null, "Back");
				if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					gotoGameScreen((byte) 1);
				}
				break;
			}
			case 14:{//tutorial screen
				Image[] images=null;
				drawTutorial(g, Language.TITLE_TUTORIAL, Language.TUTORIAL_SCREEN_TEXT[0],images);	
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_NEXT, null);
				if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press=true;
					drawSoftkeyEffect(g, null, Language.COMMAND_NEXT, null);
					// Next leads to the second tutorial page.
					gotoGameScreen((byte)15);
				}else if ((getKeyStates() & 0x1000) != 0) { // this is up
					clearKeyAll();
					if (page > 0)
						page--;
					if (siu.pages > 1 && pageOffH * pageCount > 0)
						pageCount--;
				} else if ((getKeyStates() & 0x2000) != 0) { // this is
																	// down
					clearKeyAll();
					if (page < siu.pages - 1)
						page++;
					if (siu.pages > 1
							&& pageOffH * pageCount < StringImageUtil.bottom)
						pageCount++;
				}
				break;
			}
			case 15:{//tutorial screen 2
				Image[] images=null;
				drawTutorial(g, Language.TITLE_TUTORIAL, Language.TUTORIAL_SCREEN_TEXT[1],images);
				drawSoftKey(g, 0xffffff, null, Language.COMMAND_NEXT, Language.COMMAND_SKIP);
				if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					rsk_press = true;
					drawSoftkeyEffect(g, null, Language.COMMAND_NEXT, Language.COMMAND_SKIP);
					// Skip goes straight to stand-by with a greeting; Next leads to genie
					// selection.
					MainCanvas.midlet.enterStandbyMode();
					avatar.isGreeting = true;
				}else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press=true;
					drawSoftkeyEffect(g, null, Language.COMMAND_NEXT, Language.COMMAND_SKIP);
					gotoGameScreen((byte)11);
				}else if ((getKeyStates() & 0x1000) != 0) { // this is up
					clearKeyAll();
					if (page > 0)
						page--;
					if (siu.pages > 1 && pageOffH * pageCount > 0)
						pageCount--;
				} else if ((getKeyStates() & 0x2000) != 0) { // this is
																	// down
					clearKeyAll();
					if (page < siu.pages - 1)
						page++;
					if (siu.pages > 1
							&& pageOffH * pageCount < StringImageUtil.bottom)
						pageCount++;
				}
				break;
			}
			case 16:{//language select
				drawLanguageList(g);
				drawSoftKey(g, 0, null, "Select", null);
				if ((getKeyStates() & 0x4000) != 0) {
					clearKeyAll();
					// Left and right move along the row's language codes, wrapping.
					lang_lr = (lang_lr- 1 + Language.LANGUAGE[activeItem].length)
					% Language.LANGUAGE[activeItem].length;
				} else if ((getKeyStates() & 0x8000) != 0){
					clearKeyAll();
					lang_lr = (lang_lr+ 1 ) % Language.LANGUAGE[activeItem].length;
				}else if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					// When the column is 9 the rows cycle over all rows but the last; for example
					// with five rows only rows 0..3 are reached.
					if(lang_lr==9){
						activeItem = (activeItem - 1 + Language.LANGUAGE.length-1)% (Language.LANGUAGE.length-1);
					}else{
						activeItem = (activeItem - 1 + Language.LANGUAGE.length)
								% Language.LANGUAGE.length;
					}
				} else if ((getKeyStates() & 0x2000) != 0) {
					clearKeyAll();
					if(lang_lr==9){
						activeItem = (activeItem + 1)% (Language.LANGUAGE.length-1);
					}else{
						activeItem = (activeItem + 1) % Language.LANGUAGE.length;
					}
				}else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					// Restarts scrolling text so it lays out again in the new language.
					ScrollTextUtil.firstDraw=true;
					language.checkAndLoadLocale(Language.LANGUAGE[activeItem][lang_lr]);
					// Stores the choice as row * 10 + column.
					langId = activeItem*10+lang_lr;
					gotoGameScreen((byte)1);
				}
				break;
			}
			case 17:{//account
				drawAccount(g, Language.OPTION_MENU[4]);
				if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					rsk_press = true;
					drawSoftkeyEffect(g, null,null,  Language.COMMAND_BACK);
					gotoGameScreen((byte) 1);
					activeItem = old_activeItem;
				}
				break;
			}
			case 18:{
				// Test screen: left and right pick a tip, up and down pick a pop-up text, back
				// returns to the menu.
				drawTipsAndPops(g);
				if ((getKeyStates() & 0x4000) != 0) {
					clearKeyAll();
					ScrollTextUtil.firstDraw=true;
					tips_id = (tips_id- 1+Language.TIPS_TEST.length )%Language.TIPS_TEST.length;
				} else if ((getKeyStates() & 0x8000) != 0) {
					clearKeyAll();
					ScrollTextUtil.firstDraw=true;
					tips_id = (tips_id+1)%Language.TIPS_TEST.length;
				} else if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					pops_id = (pops_id- 1+Language.POPS_TEST.length )%Language.POPS_TEST.length;
				} else if ((getKeyStates() & 0x2000) != 0){
					clearKeyAll();
					pops_id = (pops_id+ 1)%Language.POPS_TEST.length;
				}else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					gotoGameScreen((byte)1);
					ScrollTextUtil.firstDraw=true;
				}
			}
			}// end of switch
		}// end of focus
		else {
			switch (gameScreen) {
			case 0:
				// Without focus case 0 falls through to default, so every screen draws the same
				// room view.
				if (!avatar.isBoring && !avatar.isHungry && !avatar.isTired) {
				}
			default:
				drawSpecialDayBg(g);
				drawAvatarBg(g);
				drawReminder1(g);
				g.drawImage(img_active, 2, MainCanvas.SCREEN_HEIGHT - 2,
						Graphics.LEFT | Graphics.BOTTOM);
				if(disVersion){
					g.setColor(0xffff00);
					// The version text shows after star then pound, until key 0.
					g.drawString("2.6.0", MainCanvas.SCREEN_WIDTH, 180, Graphics.RIGHT|Graphics.TOP);
				}
				break;
			}
		}
		long current = System.currentTimeMillis();
		g.setColor(0x00ffff00);
		// Without focus the greeting follows a keylock change from 1 to 0, and the old value is
		// set to 0 so it fires once.
		if (!isFocus) {
			if (keylock_sensor.key_lock_value == 0
					&& keylock_sensor.key_lock_value_old == 1) {
				avatar.isGreeting = true;
				cancelOtherAnimation(-1);
				keylock_sensor.key_lock_value_old = 0;

			}
		} else {
			// With focus the unlock flag from MainCanvas greets only on the room screen and is
			// dropped on any other screen.
			if (gameScreen == 0) {
				if (b_key_unlock) {
					avatar.isGreeting = true;
					cancelOtherAnimation(-1);
					b_key_unlock = false;
					
				}
			} else
				b_key_unlock = false;
		}
		g.setColor(0x00ff0000);

	}
    public static final String SPACE = " ";
    String string_lsk = " ",
            string_msk = " ",
            string_rsk = " ";
    /**
     * Commands built with blank labels; addCommond swaps in labelled ones, and commandAction maps
     * each back to a key code.
     */
    Command lsk = new Command(string_lsk, Command.ITEM, 1),
            msk = new Command(string_msk, Command.OK, 1),
            rsk = new Command(string_rsk, Command.CANCEL, 1);
    public static final boolean USE_COMMOND = false;

    public void drawSoftKey(Graphics g, int color, String left, String midle, String right) {
        // Overlap is judged first so each label knows whether to scroll inside its slot or draw
        // plainly.
        judgeSoftkeyOverlap(left, midle, right);

        g.setColor(0);
        if (left != null) {
            g.setFont(font_small_bold);
            if (lsk_scroll) {
                drawOverlapSoftkey(g, left, 0);
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(left, 0, lsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (midle != null) {
            g.setFont(msk_press ? font_middle_bold : font_middle);
            if (msk_scroll) {
                drawOverlapSoftkey(g, midle, 1);
            } else {
                g.drawString(midle, (SCREEN_WIDTH - font_middle.stringWidth(midle)) >> 1, msk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (right != null) {
            g.setFont(font_small_bold);
            // a pressed key is drawn 2px lower
            if (rsk_scroll) {
                drawOverlapSoftkey(g, right, 2);
            } else {
                g.drawString(right, SCREEN_WIDTH - 2, rsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }
    //if overlap use Scroll text
    boolean lsk_scroll = false;
    boolean msk_scroll = false;
    boolean rsk_scroll = false;
    int lsk_move = 0,
            msk_move = 0,
            rsk_move = 0;

    /**
     * Decides which labels have to scroll: a label scrolls when it plus half the middle label
     * cross the screen centre and it is wider than its slot (65 px for a side, 100 px for the
     * middle). For example on a 240-px screen, a 50-px left label with a 160-px middle gives 50 +
     * 80 = 130 > 120, so only the middle label scrolls.
     */
    public void judgeSoftkeyOverlap(String left, String midle, String right) {
        lsk_scroll = false;
        msk_scroll = false;
        rsk_scroll = false;
        int lw = 0,
                mw = 0,
                rw = 0;
        if (left != null && midle != null) {
            lw = font_small_bold.stringWidth(left);
            mw = font_middle.stringWidth(midle) / 2;

            if (lw + mw > SCREEN_WIDTH / 2) {
                if (lw > 65) {
                    lsk_scroll = true;
                }
                if (mw * 2 > 100) {
                    msk_scroll = true;
                }
            }
        }
        if (right != null && midle != null) {
            rw = font_small_bold.stringWidth(right);
            mw = font_middle.stringWidth(midle) / 2;
            if (rw + mw > SCREEN_WIDTH / 2) {
                if (rw > 65) {
                    rsk_scroll = true;
                }
                if (mw * 2 > 100) {
                    msk_scroll = true;
                }
            }
        }
    }

    /**
     * Draws one label clipped to its slot (type 0 left, 1 middle, 2 right) and moves it 1 px per
     * frame after a 2 s pause, until the width still shown drops to 48 px (75 for the middle);
     * then it restarts and waits again. For example a 90-px left label moves until lsk_move
     * reaches 42.
     */
    public void drawOverlapSoftkey(Graphics g, String string, int type) {
        if (type == 0) {
            g.setClip(0, 0, 65, SCREEN_HEIGHT);
            int sw = font_small_bold.stringWidth(string);
            if (sw - lsk_move <= 48) {
                lsk_move = 0;
                lsk_over_time = System.currentTimeMillis();
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(string, -lsk_move, lsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);

                if (System.currentTimeMillis() - lsk_over_time > 2000) {
                    lsk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (type == 1) {
            int cx = (SCREEN_WIDTH - 100) >> 1;
            g.setClip(cx, 0, 100, SCREEN_HEIGHT);
            int sw = font_middle.stringWidth(string);
            if (sw - msk_move <= 75) {
                msk_move = 0;
                msk_over_time = System.currentTimeMillis();
            } else {
                g.setFont(msk_press ? font_middle_bold : font_middle);
                // The scrolling middle label is not lowered when pressed.
                g.drawString(string, cx - msk_move, SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                if (System.currentTimeMillis() - msk_over_time > 2000) {
                    msk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (type == 2) {
            int cx = SCREEN_WIDTH - 65;
            g.setClip(cx, 0, 65, SCREEN_HEIGHT);
            int sw = font_small_bold.stringWidth(string);
            if (sw - rsk_move <= 48) {
                rsk_move = 0;
                rsk_over_time = System.currentTimeMillis();
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(string, cx - rsk_move, rsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                if (System.currentTimeMillis() - rsk_over_time > 2000) {
                    rsk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    /**
     * Repaints the bottom 30-px strip and the soft keys with the pressed label lowered, clears the
     * press flags, then sleeps 400 ms on the calling thread, which holds up the rest of the frame.
     */
    public void drawSoftkeyEffect(Graphics g, String lsk, String msk, String rsk) {
        if (lsk_press || msk_press || rsk_press) {
            g.setClip(0, SCREEN_HEIGHT - 30, SCREEN_WIDTH, 30);
            g.drawImage(img_background, 0, 0, Graphics.LEFT | Graphics.TOP);
            drawSpecialDayBg(g);
            if (popup) {
                drawPopBg(g);
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            drawSoftKey(g, 0xffffff, lsk, msk, rsk);
            lsk_press = false;
            msk_press = false;
            rsk_press = false;
            try {
                Thread.sleep(400);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Swaps in three commands with the given labels, a single space for null, so the command bar
     * matches the drawn keys.
     */
    public void addCommond(String lsk, String msk, String rsk) {
        removeCommand(this.lsk);
        removeCommand(this.msk);
        removeCommand(this.rsk);
        if (lsk == null) {
            this.lsk = new Command(" ", Command.ITEM, 1);
        } else {
            this.lsk = new Command(lsk, Command.ITEM, 1);
        }
        if (msk == null) {
            this.msk = new Command(" ", Command.OK, 1);
        } else {
            this.msk = new Command(msk, Command.OK, 1);
        }
        if (rsk == null) {
            this.rsk = new Command(" ", Command.CANCEL, 1);
        } else {
            this.rsk = new Command(rsk, Command.CANCEL, 1);
        }

        addCommand(this.lsk);
        addCommand(this.msk);
        addCommand(this.rsk);
    }

    /**
     * Centered text menu: a title row plus one row per entry, with gap h (3 on screen 9). For
     * example fontH 16, five entries and h 15 give (15 + 16) * 6 - 15 = 171 px, centred
     * vertically.
     */
    public void drawSimpleMenu(Graphics g, String title, String[] menus, boolean lr_arrow) {
        int h = 15;
        if (gameScreen == 9) {
            h = 3;
        }
        int startX = 0;
        int startY = 0;
        String str = null;
        int totalH = 0;
        if (menus != null) {
            totalH = (h + fontH) * (menus.length + 1) - h;
            startY = (SCREEN_HEIGHT - totalH) >> 1;
        }
        if (menus != null) {
            if (title != null) {
                startX = (SCREEN_WIDTH - font_small.stringWidth(title)) >> 1;
                g.setColor(0x00ff00);
                g.drawString(title, startX, startY, Graphics.LEFT | Graphics.TOP);
            }
            if (lr_arrow) {
                drawLineArrow(g, 7, 0xffff00, 3, 20, startY + fontH / 2);
                drawLineArrow(g, 7, 0xffff00, 4, SCREEN_WIDTH - 20, startY + fontH / 2);
            }
        }

        if (menus != null) {
            for (int i = 0; i < menus.length; i++) {
                boolean mark = false;
                if (gameScreen == 9) {
                    startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                    if (shortcut_status[i] == 1) {
                        mark = true;
                    }
                }
                if (gameScreen == 4) {
                    startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                    if (avatar.id == i) {
                        mark = true;
                    }
                }
                // Each entry is centred on its own width on every screen, whatever the branches
                // above set.
                startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                if (i == activeItem) {
                    g.setColor(0xff0000);
                    g.drawString(menus[i], startX, startY + (i + 1) * (h + fontH), Graphics.LEFT | Graphics.TOP);

                } else {
                    g.setColor(0xffffff);
                    g.drawString(menus[i], startX, startY + (i + 1) * (h + fontH), Graphics.LEFT | Graphics.TOP);

                }
                if (gameScreen == 5) {
                    g.setColor(0xffff00);
                    g.drawString("$" + RMS_Data.money[avatar.id], 100, SCREEN_HEIGHT - 55, Graphics.LEFT | Graphics.TOP);
                }
                // On screens 9, 5 and 4 a white box follows each row, filled red when the row is
                // marked or is the current avatar.
                if (gameScreen == 9 || gameScreen == 5 || gameScreen == 4) {
                    g.setColor(0xffffff);
                    g.fillRect(SCREEN_WIDTH - 30,
                            startY + (i + 1) * (h + fontH) + (fontH - 12) / 2,
                            12,
                            12);
                    if (mark) {
                        g.setColor(0xff0000);
                        g.fillRect(SCREEN_WIDTH - 30 + 2,
                                startY + (i + 1) * (h + fontH) + (fontH - 12) / 2 + 2,
                                8,
                                8);
                    }
                }

            }
        } else {
            if (gameScreen == 0) {
                str = "No Shortcuts!!";
                g.setColor(0xff0000);
                g.drawString(str, (SCREEN_WIDTH - font_small.stringWidth(str)) / 2, 150, 0);
            }
        }
    }

    /**
     * Draws the language codes as a grid, one row per LANGUAGE entry with 24-px columns; the
     * chosen cell is red.
     */
    public void drawLanguageList(Graphics g) {
        int off = 6;
        g.setFont(font_small);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        int x = 5;
        int y = 50;
        for (int i = 0; i < Language.LANGUAGE.length; i++) {
            for (int j = 0; j < Language.LANGUAGE[i].length; j++) {
                if (i == activeItem && j == lang_lr) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0xffffff);
                }
                g.drawString(Language.LANGUAGE[i][j], x, y, 0);

                x += 24;
            }
            x = 5;
            y += font_small.getHeight() + off;
        }

    }

    /**
     * Test view of one pop-up text and one tip in the widget dialog; img_dialog has to be loaded
     * by initWidgetRes first.
     */
    public void drawTipsAndPops(Graphics g) {
        drawPopFrame(g, Language.POPS_TEST[pops_id], null, null, "Back");
        g.setFont(font_small);
        // The high byte of 0x10000000 is dropped by setColor, so this is pure red and the later
        // call is black.
        g.setColor(268435456 + 16711680);
        g.drawString("tips_id=" + (tips_id + 1) + "\tpos_id=" + (pops_id + 1), 5, 220, Graphics.LEFT | Graphics.TOP);

        g.setColor(268435456 + 0);
        g.drawString(Language.TIPS_TEST[tips_id], 0, 250, Graphics.LEFT | Graphics.TOP);
        g.drawString(Language.WIDGET_CHIRSTMAS_DAY_TEXT, 0, 270, Graphics.LEFT | Graphics.TOP);

        int diaW = img_dialog.getWidth(),
                diaH = img_dialog.getHeight();

        int diaX = 180,
                diaY = 30;
        g.drawImage(img_dialog, diaX, diaY, Graphics.RIGHT | Graphics.TOP);

        int dx = 8,
                dy = 24,
                dw = 95,
                dh = 40;
        // Text left edge = dialog left edge + 8: the dialog is anchored by its right side at diaX,
        // so for a 110-px dialog cx is 180 - 110 + 8 = 78.
        int cx = 210 - (diaW - dx) - (210 - diaX),
                cy = diaY + dy;
        try {
            ScrollTextUtil.drawString(g, Language.TIPS_TEST[tips_id], font_small, 0, cx, cy, dw, true);
        } catch (Exception e) {
        }
    }
    //Alert
    public static boolean appointmentIcon = true;//to avoid reap add appointment icon
    //Alert END

    public static final int MAX_MENU_LIST_NUM = 5;

    public static final int MAX_SHORTCUT_DISPLAY_NUM = 5;

    
    /**
     * Same numbers as the cases of initNumberAnimation and releaseNumberAnimation; the callers
     * pass literals.
     */
    public static final int SPX_FEEDING = 1;
    public static final int SPX_CHEER = 2;
    public static final int SPX_EXERCISE = 3;
    public static final int SPX_FLASHING = 4;
    public static final int SPX_WAVEHAND = 5;
    public static final int SPX_TICKLE = 6;
    public static final int SPX_DRAWING = 7;
    public static final int SPX_READING = 8;
    public static final int SPX_DANCE = 9;
    public static final int SPX_SHORTCUT = 10;
    public static final int SPX_REMINDER = 11;
    public static final int SPX_HUNGRY = 12;
    public static final int SPX_BORING = 13;
    public static final int SPX_TIRED = 14;
    public static final int SPX_MUSIC = 15;
    public static final int SPX_SLEEP = 16;

    /**
     * Top, middle and bottom band heights add up to 320.
     */
    public static final int TOP_HEIGHT = 24;
    public static final int MIDDLE_HEIGHT = 266;
    public static final int BOTTOM_HEIGHT = 30;

    /**
     * Queues a reminder type as the newest: an existing entry moves to slot 2 and the ones after
     * it shift down, for example {-1,0,1} with 0 gives {-1,1,0}; a new type is appended after
     * shifting, for example {-1,-1,0} with 1 gives {-1,0,1}.
     */
    public static void pushNewEvent(int id) {
        // An appointment is not queued again until hasNewAppoint sets appointmentIcon back to
        // true.
        if (id == 2
                && !appointmentIcon) {
            return;
        }
        int i = 0;
        int count = 0;
        while (i < rem_id.length) {
            if (rem_id[i] == id) {
                count++;
                if (i == 0) {
                    rem_id[0] = rem_id[1];
                    rem_id[1] = rem_id[2];
                } else if (i == 1) {
                    rem_id[1] = rem_id[2];
                }
                rem_id[2] = id;
                break;
            }
            i++;
        }

        if (count == 0) {
            if (rem_id[2] != -1) {
                if (rem_id[1] != -1) {
                    rem_id[0] = rem_id[1];
                    rem_id[1] = rem_id[2];
                } else {
                    rem_id[1] = rem_id[2];
                }
            }
            rem_id[2] = id;
        }
        
        // A new entry arms the reminder animation and moves the highlight to the reminder row; for
        // appointments that happens once per raise.
        if (id == 2) {
            //set appointmentIcon false to avoid reap add appointment icon
            if (appointmentIcon) {
                avatar.hasNewReminder = true;
                light_type = 0;
                appointmentIcon = false;
            }
        } else {
            avatar.hasNewReminder = true;
            light_type = 0;
        }

    }

    /**
     * Returns false on every path; with reminders pending it only arms the reminder animation
     * again once an hour (3600 * 1000 ms) has passed.
     */
    public boolean isPlayReminder() {
        if (rem_num == 0) {
            return false;
        }
        if (System.currentTimeMillis() - reminderTime > 3600 * 1000) {
            reminderTime = System.currentTimeMillis();
            avatar.hasNewReminder = true;
            return false;
        }

        return false;
    }

    //reminder
    public void initReminderRes() {
        img_message = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_message.png");
        img_misscall = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_misscall.png");
        img_appointment = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_appointment.png");
        img_bubble = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/bubble.png");
        img_bubble01 = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/bubble_01.png");
    }

    /**
     * All slots draw at one point, (120, 100), so the newest slot ends up on top; an empty slot
     * still draws its bubble.
     */
    public void drawReminder1(Graphics g) {
        if (rem_num == 0) {
            return;
        }
        // An empty newest slot means nothing is queued, so the whole queue and all alert flags
        // clear and the highlight goes to the dance row.
        if (rem_id[2] == -1) {
            rem_id[0] = rem_id[1] = rem_id[2] = -1;
            call_alert.hasMissCall = message_alert.hasNewMessage = appointment_alert.hasAppointment = false;
            light_type = 1;//no light
            return;
        }

        int x = 120,
                y = 100;
        
        for (int i = 0; i < rem_id.length; i++) {
            if (light_type == 0 && isFocus) {
                g.drawImage(img_bubble, x, y, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(img_bubble01, x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
           
            // 0: missed call, 1: message, 2: appointment
            switch (rem_id[i]) {
                case 0:
                    drawImgAndNum(g, x, y, 0, call_alert.numMissedCall);
                    break;
                case 1:
                    drawImgAndNum(g, x, y, 1, message_alert.number);
                    break;
                case 2:
                    g.drawImage(img_appointment, x, y, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
    }

    /**
     * Centers icon plus count around _x: for a 20-px icon and a 12-px count, w is 32 and drawing
     * starts 16 px left of _x.
     */
    public void drawImgAndNum(Graphics g, int _x, int _y, int type, int num) {
        int reminder_w = img_message.getWidth();
        int w = reminder_w + font_small.stringWidth("" + num);
        int x = _x - w / 2,
                y = _y;
        if (type == 0) {
            g.drawImage(img_misscall, x, y, Graphics.LEFT | Graphics.VCENTER);
        } else if (type == 1) {
            g.drawImage(img_message, x, y, Graphics.LEFT | Graphics.VCENTER);
        }
        g.setColor(0xa7a7a7);
        g.setFont(font_small);
        g.drawString("" + num, x + reminder_w, y - font_small.getHeight() / 3, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Loads the menu images once and cuts the nail strip into three equal slices (big, small,
     * yellow); the source is then dropped, so a second call loads it again before cutting.
     */
    public void initMenuListRes() {
        if (img_menu_bg == null) {
            img_menu_bg = ImageUtil.getImage("/com/evdavel/avatar/res/menubg_02.png");
        }
        if (img_highlight_bar == null) {
            img_highlight_bar = ImageUtil.getImage("/com/evdavel/avatar/res/hightlight.png");
        }
        if (img_scroll_bar == null) {
            img_scroll_bar = ImageUtil.getImage("/com/evdavel/avatar/res/scroll_bar.png");
        }


        if (img_scroll_bar_small == null) {
            // The small thumb is a 2-px-high strip taken from row 10 of the scroll bar.
            img_scroll_bar_small = Image.createImage(img_scroll_bar, 0, 10, img_scroll_bar.getWidth(), 2, 0);
        }


        if (img_nail == null) {
            img_nail = ImageUtil.getImage("/com/evdavel/avatar/res/nail.png");
        }

        int w =
                img_nail.getWidth(),
                h =
                img_nail.getHeight();



        img_nail_big = Image.createImage(img_nail, 0, 0, w / 3, h, 0);
        img_nail_small = Image.createImage(img_nail, w / 3, 0, w / 3, h, 0);
        img_nail_yellow = Image.createImage(img_nail, w * 2 / 3, 0, w / 3, h, 0);
        img_nail = null;
    }

	/**
	 * Right-aligned menu with the genie sprite, a shadowed title and five visible rows; the loop
	 * always reads five entries from s_i, so menus needs at least five.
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
		// Height of five rows; for example fontH 16 gives 88 px, centred in the block below the
		// 28-px title band.
		int totalH = (fontH + offH) * 5 - offH;
		int sx = x + (gameScreen == 9 ? 15 : 7);
		int sy = y + topH + (blockH - totalH) / 2 - offH;
		if (menus.length > 5) {
			int _x = MainCanvas.SCREEN_WIDTH - _xx - 1 - FRAME_LEFT_OFF;
			int _y = y + topH;
			// Scroll bar steps by (blockH - scrollH) / length per item; for example 150, 30 and
			// eight entries give 15 px per step.
			g.drawImage(img_scroll_bar, _x, _y + ((blockH - scrollH) / menus.length)
					* activeItem, Graphics.TOP | Graphics.RIGHT);
		}
		// keep the five visible rows around the active item
		if (activeItem > e_i) {
			// Wrapping from the top to the last entry jumps the window to the end, for example
			// eight entries give rows 3..7; a one-step move shifts it by one.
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
				g.drawImage(img_highlight_bar, x + 2, sy - (barH - fontH) / 2
						- offH + 1, 0);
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
				// A marked row draws all three nail slices at one point; an unmarked row draws
				// only the small one.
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
			// Text wider than the bar minus its indent scrolls when highlighted and is cut short
			// otherwise.
			if (checkStringOverlap(font_small, menus[s_i + i], barW - (gameScreen == 9 ? 15 : 7))) {
				drawOverlapString(g, font_small, menus[s_i + i], sx, sy, barW - (gameScreen == 9 ? 15 : 7), s_i + i == activeItem);
			} else {
				g.drawString(menus[s_i + i], sx, sy, 0);
			}
			sy = sy + offH + fontH;
		}
	}

	/**
	 * Mirror of drawMenuListScreen1 for right-to-left text: x is the right edge, items anchor on
	 * the right and the scroll bar sits on the left.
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

	public boolean checkStringOverlap(Font font, String string, int length) {
		if (font.stringWidth(string) > length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Draws a title centred in length pixels, or, when too wide, scrolls it left inside a clip
	 * after a 2 s pause and starts over once what remains is half the width.
	 */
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
			if (font.stringWidth(title) - left_move_1 <= length/2) {
				left_move_1 = 0;
				overlapTime1 = System.currentTimeMillis();
			} else {
				drawShadowString(g, font_small_bold,
						0x3a90c3, 0x4dbafd, 0xffffff,
						title, sx - left_move_1, sy,
						0);
				
				if (System.currentTimeMillis() - overlapTime1 > 2000) {
					left_move_1++;
				}
			}
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		} else {
			drawShadowString(g, font_small_bold,
					0x3a90c3, 0x4dbafd, 0xffffff,
					title, sx + (length - font_small_bold.stringWidth(title)) / 2,
					sy, 0);
		}
	}
	
	/**
	 * A highlighted row scrolls like the title; another row shows only the chars before the one
	 * that overflows, for example 6-px chars and length 20 overflow at the fourth char, so two
	 * chars are drawn.
	 */
	public void drawOverlapString(Graphics g, Font font, String string, int sx, int sy, int length, boolean light) {
		int len = 0;
		int index = 0;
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
			g.drawString(string.substring(0, index), sx, sy,
					0);
		}
	}

	/**
	 * Draws the idle sprite for the current outfit column at the shared animation anchor.
	 */
	public void drawGenie(Graphics g, int x, int y) {
		playAnimation(g, spx_idle[avatar.outfitId % 10], animationX, animationY, 0);
	}

	/**
	 * Cuts each strip image into equal parts and drops the source; the big highlights are cut
	 * before the small ones, which are taken from them.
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
		
		// Each small highlight is a slice as wide as the small frame plus 6, taken 10 px in from
		// the right of the big highlight.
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
	 * Genie carousel: the previous genie sits in the left small frame, the next one in the right,
	 * and the current one in the big frame between them; for example activeItem 0 shows 2 on the
	 * left and 1 on the right.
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
		sx -= 4;
		g.setClip(sx + ((totalW - frameW_small) >> 1), sy + (frameH_small >> 1) - off, frameW_big, frameW_big);
		g.drawImage(img_genie_hightlights_small[activeItem], sx + ((totalW - frameW_small) >> 1) + offX - 2, sy + (frameH_small >> 1) - off + offY, 0);
		g.drawImage(img_genie_heads[activeItem], sx + ((totalW - frameW_small) >> 1) + offX + (frameW_big >> 1) - (avatar.id == 0 ? 2 : 0),
				sy + (frameH_small >> 1) - off + offY, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(img_genie_windows[1], sx + ((totalW - frameW_small) >> 1), sy + (frameH_small >> 1) - off, 0);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		boolean yo = false;
		// The "yo" locale moves the arrows closer to the frame edges, 5 px instead of 15.
		if (Language._locale != null && Language._locale.equals("yo")) {
			yo = true;
		}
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
	 * List of the three genies after the first launch; the active row gets its highlight and a
	 * name drawn in that genie's own shadow colours.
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
		int totalH = (offH + gb_h) * 3 - offH;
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
	
	/**
	 * Loads the shop and account images once; img_mark is loaded again on each call.
	 */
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
		
		for(int i=0;i<img_genie_outfits.length;i++){
			for(int j=0;j<img_genie_outfits[i].length;j++){
				img_genie_outfits[i][j]=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/outfit00.png");
			}
		}
		
		if(img_outfit_bg2==null){
			img_outfit_bg2=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/outfit_bg2.png");
		}
		
		img_mark=ImageUtil.getImage("/com/evdavel/avatar/res/outfit/mark01.png");
		
	}

    /**
     * Outfit view with the balance bar, one outfit preview and arrows; below it an unbought outfit
     * shows its price and an outfit in status 11 shows the mark.
     */
    public void drawChangeGenieOutfit1(Graphics g, String title) {
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1 = img_money_bar.getWidth();
        int mh1 = img_money_bar.getHeight();
        int x2 = img_outfit_bg2.getWidth();
        int y2 = img_outfit_bg2.getHeight();
        int x3 = img_genie_outfits[0][0].getWidth();
        int y3 = img_genie_outfits[0][0].getHeight();

        int b = 28,c = mh - b;

        int mx = SCREEN_WIDTH - 10 - mw;
        int my = SCREEN_HEIGHT - mh >> 1;
        drawGenie(g, 15, my + mh + 25);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);
        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                      mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2,0);
        }
        //中心框
        int cx = mx + mw / 2;
        int y = my + b + 1;
        g.drawImage(img_money_bar, cx, y, Graphics.HCENTER|Graphics.TOP);
        g.drawImage(img_money_icon, mx + (mw - mw1) / 2 + 5, y + mh1 / 2, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
              y+(mh1-font_small.getHeight())/2+2,Graphics.TOP|Graphics.LEFT);
        // Spaces the preview frame evenly in the height left under the balance bar.
        y = y + mh1 + (mh - b - 8 - mh1 - y2) / 2;
        g.drawImage(img_outfit_bg2, cx, y, Graphics.HCENTER|Graphics.TOP);
        y += 5;
        g.drawImage(img_genie_outfits[avatar.id][activeItem], cx, y, Graphics.HCENTER|Graphics.TOP);

        int x = mx + 25;
        int rx = mx + mw - 25;
        int y4 = y+y3+5;
                g.drawImage(img_arrows[1], x, y4, Graphics.TOP|Graphics.LEFT);
                g.drawImage(img_arrows[3], rx, y4, Graphics.TOP|Graphics.RIGHT);

                if (RMS_Data.outfitStatus[avatar.id][activeItem] == 0) {
                    g.setColor(0x5891BC);
                    g.drawString("" + Outfit.outfitPrice[avatar.id][activeItem], mx
                            + (mw - font_small.stringWidth("" + Outfit.outfitPrice[avatar.id][activeItem])) / 2, y4-2, Graphics.TOP | Graphics.LEFT);
                } else {
                    if (RMS_Data.outfitStatus[avatar.id][activeItem] == 11) {
                        g.drawImage(img_mark, mx + mw / 2, y4, Graphics.HCENTER | Graphics.TOP);
                    }
                }
    }

    /**
     * Dims the screen, centres the pop-up image, and draws the text clipped to its inner area, 6
     * px narrower than the image, then the given soft keys.
     */
    public void drawPopFrame(Graphics g, String text, String lsk, String msk, String rsk) {
        if (img_pop_up == null ) {
            img_pop_up = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/popup.png");
        }
        int mw = img_pop_up.getWidth()-6;
        int mh = img_pop_up.getHeight();
        drawPopBg(g);
        g.drawImage(img_pop_up,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1, Graphics.HCENTER|Graphics.VCENTER );
        g.setClip((SCREEN_WIDTH - mw) / 2, (SCREEN_HEIGHT - mh) / 2, mw, mh);
        xfont_small.drawString(g,mw/2,mh/2,text,XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        drawSoftKey(g, 0xFFFFFF, lsk, msk, rsk);
    }

    /**
     * Tiles the dimming strip down the screen; only whole strips are drawn, for example 320 / 30
     * gives 10 strips covering 300 px.
     */
    public void drawPopBg(Graphics g) {
        if (img_pop_bg == null) {
            img_pop_bg = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/pop_bg_bar.png");
        }
        int h = img_pop_bg.getHeight();
        int y = 0;
        for (int i = 0; i < (SCREEN_HEIGHT / h); i++) {
            g.drawImage(img_pop_bg, 0, y, 0);
            y += h;
        }
    }

    /**
     * Account view: balance bar centred in the space e above three row heights, and the money box
     * centred in what remains, 10 px higher.
     */
    public void drawAccount(Graphics g,String title){
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();

        int mw1 = img_money_bar.getWidth();
        int moneyH = img_money_bar.getHeight();

        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();

        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移


        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        drawGenie(g,15, my+mh+25);

        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }
        int y = my +b+e/2 ;
        g.drawImage(img_money_bar,mx+mw/2,y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,mx+(mw - mw1) / 2+5,y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);

        g.drawString(""+RMS_Data.money[avatar.id],mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                    y-fontH/2+2,Graphics.TOP|Graphics.LEFT);

        y+= moneyH ;
        int qq =(my + mh - y)/2;
        
         g.drawImage(img_money_box,mx+mw/2,y -10+qq, Graphics.VCENTER | Graphics.HCENTER);

        drawSoftKey(g, 0, null, null, Language.COMMAND_BACK);

       
    }


    /**
     * Outfit shop list: the sprite preview follows the cursor's column, an unbought outfit shows
     * its price with the icon, and an outfit in status 11 gets the nail; right-to-left text goes
     * to the mirrored version.
     */
    public void drawChangeGenieOutfit2(Graphics g, String title) {
        if (Language.isRightToLeft) {
            drawChangeGenieOutfit2_1(g, title);
            return;
        }

        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1=img_money_bar.getWidth();
        int mh1=img_money_bar.getHeight();
        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();
        int x2=img_outfit_bg2.getWidth();
        int y2=img_outfit_bg2.getHeight();
        int x3=img_genie_outfits[0][0].getWidth();
        int y3=img_genie_outfits[0][0].getHeight();

        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移;

        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        playAnimation(g,spx_idle[activeItem],animationX,animationY,0);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }

        int  off=  e/2;
//绘制money
        int y = my +b+off ;
        g.drawImage(img_money_bar,  mx+mw/2,  y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,  mx+(mw - mw1) / 2+5, y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],  mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                   y-fontH/2+2, Graphics.TOP|Graphics.LEFT);
        y+= off;


        int offse=12;
        for (int i = 0; i < 3; i++) {
           
            //选中框
            if (i==activeItem) {
                g.drawImage(img_highlight_bar, mx+mw/2,y, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x339FE7);
            } else {
                g.setColor(0x0);
            }
           
             if(RMS_Data.outfitStatus[avatar.id][i]==11){
              g.drawImage(img_nail_big,  mx+offse, y+ah/2,   Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_small,  mx+offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_yellow,  mx+offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
             }

              // Status / 10 is 0 only for unbought (0), and 1 for 10 and 11.
              int status = RMS_Data.outfitStatus[avatar.id][i]/10;
               if(status==0){
                g.drawImage(img_money_icon,  mx+mw-8,y+(ah - img_money_icon.getHeight()) / 2+1,  Graphics.RIGHT|Graphics.TOP);
                g.drawString("" + Outfit.outfitPrice[avatar.id][i],  mx+mw-10-img_money_icon.getWidth(),y+(ah-fontH)/2+2, Graphics.RIGHT| Graphics.TOP);

                // Season names wider than 80 px scroll when highlighted.
                if (checkStringOverlap(font_small,Language.SEASON[i], 80)) { // 80是显示的边界
                        drawOverlapString(g, font_small,Language.SEASON[i] , mx+offse+6,y+(ah-fontH)/2+2, 80, i==activeItem);
                    } else { // 否则就正常输出
                        g.drawString(Language.SEASON[i], mx+offse+6,y+(ah-fontH)/2+2, Graphics.TOP | Graphics.LEFT);
                    }

                }else{
                      g.drawString(Language.SEASON[i], mx+offse+6,y+(ah-fontH)/2+2, Graphics.TOP | Graphics.LEFT);
                }
            
               y += (fontH+4);
        }
    }
    /**
     * Mirror of drawChangeGenieOutfit2: nails on the right, price on the left, names anchored on
     * the right and never scrolled.
     */
    public void drawChangeGenieOutfit2_1(Graphics g, String title) {
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1=img_money_bar.getWidth();
        int mh1=img_money_bar.getHeight();
        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();
        int x2=img_outfit_bg2.getWidth();
        int y2=img_outfit_bg2.getHeight();
        int x3=img_genie_outfits[0][0].getWidth();
        int y3=img_genie_outfits[0][0].getHeight();

        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移;

        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        playAnimation(g,spx_idle[activeItem],animationX,animationY,0);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }

        int  off=  e/2;
//绘制money
        int y = my +b+off ;
        g.drawImage(img_money_bar,  mx+mw/2,  y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,  mx+(mw - mw1) / 2+5, y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],  mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                   y-fontH/2+2, Graphics.TOP|Graphics.LEFT);
        y+= off;


        int offse=12;
        for (int i = 0; i < 3; i++) {

            //选中框
            if (i==activeItem) {
                g.drawImage(img_highlight_bar, mx+mw/2,y, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x339FE7);
            } else {
                g.setColor(0x0);
            }

             if(RMS_Data.outfitStatus[avatar.id][i]==11){
              g.drawImage(img_nail_big,  mx+mw-offse, y+ah/2,   Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_small,  mx+mw-offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_yellow,  mx+mw-offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
             }

              int status = RMS_Data.outfitStatus[avatar.id][i]/10;
               if(status==0){
                g.drawImage(img_money_icon,  mx+8,y+(ah - img_money_icon.getHeight()) / 2+1,  Graphics.LEFT|Graphics.TOP);
                g.drawString("" + Outfit.outfitPrice[avatar.id][i],  mx+10+img_money_icon.getWidth(),y+(ah-fontH)/2+2, Graphics.LEFT| Graphics.TOP);
                g.drawString(Language.SEASON[i], mx+mw-offse-6,y+(ah-fontH)/2+2, Graphics.RIGHT | Graphics.TOP);
                }else{
                 g.drawString(Language.SEASON[i], mx+mw-offse-6,y+(ah-fontH)/2+2, Graphics.RIGHT | Graphics.TOP);
               
            }

            

               y += (fontH+4);
        }
    }

    /**
     * Text view with inline images in a 127 x 160 clip, shifted by the scroll steps, plus a scroll
     * thumb when there are several pages.
     */
    public void drawTextAndImage(Graphics g, String title, String text, Image[] images) {
        int mw = img_menu_bg_big.getWidth(),
                mh = img_menu_bg_big.getHeight();
        int tw = img_scroll_bar_small.getWidth();
        int th = img_scroll_bar_small.getHeight();
        int mx = SCREEN_WIDTH - mw >> 1;
        int my = SCREEN_HEIGHT - mh >> 1;
        //背景
        g.drawImage(img_menu_bg_big, mx, my, 0);
        if (avatar.id == 2) {
            playAnimation(g, spx_idle[avatar.outfitId % 10], animationX-3+FRAME_LEFT_OFF, animationY, 0);
        } else {
            playAnimation(g, spx_idle[avatar.outfitId % 10], animationX-10+FRAME_LEFT_OFF, animationY, 0);
        }


        int b = 42,c = mh - b;

        int sx = 85;
        int sy = my + b + 15;

        g.setClip(sx, sy, 127, 160);
        // Page count is worked out once per text and then reused on every frame.
        if (calc_once) {
            siu.getPageNum(g, 0, 0, text, images);
            calc_once = false;
        }
        siu.draw(g, 0, 0, text, images, pageOffH * pageCount);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        if (siu.pages > 1) {
            // Thumb sketch: two pages give an 80-px thumb; with bottom 95 and step 10, cout rounds
            // to 9 and the 80 px of travel per step rounds to 9, so each step moves the thumb 9
            // px.
            int Scroll_H = 160 / siu.pages;

            for (int i = 0; i < (Scroll_H / th) + 1; i++) {

                int alld = 160 - Scroll_H;
                int cout = StringImageUtil.bottom % pageOffH > pageOffH / 2 ? StringImageUtil.bottom / pageOffH + 1 : StringImageUtil.bottom / pageOffH;

                int speed = (alld % cout) > (cout / 2) ? alld / cout + 1 : alld / cout;
                if(Language.isRightToLeft){
                g.drawImage(img_scroll_bar_small, sx, sy + speed * pageCount + (i * th), Graphics.RIGHT | Graphics.TOP);
                }else{
                 g.drawImage(img_scroll_bar_small, mx + mw - 2, sy + speed * pageCount + (i * th), Graphics.RIGHT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Any exception while drawing the page is swallowed, so the frame goes on without it.
     */
    public void drawTutorial(Graphics g, String title, String text,Image[] images){
        try{
             drawTextAndImage(g,title, text, images);
        }catch(Exception e){
        }
    }


    /**
     * Removes one reminder type from the queue and shifts the older slots toward the newest, for
     * example removing 2 from {0,1,2} gives {-1,0,1}.
     */
    public void initAlert(int id){
        for(int i=0;i<rem_id.length;i++){
            if(rem_id[i]==id){
                if(i==2){ //把第三个搞掉
                    rem_id[2]=rem_id[1];
                    rem_id[1]=rem_id[0];
                    rem_id[0] = -1;
                }else if(i==1){
                    rem_id[1]=rem_id[0];
                    rem_id[0] = -1;
                }else{
                    rem_id[i] = -1;
                }
                break;
            }
        }
    }

    
    /**
     * Counts the open alerts and removes closed types from the queue; when none is open the
     * reminder animation is disarmed.
     */
    public void reminderLogic() {
        rem_num = 0;
        if (call_alert.hasMissCall) {
            rem_num++;
        } else {
            initAlert(0);
        }
        if (message_alert.hasNewMessage) {
            rem_num++;
        } else {
            initAlert(1);
        }
        if (appointment_alert.hasAppointment) {
            rem_num++;
        } else {
            initAlert(2);
        }
        if (rem_num == 0) {
            avatar.hasNewReminder = false;
        }
    }
    
    /**
     * Cuts the small and big strips into seven icons each, in the order of the fixed shortcut
     * numbers, and drops the sources.
     */
    public void initShortcutRes() {
        int w = 0, h = 0;
        if (img_shortcut_icon_small == null) {
            img_shortcut_icon_small = ImageUtil.getImage("/com/evdavel/avatar/res/shortcut_icon_small.png");
        }
        w = img_shortcut_icon_small.getWidth() / 7;
        h = img_shortcut_icon_small.getHeight();
        for (int i = 0; i < img_shortcut_icons_small.length; i++) {
            img_shortcut_icons_small[i] = Image.createImage(img_shortcut_icon_small, w * i, 0, w, h, 0);
        }
        img_shortcut_icon_small = null;

        if (img_shortcut_icon_big == null) {
            img_shortcut_icon_big = ImageUtil.getImage("/com/evdavel/avatar/res/shortcut_icon_big.png");
        }
        w = img_shortcut_icon_big.getWidth() / 7;
        h = img_shortcut_icon_big.getHeight();
        for (int i = 0; i < img_shortcut_icons_big.length; i++) {
            img_shortcut_icons_big[i] = Image.createImage(img_shortcut_icon_big, w * i, 0, w, h, 0);
        }
        img_shortcut_icon_big = null;
    }
	
	/**************************************************************************
	 * shortcuts
	 **************************************************************************/
	
	public void drawShortcutIcons1(Graphics g) {
		
		// Nothing is drawn when no shortcut is marked.
		if ( DISPLAY_SHORT_CUT_ID == null ) return;
		
		int num = DISPLAY_SHORT_CUT_ID.length;
		int sw, sh, x, y, distance;
		sw = img_shortcut_icons_big[0].getWidth();
		sh = img_shortcut_icons_big[0].getHeight();
		
		int iconOff = (sw - img_shortcut_icons_small[0].getWidth()) / 2;
		
		int offW = 5;
		// Room for five icons with 5-px gaps; for example 30-px icons give 170 px, centred at y
		// 220.
		int totalW = sw * 5 + offW * (5 -1);
		x = ( SCREEN_WIDTH - totalW ) >> 1;
		distance = sw + offW;
		y = 220;
		int arrowLeftX = x - 5;
		int arrowRightX = x + totalW + 5;
		int arrowY = y;
		
		// Up to five icons sit still, with the highlighted one big.
		if ( num <= 5 ) {
			for ( int i = 0; i < num; i ++, x += distance ) {
				if ( light_type == 2 && i == activeItem ) {
					g.drawImage(img_shortcut_icons_big[DISPLAY_SHORT_CUT_ID[i]], x+sw/2, y, HCENTER | VCENTER);
				} else {
					g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i]], x+sw/2, y, HCENTER | VCENTER);
				}
			}
		} else {
			
			// move the visible range so that the active item stays shown
			if ( activeItem > i_e ) {
				// The window shifts by one as soon as the cursor leaves it; during a left slide
				// the icon leaving (i_s - 1) is still drawn.
				i_s ++;
				i_e ++;
			} else if ( activeItem < i_s ) {
				i_s --;
				i_e --;
			}
			
			// Six icons are drawn during a slide, so the one leaving and the one entering both
			// show.
			int scroll_num = 5 + 1;
			g.setClip(x, 0, totalW, SCREEN_HEIGHT);
			if ( scroll_type == 0 ) {
				for ( int i = 0; i < scroll_num; i ++ ) {
					if ( s <= sw + offW ) {
						g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s - 1 + i]],
								x+sw/2 - s + (sw + offW) * i, y, HCENTER | VCENTER);
						// s grows once per drawn icon, so up to 6 px per frame; past icon width
						// plus gap the slide ends and scroll_type goes back to -1.
						s ++;
					} else scroll_type = -1;
				}
			} else if ( scroll_type == 1 ) {
				for ( int i = 0; i < scroll_num; i ++ ) {
					if ( s <= sw + offW ) {
						g.drawImage(
								img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s + i]],
								x+sw/2 + s + (sw + offW) * (i - 1),
								y, HCENTER | VCENTER);
						s ++;
					} else scroll_type = -1;
				}
			} else if ( scroll_type == -1 ) {
				for ( int i = 0; i < 5; i ++, x += distance ) {
					if ( light_type == 2 && (i_s + i) == activeItem ) { 
						g.drawImage(img_shortcut_icons_big[DISPLAY_SHORT_CUT_ID[i_s+i]], x+sw/2, y, HCENTER | VCENTER);
					} else {
						g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s+i]], x+sw/2, y, HCENTER | VCENTER);
					}
				}
			}
			
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			// Arrows 0 and 2 mark a window that reaches the start or end of the list, 1 and 3 that
			// there is more to see.
			if ( i_s <= 0 ) {
				g.drawImage(img_arrows[0], arrowLeftX, arrowY, RIGHT | VCENTER);
			} else {
				g.drawImage(img_arrows[1], arrowLeftX, arrowY, RIGHT | VCENTER);
			}
			
			if ( i_e >= num - 1 ) {
				g.drawImage(img_arrows[2], arrowRightX, arrowY, LEFT | VCENTER);
			} else {
				g.drawImage(img_arrows[3], arrowRightX, arrowY, LEFT | VCENTER);
			}
		}
	}
	
	/**************************************************************************
	 * money
	 **************************************************************************/

	public void drawMoney(Graphics g) {
		
		// Icons may not be loaded yet, so they load here on first use.
		if ( img_money_icon == null ) img_money_icon = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon.png");
		if ( img_money_icon_acc == null ) img_money_icon_acc = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon_acc.png");
		
		int y = 30;
		int x = SCREEN_WIDTH - 20;
		
		String money = RMS_Data.money[avatar.id] + "";
		
		// White text on a special-day picture, black otherwise.
		if ( isSpecialDay ) g.setColor(0xffffff);
		else g.setColor(0);
		
		g.setFont(font_small_bold);
		
		g.drawString(money, x, y + 2, RIGHT | TOP);
		
		g.drawImage(img_money_icon_acc, x -2 - font_small_bold.stringWidth(money), y, RIGHT | TOP);
		
	}
	
	/**************************************************************************
	 * avatar background & care pop up
	 **************************************************************************/

	public void drawAvatarBg(Graphics g) {
		
		// Genie image position for the menu screens, left bottom anchored.
		int x = 14;
		int y = SCREEN_HEIGHT - 44 - 14;
		
		int sx = 5; 
		int sy = 50;
		
		g.setColor(0xff0000);
		g.setFont(font_middle);
		
		ANIMATION = "Animation: ";
		
		// The condition is true exactly when focused and not on the room screen, where a still
		// image stands in for the sprite.
		if ( MainCanvas.isFocus && ( !MainCanvas.isFocus || gameScreen != 0 ) ) {
			g.drawImage(img_genie, x + 10, y - 15, LEFT | BOTTOM);
		} else if ( avatar.isGreeting ) {
			playAnimation(g, spx_greeting, animationX, animationY, 0);
			if ( spx_greeting.actionOver ) {
				avatar.isGreeting = false;
				spx_greeting.actionInit();
				b_sleep = true;
			}
			dizzy = false;
			avatar.isDizzy = false;
		} else if ( dizzy ) {
			playAnimation(g, spx_shake, animationX, animationY, 0);
			if ( spx_shake.actionOver ) {
				dizzy = false;
				avatar.isDizzy = false;
				spx_shake.actionInit();
				b_sleep = true;
			}
		} else if ( avatar.tiltLeft ) {
			playAnimation(g, spx_reel_l, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.tiltRight ) {
			playAnimation(g, spx_reel_r, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.isFeeding ) {
			// Each action sprite loads on its first frame and is released when it ends, so memory
			// holds it only while it plays.
			initNumberAnimation(1);
			playAnimation(g, spx_feeding, animationX, animationY, 0);
			drawFeedMoney(g);
			
			if ( spx_feeding.actionOver ) {
				avatar.isFeeding = false;
				
				releaseNumberAnimation(1);
				
				speed = 0;
				// Feeding, cheering and exercising each lead into the customize animation.
				avatar.shortcutChange = true;
			}
		} else if ( avatar.isCheering ) {
			initNumberAnimation(2);
			playAnimation(g, spx_cheer, animationX, animationY, 0);
			
			if ( spx_cheer.actionOver ) {
				avatar.isCheering = false;
				
				releaseNumberAnimation(2);
				
				avatar.shortcutChange = true;
			}
		} else if ( avatar.isExercising ) {
			initNumberAnimation(3);
			playAnimation(g, spx_exercise, animationX, animationY, 0);
			if ( spx_exercise.actionOver ) {
				avatar.isExercising = false;
				
				releaseNumberAnimation(3);
				avatar.shortcutChange = true;
			}
		} else if ( avatar.shortcutChange ) {
			initNumberAnimation(10);
			playAnimation(g, spx_shortcut, animationX, animationY, 0);
			if ( spx_shortcut.actionOver ) {
				avatar.shortcutChange = false;
				
				releaseNumberAnimation(10);
			}
		} else if ( avatar.playActionKey4 ) {
			initNumberAnimation(4);
			playAnimation(g, spx_flashing, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_flashing.actionOver ) {
				avatar.playActionKey4 = false;
				releaseNumberAnimation(4);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey5 ) {
			initNumberAnimation(5);
			playAnimation(g, spx_wavehand, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_wavehand.actionOver ) {
				avatar.playActionKey5 = false;
				releaseNumberAnimation(5);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey6 ) {
			initNumberAnimation(6);
			playAnimation(g, spx_tickle, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_tickle.actionOver ) {
				avatar.playActionKey6 = false;
				releaseNumberAnimation(6);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey7 ) {
			initNumberAnimation(7);
			playAnimation(g, spx_drawing, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_drawing.actionOver ) {
				avatar.playActionKey7 = false;
				releaseNumberAnimation(7);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey8 ) {
			initNumberAnimation(8);
			playAnimation(g, spx_reading, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_reading.actionOver ) {
				avatar.playActionKey8 = false;
				releaseNumberAnimation(8);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey9 ) {
			initNumberAnimation(9);
			playAnimation(g, spx_dance, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_dance.actionOver ) {
				avatar.playActionKey9 = false;
				releaseNumberAnimation(9);
				b_sleep = true;
			}
		} else if ( avatar.hasNewReminder ) {
			
			// The first frame of a new reminder notes when it started.
			if (spx_reminder == null)
				doorTime = System.currentTimeMillis();
			
			initNumberAnimation(11);
			playAnimation(g, spx_reminder, animationX, animationY, 0);
			// From frame index 5 on, play is called on every frame of the reminder sprite.
			if ( spx_reminder.sequenceIndex > 4 ) {
				musicPlayer.play("door.mp3");
			}
			if ( spx_reminder.actionOver ) {
				avatar.hasNewReminder = false;
				releaseNumberAnimation(11);
				musicPlayer.release();
			}
		}
		else if ( Avatar.listenMusic ) {
			initNumberAnimation(15);
			playAnimation(g, spx_music, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.isSleep ) {
			initNumberAnimation(16);
			if ( b_sleep ) {
				playAnimation(g, spx_sleep, animationX, animationY, 0);
				if ( spx_sleep.actionOver ) {
					b_sleep = false;
					spx_sleep.actionInit();
				}
			} else {
				// After the first pass the sleep sprite loops action 1.
				playAnimation(g, spx_sleep, animationX, animationY, 1);
			}
		} else if ( avatar.isHungry ) {
			initNumberAnimation(12);
			// Key hint beside the need: action 0 hungry, 1 bored, 2 tired.
			drawNumberAnimation(g, 0);
			playAnimation(g, spx_hungry, animationX, animationY, 0);
		} else if ( avatar.isBoring ) {
			initNumberAnimation(13);
			drawNumberAnimation(g, 1);
			playAnimation(g, spx_boring, animationX, animationY, 0);
		} else if ( avatar.isTired ) {
			initNumberAnimation(14);
			drawNumberAnimation(g, 2);
			playAnimation(g, spx_tired, animationX, animationY, 0);
		} else {
			playAnimation(g, spx_idle[avatar.outfitId % 10], animationX, animationY, 0);
		}
		
	}
	
	/**
	 * Any open care need shows its pop-up and reports false, so keys 4 to 9 do nothing until care
	 * is given.
	 */
	public boolean triggerKeyAction() {
		
		if ( avatar.isHungry || avatar.isBoring || avatar.isTired ) {
			b_care_pop = true;
			pop_time = System.currentTimeMillis(); 
			return false;
		} 
		
		return true;
	}
	
	/**
	 * A need pop-up comes first, and a not-needed reason pop-up draws on top of it when one is
	 * set.
	 */
	public void drawCarePopUp(Graphics g) {
		
		if (avatar.isHungry) {
			if (RMS_Data.money[avatar.id] < 3 && key1_press) {
				drawPopFrame(g, Language.POP_UP_NO_MONEY_WHEN_HUNGRY, null,
						null, null);
			} else
				drawPopFrame(g, Language.POP_UP_HUNGRY_49KEY, null, null, null);
		} else if (avatar.isBoring) {
			drawPopFrame(g, Language.POP_UP_BORING_49KEY, null, null, null);
		} else if (avatar.isTired) {
			drawPopFrame(g, Language.POP_UP_TIRED_49KEY, null, null, null);
		}

		if (notHungry) {
			drawPopFrame(g, Language.POP_UP_NO_HUNGRY, null, null, null);
		} else if (notBoring) {
			drawPopFrame(g, Language.POP_UP_NO_BORING, null, null, null);
		} else if (notTired) {
			drawPopFrame(g, Language.POP_UP_NO_TIRED, null, null, null);
		}
	}
	
	/**************************************************************************
	 * money increase & decrease
	 **************************************************************************/

	public void drawFeedMoney(Graphics g) {
		
		// Three coin frames load on first use.
		for (int i = 0; i < img_feed_money.length; i++) {
			if ( img_feed_money[i] == null )
				img_feed_money[i] = ImageUtil.getImage("/com/evdavel/avatar/res/feed_money_" + i + ".png");
		}
		
		if ( isSpecialDay ) g.setColor(0xffffff);
		else g.setColor(0);
		
		g.setFont(font_small_bold);
		
		// x = 85 - speed picks the frame: above 60 frame 2, above 45 frame 1, above 30 frame 0,
		// and nothing once x reaches 30; for example speed 30 gives x 55 and frame 1.
		int x = 85 - speed;
		int y = 60;
		
		Image image = null;
		
		if ( x > 60 && x <= 85 ) {
			image = img_feed_money[2];
		} else if ( x > 45 && x <= 60 ) {
			image = img_feed_money[1];
		} else if ( x > 30 ) {
			image = img_feed_money[0];
		}
		
		if ( x > 30 ) g.drawImage(image, x, y, RIGHT | TOP);
		
		speed += 2;
	}
	
	public void drawAddMoney(Graphics g) {
		
		// Shown only when the current action granted the reward.
		if ( !b_add_money ) return;
		
		for (int i = 0; i < img_add_money.length; i++) {
			if ( img_add_money[i] == null ) 
				img_add_money[i] = ImageUtil.getImage("/com/evdavel/avatar/res/add_money_" + i + ".png");
		}
		
		int x = 85 - speed_add;
		int y = 60;
		
		Image image = null;
		
		if ( x > 60 && x <= 85 ) {
			image = img_add_money[2];
		} else if ( x > 45 && x <= 60 ) {
			image = img_add_money[1];
		} else if ( x > 30 ) {
			image = img_add_money[0];
		}
		
		if ( x > 30 ) g.drawImage(image, x, y, RIGHT | TOP);
		
		speed_add += 2;
	}
	
	/**
	 * Grants 3 coins once per avatar per day; add_money_state blocks a second grant until initCare
	 * clears it on a new day.
	 */
	public void addMoneyLogic() {
		
		if ( rms == null ) return;
		
		if ( RMS_Data.add_money_state[avatar.id] == 0 ) {
			RMS_Data.add_money[avatar.id] += 3;
			RMS_Data.money[avatar.id] += 3;
			shareCostMoney(avatar.id);
			RMS_Data.add_money_state[avatar.id] = 1;
			
			b_add_money = true;
			speed_add = 0;
			rms.save();
		} else {
			b_add_money = false;
		}
	}
	
	/**
	 * Plays the idle sprite and rewinds it when a pass ends.
	 */
	public void playIdleOver(Graphics g) {
		
		SpriteX spx = spx_idle[avatar.outfitId % 10];
		
		playAnimation(g, spx, animationX, animationY, 0);
		if ( spx != null && spx.actionOver ) {
			isPlayIdle = false;
			spx.actionInit();
			spx = null;
		}
	}
	
	//*************************************
	// widget
	//*************************************
	
	public void initWidgetRes() {
		// Widget images load once; the first-launch view and drawTipsAndPops depend on them.
		if ( img_widget_bg == null ) img_widget_bg = ImageUtil.getImage("/com/evdavel/avatar/res/widget_bg.png");
		if ( img_dialog == null ) img_dialog = ImageUtil.getImage("/com/evdavel/avatar/res/dialog.png");
		if ( img_widget_title == null ) img_widget_title = ImageUtil.getImage("/com/evdavel/avatar/res/widget_title.png");
		if ( img_widget_welcome_bg == null ) img_widget_welcome_bg = ImageUtil.getImage("/com/evdavel/avatar/res/widget_welcome.png");
	}
	
	/**
	 * Picks the widget text in the order sleep, hungry, bored, tired, special day, then idle,
	 * loading the matching sprite for the first four.
	 */
	public void calcWidgetRes() {
		
		if (avatar.isSleep) {
			widgetText = Language.WIDGET_SLEEP_TEXT;
			initNumberAnimation(16);
		} else if (avatar.isHungry) {
			widgetText = Language.WIDGET_HUNGRY_TEXT;
			initNumberAnimation(12);
		} else if (avatar.isBoring) {
			widgetText = Language.WIDGET_BORING_TEXT;
			initNumberAnimation(13);
		} else if ( avatar.isTired ) {
			widgetText = Language.WIDGET_TIRED_TEXT;
			initNumberAnimation(14);
		} else if ( isSpecialDay ) {
			switch (specialDayId) {
			case 0:
				widgetText = Language.WIDGET_NEW_YEAR_TEXT;
				break;
			case 1:
				widgetText = Language.WIDGET_FESTIVAL_TEXT;
				break;
			case 2:
				widgetText = Language.WIDGET_VALENTINE_TEXT;
				break;
			case 3:
				widgetText = Language.WIDGET_CHRISTMAS_EVE_TEXT;
				break;
			case 4:
				widgetText = Language.WIDGET_CHIRSTMAS_DAY_TEXT;
				break;
			case 5:
				widgetText = Language.WIDGET_HALLOWEEN_TEXT;
				break;
			}
		} 
		// idle: greeting text first, then the idle texts in turn, one per minute
		else {
			// The avatar's own greeting shows for one minute, then the idle rotation starts at
			// text 0.
			if ( firstIdle ) {
				if ( firstTime ) {
					wTextTime = System.currentTimeMillis();
					firstTime = false;
				}
				
				if ( avatar.id == 0 ) widgetText = Language.WIDGET_CICI_TEXT;
				else if ( avatar.id == 1 ) widgetText = Language.WIDGET_KERRY_TEXT;
				else widgetText = Language.WIDGET_GEORGE_TEXT;
				
				if ( System.currentTimeMillis() - wTextTime > 1 * 60 * 1000L ) {
					firstIdle = false;
					firstTime = true;
					wTextTime = System.currentTimeMillis();
					wTextId = 0;
				}
			} else {
				// Idle texts step once a minute and wrap, for example four texts give 0, 1, 2, 3,
				// 0.
				widgetText = Language.WIDGET_IDLE_RANDOM_TEXT[wTextId];
				if ( System.currentTimeMillis() - wTextTime > 1 * 60 * 1000L ) {
					wTextTime = System.currentTimeMillis();
					wTextId ++;
					wTextId %= Language.WIDGET_IDLE_RANDOM_TEXT.length;
				} 
			}
			// the clock was set back
			if ( System.currentTimeMillis() < wTextTime ) {
				wTextTime = System.currentTimeMillis();
			}
		}
		
		// A new text restarts the scrolling from its beginning.
		if ( widgetText != null && !widgetText.equals(preWidgetText) ) {
			ScrollTextUtil.firstDraw = true;
			preWidgetText = widgetText;
		}
	}
	
	/**
	 * Widget view: the welcome screen until first launch is done, otherwise the background, the
	 * sprite of the current state and the text bubble.
	 */
	public void drawWidgetAnimation(Graphics g) {
		
		if ( avatar.id == 1 ) {
			widgetX = -80;
			widgetY = -50;
		} else if ( avatar.id == 2 ) {
			widgetX = -78;
			widgetY = -40;
		} else {
			widgetX = -75;
			widgetY = -45;
		}
		
		int diaW = img_dialog.getWidth();
		int diaH = img_dialog.getHeight();
		
		int diaX = 200;
		int diaY = 15;
		
		// Until the first launch is done only the welcome text shows, and the rest of the widget
		// is skipped.
		if ( RMS_Data.firstLaunch == 0 ) {
			
			if (language.checkAndLoadLocale(null))
				ScrollTextUtil.firstDraw = true;
			
			g.drawImage(img_widget_welcome_bg, 0, 0, 0);
			widgetText = Language.WIDGET_FIRST_LAUNCH;
			if ( widgetText != null ) {
				int cx = 10;
				int cy = 90;
				int dw = 180;
				
				try {
					ScrollTextUtil.drawString(g, widgetText, font_small,
							0, cx, cy, dw, false);
				} catch (Exception e) {
				}
			}
			return;
		}
		else g.drawImage(img_widget_bg, 0, 0, 0);
		
		// Music hides the bubble text and plays the swing sprite.
		if ( Avatar.listenMusic ) {
			widgetText = null;
			initNumberAnimation(15);
			playAnimation(g, spx_music, widgetX, widgetY, 0);
			b_sleep = true;
		} else if (avatar.isSleep) {
			initNumberAnimation(16);
			if ( b_sleep ) {
				playAnimation(g, spx_sleep, widgetX, widgetY, 0);
				if ( spx_sleep.actionOver ) {
					b_sleep = false;
					spx_sleep.actionInit();
				}
			} else {
				playAnimation(g, spx_sleep, widgetX, widgetY, 1);
			}
		} else if (avatar.isHungry) {
			initNumberAnimation(12);
			playAnimation(g, spx_hungry, widgetX, widgetY, 0);
		} else if (avatar.isBoring) {
			initNumberAnimation(13);
			playAnimation(g, spx_boring, widgetX, widgetY, 0);
		} else if ( avatar.isTired ) {
			initNumberAnimation(14);
			playAnimation(g, spx_tired, widgetX, widgetY, 0);
		} else {
			playAnimation(g, spx_idle[avatar.outfitId % 10], widgetX, widgetY, 0);
		}
		
		if ( widgetText != null ) {
			g.drawImage(img_dialog, diaX, diaY, RIGHT | TOP);
			
			int dx = 8;
			int dy = 24;
			int dw = 95;
			int dh = 40;
			
			// Text starts 8 px inside the dialog, which is anchored by its right side at 200; for
			// example a 110-px dialog gives cx 98.
			int cx = 210 - (diaW - dx) - (210 - diaX);
			int cy = diaY + dy;
			
			try {
				ScrollTextUtil.drawString(g, widgetText, font_small, 0,
						cx, cy, dw, true);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * True when no web launch is pending and the avatar has no need and is awake.
	 */
	public boolean isWidgetGreeting() {
		return (!b_lanuch_web && !avatar.isBoring && !avatar.isHungry && !avatar.isTired && !avatar.isSleep);
	}
	/**
	 * Widget housekeeping: the clock-based part of fullScreenLogic without launches, first launch
	 * or appointments.
	 */
	public void widgetLogic(){
		language.checkAndLoadLocale(null);
		c = Calendar.getInstance(timeZone); 
		int year = c.get(Calendar.YEAR),month = c.get(Calendar.MONTH)+1,day = c.get(Calendar.DATE),hour = c.get(Calendar.HOUR), am_pm = c.get(Calendar.AM_PM);
		isSleep(hour, am_pm);
		initCare(day);
		if (avatar.sportCount==0 || avatar.cleanCount==0 || avatar.feedCount==0){
			needCare(hour, am_pm);
		}
		isSpecialDay(year, month, day);
	}
	// release all number animation which were created
	public void releaseAllNumberAnimation(){
		// Drops every sprite that initNumberAnimation can load, except the two tilt sprites.
		spx_feeding = null;
		spx_cheer = null;
		spx_exercise=null;
		spx_flashing=null;
		spx_wavehand=null;
		spx_tickle=null;
		spx_drawing=null;
		spx_reading=null;
		spx_dance=null;
		spx_shortcut=null;
		spx_reminder=null;
		spx_hungry=null;
		spx_boring=null;
		spx_tired = null;
		spx_music = null;
		spx_sleep=null;
	}
	/**
	 * Drops one sprite by the same numbers initNumberAnimation uses; other numbers change nothing,
	 * but the GC hint runs either way.
	 */
	public void releaseNumberAnimation(int number){
		switch(number){
		case 1:
			spx_feeding = null;
			break;
		case 2:
			spx_cheer = null;
			break;
		case 3:
			spx_exercise=null;
			break;
		case 4:
			spx_flashing=null;
			break;
		case 5:
			spx_wavehand=null;
			break;
		case 6:
			spx_tickle=null;
			break;
		case 7:
			spx_drawing=null;
			break;
		case 8:
			spx_reading=null;
			break;
		case 9:
			spx_dance=null;
			break;
		case 10:
			spx_shortcut=null;
			break;
		case 11:
			spx_reminder=null;
			break;
		case 12:
			spx_hungry=null;
			break;
		case 13:
			spx_boring=null;
			break;
		case 14:
			spx_tired = null;
			break;
		case 15:
			spx_music = null;
			break;
		case 16:
			spx_sleep=null;
			break;
		case 17:
			spx_reel_l=null;
			break;
		case 18:
			spx_reel_r=null;
			break;
		}
		// make garbage collect
		System.gc();
	}
	/**
	 * Loads one sprite by number if its field is null, from the current avatar and outfit column;
	 * after a change of either the field has to be released first or the old sprite stays.
	 */
	public void initNumberAnimation(int number){
		int id = avatar.id;
		int oid = avatar.outfitId%10;
		switch(number){
		case 1:
			if(spx_feeding == null){
			spx_feeding = new SpriteX(RES_ANIMATION_PATH[id][oid]+"feeding.sprite", RES_ANIMATION_PATH[id][oid]+"feeding.png");
			spx_feeding.setVisible(true);
			}
			break;
		case 2:
			if(spx_cheer == null){
			spx_cheer = new SpriteX(RES_ANIMATION_PATH[id][oid]+"cheer.sprite", RES_ANIMATION_PATH[id][oid]+"cheer.png");
			spx_cheer.setVisible(true);
			}
			break;
		case 3:
			if(spx_exercise==null){
			spx_exercise = new SpriteX(RES_ANIMATION_PATH[id][oid]+"exercise.sprite", RES_ANIMATION_PATH[id][oid]+"exercise.png");
			spx_exercise.setVisible(true);
			}
			break;
		case 4:
			if(spx_flashing==null){
			spx_flashing = new SpriteX(RES_ANIMATION_PATH[id][oid]+"flashing.sprite", RES_ANIMATION_PATH[id][oid]+"flashing.png");
			spx_flashing.setVisible(true);
			}
			break;
		case 5:
			if(spx_wavehand==null){
			spx_wavehand = new SpriteX(RES_ANIMATION_PATH[id][oid]+"wavehand.sprite", RES_ANIMATION_PATH[id][oid]+"wavehand.png");
			spx_wavehand.setVisible(true);
                        }
			break;
		case 6:
			if(spx_tickle==null){
			spx_tickle = new SpriteX(RES_ANIMATION_PATH[id][oid]+"tickle.sprite", RES_ANIMATION_PATH[id][oid]+"tickle.png");
			spx_tickle.setVisible(true);
			}
			break;
		case 7:
			if(spx_drawing==null){
			spx_drawing = new SpriteX(RES_ANIMATION_PATH[id][oid]+"drawing.sprite", RES_ANIMATION_PATH[id][oid]+"drawing.png");
			spx_drawing.setVisible(true);
			}
			break;
		case 8:
			if(spx_reading==null){
			spx_reading = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reading.sprite", RES_ANIMATION_PATH[id][oid]+"reading.png");
			spx_reading.setVisible(true);
			}
			break;
		case 9:
			if(spx_dance==null){
			spx_dance = new SpriteX(RES_ANIMATION_PATH[id][oid]+"dance.sprite", RES_ANIMATION_PATH[id][oid]+"dance.png");
			spx_dance.setVisible(true);
			}
			break;
		case 10:
			if(spx_shortcut==null){
			spx_shortcut = new SpriteX(RES_ANIMATION_PATH[id][oid]+"customizeShortcut.sprite", RES_ANIMATION_PATH[id][oid]+"customizeShortcut.png");
			spx_shortcut.setVisible(true);
                        }
			break;
		case 11:
			if(spx_reminder==null){
			spx_reminder = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reminder.sprite", RES_ANIMATION_PATH[id][oid]+"reminder.png");
			spx_reminder.setVisible(true);
			}
			break;
		case 12:
			if(spx_hungry==null){
			spx_hungry = new SpriteX(RES_ANIMATION_PATH[id][oid]+"hungry.sprite", RES_ANIMATION_PATH[id][oid]+"hungry.png");
			spx_hungry.setVisible(true);
			}
			break;
		case 13:
			if(spx_boring==null){
				spx_boring = new SpriteX(RES_ANIMATION_PATH[id][oid]+"boring.sprite", RES_ANIMATION_PATH[id][oid]+"boring.png");
				spx_boring.setVisible(true);
			}
			break;
		case 14:
			if(spx_tired==null){
				spx_tired = new SpriteX(RES_ANIMATION_PATH[id][oid]+"tired.sprite", RES_ANIMATION_PATH[id][oid]+"tired.png");
				spx_tired.setVisible(true);
			}
			break;
		case 15:
			if(spx_music==null){
				spx_music = new SpriteX(RES_ANIMATION_PATH[id][oid]+"swing.sprite", RES_ANIMATION_PATH[id][oid]+"swing.png");
				spx_music.setVisible(true);
			}
			break;
		case 16:
			if(spx_sleep==null){
				spx_sleep = new SpriteX(RES_ANIMATION_PATH[id][oid]+"sleep.sprite", RES_ANIMATION_PATH[id][oid]+"sleep.png");
				spx_sleep.setVisible(true);
			}
			break;
		case 17:
			if(spx_reel_l==null){
				spx_reel_l = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reelr.sprite", RES_ANIMATION_PATH[id][oid]+"reelr.png");
				spx_reel_l.setVisible(true);
			}
			break;
		case 18:
			if(spx_reel_r==null){
				spx_reel_r = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reell.sprite", RES_ANIMATION_PATH[id][oid]+"reell.png");
				spx_reel_r.setVisible(true);
			}
			break;
		}
	}
	/**
	 * True while greeting, dizzy or a tilt plays, and then key actions are ignored.
	 */
	public boolean playNumberAction(){
		return (avatar.isGreeting || dizzy  || avatar.tiltLeft || avatar.tiltRight)?true:false;
	}
	/**
	 * Stops feeding, exercising and cheering and drops their sprites.
	 */
	public void cancelBehavior(){
		// memory management
		avatar.isFeeding = false;
		avatar.isExercising = false;
		avatar.isCheering = false;
		spx_feeding = null;
		spx_exercise = null;
		spx_cheer = null;
		
	}
	public void cancelOtherAnimation(int key){
		// Keys 1 to 9 are scanned, but only 4 to 9 have action flags. A flag may be set before its
		// sprite is loaded (drawAvatarBg loads it when it gets to it).
		for(int index = 1; index <= 9;index++){
		  	   // key -1 matches no index, so every running action stops; actionInit rewinds a
		  	   // sprite so its next play starts from the first frame.
		  	   if(index != key){
		  		   switch(index){
		  		   	case 4:
		  		   		if(avatar.playActionKey4){
			  		   		avatar.playActionKey4 = false;
			  		   		if (spx_flashing != null) spx_flashing.actionInit();
		  		   		}
			  		   	break;
		  		   	case 5:
		  		   		if(avatar.playActionKey5){
			  		   		avatar.playActionKey5 = false;
			  		   		if (spx_wavehand != null) spx_wavehand.actionInit();
		  		   		}
		  		   		break;
		  		   	case 6:
		  		   		if(avatar.playActionKey6){
			  		   		avatar.playActionKey6 = false;
			  		   		if (spx_tickle != null) spx_tickle.actionInit();
		  		   		}
		  		   		break;
		  		   	case 7:
		  		   		if(avatar.playActionKey7){
			  		   		avatar.playActionKey7 = false;
			  		   		if (spx_drawing != null) spx_drawing.actionInit();
		  		   		}
		  		   		break;
		  		   	case 8:
		  		   		if(avatar.playActionKey8){
			  		   		avatar.playActionKey8 = false;
			  		   		if (spx_reading != null) spx_reading.actionInit();
		  		   		}
		  		   		break;
		  		   	case 9:
		  		   		if(avatar.playActionKey9){
			  		   		avatar.playActionKey9 = false;
			  		   		if (spx_dance != null) spx_dance.actionInit();
		  		   		}
		  		   		break;
		  		   
		  		   }
		  	   	}
		}
	}
	public void drawBg(Graphics g)
    {
    }    
	/**
	 * Fills a white band 30 px high at y 25 across the screen.
	 */
	public void drawTextBox(Graphics g,String title,String text,XFont font){
		int 
		titleH = 30,
			x0 = 0, y0 = 25,
		lineWidth = MainCanvas.SCREEN_WIDTH;
		
		g.setColor(0xffffff);
		g.fillRect(x0, y0, lineWidth, titleH);
	}
	/**
	 * Draws a filled triangle of lines pointing up, down, left or right (types 1 to 4); for type 3
	 * and size 7 the line at x - 1 spans y - 6 to y + 6 and the tip is one pixel at x - 7.
	 */
	public void drawLineArrow(Graphics g, int size, int color, int type, int x, int y){
		g.setColor(color);
		switch(type){
		case 1: //top
			for(int i=1; i <= size; i++){
				g.drawLine(x-(size-i), y-i, x+(size-i), y-i);
			}
			break;
		case 2: //bottom
			for(int i=1; i <= size; i++){
				g.drawLine(x-(size-i), y+i, x+(size-i), y+i);
			}
			break;
		case 3: //left
			for(int i=1; i <= size; i++){
			    g.drawLine(x-i, y-(size-i), x-i, y+(size-i));
			}
			break;
		case 4: //right
			for(int i=1; i <= size; i++){
			    g.drawLine(x+i, y-(size-i), x+i, y+(size-i));
			}
			break;
		}
	}
	/**
	 * Switches screen and resets all shared cursors, windows and paging, and also the reminder
	 * count and the highlight (light_type 1); callers set any cursor they need afterwards.
	 */
	public void gotoGameScreen(byte gameScreenNext) {		
		gameScreen = gameScreenNext;
		activeItem = 0;
		ptr_lr = 0;
		remPtr = 0;
		rem_num = 0;
		light_type = 1;
		page = 0;
		calc_once = true;
		s_i = 0;
		e_i = 4;
		i_s = 0;
		i_e = 4;
		pageCount = 0;
		calc_once = true;
		star = false;
	}
	/**
	 * Finds a registry by trying several names in turn, then invokes the handler with folder
	 * arguments; if the invoke result says the app must exit first, the MIDlet is destroyed.
	 */
	public void launchShortCut_Folder(String shortcutID,String action){
		Registry nokiaRegistry = null;
		ResponseListener response = null;
		try {
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			temp += ".";
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				temp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					temp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet"); 
					} catch (Exception e4) {
						temp += ".";
						temp += e.toString();
					}
				}
			}
			temp = e.toString();
		}
		Invocation nokiaInvocation = new Invocation();
		nokiaInvocation.setID(shortcutID);
		nokiaInvocation.setAction(action);
		String[] args = { "Mode", "Shortcuts", "Category", "All" };
		nokiaInvocation.setArgs(args);
		try {
			boolean mustExit = nokiaRegistry
					.invoke(nokiaInvocation);
			// A true result means this MIDlet has to exit before the handler can run.
			if (mustExit) {
				try {
					MainCanvas.midlet.destroyApp(true);
				} catch (javax.microedition.midlet.MIDletStateChangeException e) {
					e.printStackTrace();
				}
		  }
		} catch (Exception e3) {
			temp1 = e3.toString();
		}
	}
	/**
	 * Launches a handler with action "execute".
	 */
	public void launchShortCut(String shortCutID){
		try {
			launchShortCut(shortCutID,"execute");
		} catch (Exception e) {
		}
	}
	/**
	 * Opens one appointment by URL with action "view", after the same registry fallback; a failed
	 * invoke clears the pending launch flag.
	 */
	public void launchAppointment(String uid) {
		Registry nokiaRegistry = null;
		try {			
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e){
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e1){
				try { 
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e2){
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet");
					} catch (Exception e3){
					}
				}
			}
		}
		Invocation nokiaInvocation = new Invocation();
		nokiaInvocation.setURL("appointment:"+uid);
		nokiaInvocation.setAction("view");
		try {
			// The response is requested; a true result destroys the MIDlet.
			nokiaInvocation.setResponseRequired(true);
			boolean mustExit = nokiaRegistry.invoke (nokiaInvocation);
			if (mustExit) {
				System.out.println("mustEixt is true.");
				MainCanvas.midlet.destroyApp(true);
			} else {
				System.out.println("mustEixt is false.");			
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
			b_launch_shortcut = false;
		}
	}  
	/**
	 * Only the MIDlet's own class name is tried here; a failure only clears b_launch_shortcut.
	 */
	public void launchShortCut(String shortCutID,String action){
		Registry nokiaRegistry = null;		
		Invocation nokiaInvocation = null;
		try{
			// The registry is looked up by the running MIDlet's class name.
			nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());	
			nokiaInvocation = new Invocation();
			nokiaInvocation.setID(shortCutID);
			nokiaInvocation.setAction(action);
			nokiaRegistry.invoke(nokiaInvocation);
		}catch(Exception e){
			b_launch_shortcut = false;
		}
	}
	/**
	 * Like launchShortCut, with the registry fallback and a forID lookup (exact match) first;
	 * invoke errors are logged to exBuffer with the prefixes 5, 6 and 7.
	 */
	public void launchShortCut1(String shortCutID,String action){
		Registry nokiaRegistry = null;
		Invocation nokiaInvocation = null;
		String tmp = "";
		// launch shortcut of menu option
		try {
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			tmp += e.toString();
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				tmp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					tmp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet"); 
					} catch (Exception e4) {
						tmp += ".";
						tmp += e.toString();
					}
				}
			}
		}
		try {
			nokiaInvocation = new Invocation();
			nokiaRegistry.forID(shortCutID,true);
			nokiaInvocation.setID(shortCutID);
			nokiaInvocation.setAction(action);
		} catch (Exception e3) {
			MainCanvas.midlet.idleItem.buffer.append("launch:"+e3.toString());
		}
		try {
			boolean mustExit = nokiaRegistry.invoke(nokiaInvocation);
			if (mustExit){
				try{
					MainCanvas.midlet.destroyApp(true);
				}catch (MIDletStateChangeException e) {e.printStackTrace();}
			}
		} catch (SecurityException se) {
			se.printStackTrace();
			exBuffer.append("5"+se.toString()+"~");
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			exBuffer.append("6"+iae.toString()+"~");
		} catch (Exception ioe) {
			exBuffer.append("7"+ioe.toString()+"~");
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Opens a handler with an action and URL, for example the composer with "new" and "smsto:",
	 * after the registry fallback.
	 */
	public void launchShortCut_SMS(String shortCutID,String action,String url){
		Registry nokiaRegistry = null;
		String tmp = "";
		// launch shortcut of menu option
		try {
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			tmp += ".";
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				tmp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					tmp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet");
					} catch (Exception e4) {
						tmp += ".";
						tmp += e.toString();
					}
				}
			}
		}
		Invocation nokiaInvocation = new Invocation();
		// forID runs inside the try, so an exception from it, including a null registry, is
		// caught below.
		try { 
			nokiaRegistry.forID(shortCutID,true);
			nokiaInvocation.setAction(action);
			nokiaInvocation.setURL(url);
			nokiaInvocation.setID(shortCutID);
			boolean mustExit = nokiaRegistry.invoke(nokiaInvocation);
			if(mustExit){
				try{
					MainCanvas.midlet.destroyApp(true);
				}catch (MIDletStateChangeException e) {e.printStackTrace();}
			}
		} catch (SecurityException e3) {
			e3.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}
	
	/**
	 * Sensor readings count only in full-screen mode and, when focused, only on the room screen.
	 */
	public void dataReceived(MySensor sensor, int[] data, boolean isDataLost) {
		if (isFocus && gameScreen != 0) {
			return;
		}
		if (!midlet.idleItem.bool_fullscreen) {
			return;
		}
		// accelerometer
		if (sensor.type == 0) {
			myData = data;
			int x = data[0];
			int y = data[1];
			int z = data[2];
			// a sudden jump on both axes shakes the avatar dizzy
			if (Math.abs(x - acc_x) > 1000 && Math.abs(y - acc_y) > 800) {
				avatar.isDizzy = true;
				cancelOtherAnimation(-1);
				dizzy = true;
				dizzyTime = System.currentTimeMillis();
			} else {
				avatar.isDizzy = false;
			}
			// the phone has to stay tilted for more than 800 ms
			if (x > 500) {
				if (firstIn) {
					oldTime = System.currentTimeMillis();
					firstIn = false;
				}
				if (System.currentTimeMillis() - oldTime > 800L) {
					avatar.tiltLeft = true;
					avatar.tiltRight = false;
				}
			} else if (x < -400) {
				if (firstIn) {
					oldTime = System.currentTimeMillis();
					firstIn = false;
				}
				if (System.currentTimeMillis() - oldTime > 800L) {
					avatar.tiltRight = true;
					avatar.tiltLeft = false;
				}
			} else {
				oldTime = System.currentTimeMillis();
				firstIn = true;
				avatar.tiltLeft = false;
				avatar.tiltRight = false;
			}
			// Kept for the next shake comparison.
			acc_x = x;
			acc_y = y;
			acc_z = z;
		}
		// battery
		if (sensor.type == 1) {
			battery_level = data[0];
		}
		// network signal
		if (sensor.type == 2) {
			network_level = data[0];
		}
	}
	
	/**
	 * Writes the coins spent by this avatar to the stand-by store: feed money plus prices of owned
	 * outfits minus reward money, for example 6 + 30 - 9 = 27.
	 */
	public void shareCostMoney(int id) {
		Share_StandBy_Data.money[id] = RMS_Data.feed_money[id];
		
		for (int j = 0; j < RMS_Data.outfitStatus[id].length; j++) {
			 if (RMS_Data.outfitStatus[id][j] == 11
					 || RMS_Data.outfitStatus[id][j] == 10) {
				 Share_StandBy_Data.money[id] += Outfit.outfitPrice[id][j];
			 }
		}
		// subtract the reward money
		Share_StandBy_Data.money[id] -= RMS_Data.add_money[id];

		rms_standby.save();
	}
	
	/**
	 * Marks the screen hidden when it was focused or a launch was pending, so showNotify can
	 * restore the highlight.
	 */
	public void hideNotify() {
		super.hideNotify();
		midlet.idleItem.buffer.append("fullscreen hideNotify\r\n");
		hideCount++;
		if (b_launch_shortcut) {
			isHide = true;
		}
		if (isFocus) {
			isHide = true;
		}
	}
	
	protected void showNotify() {
		super.showNotify();

		// Coming back while a web launch is pending hides the canvas again.
		if (b_lanuch_web) {
			Display.getDisplay(midlet).setCurrent(null);
		}
		
		midlet.idleItem.noRepaint = false;
		
		showCount++;
		midlet.idleItem.buffer.append("fullscreen showNotify\r\n");
		
		// Rereads the dance store and rebuilds all three balances on each show, since other apps
		// may have changed it.
		if (rms_dance != null) {
			Share_Dance_Date.destroyInstance();
		}
		
		rms_dance = Share_Dance_Date.getInstance();
		// restore to default
		for (int i = 0; i < 3; i++) {
			RMS_Data.money[i] = Share_Dance_Date.money[i] 
			                           + 20;

			for (int j = 0; j < RMS_Data.outfitStatus[i].length; j++) {
				 if (RMS_Data.outfitStatus[i][j] == 11
						 || RMS_Data.outfitStatus[i][j] == 10) {
					 RMS_Data.money[i] -= Outfit.outfitPrice[i][j];
				 }
			}
			
			// eliminate the fruit cost and add reward cost
			RMS_Data.money[i] -= RMS_Data.feed_money[i];
			RMS_Data.money[i] += RMS_Data.add_money[i];

			
			if (RMS_Data.money[i] < 0) {
				RMS_Data.money[i] = 0;
			}
		}
		rms.save();
		
		
		//if lanuch from short cut and now the app is hide, then show
		if (isHide && b_launch_shortcut) {
			int i = activeItem;
			midlet.leaveStandbyMode();
			activeItem = 0;
			b_launch_shortcut = false;
			b_launch_sms = false;
			isHide = false;
			if (b_launch_reminder) {				
				if (gameScreen == 0) {
					if (message_alert.hasNewMessage || call_alert.hasMissCall
							|| appointment_alert.hasAppointment) {
						light_type = 0;
					}
					else {
						light_type = 1;
					}
				}
				b_launch_reminder = false;
			}
			else {
				light_type = 2;
				activeItem = i;
				remPtr = 0;
			}
			
			// When backFromWeb is set, the highlight goes back to the web shortcut position saved
			// in webId.
			if (backFromWeb) {
				light_type = 2;
				activeItem = webId;
				backFromWeb = false;
				midlet.idleItem.buffer.append("backFromWeb===\r\n");
			}
			
		}
		
		//not in app freeze
		if (!isFocus) {
			// Without focus the avatar animations stop; see freeze.
			freeze();
		}
	}
	
	/**
	 * Stops the transient animations and rewinds their sprites; the greeting, dizzy and tilt
	 * sprites have to be loaded already, as initAnimation does.
	 */
	public void freeze() {
		avatar.isGreeting = false;
		spx_greeting.actionInit();    
		avatar.isDizzy = false;
		spx_shake.actionInit();
		avatar.tiltLeft = false;
		spx_reel_l.actionInit();
		avatar.tiltRight = false;
		spx_reel_r.actionInit();
		// The zzz sprite is loaded only while the genie sleeps.
		if (spx_sleep != null)
			spx_sleep.actionInit();
		releaseNumberAnimation(16);// remove zzz
		b_sleep = true;
	}
	
	/**
	 * Tracks the music player state.
	 * @param eventId
	 * @param event
	 */
	public void mediaControlUpdate(int eventId, ControlEvent event) {
		
		try {
			// Only the play event (1) leaves listening true; every other event, or an exception,
			// leaves it false.
			Avatar.listenMusic = false;
			switch (eventId) {
			case 1:
				media = (Media) event.getData();
				play = "music play";
				Avatar.listenMusic = true;
				break;
			case 2:
				media = (Media) event.getData();
				play = "music pause";
				break;
			case 3:
				media = (Media) event.getData();
				play = "music fastforward";
				break;
			case 4:
				media = (Media) event.getData();
				play = "music rewind";
				break;
			case 5:
				media = (Media) event.getData();
				play = "music endplay";
				break;
			case 6:
				media = (Media) event.getData();
				play = "music stop";
				break;
			case 7:
				play = "music error";
				break;
			default:
				break;
			}
			// The swing sprite is dropped whenever music is not playing.
			if (!Avatar.listenMusic) {
				releaseNumberAnimation(15);
			}
		
		} catch (Exception e) {
			buffer.append("mediaConUpdate" + e.toString());
		}
		
	}
	/**
	 * Reloads the next 24 hours of appointments and raises the first one that is due and not the
	 * one already opened; when there are none the appointment flag clears and a new raise is
	 * allowed.
	 */
	public void hasNewAppoint() {
		
			long currentTime = System.currentTimeMillis();
			if (appointment_alert != null) {
				
			boolean ret = appointment_alert.getAppointment(currentTime,
					currentTime + 86400000L);
			if (!ret) {
				appointment_alert.hasAppointment = false;
				appointmentIcon = true;
				return;
			}
			
			
			for (int i = 0; i < appointment_alert.start_date.length; i++) {
				
				// Due from start minus alarm (times 1000) until end; for example an alarm of 900
				// on a 10:00 start is due from 9:45.
				if (
						currentTime >= (appointment_alert.start_date[i] 
						                      - ( appointment_alert.alarm[i] * 1000))                        
					
					 &&  currentTime <= appointment_alert.end_date[i]) {
					
					// The appointment already viewed (uid) stays quiet; another one that is due
					// is raised.
					if (appointment_alert.noAppointmentIcon && appointment_alert.uid[i].equals(uid)) {
						// The opened appointment stays quiet but re-enables raising, so another
						// due entry is queued.
						appointmentIcon = true;
						continue;
					}
					appointment_alert.noAppointmentIcon = false;
					appointment_alert.hasAppointment = true;
					uid = appointment_alert.uid[i];
					
					// Reloads so the alert's arrays stay current.
					appointment_alert.getAppointment(currentTime,
							currentTime + 86400000L);
					pushNewEvent(2);
					return;
					
				}
				
				else {
					// A non-matching entry clears the flag, and the loop goes on, so a later match
					// sets it again.
					appointment_alert.hasAppointment = false;
				}
				
			}
			
			}
		
	}
	
	/**
	 * need care during normal day part 
	 */
	public void needCare(int hour, int am_pm) {	

		// Hunger comes at most twice a day: from 8 am to noon and from 6 pm to 8 pm, each once per
		// day by hungry_status.
		if (RMS_Data.care_status[avatar.id][0] < 2) {
			if (RMS_Data.hungry_status[avatar.id][0] == 0 && hour >= 8
					&& am_pm == 0 && hour < 12) {
				RMS_Data.hungry_status[avatar.id][0] = 1;
				RMS_Data.care_status[avatar.id][0]++;
				RMS_Data.care_status[avatar.id][3] = 1;
				avatar.isHungry = true;
				rms.save();
			}

			else if (RMS_Data.hungry_status[avatar.id][1] == 0 && hour >= 6
					&& am_pm == 1 && hour < 8) {
				RMS_Data.hungry_status[avatar.id][1] = 1;
				RMS_Data.care_status[avatar.id][0]++;
				RMS_Data.care_status[avatar.id][3] = 1;
				avatar.isHungry = true;
				rms.save();
			}
		}

		/**
		 * 12pm to 2pm then need play
		 */
		if (RMS_Data.care_status[avatar.id][1] == 0 && hour >= 0
				&& am_pm == 1 && hour < 2) {
			avatar.isBoring = true;
			RMS_Data.care_status[avatar.id][4] = 1;
			RMS_Data.care_status[avatar.id][1]++;
			rms.save();
		}

		/**
		 * 3pm to 5pm then need rest
		 */

		if (RMS_Data.care_status[avatar.id][2] == 0 && hour >= 3
				&& am_pm == 1 && hour < 5) {
			avatar.isTired = true;
			RMS_Data.care_status[avatar.id][5] = 1;
			RMS_Data.care_status[avatar.id][2]++;
			rms.save();
		}
	}
	public void isSleep(int hour, int am_pm) {
		// Asleep from 11 pm to 6 am: HOUR 11 with PM, or HOUR 0..5 with AM; awake times drop the
		// zzz sprite and reset the sleep pass.
		if (
				(hour >= 11 && am_pm == 1)
				||	
				(hour <= 5 && am_pm == 0)
				
				) {
			avatar.isSleep = true;
		} else {
			releaseNumberAnimation(16);
			avatar.isSleep = false;
			b_sleep = true;
		}
	}
	
	/**
	 * Clears the bored and tired flags, both stored and live, for one avatar.
	 */
	public void initCareStatus(int id) {
		RMS_Data.care_status[id][4] = 0;// indicate if awarded today when bored
		avatar.isBoring = false;

		RMS_Data.care_status[id][5] = 0;// indicate if awarded today when tired
		avatar.isTired = false;
	}
	
	/**
	 * On a new day clears every avatar's care counts, needs, meals and reward flag, saves, and
	 * remembers the day.
	 */
	public void initCare(int day) {
		if (oldDay != day) {
			// init rms
			for (int i = 0; i < 3; i++) {
				// clear care times
				for (int j = 0; j < 3; j++) {
					RMS_Data.care_status[i][j] = 0;
				}
				// init care flag
				initCareStatus(i);

				// hungry status, the first morning and lunch
				RMS_Data.hungry_status[i][0] = 0;
				RMS_Data.hungry_status[i][1] = 0;
				
				// add money flag
				RMS_Data.add_money_state[i] = 0;

			}
			// Slot 3 is outside the cleared range j < 3, so an unfed hunger carries over into the
			// new day.
			if (RMS_Data.care_status[avatar.id][3] == 1) {
				avatar.isHungry = true;
			}
			RMS_Data.old_day = day;
			rms.save();
			oldDay = day;
		}
	}
	
	
	/**
	 * Keeps only the picture for the current special day and drops the others, or drops all four
	 * on an ordinary day.
	 */
	public void initSpecialDayRes() {
		if (isSpecialDay) {
			switch (specialDayId) {
			case NEW_YEAR_ID:
			case CHINESE_NEW_YEAR_ID:
				img_valentines_bg = null;
				img_christmas_bg = null;
				img_helloween_bg = null;
				if (img_newyear_bg == null) {
					img_newyear_bg = ImageUtil.getImage(
							"/com/evdavel/avatar/res/specialday/newyear_bg.png");
				}
				break;
			case VALENTINE_ID:
				
				img_newyear_bg = null;
				img_christmas_bg = null;
				img_helloween_bg = null;
				if (img_valentines_bg == null) {
					img_valentines_bg = ImageUtil.getImage(
							"/com/evdavel/avatar/res/specialday/valentinesday_bg.png");
				}
				break;

			case CHRISTMAS_EVE_ID:
			case CHRISTMAS_ID:
				img_newyear_bg = null;
				img_valentines_bg = null;
				img_helloween_bg = null;
				if (img_christmas_bg == null) {
					img_christmas_bg = ImageUtil.getImage(
							"/com/evdavel/avatar/res/specialday/christmas_bg.png");
				}
				break;

			case HALLOWEEN_ID:
				img_newyear_bg = null;
				img_valentines_bg = null;
				img_christmas_bg = null;

				if (img_helloween_bg == null) {
					img_helloween_bg = ImageUtil.getImage(
							"/com/evdavel/avatar/res/specialday/helloween_bg.png");
				}
				break;
			}
		}else {
			img_newyear_bg = null;
			img_valentines_bg = null;
			img_christmas_bg = null;
			img_helloween_bg = null;
		}
	}
	
	
	/**
	 * draw bg of special day
	 */
	public void drawSpecialDayBg(Graphics g) {
		// Runs on each draw so the loaded picture always follows isSpecialDay.
		initSpecialDayRes();
		if (isSpecialDay) {

			switch (specialDayId) {
			case NEW_YEAR_ID:
			case CHINESE_NEW_YEAR_ID:
				g.drawImage(img_newyear_bg, 0, 0, 0);
				break;

			case VALENTINE_ID:
				g.drawImage(img_valentines_bg, 0, 0, 0);
				break;

			case CHRISTMAS_EVE_ID:
			case CHRISTMAS_ID:
				g.drawImage(img_christmas_bg, 0, 0, 0);
				break;

			case HALLOWEEN_ID:
				g.drawImage(img_helloween_bg, 0, 0, 0);
				break;
			}
		}

	
	}
	
	
	/**
	 * Same numbers as the widget text cases in calcWidgetRes.
	 */
	public static final int NEW_YEAR_ID = 0;
	public static final int CHINESE_NEW_YEAR_ID = 1;
	public static final int VALENTINE_ID = 2;
	public static final int CHRISTMAS_EVE_ID = 3;
	public static final int CHRISTMAS_ID = 4;
	public static final int HALLOWEEN_ID = 5;
	
	/**
	 * Looks up the year's entry, for example 2012 gives "2012-1-23", and compares its month and
	 * day; years outside 2010..2109 return false.
	 */
	public boolean isChineseNewYear(int year, int month, int day) {
		if (year >= 2010 && year <= 2109) {
			String date = CHINESE_NEW_YEAR_DAY[year - 2010];
			String[] ymd = StringTools.split(date, '-');
			if (Integer.parseInt(ymd[1]) == month
					&& Integer.parseInt(ymd[2]) == day) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * The first match wins, so a Chinese New Year on 2-14 is reported instead of Valentine's Day;
	 * for example 2010 gives Chinese New Year on that date.
	 */
	public void isSpecialDay(int year, int month, int day) {
		
		//New Year’s Day 1/1
		if (month == 1 && day == 1) {
			isSpecialDay = true;
			specialDayId = NEW_YEAR_ID;
			return;
		}
		
		// Chinese New Year
		else if (isChineseNewYear(year, month, day)) {
			isSpecialDay = true;
			specialDayId = CHINESE_NEW_YEAR_ID;
			return;
		}
		
		// Valentines 2/14 
		else if (month == 2 && day == 14) {
			isSpecialDay = true;
			specialDayId = VALENTINE_ID;
			return;
		} 
		
		// HELLO WEEN 10/31
		else if (month == 10  && day == 31) {
			isSpecialDay = true;
			specialDayId = HALLOWEEN_ID;
			return;
		}
		
		//Christmas Eve 12/24
		else if (month == 12  && day == 24) {
			isSpecialDay = true;
			specialDayId = CHRISTMAS_EVE_ID;
			return;
		}
		
		//Christmas 12/25
		else if (month == 12  && day == 25) {
			isSpecialDay = true;
			specialDayId = CHRISTMAS_ID;
			return;
			}
		else {
			isSpecialDay = false;
			specialDayId = -1;
		}
	}
	
	
	/**
	 * Title with light and dark shadow, blue stroke and white core, with no shift.
	 */
	private void drawBoldShadowTitle(Graphics g, Font font, String sentense, int posX,
			int posY, int align) {
		int colorShadowLight = getColorValue(167, 187, 201);
		int colorShadownDark = getColorValue(139, 148, 153);
		int colorStroke = getColorValue(78, 186, 254);
		int colorCore = getColorValue(255, 255, 255);
		drawShadowString(g, font, sentense, posX, posY, align, colorCore,
				colorStroke, colorShadownDark, colorShadowLight, 0);
	}

	private void drawBoldShiftShadowTitle(Graphics g, Font font, String sentense,
			int posX, int posY, int align) {
		int colorShadowLight = getColorValue(167, 187, 201);
		int colorShadownDark = getColorValue(139, 148, 153);
		int colorStroke = getColorValue(78, 186, 254);
		int colorCore = getColorValue(255, 255, 255);
		drawShadowString(g, font, sentense, posX, posY, align, colorCore,
				colorStroke, colorShadownDark, colorShadowLight, 2);

	}

	/**
	 * Layered text: five light copies 4 px up, five dark copies 3 px up, a stroke ring of fourteen
	 * copies, then the core twice 1 px apart.
	 */
	private void drawShadowString(Graphics g, Font font, String sentense, int posX,
			int posY, int align, int colorCore, int colorStroke,
			int colorShadownDark, int colorShadowLight, int posShadowShift) {
		g.setFont(font);
		g.setColor(colorShadowLight);
		g.drawString(sentense, posX + posShadowShift - 2, posY - 4, align);
		g.drawString(sentense, posX + posShadowShift, posY - 4, align);
		g.drawString(sentense, posX + posShadowShift + 2, posY - 4, align);
		g.drawString(sentense, posX + posShadowShift + 4, posY - 4, align);
		g.drawString(sentense, posX + posShadowShift + 6, posY - 4, align);
		g.setColor(colorShadownDark);
		g.drawString(sentense, posX + posShadowShift / 2 - 2, posY - 3, align);
		g.drawString(sentense, posX + posShadowShift / 2, posY - 3, align);
		g.drawString(sentense, posX + posShadowShift / 2 + 2, posY - 3, align);
		g.drawString(sentense, posX + posShadowShift / 2 + 4, posY - 3, align);
		g.drawString(sentense, posX + posShadowShift / 2 + 6, posY - 3, align);
		g.setColor(colorStroke);
		g.drawString(sentense, posX + 2, posY, align);
		g.drawString(sentense, posX - 2, posY, align);
		g.drawString(sentense, posX, posY + 2, align);
		g.drawString(sentense, posX, posY - 2, align);
		g.drawString(sentense, posX + 2, posY + 2, align);
		g.drawString(sentense, posX + 2, posY - 2, align);
		g.drawString(sentense, posX - 2, posY + 2, align);
		g.drawString(sentense, posX - 2, posY - 2, align);
		g.drawString(sentense, posX + 4, posY - 2, align);
		g.drawString(sentense, posX + 6, posY - 2, align);
		g.drawString(sentense, posX + 4, posY, align);
		g.drawString(sentense, posX + 6, posY, align);
		g.drawString(sentense, posX + 4, posY + 2, align);
		g.drawString(sentense, posX + 6, posY + 2, align);
		g.setColor(colorCore);
		g.drawString(sentense, posX, posY, align);
		g.drawString(sentense, posX + 1, posY, align);
	}

	/**
	 * Packs RGB as 0xRRGGBB, for example 167, 187, 201 gives 0xA7BBC9.
	 */
	private int getColorValue(int red, int green, int blue) {
		return red * 256 * 256 + green * 256 + blue;
	}

	/**
	 * Three-layer text: outer colour 2 px up and right, middle 1 px, inner on top.
	 */
	private void drawShadowString(Graphics g, Font font, int colorOuter,
			int colorMiddle, int colorInner, String text, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(colorOuter);
		g.drawString(text, x + 2, y - 2, anchor);
		g.setColor(colorMiddle);
		g.drawString(text, x + 1, y - 1, anchor);
		g.setColor(colorInner);
		g.drawString(text, x, y, anchor);
	}
	
	
	
	
	/**
	 * Key hint sprite at (30, 70); it is loaded once and releaseAnimation does not clear it.
	 */
	public void drawNumberAnimation(Graphics g, int id) {
		
		if (spx_key == null) {
			spx_key = new SpriteX("/com/evdavel/avatar/res/key.sprite",
			"/com/evdavel/avatar/res/key.png");
			spx_key.setVisible(true);
		}
		playAnimation(g, spx_key, 30, 70,id);
	
	}
	/**
	 * To play SpriteX animation.
	 * @param g -- Graphics
	 * @param spx -- SpriteX
	 * @param x -- The position of X 
	 * @param y -- The position of Y
	 * @param actionId -- The action to play
	 */
	public void playAnimation(Graphics g, SpriteX spx, int x, int y, int actionId) {
		// Position, action, update and paint, in this order; any exception, including a null
		// sprite, is logged.
		try {
			spx.setPosition(x, y);
			spx.setAction(actionId);
			spx.update();
			spx.paint(g);
			
		} catch (Exception e) {
			midlet.idleItem.buffer.append("ex:" + e.toString() + "\r\n");
			// After a failure the sprite, if there is one, is rewound so the next frame starts from a
			// fresh action.
			if (spx != null)
				spx.actionInit();
		}
	}
	
	/**
	 * Turns the three commands into key codes -6, -5 and -7 for keyPressed.
	 */
	public void commandAction(Command command, Displayable display) {
		if (command.equals(lsk)) {
			keyPressed(-6);
		} else if (command.equals(msk)) {
			keyPressed(-5);
		} else if (command.equals(rsk)) {
			keyPressed(-7);
		} 
	}
}// END class
