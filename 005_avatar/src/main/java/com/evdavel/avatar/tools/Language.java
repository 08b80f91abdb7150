/*
 * Loads the app's on-screen strings for the device locale into public static fields that other
 * code reads directly. The constructor sets two pixel widths and calls checkAndLoadLocale, which
 * reads microedition.locale, maps some regional codes to short resource codes, opens a
 * ResourceManager (falling back to "en" on any exception), sets the right-to-left and isChinese
 * flags, and calls initString. initString fills each text field by numeric id, then calls
 * langOverlapCheck to break words too wide for the tip and help areas. Since the fields and the
 * remembered locale are static, instances share them and reload only when the locale changes.
 */
package com.evdavel.avatar.tools;

import javax.microedition.global.ResourceManager;
import javax.microedition.lcdui.Font;

public class Language {

	/**
	 * English defaults that hold only until initString runs; it overwrites them with bundle text,
	 * except COMMAND_YES and COMMAND_NO, which it never assigns and so keep these values.
	 */
	public static String COMMAND_OK = "Ok";
	public static String COMMAND_SELECT = "Select";
	public static String COMMAND_SKIP = "Skip";
	public static String COMMAND_DONE = "Done";
	public static String COMMAND_BACK = "Back";
	public static String COMMAND_LAUNCH = "Launch";
	public static String COMMAND_DANCE = "Dance";
	public static String COMMAND_VIEW = "View";
	public static String COMMAND_MARK = "Mark";
	public static String COMMAND_UNMARK = "Unmark";
	public static String COMMAND_BUY = "Buy";
	public static String COMMAND_OPTION = "Options";
	public static String COMMAND_NEXT = "Next";
	public static String COMMAND_SAVE = "Save";
	public static String COMMAND_PREVIOUS = "Previous";
	public static String COMMAND_YES = "Yes";
	public static String COMMAND_NO = "No";
	public static String TITLE_TUTORIAL = null;

	public static String POP_UP_NOT_ENOUGH = "Too poor to get a new outfit! Just earn more money in Dance! Music Genie.";
	public static String POP_UP_ENOUGH = "Are you sure to buy this outfit by using your money?";
	public static String POP_UP_NO_MONEY_WHEN_HUNGRY = null;
	public static String POP_UP_HUNGRY_49KEY = null;
	public static String POP_UP_BORING_49KEY = null;
	public static String POP_UP_TIRED_49KEY = null;
	public static String POP_UP_NO_HUNGRY = null;
	public static String POP_UP_NO_BORING = null;
	public static String POP_UP_NO_TIRED = null;
	public static String ACCOUNT_TEXT = null;

	/**
	 * initString builds these as new arrays on each load, so a reference kept from an earlier load
	 * still holds the old text.
	 */
	public static String[] SEASON = null;
	public static String[] TUTORIAL_SCREEN_TEXT = null;
	public static String[] HELP_SCREEN_TEXT = null;
	public static String[] OPTION_MENU = null;
	public static String[] CHANGE_AVATAR_MENU = null;
	public static String[] SELECT_SHORTCUTS_NAME = null;

	public static String WIDGET_SLEEP_TEXT = null;
	public static String WIDGET_HUNGRY_TEXT = null;
	public static String WIDGET_BORING_TEXT = null;
	public static String WIDGET_TIRED_TEXT = null;
	public static String WIDGET_NEW_YEAR_TEXT = null;
	public static String WIDGET_FESTIVAL_TEXT = null;
	public static String WIDGET_VALENTINE_TEXT = null;
	public static String WIDGET_HALLOWEEN_TEXT = null;
	public static String WIDGET_CHRISTMAS_EVE_TEXT = null;
	public static String WIDGET_CHIRSTMAS_DAY_TEXT = null;
	public static String WIDGET_CICI_TEXT = null;
	public static String WIDGET_GEORGE_TEXT = null;
	public static String WIDGET_KERRY_TEXT = null;
	public static String[] WIDGET_IDLE_RANDOM_TEXT = null;
	public static String WIDGET_FIRST_LAUNCH = null;

	/**
	 * Bundle that getString reads from; set on both the success and the fallback path of
	 * checkAndLoadLocale, and null before its first call.
	 */
	public static ResourceManager rm = null;
	public static String currLocale = null;
	/**
	 * Resource code actually loaded: the device locale after mapping, for example "zh-CN" becomes
	 * "zs", or "en" after a failed load.
	 */
	public static String _locale = null;
	public static final String BASE_NAME = "MusicGenie";
	/**
	 * Seven rows of short codes, 69 in all, including the mapped codes cf, pb, zh, zs and zt that
	 * checkAndLoadLocale produces.
	 */
	public static String[][] LANGUAGE = { { "ae", "ar", "az", "bg", "bn", "bs", "ca", "cf", "cs", "da" },
			{ "de", "el", "en", "es", "et", "eu", "fa", "fi", "fr", "gl" },
			{ "gu", "ha", "hi", "hr", "hu", "ig", "in", "is", "it", "iw" },
			{ "ja", "jv", "kk", "kn", "ko", "lt", "lv", "mk", "ml", "mr" },
			{ "ms", "nl", "no", "pa", "pb", "pl", "pt", "ro", "ru", "sk" },
			{ "sl", "sq", "sr", "st", "su", "sv", "ta", "te", "th", "tl" },
			{ "tr", "uk", "vi", "xl", "yo", "zh", "zs", "zt", "zu" } };

