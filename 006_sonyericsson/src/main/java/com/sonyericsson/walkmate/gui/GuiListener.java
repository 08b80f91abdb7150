package com.sonyericsson.walkmate.gui;

/**
 * Event codes passed to controlViewEvent. Each value must be unique, and groups follow the
 * comments rather than numeric order, so check every group before adding a code.
 */
public interface GuiListener {
	//Thread ending
	public static final int END_LOGIN_THREAD = 1;
	public static final int END_POST_THREAD = 2;
	public static final int END_LOCATOR_THREAD = 3;
		
	//Canceling 
	public static final int CANCEL_OPERATION = 4;
	/**
	 * Values within groups are not in numeric order. 34 is the lowest value not used here.
	 */
	public static final int CANCEL_OPERATION_KEY_RELEASED = 18;
	public static final int CANCEL_LOCATION_ACTION = 9;
	public static final int CANCEL_SINGIN_ACTION = 10;
	public static final int CANCEL_POST_ACTION = 12;
	
	//Setup event occurrences
	public static final int CONNECT_SETUP_SELECT = 5;
	public static final int CONNECT_SETUP_BACK = 15;
	public static final int MESSAGE_SETUP_BACK = 19;

	//Login event occurrences
	public static final int LOGIN_CANVAS_LOGIN = 6;
	public static final int LOGIN_CANVAS_INFO_LOGIN = 7;
	public static final int LOGIN_CANVAS_LOGIN_BACK = 16;
	
	//Publishing
	public static final int MSG_TO_BE_PUBLISHED = 11;
	public static final int OK_PUBLISHING_RESULT = 13;
	public static final int OK_WRONG_USER_PASS = 17;
	
	//UI events
	public static final int OK_INFO_LOGIN = 14;

	//Timeout
	public static final int TIMEOUT = 20;

	//Flash
	public static final int CONTINUE_FLASH_BACKLIGHT = 21;
	public static final int STOP_FLASH_BACKLIGHT = 22;
	
	//Exiting
	public static final int EXIT_APPLICATION = 23;
	
	public static final int OK_WALLPAPER_INFO = 24;
	public static final int OK_GEONAMES_INFO = 25;

	//Commands and update events
	public static final int EXIT_COMMAND = 26;
	public static final int PUBLISH_COMMAND = 27;
	public static final int LOGIN_COMMAND = 28;
	public static final int SELECT_COMMAND = 29;
	public static final int SHOW_NOTIFY = 30;
	public static final int UPDATE_STEPS = 31;
	public static final int UPDATE_MOVEMENT = 32;
	public static final int END_KEY_ON_TEXTBOX = 33;
	/**
	 * Informs the listener that an event has occurred of interest.
	 * @param eventType  An event defined by the listener.
	 */
	public void controlViewEvent(int eventType);

}
