/*
 * Lays out wrapped text and images inside the Graphics clip rectangle, either drawing them
 * scrolled by a pixel offset or only measuring them. pagination splits a string into rows by
 * summed font.charWidth; draw and getPageNum walk the same layout, with rows fontH plus 2 pixels
 * apart and images pushed to the next clip-height page when they would straddle one. getPageNum
 * leaves the page count in pages and the overflow height in bottom, so it matches draw only for
 * the same clip, text and images.
 */
package com.evdavel.avatar.tools;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StringImageUtil {
	public int color;
	public Font font;
	public int fontH;

	public StringImageUtil(int c, Font f) {
		this.color = c;
		this.font = f;
		fontH = f.getHeight();
	}

	/**
	 * Page count last set by getPageNum; draw has a parameter of the same name that hides this
	 * field.
	 */
	public int pages = 0;

	/**
	 * Here pages is a pixel offset subtracted from y, so content scrolls up; when isOneC is false,
	 * tt is split at '~' and the images follow the first part.
	 */
	public void draw(Graphics g, int x, int y, String tt, Image[] image,
			int pages, boolean isOneC) {

		g.setColor(color);
		g.setFont(font);

		int clip_x = g.getClipX();
		int clip_y = g.getClipY();
		int clip_w = g.getClipWidth();
		int clip_h = g.getClipHeight();
		int offset_h = 2;

		int compartment = isOneC ? 1 : 2;

		x = x + clip_x;
		y = y + clip_y;
		y = y - pages;

		Vector[] tString = new Vector[compartment];
		int cNum;
		if (!isOneC) {

			String[] temp = StringTools.split(tt, '~');

			for (int i = 0; i < compartment; i++) {
				tString[i] = pagination(temp[i], clip_w);
				for (cNum = 0; cNum < tString[i].size(); cNum++) {
					g.drawString(tString[i].elementAt(cNum).toString(), x, y, 0);
					y = y + fontH + offset_h;
				}

				if (i == 0 && image != null) {
					for (cNum = 0; cNum < image.length; cNum++) {
						// Adding pages back measures from the unscrolled layout, so page breaks
						// stay put while scrolling. Example: clip_y 0, clip_h 100, y 80 gives offy
						// 20; an image 30 high does not fit, so y becomes 102, the next page top
						// plus the gap.
						int offy = clip_h - ((y + pages) - clip_y)
								% clip_h;

						if (offy < image[cNum].getHeight()) {

							y = y + offy + offset_h;
						}

						// With HCENTER, x + clip_w / 2 centres the image across the clip width.
						g.drawImage(image[cNum], x + clip_w / 2, y,
								Graphics.HCENTER | Graphics.TOP);
						y = y + image[cNum].getHeight() + offset_h;
					}
				}

			}

		} else {
			for (int i = 0; i < compartment; i++) {
				tString[i] = pagination(tt, clip_w);
				for (cNum = 0; cNum < tString[i].size(); cNum++) {
					g.drawString(tString[i].elementAt(cNum).toString(), x, y, 0);
					y = y + fontH + offset_h;
				}
				if (image != null) {
					for (cNum = 0; cNum < image.length; cNum++) {

						int offy = clip_h - ((y + pages) - clip_y)
								% clip_h;
						if (offy < image[cNum].getHeight()) {
							y = y + offy + offset_h;
						}
						g.drawImage(image[cNum], x + clip_w / 2, y,
								Graphics.HCENTER | Graphics.TOP);
						y = y + image[cNum].getHeight() + offset_h;
					}
				}

			}
		}

		for (int i = 0; i < compartment; i++)
			tString[i] = null;
		tString = null;
	}

	/**
	 * Laid-out height minus clip_h, set by getPageNum; negative when the content fits in one clip
	 * height.
	 */
	public static int bottom = 0;

	/**
	 * Runs draw's layout with no drawing and no scroll offset, and returns the number of
	 * clip-height pages.
	 */
	public int getPageNum(Graphics g, int x, int y, String tt, Image[] image,
			boolean isOneC) {
		int allpages = 0;
		int clip_x = g.getClipX();
		int clip_y = g.getClipY();
		int clip_w = g.getClipWidth();
		int clip_h = g.getClipHeight();
		int offset_h = 2;

		int compartment = isOneC ? 1 : 2;

		x = x + clip_x;
		y = y + clip_y;

		Vector[] tString = new Vector[compartment];
		int cNum;
		if (!isOneC) {

			String[] temp = StringTools.split(tt, '~');

			for (int i = 0; i < compartment; i++) {
				tString[i] = pagination(temp[i], clip_w);
				for (cNum = 0; cNum < tString[i].size(); cNum++) {

					y = y + fontH + offset_h;
				}

				if (i == 0 && image != null) {
					for (cNum = 0; cNum < image.length; cNum++) {
						int offy = clip_h - ((y) - clip_y) % clip_h;

						if (offy < image[cNum].getHeight()) {

							y = y + offy + offset_h;
						}

						y = y + image[cNum].getHeight() + offset_h;
					}
				}
				bottom = y - clip_y;
				bottom = bottom - clip_h;

				if (i == compartment - 1) {
					// Whole pages, rounded up. A height of 200 with clip_h 100 gives 2 here, as
					// the ceiling below does.
					allpages = (((y - clip_y) % clip_h) > 0) ? ((y - clip_y) / clip_h) + 1
							: ((y - clip_y) / clip_h);
					pages = allpages;
				}

			}

		} else {
			for (int i = 0; i < compartment; i++) {
				System.out.println(" XX " + tt + ":" + clip_w);
				tString[i] = pagination(tt, clip_w);
				for (cNum = 0; cNum < tString[i].size(); cNum++) {
					y = y + fontH + offset_h;
				}
				if (image != null) {
					for (cNum = 0; cNum < image.length; cNum++) {

						int offy = clip_h - ((y) - clip_y) % clip_h;
						if (offy < image[cNum].getHeight()) {
							y = y + offy + offset_h;
						}

						y = y + image[cNum].getHeight() + offset_h;
					}
				}
				bottom = y - clip_y;
				bottom = bottom - clip_h;

				if (i == compartment - 1) {
					allpages = (((y - clip_y) % clip_h) > 0) ? ((y - clip_y) / clip_h) + 1
							: ((y - clip_y) / clip_h);
					pages = allpages;
				}

			}
		}

		for (int i = 0; i < compartment; i++)
			tString[i] = null;
		tString = null;
		return allpages;

	}

	// 中文
	public static boolean isChinese = true;

	/**
	 * Returns the rows as a Vector of Strings, empty for an empty tt; with isChinese a row may
	 * break after any character, otherwise only at a blank, which is dropped.
	 */
	public Vector pagination(String tt, int clip_w) {
		Vector temp = new Vector();
		int k = 0;
		int roww = 0;
		int space_pos = 0;
		int len = tt.length();
		for (int i = 0; i < len; i++) {
			char ch = tt.charAt(i);
			boolean blank = ch == ' ';
			boolean Rn = ch == '\n' || ch == '~';
			if (blank || i == len - 1 || isChinese) {
				// roww is the width of tt[k..i). Example: clip_w 10 and chars 4 wide: at i 3 roww
				// is 12, so tt[0..2) is emitted and i rewinds so index 2 starts the next row.
				if (roww >= clip_w) {
					if (isChinese) {
						String w = tt.substring(k, space_pos);
						temp.addElement(w);
						k = space_pos;
						i = space_pos - 1;
						roww = 0;
					} else {
						if (space_pos < k)
							space_pos = blank ? i : len;
						String w = tt.substring(k, space_pos);
						temp.addElement(w);
						k = space_pos + 1;
						i = space_pos;
						roww = 0;

					}
					continue;
				} else
					space_pos = i;
			}
			// A '\n' or '~' at roww 0 starts no empty row and stays in the next row's text.
			if (roww != 0 && Rn) { // 碰到 /n ，根据 /n 切换到下一行
				if (roww >= clip_w && space_pos >= k) {
					String w = tt.substring(k, space_pos);
					temp.addElement(w);
					i = space_pos + 1;
					k = space_pos + 1;
				} else {
					String w = tt.substring(k, i);
					temp.addElement(w);
					k = i + 1;
				}
				roww = 0;
			}
			if (i == len - 1) {
				String w = tt.substring(k, len);
				temp.addElement(w);
			}
			int cw = font.charWidth(ch);
			roww = roww + cw;
		}

		return temp;
	}

}
