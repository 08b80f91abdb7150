package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.midlet.StandByModeMidlet;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicPlayer;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MultimediaService;
import com.sonyericsson.multimedia.MultimediaServiceManager;
import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,MediaControlListener,
		 CommandListener{

	// --------------------------------------------
	// var
	// --------------------------------------------

	// ***RMS***
	public  RMS_Data rms = null;
	public Share_StandBy_Data rms_standby =null;
	public Share_Dance_Date rms_dance =null;
	// *********

	// *****sensor&sensorlister*****
	private MySensor accelerate_sensor; // accelerate sensor

	private MySensor keylock_sensor;// keylock sensor

	// **************************

	public AlertMessage message_alert = null;
	public AlertCall call_alert = null;
	public AlertAppointment appointment_alert = null;


	// page counting
	int pageOffH = 10;
	int pageCount = 0;


	XFont xfont_small = null;
	StringImageUtil siu = null;


	// id of page in comprehension view
	public int page = 0;



	public boolean calc_once = true;

	// ***********
	Image img_shortcut_icon_small = null;

	Image img_shortcut_icons_small[] = new Image[7];
	Image img_shortcut_icon_big = null;

	Image img_shortcut_icons_big[] = new Image[7];


	/** marked shorcut var start*****/

	// clip of list window
	int scroll_type = -1;
	int s = 0;

	int i_s = 0;
	int i_e = 4;

	boolean shake = false;
	long doorTime = 0L;
	long dizzyTime = 0L;

	int animationX = -72;
	int animationY = -2;

	int FRAME_LEFT_OFF = 5;

	public String ANIMATION = "Animation: ";

	long pop_time = 0L;
	boolean b_care_pop = false;

	boolean key1_press = false;

	boolean notHungry = false;
	boolean notBoring = false;
	boolean notTired = false;

	public Image img_feed_money[] = new Image[3];

	int speed = 0;
	int speed_add = 0;

	public Image img_add_money[] = new Image[3];

	boolean b_add_money = false;

	boolean isPlayIdle = false;

	Image img_widget_bg = null;
	Image img_dialog = null;
	Image img_widget_title = null;
	Image img_widget_welcome_bg = null;

	int wTextId = 0;
	long wTextTime = 0L;
	boolean firstIdle = true;
	boolean firstTime = true;
	public int widgetX = -75;
	public int widgetY = -45;
	public boolean bool_layout = true;

	public String widgetText = null;
	public String preWidgetText = null;

	public boolean b_press_back = false;

	long launch_sms_time = 0L;
	public boolean b_launch_sms = false;
	public boolean b_launch_shortcut = false;
	public boolean b_launch_reminder = false;
	public boolean b_lanuch_web = false;
	public boolean b_launch_calculator = false;

	String temp = "";
	String temp1 = "";
	StringBuffer exBuffer = new StringBuffer();


	public int acc_x = 0;
	public int acc_y = 500;
	public int acc_z = 500;

	int myData[] = null;
	int battery_level = 0;
	int network_level = 0;
	int keylock_value = 0;
	long signal_time = 0L;

	boolean firstIn = true;
	long oldTime = 0L;
	boolean dizzy = false;

	public String str = "";


	/**
	 * Static, so the log text is shared by every GameScreen and kept between instances.
	 */
	public static StringBuffer buffer = new StringBuffer();



	public boolean isHide = false;
	int hideCount = 0;
	int showCount = 0;

	public int webId = -1;
	public boolean backFromWeb = false;

	String play = "music off!";


	public boolean b_sleep = true;

	int oldDay = 0;

	Image img_christmas_bg = null;
	Image img_helloween_bg = null;
	Image img_newyear_bg = null;
	Image img_valentines_bg = null;


	public boolean isSpecialDay = false;
	public int specialDayId = -1;

    public GameScreen(StandByModeMidlet midlet) {
    	super(midlet);

    	rms = RMS_Data.getInstance("2.6.0");
		rms_standby = Share_StandBy_Data.getInstance();
		rms_dance = Share_Dance_Date.getInstance();
		avatar = new Avatar(rms);

		// On first launch old_day has not been stored yet, so it is seeded with today's day of
		// month before oldDay copies it.
		if(RMS_Data.firstLaunch == 0) {
			RMS_Data.old_day = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH);
		}

		oldDay = RMS_Data.old_day;


		font_small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		font_small_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		font_middle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		font_middle_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

		// Line height is taken from the small plain font only.
		fontH = font_small.getHeight();

		xfont_small  = new XFont(
				0, font_small);

		siu = new StringImageUtil(0x646466,font_small_bold);

		// define object of language support
		language = new Language();

		// define object of music player
		musicPlayer = new MusicPlayer();


		// **************************


		// init resource
		img_genie = ImageUtil.getImage("/com/evdavel/avatar/res/genie.png");
		img_active = ImageUtil.getImage("/com/evdavel/avatar/res/activate.png");

		img_avatar_light = ImageUtil.getImage("/com/evdavel/avatar/res/avatar_light.png");
		img_background = ImageUtil.getImage("/com/evdavel/avatar/res/bg.png");



		initAnimation();
		initReminderRes();
		initOutfitRes();


		initMenuListRes();
		initGenieRes();

		initShortcutRes();


		// Any failure while reaching the media player service is caught and appended to the log
		// buffer. In that case mediaControl or media may stay null, and construction still goes
		// on.
		try {
			service = MultimediaServiceManager.getMultimediaService("MediaPlayer");

			mediaControl = (MediaControl) service.getControl("MediaControl");



			// The listener is registered before the current media is read. listenMusic is set only
			// when media is already present.
			mediaControl.addMediaControlListener(this);

			media = mediaControl.getMedia();
			if (media != null) {
				Avatar.listenMusic = true;
			}

		}
		catch (Exception e2) {
			buffer.append(e2.toString());
		}


		// check marked
		shortcut_status = new int[RMS_Data.marked_shortcut.length];

		// Only a flag of exactly 1 counts as marked, and the first pass only counts, so the arrays
		// below can be sized exactly.
		for (int i = 0; i < shortcut_status.length; i++) {
			shortcut_status[i] = RMS_Data.marked_shortcut[i];

			if(shortcut_status[i] == 1) {
				dis_shortcut_num++;
			}
		}


		if(dis_shortcut_num != 0) {
			DISPLAY_SHORT_CUTS = new String[dis_shortcut_num];
			DISPLAY_SHORT_CUT_ID = new int[dis_shortcut_num];
			int count = 0;
			// Second pass over the same flags: DISPLAY_SHORT_CUTS and DISPLAY_SHORT_CUT_ID are
			// filled in the same order, so display index k maps back to shortcut index
			// DISPLAY_SHORT_CUT_ID[k]. For example, marked flags {1,0,1} give IDs {0,2}.
			for (int i = 0; i < shortcut_status.length; i++) {
				if(shortcut_status[i] == 1) {
					DISPLAY_SHORT_CUTS[count] = Language.SELECT_SHORTCUTS_NAME[i];
					DISPLAY_SHORT_CUT_ID[count] = i;
					count++;
				}
			}
		}else {
			// With no marked shortcut both arrays stay null rather than empty, so readers must
			// check for null before indexing.
			DISPLAY_SHORT_CUTS = null;
			DISPLAY_SHORT_CUT_ID = null;
		}

		// *******MYSENSOR*****
		// Create the accelerate sensor
		accelerate_sensor = MySensor.create(0);

		// This screen is the data listener for both sensors it opens.
		accelerate_sensor.open(this);

		// Create the keylock sensor

		keylock_sensor = MySensor.create(3);

		keylock_sensor.open(this);

		message_alert = new AlertMessage(this);

		call_alert = new AlertCall(this);

		appointment_alert = new AlertAppointment();

		// Looks up appointments from now to one day ahead: 24*60*60*1000 = 86,400,000 ms, which
		// still fits in an int before it is added to the long time.
		appointment_alert.getAppointment(System.currentTimeMillis(), System.currentTimeMillis() + 24*60*60*1000);

    }




	public void fullScreenLogic(){
		if ( b_launch_sms) {

			// The SMS launch flags are cleared only after more than 1000 ms have passed since
			// launch_sms_time.
			if (System.currentTimeMillis() - launch_sms_time > 1000 ){
				b_launch_shortcut = false;
				b_launch_sms = false;


				light_type = 2;
			}

		}

		language.checkAndLoadLocale(null);


		// firstLaunch is set to 1 and saved right away, so this branch runs only once per stored
		// profile.
		if(RMS_Data.firstLaunch == 0) {
			widgetText = null;
			preWidgetText = null;
			midlet.leaveStandbyMode();
			gameScreen = 15;
			RMS_Data.firstLaunch = 1;
			rms.save();
		}


		// A fresh Calendar is built on every call, so the fields below reflect the current time.
		// It shadows the field c, which holds the time of construction.
		Calendar c = Calendar.getInstance(timeZone);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so month here runs 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// HOUR is the 12-hour value, 0 to 11, so am_pm is passed along to tell morning from
		// evening.
		int hour = c.get(Calendar.HOUR);
		int am_pm =  c.get(Calendar.AM_PM);

		isSleep(hour, am_pm);

		// initCare(day) runs before the counts are tested, so the test below sees the counts as
		// left by that call.
		initCare(day);
		// needCare is called only when at least one of the sport, clean or feed counts is zero.
		if(avatar.sportCount ==0 || avatar.cleanCount ==0 || avatar.feedCount ==0) {
			needCare(hour, am_pm);
		}

		hasNewAppoint();

		isSpecialDay(year, month, day);


        buffer.append("full screen logic============\r\n");



	}



	// **** VAR ****

	// **statue**
	public byte gameScreen = 0;

	// ***********

	// font


	Font font_small = null;
	Font font_middle = null;
	Font font_small_bold = null;
	Font font_middle_bold = null;



	int fontH = 0;

	final int LR_W = 65;
	final int M_W = 100;

	long lsk_over_time = 0L;
	long msk_over_time = 0L;
	long rsk_over_time = 0L;

	boolean lsk_press = false;
	boolean msk_press = false;
	boolean rsk_press = false;

	boolean display_price = false;

	int langId = 12;
	int lang_lr = 0;
	int tips_id = 0;
	int pops_id = 0;


	public Language language = null;

	public static MusicPlayer musicPlayer = null;

	/**
	 * The default time zone is captured once, when the field is initialised.
	 */
	public TimeZone timeZone = TimeZone.getDefault();
	public Calendar c = Calendar.getInstance(timeZone);
	int cc = 0;
	boolean disVersion = false;
	boolean star = false;

	// **public**
	public static int light_type = 1;


	// *reminder var*
	public int remPtr = 0;
	long reminderTime = 0L;


	Image img_message = null;
	Image img_misscall = null;
	Image img_appointment = null;
	Image img_bubble = null;
	Image img_bubble01 = null;

	Image img_menu_bg = null;
	Image img_highlight_bar = null;
	Image img_nail = null;
	Image img_nail_big = null;
	Image img_nail_small = null;
	Image img_nail_yellow = null;
	Image img_scroll_bar = null;
	Image img_scroll_bar_small = null;

	int pageNum = 0;
	int s_i = 0;
	int e_i = 4;
	int left_move_1 = 0;
	long overlapTime1 = 0L;
	int left_move = 0;
	long overlapTime = 0L;


	// *****************


	// ***public var****
	public static Avatar avatar = null;
	public String DISPLAY_SHORT_CUTS[] = null;
	public int DISPLAY_SHORT_CUT_ID[] = null;
	public int shortcut_status[] = null;
	public int dis_shortcut_num = 0;

	// *****


	// *****ANIMATON VAR*****
	Image img_avatar_light = null;
	// ****************


	// ***GENIE VAR***
	Image img_background = null;

	Image img_genie = null;
	Image img_active = null;
	Image img_3_genie = null;
	Image img_3_genie_small = null;
	Image img_genie_heads[] = new Image[3];
	Image img_genie_small_heads[] = new Image[3];
	Image img_3_genie_hightlight = null;
	Image img_geine_hightlights[] = new Image[3];
	Image img_4_arrow = null;
	Image img_arrows[] = new Image[4];
	Image img_2_genie_window = null;
	Image img_genie_windows[] = new Image[2];
	Image img_genie_hightlights_small[] = new Image[3];
	Image img_genie_bg = null;
	Image img_menu_bg_big = null;
	Image img_money_box = null;
	Image img_money_bar = null;
	Image img_money_icon = null;
	Image img_money_icon_acc = null;
	Image img_genie_outfits[][] = new Image[3][3];
	Image img_outfit_bg2 = null;
	Image img_mark = null;

	boolean popup = false;
	Image img_pop_up = null;
	Image img_pop_bg = null;



	// var for auto play
	MediaControl mediaControl = null;
	Media media = null;
	MultimediaService service = null;

	public String uid;

}
