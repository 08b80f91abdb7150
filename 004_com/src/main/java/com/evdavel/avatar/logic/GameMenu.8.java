package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.AlertCall;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicTools;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	public int Menu_Index = 0;
	public int lastMenu_Index = 0;
	MainCanvas main;
	public static byte ttest = 0;
	public boolean loadStart = false;
	public boolean clearGameRes = false;
	public static RMS_Data rms = null;
	private static boolean gameTutorial = false;
	public long blue_time;
    public boolean connectErro = false;
    public boolean popup = false;
    
	public Image img_arrow_icon = null;
	public Image img_shaketime_icon = null;
	public Image img_sensme_icon = null;
	public Image img_hitzone_icon = null;
	public int pageCount = 0;
    boolean calc_once = true;
    
    byte coolectionShow = 0;
    
    public String clientName = "player";
    Vector musicList;
    public int page;
    public int activeItem;
    public boolean overlap;
    int s_i;
    int e_i;
    private int erro_time;
    private int popup_time;
    public String pupInfo;
    private int aimState;
    public String[] gamePause;
    public boolean pauseExit;
    public static boolean RestartGame;
    long restarttime;
    
    public static Image logo;
    long logoTime;    
    public int languageIndex;
    private String addInfo;    
    
	public void getGameState(long time)
	{
	    if(RestartGame)
	    {
	    	// Restart waits 5000 ms (500 x 10) after restarttime before shutting down, and the
	    	// flag is cleared so this fires only once.
	    	if(System.currentTimeMillis() - restarttime > 500L * 10)
	    	{
	    		main.quickshut();
	    		RestartGame = false;
	    	}
	    }
		switch(Menu_Index)
		{
		   case 9:  
		   case 26:		
			   // Nothing starts until both sound and resources report loaded; this check repeats
			   // each call until then.
			   if(ResourceLoader.loadSound && ResourceLoader.loadfinsh)
			   {
				    MainCanvas.gameplay.gameReady = false;
					if(MainCanvas.blueToothVS)
					{
						// In Bluetooth play, init runs only while loadStart is set and loadStart
						// is then cleared, so one request causes exactly one init and one sent
						// byte.
						if(loadStart)
						{
							MainCanvas.gameplay.init();
							main.SendData((byte)1);
							ttest = 1;
							loadStart = false;
						}
					}
					else
					{
						MainCanvas.gameplay.init();
						MainCanvas.gameIndex = 3;
					}	
			   }
			   break;
		   case 11:
			   if (MainCanvas.blueToothVS)
			   {
			   }
			   break;
		   case 13:
			   // blue_time adds up the elapsed time passed in, so the 30000 limit is in the
			   // caller's time units, not in calls.
			   blue_time += time;
			   if(blue_time > 30000)
			   {
				   blue_time = 0;
				   main.disc.cancel();
				   main.startUI();
				   setState(10);
			   }
			   break;
           case 17:
        	   blue_time += time;
        	   if(blue_time > 30000)
        	   {
        		   // Which search gets cancelled depends on whether the device list was already
        		   // built.
        		   if(main.listDeviceReady)
        			   main.disc.cancelServSearchResult();
        		   else
        		   {
        			   main.disc.cancelServSearch();
        			   main.deviceListReady();
        		   }
        		   setState(10);
        	   }
        	   break;
            case 28:
            	// erro_time counts calls, not time: with post-increment the old value must exceed
            	// 30, so the state changes on the 32nd call after a reset to 0.
            	if(erro_time++ > 30)
            	{
            		if(lastMenu_Index == 18||lastMenu_Index == 10)
       		        	setState(10);
            		else
            			setState(0);
            		erro_time = 0;
            	}
            	break;
            case 36:
            	logoTime += time;
            	if(logoTime > 1000L)
            	{
            		if(gameTutorial)
                	{
                		setState(37);
                	}
            		else
            		{
            		   setState(0);
            		}
            		// Dropping the logo frees the image; DrawLogo loads it again if this state is
            		// ever drawn later.
            		logo = null;
            	}
            	break;
			
		}
		if(popup)
		{
			// An aim of -1 keeps the popup up until something else clears it.
			if(popup_time++ > 30 && aimState != -1)
			{
				setState(aimState);
				popup = false;
                popup_time = 0;
			}
		}
		if(coolectionShow != 0)
		{
			if(coolectionShow == 1)
			{
			   // This shares popup_time with the popup above, so if both are active in one call
			   // the counter advances by two.
			   if(popup_time++ > 30)
			   {
				   coolectionShow = 2;
			       popup_time = 0;
			   }
			}
		}
		if(connectErro)
		{
			// connectErro uses the same erro_time counter as state 28; setErro resets it to 0.
			if(erro_time++ > 30)
        	{
        		if(lastMenu_Index == 18||lastMenu_Index == 10)
   		        	setState(7);
        		else
        			setState(0);
        		connectErro = false;
        		clearGameRes = true;
        		erro_time = 0;
        	}
		}
	}
	
	public void drawSelectSpeed(Graphics g){
		
	}
	
	public void DrawLogo(Graphics g){	
		g.setColor(0x00fff00f);
		 // The full-screen clip is needed so a clip left by earlier drawing cannot cut the fill.
		 g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		if(logo == null) logo = ResourceLoader.GetImage("/bg.png");
		// Anchor 3 is HCENTER | VCENTER, so the image is centred on screen.
		g.drawImage(logo, MainCanvas.SCREEN_WIDTH / 2, MainCanvas.SCREEN_HEIGHT / 2, 3);
	}
	public void DrawSelectLanguage(Graphics g){
		// A stored language of -1 means none has been chosen yet, and the right soft key changes
		// to match.
		if(RMS_Data.lanuage == -1)
		{
			drawBackground(g,null,null,Language.SOFT_KEY[0],Language.SOFT_KEY[9],"/collections_bg.png");
		}else
		{
			drawBackground(g,null,null,Language.SOFT_KEY[0],Language.SOFT_KEY[2],"/collections_bg.png");
		}
		drawFrame(g, Language.LANGUAGE_TITLE, true, Language.S_LANGUAGE, null, languageIndex);
	}
	
	public void drawMenu(Graphics g) {
		switch (Menu_Index) {
		case 0:
			drawMain(g);
			break;
		case 2:
			drawOption(g);
			break;
		case 3: {
			initTutorialRes();
			boolean end = true;
			Image[] img = null;
			if (activeItem == 3) {
				end = false;
				img = new Image[] { img_sensme_icon };
			} else if (activeItem == 4) {
				img = new Image[] { img_arrow_icon };
			} else if (activeItem == 5) {
				img = new Image[] { img_hitzone_icon };
			} else if (activeItem == 8) {
				img = new Image[] { img_shaketime_icon };
			}
			drawTextAndImage(g, Language.TITLE_HELP,
					Language.HELP[activeItem], img, end);

			// The first help page has no left key; the last page changes the middle key and blanks
			// the right key.
			String _lsk = activeItem != 0 ? Language.SOFT_KEY[16] : null;
			String _msk = activeItem == Language.HELP.length - 1 ? Language.SOFT_KEY[15]
					: Language.SOFT_KEY[7];
			String _rsk = activeItem < Language.HELP.length - 1 ? Language.SOFT_KEY[2]
					: "";

			drawSoftKey(g, 0x122930, 0xFFFFFF, _lsk, _msk, _rsk);
		}
			break;
		case 5:
			drawCollection1(g,Language.TITLE_COLLECTIONS);
			break;
		case 7:
			drawSelectPlayer(g);
			break;
		case 8:
			drawMode(g);
			break;		
		case 9:
			drawFolder1(g);
			break;
		case 10:
			drawTooth(g);
			break;
		case 11:
			// During an interrupting call this returns early, so no overlays are drawn.
			if(AlertCall.Answer)
			{
				MainCanvas.setInterupt(Language.EVENT_INTERUPT);
				return;
			}
			MainCanvas.gameplay.drawGame(g);
            // Returning here skips the popup, error and collection overlays at the end.
            if(pauseExit)
            {
            	drawpopup(g);
            	drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[4],Language.SOFT_KEY[5]);
        		return;
        	}
            if(MainCanvas.blueToothVS)
            {
            	if(gamePause.length == 2)
            	{
            		drawpopup(g);
            		drawSoftKey(g, 0x122930, 0xFFFFFF, null, null,Language.SOFT_KEY[9]);
            	}else
            		drawPause(g);
            		
            }else
            	drawPause(g);
			break;		
		case 12:
			_drawResult(g);
			break;
		case 13:
			drawServer(g);
			break;
		case 14:
			drawClient(g);
			break;
		case 16:
			drawInquiry(g);
			break;
		case 17:
			drawSelectBT(g);
			break;
		case 18:
			drawWait(g);
			break;
		case 19:
			drawPlayMusicList1(g,Language.MUSIC_LIST,false);
			drawSendMusic(g);
			break;
		case 20:
			drawSending(g);
			break;
		case 21:
			drawReceiveing(g);
			break;
		case 22:
			drawYesNo(g);
			break;
		case 23:
			drawSendInfo(g);
			break;
		case 24:
			drawReceiveInfo(g);
			break;
		case 25:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, clientName+" "+Language.CON_ESTABLISH, null, null, null,null, false);
			break;
		case 26:
			drawPlayMusicList1(g,Language.MUSIC_LIST,true);
			break;
		case 27:
			drawRemoveMusic(g);
			break;
		case 28:
			drawConnectErro(g);
			break;
		case 29:
			findDisk();
			break;
		case 30:
			drawMusicExist(g);
			break;
		case 31:
			drawGifBg(g);
			break;
		case 32:
			drawInputNumber1(g,Language.ENTER_PHONE_NUMBER);
			break;
		case 33:
			drawSelectSpeed(g);
			break;
		case 34:
			DrawSelectLanguage(g);
			break;
		case 36:
			DrawLogo(g);
			break;
		case 37:
			drawTutorial(g);
			break;
		case 39:
			drawCollectionSendScreen(g);
			break;
		case 40:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, addInfo, null, Language.SOFT_KEY[8], null,null, false);
			break;
		case 41:
			drawSound(g);
			break;
		case 42:
			drawAccelerometer(g);
			break;
		case 43:
			drawAreYouSure(g);
			break;
		case 44:
			drawBackground(g,null,null,null,null,"/collections_bg.png");
			drawPopFrame(g, Language.ADD_OVER_INFO, null, Language.SOFT_KEY[8], null,null, false);
			break;	
		case 47:
			MainCanvas.gameplay.drawGame(g);
			drawpopup(g);
			drawSoftKey(g, 0x122930, 0xFFFFFF, null, Language.SOFT_KEY[8],null);
			break;
		case 48:
			drawCollectionShow1(g);
			break;
		}
		// Overlays come after the screen so they are drawn on top of whatever state is active.
		if (connectErro)
			drawConnectErro(g);
		if(popup)
			drawpopup(g);
		if(coolectionShow != 0)
			drawCollectionShow(g);

	}
	
	public void setMusic(String str){
		// This bypasses setState, so lastMenu_Index and the paging fields keep their old values.
		Menu_Index = 40;
		addInfo = str;
	}
	
	public void setCollectionShow(String str){		
		pupInfo = str;
        popup_time = 0;
        coolectionShow = 1;
	   }
	
	public void setpopup(String str,int aim){
		popup = true;
	    pupInfo = str;
        popup_time = 0;
        aimState = aim;
	   }
	
	public void setErro() {
		connectErro = true;
		erro_time = 0;

	   }
	public void setState(int index) {		
			 // lastMenu_Index is kept so the error handling can choose where to go back to.
			 lastMenu_Index = Menu_Index;
		     Menu_Index = index;
		     activeItem = 0;
		     page = 0;
		     s_i = 0;
		     // State 9 starts with e_i at 5; every other state starts at 4.
		     if(index == 9)
		     {
		    	e_i = 5; 
		     }
		     else
		     {
		    	e_i = 4; 
		     }
		     overlap = true;
		     pageCount = 0;
		     calc_once = true;
		}
	
	public int getState() {
		return Menu_Index;
	}
	
	public void updataRecord(int[] data, int index)
	{
		String musicName = (String)musicList.elementAt(index);
		musicName.substring(musicName.lastIndexOf(35) + 1, musicName.length());
		// Keeps everything up to and including the last '#' (char 35) and replaces the field text
		// after it.
		musicName = musicName.substring(0, musicName.lastIndexOf(35) + 1)+RMS_Data.getString(data, (char)62);
		// Inserting at index pushes the old entry to index+1, and removing that keeps the new
		// entry in the same position.
		musicList.insertElementAt(musicName, index);
		musicList.removeElementAt(index+1);
	}
	
	public boolean judgeMusicInMusicList(String name)
	{
		for(int i = 0; i < musicList.size(); ++i)
		{
			String _name = getMusicName(musicList.elementAt(i).toString());
			// The match is on getMusicName of each entry and is exact and case-sensitive.
			if(_name.equals(name))
				return true;				
		}
		return false;
	}
	
	public void addMusicToMusicList(String name)
	{
		// Entry format is path&name# followed by ten '>'-separated fields; the first field is 1
		// only for SensMe tracks.
		StringBuffer sb = new StringBuffer(MainCanvas.path+"&"+name+"#");
    	boolean sensMe = MusicTools.JudgeSensmeMusic("file://localhost/" + MainCanvas.path + name);
		if(sensMe)
			sb.append("1>0>0>0>0>0>0>0>0>0");
		else
			sb.append("0>0>0>0>0>0>0>0>0>0");		
		musicList.addElement(sb.toString());
		// The list is copied to RMS and saved on every add.
		copyToRms();		
		rms.save();
	}
	
	public static final void drawShadowString(Graphics g,Font f,int color1,int color2,String str,int x,int y,int anchor){
		g.setFont(f);
		g.setColor(color1);
		// The text is drawn at 1 and 2 px offsets in four directions in color1, then once in
		// color2 on top to give an outline.
		g.drawString(str, x-1, y, anchor);
		g.drawString(str, x-2, y, anchor);
		g.drawString(str, x+1, y, anchor);
		g.drawString(str, x+2, y, anchor);
		g.drawString(str, x, y-1, anchor);
		g.drawString(str, x, y-2, anchor);
		g.drawString(str, x, y+1, anchor);
		g.drawString(str, x, y+2, anchor);
		g.setColor(color2);
		g.drawString(str, x, y, anchor);		
	}
	
	private static void drawShadowString(Graphics g, Font font, int color1,
		int color2, int color3, String str, int x, int y, int anchor) {
	g.setFont(font);

	g.setColor(color1);
	// Three layers step up and to the right by one pixel each, with color3 drawn last and on top.
	g.drawString(str, x + 2, y - 2, anchor);
	g.setColor(color2);
	g.drawString(str, x + 1, y - 1, anchor);
	g.setColor(color3);
	g.drawString(str, x, y, anchor);
    }
	
	public static final void _drawShadowString(Graphics g,Font f,int color1,int color2,String str,int x,int y,int anchor){
		g.setFont(f);
		g.setColor(color1);
		g.drawString(str, x-1, y, anchor);		
		g.drawString(str, x+1, y, anchor);		
		g.drawString(str, x, y-1, anchor);
		g.drawString(str, x, y+1, anchor);		
		g.setColor(color2);
		g.drawString(str, x, y, anchor);		
	}
}
