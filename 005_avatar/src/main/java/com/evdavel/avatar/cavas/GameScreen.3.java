package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.object.Outfit;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_Dance_Date;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.ScrollTextUtil;
import com.evdavel.avatar.tools.StringImageUtil;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Holds the shared state and the per-screen drawing and key-handling logic for the main
// game screen and its menus.
public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener, MediaControlListener, CommandListener {
	// 0-game screen; 1-option menu; 4-change genie; 5-outfit;
	public byte gameScreen = 0;
	public int activeItem = 0;
	public int old_activeItem = 0;
	
	public RMS_Data rms = null;
	public Share_StandBy_Data rms_standby = null;
	public Share_Dance_Date rms_dance = null;
	private MySensor keylock_sensor;
	public AlertMessage message_alert = null;
	public AlertCall call_alert = null;
	public AlertAppointment appointment_alert = null;
	public static Avatar avatar = null;
	
	public String[] DISPLAY_SHORT_CUTS = null;
	public int[] DISPLAY_SHORT_CUT_ID = null;
	public int[] shortcut_status = null;
	public int dis_shortcut_num = 0;
	
	Image img_background = null;

	public Language language = null;
	
	boolean disVersion = false;
	boolean star = false;
	
	Font font_small = null;
	Font font_middle = null;
	
	
	Command msk = new Command(string_msk, Command.OK, 1);
	
	// some parameters for each kind of screen
	// game screen
	boolean lsk_press, msk_press, rsk_press,display_price;
	
	int langId,lang_lr;
	int tips_id, pops_id;
	
	public static int light_type = 1; // 0-message,misscall; 1 dance;2-shortcut
	/**
	 * rem_id is a three-slot queue of reminder ids with -1 for an empty slot. Slot 2 is the one
	 * the middle key acts on.
	 */
	public static int rem_num = 0, rem_id[] = {-1, -1, -1}; // 0-MissCall, 1-Message, 2-Appointment alert;
	long reminderTime;
	// reminder
	Image img_message, img_misscall, img_appointment;
	int left_move;
	Image img_active;
	// outfit changing
	boolean popup;
	// tutorial
	int pageOffH, pageCount;
	StringImageUtil siu;
	// all screen
	public int page;
	public boolean calc_once;
	
	Image[] img_shortcut_icons_small;
	// shortcuts drawing
	int scroll_type, s, i_s, i_e;
	
	int animationX, animationY;
	// care
	long pop_time;
	boolean b_care_pop, key1_press, notHungry, notBoring,
			notTired;
	// add money
	int speed;
	
	boolean b_add_money,firstIdle;
	public boolean b_press_back;
	long launch_sms_time;
	public boolean b_launch_sms, b_launch_shortcut, b_launch_reminder,
			b_lanuch_web;
	public String str, uid;
	public int webId;
	/**
	 * Runs once per frame: it updates reminders, draws the current screen and then handles at most
	 * one key. Each handled key is cleared with clearKeyAll so it fires only once.
	 */
	public void drawScreenAndLogic(Graphics g) {
		// Sets the animation offset per avatar id. For id 0 animationY is left at whatever value
		// it already had.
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
		
		reminderLogic();
		isPlayReminder();
		if (MainCanvas.isFocus) {
			g.drawImage(img_background, 0, 0, 0);
			drawSpecialDayBg(g);
			// key bits: 0x1-0x200 number keys 0-9, 0x400 star, 0x800 pound, 0x1000 up, 0x2000 down,
			// 0x4000 left, 0x8000 right, 0x10000 middle, 0x400000 left and 0x800000 right soft key
			switch (gameScreen) {
			case 0: { // game screen
				drawAvatarBg(g);
				drawShortcutIcons1(g);
				drawReminder1(g);
				if (b_care_pop) {
					drawCarePopUp(g);
				}

				// This local msk hides the msk Command field for the rest of this case.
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
				// The care pop-up closes 1000 ms after it opened. Its reason flags are reset at
				// that point, and no key is handled in that frame.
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
				// Down moves the highlight through 0 reminder, 1 dance and 2 shortcut, and it
				// never wraps. With only shortcuts it goes 1 to 2. With only reminders it goes 0
				// to 1. With both it stops at 2. With neither it does nothing.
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
								// Here light_type is 0 or 1, so the modulo never wraps.
								light_type = (light_type + 1) % 3;
							}
						}
					}
					// Landing on dance plays the key-5 animation and ends any add-money run.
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
						// The selection moves only while no scroll is running (scroll_type -1). s
						// restarts at 0. If the item goes before the first visible one (i_s),
						// scroll_type 1 starts a scroll.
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
						if (activeItem < DISPLAY_SHORT_CUTS.length - 1
								&& scroll_type == -1) {
							activeItem = (activeItem + 1)
									% DISPLAY_SHORT_CUTS.length;
							s = 0;
						}
						// Moving past the last visible item (i_e) starts a scroll the other way.
						if (activeItem > i_e)
							scroll_type = 0;
						break;
					}
				} else if ((getKeyStates() & 0x400000) != 0) {					
					clearKeyAll();
					lsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					MainCanvas.midlet.gameScreen.cancelOtherAnimation(-1);
					gotoGameScreen((byte) 1);
					left_move = 0;
				} else if ((getKeyStates() & 0x800000) != 0) {
					clearKeyAll();
					rsk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					// While a launch is still pending, Back does nothing beyond the press effect.
					if (b_launch_shortcut)
						return;
					b_press_back = true;
					MainCanvas.midlet.idleItem.buffer
							.append("full-screen back\r\n");
					// In MIDP, setCurrent(null) asks for the application to be sent to the
					// background.
					Display.getDisplay(MainCanvas.midlet).setCurrent(null);
					MainCanvas.midlet.idleItem.noRepaint = true;
					MainCanvas.midlet.idleItem.bool_fullscreen = false;
				}  else if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					left_move = 0;

					msk_press = true;
					drawSoftkeyEffect(g, Language.COMMAND_OPTION, msk,
							Language.COMMAND_BACK);
					MainCanvas.midlet.idleItem.buffer.append("launch shortcut\r\n");
					
					if (light_type == 0) {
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
							// Picks the uid of an appointment whose window covers now. The window
							// runs from start minus alarm seconds (times 1000 for ms) to end. If
							// several match, the last one wins. If none match, uid keeps its
							// previous value.
							long current = System.currentTimeMillis();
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
						// A launched missed-call or appointment leaves the queue by shifting the
						// others toward slot 2. A message reminder (id 1) stays in slot 2.
						if (rem_id[2] != 1) {
							rem_id[2] = rem_id[1];
							rem_id[1] = rem_id[0];
							rem_id[0] = -1;
						}
						b_launch_shortcut = true;
						b_launch_reminder = true;
						reminderTime = System.currentTimeMillis();
					} else if (light_type == 2) { // refer to the display's
													// shortcut
						int id = DISPLAY_SHORT_CUT_ID[activeItem];
						switch (id) {
						case 0:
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
							b_lanuch_web = true;
							// webId keeps the visible position, not the shortcut index.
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
						launch_sms_time = System.currentTimeMillis();
						b_launch_shortcut = true;
					} else if (light_type == 1) { // start dance music genie to
													// do the dance
						MainCanvas.midlet.idleItem.buffer.append("launch dance muisc genie\r\n");
						launchShortCut("com.evdavel.avatar.midlet.DanceModeMidlet","send");
					}
				} else if ((getKeyStates() & 2) != 0) {
					clearKeyAll();
						//enter to feeding mode
						if(avatar.isHungry){
							if (RMS_Data.money[avatar.id]>=3) {
								RMS_Data.feed_money[avatar.id]+=3;
								RMS_Data.money[avatar.id]-=3;
								speed = 0;
								shareCostMoney(avatar.id);
	
								avatar.isHungry = false;
								avatar.isFeeding = true;
								releaseNumberAnimation(12);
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
					clearKeyAll();
					// Key 2 cheers the avatar up only when it is not hungry. Otherwise the
					// not-boring pop-up is shown.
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
					clearKeyAll();
					// Key 3 needs the avatar to be neither hungry nor boring before it can
					// exercise.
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
					clearKeyAll();
					if (!triggerKeyAction())
						return;
					if (!playNumberAction()) {
						addMoneyLogic();
						avatar.playActionKey4 = true;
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
					// Pressing star and then pound shows the version text while unfocused. Key 0
					// hides it again.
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
			case 1: { // option menu screen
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
					gotoGameScreen((byte) 0);
					// Returning to the game screen highlights the reminders if any alert is
					// pending, and dance otherwise.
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
					old_activeItem = activeItem;
					switch (activeItem) {
					case 0: { // SaDadaDance
							launchShortCut("com.evdavel.avatar.midlet.DanceModeMidlet","send");
						break;
					}
					case 1: { // Select Genie
						gotoGameScreen((byte) 4);
						activeItem = avatar.id;
						break;
					}
					// Money is rebuilt from scratch rather than adjusted. It is shared dance money
					// plus 20, minus the price of each outfit with status 10 or 11, minus
					// feed_money, plus add_money, and never below 0. Example: 30 + 20 - 40 - 3 + 5
					// = 12.
					case 2: {
						left_move = 0;
						// The shared instance is destroyed first so that getInstance reads the
						// data again.
						if (rms_dance != null) {
							Share_Dance_Date.destroyInstance();
						}
						rms_dance = Share_Dance_Date.getInstance();;	
					
						for(int i=0;i<3;i++){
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
						// The outfit list starts on outfitId % 10.
						activeItem = avatar.outfitId % 10;
						break;
					}
					case 3: {// Genie shortcuts
						left_move = 0;
						gotoGameScreen((byte) 9);
						break;
					}
					// Recomputes money the same way as case 2 before showing the account screen.
					case 4: {// account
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
				// Only help pages 2 and 6 carry images.
				Image[] images = null;
				if (activeItem == 2)
					images = new Image[] { img_misscall, img_message,
							img_appointment };
				else if (activeItem == 6)
					images = new Image[] { img_shortcut_icons_small[0] };
				drawTutorial(g, "Help_1", Language.HELP_SCREEN_TEXT[activeItem],
						images);
				String _lsk = activeItem != 0 ? Language.COMMAND_PREVIOUS : null;
				String _msk = activeItem == Language.HELP_SCREEN_TEXT.length - 1 ? Language.COMMAND_DONE
						: Language.COMMAND_NEXT;
				// On the last help page the right key is blank, and pressing it does nothing.
				String _rsk = activeItem < Language.HELP_SCREEN_TEXT.length - 1 ? Language.COMMAND_BACK
						: "";
				drawSoftKey(g, 0xffffff, _lsk, _msk, _rsk);

				if ((getKeyStates() & 0x10000) != 0) {
					clearKeyAll();
					msk_press = true;
					drawSoftkeyEffect(g, _lsk, _msk, _rsk);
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
					if (page > 0)
						page--;
					// pageCount scrolls in steps of pageOffH. It is kept with pageOffH * pageCount
					// from 0 up to StringImageUtil.bottom.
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
					// Re-selecting the current avatar skips all saving. A new choice is stored
					// both in rms and in the standby data.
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
				
				// The middle key's action comes from the outfit status. Status 0 means buy, or
				// not-enough-money if the price is over the current money. Status 10 means select.
				// Any other status means the middle key does nothing.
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
				// While a pop-up is open, only the middle key (and Back on the buy pop-up) gets
				// past this point. Other keys return here without being cleared.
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
					// Each avatar has three outfits to cycle through.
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
					// In a pop-up, Back only closes the pop-up and stays on the outfit screen.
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
					if (middle_type == -1)
						return;
					// The first middle press opens the pop-up, and a second press confirms it. On
					// the not-enough-money pop-up, the confirm just closes it.
					if ((middle_type == 0 || middle_type == 2) && !popup) {
						popup = true;
						return;
					} else {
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
						// An owned outfit is worn directly with no pop-up.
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
					// Toggling keeps dis_shortcut_num equal to the number of entries set to 1.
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
					if (activeItem != avatar.id) {
						avatar.changeAvatar(activeItem);
						rms.save();
						Share_StandBy_Data.avatarId = activeItem;
						rms_standby.save();
						loadAnimation();
					}
					// After the first-launch genie choice, the middle key enters standby mode with
					// a greeting, whether or not the avatar changed.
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
					// Skip jumps straight to standby without the genie selection.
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
					// Left and right cycle lang_lr through the variants of the current language
					// row.
					lang_lr = (lang_lr- 1 + Language.LANGUAGE[activeItem].length)
					% Language.LANGUAGE[activeItem].length;
				} else if ((getKeyStates() & 0x8000) != 0){
					clearKeyAll();
					lang_lr = (lang_lr+ 1 ) % Language.LANGUAGE[activeItem].length;
				}else if ((getKeyStates() & 0x1000) != 0) {
					clearKeyAll();
					// When lang_lr is 9, up and down cycle only over LANGUAGE.length - 1 rows, so
					// the last row is never reached.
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
					// firstDraw is reset so scrolling text starts again with the new strings.
					ScrollTextUtil.firstDraw=true;
					language.checkAndLoadLocale(Language.LANGUAGE[activeItem][lang_lr]);
					// The row and the variant are packed into one number. Row 2 with variant 3
					// gives 23, which holds only while lang_lr stays under 10.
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
				drawTipsAndPops(g);
				if ((getKeyStates() & 0x4000) != 0) {
					clearKeyAll();
					// Every tip change resets firstDraw so the new tip scrolls from its start.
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
			// Unfocused, every screen draws the same passive view with the active image at the
			// bottom left.
			switch (gameScreen) {
			case 0:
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
					g.drawString("2.6.0", MainCanvas.SCREEN_WIDTH, 180, Graphics.RIGHT|Graphics.TOP);
				}
				break;
			}
		}
		long current = System.currentTimeMillis();
		g.setColor(0x00ffff00);
		// Key-lock changes trigger the avatar's greeting. When unfocused, the sensor going from 1
		// to 0 greets once, because the old value is then reset to 0.
		if (!isFocus) {
			if (keylock_sensor.key_lock_value == 0
					&& keylock_sensor.key_lock_value_old == 1) {
				avatar.isGreeting = true;
				cancelOtherAnimation(-1);
				keylock_sensor.key_lock_value_old = 0;

			}
		} else {
			// A pending unlock is used only on the game screen. On any other screen it is dropped
			// so the greeting cannot fire later.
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

}
