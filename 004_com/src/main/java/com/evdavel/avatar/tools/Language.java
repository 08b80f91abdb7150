/*
 * Holds every user-visible string of the game as public static fields with English defaults, plus
 * int constants that index those arrays. checkAndLoadLocale sets the Chinese flags in
 * StringImageUtil and XFont and opens a ResourceManager bundle for one language code. initString
 * then overwrites nearly every field with bundle text fetched by numeric id, so it must run only
 * after a successful load. getLan splits a comma-separated code list, and treatLanuage maps the
 * codes to display names in S_LANGUAGE and keeps the codes in S_LANGUAGE_PATH. All state is
 * static, so one load changes the text for the whole program.
 */
package com.evdavel.avatar.tools;

import java.util.Vector;

import javax.microedition.global.ResourceManager;

/**
 * Instances hold no state of their own; checkAndLoadLocale, getString and initString are instance
 * methods but read and write only the static fields.
 */
public class Language {

	// main menu
	public static final int MENU_START = 0;

	/**
	 * MENU_START (0) through MENU_COLLECTION (3) are positions in MENU_MAIN, which keeps four
	 * entries when initString rebuilds it.
	 */
	public static final int MENU_OPTION = 1;

	public static final int MENU_HELP = 2;

	public static final int MENU_COLLECTION = 3;

	public static String LANGUAGE_TITLE = "Language";

	public static String[] MENU_MAIN = { "Start", "Settings", "Help",
			"Collections" };

	// soft button
	public static final int KEY_SELECT = 0;

	/**
	 * KEY_SELECT (0) through KEY_VIEW (20) index SOFT_KEY. The default array and the one built in
	 * initString both have 21 entries in this order, so a new key needs a new entry at the same
	 * position in both.
	 */
	public static final int KEY_EXIT = 1;

	public static final int KEY_BACK = 2;

	public static final int KEY_PAUSE = 3;

	public static final int KEY_YES = 4;

	public static final int KEY_NO = 5;

	public static final int KEY_SHARE = 6;

	public static final int KEY_NEXT = 7;

	public static final int KEY_OK = 8;

	public static final int KEY_QUIT = 9;

	public static final int KEY_REMOVE = 10;

	public static final int KEY_MARK = 11;

	public static final int KEY_ADD = 12;

	public static final int KEY_UNMARK = 13;

	public static final int KEY_SKIP = 14;

	public static final int KEY_DONE = 15;

	public static final int KEY_PREVIOUS = 16;

	public static final int KEY_INFO = 17;

	public static final int KEY_RESTART = 18;

	public static final int KEY_RETRY = 19;

	public static final int KEY_VIEW = 20;

	public static String[] SOFT_KEY = { "Select", "Exit", "Back", "Pause",
			"Yes", "No", "Share", "Next", "OK", "Quit", "Remove", "mark",
			"add", "unmark", "Skip", "Done", "Previous", "Info", "Restart",
			"Retry", "View" };

	public static String ADD_OVER_INFO = "The number of the music that you can add to music list is over 30, you should remove some!";

	public static String COMMAND_PREVIOUS = "Previous";

	public static String ADD_NEW = "ADD NEW";

	public static String[] PLAYER = { "1 Player", "2 Players" };

	public static String[] GAMEMODE = { "Easy", "Normal", "Hard" };

	public static String[] TWOPLAYER = { "Host", "Join" };

	public static String WAITING = "Waiting for a connection";

	public static String SEARCH = "Search...";

	public static String WAITSTART = "Waiting for game start ...";

	public static String SEARCH_ERRO = "Could not find the device!";

	public static String[] MENU_PAUSE = { "Resume", "Restart", "Settings",
			"Quit" };

	public static String WAIT_PLAYER = "Waiting for other player to continue.";

	public static String MENU_RESTART = "Your opponent would like to restart. Do you agree?";

	public static String MENU_NO_RESTART = "Restart request denied!";

	public static String MENU_WAIT_RESTART = "Waiting for your opponent to respond.";

	/**
	 * MENU_SCORE_GAMERESULT (0) through MENU_SCORE_MONEY (9) index the ten MENU_SCORE entries;
	 * unlike the KEY_ constants they are not final.
	 */
	public static int MENU_SCORE_GAMERESULT = 0;

