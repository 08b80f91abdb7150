/*
 * Assigns each text label used by the game a fixed integer ID in a holder that cannot be
 * instantiated, so other code refers to labels by constant rather than by literal number. The
 * values run without gaps from 0x01 to 0x9B, which gives 155 IDs for 155 fields, with no value
 * used twice and zero never used. Labels with the DANCEMATE_ prefix come first in alphabetical
 * order of their names, then the DANCEMUSICGENIE_ ones, and the last three fields are appended
 * after that sequence instead of being sorted into it.
 */
package com.evdavel.avatar.tools;

/**
 * The class is final and its constructor private, so it only serves as a namespace for these
 * constants. Because they are static final int literals, code that uses them has the values
 * inlined, and changing a value means rebuilding every class that reads it.
 */
public final class DanceMusicGenieResourceID {
	/**
	 * Numbering starts at 1 rather than 0, so a value of 0 never matches any label here.
	 */
	public final static int DANCEMATE_LABEL_INFO_BAD = 0x00000001;
	public final static int DANCEMATE_LABEL_INFO_BESTRECORD = 0x00000002;
	public final static int DANCEMATE_LABEL_INFO_COMBO = 0x00000003;
	public final static int DANCEMATE_LABEL_INFO_COMPLETENESS = 0x00000004;
	public final static int DANCEMATE_LABEL_INFO_FINISHED = 0x00000005;
	public final static int DANCEMATE_LABEL_INFO_GAMEOVER = 0x00000006;
	public final static int DANCEMATE_LABEL_INFO_GO = 0x00000007;
	public final static int DANCEMATE_LABEL_INFO_GOOD = 0x00000008;
	public final static int DANCEMATE_LABEL_INFO_LOCKED = 0x00000009;
	public final static int DANCEMATE_LABEL_INFO_LOSE = 0x0000000A;
	public final static int DANCEMATE_LABEL_INFO_MISSED = 0x0000000B;
	public final static int DANCEMATE_LABEL_INFO_MONEY = 0x0000000C;
	public final static int DANCEMATE_LABEL_INFO_PERFECT = 0x0000000D;
	public final static int DANCEMATE_LABEL_INFO_READY = 0x0000000E;
	public final static int DANCEMATE_LABEL_INFO_SCORES = 0x0000000F;
	/**
	 * The IDs follow the string order of the names, so tutorial steps are not numbered in step
	 * order. TUT1 is 0x10, TUT10_1 to TUT14 take 0x11 to 0x19, and TUT2_1 only comes at 0x1A. Code
	 * that steps through tutorial pages by adding 1 to an ID would jump from step 1 to step 10.
	 */
	public final static int DANCEMATE_LABEL_INFO_TUT1 = 0x00000010;
	public final static int DANCEMATE_LABEL_INFO_TUT10_1 = 0x00000011;
	public final static int DANCEMATE_LABEL_INFO_TUT10_2 = 0x00000012;
	public final static int DANCEMATE_LABEL_INFO_TUT11_1 = 0x00000013;
	public final static int DANCEMATE_LABEL_INFO_TUT11_2 = 0x00000014;
	public final static int DANCEMATE_LABEL_INFO_TUT12_1 = 0x00000015;
	public final static int DANCEMATE_LABEL_INFO_TUT12_2 = 0x00000016;
	public final static int DANCEMATE_LABEL_INFO_TUT13_1 = 0x00000017;
	public final static int DANCEMATE_LABEL_INFO_TUT13_2 = 0x00000018;
	public final static int DANCEMATE_LABEL_INFO_TUT14 = 0x00000019;
	public final static int DANCEMATE_LABEL_INFO_TUT2_1 = 0x0000001A;
	public final static int DANCEMATE_LABEL_INFO_TUT2_2 = 0x0000001B;
	public final static int DANCEMATE_LABEL_INFO_TUT3_1 = 0x0000001C;
	public final static int DANCEMATE_LABEL_INFO_TUT3_2 = 0x0000001D;
	public final static int DANCEMATE_LABEL_INFO_TUT4_1 = 0x0000001E;
	public final static int DANCEMATE_LABEL_INFO_TUT4_2 = 0x0000001F;
	/**
	 * This pair uses letter suffixes instead of the _1/_2 naming of the other two-part steps, but
	 * its IDs are still consecutive (0x20, 0x21).
	 */
	public final static int DANCEMATE_LABEL_INFO_TUT5A = 0x00000020;
	public final static int DANCEMATE_LABEL_INFO_TUT5B = 0x00000021;
	public final static int DANCEMATE_LABEL_INFO_TUT6 = 0x00000022;
	public final static int DANCEMATE_LABEL_INFO_TUT7 = 0x00000023;
	public final static int DANCEMATE_LABEL_INFO_TUT8 = 0x00000024;
	public final static int DANCEMATE_LABEL_INFO_TUT9 = 0x00000025;
	public final static int DANCEMATE_LABEL_INFO_WIN = 0x00000026;
	/**
	 * The OL_ group starts right after the last INFO_ ID (0x26) and occupies 0x27 to 0x42 in name
	 * order. Entries that go together are therefore not adjacent: EASY is 0x2B, HARD 0x2F and
	 * NORMAL 0x36.
	 */
	public final static int DANCEMATE_LABEL_OL_1P = 0x00000027;
	public final static int DANCEMATE_LABEL_OL_2P = 0x00000028;
	public final static int DANCEMATE_LABEL_OL_ACCELEROMETER = 0x00000029;
	public final static int DANCEMATE_LABEL_OL_COLLECTION = 0x0000002A;
	public final static int DANCEMATE_LABEL_OL_EASY = 0x0000002B;
	public final static int DANCEMATE_LABEL_OL_ENGLISH = 0x0000002C;
	public final static int DANCEMATE_LABEL_OL_FRENCH = 0x0000002D;
	public final static int DANCEMATE_LABEL_OL_GERMANY = 0x0000002E;
	public final static int DANCEMATE_LABEL_OL_HARD = 0x0000002F;
	public final static int DANCEMATE_LABEL_OL_HELP = 0x00000030;
	public final static int DANCEMATE_LABEL_OL_HOST = 0x00000031;
	public final static int DANCEMATE_LABEL_OL_ITALIAN = 0x00000032;
	public final static int DANCEMATE_LABEL_OL_JOIN = 0x00000033;
	public final static int DANCEMATE_LABEL_OL_LANGUAGE = 0x00000034;
	public final static int DANCEMATE_LABEL_OL_NO = 0x00000035;
	public final static int DANCEMATE_LABEL_OL_NORMAL = 0x00000036;
	public final static int DANCEMATE_LABEL_OL_OFF = 0x00000037;
	public final static int DANCEMATE_LABEL_OL_ON = 0x00000038;
	public final static int DANCEMATE_LABEL_OL_RESUME = 0x00000039;
	public final static int DANCEMATE_LABEL_OL_RUSSIAN = 0x0000003A;
	public final static int DANCEMATE_LABEL_OL_SC = 0x0000003B;
	public final static int DANCEMATE_LABEL_OL_SETTINGS = 0x0000003C;
	public final static int DANCEMATE_LABEL_OL_SOUND = 0x0000003D;
	public final static int DANCEMATE_LABEL_OL_SPANISH = 0x0000003E;
	public final static int DANCEMATE_LABEL_OL_START = 0x0000003F;
	public final static int DANCEMATE_LABEL_OL_TCHK = 0x00000040;
	public final static int DANCEMATE_LABEL_OL_TCTW = 0x00000041;
	public final static int DANCEMATE_LABEL_OL_YES = 0x00000042;
	/**
	 * PROGRESS_ IDs occupy 0x43 to 0x4C, again sorted by name.
	 */
	public final static int DANCEMATE_LABEL_PROGRESS_CONNECTIONESTABLISH = 0x00000043;
	public final static int DANCEMATE_LABEL_PROGRESS_CONNECTIONFAIL = 0x00000044;
	public final static int DANCEMATE_LABEL_PROGRESS_LOADING = 0x00000045;
	public final static int DANCEMATE_LABEL_PROGRESS_SAVEGAMEDATA = 0x00000046;
	public final static int DANCEMATE_LABEL_PROGRESS_SENDING = 0x00000047;
	public final static int DANCEMATE_LABEL_PROGRESS_SENDINGMUSIC = 0x00000048;
	public final static int DANCEMATE_LABEL_PROGRESS_SENT = 0x00000049;
	public final static int DANCEMATE_LABEL_PROGRESS_TRANSFERCOMPLETE = 0x0000004A;
	public final static int DANCEMATE_LABEL_PROGRESS_TRANSFERFAIL = 0x0000004B;
	public final static int DANCEMATE_LABEL_PROGRESS_WAITCONNECTION = 0x0000004C;
	/**
	 * DANCEMATE_ PROMPT_ IDs run from 0x4D to 0x59. The DANCEMUSICGENIE_ prompts and the appended
	 * MYPICTURES prompt lie outside this block.
	 */
	public final static int DANCEMATE_LABEL_PROMPT_BUSYLINE = 0x0000004D;
	public final static int DANCEMATE_LABEL_PROMPT_CANTCONTINUE = 0x0000004E;
	public final static int DANCEMATE_LABEL_PROMPT_CONGRATULATIONS = 0x0000004F;
	public final static int DANCEMATE_LABEL_PROMPT_CONNECTIONLOST = 0x00000050;
	public final static int DANCEMATE_LABEL_PROMPT_MUSICLIST_FULL = 0x00000051;
	public final static int DANCEMATE_LABEL_PROMPT_MUSICTOOLONG = 0x00000052;
	public final static int DANCEMATE_LABEL_PROMPT_PHONE = 0x00000053;
	public final static int DANCEMATE_LABEL_PROMPT_REFUSERESTART = 0x00000054;
	public final static int DANCEMATE_LABEL_PROMPT_RESTART = 0x00000055;
	public final static int DANCEMATE_LABEL_PROMPT_UNLOCK_DANCEPOST = 0x00000056;
	public final static int DANCEMATE_LABEL_PROMPT_UNLOCKCOLLECTION = 0x00000057;
	public final static int DANCEMATE_LABEL_PROMPT_WAITCONTINUE = 0x00000058;
	public final static int DANCEMATE_LABEL_PROMPT_WAITRESPOND = 0x00000059;
	/**
	 * SK_ IDs take 0x5A to 0x6A. The two SOFTKEY_ entries that follow are sorted under their own
	 * prefix, so they sit after SK_SKIP rather than among the SK_ values.
	 */
	public final static int DANCEMATE_LABEL_SK_ADD = 0x0000005A;
	public final static int DANCEMATE_LABEL_SK_BACK = 0x0000005B;
	public final static int DANCEMATE_LABEL_SK_DONE = 0x0000005C;
	public final static int DANCEMATE_LABEL_SK_EXIT = 0x0000005D;
	public final static int DANCEMATE_LABEL_SK_INFO = 0x0000005E;
	public final static int DANCEMATE_LABEL_SK_MUSICLIST_MARK = 0x0000005F;
	public final static int DANCEMATE_LABEL_SK_MUSICLIST_SAVE = 0x00000060;
	public final static int DANCEMATE_LABEL_SK_MUSICLIST_UNMARK = 0x00000061;
	public final static int DANCEMATE_LABEL_SK_NEXT = 0x00000062;
	public final static int DANCEMATE_LABEL_SK_OK = 0x00000063;
	public final static int DANCEMATE_LABEL_SK_PAUSE = 0x00000064;
	public final static int DANCEMATE_LABEL_SK_PREVIOUS = 0x00000065;
	public final static int DANCEMATE_LABEL_SK_QUIT = 0x00000066;
	public final static int DANCEMATE_LABEL_SK_REMOVE = 0x00000067;
	public final static int DANCEMATE_LABEL_SK_SELECT = 0x00000068;
	public final static int DANCEMATE_LABEL_SK_SHARE = 0x00000069;
	public final static int DANCEMATE_LABEL_SK_SKIP = 0x0000006A;
	public final static int DANCEMATE_LABEL_SOFTKEY_RESTART = 0x0000006B;
	public final static int DANCEMATE_LABEL_SOFTKEY_RETRY = 0x0000006C;
	/**
	 * TITLE_ and YNQ_ IDs close the sorted DANCEMATE_ block at 0x76.
	 */
	public final static int DANCEMATE_LABEL_TITLE_GAMEMODE = 0x0000006D;
	public final static int DANCEMATE_LABEL_TITLE_LANG_SELECTION = 0x0000006E;
	public final static int DANCEMATE_LABEL_TITLE_LEVEL = 0x0000006F;
	public final static int DANCEMATE_LABEL_TITLE_MUSICSELECT = 0x00000070;
	public final static int DANCEMATE_LABEL_TITLE_RESULT = 0x00000071;
	public final static int DANCEMATE_LABEL_TITLE_SELECTDEVICE = 0x00000072;
	public final static int DANCEMATE_LABEL_TITLE_TUTORIAL = 0x00000073;
	public final static int DANCEMATE_LABEL_YNQ_QUIT = 0x00000074;
	public final static int DANCEMATE_LABEL_YNQ_RECEIVE = 0x00000075;
	public final static int DANCEMATE_LABEL_YNQ_SHARE = 0x00000076;
	/**
	 * The DANCEMUSICGENIE_ block starts at 0x77 and continues the same numbering. Both prefixes
	 * therefore share one ID space, and an ID alone picks out one label without knowing its
	 * prefix.
	 */
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_1 = 0x00000077;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_2 = 0x00000078;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_3 = 0x00000079;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_4 = 0x0000007A;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_5 = 0x0000007B;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_6 = 0x0000007C;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDIT_CGAME = 0x0000007D;
	public final static int DANCEMUSICGENIE_LABEL_INFO_CONDITIONS = 0x0000007E;
	public final static int DANCEMUSICGENIE_LABEL_INFO_OK = 0x0000007F;
	/**
	 * These three OL_ IDs (0x80 to 0x82) are consecutive, so they form a contiguous range that
	 * starts at SPRING.
	 */
	public final static int DANCEMUSICGENIE_LABEL_OL_SPRING = 0x00000080;
	public final static int DANCEMUSICGENIE_LABEL_OL_SUMMER = 0x00000081;
	public final static int DANCEMUSICGENIE_LABEL_OL_WINTER = 0x00000082;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_BLUETOOTHACCESSDENIED = 0x00000083;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_COULDNTFINDTHEDEVICE = 0x00000084;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_DONTSUPPORTFORMAT = 0x00000085;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_DRAW = 0x00000086;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_LOADMUSICFAILED = 0x00000087;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_MISSED = 0x00000088;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_MUSCITOOSHORT = 0x00000089;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_MUSICNOTEXIST = 0x0000008A;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_NEWSETTING = 0x0000008B;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_QUIT2P = 0x0000008C;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_RECEIVING = 0x0000008D;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_RECEIVINGMUSIC = 0x0000008E;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_RWFAILED = 0x0000008F;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_SEARCHING = 0x00000090;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_SENDINGFAIL = 0x00000091;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_SENDSUCCESSFULLY = 0x00000092;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_SETTINGSSAVED = 0x00000093;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_WAIT = 0x00000094;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_WAITING = 0x00000095;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_WAITSTART = 0x00000096;
	/**
	 * SK_ADDSK is the only SK_ entry under the DANCEMUSICGENIE_ prefix.
	 */
	public final static int DANCEMUSICGENIE_LABEL_SK_ADDSK = 0x00000097;
	public final static int DANCEMUSICGENIE_LABEL_YNQ_REMOVEFROMLIST = 0x00000098;
	/**
	 * These last three IDs (0x99 to 0x9B) are appended after the sorted sequence and mix both
	 * prefixes, so alphabetical order no longer holds from here on. The next unused value is 0x9C.
	 */
	public final static int DANCEMATE_LABEL_PROMPT_MYPICTURES = 0x00000099;
	public final static int DANCEMATE_LABEL_SK_VIEW = 0x0000009A;
	public final static int DANCEMUSICGENIE_LABEL_PROMPT_MEMORYFULL = 0x0000009B;

	/**
	 * Being private and empty, the constructor means no instance is ever created from outside the
	 * class, and the fields are reached only through the class name.
	 */
	private DanceMusicGenieResourceID() {
	}
}
