package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.XFont;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 菜单逻辑类 */
public class GameMenu {
	public Vector m_dirName;//目录项名字
	public Image img_box_01 = null;//装卡和装机的底框
	public Image img_box_04 = null;//填写手机号码窗口
	public Image img_phonenumber_bar = null;
	public int    activeItem;//选中的项目
	int          listNum;//显示的项目数
	Image   img_highlight;//项目的高亮框
	Image   img_scrollbar;//滚动条;
	Image   img_musicIcon0;
	Image   img_musicIcon1;
	
	public int		speed;
	public long		overlapTime;
	public boolean	overlap;
	/**
	 * s_i and e_i are the first and last visible rows, counted without the root offset.
	 */
	int s_i;
	int e_i;
	public boolean isRoot;
	/** 卡类型 */
	int     cardType;
	String  display;
	public int[] mark_state;
	boolean		firstIn;
	boolean hasDisk;

	/** 显示根目录 * */
	public void drawFolder1(Graphics g) {
		initFolderRes();//初始化资源
		drawBackground(g, null, null, null, null, "/collections_bg.png");//加载收藏界面的背景
		int count = m_dirName.size();
		// 记录项目初始状态
		if (firstIn) {
			mark_state = new int[count];
			for (int i = 0; i < mark_state.length; i++) {
				mark_state[i] = 0;
			}
		}

		int  boxW = img_box_01.getWidth();
		int  boxH = img_box_01.getHeight();

		int topW = img_box_02.getWidth();
		int topH = img_box_02.getHeight();

		int barW = img_highlight.getWidth();
		int barH = img_highlight.getHeight();

		int musicW = img_musicIcon0.getWidth();

		int scrollH = img_scrollbar.getHeight();

		int off    = 8;
		int offH   = 8;
		int off_music = 5;
		int sx = (MainCanvas.SCREEN_WIDTH - boxW) / 2 + 5 + 10;
		int sy = (MainCanvas.SCREEN_HEIGHT - boxH) / 2 + topH / 2 + 10;
		int bigW = 8;
		int smallW = 4;
		g.setFont(font_small);
		g.setColor(0xffffff);
		int offset = 5;
		// Two tabs appear only at the root with a disk present. The card icon stays on the left
		// and the phone icon on the right, and cardType decides which tab gets img_box_02.
		if(isRoot && hasDisk)
		{
			if(cardType == 0)
			{
				g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(img_box_02, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(img_box_05, sx + topW - 15, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_phone_icon, sx + topW - 15 + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			}
			else
			{
				g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(img_box_02, sx + topW - 15, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_phone_icon, sx + topW - 15 + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(img_box_05, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		else
		{
			g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH / 2, sy, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(img_box_05, sx, sy + off + offset, Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage((cardType==0)?img_phone_icon:img_card_icon, sx + topW / 2, sy + off -topH/2 + offset, Graphics.VCENTER | Graphics.HCENTER);
			
		}
		sy += 20;
		// The scrollbar appears only when more than six entries are listed.
		if (m_dirName.size() - (isRoot ? 1 : 0) > 6) {
			int _x = sx - 5 + boxW - 8;
			int _y = sy;
			// Integer division comes before the multiply. A 100 px track with 12 entries gives 8
			// px per item, so the thumb stops short of the bottom.
			g.drawImage(img_scrollbar, _x - 20, _y +
					(boxH - 15 - 20 - scrollH) / (m_dirName.size() - (isRoot ? 1 : 0)) * activeItem,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (m_dirName.size() - (isRoot ? 1 : 0) < 6) {
			listNum = m_dirName.size() - (isRoot ? 1 : 0);
		} else {
			listNum = 6;
		}
		// The six-row window follows activeItem one step at a time. A jump to the last or first
		// entry snaps the window to the end or start. Any other jump larger than one row leaves
		// activeItem outside the window.
		if (activeItem > e_i) {
			if (activeItem == m_dirName.size() - 1) {
				e_i = m_dirName.size() - 1;
				s_i = m_dirName.size() - 6;
			} else {
				e_i ++;
				s_i ++;
			}
		} else if (activeItem < s_i) {
			if (activeItem == 0) {
				s_i = 0;
				e_i = 5;
			} else {
				s_i --;
				e_i --;
			}
		}
		for (int i = 0; i < listNum; i ++ ) {
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			int offW = 2;
			if (s_i + i == activeItem) {
				g.drawImage(img_highlight, sx + offW, sy - 5, 0);
			}
			// With isRoot set, entry 0 of m_dirName is never listed, so a visible row index maps
			// to element index + 1. The same offset applies to mark_state.
			display = m_dirName.elementAt(s_i + i + (isRoot ? 1 : 0)).toString();
			
			offW += 3;
			// Names ending in "/" and ".." are folders. Other entries get a music icon and a mark
			// box.
			if (display.endsWith("/") || display.equals("..")) {
				g.drawImage(img_folder, sx + offW, sy - 2, 0);
				offW -= 10;
			} else {
				if (s_i + i == activeItem) {
					g.drawImage(img_musicIcon1, sx + offW + 10, sy - 3, 0);
				} else {
					g.drawImage(img_musicIcon0, sx + offW + 10, sy - 3, 0);
				}
				g.setColor(0xffffff);
				g.fillRect(sx + offW, sy + barH / 2 - bigW / 2 - 4, bigW, bigW);
				if (mark_state != null && mark_state[s_i + i + (isRoot ? 1 : 0)] == 1) {
					g.setColor(0xff0000);
					// The 4 px red square is centred in the 8 px box by a 2 px inset.
					g.fillRect(sx + offW + (bigW - smallW)/ 2, sy + barH / 2 - bigW / 2
							+ (bigW - smallW)/ 2 - 4, smallW, smallW);
				}
			}
			g.setFont(font_small);
			if (s_i + i == activeItem) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x000000);
			}
			offW += 10;
			String _name = display;
			int omi = font_small.stringWidth("...");
			int _w = barW - (musicW + off_music	+ 15 + 15);
			int _x = sx + musicW + off_music	+ 15 + 3;
			if(font_small.stringWidth(_name) > _w)
			{
				// This finds the widest prefix that fits, and _w shrinks to its width. The clip
				// then cuts cleanly between characters, and the "..." lands right after the last
				// whole character.
				int len = 0;
				for(int k = 0;k < _name.length();k++)
				{
					len += font_small.charWidth(_name.charAt(k));
					if(len > _w)
					{
						_w = len - font_small.charWidth(_name.charAt(k));
						break;
					}
				}
				g.setClip(_x, 0, _w, MainCanvas.SCREEN_HEIGHT);
				if (s_i + i == activeItem) {
					// Callers set overlap to true to restart the focused name's marquee from
					// offset 0 with a fresh delay.
					if (overlap) {
						overlapTime = System.currentTimeMillis();
						overlap = false;
						speed = 0;
					}
					// The marquee shifts the focused name 1 px per frame once it has been still
					// for 1000 ms. When only half the clip width is left, it jumps back to the
					// start and waits again. Nothing is drawn on that frame.
					if (font_small.stringWidth(_name) - speed <= _w / 2) {
						speed = 0;
						overlapTime = System.currentTimeMillis();
					} else {
						g.drawString(_name, _x - speed, sy  + (barH - fontH) / 2 - 4, 0);
						if (System.currentTimeMillis() - overlapTime > 1000) {
							speed ++;
						}
					}
				} else {
					g.drawString(_name, _x, sy  + (barH - fontH) / 2 - 4, 0);
					// The clip widens by the width of "..." so the ellipsis drawn at _x + _w stays
					// visible.
					g.setClip(_x, 0, _w + omi, MainCanvas.SCREEN_HEIGHT);
					g.drawString("...", _x + _w, sy  + (barH - fontH) / 2 - 4, 0);
				}
			}
			else
				g.drawString(_name, sx + offW + musicW + off_music, sy  + (barH - fontH) / 2 - 4, 0);
			sy += (barH - 4) + offH;
		}
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		// The middle soft key follows the focused entry's mark state. The left key appears only
		// when hasMark() is true.
		display = m_dirName.elementAt(activeItem + (isRoot ? 1 : 0)).toString();
		if (display.endsWith("/") || display.equals("..")) {
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
		} else {
			if (hasMark()) {
				drawSoftKey(g, 1190192, 0xffffff, Language.SOFT_KEY[12],
						mark_state[activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13],
								Language.SOFT_KEY[2]);
			} else {
				drawSoftKey(g, 1190192, 0xffffff, null,
						mark_state[activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13],
								Language.SOFT_KEY[2]);
			}
		}
	}
	/** 音乐已存在 */
	public void drawMusicExist(Graphics g) {
		String temp = Language.MUSIC_NOT_EXIT + " " + Language.REMOVE_MUSIC_LIST;
		drawBackground(g, null, null, null, null, "/collections_bg.png");
		drawPopFrame(g, temp, null, Language.SOFT_KEY[4], Language.SOFT_KEY[5], null, false);
	}
	/**字符串扫描删除**/
	public String removeCharInString(String string, char c)
	{
		// Removes every occurrence of c. An empty string gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < string.length(); i ++)
		{
			if(string.charAt(i) != c)
				buffer.append(string.charAt(i));
		}
		return buffer.toString();
	}
	
	
	public String getMusicName(String buffer)
	{
		// Returns the text between the first '&' and the first '#', so "a&song#x" gives "song".
		// Input without '#', or with '#' before '&', throws StringIndexOutOfBoundsException.
		String vname	= buffer.substring(buffer.indexOf("&") + 1, buffer.indexOf("#"));
		return vname;
	}
	
	
	/**
	 * Duplicates are detected by extracted name only. Every element must contain both separators.
	 */
	public boolean hasSameMusic(Vector vector, String string2)
	{
		for(int i = 0; i < vector.size(); i ++)
		{
			if(getMusicName(vector.elementAt(i).toString()).equals(getMusicName(string2)))
			{
				return true;
			}
		}
		return false;
	}
	/** 显示移除音乐提示 */
	public void drawRemoveMusic(Graphics g) {
		String str = Language.REMOVE_MUSIC_LIST;
		drawBackground(g, null, null, null, null, "/collections_bg.png");	
		drawPopFrame(g, str, null, Language.SOFT_KEY[4], Language.SOFT_KEY[5], null, false);
	}
	Image img_layer;
	Image img_box_03;
	/** 初始化弹出框资源 */
	public void initPopRes() {
		if (img_layer == null) {
			img_layer = ResourceLoader.GetImage("/layer.png");
		}
		if (img_box_03 == null) {
			img_box_03 = ResourceLoader.GetImage("/box_01.png");
		}
	}
	/** 显示弹出框 */
		public void drawPopFrame(Graphics g, String text, String lsk, String msk, String rsk, Image img,
				boolean mask) {
			initPopRes();
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			// The width is reduced by 30 px so the text keeps clear of the frame border.
			int boxW = img_box_03.getWidth() - 30;// 图片宽度;
			int boxH = img_box_03.getHeight();
			if (img != null) {
				g.drawImage(img, 0, 0, 0);
			}
			if (mask) {
				drawMask(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			}
			g.drawImage(img_box_03, MainCanvas.SCREEN_WIDTH >> 1, MainCanvas.SCREEN_HEIGHT >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			g.setClip(MainCanvas.SCREEN_WIDTH - boxW >> 1, MainCanvas.SCREEN_HEIGHT - boxH >> 1, boxW, boxH);
			xfont_black.drawString(g, boxW >> 1, boxH >> 1, text, 1025);
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			drawSoftKey(g, 1190192, 0xffffff, lsk, msk, rsk);
		}
		public void _drawSoftKey(Graphics g, int c_top, int c_bottom, String lsk, String msk, String rsk) {
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			Font f = font_small;
			if (rsk != null) {
				drawShadowString(g, f, c_top, c_bottom, rsk, MainCanvas.SCREEN_WIDTH - 4,
						MainCanvas.SCREEN_HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM);
			}
			if (lsk != null) {
				drawShadowString(g, f, c_top, c_bottom, lsk, 4, MainCanvas.SCREEN_HEIGHT - 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
			if (msk != null) {
				drawShadowString(g, f, c_top, c_bottom, msk, MainCanvas.SCREEN_WIDTH / 2,
						MainCanvas.SCREEN_HEIGHT - 2, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
		int lw, rw, mw;
		int rp, lp, mp;
		public static boolean Kleft = false;
		public boolean overlap (Font f, String lsk, String msk, String rsk) {
			lw = 0;
			rw = 0;
			mw = 0;
	        if (lsk != null) {
	            lw = f.stringWidth(lsk);
	        }
	        if (rsk != null) {
	            rw = f.stringWidth(rsk);
	        }
	        if (msk != null) {
	            mw = f.stringWidth(msk);
	        }
	        // Returns false only if a 4 px gap separates the left and middle labels and the right
	        // label ends before the middle one begins. On a 240 px screen with a 60 px middle
	        // label, both side labels must be under 86 px. The widths are kept for drawSoftKey.
	        if ((MainCanvas.SCREEN_WIDTH / 2 - mw / 2) > (lw + 4)
	                && (MainCanvas.SCREEN_WIDTH - 4 - rw) > (MainCanvas.SCREEN_WIDTH / 2 + mw / 2)) {
	            return false;
	        }
	        return true;
		}
		public static int f_flag = 0;
		public void drawSoftKey(Graphics g, int c_top, int c_bottom, String lsk, String msk, String rsk) {
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			Font f = font_middle;
			// 软键文字重叠时滚动显示
			if (overlap(f, lsk, msk, rsk)) {
				if (lsk != null) {
					if (Kleft) {
						lp -= f_flag;
						if (lp < 0 && Math.abs(lp) > lw) {
							lp = 64;
						}
					}
					g.setClip(4, MainCanvas.SCREEN_HEIGHT - 40, 60, 40);
					if (Kleft) {
						drawShadowString(g, f, c_top, c_bottom, lsk, lp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
					} else {
						drawShadowString(g, f, c_top, c_bottom, lsk, lp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
					}
					g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
				if (msk != null) {
						mp -= f_flag;
						if (mp + mw < MainCanvas.SCREEN_WIDTH / 2 - 51) {
							mp = MainCanvas.SCREEN_WIDTH / 2 + 51;
						}
						g.setClip(MainCanvas.SCREEN_WIDTH / 2 - 51 , MainCanvas.SCREEN_HEIGHT - 40 , 102,
								40);
						drawShadowString(g, f, c_top, c_bottom, msk, mp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
						g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
				if (rsk != null) {
						rp -= f_flag;
						if (rp + rw < MainCanvas.SCREEN_WIDTH / 2 + 51) {
							rp = MainCanvas.SCREEN_WIDTH - 4;
						}
						g.setClip(MainCanvas.SCREEN_WIDTH - 60 - 4, MainCanvas.SCREEN_HEIGHT - 40 ,
								60, 40);
						drawShadowString(g, f, c_top, c_bottom, rsk, rp, MainCanvas.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
						g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				}
			} else {
				if (rsk != null) {
					drawShadowString(g, f, c_top, c_bottom, rsk, MainCanvas.SCREEN_WIDTH - 4,
							MainCanvas.SCREEN_HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM);
				}
				if (lsk != null) {
					drawShadowString(g, f, c_top, c_bottom, lsk, 4, MainCanvas.SCREEN_HEIGHT - 2,
							Graphics.LEFT | Graphics.BOTTOM);
				}
				if (msk != null) {
					drawShadowString(g, f, c_top, c_bottom, msk, MainCanvas.SCREEN_WIDTH / 2,
							MainCanvas.SCREEN_HEIGHT - 2, Graphics.HCENTER | Graphics.BOTTOM);
				}
			}
		}
		/** 显示gif界面背景 */
		public void drawGifBg(Graphics g) {
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			drawSoftKey(g, 1190192, 0xffffff, null, null, Language.SOFT_KEY[2]);
		}
	StringBuffer buffer;
			public void drawInputNumber(Graphics g, String title) {
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			g.setColor(0xffffff);
			if (title != null) {
				g.setClip(35, 125, 180, 40);
				xfont_black.drawString(g, MainCanvas.SCREEN_WIDTH >> 1, 8, title, 1025);
			}
			g.fillRect(0, 150, MainCanvas.SCREEN_WIDTH, 30);
			g.setColor(0);
			g.drawString(buffer.toString(), (MainCanvas.SCREEN_WIDTH
					- font_middle.stringWidth(buffer.toString())) >> 1, 150 + (30 - font_middle.getHeight()) / 2,
					0);
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[8], Language.SOFT_KEY[2]);
		}
		int flash;
		public void drawLine(Graphics g, int x, int y, int w, int h) {
			// The caret is drawn on one call in 30. flash is shared with drawNum, so using both in
			// one frame changes both rates.
			if (flash % 30 == 0) {
				g.setColor(0);
				g.fillRect(x, y, w, h);
				flash = 0;
			}
			flash ++;
		}
		public void drawInputNumber1(Graphics g, String title) {
			drawBackground(g, null, null, null, null, "/collections_bg.png");//加载收藏界面的背景															

			
			int  boxW = img_box_04.getWidth();
			int  boxH = img_box_04.getHeight();
			
			int barW = img_phonenumber_bar.getWidth();
			int barH = img_phonenumber_bar.getHeight();
			
			int x = MainCanvas.SCREEN_WIDTH / 2;
			int y = (MainCanvas.SCREEN_HEIGHT - boxH) / 2;
			
			g.drawImage(img_box_04, x, y, Graphics.TOP | Graphics.HCENTER);
			
			y += (boxH - barH) / 2;
			
			g.drawImage(img_phonenumber_bar, x, y, Graphics.TOP | Graphics.HCENTER);
			
			g.setClip((MainCanvas.SCREEN_WIDTH - boxW >> 1) + 10, 0, boxW - 20, MainCanvas.SCREEN_HEIGHT);
			xfont_black.drawString(g, (boxW >> 1) - 10, y, title, 4097);
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			
			//号码过长时向左偏移显示
			System.out.println(buffer.toString());
			g.setFont(font_middle);
			g.setClip((MainCanvas.SCREEN_WIDTH - boxW) / 2 + 20 , 0, boxW - 4, 320);
			// A number wider than the bar minus 8 px is shifted left by half the overflow. For
			// text 150 px wide on a 120 px bar, w is 38 and the start moves 19 px left, keeping
			// the right end and the caret inside.
			if(font_middle.stringWidth(buffer.toString()) > barW - 8)
			{
				int w = font_middle.stringWidth(buffer.toString()) - barW + 8;
				g.drawString(buffer.toString(),((MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(buffer.toString())) >> 1) - w/2,y + (barH - font_middle.getHeight()) / 2 + 2, 0);
				// The caret sits at the text's right edge. Its width is summed from per-character
				// widths.
				drawLine(g,x + stringWidth(buffer.toString())/2 - w/2, y + 2 , 2, barH - 4);
			}
			else
			{
				g.drawString(buffer.toString(),(MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(buffer.toString())) >> 1,y + (barH - font_middle.getHeight()) / 2 + 2, 0);
				drawLine(g,x + stringWidth(buffer.toString())/2, y + 2 , 2, barH - 4);
			}
			
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT); 
			drawSoftKey(g, 1190192, 0xffffff, null, Language.SOFT_KEY[8], Language.SOFT_KEY[2]);
		}
		public void drawNum(Graphics g, int x, int y, String str1, String str2) {
			g.setFont(font_middle);
			g.setColor(0);
			// str1 shows while flash is 0 to 39. str2 is drawn once at 40, then the count
			// restarts, so str2 appears on one call in 41.
			if (flash < 40) {
				g.drawString(str1, x, y, 0);
			}
			if (flash >= 40 && flash < 80) {
				g.drawString(str2, x, y, 0);
				flash = 0;
			}
			flash ++;
		}
		public int stringWidth(String buffer) {
			int w = 0;
			for (int i = 0; i < buffer.length(); i++) {			
				w += font_middle.charWidth(buffer.charAt(i));
			}
			return w;
		}
		public void drawSimpleMenu(Graphics g, String title, String[] menus) {
			int h = 10;
			int y = 0;
			if (menus != null) {
				// Height covers the title row plus one row per item with no trailing gap. For
				// three items and fontH 16 that is 26 * 4 - 10 = 94.
				y = (h + fontH) * (menus.length + 1) - h;
			}
			int temp = 0;
			int start = (MainCanvas.SCREEN_HEIGHT - y) >> 1;
			g.setFont(font_middle);
			if (title != null) {
				// The shift binds after the subtraction, so this is (width - text) / 2.
				temp = MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(title) >> 1;		
				g.setColor(0x00ff00);
				g.drawString(title, temp, start, Graphics.TOP | Graphics.LEFT);
			}
			if (menus != null) {
				for (int i = 0; i < menus.length; i++) {
					String item = "";
					// collection_state must have at least menus.length entries. Zero shows the
					// item as locked.
					if (RMS_Data.collection_state[i] == 0) {
						item = menus[i] + "(lock)";
					} else {
						item = menus[i] + "(unlock)";
					}
					temp = MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(item) >> 1;
					if (i == activeItem) {
						g.setColor(0xff0000);
						g.drawString(item, temp, start + (i + 1) * (h + fontH), Graphics.TOP | Graphics.LEFT);
					} else {
						g.setColor(0xffffff);
						g.drawString(item, temp, start + (i + 1) * (h + fontH), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		public void drawSendMusic(Graphics g) {
			drawPopFrame(g, Language.MENU_REPORT, null, Language.SOFT_KEY[6], Language.SOFT_KEY[2], null, true);
		}
	public Font font_small;
	Font font_middle;
	int fontH;
	public XFont xfont_black;
	Image   img_box_02;
	Image   img_card_icon;
	Image 	img_phone_icon;
	Image   img_folder;
	Image   img_box_05;
}
