/*
 * Runs a multi-step sign-in, locate, compose and post sequence as a state machine over the single
 * field stateGui. controlViewEvent takes numeric events from the view, the screens and the worker
 * actions this class creates. It reads the result of whichever worker just finished (SignInAction,
 * LocatorAction or PostAction), swaps the current Displayable and records in stateGui what it now
 * waits for. Steps that may block run on new threads. showNotifyFromView uses stateGui to bring
 * back the screen or worker canvas for the pending step when the view is shown again, and events
 * not handled here go to the base Controller.
 */
package com.sonyericsson.walkmate.controller;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.gui.ConnectSetup;
import com.sonyericsson.walkmate.gui.FbAlert;
import com.sonyericsson.walkmate.gui.Gui;
import com.sonyericsson.walkmate.gui.GuiFacebook;
import com.sonyericsson.walkmate.gui.GuiListener;
import com.sonyericsson.walkmate.gui.LocatorAction;
import com.sonyericsson.walkmate.gui.LoginCanvas;
import com.sonyericsson.walkmate.gui.MessageSetup;
import com.sonyericsson.walkmate.gui.PostAction;
import com.sonyericsson.walkmate.gui.SignInAction;
import com.sonyericsson.walkmate.gui.SignOutAction;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.model.datastore.FbDatastore;
import com.sonyericsson.walkmate.model.datastore.FbInfoDatastore;
import com.sonyericsson.walkmate.model.datastore.PersonalMessageDatastore;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStoreException;

public class ControllerFacebook extends Controller implements GuiListener {

	/**
	 * States stored in stateGui, each naming the screen or worker the controller is waiting on;
	 * showNotifyFromView and printStateGui handle exactly these eight values.
	 */
	private static final int WAITING_FOR_NOTHING = 0;
	private static final int WAITING_FOR_LOCATOR_ACTION = 1;
	private static final int WAITING_FOR_SIGN_IN_ACTION = 2;
	private static final int WAITING_FOR_POST_ACTION = 3;
	private static final int WAITING_FOR_INPUT_LOGIN = 4;
	private static final int WAITING_FOR_MESSAGE = 5;
	private static final int WAITING_FOR_MESSAGE_SETUP = 6;
	private static final int WAITING_FOR_CONNECT_SETUP = 7;

	/**
	 * Compared with ConnectSetup.getActiveState() in handleSelectCmd; any other value takes the
	 * ACTIVE_ALWAYS path except that the connectivity status is not saved.
	 */
	private static final int ACTIVE_ALWAYS = 1;
	private static final int ACTIVE_NO = 3;
	
	/**
	 * Compared with SignInAction.getUserLoginState(); CONNECTION_ERROR is also compared with
	 * PostAction.getPostResult().
	 */
	private static final int SUCCESS_LOGIN = 1;
	private static final int INVALID_USER_PASS = 2;
	private static final int CONNECTION_ERROR = 3;

	/**
	 * Any post result other than this or CONNECTION_ERROR is handled as a lost session, and the
	 * user is sent back to sign in.
	 */
	private static final int SUCCESS_POST = 5;

	/**
	 * When the stored connectivity status equals this (ignoring case), Publish and Login skip the
	 * ConnectSetup screen.
	 */
	private static final String ALWAYS = "ALWAYS";
	private static final boolean LOGIN_BUTTON = true;
	private static final boolean PUBLISH_BUTTON = false;

	
	/**
	 * Shared store of session key, subscriber number, user name and connectivity status;
	 * checkInitialState fetches it again after a sign-out so this reference matches the stored
	 * state.
	 */
	private RMSAuth rmsAuth;
	private PersonalMessageDatastore personalMessageDatastore;	
	/**
	 * Screens and workers are recreated for each flow; the fields keep the latest instance so
	 * later events and showNotifyFromView can reach it.
	 */
	private LoginCanvas loginCanvas;
	private MessageSetup messageSetup;
	private SignInAction signIn;
	private PostAction postComment;
	private LocatorAction getLocation;
	private ConnectSetup connectSetup;

