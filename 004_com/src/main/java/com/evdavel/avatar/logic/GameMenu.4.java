package com.evdavel.avatar.logic;

import com.evdavel.avatar.bluetooth.BluetoothConnectionHandler;
import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MMSUtil;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.XFont;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	int selectIndex = 0;
	int modeIndex = 0;
	int toothIndex = 0;
	public int btIndex = 0;
	MainCanvas main;
	Image mainBack;
	public static int bestRecord = 0;
	static byte flag = 0;
	Image img_genie = null;
	Image img_background = null;
	Image img_frame = null;
	Image img_bar = null;
	Image img_scroll = null;
	Image img_high = null;
	Image img_1p;
	Image img_2p;
	Image img_0p;
	Image img_title = null;
	Image img_box_help = null;
	SpriteX[] spx_collection = new SpriteX[collectionPath.length];
	private static final byte[][] collectionAnim = {
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 },
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 },
			{ 1, 2 }, { 2, 3 }, { 1, 4 }, { 2, 4 }, { 0, 5 }, { 0, 6 } };
	public Image img_box_01 = null;
	public Image img_box_bar = null;
	public Image img_collection_box = null;
	public Image img_box_04 = null;
	public Image img_phonenumber_bar = null;
	public Image img_lock_icon = null;
	public Image img_collection_bg_small = null;
	public void drawCollectionShow(Graphics g) {
		initPopRes();
		g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		int boxW = img_box_03.getWidth() - 30;
		int boxH = img_box_03.getHeight();
		drawMask(g, 0, 0, main.SCREEN_WIDTH,main.SCREEN_HEIGHT);
		g.drawImage(img_box_03, main.SCREEN_WIDTH >> 1, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER|Graphics.VCENTER);
		// coolectionShow 1 shows pupInfo clipped to the box, trimmed 15 px per side. Any other
		// value plays the collection animation, with state 2 adding a soft key. The state returns
		// to 0 when the animation reports it has finished.
		if(coolectionShow == 2){
			drawSoftKey(g, colorEdge, color2, null, Language.SOFT_KEY[8], null);
		}
		if(coolectionShow == 1){
			g.setClip((main.SCREEN_WIDTH - boxW)>>1, (main.SCREEN_HEIGHT - boxH) >> 1, boxW , boxH);
			xfont_black.drawString(g, boxW >> 1, boxH >> 1, pupInfo, 1025);
			g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		}else{
			g.setClip(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
			// Both images load together, keyed on one of them. clearRes nulls both, so they reload
			// as a pair.
			if(img_collection_bg_small == null){
				img_collection_bg_small = ResourceLoader.GetImage("/collectionSmallBg.png");
				img_collection_box = ResourceLoader.GetImage("/box_03.png");
			}
			g.drawImage(img_collection_box, (main.SCREEN_WIDTH >> 1) + 3, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(img_collection_bg_small, main.SCREEN_WIDTH >> 1, main.SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
			initAnimation(MainCanvas.collectionID);
			if(Share_StandBy_Data.avatarId == 1){
				// Avatar 1 draws the animation 15 px lower.
				collectin_offY = 15;
			}else{
				collectin_offY = 0;
			}
			if(playAnimation(g, spx_collection, 10, -16 + collectin_offY, 0)){
				coolectionShow = 0;
			}
		}
	}
	byte coolectionShow = 0;
	int collectin_offY = 0;
	public long waitTime = 0;
	public boolean sendEnd = false;
	public void drawCollectionSendScreen(Graphics g){
		g.setColor(0);
		g.fillRect(0, 0, main.SCREEN_WIDTH, main.SCREEN_HEIGHT);
		String text = "";
		g.setColor(color2);
		// waitTime must hold the start time of the send. For 3000 ms the screen shows waiting,
		// then the MMSUtil.sendSuccess result, with sendEnd set on every frame after that.
		if(System.currentTimeMillis() - waitTime < 3000){
			text = Language.WAITING;
		}else{
			sendEnd = true;
			if(MMSUtil.sendSuccess){
				text = Language.SEND_SUCCESS;
			}else{
				text = Language.SEND_FAIL;
			}
			drawSoftKey(g,colorEdge, color2, null, Language.SOFT_KEY[8], null);
		}
		drawPopFrame(g, text, null, null, null, null, false);
	}
	
	public void copyFile(String fileName){
		String localPath = "file://localhost/c:/picture/"+fileName;
		byte[] bt;
		InputStream is = null;
		DataInputStream dis = null;
		FileConnection fc = null;
		OutputStream os = null;
		DataOutputStream dos = null;
		try{
			is = this.getClass().getResourceAsStream("/" + fileName);
			dis = new DataInputStream(is);
			// The whole resource is buffered in memory, sized by available().
			bt = new byte[dis.available()];
			dis.readFully(bt);
			fc = (FileConnection) Connector.open(localPath);
			// FileConnection.create throws IOException if the file already exists, so a second
			// copy of the same name only prints a stack trace and writes nothing.
			fc.create();
			os = fc.openOutputStream();
			dos = new DataOutputStream(os);
			dos.write(bt);
			dos.flush();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				if(is != null){
					is.close();
					is = null;
				}
				if(dis != null){
					dis.close();
					dis = null;
				}
				if(fc != null){
					fc.close();
					fc = null;
				}
				if(os != null){
					os.close();
					os = null;
				}
				if(dos != null){
					dos.close();
					dos = null;
				}
			}catch(IOException e){
				System.out.println(" eerro2");
				e.printStackTrace();
			}
		}
	}

	public void drawSelectPlayer(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_MODE, 32, 156, Graphics.TOP | Graphics.LEFT);

		// Rows start at y 193, 28 px apart. The selected row uses color1 and the others color2;
		// both are 24-bit RGB as Graphics.setColor takes them.
		for (int i = 0; i < Language.PLAYER.length; i++) {
			if (selectIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.PLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.PLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawMode(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_DIFFICULTY, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.GAMEMODE.length; i++) {
			if (modeIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.GAMEMODE[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.GAMEMODE[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawTooth(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/settings_bg.png");
		drawShadowString(g, font_middle, 5710746, 16773375,
				Language.TITLE_2PLAYERS, 32, 156, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < Language.TWOPLAYER.length; i++) {
			if (toothIndex == i)
				drawShadowString(g, font_middle, colorEdge, color1,
						Language.TWOPLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
			else
				drawShadowString(g, font_middle, colorEdge, color2,
						Language.TWOPLAYER[i], 56, 193 + i * 28,
						Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawConnect(Graphics g) {
	}

	public String clientName = "player";

	public void drawSelectBT(Graphics g) {
		drawBackground(g, null, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2], "/collections_bg.png");
		drawFrame(g, Language.TITLE_DEVICE, true, null, main.listItems, btIndex);

	}

	public void drawInquiry(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.SEARCH, null, null, Language.SOFT_KEY[2], null, false);
	}

	public void drawWait(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.WAITSTART, null, null, Language.SOFT_KEY[2], null, false);
	}

	public void drawNewCollection(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.MENU_NEWCOLLECTION, null, Language.SOFT_KEY[8], null, null, false);
	}

	public void drawServer(Graphics g) {
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, Language.WAITING, null, null, Language.SOFT_KEY[2], null, false);
		// The denial popup is raised once. Setting blueOpen stops it from repeating on every
		// frame.
		if (!BluetoothConnectionHandler.blueOpen) {
			setpopup(Language.BLUE_DENIED, 10);
			BluetoothConnectionHandler.blueOpen = true;
		}
	}

	public void drawClient(Graphics g) {
	}

	public final int MAX_DISPLAY_NUM;
	public final int Max_FOLDER_NUM;
	Image img_green_bar;
	Image img_add_music_red;
	Image img_add_music_black;
	Image img_music_red;
	Image img_music_black;
	Image img_scroll_black;
	Image img_scroll_green;
	Image img_phone;
	Image img_stick;
	Image img_file;
	Vector musicList;
	public int page;
	int pageNum;
	public int activeItem;
	public int _activeItem;
	int listNum;
	Image img_highlight;
	Image img_scrollbar;
	Image img_addMusicIcon0;
	Image img_addMusicIcon1;
	Image img_musicIcon0;
	Image img_musicIcon1;
	Image img_sensemeIcon0;
	Image img_sensemeIcon1;
	Image img_highlight_01;
	Image img_music_icon_03;
	public int speed;
	public long overlapTime;
	public boolean overlap;
	public static int SE_MUSIC_NUMBER = 0;
	public boolean judgeSEMusic;
	int s_i;
	int e_i;
	Vector _musicList;
	public boolean isRoot;
	int mark_count;
	public boolean judgeDisk;
	int cardType;
	String display;
	public int[] mark_state;
	boolean firstIn;
	boolean hasDisk;
	Image img_box_02;
	Image img_card_icon;
	Image img_phone_icon;
	Image img_folder;
	Image img_box_05;
	String removeMusic;
	Image img_layer;
	Image img_box_03;
	public Font font_small;
	Font font_small_bold;
	int fontH;
	Font font_middle;
	Font font_big;
	Font font_middle_bold;
	public XFont xfont_white;
	public XFont xfont_black;
	public static final int LEFT_W = 60;
	public static final int MIDDLE_W = 102;
	public static final int SOFTKEY_HEIGHT = 40;
	public static boolean Kleft = true;
	int lw;
	int rw;
	int mw;
	int rp;
	int lp;
	int mp;
	public static int f_flag = 1;
	StringBuffer buffer;
	int flash;
	public boolean transferFinish;
	private static final int ERRO_TIME = 30;
	private int erro_time;
	private static final int POPUP_TIME = 30;
	private int popup_time;
	public String pupInfo;
	private int aimState;
	String Receivefile;
	public String Dialog;
	public String[] gamePause;
	public boolean pauseExit;
	public int index_result;
	private int tmpFlag;
	private int _tmpFlag;
	Image best;
	byte flash_record;
	public static boolean RestartGame = false;
	long restarttime;
	/**
	 * Milliseconds.
	 */
	private static int TIME_OUT = 5000;
	public int speedIndex;
	public int[] speedFlag;
	public static Image logo;
	long logoTime;
	/**
	 * Milliseconds.
	 */
	public static final int LOGO_TIME = 1000;
	public int languageIndex;
	private String addInfo;
	public static final int colorEdge = 1190192;
	public static final int color1 = 3013886;
	public static final int color2 = 16777215;
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font BigFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	public void initMusicList() {
		// Clearing first makes the null check always pass, so every call rebuilds musicList as a
		// fresh copy of RMS_Data.vector holding the same element references.
		this.musicList = null;
		if (musicList == null) {
			musicList = new Vector();
			for (int i = 0; i < RMS_Data.vector.size(); i++) {
				this.musicList.addElement(RMS_Data.vector.elementAt(i));
				System.out
						.println(RMS_Data.vector.elementAt(i).toString());
			}
		} else {
			return;
		}
	}

	public void copyToRms() {
		// This replaces the stored vector rather than refilling it. Code holding the old Vector
		// keeps the old contents.
		RMS_Data.vector = null;
		RMS_Data.vector = new Vector();
		for (int i = 0; i < musicList.size(); i++) {
			RMS_Data.vector.addElement(musicList.elementAt(i));
		}
	}

	public void clearRes() {
		releaseAnimation();
		mainBack = null;
		img_0p = null;
		img_1p = null;
		img_2p = null;
		img_box_05 = null;
		img_green_bar = null;
		img_add_music_red = null;
		img_music_red = null;
		img_music_black = null;
		img_scroll_black = null;
		img_scroll_green = null;
		img_file = null;
		img_genie = null;
		img_background = null;
		img_lock_icon = null;
		img_box_01 = null;
		img_box_04 = null;
		img_box_help = null;
		img_phonenumber_bar = null;
		img_box_bar = null;
		img_collection_box = null;
		img_collection_bg_small = null;
		img_frame = null;
		img_bar = null;
		img_scroll = null;
		img_high = null;
		img_add_music_red = null;
		img_add_music_black = null;
		img_music_red = null;
		img_music_black = null;
		img_scroll_black = null;
		img_scroll_green = null;
		img_phone = null;
		img_stick = null;
		img_folder = null;
		img_file = null;
		img_layer = null;
		img_box_03 = null;
		img_title = null;
		img_highlight = null;
		img_scrollbar = null;
		img_addMusicIcon0 = null;
		img_addMusicIcon1 = null;
		img_musicIcon0 = null;
		img_musicIcon1 = null;
		img_sensemeIcon0 = null;
		img_sensemeIcon1 = null;
		img_music_icon_03 = null;
		img_highlight_01 = null;
		img_box_02 = null;
		img_card_icon = null;
		img_phone_icon = null;
		// The images were just dropped, and the collector gets a short pause before the lazy init
		// methods reload whatever the next screen needs.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception ex) {

		}
	}

	public void initRes() {
		// Only missing images are loaded, so calling this every frame costs only null checks.
		if (img_green_bar == null)
			img_green_bar = ResourceLoader.GetImage("/selectbar.png");
		if (img_add_music_red == null)
			img_add_music_red = ResourceLoader.GetImage("/add_music_red.png");
		if (img_add_music_black == null)
			img_add_music_black = ResourceLoader
					.GetImage("/add_music_black.png");
		if (img_music_red == null)
			img_music_red = ResourceLoader.GetImage("/music_red.png");
		if (img_music_black == null)
			img_music_black = ResourceLoader.GetImage("/music_black.png");
		if (img_scroll_black == null)
			img_scroll_black = ResourceLoader.GetImage("/scroll_bar_black.png");
		if (img_scroll_green == null)
			img_scroll_green = ResourceLoader.GetImage("/scroll_bar_green.png");
		if (img_phone == null)
			img_phone = ResourceLoader.GetImage("/phone.png");
		if (img_stick == null)
			img_stick = ResourceLoader.GetImage("/stick.png");
		if (img_folder == null)
			img_folder = ResourceLoader.GetImage("/folder.png");
		if (img_file == null)
			img_file = ResourceLoader.GetImage("/files.png");

	}

	/**
	 * Five entries are shown per page, so pageNum rounds up: 12 entries give 3 pages, 10 give 2.
	 * The list must hold at least one entry, because pageNum is used as a divisor below.
	 */
	public void drawPlayMusicList(Graphics g) {
		// five entries are shown per page
		pageNum = musicList.size() % 5 == 0 ? musicList.size()
				/ 5 : musicList.size() / 5 + 1;
		initRes();
		int barW = img_green_bar.getWidth();
		int barH = img_green_bar.getHeight();
		int musicW = img_music_red.getWidth();
		int bar_green_h = img_scroll_green.getHeight();
		int offH = 18;
		int off_music = 0;
		// Five bars with four gaps between them. With barH 40 and offH 18 this gives 5*58-18 =
		// 272.
		int totalH = (barH + offH) * 5 - offH;
		int sx = 10;
		int sy = (main.SCREEN_HEIGHT - totalH) / 2;
		drawBackground(g, null, null, null, null, "/background.png");
		g.setFont(font_small);
		g.setColor(color2);
		g.drawImage(img_scroll_black, main.SCREEN_WIDTH - 6, sy, 17);
		g.drawImage(img_scroll_black, main.SCREEN_WIDTH - 6, sy + totalH, 33);
		// The thumb is one page's share of the track plus one pixel, e.g. 272/3+1 = 91. On the
		// last page the tiles are bottom-anchored (33 = BOTTOM|HCENTER rather than 17 =
		// TOP|HCENTER), so the final tile ends inside the track.
		int scrollBarH = (totalH) / pageNum + 1;
		for (int i = 0; i < ((scrollBarH) / bar_green_h) + 1; i++) {
			if (page != pageNum - 1)
				g.drawImage(img_scroll_green, main.SCREEN_WIDTH - 6, sy + i
						* bar_green_h + page * scrollBarH, 17);
			else
				g.drawImage(img_scroll_green, main.SCREEN_WIDTH - 6, sy + i
						* bar_green_h + page * scrollBarH, 33);
		}
		if (page < (pageNum - 1)) {
			listNum = 5;
		} else {
			// The last page holds size%5 entries, or a full 5 when the size is an exact multiple.
			listNum = musicList.size() % 5 == 0 ? 5
					: musicList.size() % 5;
		}

		for (int i = 0; i < listNum; i++) {
			String musicName = musicList.elementAt(page * 5 + i)
					.toString();
			// Each entry is read as "...&name#data": the text after the last '#' goes to
			// RMS_Data.treatInfo, which yields [flag, score]. The name lies between the last '&'
			// and the last '#'.
			String str = musicName.substring(musicName.lastIndexOf('#') + 1,
					musicName.length());
			int[] saveData = RMS_Data.treatInfo(str);
			// This local shadows the static field flag.
			int flag = saveData[0];
			int score = saveData[1];
			// activeItem indexes within the current page. Painting the highlighted row also
			// publishes its score and save data, so bestRecord and RMS_Data.saveData follow the
			// selection only after a repaint.
			if (i == activeItem) {
				bestRecord = score;
				RMS_Data.saveData = saveData;
				g.drawImage(img_green_bar, 0, sy, 0);
			}
			if (flag == 0) {
				if (i == activeItem) {
					g.drawImage(img_music_red, sx, sy - off_music, 0);
				} else {
					g.drawImage(img_music_black, sx, sy - off_music, 0);
				}

			} else if (flag == 1) {
				if (i == activeItem) {
					g.drawImage(img_add_music_red, sx, sy - off_music, 0);
				} else {
					g.drawImage(img_add_music_black, sx, sy - off_music, 0);
				}
			}
			g.setFont(font_small);
			g.setColor(color2);
			String _musicName = musicName.substring(musicName
					.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
			// Flag 2 entries get no icon and a single line centred in the bar. The other entries
			// get two lines: the name and the best record.
			if (flag == 2) {
				g.drawString(_musicName, sx + musicW + 5, sy
						+ ((barH - fontH)) / 2, 0);
			} else {
				if (font_small.stringWidth(_musicName) > barW
						- (sx + musicW + 5)) {
					// Names wider than the room right of the icon are cut to 20 characters plus
					// "...".
					_musicName = _musicName.substring(0, 20) + "...";
				}
				g.drawString(_musicName, sx + musicW + 5, sy
						+ (((barH)) - fontH * 2) / 2, 0);
				g.drawString("Best Record: " + score, sx + musicW + 5, sy
						+ (((barH)) - fontH * 2) / 2 + fontH, 0);
			}
			sy = sy + barH + offH;
		}
		// The left soft key appears only once the absolute index page*5+activeItem passes 8.
		if (page * 5 + activeItem <= 8){
			drawSoftKey(g, colorEdge, color2, null, Language.SOFT_KEY[0],
				Language.SOFT_KEY[2]);
		}else{
			drawSoftKey(g, colorEdge, color2, Language.SOFT_KEY[10],
					Language.SOFT_KEY[0],
					Language.SOFT_KEY[2]);
		}
	}

}