	public static int MENU_SCORE_PERFECT = 1;

	public static int MENU_SCORE_GOOD = 2;

	public static int MENU_SCORE_OK = 3;

	public static int MENU_SCORE_MISSED = 4;

	public static int MENU_SCORE_COMBO = 5;

	public static int MENU_SCORE_SCORES = 6;

	public static int MENU_SCORE_BESTRECORD = 7;

	public static int MENU_SCORE_COMPLETENESS = 8;

	public static int MENU_SCORE_MONEY = 9;

	public static String[] MENU_SCORE = { "Game Result", "Perfect", "Good",
			"OK", "Missed", "Combo", "Scores", "Best record", "Completeness",
			"Money" };

	public static String MENU_REPORT = "Minimize the game and transfer the music file via the phone's bluetooth will save your time. Are you sure to transfer the music file here?";

	public static String MENU_SENDING = "Sending";

	public static String MENU_SENDINFO = "Sending music info... ";

	public static String MENU_RECEIVEINFO = "Receiveing music info... ";

	public static String MENU_RECEIVEING = "Receiving ... ";;

	public static String MENU_CONNECTERRO = "Connection failed";

	public static String MENU_YESNO = "do you want to receive music: ";

	public static String MENU_NEWCOLLECTION = "New collection unlocked and saved in the Pictures folder";

	public static String[] OPPTION = { "Accelerometer", "Sound", "Language" };

	public static String[] ONOFF = { "On", "Off" };

	public static String[] COLLECTION_NAME = { "Dance1", "Dance2", "Dance3",
			"Dance4", "Dance5", "Dance6" };

	public static String[] GIF_RES_NAME = { "dance1", "dance2", "dance3",
			"dance4", "danceidle", "specialdance1" };

	public static String POPUP = "Are you sure? Connection will be lost.";

	public static String AREYOUSURE = "Are you sure?";

	public static String[] READY_GO = { "", "Ready", "Go!" };

	public static String FINISH = "Finish";

	public static String GAME_OVER = "Game over";

	public static String WIN = "You win";

	public static String LOSE = "You lose";

	public static String DUICE = "duice!";

	public static String NEW_SETTING = "New setting will be effective from next game";

	public static String MUSIC_NOT_EXIT = "This music does not exist! ";

	public static String REMOVE_MUSIC_LIST = "Do you want to remove it?";

	public static String TRANSFER_COMPLETED = "Transfer completed";

	public static String ENTER_PHONE_NUMBER = "Enter phone number";

	public static String EVENT_INTERUPT = "The game can not continue . Please try later.";

	public static String EVENT_MEMORY_FULL = "Mommery full.The game can not continue.";

	public static String LOADING = "loading";

	public static String[] HELP = {
			"Welcome to the Dance! Music Genie. I will show you steps to play with me.",
			"You can play the game yourself or with your friend by Bluetooth. There are 3 levels of difficulties to choose. Select one level, and your music list is displayed.",
			"In the music list, 8 preloaded tracks are ready to choose. Don`t hesitate to add your favorite music from the phone memory.You can add up to 30 pieces of music.",
			"Do you see the icon below? If this shows by the music name in your music list, the music is having SensMe data which gives you a better gaming experience.",
			"Now the game is ready to start. To play the game, pay attention to the arrows scrolling upwards.",
			"While the arrow is stepping on the hit zone.",
			"Press the navigation keys and you will gain score according to your accuracy.",
			"During the game, the life value drops gradually, missing the arrows will cause the life value drops faster. Don`t let it drops to 0 or your game will be over.",
			"When Shake-time happens, the phone vibrates and you can see an icon!",
			"Shake the phone quickly until the vibration stops! Life value recovers while you were shaking. Remember to set accelerometer to On for shake-time to happen!",
			"After the game finished, you may be rewarded with certain amount of money. The higher score you get,the more money you gain! Higher level also rewards you with better money! With the money earned, you can buy some new clothes for your genie in Music Genie!",
			"In 2 Players mode, you can challenge your friend by using Bluetooth connection. After a connection is established, the host could select the level and music. Player with higher score wins the game.",
			"Some cool movement would be displayed in the game; you can find them in Collections and Pictures folder of your phone. You can share the cool movement with your friend too.",
			"Now you have learnt how to play the game. What are you waiting for? Start your dance!" };