	/**
	 * Current step of the flow, written by almost every event case and read only by
	 * showNotifyFromView and printStateGui.
	 */
	private int stateGui = WAITING_FOR_NOTHING;

	/**
	 * True when the flow started from the Login command, false when it started from Publish; after
	 * a successful sign-in it picks between a confirmation alert and going on to locate and post.
	 */
	private boolean isLoginButton = false;

	/**
	 * Last alert put on screen, kept so a re-show in WAITING_FOR_MESSAGE displays it again.
	 */
	private FbAlert alert;
	private Display display;

	/**
	 * display is assigned before checkInitialState because that call builds the SignInAction with
	 * it; rmsAuth must also be set first, since the check reads it.
	 */
	public ControllerFacebook(Display display, Gui view, Datastore model){
		
		super(view, model);
		this.display = display;
		Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - constructor - this: " + this);
		rmsAuth = RMSAuth.getRMSAuth();
		personalMessageDatastore = new PersonalMessageDatastore();
		checkInitialState();
	}

	/**
	 * The case labels that write "FROM:"/"TO:" log lines are the ones that move stateGui; each
	 * assigns the new state after the Displayable has been swapped.
	 */
	public void controlViewEvent(int event){
		
		Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - controlViewEvent");
		
		switch(event){
			
			// The sign-in worker has finished and its outcome is read from the shared signIn
			// instance that case 6 started.
			case 1:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - END_LOGIN_THREAD");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				stateGui = WAITING_FOR_NOTHING;
				
				// The main screen is shown before the alert, and WAITING_FOR_MESSAGE makes
				// showNotifyFromView redisplay the same alert if the view comes back.
				if(INVALID_USER_PASS == signIn.getUserLoginState()){
					((GuiFacebook)view).removeLoginCommand();
					display.setCurrent(view.getMainDisplayable());
					Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - INVALID_USER_PASS");
					
					alert = new FbAlert(
							this,
							display,
							Translator.getMessage("WF_ERROR_INCORRECT_EMAIL_TITLE_HLP"),
							Translator.getMessage("WF_ERROR_INCORRECT_EMAIL_MSG_HLP"),
							null,
							true,
							true);
					
					display.setCurrent(alert);
					stateGui = WAITING_FOR_MESSAGE;
					
				}else if(CONNECTION_ERROR == signIn.getUserLoginState() ){
					
					Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CONNECTION_ERROR - display: " + display);

					((GuiFacebook)view).removeLoginCommand();
					display.setCurrent(view.getMainDisplayable());
					
					alert = new FbAlert(
							this,
							display,
							Translator.getMessage("WF_ERROR_INTERNET_INTERRUPTED_HLP"),
							true);
					display.setCurrent(alert);
					stateGui = WAITING_FOR_MESSAGE;
					
				}else if(SUCCESS_LOGIN ==  signIn.getUserLoginState()){
					
					Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - SUCCESS_LOGIN");
					
					// A Login-command flow ends with a confirmation that the login was saved,
					// while a Publish flow goes straight on to locating with the new session.
					if(isLoginButton){
						
						isLoginButton = false;
						
						alert = new FbAlert(
								this,
								display,
								Translator.getMessage("WF_FACEBOOK_LOGIN_SAVED_TITLE_TXT"),
								Translator.getMessage("WF_FACEBOOK_LOGIN_SAVED_MSG1_TXT"),
								Translator.getMessage("WF_FACEBOOK_LOGIN_SAVED_MSG2_TXT"),
								true,
								false);
						display.setCurrent(alert);
						stateGui = WAITING_FOR_MESSAGE;
						
					} else {
						((GuiFacebook)view).addCommandAF(true);
						// The locator runs on its own thread; WAITING_FOR_LOCATOR_ACTION lets
						// showNotifyFromView hand the screen back to it.
						getLocation = new LocatorAction(display, this);
						Thread locator = new Thread(getLocation);
						locator.start();
						stateGui = WAITING_FOR_LOCATOR_ACTION;
					}
				}else{
					
					display.setCurrent(view.getMainDisplayable());
					
					alert = new FbAlert(
							this,
							display,
							Translator.getMessage("WF_ERROR_INTERNET_INTERRUPTED_HLP"),
							true);
					display.setCurrent(alert);
					stateGui = WAITING_FOR_MESSAGE;
				}
				Logger.printOut("       TO: "+printStateGui());
				break;

			case 5:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CONNECT_SETUP_SELECT");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				handleSelectCmd();
				Logger.printOut("       TO: "+printStateGui());
				break;

			case 15:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CONNECT_SETUP_BACK");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 6:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - LOGIN_CANVAS_LOGIN");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				// With a stored session in a Publish flow the entered credentials are not used and
				// locating starts directly. Otherwise the credentials are copied into the shared
				// signIn before its thread starts, and case 1 reads its result.
				if( (!(rmsAuth.getSessionKey().equalsIgnoreCase(""))) && (! isLoginButton) ){
					
					((GuiFacebook)view).addCommandAF(true);
					getLocation = new LocatorAction(display, this);
					Thread locator = new Thread(getLocation);
					locator.start();
					stateGui = WAITING_FOR_LOCATOR_ACTION;
				}else{
					signIn.setUser(loginCanvas.getUser());
					signIn.setPassword(loginCanvas.getPassword());
					Thread logingUser = new Thread(signIn);
					logingUser.start();
					stateGui = WAITING_FOR_SIGN_IN_ACTION;
				}
				Logger.printOut("       TO: "+printStateGui());
				break;

			case 19:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - MESSAGE_SETUP_BACK");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 16:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - LOGIN_CANVAS_LOGIN_BACK");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 7:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - LOGIN_CANVAS_INFO_LOGIN");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_MESSAGE");
				// Informational alert about logging in; the case that shows the login canvas again
				// sets WAITING_FOR_INPUT_LOGIN before switching to it.
				alert = new FbAlert(
						this,
						display,
						Translator.getMessage("WF_FACEBOOK_LOGIN_INFO1_TXT"),
						Translator.getMessage("WF_FACEBOOK_LOGIN_INFO2_TXT"),
						null,
						false,
						false);
				display.setCurrent(alert);
				stateGui = WAITING_FOR_MESSAGE;
				break;

			case 14:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - OK_INFO_LOGIN");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_INPUT_LOGIN");
				stateGui = WAITING_FOR_INPUT_LOGIN;
				display.setCurrent(loginCanvas);
				break;
				
			// Like the other back and cancel cases here, this one only resets the state and
			// returns to the main screen; it does not stop any worker thread already running.
			case 13:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - OK_PUBLISHING_RESULT");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;
				
			case 24:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - OK_WALLPAPER_INFO");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 4:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - MSG_TO_BE_PUBLISHED");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 17:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - OK_WRONG_USER_PASS");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_INPUT_LOGIN");
				stateGui = WAITING_FOR_INPUT_LOGIN;
				display.setCurrent(loginCanvas);
				break;

			case 12:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CANCEL_POST_ACTION");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 18:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CANCEL_OPERATION_KEY_RELEASED");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 9:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CANCEL_LOCATION_ACTION");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 10:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - CANCEL_SINGIN_ACTION");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui()+"      TO: WAITING_FOR_NOTHING");
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 2:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - MSG_TO_BE_PUBLISHED");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				stateGui = WAITING_FOR_NOTHING;
				// postComment is the PostAction started in case 11, so that case must have run
				// before this result is read.
				if(SUCCESS_POST == postComment.getPostResult()){
					
					// Today's icon is set from today's step count, passed twice. If reading last
					// week's data fails, dataForLastWeek stays null and is still passed to the
					// view. A failure while writing today's icon is only printed, and the success
					// alert is shown anyway.
					try {
						((FbDatastore) model).setFacebookIconForToday(
								model.getStepsForToday(),
								model.getStepsForToday());
						
						int [][] dataForLastWeek = null;
						
						try {
							dataForLastWeek = ((FbDatastore) model).getFacebookStepsForLastWeek();
						} catch (RecordStoreException e2) {
							Logger.printOut("[WALKMATE]: Error to access the dataStore: " + e2.getMessage());
							e2.printStackTrace();
						}
						
						((GuiFacebook)view).updateFbIconLastWeek(dataForLastWeek);
						
					} catch (RecordStoreException e) {
						e.printStackTrace();
					}
					
					// Alert text is the stored user name, a space and the default message, with
					// the personal message as its second text.
					alert = new FbAlert(
							this,
							display,
							rmsAuth.getName()+" "+messageSetup.createDefaultMessage(),
							personalMessageDatastore.getPersonalMessage(),
							null,
							true,
							false);
					display.setCurrent(alert);
					stateGui = WAITING_FOR_MESSAGE;
				}else if(CONNECTION_ERROR == postComment.getPostResult()){
					alert = new FbAlert(
							this,
							display,
							Translator.getMessage("WF_ERROR_INTERNET_INTERRUPTED_HLP"),
							true);
					display.setCurrent(alert);
					stateGui = WAITING_FOR_MESSAGE;
				} else{
					((GuiFacebook)view).removeLoginCommand();
					rmsAuth.clearSessionKey();
					rmsAuth.clearUserEmail();
					signIn.setListener(this);
					loginCanvas = new LoginCanvas(display, this);
					display.setCurrent(loginCanvas);
					stateGui = WAITING_FOR_INPUT_LOGIN;
				}
				Logger.printOut("      TO: "+printStateGui());
				break;

			case 3:
			case 25:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - END_LOCATOR_THREAD // OK_GEONAMES_INFO");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				
				// The cell name is used only when the locator reports a connection; otherwise the
				// message is built with an empty location.
				if(getLocation.getConnectionStatus()){
					messageSetup = new MessageSetup(display, getLocation.getCellName(), this, model);
				}else{
					messageSetup = new MessageSetup(display, "", this, model);
				}
				
				FbInfoDatastore data = new FbInfoDatastore();
				// With an empty FACEBOOK_GEONAME_DB store the legal information alert is shown
				// instead of the message screen. The state still becomes
				// WAITING_FOR_MESSAGE_SETUP, and case 25 runs this same code again, rebuilding
				// messageSetup and repeating the check.
				if(data.getSize("FACEBOOK_GEONAME_DB") == 0){
					showStatus();
				}else{
					display.setCurrent(messageSetup);
				}
				stateGui = WAITING_FOR_MESSAGE_SETUP;
				Logger.printOut("      TO: WAITING_FOR_MESSAGE_SETUP");
				break;
				
			case 28:
				Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - controlViewEvent - LOGIN_COMMAND");
				handleLoginCmd();
				break;

			case 29:
				Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - controlViewEvent - SELECT_COMMAND");
				handleSelectCmd();
				break;

			case 27:
				Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - controlViewEvent - PUBLISH_COMMAND");
				handlePublishCmd();
				break;

			case 11:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - MSG_TO_BE_PUBLISHED");
				Logger.printOut("[WALKMATE]: FROM: "+printStateGui());
				// The personal message is added after a single space only when its size is
				// non-zero; with default text A and personal text B the post is "A B", and with no
				// personal text it is just "A". messageSetup must come from case 3 or 25.
				if(personalMessageDatastore.getMessageSize() != 0)
					postComment = new PostAction(display, messageSetup.createDefaultMessage() + " " + personalMessageDatastore.getPersonalMessage(), this);
				else
					postComment = new PostAction(display, messageSetup.createDefaultMessage(), this);
				
				Thread posting = new Thread(postComment);
				posting.start();
				stateGui = WAITING_FOR_POST_ACTION;
				Logger.printOut("      TO: WAITING_FOR_POST_ACTION");
				break;

			case 33:
				Logger.printOut("[WALKMATE]: ControlletrActivityFeeds1_0 - notifyEvent - END_KEY_ON_TEXTBOX");
				// Unlike most other cases, this one writes no FROM/TO log line.
				stateGui = WAITING_FOR_NOTHING;
				display.setCurrent(view.getMainDisplayable());
				break;

			case 30:
				Logger.printOut("[WALKMATE]: GuiFacebook - notifyEvent - SHOW_NOTIFY");
				showNotifyFromView();
				// falls through so the base controller also handles the event

			default:
				Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - notifyEvent - ELSE");
				super.controlViewEvent(event);
				break;
		}
	}

	/**
	 * In the three worker states the worker is asked to put its own canvas back, if one exists. In
	 * the screen states the saved field is redisplayed, and in WAITING_FOR_NOTHING the view checks
	 * its own status. Any other value does nothing.
	 */
	protected void showNotifyFromView() {
		Logger.printOut("[WALKMATE]: GuiFacebook - showNotifyFromView");
		switch(stateGui){
			case WAITING_FOR_NOTHING:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_NOTHING");
				((GuiFacebook)view).verifyStatus();
				break;
			case WAITING_FOR_LOCATOR_ACTION:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_LOCATOR_ACTION");
				if(getLocation != null)
					getLocation.setCurrentCanvas();
				break;
			case WAITING_FOR_SIGN_IN_ACTION:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_SIGN_IN");
				if(signIn != null)
					signIn.setCurrentCanvas();
				break;
			case WAITING_FOR_POST_ACTION:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_POST_ACTION");
				if(postComment != null)
					postComment.setCurrentCanvas();
				break;
			case WAITING_FOR_INPUT_LOGIN:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_INPUT_LOGIN");
				display.setCurrent(loginCanvas);
				break;
			case WAITING_FOR_MESSAGE:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_MESSAGE");
				display.setCurrent(alert);
				break;
			case WAITING_FOR_MESSAGE_SETUP:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_MESSAGE_SETUP");
				display.setCurrent(messageSetup);
				break;
			case WAITING_FOR_CONNECT_SETUP:
				Logger.printOut("[WALKMATE]: GuiFacebook - showNotify - WAITING_FOR_CONNECT_SETUP");
				display.setCurrent(connectSetup);
				break;
		}
		
	}

	/**
	 * The alert is a local variable, not the alert field, so a later re-show goes by the caller's
	 * stateGui (WAITING_FOR_MESSAGE_SETUP) and shows messageSetup instead of this alert.
	 */
	private void showStatus() {
			FbAlert alert = new FbAlert(Translator.getMessage("WF_LEGAL_INFORMATION_MSG_TXT"), this, display, true);
			display.setCurrent(alert);
	}

	/**
	 * isLoginButton is cleared so that a successful sign-in continues to locating. Without the
	 * stored ALWAYS status the ConnectSetup screen is shown, and the choice made there comes back
	 * through handleSelectCmd.
	 */
	private void handlePublishCmd() {
		isLoginButton = false;
		if(rmsAuth.getConnectivityStatus().equalsIgnoreCase(ALWAYS)){
			signIn.setListener(this);
			if( (rmsAuth.getSessionKey().equalsIgnoreCase("")) ){
				loginCanvas = new LoginCanvas(display, this);
				display.setCurrent(loginCanvas);
				stateGui = WAITING_FOR_INPUT_LOGIN;
			}else{
				display.setCurrent(view.getMainDisplayable());
				getLocation = new LocatorAction(display, this);
				Thread locator = new Thread(getLocation);
				locator.start();
				stateGui = WAITING_FOR_LOCATOR_ACTION;
			}
		}else{
			connectSetup = new ConnectSetup(this, display);
			display.setCurrent(connectSetup);
			stateGui = WAITING_FOR_CONNECT_SETUP;
		}

	}

	/**
	 * Builds the shared signIn and makes this controller its listener. If a session exists but its
	 * stored subscriber number differs from the one signIn reports, the user is signed out and
	 * RMSAuth is fetched again. addCommandAF(true) is called only when a session key remains,
	 * while addCommandAF(false) is called every time.
	 */
	private void checkInitialState() {
		Logger.printOut("[WALKMATE]: ControllerActivityFeeds1_0 - checkInitialState");
		signIn = new SignInAction(display);
		signIn.setListener(this);
		
		if(
				!(rmsAuth.getSubscriberNumber().equalsIgnoreCase(signIn.getSubscriberNumber())) && 
				( !(rmsAuth.getSessionKey().equalsIgnoreCase("")) ) ){
			SignOutAction signOut = new SignOutAction();
			signOut.handleAction();
			rmsAuth = RMSAuth.getRMSAuth();
		}
		if ( !(rmsAuth.getSessionKey().equalsIgnoreCase("")) ){
			((GuiFacebook)view).addCommandAF(true);
		}
		((GuiFacebook)view).addCommandAF(false);
	}

	/**
	 * isLoginButton makes case 6 always send the entered credentials and makes case 1 end with the
	 * saved-login alert instead of locating.
	 */
	private void handleLoginCmd() {
		isLoginButton = true;
		if(rmsAuth.getConnectivityStatus().equalsIgnoreCase(ALWAYS)){
			signIn.setListener(this);
			loginCanvas = new LoginCanvas(display, this);
			display.setCurrent(loginCanvas);
			stateGui = WAITING_FOR_INPUT_LOGIN;
		}else{
			connectSetup = new ConnectSetup(this, display);
			display.setCurrent(connectSetup);
			stateGui = WAITING_FOR_CONNECT_SETUP;
		}

	}

	/**
	 * connectSetup must already exist, and only handlePublishCmd and handleLoginCmd create it.
	 * ACTIVE_NO just returns to the main screen. ACTIVE_ALWAYS saves ALWAYS so later commands skip
	 * this screen, and any other value continues for this time only.
	 */
	private void handleSelectCmd() {
		stateGui = WAITING_FOR_NOTHING;
		display.setCurrent(view.getMainDisplayable());
		if(connectSetup.getActiveState() == ACTIVE_NO){
			isLoginButton = false;
		}else{
			if(connectSetup.getActiveState() == ACTIVE_ALWAYS){
				rmsAuth.setConnectivityStatus(ALWAYS);
			}
			signIn.setListener(this);
			// The same decision as in case 6: a stored session in a Publish flow goes to locating,
			// and anything else asks for credentials.
			if((!(rmsAuth.getSessionKey().equalsIgnoreCase("")) ) && (! isLoginButton) ){
				display.setCurrent(view.getMainDisplayable());
				getLocation = new LocatorAction(display, this);
				Thread locator = new Thread(getLocation);
				locator.start();
				stateGui = WAITING_FOR_LOCATOR_ACTION;
			}else{
				loginCanvas = new LoginCanvas(display, this);
				display.setCurrent(loginCanvas);
				stateGui = WAITING_FOR_INPUT_LOGIN;
			}
		}
	}

	/**
	 * Produces log text for the FROM/TO lines; a value outside the eight states falls through to
	 * the error string.
	 */
	private String printStateGui(){
		switch(stateGui){
			case WAITING_FOR_NOTHING:
				return "WAITING_FOR_NOTHING";
			case WAITING_FOR_LOCATOR_ACTION:
				return "WAITING_FOR_LOCATOR_ACTION";
			case WAITING_FOR_SIGN_IN_ACTION:
				return "WAITING_FOR_SIGN_IN_ACTION";
			case WAITING_FOR_POST_ACTION:
				return "WAITING_FOR_POST_ACTION";
			case WAITING_FOR_INPUT_LOGIN:
				return "WAITING_FOR_INPUT_LOGIN";
			case WAITING_FOR_MESSAGE:
				return "WAITING_FOR_MESSAGE";
			case WAITING_FOR_MESSAGE_SETUP:
				return "WAITING_FOR_MESSAGE_SETUP";
			case WAITING_FOR_CONNECT_SETUP:
				return "WAITING_FOR_CONNECT_SETUP";
		}
		return "ERROR!!!!!";
	}

}