	public static String[] POPS_TEST = null;
	public static String[] TIPS_TEST = null;
	public static final boolean USE_LANGUAGE_TEST = false;

	/**
	 * TIPS_WIDTH and HELP_WIDTH are blank finals, so they must be set here, and before
	 * checkAndLoadLocale because langOverlapCheck reads them; the font fields are ready since
	 * field initializers run before this body.
	 */
	public Language() {

		TIPS_WIDTH = 95;
		HELP_WIDTH = 127;

		checkAndLoadLocale(null);
	}

	public boolean checkAndLoadLocale(String languageKey) {

		String locale = System.getProperty("microedition.locale");
		// If the property is missing, locale is null and the load still proceeds: new String(null)
		// throws, the catch loads English and leaves currLocale null, so every later call reloads
		// again.
		if (currLocale == null) {
			currLocale = locale;
		} else if (!currLocale.equals(locale))
			currLocale = locale;
		else
			return false;
		try {
			_locale = new String(locale);
			// Regional locales whose resources use a short code are mapped here, for example
			// "pt-BR" to "pb"; any other value, such as "en-US", goes to getManager unchanged.
			if (_locale.equals("zh-CN")) {
				_locale = "zs";
			} else if (_locale.equals("zh-HK")) {
				_locale = "zh";
			} else if (_locale.equals("zh-TW")) {
				_locale = "zt";
			} else if (_locale.equals("pt-BR")) {
				_locale = "pb";
			} else if (_locale.equals("fr-CA")) {
				_locale = "cf";
			}
			rm = ResourceManager.getManager(BASE_NAME, _locale);
			if (_locale.equals("ar") || _locale.equals("fa") || _locale.equals("iw"))
				isRightToLeft = true;
			else
				isRightToLeft = false;
			if (isChinese()) {
				StringImageUtil.isChinese = true;
				ScrollTextUtil.isChinese = true;
				XFont.isChinese = true;
			} else {
				StringImageUtil.isChinese = false;
				ScrollTextUtil.isChinese = false;
				XFont.isChinese = false;
			}
			currLocale = locale;
		} catch (Exception e) {
			// Any exception in the block above ends up here: the English bundle is loaded and
			// every flag reset to its left-to-right, non-Chinese value.
			rm = ResourceManager.getManager(BASE_NAME, "en");
			currLocale = locale;
			_locale = "en";
			isRightToLeft = false;
			StringImageUtil.isChinese = false;
			ScrollTextUtil.isChinese = false;
			XFont.isChinese = false;
		}
		initString();

		return true;
	}

	/**
	 * Needs rm, so checkAndLoadLocale must have run; the ids match MusicGenieResourceID, for
	 * example 82 is STANDBYGENIE_LABEL_SK_OK.
	 */
	public String getString(int id) {

		String temp = null;

		temp = rm.getString(id);

		return temp;
	}

