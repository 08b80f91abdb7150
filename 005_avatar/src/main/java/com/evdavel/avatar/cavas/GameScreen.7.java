package com.evdavel.avatar.cavas;

import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicPlayer;
import com.evdavel.avatar.tools.ScrollTextUtil;
import com.evdavel.avatar.tools.SpriteX;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends MainCanvas implements
									MySensor.MySensorDataListener, 
									MediaControlListener, 
									CommandListener {
	
	public byte gameScreen = 0;
	public int activeItem = 0;
	
	public RMS_Data rms = null;
	
	public static Avatar avatar  = null;
	
	public int[] DISPLAY_SHORT_CUT_ID = null;
	int scroll_type; 
	int s; 
	int i_s; 
	int i_e;
	
	public SpriteX 	spx_music = null,
					spx_shake = null,
					spx_greeting = null,
					spx_idle[] = new SpriteX[3],
					spx_feeding = null,
					spx_hungry = null,
					spx_reel_l = null, 
					spx_reel_r = null,
					spx_sleep = null,
					spx_cheer = null,
					spx_boring = null,
					spx_flashing = null, // Key4
					spx_wavehand = null, // Key5
					spx_tickle = null, // Key6
					spx_reading = null, // Key8
					spx_reminder = null,
					spx_exercise = null,
					spx_shortcut = null,
					spx_drawing = null, // Key7
					spx_dance = null, // Key9
					spx_tired = null
					;
	
	public Language language = null;
	
	public static MusicPlayer musicPlayer = null;
	
	Font font_small_bold, font_small, font_middle;
	
	public static int light_type = 1;
	
	Image img_genie; 
	Image[] img_arrows;
	
	Image img_money_icon, img_money_icon_acc;
	Image[] img_shortcut_icons_small;
	Image[] img_shortcut_icons_big;
	
	int animationX;
	int animationY;
	
	public String ANIMATION;
	
	long pop_time;
	boolean b_care_pop,
			key1_press,
			notHungry,
			notBoring,
			notTired;
	
	public Image[] img_feed_money;
	int speed;
	
	int speed_add;
	public Image[] img_add_money;
	boolean  b_add_money;
	boolean isPlayIdle; 
	
	public boolean b_sleep;
	
	Image img_widget_bg, img_dialog, img_widget_title, img_widget_welcome_bg;
	int wTextId;
	long wTextTime;
	boolean firstIdle;
	boolean firstTime;
	
	public int widgetX, widgetY;
	public String widgetText;
	public String preWidgetText;
	
	public boolean isSpecialDay;
	public int specialDayId;
	
	boolean dizzy;
	
	/**************************************************************************
	 * shortcuts
	 **************************************************************************/
	
	public void drawShortcutIcons1(Graphics g) {
		
		if ( DISPLAY_SHORT_CUT_ID == null ) return;
		
		int num = DISPLAY_SHORT_CUT_ID.length;
		int sw, sh, x, y, distance;
		sw = img_shortcut_icons_big[0].getWidth();
		sh = img_shortcut_icons_big[0].getHeight();
		
		int iconOff = (sw - img_shortcut_icons_small[0].getWidth()) / 2;
		
		int offW = 5;
		// The strip is five icon slots with 5 px gaps. For example, sw = 30 gives totalW = 170,
		// and on a 240 px screen x = 35.
		int totalW = sw * 5 + offW * (5 -1);
		x = ( SCREEN_WIDTH - totalW ) >> 1;
		distance = sw + offW;
		y = 220;
		int arrowLeftX = x - 5;
		int arrowRightX = x + totalW + 5;
		int arrowY = y;
		
		if ( num <= 5 ) {
			// With five icons or fewer every icon sits in place and nothing scrolls.
			for ( int i = 0; i < num; i ++, x += distance ) {
				if ( light_type == 2 && i == activeItem ) {
					g.drawImage(img_shortcut_icons_big[DISPLAY_SHORT_CUT_ID[i]], x+sw/2, y, HCENTER | VCENTER);
				} else {
					g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i]], x+sw/2, y, HCENTER | VCENTER);
				}
			}
		} else {
			
			// move the visible range so that the active item stays shown
			if ( activeItem > i_e ) {
				// The window i_s..i_e always spans five items and moves one step per call, so the
				// active item has to change by at most one between draws.
				i_s ++;
				i_e ++;
			} else if ( activeItem < i_s ) {
				i_s --;
				i_e --;
			}
			
			int scroll_num = 5 + 1;
			// Clipping to the strip cuts off the icons that slide past its ends. The full clip
			// comes back before the arrows are drawn outside it.
			g.setClip(x, 0, totalW, SCREEN_HEIGHT);
			if ( scroll_type == 0 ) {
				for ( int i = 0; i < scroll_num; i ++ ) {
					// The left slide draws six icons from i_s - 1, so it needs i_s >= 1 to keep
					// the index in range.
					if ( s <= sw + offW ) {
						// s rises once for every icon drawn, not once per frame, so one pass of
						// this loop adds six to it. The slide ends and scroll_type falls back to
						// -1 once s passes sw + offW.
						g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s - 1 + i]],
								x+sw/2 - s + (sw + offW) * i, y, HCENTER | VCENTER);
						s ++;
					} else scroll_type = -1;
				}
			} else if ( scroll_type == 1 ) {
				for ( int i = 0; i < scroll_num; i ++ ) {
					if ( s <= sw + offW ) {
						// The right slide draws six icons from i_s up to i_s + 5, so it needs at
						// least i_s + 6 shortcuts.
						g.drawImage(
								img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s + i]],
								x+sw/2 + s + (sw + offW) * (i - 1),
								y, HCENTER | VCENTER);
						s ++;
					} else scroll_type = -1;
				}
			} else if ( scroll_type == -1 ) {
				for ( int i = 0; i < 5; i ++, x += distance ) {
					if ( light_type == 2 && (i_s + i) == activeItem ) { 
						g.drawImage(img_shortcut_icons_big[DISPLAY_SHORT_CUT_ID[i_s+i]], x+sw/2, y, HCENTER | VCENTER);
					} else {
						g.drawImage(img_shortcut_icons_small[DISPLAY_SHORT_CUT_ID[i_s+i]], x+sw/2, y, HCENTER | VCENTER);
					}
				}
			}
			
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			// Arrows 0 and 2 mark an end of the list, and arrows 1 and 3 show that more items lie
			// that way.
			if ( i_s <= 0 ) {
				g.drawImage(img_arrows[0], arrowLeftX, arrowY, RIGHT | VCENTER);
			} else {
				g.drawImage(img_arrows[1], arrowLeftX, arrowY, RIGHT | VCENTER);
			}
			
			if ( i_e >= num - 1 ) {
				g.drawImage(img_arrows[2], arrowRightX, arrowY, LEFT | VCENTER);
			} else {
				g.drawImage(img_arrows[3], arrowRightX, arrowY, LEFT | VCENTER);
			}
		}
	}
	
	/**************************************************************************
	 * money
	 **************************************************************************/

	public void drawMoney(Graphics g) {
		
		// Icons load on first use and are then kept.
		if ( img_money_icon == null ) img_money_icon = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon.png");
		if ( img_money_icon_acc == null ) img_money_icon_acc = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/money_icon_acc.png");
		
		int y = 30;
		int x = SCREEN_WIDTH - 20;
		
		String money = RMS_Data.money[avatar.id] + "";
		
		if ( isSpecialDay ) g.setColor(0xffffff);
		else g.setColor(0);
		
		g.setFont(font_small_bold);
		
		// The amount is right-aligned at x, and the icon sits 2 px left of the text.
		g.drawString(money, x, y + 2, RIGHT | TOP);
		
		g.drawImage(img_money_icon_acc, x -2 - font_small_bold.stringWidth(money), y, RIGHT | TOP);
		
	}
	
	/**************************************************************************
	 * avatar background & care pop up
	 **************************************************************************/
	
	long doorTime;
	
	public void drawAvatarBg(Graphics g) {
		
		int x = 14;
		int y = SCREEN_HEIGHT - 44 - 14;
		
		int sx = 5; 
		int sy = 50;
		
		g.setColor(0xff0000);
		g.setFont(font_middle);
		
		ANIMATION = "Animation: ";
		
		// This is the same as isFocus && gameScreen != 0. Only then is the static genie drawn in
		// place of the avatar.
		if ( MainCanvas.isFocus && ( !MainCanvas.isFocus || gameScreen != 0 ) ) {
			g.drawImage(img_genie, x + 10, y - 15, LEFT | BOTTOM);
		} else if ( avatar.isGreeting ) {
			playAnimation(g, spx_greeting, animationX, animationY, 0);
			if ( spx_greeting.actionOver ) {
				avatar.isGreeting = false;
				spx_greeting.actionInit();
				// Setting b_sleep makes the next sleep pass play mode 0 once before it settles
				// into the mode 1 loop.
				b_sleep = true;
			}
			dizzy = false;
			avatar.isDizzy = false;
		} else if ( dizzy ) {
			playAnimation(g, spx_shake, animationX, animationY, 0);
			if ( spx_shake.actionOver ) {
				dizzy = false;
				avatar.isDizzy = false;
				spx_shake.actionInit();
				b_sleep = true;
			}
		} else if ( avatar.tiltLeft ) {
			playAnimation(g, spx_reel_l, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.tiltRight ) {
			playAnimation(g, spx_reel_r, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.isFeeding ) {
			initNumberAnimation(1);
			playAnimation(g, spx_feeding, animationX, animationY, 0);
			drawFeedMoney(g);
			
			if ( spx_feeding.actionOver ) {
				avatar.isFeeding = false;
				
				releaseNumberAnimation(1);
				
				// Resetting speed restarts the feed money slide for the next feeding.
				speed = 0;
				avatar.shortcutChange = true;
			}
		} else if ( avatar.isCheering ) {
			initNumberAnimation(2);
			playAnimation(g, spx_cheer, animationX, animationY, 0);
			
			if ( spx_cheer.actionOver ) {
				avatar.isCheering = false;
				
				releaseNumberAnimation(2);
				
				avatar.shortcutChange = true;
			}
		} else if ( avatar.isExercising ) {
			initNumberAnimation(3);
			playAnimation(g, spx_exercise, animationX, animationY, 0);
			if ( spx_exercise.actionOver ) {
				avatar.isExercising = false;
				
				releaseNumberAnimation(3);
				avatar.shortcutChange = true;
			}
		} else if ( avatar.shortcutChange ) {
			initNumberAnimation(10);
			playAnimation(g, spx_shortcut, animationX, animationY, 0);
			if ( spx_shortcut.actionOver ) {
				avatar.shortcutChange = false;
				
				releaseNumberAnimation(10);
			}
		} else if ( avatar.playActionKey4 ) {
			initNumberAnimation(4);
			playAnimation(g, spx_flashing, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_flashing.actionOver ) {
				avatar.playActionKey4 = false;
				releaseNumberAnimation(4);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey5 ) {
			initNumberAnimation(5);
			playAnimation(g, spx_wavehand, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_wavehand.actionOver ) {
				avatar.playActionKey5 = false;
				releaseNumberAnimation(5);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey6 ) {
			initNumberAnimation(6);
			playAnimation(g, spx_tickle, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_tickle.actionOver ) {
				avatar.playActionKey6 = false;
				releaseNumberAnimation(6);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey7 ) {
			initNumberAnimation(7);
			playAnimation(g, spx_drawing, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_drawing.actionOver ) {
				avatar.playActionKey7 = false;
				releaseNumberAnimation(7);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey8 ) {
			initNumberAnimation(8);
			playAnimation(g, spx_reading, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_reading.actionOver ) {
				avatar.playActionKey8 = false;
				releaseNumberAnimation(8);
				b_sleep = true;
			}
		} else if ( avatar.playActionKey9 ) {
			initNumberAnimation(9);
			playAnimation(g, spx_dance, animationX, animationY, 0);
			drawAddMoney(g);
			
			if ( spx_dance.actionOver ) {
				avatar.playActionKey9 = false;
				releaseNumberAnimation(9);
				b_sleep = true;
			}
		} else if ( avatar.hasNewReminder ) {
			
			if (spx_reminder == null)
				doorTime = System.currentTimeMillis();
			
			initNumberAnimation(11);
			playAnimation(g, spx_reminder, animationX, animationY, 0);
			// The door sound is requested on every frame once sequenceIndex passes 4, until the
			// reminder animation ends and the player is released.
			if ( spx_reminder.sequenceIndex > 4 ) {
				musicPlayer.play("door.mp3");
			}
			if ( spx_reminder.actionOver ) {
				avatar.hasNewReminder = false;
				releaseNumberAnimation(11);
				musicPlayer.release();
			}
		}
		else if ( Avatar.listenMusic ) {
			initNumberAnimation(15);
			playAnimation(g, spx_music, animationX, animationY, 0);
			b_sleep = true;
		} else if ( avatar.isSleep ) {
			initNumberAnimation(16);
			if ( b_sleep ) {
				playAnimation(g, spx_sleep, animationX, animationY, 0);
				if ( spx_sleep.actionOver ) {
					b_sleep = false;
					spx_sleep.actionInit();
				}
			} else {
				playAnimation(g, spx_sleep, animationX, animationY, 1);
			}
		} else if ( avatar.isHungry ) {
			initNumberAnimation(12);
			drawNumberAnimation(g, 0);
			playAnimation(g, spx_hungry, animationX, animationY, 0);
		} else if ( avatar.isBoring ) {
			initNumberAnimation(13);
			drawNumberAnimation(g, 1);
			playAnimation(g, spx_boring, animationX, animationY, 0);
		} else if ( avatar.isTired ) {
			initNumberAnimation(14);
			drawNumberAnimation(g, 2);
			playAnimation(g, spx_tired, animationX, animationY, 0);
		} else {
			// spx_idle has three entries, so outfitId % 10 must stay in 0..2.
			playAnimation(g, spx_idle[avatar.outfitId % 10], animationX, animationY, 0);
		}
		
	}
	
	public boolean triggerKeyAction() {
		
		// Any unmet need blocks the key action. It starts the care pop-up and stamps pop_time.
		if ( avatar.isHungry || avatar.isBoring || avatar.isTired ) {
			b_care_pop = true;
			pop_time = System.currentTimeMillis(); 
			return false;
		} 
		
		return true;
	}
	
	public void drawCarePopUp(Graphics g) {
		
		if (avatar.isHungry) {
			// The no-money text applies only after key 1 with fewer than 3 coins.
			if (RMS_Data.money[avatar.id] < 3 && key1_press) {
				drawPopFrame(g, Language.POP_UP_NO_MONEY_WHEN_HUNGRY, null,
						null, null);
			} else
				drawPopFrame(g, Language.POP_UP_HUNGRY_49KEY, null, null, null);
		} else if (avatar.isBoring) {
			drawPopFrame(g, Language.POP_UP_BORING_49KEY, null, null, null);
		} else if (avatar.isTired) {
			drawPopFrame(g, Language.POP_UP_TIRED_49KEY, null, null, null);
		}

		// This second frame draws after the need frame, so when both apply it lands on top.
		if (notHungry) {
			drawPopFrame(g, Language.POP_UP_NO_HUNGRY, null, null, null);
		} else if (notBoring) {
			drawPopFrame(g, Language.POP_UP_NO_BORING, null, null, null);
		} else if (notTired) {
			drawPopFrame(g, Language.POP_UP_NO_TIRED, null, null, null);
		}
	}
	
	/**************************************************************************
	 * money increase & decrease
	 **************************************************************************/

	public void drawFeedMoney(Graphics g) {
		
		for (int i = 0; i < img_feed_money.length; i++) {
			if ( img_feed_money[i] == null )
				img_feed_money[i] = ImageUtil.getImage("/com/evdavel/avatar/res/feed_money_" + i + ".png");
		}
		
		if ( isSpecialDay ) g.setColor(0xffffff);
		else g.setColor(0);
		
		g.setFont(font_small_bold);
		
		// The coin slides left 2 px per frame from x = 85. Image 2 shows for 13 frames (x 85..61),
		// image 1 for 7 (59..47), and image 0 for 8 (45..31). From x <= 30 nothing is drawn, which
		// is after 28 frames. The array needs at least three images.
		int x = 85 - speed;
		int y = 60;
		
		Image image = null;
		
		if ( x > 60 && x <= 85 ) {
			image = img_feed_money[2];
		} else if ( x > 45 && x <= 60 ) {
			image = img_feed_money[1];
		} else if ( x > 30 ) {
			image = img_feed_money[0];
		}
		
		if ( x > 30 ) g.drawImage(image, x, y, RIGHT | TOP);
		
		speed += 2;
	}
	
	public void drawAddMoney(Graphics g) {
		
		if ( !b_add_money ) return;
		
		for (int i = 0; i < img_add_money.length; i++) {
			if ( img_add_money[i] == null ) 
				img_add_money[i] = ImageUtil.getImage("/com/evdavel/avatar/res/add_money_" + i + ".png");
		}
		
		int x = 85 - speed_add;
		int y = 60;
		
		Image image = null;
		
		if ( x > 60 && x <= 85 ) {
			image = img_add_money[2];
		} else if ( x > 45 && x <= 60 ) {
			image = img_add_money[1];
		} else if ( x > 30 ) {
			image = img_add_money[0];
		}
		
		if ( x > 30 ) g.drawImage(image, x, y, RIGHT | TOP);
		
		speed_add += 2;
	}
	
	public void addMoneyLogic() {
		
		// Without rms nothing is granted, saved or changed, and b_add_money keeps its old value.
		if ( rms == null ) return;
		
		// Coins are granted only while add_money_state is 0. It is set to 1 straight away, so
		// repeat calls give nothing more until something else resets it.
		if ( RMS_Data.add_money_state[avatar.id] == 0 ) {
			RMS_Data.add_money[avatar.id] += 3;
			RMS_Data.money[avatar.id] += 3;
			shareCostMoney(avatar.id);
			RMS_Data.add_money_state[avatar.id] = 1;
			
			b_add_money = true;
			// Resetting speed_add restarts the coin slide that drawAddMoney shows while
			// b_add_money is set.
			speed_add = 0;
			rms.save();
		} else {
			b_add_money = false;
		}
	}
	
	public void playIdleOver(Graphics g) {
		
		SpriteX spx = null;
		
		playAnimation(g, spx, animationX, animationY, 0);
		if ( spx.actionOver ) {
			isPlayIdle = false;
			spx.actionInit();
			spx = null;
		}
	}
	
	//*************************************
	// widget
	//*************************************
	
	public void initWidgetRes() {
		// Each image loads only if it is still missing, so repeat calls cost nothing.
		if ( img_widget_bg == null ) img_widget_bg = ImageUtil.getImage("/com/evdavel/avatar/res/widget_bg.png");
		if ( img_dialog == null ) img_dialog = ImageUtil.getImage("/com/evdavel/avatar/res/dialog.png");
		if ( img_widget_title == null ) img_widget_title = ImageUtil.getImage("/com/evdavel/avatar/res/widget_title.png");
		if ( img_widget_welcome_bg == null ) img_widget_welcome_bg = ImageUtil.getImage("/com/evdavel/avatar/res/widget_welcome.png");
	}
	
	public void calcWidgetRes() {
		
		if (avatar.isSleep) {
			widgetText = Language.WIDGET_SLEEP_TEXT;
			initNumberAnimation(16);
		} else if (avatar.isHungry) {
			widgetText = Language.WIDGET_HUNGRY_TEXT;
			initNumberAnimation(12);
		} else if (avatar.isBoring) {
			widgetText = Language.WIDGET_BORING_TEXT;
			initNumberAnimation(13);
		} else if ( avatar.isTired ) {
			widgetText = Language.WIDGET_TIRED_TEXT;
			initNumberAnimation(14);
		} else if ( isSpecialDay ) {
			// An id outside 0..5 leaves widgetText as it was.
			switch (specialDayId) {
			case 0:
				widgetText = Language.WIDGET_NEW_YEAR_TEXT;
				break;
			case 1:
				widgetText = Language.WIDGET_FESTIVAL_TEXT;
				break;
			case 2:
				widgetText = Language.WIDGET_VALENTINE_TEXT;
				break;
			case 3:
				widgetText = Language.WIDGET_CHRISTMAS_EVE_TEXT;
				break;
			case 4:
				widgetText = Language.WIDGET_CHIRSTMAS_DAY_TEXT;
				break;
			case 5:
				widgetText = Language.WIDGET_HALLOWEEN_TEXT;
				break;
			}
		} 
		// idle: greeting text first, then the idle texts in turn, one per minute
		else {
			// The avatar greeting shows first, timed from the first idle call. After a minute the
			// texts cycle, one per minute.
			if ( firstIdle ) {
				if ( firstTime ) {
					wTextTime = System.currentTimeMillis();
					firstTime = false;
				}
				
				if ( avatar.id == 0 ) widgetText = Language.WIDGET_CICI_TEXT;
				else if ( avatar.id == 1 ) widgetText = Language.WIDGET_KERRY_TEXT;
				else widgetText = Language.WIDGET_GEORGE_TEXT;
				
				if ( System.currentTimeMillis() - wTextTime > 1 * 60 * 1000L ) {
					firstIdle = false;
					firstTime = true;
					wTextTime = System.currentTimeMillis();
					wTextId = 0;
				}
			} else {
				widgetText = Language.WIDGET_IDLE_RANDOM_TEXT[wTextId];
				if ( System.currentTimeMillis() - wTextTime > 1 * 60 * 1000L ) {
					wTextTime = System.currentTimeMillis();
					wTextId ++;
					wTextId %= Language.WIDGET_IDLE_RANDOM_TEXT.length;
				} 
			}
			// the clock was set back
			if ( System.currentTimeMillis() < wTextTime ) {
				wTextTime = System.currentTimeMillis();
			}
		}
		
		// A new text restarts the scroller, so it does not scroll on from the old text's offset.
		if ( widgetText != null && !widgetText.equals(preWidgetText) ) {
			ScrollTextUtil.firstDraw = true;
			preWidgetText = widgetText;
		}
	}
	
	public void drawWidgetAnimation(Graphics g) {
		
		if ( avatar.id == 1 ) {
			widgetX = -80;
			widgetY = -50;
		} else if ( avatar.id == 2 ) {
			widgetX = -78;
			widgetY = -40;
		} else {
			widgetX = -75;
			widgetY = -45;
		}
		
		int diaW = img_dialog.getWidth();
		int diaH = img_dialog.getHeight();
		
		int diaX = 200;
		int diaY = 15;
		
		// On first launch only the welcome text is drawn, and the avatar is skipped.
		if ( RMS_Data.firstLaunch == 0 ) {
			
			if (language.checkAndLoadLocale(null))
				ScrollTextUtil.firstDraw = true;
			
			g.drawImage(img_widget_welcome_bg, 0, 0, 0);
			widgetText = Language.WIDGET_FIRST_LAUNCH;
			if ( widgetText != null ) {
				int cx = 10;
				int cy = 90;
				int dw = 180;
				
				try {
					ScrollTextUtil.drawString(g, widgetText, font_small,
							0, cx, cy, dw, false);
				} catch (Exception e) {
				}
			}
			return;
		}
		else g.drawImage(img_widget_bg, 0, 0, 0);
		
		if ( Avatar.listenMusic ) {
			// A null text hides the dialog bubble while music plays.
			widgetText = null;
			initNumberAnimation(15);
			playAnimation(g, spx_music, widgetX, widgetY, 0);
			b_sleep = true;
		} else if (avatar.isSleep) {
			initNumberAnimation(16);
			if ( b_sleep ) {
				playAnimation(g, spx_sleep, widgetX, widgetY, 0);
				if ( spx_sleep.actionOver ) {
					b_sleep = false;
					spx_sleep.actionInit();
				}
			} else {
				playAnimation(g, spx_sleep, widgetX, widgetY, 1);
			}
		} else if (avatar.isHungry) {
			initNumberAnimation(12);
			playAnimation(g, spx_hungry, widgetX, widgetY, 0);
		} else if (avatar.isBoring) {
			initNumberAnimation(13);
			playAnimation(g, spx_boring, widgetX, widgetY, 0);
		} else if ( avatar.isTired ) {
			initNumberAnimation(14);
			playAnimation(g, spx_tired, widgetX, widgetY, 0);
		} else {
			playAnimation(g, spx_idle[avatar.outfitId % 10], widgetX, widgetY, 0);
		}
		
		if ( widgetText != null ) {
			g.drawImage(img_dialog, diaX, diaY, RIGHT | TOP);
			
			int dx = 8;
			int dy = 24;
			int dw = 95;
			int dh = 40;
			
			// This reduces to diaX - diaW + dx: the bubble is right-anchored at diaX, and the text
			// starts 8 px inside its left edge. For example, diaW = 110 gives cx = 98.
			int cx = 210 - (diaW - dx) - (210 - diaX);
			int cy = diaY + dy;
			
			try {
				ScrollTextUtil.drawString(g, widgetText, font_small, 0,
						cx, cy, dw, true);
			} catch (Exception e) {
			}
		}
	}

}
