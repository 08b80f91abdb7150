package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicPlayer;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MultimediaService;
import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,
		MediaControlListener, CommandListener {

	// INFO:short cut name
	public static final String SHORTCUT_ID_ALARM = "com.sonyericsson.alarm";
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

	// INFO:screen
	public byte gameScreen = ROOM_SCREEN;
	/**
	 * Screen ids are not contiguous (6 is absent), so code must not treat them as a dense range or
	 * array index.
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

	public int activeItem = 0;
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
	 * Indexed as [avatar id][season], 3 by 3; the season order spring, summer, winter is the order
	 * the outfit remainder and the idle loop rely on.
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

	// INFO:rms
	public RMS_Data rms = null;
	public Share_StandBy_Data rms_standby = null;
	public Share_Dance_Date rms_dance = null;

	// INFO: sensor
	private MySensor accelerate_sensor;
	private MySensor keylock_sensor;

	// INFO: Alert
	public AlertMessage message_alert = null;
	public AlertCall call_alert = null;
	public AlertAppointment appointment_alert = null;

	// INFO:avatar
	public static Avatar avatar = null;

	public String[] DISPLAY_SHORT_CUTS = null;
	public int[] DISPLAY_SHORT_CUT_ID = null;
	public int[] shortcut_status = null;
	public int dis_shortcut_num = 0;
	Image img_avatar_light = null;
	Image img_background = null;

	MediaControl mediaControl = null;
	Media media = null;

	MultimediaService service = null;
	/**
	 * One date per year from 2010, written as year-month-day without zero padding, so the entry
	 * for a year sits at year - 2010: 2024 is index 14, "2024-2-10". Any lookup must build the
	 * string in the same unpadded form.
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

	public XFont xfont = new XFont(0xffff00, Font.getDefaultFont());

	public String actionStr = null;
	public SpriteX spx_music = null;
	public SpriteX spx_shake = null;
	public SpriteX spx_greeting = null;
	/**
	 * Three slots, one per season column of RES_ANIMATION_PATH; the loops here hard-code 3, so
	 * both must change together.
	 */
	public SpriteX[] spx_idle = new SpriteX[3];
	public SpriteX spx_feeding = null;
	public SpriteX spx_hungry = null;
	public SpriteX spx_reel_l = null;
	public SpriteX spx_reel_r = null;
	public SpriteX spx_sleep = null;
	public SpriteX spx_cheer = null;
	public SpriteX spx_boring = null;
	public SpriteX spx_flashing = null;
	public SpriteX spx_wavehand = null;
	public SpriteX spx_tickle = null;
	public SpriteX spx_reading = null;
	public SpriteX spx_reminder = null;
	public SpriteX spx_exercise = null;
	public SpriteX spx_shortcut = null;
	public SpriteX spx_drawing = null;
	public SpriteX spx_dance = null;
	public SpriteX spx_tired = null;
	public SpriteX spx_key = null;

	public void initAnimation() {
		int id = avatar.id;
		// The remainder is used as the season column of RES_ANIMATION_PATH, so it must land in
		// 0..2, as avatar.id must: outfitId 12 gives 2 and loads from the winter folder of that
		// avatar. Any larger remainder throws ArrayIndexOutOfBoundsException, and avatar must be
		// non-null before this is called.
		int oid = avatar.outfitId % 10;

		// Each sprite is built only while its field is null, so sprites already loaded are kept
		// even if avatar or outfit changed; call loadAnimation to force a reload.
		if (spx_shake == null) {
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
			if (spx_idle[i] == null) {
				spx_idle[i] = new SpriteX(RES_ANIMATION_PATH[id][i]
						+ "idle.sprite", RES_ANIMATION_PATH[id][i] + "idle.png");
				spx_idle[i].setVisible(true);
			}
		}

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
	 * Leaves every sprite field null; any use before initAnimation or loadAnimation runs again
	 * must handle null.
	 */
	public void releaseAllRes() {
		for (int i = 0; i < spx_idle.length; i++) {
			spx_idle[i] = null;
		}

		releaseAnimation();
	}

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

		// Idle sprites are cleared here too, so every call forces all three seasons to reload on
		// the next initAnimation.
		for (int i = 0; i < 3; i++) {
			spx_idle[i] = null;
		}

		// Requests collection right after dropping the sprite references so their images can be
		// reclaimed before the next load allocates new ones.
		System.gc();
	}

	/**
	 * Release must come first: initAnimation skips non-null fields, so reversing the order would
	 * keep the sprites of the previous avatar or outfit.
	 */
	public void loadAnimation() {
		releaseAnimation();
		initAnimation();

	}

	public Language language = null;
	public static final String VERSION = "2.6.0";
	public boolean bool_navigation = false;
	public static MusicPlayer musicPlayer = null;
}// END class
