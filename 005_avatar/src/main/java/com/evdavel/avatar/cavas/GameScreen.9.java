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
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringTools;
import com.sonyericsson.multimedia.ControlEvent;
import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen avatar canvas. It reacts to sensor, media and soft-key events, keeps the money and
 * care counters in RMS_Data, and picks the holiday background.
 */
public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener, MediaControlListener, CommandListener{
	
	public byte gameScreen = 0;
	public int activeItem = 0;
	
	public RMS_Data rms;
	public Share_StandBy_Data rms_standby;
	public Share_Dance_Date rms_dance;
	
	public AlertMessage message_alert;
	public AlertCall call_alert;
	public AlertAppointment appointment_alert;
	
	public static Avatar avatar;

	public SpriteX spx_shake;
	public SpriteX spx_greeting;
	public SpriteX spx_reel_l;
	public SpriteX spx_reel_r;
	public SpriteX spx_sleep;
	public SpriteX spx_key;
	
	/**
	 * The types 8, 4 and 3 are Command.ITEM, OK and CANCEL. commandAction turns each one back into
	 * a key code.
	 */
	Command lsk = new Command(string_lsk, 8, 1);
	Command msk = new Command(string_msk, 4, 1);
	Command rsk = new Command(string_rsk, 3, 1);
	
	public int remPtr;
	
	public int acc_x;
	public int acc_y;
	public int acc_z;

	int[] myData;
	int battery_level;
	int network_level;
	
	public void dataReceived(MySensor sensor, int[] data, boolean isDataLost) {
		// Sensor data is ignored while a non-zero screen has focus, or when the idle item is not
		// full screen.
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
	 * Stores the spent total for the standby side. Example: feed 10, worn outfits priced 30 and
	 * 20, reward 5 gives 10 + 50 - 5 = 55.
	 */
	public void shareCostMoney(int id) {
		Share_StandBy_Data.money[id] = RMS_Data.feed_money[id];
		
		for (int j = 0; j < RMS_Data.outfitStatus[id].length; j++) {
			 // Status 10 and 11 are the outfits whose price counts as spent. showNotify uses the
			 // same test.
			 if (RMS_Data.outfitStatus[id][j] == 11
					 || RMS_Data.outfitStatus[id][j] == 10) {
				 Share_StandBy_Data.money[id] += Outfit.outfitPrice[id][j];
			 }
		}
		// subtract the reward money
		Share_StandBy_Data.money[id] -= RMS_Data.add_money[id];

		rms_standby.save();
	}
	
	
	
	public static StringBuffer buffer = new StringBuffer();

	
	public boolean isHide;
	int hideCount;
	int showCount;
	public int webId;
	public boolean backFromWeb;
	String play;
	public String uid;
	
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

		// setCurrent(null) asks the display to move this MIDlet to the background.
		if (b_lanuch_web) {
			Display.getDisplay(midlet).setCurrent(null);
		}
		
		midlet.idleItem.noRepaint = false;
		
		showCount++;
		midlet.idleItem.buffer.append("fullscreen showNotify\r\n");
		
		if (rms_dance != null) {
			Share_Dance_Date.destroyInstance();
		}
		
		rms_dance = Share_Dance_Date.getInstance();
		// restore to default
		for (int i = 0; i < 3; i++) {
			// Undoes the terms shareCostMoney adds. Example: dance money 100 becomes 120, minus
			// outfits 50 is 70, minus feed 10 is 60, plus reward 5 gives 65. A negative result is
			// clamped to 0.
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
			// activeItem is saved before leaveStandbyMode and reset to 0. It is put back only when
			// the show was not caused by a reminder.
			int i = activeItem;
			midlet.leaveStandbyMode();
			activeItem = 0;
			b_launch_shortcut = false;
			b_launch_sms = false;
			isHide = false;
			if (b_launch_reminder) {				
				// light_type is 0 when a message, missed call or appointment is pending, and 1
				// when nothing is. Any other shortcut return sets 2.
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
			
			// This is checked last, so a return from the web overrides the reminder branch and
			// selects the stored webId.
			if (backFromWeb) {
				light_type = 2;
				activeItem = webId;
				backFromWeb = false;
				midlet.idleItem.buffer.append("backFromWeb===\r\n");
			}
			
		}
		
		//not in app freeze
		if (!isFocus) {
			freeze();
		}
	}
	
	/**
	 * Clears every gesture flag and rewinds its sprite, so nothing resumes mid-animation when
	 * focus comes back.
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
		spx_sleep.actionInit();
		releaseNumberAnimation(16);// remove zzz
		b_sleep = true;
	}
	
	
	
	boolean firstIn, dizzy;
	long dizzyTime, oldTime;
	
	public boolean b_launch_sms, b_launch_shortcut, b_launch_reminder,
			b_lanuch_web;
	
	
	
	Media media;
	
	/**
	 * Tracks the music player state.
	 * @param eventId
	 * @param event
	 */
	public void mediaControlUpdate(int eventId, ControlEvent event) {
		
		try {
			// Reset on every event, so only event 1 (play) leaves listenMusic true. Every other
			// event releases animation 15.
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
			// The error event carries no Media, so media keeps its last value.
			case 7:
				play = "music error";
				break;
			default:
				break;
			}
			if (!Avatar.listenMusic) {
				releaseNumberAnimation(15);
			}
		
		} catch (Exception e) {
			buffer.append("mediaConUpdate" + e.toString());
		}
		
	}
	
	
	public static boolean appointmentIcon = true;
	public void hasNewAppoint() {
		
			long currentTime = System.currentTimeMillis();
			if (appointment_alert != null) {
				
				//no need check 
				if (appointment_alert.noAppointmentIcon) {
					appointmentIcon = true;
					return;
				}
			
			// Looks 86400000 ms (24 hours) ahead from now.
			boolean ret = appointment_alert.getAppointment(currentTime,
					currentTime + 86400000L);
			if (!ret) {
				appointment_alert.hasAppointment = false;
				appointmentIcon = true;
				return;
			}
			
			
			for (int i = 0; i < appointment_alert.start_date.length; i++) {
				
				// alarm[i] is in seconds. Example: start 10:00 with alarm 900 counts from 9:45
				// until end_date.
				if (
						currentTime >= (appointment_alert.start_date[i] 
						                      - ( appointment_alert.alarm[i] * 1000))                        
					
					 &&  currentTime <= appointment_alert.end_date[i]) {
					
					appointment_alert.hasAppointment = true;
					uid = appointment_alert.uid[i];
					
					appointment_alert.getAppointment(currentTime,
							currentTime + 86400000L);
					// Only the first entry in range raises the event. A miss on one entry clears
					// hasAppointment only until a later entry matches.
					pushNewEvent(2);
					return;
					
				}
				
				else {
					appointment_alert.hasAppointment = false;
				}
				
			}
			
			}
		
	}


	public static int light_type = 1;

	int oldDay;
	
	/**
	 * need care during normal day part 
	 */
	public void needCare(int hour, int am_pm) {	

		// care_status[id][0] counts hunger prompts and caps them at 2 a day: one with am_pm 0 and
		// hour 8 to 11, one with am_pm 1 and hour 6 to 7. Index 3 marks the avatar as still
		// hungry.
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
	
	
	
	
	
	public boolean b_sleep ;
	public void isSleep(int hour, int am_pm) {
		// The avatar sleeps from hour 11 with am_pm 1 through hour 5 with am_pm 0. Outside that
		// window the zzz animation is released.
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
	
	public void initCareStatus(int id) {
		RMS_Data.care_status[id][4] = 0;// indicate if awarded today when bored
		avatar.isBoring = false;

		RMS_Data.care_status[id][5] = 0;// indicate if awarded today when tired
		avatar.isTired = false;
	}
	
	public void initCare(int day) {
		// oldDay starts at 0, so the first call always resets the counters. care_status[i][3] is
		// left untouched, so the hungry mark carries over into the new day.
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
			if (RMS_Data.care_status[avatar.id][3] == 1) {
				avatar.isHungry = true;
			}
			RMS_Data.old_day = day;
			rms.save();
			oldDay = day;
		}
	}
	
	
	public void initSpecialDayRes() {
		// At most one holiday image stays loaded. The others are dropped so their memory can be
		// reclaimed.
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
		// Loads or drops images before drawing, so the switch below always finds the matching
		// image.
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
	
	
	public static final int NEW_YEAR_ID = 0;
	public static final int CHINESE_NEW_YEAR_ID = 1;
	public static final int VALENTINE_ID = 2;
	public static final int CHRISTMAS_EVE_ID = 3;
	public static final int CHRISTMAS_ID = 4;
	public static final int HALLOWEEN_ID = 5;

	public boolean isSpecialDay;
	public int specialDayId;
	
	Image img_christmas_bg;
	Image img_helloween_bg;
	Image img_newyear_bg;
	Image img_valentines_bg;
	
	public boolean isChineseNewYear(int year, int month, int day) {
		// The table holds one "y-m-d" entry per year from 2010 to 2109, indexed by year - 2010.
		// For example, 2012 uses entry 2. Other years never match.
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
	 * Checks run in order, so when Chinese New Year falls on 2/14 it wins over Valentine's Day.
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
	 * Layers go from light shadow to dark shadow to stroke to core, so the core text ends up on
	 * top. The dark layer moves half as far as the light one, and the core is drawn twice, 1 px
	 * apart, to make it bold.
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

	private int getColorValue(int red, int green, int blue) {
		// Packs the colour as 0xRRGGBB. Example: (78, 186, 254) gives 5111808 + 47616 + 254 =
		// 5159678. Values above 255 spill into the next channel.
		return red * 256 * 256 + green * 256 + blue;
	}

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
	
	
	
	
	public void drawNumberAnimation(Graphics g, int id) {
		
		// The sprite is created on first use and reused afterwards, always drawn at (30, 70).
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
		try {
			spx.setPosition(x, y);
			spx.setAction(actionId);
			spx.update();
			spx.paint(g);
			
		} catch (Exception e) {
			midlet.idleItem.buffer.append("ex:" + e.toString() + "\r\n");
			// After a failure the sprite is rewound so the next frame starts from a fresh action.
			spx.actionInit();
		}
	}
	
	public void commandAction(Command command, Displayable display) {
		// Routes soft-key commands through keyPressed, using the codes -6, -5 and -7, so both
		// input paths share one handler.
		if (command.equals(lsk)) {
			keyPressed(-6);
		} else if (command.equals(msk)) {
			keyPressed(-5);
		} else if (command.equals(rsk)) {
			keyPressed(-7);
		} 
	}
	
}