	/**
	 * The defaults match HELP entry for entry; initString builds both from the same ids except the
	 * fifth page.
	 */
	public static String[] TUTORIAL = {
			"Welcome to the Dance! Music Genie. I will show you steps to play with me.",
			"You can play the game yourself or with your friend by Bluetooth. There are 3 levels of difficulties to choose. Select one level, and your music list is displayed.",
			"In the music list, 8 preloaded tracks are ready to choose. Don`t hesitate to add your favorite music from the phone memory.You can add up to 30 pieces of music.",
			"Do you see the icon below? If this shows by the music name in your music list, the music is having SensMe data which gives you a better gaming experience.",
			"Now the game is ready to start. To play the game, pay attention to the arrows scrolling upwards.",
			"While the arrow is stepping on the hit zone.",
			"Press the navigation keys and you will gain score according to your accuracy.",
			"During the game, the life value drops gradually, missing the arrows will cause the life value drops faster. Don`t let it drops to 0 or your game will be over.",
			"When Shake-time happens, the phone vibrates and you can see an icon!",
			"Shake the phone quickly until the vibration stops! Life value recovers while you were shaking. Remember to set accelerometer to On for shake-time to happen!",
			"After the game finished, you may be rewarded with certain amount of money. The higher score you get,the more money you gain! Higher level also rewards you with better money! With the money earned, you can buy some new clothes for your genie in Music Genie!",
			"In 2 Players mode, you can challenge your friend by using Bluetooth connection. After a connection is established, the host could select the level and music. Player with higher score wins the game.",
			"Some cool movement would be displayed in the game; you can find them in Collections and Pictures folder of your phone. You can share the cool movement with your friend too.",
			"Now you have learnt how to play the game. What are you waiting for? Start your dance!" };

	public static String ADD_OVER = "The number of the music that you can add to music list is over 30, you should remove some!";

	public static String ADD_FORMAT = "File format not supported!";

	public static String ADD_MUSIC_SHORT = "The music is too short. Please select another one longer than 59 seconds.";

	public static String ADD_MUSIC_LONG = "The music file is too long. Please select another one less than 6 minutes.";

	public static String TITLE_TUTORIAL = "Tutorial";

	public static String TITLE_SETTINGS = "Settings";

	public static String TITLE_SOUND = "Sound";

	public static String TITLE_ACCELEROMETER = "Accelerometer";

	public static String TITLE_COLLECTIONS = "Collections";

	public static String TITLE_MODE = "Game mode";

	public static String TITLE_DIFFICULTY = "Difficulty";

	public static String TITLE_HELP = "HELP";

	public static String TITLE_2PLAYERS = "2 PLAYERS";

	public static String TITLE_DEVICE = "Select device";

	public static String SEND_FAIL = "Send Fail!";

	public static String SEND_SUCCESS = "Send Success";

	public static String SEND_WAIT = "waiting";

	public static String CON_ESTABLISH = "connection established!";

	public static String FILE_DENIED = "File access Denied." ;

	public static String MUSIC_LIST = " My music list";

	public static String BLUE_DENIED = "Bluetooth access Denied.";
	
	
	/**
	 * Assigned only by checkAndLoadLocale, and only when getManager returns; getString
	 * dereferences it, so it must be non-null before getString or initString runs.
	 */
	public static ResourceManager rm = null;

	public static String currLocale = null;
	
	/**
	 * Base name passed with the language code to ResourceManager.getManager.
	 */
	public static final String BASE_NAME = "DanceMusicGenie";
	
	
	/**
	 * Six unlock-condition texts whose parts are joined with '~'; initString rebuilds each in the
	 * same shape from bundle text.
	 */
	public static String[] COLLECTION_LEVE = {
		"Conditions:~Level:Hard~Complete games: 3",
		"Conditions:~Level:Hard~Completeness > 90%",
		"Conditions:~Level:Hard~Score > 30000",
		"Conditions:~Level:Hard~Perfect > 50",
		"Conditions:~Level:Hard~Missed < 3~Score > 25000",
		"Conditions:~Level:Hard~Combos > 100"
	};

	/**
	 * Set by checkAndLoadLocale to "/global/" plus the code, for example "/global/fr", even when
	 * the bundle then fails to load.
	 */
	public static String Lan_Res = "";

