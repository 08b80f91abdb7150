/*
 * Names the numeric string ids of the MusicGenie resource bundle as int constants, numbered 1 to
 * 94 in the alphabetical order of the constant names, so TIP10 (27) comes before TIP2 (31).
 * Language passes the same numbers as literals to its ResourceManager, so a change here must match
 * the bundle and those literals. The private constructor keeps the class from being instantiated;
 * it only holds constants.
 */
package com.evdavel.avatar.tools;

public final class MusicGenieResourceID {

  private MusicGenieResourceID() {};
  public static final int MUSICGENIE_LABEL_PROMPT_MAXSHORTCUT       = 1; 
  public static final int STANDBYGENIE_LABEL_INFO_BORING            = 2;
  public static final int STANDBYGENIE_LABEL_INFO_CHRISTMASDAY      = 3;
  public static final int STANDBYGENIE_LABEL_INFO_CHRISTMASEVE      = 4;
  public static final int STANDBYGENIE_LABEL_INFO_CICI              = 5;
  /**
   * Id 6, the standby variant, is what Language reads for WIDGET_CICI_TEXT, as 11 and 15 are for
   * WIDGET_GEORGE_TEXT and WIDGET_KERRY_TEXT.
   */
  public static final int STANDBYGENIE_LABEL_INFO_CICISTANDBY       = 6;
  /**
   * Read by Language as WIDGET_SLEEP_TEXT.
   */
  public static final int STANDBYGENIE_LABEL_INFO_DREAM             = 7;
  /**
   * Ids 8 and 9 form Language.TUTORIAL_SCREEN_TEXT, in that order.
   */
  public static final int STANDBYGENIE_LABEL_INFO_FIRSTLAUNCH1      = 8; 
  public static final int STANDBYGENIE_LABEL_INFO_FIRSTLAUNCH2      = 9;
  public static final int STANDBYGENIE_LABEL_INFO_GEORGE            = 10;
  public static final int STANDBYGENIE_LABEL_INFO_GEORGESTANDBY     = 11;
  public static final int STANDBYGENIE_LABEL_INFO_HALLOWEEN         = 12;
  public static final int STANDBYGENIE_LABEL_INFO_HUNGERY           = 13;
  public static final int STANDBYGENIE_LABEL_INFO_KERRY             = 14;
  public static final int STANDBYGENIE_LABEL_INFO_KERRYSTANDBY      = 15;
  public static final int STANDBYGENIE_LABEL_INFO_NEWYEARSDAY       = 16;
  /**
   * PROMPT1 to PROMPT7 fill the seven POP_UP_ texts in Language from POP_UP_NO_MONEY_WHEN_HUNGRY
   * to POP_UP_NO_TIRED; id 17 is also read into ACCOUNT_TEXT.
   */
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT1           = 17;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT2           = 18;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT3           = 19;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT4           = 20;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT5           = 21;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT6           = 22;
  public static final int STANDBYGENIE_LABEL_INFO_PROMPT7           = 23;
  /**
   * Read into Language.WIDGET_FIRST_LAUNCH.
   */
  public static final int STANDBYGENIE_LABEL_INFO_SLOGON            = 24;
  public static final int STANDBYGENIE_LABEL_INFO_SPRINGFESTIVAL    = 25;
  /**
   * Alphabetical numbering puts TIP10 to TIP13 (27 to 30) between TIP1 and TIP2, so Language lists
   * the ids out of numeric order to rebuild tip order in WIDGET_IDLE_RANDOM_TEXT.
   */
  public static final int STANDBYGENIE_LABEL_INFO_TIP1              = 26;
  public static final int STANDBYGENIE_LABEL_INFO_TIP10             = 27;
  public static final int STANDBYGENIE_LABEL_INFO_TIP11             = 28;
  public static final int STANDBYGENIE_LABEL_INFO_TIP12             = 29;
  public static final int STANDBYGENIE_LABEL_INFO_TIP13             = 30;
  public static final int STANDBYGENIE_LABEL_INFO_TIP2              = 31;
  public static final int STANDBYGENIE_LABEL_INFO_TIP3              = 32;
  public static final int STANDBYGENIE_LABEL_INFO_TIP4              = 33;
  public static final int STANDBYGENIE_LABEL_INFO_TIP5              = 34;
  public static final int STANDBYGENIE_LABEL_INFO_TIP6              = 35;
  public static final int STANDBYGENIE_LABEL_INFO_TIP7              = 36;
  public static final int STANDBYGENIE_LABEL_INFO_TIP8              = 37;
  public static final int STANDBYGENIE_LABEL_INFO_TIP9              = 38;
  public static final int STANDBYGENIE_LABEL_INFO_TIRED             = 39;
  /**
   * TUT ids feed Language.HELP_SCREEN_TEXT, with the same alphabetical shift: TUT10 to TUT12 are
   * 41 to 43.
   */
  public static final int STANDBYGENIE_LABEL_INFO_TUT1              = 40; 
  public static final int STANDBYGENIE_LABEL_INFO_TUT10             = 41;
  public static final int STANDBYGENIE_LABEL_INFO_TUT11             = 42;
  public static final int STANDBYGENIE_LABEL_INFO_TUT12             = 43;
  public static final int STANDBYGENIE_LABEL_INFO_TUT2              = 44;
  public static final int STANDBYGENIE_LABEL_INFO_TUT3              = 45;
  public static final int STANDBYGENIE_LABEL_INFO_TUT4              = 46;
  public static final int STANDBYGENIE_LABEL_INFO_TUT5              = 47;
  public static final int STANDBYGENIE_LABEL_INFO_TUT6              = 48;
  public static final int STANDBYGENIE_LABEL_INFO_TUT7              = 49;
  public static final int STANDBYGENIE_LABEL_INFO_TUT8              = 50;
  public static final int STANDBYGENIE_LABEL_INFO_TUT9              = 51;
  public static final int STANDBYGENIE_LABEL_INFO_VALENTINESDAY     = 52;
  /**
   * OL labels are split between Language.SELECT_SHORTCUTS_NAME (for example 53 and 54) and
   * Language.OPTION_MENU (57, 58, 60, 61 and 63).
   */
  public static final int STANDBYGENIE_LABEL_OL_ALARM               = 53;
  public static final int STANDBYGENIE_LABEL_OL_BT                  = 54;
  public static final int STANDBYGENIE_LABEL_OL_CALCULATOR          = 55;
  public static final int STANDBYGENIE_LABEL_OL_CALENDAR            = 56;
  public static final int STANDBYGENIE_LABEL_OL_CHANGEAVATAR        = 57;
  public static final int STANDBYGENIE_LABEL_OL_CHANGEOUTFIT        = 58;
  public static final int STANDBYGENIE_LABEL_OL_CONTACT             = 59;
  public static final int STANDBYGENIE_LABEL_OL_DANCINGGAME         = 60;
  public static final int STANDBYGENIE_LABEL_OL_HELP                = 61;
  public static final int STANDBYGENIE_LABEL_OL_SETTINGS            = 62;
  public static final int STANDBYGENIE_LABEL_OL_SHORTCUTS           = 63;
  public static final int STANDBYGENIE_LABEL_OL_SILENTMODE          = 64;
  public static final int STANDBYGENIE_LABEL_OL_WEB                 = 65;
  /**
   * Ids 66, 67 and 69 build Language.SEASON; 68 sits between them alphabetically and becomes the
   * first entry of SELECT_SHORTCUTS_NAME.
   */
  public static final int STANDBYGENIE_LABEL_OPT_SPRING             = 66;
  public static final int STANDBYGENIE_LABEL_OPT_SUMMER             = 67;
  public static final int STANDBYGENIE_LABEL_OPT_TEXTMSG            = 68;
  public static final int STANDBYGENIE_LABEL_OPT_WINTER             = 69;
  /**
   * Ids 70 and 71 replace the English defaults of POP_UP_ENOUGH and POP_UP_NOT_ENOUGH.
   */
  public static final int STANDBYGENIE_LABEL_PROMPT_BUYOUTFIT       = 70;
  public static final int STANDBYGENIE_LABEL_PROMPT_EARNMONEY       = 71;
  public static final int STANDBYGENIE_LABEL_PROMPT_SETTINGSSAVED   = 72;
  /**
   * Id 73 is the fifth entry of OPTION_MENU; ids 74 to 80 and 82 to 89 become Language's COMMAND_
   * labels.
   */
  public static final int STANDBYGENIE_LABEL_SK_ACCOUNT             = 73;
  public static final int STANDBYGENIE_LABEL_SK_BACK                = 74;
  public static final int STANDBYGENIE_LABEL_SK_BUY                 = 75;
  public static final int STANDBYGENIE_LABEL_SK_DANCE               = 76;
  public static final int STANDBYGENIE_LABEL_SK_DONE                = 77;
  public static final int STANDBYGENIE_LABEL_SK_LAUNCH              = 78;
  public static final int STANDBYGENIE_LABEL_SK_MARK                = 79;
  public static final int STANDBYGENIE_LABEL_SK_NEXT                = 80;
  public static final int STANDBYGENIE_LABEL_SK_NO                  = 81;
  public static final int STANDBYGENIE_LABEL_SK_OK                  = 82;
  public static final int STANDBYGENIE_LABEL_SK_OPTIONS             = 83;
  public static final int STANDBYGENIE_LABEL_SK_PREVIOUS            = 84;  
  public static final int STANDBYGENIE_LABEL_SK_SAVE                = 85;
  public static final int STANDBYGENIE_LABEL_SK_SELECT              = 86;
  public static final int STANDBYGENIE_LABEL_SK_SKIP                = 87;  
  public static final int STANDBYGENIE_LABEL_SK_UNMARK              = 88;
  public static final int STANDBYGENIE_LABEL_SK_VIEW                = 89;  
  public static final int STANDBYGENIE_LABEL_SK_YES                 = 90;
  /**
   * CHANGE_AVATAR_MENU takes these as 91, 93, 92, so its order is CICI, KERRY, GEORGE rather than
   * numeric.
   */
  public static final int STANDBYGENIE_LABEL_TITLE_CICI             = 91; 
  public static final int STANDBYGENIE_LABEL_TITLE_GEORGE           = 92;
  public static final int STANDBYGENIE_LABEL_TITLE_KERRY            = 93;
  /**
   * Read into Language.TITLE_TUTORIAL.
   */
  public static final int STANDBYGENIE_LABEL_TITLE_TUTORIAL         = 94;
  
}
