/*
 * Splits a string into lines no wider than a pixel width and draws them, either all at once or as
 * a two-line window advanced on a timer. Both splitters store their lines in the shared static
 * v_text. drawString splits only while firstDraw is true, so later calls keep drawing those same
 * lines until firstDraw is set again.
 */
package com.evdavel.avatar.tools;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollTextUtil {
	public static Vector v_text = null;

	/**
	 * When set, every character is a break point and no separator is skipped.
	 */
	public static boolean isChinese = false;

	/**
	 * this is the line separate function, base on the line_width
	 * there maybe more than one result
	 */
	public static Vector pagination(Font f, String s, int w) {
		Vector r = new Vector();

		// b is where the current line starts, and l is its width so far, taken before the current
		// character is added.
		int b = 0;
		int l = 0;

		int s_len = s.length();
		int last_space = 0;
		for (int i = 0; i < s_len; i++) {
			boolean isSpace = s.charAt(i) == ' ';
			boolean isSlice = s.charAt(i) == '\n' || s.charAt(i) == '~';
			int code_w = f.charWidth(s.charAt(i));

			// Example: with width 50 and 10-pixel characters, "aaa bbb ccc" first breaks at index
			// 7, where l is 70. That emits "aaa" and resumes at 4, and the result is "aaa", "bbb",
			// "ccc".
			if (isSpace || i == s_len - 1 || isChinese || isSlice) {
				if (l >= w && (isChinese || last_space >= b)) {
					if (isChinese) {
						String temp = s.substring(b, last_space);
						r.addElement(temp);
						b = last_space;
						// Back up so the character at the break starts the next line.
						i = last_space - 1;
						l = 0;
						continue;
					}
					else {
						if (isSlice && s.charAt(last_space) == '~') {
							last_space = i;
						}
						String temp = s.substring(b, last_space);
						r.addElement(temp);
						// The separator at last_space goes into neither line.
						b = last_space + 1;
						i = last_space;
						l = 0;
						continue;
					}
				}
				else {
					last_space = i;
				}
			}
			l += code_w;

			// A '\n' or '~' ends the line at once, without the separator.
			if (l != 0 && isSlice == true) {
				String temp = s.substring(b, i);
				r.addElement(temp);
				b = i + 1;
				l = 0;
			}

			if (i == s_len - 1) {
				String temp =s.substring(b, s_len);
				r.addElement(temp) ;
			}
		}
		v_text = null;
		v_text = r;
        return r;
	}
	/**
	 * Grows each line one character at a time until stringWidth exceeds w. The overflowing
	 * character then moves to the next line. If neither of the last two characters is a space, one
	 * more character moves as well, and a '-' is added unless the character before them is a
	 * space.
	 */
	public static Vector pagination1(Font f, String s, int w) {
		boolean isZH = false;
		Vector r = new Vector();

		int b = 0;
		int l = 0;

		int s_len = s.length();

		int s_w = f.stringWidth(s);

		if (s_w > w) {
			while (b + l < s_len) {
				l++;

				String temp = s.substring(b, b + l);
				int sub_len = f.stringWidth(temp);
				if (sub_len > w) {
					String temp1;
					if (isZH) {
						l--;
						temp1 = s.substring(b, b + l);
					} else if(s.charAt(b + l - 1) != ' '){
						if (s.charAt(b + l - 2) != ' ') {
							char cc = s.charAt(b + l - 3);
							if (cc != ' ') {
								l -= 2;
								temp1 = s.substring(b, b + l) + "-";
							}else{
								l -= 2;
								temp1 = s.substring(b, b + l);
							}
						}else{
							l--;
							temp1 = s.substring(b, b + l);
						}
					}else {
                        l--;
						temp1 = s.substring(b, b + l);
                    }
                    r.addElement(temp1);
					b += l;
					l = 0;
				}
			}
			if (l > 0) {
				r.addElement(s.substring(b));
			}
		}
		else {
			r.addElement(s);
		}
		v_text = null;
		v_text = r;
        return r;
	}

	public static boolean firstDraw = true;

	public static long timeDis = 0;
	public static int count = 0;

	public static void drawString(Graphics g, String s, Font f, int color,
			int x, int y, int w, boolean scroll) {

		if (firstDraw) {
			pagination(f, s, w);
			timeDis = System.currentTimeMillis();
			firstDraw = false;
			count = 0;
		}

		if (scroll == false) {
			g.setFont(f);
			g.setColor(color);
			for (int i = 0; i < v_text.size(); i++) {
				// When Language.isRightToLeft is set, lines are right-aligned 2 pixels inside x +
				// w.
				if (Language.isRightToLeft) {
					g.drawString(v_text.elementAt(i).toString(), x + w - 2, y, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString(v_text.elementAt(i).toString(), x, y, 0);
				}
				y += f.getHeight() - 2;
			}
		} else {
			if (v_text.size() > 2) {
				long dis = System.currentTimeMillis() - timeDis;
				if (dis > 2000) {
					if (count < v_text.size() - 2) {
						count += 2;
					} else if (count < v_text.size() - 2) {
						count++;
					} else {
						count = 0;
					}
					timeDis = System.currentTimeMillis();
				}
			}
			g.setFont(f);
			g.setColor(color);
			if (count < v_text.size()) {
				if (Language.isRightToLeft) {
					g.drawString(v_text.elementAt(count).toString(), x + w - 2, y, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString(v_text.elementAt(count).toString(), x, y, 0);
				}
			}
			if (count + 1 < v_text.size()) {
				if (Language.isRightToLeft) {
					g.drawString(v_text.elementAt(count + 1).toString(), x + w - 2, (y + f.getHeight() - 2), Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString(v_text.elementAt(count + 1).toString(), x, (y + f.getHeight() - 2), 0);
				}
			}
		}
	}
}