	public void initString() {

		COMMAND_OK = getString(82);
		COMMAND_SELECT = getString(86);
		COMMAND_SKIP = getString(87);
		COMMAND_DONE = getString(77);
		COMMAND_BACK = getString(74);
		COMMAND_LAUNCH = getString(78);
		COMMAND_DANCE = getString(76);
		COMMAND_VIEW = getString(89);
		COMMAND_MARK = getString(79);
		COMMAND_UNMARK = getString(88);
		COMMAND_BUY = getString(75);
		COMMAND_OPTION = getString(83);
		COMMAND_NEXT = getString(80);
		COMMAND_SAVE = getString(85);
		COMMAND_PREVIOUS = getString(84);

		SEASON = new String[] { getString(66), getString(67), getString(69) };

		TITLE_TUTORIAL = getString(94);
		POP_UP_NOT_ENOUGH = getString(71);
		POP_UP_ENOUGH = getString(70);

		TUTORIAL_SCREEN_TEXT = new String[] { getString(8), getString(9) };

		// Ids are listed so the tutorial entries follow numeric order even though the constants
		// are numbered alphabetically, where TUT10 (41) sits before TUT2 (44).
		HELP_SCREEN_TEXT = new String[] { getString(40), getString(44), getString(45), getString(46), getString(47),
				getString(48), getString(49), getString(51), getString(41), getString(42), getString(43) };

		CHANGE_AVATAR_MENU = new String[] { getString(91), getString(93), getString(92) };

		SELECT_SHORTCUTS_NAME = new String[] { getString(68), getString(59), getString(65), getString(56), getString(53),
				getString(54), getString(64) };

		OPTION_MENU = new String[] { getString(60), getString(57), getString(58), getString(63), getString(73),
				getString(61) };

		WIDGET_SLEEP_TEXT = getString(7);
		WIDGET_HUNGRY_TEXT = getString(13);
		WIDGET_BORING_TEXT = getString(2);
		WIDGET_TIRED_TEXT = getString(39);
		WIDGET_NEW_YEAR_TEXT = getString(16);
		WIDGET_FESTIVAL_TEXT = getString(25);
		WIDGET_VALENTINE_TEXT = getString(52);
		WIDGET_HALLOWEEN_TEXT = getString(12);
		WIDGET_CHRISTMAS_EVE_TEXT = getString(4);
		WIDGET_CHIRSTMAS_DAY_TEXT = getString(3);
		WIDGET_CICI_TEXT = getString(6);
		WIDGET_GEORGE_TEXT = getString(11);
		WIDGET_KERRY_TEXT = getString(15);
		WIDGET_FIRST_LAUNCH = getString(24);

		// Same reordering for tips: TIP1 (26), TIP2 to TIP9 (31 to 38), then TIP10 to TIP13 (27 to
		// 30).
		WIDGET_IDLE_RANDOM_TEXT = new String[] { getString(26), getString(31), getString(32), getString(33), getString(34),
				getString(35), getString(36), getString(37), getString(38), getString(27), getString(28), getString(29),
				getString(30), };

		POP_UP_NO_MONEY_WHEN_HUNGRY = getString(17);
		POP_UP_HUNGRY_49KEY = getString(18);
		POP_UP_BORING_49KEY = getString(19);
		POP_UP_TIRED_49KEY = getString(20);
		POP_UP_NO_HUNGRY = getString(21);
		POP_UP_NO_BORING = getString(22);
		POP_UP_NO_TIRED = getString(23);
		ACCOUNT_TEXT = getString(17);

		// Must come last, because it rewrites the widget and help fields assigned above.
		langOverlapCheck();
	}

	/**
	 * True for twelve codes, the three Chinese variants plus ja, bn, ko, th, kn, ml, mr, te and
	 * ta; false when _locale is null or holds anything else.
	 */
	public boolean isChinese() {

		if (_locale != null
			&& (_locale.equals("zh") || _locale.equals("zs") || _locale.equals("zt") || _locale.equals("ja") 
					|| _locale.equals("bn") || _locale.equals("ko") || _locale.equals("th") || _locale.equals("kn")
					|| _locale.equals("ml") || _locale.equals("mr") || _locale.equals("te")  || _locale.equals("ta")))
			return true;
		return false;
	}

	/**
	 * lang overlap
	 */
	Font font_small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	Font font_small_bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public static boolean isRightToLeft = false;

	/**
	 * Pixel width a word segment may not reach: 95 for widget tips, 127 for help text.
	 */
	final int TIPS_WIDTH;
	final int HELP_WIDTH;

	/**
	 * Skips the locales isChinese accepts; otherwise rewrites each widget tip and every help entry
	 * in place, leaving command labels, pop-ups and WIDGET_FIRST_LAUNCH untouched.
	 */
	public void langOverlapCheck() {

		// only consider with non-chinese languages
		if (isChinese())
			return;

		WIDGET_SLEEP_TEXT = addUnderLineToStrings(font_small, WIDGET_SLEEP_TEXT, TIPS_WIDTH);
		WIDGET_HUNGRY_TEXT = addUnderLineToStrings(font_small, WIDGET_HUNGRY_TEXT, TIPS_WIDTH);
		WIDGET_BORING_TEXT = addUnderLineToStrings(font_small, WIDGET_BORING_TEXT, TIPS_WIDTH);
		WIDGET_TIRED_TEXT = addUnderLineToStrings(font_small, WIDGET_TIRED_TEXT, TIPS_WIDTH);
		WIDGET_NEW_YEAR_TEXT = addUnderLineToStrings(font_small, WIDGET_NEW_YEAR_TEXT, TIPS_WIDTH);
		WIDGET_FESTIVAL_TEXT = addUnderLineToStrings(font_small, WIDGET_FESTIVAL_TEXT, TIPS_WIDTH);
		WIDGET_VALENTINE_TEXT = addUnderLineToStrings(font_small, WIDGET_VALENTINE_TEXT, TIPS_WIDTH);
		WIDGET_HALLOWEEN_TEXT = addUnderLineToStrings(font_small, WIDGET_HALLOWEEN_TEXT, TIPS_WIDTH);
		WIDGET_CHRISTMAS_EVE_TEXT = addUnderLineToStrings(font_small, WIDGET_CHRISTMAS_EVE_TEXT, TIPS_WIDTH);
		WIDGET_CHIRSTMAS_DAY_TEXT = addUnderLineToStrings(font_small, WIDGET_CHIRSTMAS_DAY_TEXT, TIPS_WIDTH);
		WIDGET_CICI_TEXT = addUnderLineToStrings(font_small, WIDGET_CICI_TEXT, TIPS_WIDTH);
		WIDGET_GEORGE_TEXT = addUnderLineToStrings(font_small, WIDGET_GEORGE_TEXT, TIPS_WIDTH);
		WIDGET_KERRY_TEXT = addUnderLineToStrings(font_small, WIDGET_KERRY_TEXT, TIPS_WIDTH);
		for (int i = 0; i < WIDGET_IDLE_RANDOM_TEXT.length; i++) {
			WIDGET_IDLE_RANDOM_TEXT[i] = addUnderLineToStrings(font_small, WIDGET_IDLE_RANDOM_TEXT[i], TIPS_WIDTH);
		}
		for (int i = 0; i < HELP_SCREEN_TEXT.length; i++) {
			HELP_SCREEN_TEXT[i] = addUnderLineToStrings(font_small_bold, HELP_SCREEN_TEXT[i], HELP_WIDTH);
		}
	}

