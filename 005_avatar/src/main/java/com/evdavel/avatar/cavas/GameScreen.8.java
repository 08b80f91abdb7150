package com.evdavel.avatar.cavas;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.control.MediaControlListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.ResponseListener;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,MediaControlListener,CommandListener {
	public boolean isWidgetGreeting() {
		// A greeting is shown only while the web launch flag is off and the avatar has no pending
		// need or sleep state.
		return (!b_lanuch_web && !avatar.isBoring && !avatar.isHungry && !avatar.isTired && !avatar.isSleep);
	}
	public void widgetLogic(){
		// The locale is checked first so that any text chosen by the following steps uses the
		// current language.
		language.checkAndLoadLocale(null);
		// The calendar is re-read on each call so that sleep, care and special-day checks see the
		// current time in the default zone.
		c = Calendar.getInstance(timeZone); 
		// Calendar.HOUR is the 12-hour field (0 to 11), so it only makes sense paired with AM_PM.
		// For example, 3 PM gives hour 3 and am_pm PM. Calendar.MONTH counts from zero, hence the
		// +1.
		int year = c.get(Calendar.YEAR),month = c.get(Calendar.MONTH)+1,day = c.get(Calendar.DATE),hour = c.get(Calendar.HOUR), am_pm = c.get(Calendar.AM_PM);
		isSleep(hour, am_pm);
		initCare(day);
		// needCare runs only when at least one of the sport, clean or feed counters is still zero.
		if (avatar.sportCount==0 || avatar.cleanCount==0 || avatar.feedCount==0){
			needCare(hour, am_pm);
		}
		isSpecialDay(year, month, day);
	}
	// release all number animation which were created
	public void releaseAllNumberAnimation(){
		spx_feeding = null;
		spx_cheer = null;
		spx_exercise=null;
		spx_flashing=null;
		spx_wavehand=null;
		spx_tickle=null;
		spx_drawing=null;
		spx_reading=null;
		spx_dance=null;
		spx_shortcut=null;
		spx_reminder=null;
		spx_hungry=null;
		spx_boring=null;
		spx_tired = null;
		spx_music = null;
		spx_sleep=null;
	}
	public void releaseNumberAnimation(int number){
		switch(number){
		case 1:
			spx_feeding = null;
			break;
		case 2:
			spx_cheer = null;
			break;
		case 3:
			spx_exercise=null;
			break;
		case 4:
			spx_flashing=null;
			break;
		case 5:
			spx_wavehand=null;
			break;
		case 6:
			spx_tickle=null;
			break;
		case 7:
			spx_drawing=null;
			break;
		case 8:
			spx_reading=null;
			break;
		case 9:
			spx_dance=null;
			break;
		case 10:
			spx_shortcut=null;
			break;
		case 11:
			spx_reminder=null;
			break;
		case 12:
			spx_hungry=null;
			break;
		case 13:
			spx_boring=null;
			break;
		case 14:
			spx_tired = null;
			break;
		case 15:
			spx_music = null;
			break;
		case 16:
			spx_sleep=null;
			break;
		case 17:
			spx_reel_l=null;
			break;
		case 18:
			spx_reel_r=null;
			break;
		}
		// make garbage collect
		System.gc();
	}
	/**
	 * The numbers 1 to 18 map to the same sprites as releaseNumberAnimation. A sprite is loaded
	 * only when its field is null, so repeated calls reuse it until it is released.
	 */
	public void initNumberAnimation(int number){
		int id = avatar.id;
		// Only the last decimal digit of the outfit id picks the resource column. For example,
		// outfitId 23 uses column 3.
		int oid = avatar.outfitId%10;
		switch(number){
		case 1:
			if(spx_feeding == null){
			spx_feeding = new SpriteX(RES_ANIMATION_PATH[id][oid]+"feeding.sprite", RES_ANIMATION_PATH[id][oid]+"feeding.png");
			spx_feeding.setVisible(true);
			}
			break;
		case 2:
			if(spx_cheer == null){
			spx_cheer = new SpriteX(RES_ANIMATION_PATH[id][oid]+"cheer.sprite", RES_ANIMATION_PATH[id][oid]+"cheer.png");
			spx_cheer.setVisible(true);
			}
			break;
		case 3:
			if(spx_exercise==null){
			spx_exercise = new SpriteX(RES_ANIMATION_PATH[id][oid]+"exercise.sprite", RES_ANIMATION_PATH[id][oid]+"exercise.png");
			spx_exercise.setVisible(true);
			}
			break;
		case 4:
			if(spx_flashing==null){
			spx_flashing = new SpriteX(RES_ANIMATION_PATH[id][oid]+"flashing.sprite", RES_ANIMATION_PATH[id][oid]+"flashing.png");
			spx_flashing.setVisible(true);
			}
			break;
		case 5:
			if(spx_wavehand==null){
			spx_wavehand = new SpriteX(RES_ANIMATION_PATH[id][oid]+"wavehand.sprite", RES_ANIMATION_PATH[id][oid]+"wavehand.png");
			spx_wavehand.setVisible(true);
                        }
			break;
		case 6:
			if(spx_tickle==null){
			spx_tickle = new SpriteX(RES_ANIMATION_PATH[id][oid]+"tickle.sprite", RES_ANIMATION_PATH[id][oid]+"tickle.png");
			spx_tickle.setVisible(true);
			}
			break;
		case 7:
			if(spx_drawing==null){
			spx_drawing = new SpriteX(RES_ANIMATION_PATH[id][oid]+"drawing.sprite", RES_ANIMATION_PATH[id][oid]+"drawing.png");
			spx_drawing.setVisible(true);
			}
			break;
		case 8:
			if(spx_reading==null){
			spx_reading = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reading.sprite", RES_ANIMATION_PATH[id][oid]+"reading.png");
			spx_reading.setVisible(true);
			}
			break;
		case 9:
			if(spx_dance==null){
			spx_dance = new SpriteX(RES_ANIMATION_PATH[id][oid]+"dance.sprite", RES_ANIMATION_PATH[id][oid]+"dance.png");
			spx_dance.setVisible(true);
			}
			break;
		case 10:
			if(spx_shortcut==null){
			spx_shortcut = new SpriteX(RES_ANIMATION_PATH[id][oid]+"customizeShortcut.sprite", RES_ANIMATION_PATH[id][oid]+"customizeShortcut.png");
			spx_shortcut.setVisible(true);
                        }
			break;
		case 11:
			if(spx_reminder==null){
			spx_reminder = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reminder.sprite", RES_ANIMATION_PATH[id][oid]+"reminder.png");
			spx_reminder.setVisible(true);
			}
			break;
		case 12:
			if(spx_hungry==null){
			spx_hungry = new SpriteX(RES_ANIMATION_PATH[id][oid]+"hungry.sprite", RES_ANIMATION_PATH[id][oid]+"hungry.png");
			spx_hungry.setVisible(true);
			}
			break;
		case 13:
			if(spx_boring==null){
				spx_boring = new SpriteX(RES_ANIMATION_PATH[id][oid]+"boring.sprite", RES_ANIMATION_PATH[id][oid]+"boring.png");
				spx_boring.setVisible(true);
			}
			break;
		case 14:
			if(spx_tired==null){
				spx_tired = new SpriteX(RES_ANIMATION_PATH[id][oid]+"tired.sprite", RES_ANIMATION_PATH[id][oid]+"tired.png");
				spx_tired.setVisible(true);
			}
			break;
		case 15:
			if(spx_music==null){
				spx_music = new SpriteX(RES_ANIMATION_PATH[id][oid]+"swing.sprite", RES_ANIMATION_PATH[id][oid]+"swing.png");
				spx_music.setVisible(true);
			}
			break;
		case 16:
			if(spx_sleep==null){
				spx_sleep = new SpriteX(RES_ANIMATION_PATH[id][oid]+"sleep.sprite", RES_ANIMATION_PATH[id][oid]+"sleep.png");
				spx_sleep.setVisible(true);
			}
			break;
		case 17:
			if(spx_reel_l==null){
				spx_reel_l = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reelr.sprite", RES_ANIMATION_PATH[id][oid]+"reelr.png");
				spx_reel_l.setVisible(true);
			}
			break;
		case 18:
			if(spx_reel_r==null){
				spx_reel_r = new SpriteX(RES_ANIMATION_PATH[id][oid]+"reell.sprite", RES_ANIMATION_PATH[id][oid]+"reell.png");
				spx_reel_r.setVisible(true);
			}
			break;
		}
	}
	/**
	 * A number action is played during a greeting, while dizzy, or while the avatar tilts either
	 * way.
	 */
	public boolean playNumberAction(){
		return (avatar.isGreeting || dizzy  || avatar.tiltLeft || avatar.tiltRight)?true:false;
	}
	/**
	 * Clearing the three behaviour flags together with their sprites means a later
	 * initNumberAnimation for 1 to 3 reloads them from resources.
	 */
	public void cancelBehavior(){
		// memory management
		avatar.isFeeding = false;
		avatar.isExercising = false;
		avatar.isCheering = false;
		spx_feeding = null;
		spx_exercise = null;
		spx_cheer = null;
		
	}
	public void cancelOtherAnimation(int key){
		// Keys 1 to 9 are scanned, but only 4 to 9 have action flags. If one of those flags is
		// set, its sprite must already be loaded, because actionInit is called on it directly.
		for(int index = 1; index <= 9;index++){
		  	   if(index != key){
		  		   switch(index){
		  		   	case 4:
		  		   		if(avatar.playActionKey4){
			  		   		avatar.playActionKey4 = false;
			  		   		spx_flashing.actionInit();
		  		   		}
			  		   	break;
		  		   	case 5:
		  		   		if(avatar.playActionKey5){
			  		   		avatar.playActionKey5 = false;
			  		   		spx_wavehand.actionInit();
		  		   		}
		  		   		break;
		  		   	case 6:
		  		   		if(avatar.playActionKey6){
			  		   		avatar.playActionKey6 = false;
			  		   		spx_tickle.actionInit();
		  		   		}
		  		   		break;
		  		   	case 7:
		  		   		if(avatar.playActionKey7){
			  		   		avatar.playActionKey7 = false;
			  		   		spx_drawing.actionInit();
		  		   		}
		  		   		break;
		  		   	case 8:
		  		   		if(avatar.playActionKey8){
			  		   		avatar.playActionKey8 = false;
			  		   		spx_reading.actionInit();
		  		   		}
		  		   		break;
		  		   	case 9:
		  		   		if(avatar.playActionKey9){
			  		   		avatar.playActionKey9 = false;
			  		   		spx_dance.actionInit();
		  		   		}
		  		   		break;
		  		   
		  		   }
		  	   	}
		}
	}
	public void drawBg(Graphics g)
    {
    }    
	/**
	 * Only the white title strip is painted. The title, text and font arguments are not drawn
	 * here.
	 */
	public void drawTextBox(Graphics g,String title,String text,XFont font){
		int 
		titleH = 30,
			x0 = 0, y0 = 25,
		lineWidth = MainCanvas.SCREEN_WIDTH;
		
		g.setColor(0xffffff);
		g.fillRect(x0, y0, lineWidth, titleH);
	}
	public void drawLineArrow(Graphics g, int size, int color, int type, int x, int y){
		g.setColor(color);
		switch(type){
		case 1: //top
			for(int i=1; i <= size; i++){
				// Each step draws a line one pixel further from (x,y) and one pixel shorter on
				// each side. For example, size 3 draws half-widths 2, 1 and 0, so the tip lies
				// size pixels from (x,y).
				g.drawLine(x-(size-i), y-i, x+(size-i), y-i);
			}
			break;
		case 2: //bottom
			for(int i=1; i <= size; i++){
				g.drawLine(x-(size-i), y+i, x+(size-i), y+i);
			}
			break;
		case 3: //left
			for(int i=1; i <= size; i++){
			    g.drawLine(x-i, y-(size-i), x-i, y+(size-i));
			}
			break;
		case 4: //right
			for(int i=1; i <= size; i++){
			    g.drawLine(x+i, y-(size-i), x+i, y+(size-i));
			}
			break;
		}
	}
	/**
	 * Switching screens resets the cursor, reminder pointer and paging state, so the new screen
	 * always opens on its first item and first page.
	 */
	public void gotoGameScreen(byte gameScreenNext) {		
		gameScreen = gameScreenNext;
		activeItem = 0;
		ptr_lr = 0;
		remPtr = 0;
		rem_num = 0;
		light_type = 1;
		page = 0;
		calc_once = true;
		s_i = 0;
		e_i = 4;
		i_s = 0;
		i_e = 4;
		pageCount = 0;
		calc_once = true;
		star = false;
	}
	public void launchShortCut_Folder(String shortcutID,String action){
		Registry nokiaRegistry = null;
		ResponseListener response = null;
		try {
			// The registry lookup falls through four names in a fixed order and keeps the first
			// that succeeds. If all four fail, nokiaRegistry stays null, and invoke below throws
			// an exception that the outer catch stores in temp1.
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			temp += ".";
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				temp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					temp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet"); 
					} catch (Exception e4) {
						temp += ".";
						temp += e.toString();
					}
				}
			}
			// This runs after the nested fallbacks, so temp ends up holding the first lookup's
			// exception text rather than the accumulated dots.
			temp = e.toString();
		}
		Invocation nokiaInvocation = new Invocation();
		nokiaInvocation.setID(shortcutID);
		nokiaInvocation.setAction(action);
		String[] args = { "Mode", "Shortcuts", "Category", "All" };
		nokiaInvocation.setArgs(args);
		try {
			boolean mustExit = nokiaRegistry
					.invoke(nokiaInvocation);
			// When the registry says this MIDlet must exit for the target to run, the MIDlet
			// destroys itself unconditionally.
			if (mustExit) {
				try {
					MainCanvas.midlet.destroyApp(true);
				} catch (javax.microedition.midlet.MIDletStateChangeException e) {
					e.printStackTrace();
				}
		  }
		} catch (Exception e3) {
			temp1 = e3.toString();
		}
	}
	/**
	 * Shortcuts started through this overload always use the "execute" action.
	 */
	public void launchShortCut(String shortCutID){
		try {
			launchShortCut(shortCutID,"execute");
		} catch (Exception e) {
		}
	}
	public void launchAppointment(String uid) {
		Registry nokiaRegistry = null;
		try {			
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e){
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e1){
				try { 
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e2){
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet");
					} catch (Exception e3){
					}
				}
			}
		}
		Invocation nokiaInvocation = new Invocation();
		nokiaInvocation.setURL("appointment:"+uid);
		nokiaInvocation.setAction("view");
		try {
			// A response is requested so the calendar can answer this invocation. As above, a null
			// registry ends in the catch below.
			nokiaInvocation.setResponseRequired(true);
			boolean mustExit = nokiaRegistry.invoke (nokiaInvocation);
			if (mustExit) {
				System.out.println("mustEixt is true.");
				MainCanvas.midlet.destroyApp(true);
			} else {
				System.out.println("mustEixt is false.");			
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}  
	/**
	 * Only the MIDlet's own class name is tried here, and every failure is silently dropped.
	 */
	public void launchShortCut(String shortCutID,String action){
		Registry nokiaRegistry = null;		
		Invocation nokiaInvocation = null;
		try{
			nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());	
			nokiaInvocation = new Invocation();
			nokiaInvocation.setID(shortCutID);
			nokiaInvocation.setAction(action);
			nokiaRegistry.invoke(nokiaInvocation);
		}catch(Exception e){
			
		}
	}
	public void launchShortCut1(String shortCutID,String action){
		Registry nokiaRegistry = null;
		Invocation nokiaInvocation = null;
		String tmp = "";
		// launch shortcut of menu option
		try {
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			tmp += e.toString();
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				tmp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					tmp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet"); 
					} catch (Exception e4) {
						tmp += ".";
						tmp += e.toString();
					}
				}
			}
		}
		try {
			nokiaInvocation = new Invocation();
			// forID runs before setID and setAction. If it throws, both setters are skipped and
			// the invocation is still sent.
			nokiaRegistry.forID(shortCutID,true);
			nokiaInvocation.setID(shortCutID);
			nokiaInvocation.setAction(action);
		} catch (Exception e3) {
			MainCanvas.midlet.idleItem.buffer.append("launch:"+e3.toString());
		}
		try {
			boolean mustExit = nokiaRegistry.invoke(nokiaInvocation);
			if (mustExit){
				try{
					MainCanvas.midlet.destroyApp(true);
				}catch (MIDletStateChangeException e) {e.printStackTrace();}
			}
		} catch (SecurityException se) {
			se.printStackTrace();
			// Each failure type gets its own leading digit (5, 6 or 7) and a "~" separator, so
			// several entries can share exBuffer.
			exBuffer.append("5"+se.toString()+"~");
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			exBuffer.append("6"+iae.toString()+"~");
		} catch (Exception ioe) {
			exBuffer.append("7"+ioe.toString()+"~");
			ioe.printStackTrace();
		}
	}
	
	public void launchShortCut_SMS(String shortCutID,String action,String url){
		Registry nokiaRegistry = null;
		String tmp = "";
		// launch shortcut of menu option
		try {
			nokiaRegistry = Registry.getRegistry("midlet.className");
		} catch (Exception e) {
			tmp += ".";
			try {
				nokiaRegistry = Registry.getRegistry(MainCanvas.midlet.getClass().getName());
			} catch (Exception e2) {
				tmp += ".";
				try {
					nokiaRegistry = Registry.getRegistry(this.getClass().getName());
				} catch (Exception e3) {
					tmp += ".";
					try {
						nokiaRegistry = Registry.getRegistry("StandByModeMidlet");
					} catch (Exception e4) {
						tmp += ".";
						tmp += e.toString();
					}
				}
			}
		}
		Invocation nokiaInvocation = new Invocation();
		// This call is outside any try, so an exception from forID, including a null registry,
		// reaches the caller.
		nokiaRegistry.forID(shortCutID,true);
		nokiaInvocation.setAction(action);
		nokiaInvocation.setURL(url);
		nokiaInvocation.setID(shortCutID);
		try { 
			boolean mustExit = nokiaRegistry.invoke(nokiaInvocation);
			if(mustExit){
				try{
					MainCanvas.midlet.destroyApp(true);
				}catch (MIDletStateChangeException e) {e.printStackTrace();}
			}
		} catch (SecurityException e3) {
			e3.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		}
	}
	/**
	 * Static, so every GameScreen instance and other classes share one avatar.
	 */
	public static Avatar avatar = null;
	public SpriteX 
	spx_music = null,
	spx_feeding = null,
	spx_hungry = null,
	spx_reel_l = null,
	spx_reel_r = null,
	spx_sleep = null,
	spx_cheer = null,
	spx_boring = null,spx_flashing = null,
	spx_wavehand = null,spx_tickle = null,
	spx_reading = null,spx_reminder = null,
	spx_exercise = null,spx_shortcut=null,
	spx_drawing = null,spx_dance = null,
	spx_tired = null;
	public  Language language=null;
	public TimeZone timeZone = TimeZone.getDefault();
	public Calendar c = Calendar.getInstance(timeZone); 
	boolean star = false;
	/**
	 * Static, so the value survives leaving and re-entering a screen and is shared across
	 * instances.
	 */
	public static int light_type = 1;
	public int remPtr;
	public static int rem_num = 0;
	int 
		s_i,e_i,
		pageCount;
	public int page;
	public boolean calc_once;
	int i_s,i_e;
	public boolean b_lanuch_web = false,isSpecialDay;
	public byte 
		gameScreen = 0
		;
	public int 
		activeItem = 0 
		,ptr_lr = 0 
		;
	String temp,temp1;
	StringBuffer exBuffer;
	boolean dizzy;
}