	/**
	 * Returns false when getManager throws. The exception is printed, and rm
	 * keeps its previous value, which is null on the first call. The Chinese flags are set before
	 * loading, so they change even when loading fails. A null lan throws at endsWith.
	 */
	public boolean checkAndLoadLocale(String lan) {

		// 匹配系统语言的资源名
		if (lan.endsWith("zh") || lan.endsWith("zs") || lan.endsWith("zt")) {// zh,zs,zt
			// The suffix test is case-sensitive, so a code ending in "ZH" leaves both flags false.
			StringImageUtil.isChinese = true;
			XFont.isChinese = true;
		} else {
			StringImageUtil.isChinese = false;
			XFont.isChinese = false;
		}

		// Built before the try block, so it changes even when loading fails.
		Lan_Res = new StringBuffer("/global/").append(lan).toString();

		try {
			rm = ResourceManager.getManager(BASE_NAME, lan);

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * Looks up the id in the bundle held by rm; with no bundle loaded, rm is null and the call
	 * throws NullPointerException.
	 */
	public String getString(int id) {
		String temp = null;
		temp = rm.getString(id);
		return temp;
	}
	/**
	 * Display names kept parallel by position to LANGUAGE_RES, nine entries each; treatLanuage
	 * relies on that alignment, and initString replaces this array with nine bundle entries in the
	 * same order.
	 */
	public static String[] LANGUAGE = { "English", "Français", "Italiano",
			"Русский", "Español", "香港繁體中文", "简体中文", "繁體中文 (台灣)", "Deutsch" };;
	
	public static final String[] LANGUAGE_RES = { "en", "fr", "it", "ru", "es",
		"zh", "zs", "zt", "de"};

	/**
	 * Replaced by treatLanuage with the list it processed, so afterwards S_LANGUAGE_PATH[i] is the
	 * code whose name is S_LANGUAGE[i].
	 */
	public static String[] S_LANGUAGE_PATH = { "en", "fr", "it", "ru", "es",
			"zh", "zs", "zt" };

	public static String[] S_LANGUAGE = null;
	
	public static String[] GET_LAN = null;
	
	/**
	 * Fallback list that treatLanuage uses when it is given null.
	 */
	public static String[] DEAFAULT_LANGUAGE = {"en", "de", "fr", "es", "it", "ru"};

	/**
	 * Splits on every comma without trimming and keeps empty pieces: "en,fr" gives {"en","fr"},
	 * "en,,de" gives {"en","","de"}, "" gives {""}, and null gives null.
	 */
	public static String[] getLan(String str){
		
		
		String[] lan = (String[])null;
		Vector vect = new Vector();
		
		if(str == null){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<str.length();i++){
			
			char ch = str.charAt(i);
			if(ch == ','){
				vect.addElement(sb.toString());
				sb = new StringBuffer();
			}else{
				sb.append(ch);
			}
		}
		// The final piece has no comma after it, so it is added after the loop; a trailing comma
		// therefore produces a final empty entry.
		vect.addElement(sb.toString());
		
		lan = new String[vect.size()];
		for(int i=0;i<lan.length;i++){
			
			lan[i] = (String)vect.elementAt(i);
		}
		
		return lan;
	}
	
	/**
	 * For each code, takes the first LANGUAGE_RES entry that the lowercased code ends with and
	 * stores the LANGUAGE name at the same index. With the default names, {"fr","xx"} gives
	 * S_LANGUAGE {"Français", null}: an unmatched code leaves a null name, and a null element
	 * throws at toLowerCase.
	 */
	public static void treatLanuage(String[] lan){
		
		if(lan == (String[]) null){
			lan = DEAFAULT_LANGUAGE;
		}
		
		S_LANGUAGE = new String[lan.length];
		
		for(int i=0;i<lan.length;i++){
			
			for(int j=0;j<LANGUAGE_RES.length;j++){
				
				// Lowercasing first lets "EN" match "en" at index 0; each code in LANGUAGE_RES has
				// a different ending, so at most one entry can match.
				if(lan[i].toLowerCase().endsWith(LANGUAGE_RES[j])){
					
					S_LANGUAGE[i] = LANGUAGE[j];
					break;
					
				}
				
			}
			
		}
		
		// Stores the array reference itself, so S_LANGUAGE_PATH and the argument (or
		// DEAFAULT_LANGUAGE) are the same array.
		S_LANGUAGE_PATH = lan;
		
	}

	/**
	 * Needs a bundle loaded by checkAndLoadLocale first; each getString call throws if rm is null.
	 */
	public void initString() {

		
		
		ADD_MUSIC_LONG = getString(82);
		MENU_REPORT = getString(118);
		EVENT_MEMORY_FULL = getString(155);
		// Built in LANGUAGE_RES order so index j stays aligned, and assigned to LANGUAGE before
		// treatLanuage runs so S_LANGUAGE receives the localized names.
		String[] lan =  {getString(44), getString(45), getString(50),
				getString(58), getString(62), getString(64), getString(59),
				getString(65), getString(46) };
		LANGUAGE = lan;
		// A null GET_LAN makes treatLanuage fall back to DEAFAULT_LANGUAGE.
		treatLanuage(GET_LAN);
		
		WAIT_PLAYER = getString(88);
		MENU_RESTART = getString(85);
		MENU_NO_RESTART = getString(84);
		MENU_WAIT_RESTART = getString(89);
		EVENT_INTERUPT = getString(78);
		ADD_FORMAT = getString(133);
		ADD_MUSIC_SHORT = getString(137);
		LANGUAGE_TITLE = getString(110);
		FILE_DENIED = getString(143);
		BLUE_DENIED = getString(131);

		MENU_MAIN = new String[] { getString(63), getString(60), getString(48),
				getString(42) };

		// 21 ids in KEY_ constant order, so SOFT_KEY[KEY_VIEW] is entry 154.
		SOFT_KEY = new String[] { getString(104), getString(93), getString(91),
				getString(100), getString(66), getString(53), getString(105),
				getString(98), getString(99), getString(102), getString(103),
				getString(95), getString(151), getString(97), getString(106),
				getString(92), getString(101), getString(94), getString(107),
				getString(108), getString(154) };

		ADD_NEW = getString(90);

		PLAYER = new String[] { getString(39), getString(40) };

		GAMEMODE = new String[] { getString(43), getString(54), getString(47) };

		TWOPLAYER = new String[] { getString(49), getString(51) };

		WAITING = getString(76);

		SEARCH = getString(144);

		WAITSTART = getString(150);

		MENU_PAUSE = new String[] { getString(57), getString(107),
				getString(60), getString(102) };

		// Ten ids in MENU_SCORE_ constant order.
		MENU_SCORE = new String[] { getString(113), getString(13),
				getString(8), getString(127), getString(11), getString(3),
				getString(15), getString(2), getString(4), getString(12) };

		// Replaces the first literal "&lt;lv>" in entry 120 with entry 47, the same entry
		// GAMEMODE[2] receives; replace throws if entry 120 lacks that text.
		String lv_music = replace(getString(120), "&lt;lv>", getString(47));
		// Each entry is entry 126, ":~", the level text, "~", and a condition. The literal "1000"
		// in entries 121 to 124 is swapped for a threshold, for example 30000 in the third entry
		// and 50 in the fourth. The fifth joins two conditions with "~": entry 123 with "&lt;
		// 1000" turned into "< 3", and entry 121 with 25000.
		COLLECTION_LEVE = new String[] {
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(getString(125)).toString(),
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(getString(119)).toString(),
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(
						replace(getString(121), "1000", "30000")).toString(),
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(
						replace(getString(122), "1000", "50")).toString(),
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(
						replace(getString(123), "&lt; 1000", "< 3")).append(
						"~").append(
						replace(getString(121), "1000", "25000")).toString(),
				new StringBuffer(String.valueOf(getString(126))).append(":~").append(lv_music)
						.append("~").append(
						replace(getString(124), "1000", "100")).toString() };

		MENU_SENDING = getString(71);
		MENU_SENDINFO = getString(72);
		MENU_RECEIVEINFO = getString(142);
		MENU_RECEIVEING = getString(141);
		MENU_CONNECTERRO = getString(80);
		MENU_YESNO = getString(117);
		MENU_NEWCOLLECTION = getString(87);

		OPPTION = new String[] { getString(41), getString(61), getString(52) };

		ONOFF = new String[] { getString(56), getString(55) };

		// Collection names are reset to fixed literals rather than taken from the bundle.
		COLLECTION_NAME = new String[] { "Dance1", "Dance2", "Dance3",
				"Dance4", "Dance5", "Dance6" };

		POPUP = getString(140);

		AREYOUSURE = getString(116);

		READY_GO = new String[] { "", getString(14), getString(7) };

		FINISH = getString(5);

		GAME_OVER = getString(6);

		WIN = getString(38);

		LOSE = getString(10);

		DUICE = getString(134);

		NEW_SETTING = getString(139);

		// ADD_OVER and ADD_OVER_INFO both receive entry 81.
		ADD_OVER = getString(81);

		// Fourteen pages; several join two bundle entries with " ~" between them, for example
		// entries 26 and 27 for the second page.
		HELP = new String[] {
				getString(16),
				new StringBuffer(String.valueOf(getString(26))).append(" ~").append(
						getString(27)).toString(),
				getString(29),
				new StringBuffer(String.valueOf(getString(30))).append(" ~").append(
						getString(31)).toString(),
				getString(32),
				getString(34),
				getString(35),
				getString(36),
				getString(37),
				new StringBuffer(String.valueOf(getString(17))).append(" ~")
						.append(getString(18)).toString(),
				new StringBuffer(String.valueOf(getString(19))).append(" ~")
						.append(getString(20)).toString(),
				new StringBuffer(String.valueOf(getString(21))).append(" ~")
						.append(getString(22)).toString(),
				new StringBuffer(String.valueOf(getString(23))).append(" ~")
						.append(getString(24)).toString(), getString(25) };

		// Same ids as HELP except the fifth page, which uses entry 33 instead of 32.
		TUTORIAL = new String[] {
				getString(16),
				new StringBuffer(String.valueOf(getString(26))).append(" ~").append(
						getString(27)).toString(),
				getString(29),
				new StringBuffer(String.valueOf(getString(30))).append(" ~").append(
						getString(31)).toString(),
				getString(33),
				getString(34),
				getString(35),
				getString(36),
				getString(37),
				new StringBuffer(String.valueOf(getString(17))).append(" ~")
						.append(getString(18)).toString(),
				new StringBuffer(String.valueOf(getString(19))).append(" ~")
						.append(getString(20)).toString(),
				new StringBuffer(String.valueOf(getString(21))).append(" ~")
						.append(getString(22)).toString(),
				new StringBuffer(String.valueOf(getString(23))).append(" ~")
						.append(getString(24)).toString(), getString(25) };

		SEARCH_ERRO = getString(132);

		ADD_OVER_INFO = getString(81);

		TITLE_TUTORIAL = getString(115);
		TITLE_SETTINGS = getString(60);
		TITLE_SOUND = getString(61);
		TITLE_ACCELEROMETER = getString(41);
		TITLE_COLLECTIONS = getString(42);
		TITLE_MODE = getString(109);
		TITLE_DIFFICULTY = getString(111);
		TITLE_2PLAYERS = getString(40);
		TITLE_HELP = getString(48);
		TITLE_DEVICE = getString(114);
		SEND_FAIL = getString(145);
		SEND_SUCCESS = getString(146);
		SEND_WAIT = getString(149);
		MUSIC_NOT_EXIT = getString(138);
		REMOVE_MUSIC_LIST = getString(152);
		TRANSFER_COMPLETED = getString(74);
		ENTER_PHONE_NUMBER = getString(83);
		CON_ESTABLISH = getString(67);
		MUSIC_LIST = getString(112);
		LOADING = getString(69);
	}

	// 用 add 替换 oriStr 中第一次出现的 aimStr
	private static String replace(String oriStr, String aimStr, String add) {
		System.out.println(new StringBuffer("XXXXXX ").append(oriStr).append(
				"  ").append(aimStr).append("  ").append(add).toString());
		// Only the first match is replaced. A missing aimStr makes indexOf return -1, and
		// substring(0, -1) then throws StringIndexOutOfBoundsException. Example: replace("a1000b",
		// "1000", "50") finds index 1 and returns "a" + "50" + "b" = "a50b".
		int index = oriStr.indexOf(aimStr);
		return new StringBuffer(String.valueOf(oriStr.substring(0, index))).append(add).append(
				oriStr.substring(index + aimStr.length(), oriStr.length()))
				.toString();
	}
}