	/**
	 * Breaks words wider than the given width by inserting "-~" markers.
	 */
	public String addUnderLineToStrings(Font font, String s_temp, int width) {

		// Cuts s_temp into segments at each space, newline or hyphen and copies each segment
		// unchanged unless its pixel width reaches width; a wider segment is cut into pieces by
		// summing char widths, each cut followed by "-~". s_temp must not be null; an empty string
		// returns empty.
		StringBuffer sb_whole = new StringBuffer();
		int startpos = 0;
		int endpos = 0;
		int num = 0;
		int numW = 0;
		int lineW = width;
		String s_line = null;

		for (int i = 0; i < s_temp.length(); i++) {

			char cc = s_temp.charAt(i);

			if (cc == ' ' || cc == '\n' || cc == '-' || i == s_temp.length() - 1) {
				num++;

				// At a delimiter endpos excludes it, and since startpos becomes endpos below, the
				// delimiter opens the next segment; at the last index endpos includes that char,
				// so trailing text is still emitted.
				if (i == s_temp.length() - 1)
					endpos = i + 1;
				else
					endpos = i;

				s_line = s_temp.substring(startpos, endpos);

				numW = font.stringWidth(s_line);
				// With every char 10 pixels wide, width 95 and a 25-char segment at the start of
				// the text: numW is 250, number is 2, pass 0 cuts after 8 chars, pass 1 after 8
				// more, and the final pass appends the last 9 chars (90 pixels), giving 8 chars,
				// "-~", 8 chars, "-~", 9 chars.
				if (numW >= lineW) {

					int number = (int) numW / lineW;
					int indexsta = 0;
					for (int m = 0; m < number + 1; m++) {

						if (m == number) {
							String s_temp_index = s_line.substring(indexsta, s_line.length());

							if (font.stringWidth(s_temp_index) >= lineW) {

								// search char-by-char
								int ww = 0;
								for (int n = 0; n < s_temp_index.length(); n++) {
									ww += font.charWidth((char) s_temp_index.charAt(n));
									if (ww >= lineW) {
										sb_whole.append(s_temp_index.substring(0, n - 1)).append("-~");
										sb_whole.append(s_temp_index.substring(n - 1, s_temp_index.length()));
										break;
									}
								}

								break;
							} else {
								sb_whole.append(s_temp_index);
								break;
							}
						}

						// Cut pass: sums char widths from indexsta until the total reaches width
						// at index j, emits the chars before j-1 plus "-~", and resumes at j-1.
						int ww = 0;
						for (int j = indexsta; j < s_line.length(); j++) {
							ww += font.charWidth((char) s_line.charAt(j));
							if (ww < lineW) {
							} else {
								// For the first piece of a segment whose text is not the beginning
								// of s_temp, a leading "~" is added and the piece trimmed, which
								// drops the delimiter that opened the segment.
								if (indexsta == 0 && !s_temp.startsWith(s_line)) {
									sb_whole.append('~');
									sb_whole.append(s_line.substring(indexsta, j - 1).trim()).append("-~");
								} else {
									sb_whole.append(s_line.substring(indexsta, j - 1)).append("-~");
								}
								indexsta = j - 1;
								break;
							}
						}
					}
				}
				else {
					sb_whole.append(s_line);
				}

				// reminder the new start
				startpos = endpos;
			}
		}

		return sb_whole.toString();
	}
}
