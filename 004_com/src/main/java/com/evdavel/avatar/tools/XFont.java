/*
 * Wraps, caches and draws text with a MIDP Font, and keeps a static list of text boxes that can
 * scroll or be paged. pagination breaks a string into lines in static buffers shared by every
 * instance. PreProcDrawString copies that result into a short[][] that drawString caches per
 * string and draws one character at a time inside a clip rectangle. AddLayout stores a box as a
 * 17-short record, plus its string and XFont, in three parallel Vectors under one id. renderLayout
 * advances scrolling and draws, while GetPageState and pageMove read the cached short[][] to page
 * through lines.
 */
package com.evdavel.avatar.tools;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;


/**
 * Pairs a colour with a Font; each instance owns its own cache of wrapped strings, while the
 * pagination buffers and the layout list are static.
 */
public class XFont {
	/**
	 * Set on the Graphics before drawString draws; drawString_anchor replaces it with fixed
	 * outline and fill colours before drawing.
	 */
	public int color;
	public Font font = null;

	public XFont(int _color, Font _font) {
		color = _color;
		font = _font;
	}

	public XFont(String fontName, String fontStyle, int fontSize) {
	}

	public int getStringWidth(String pString) {
		return font.stringWidth(pString);
	}

	/**
	 * Returns the font's single line height; the string is not measured, so text with line breaks
	 * still yields one line's height.
	 */
	public int getStringHeight(String pString) {
		return font.getHeight();
	}

	/**
	 * When true, every character is a break point, so lines wrap between any two characters rather
	 * than only at spaces and newlines.
	 */
	public static boolean isChinese = false;

	/**
	 * Per-line width, height and end offset (running character count) written by pageNewLine; line
	 * i holds characters SP[i-1] to SP[i]-1 of m_pagenationCI. Capacity is 256 lines and 2048
	 * characters, and going past it throws ArrayIndexOutOfBoundsException. The results stay valid
	 * only until the next pagination call.
	 */
	private static short[] m_paginationLW = new short[256];
	private static short[] m_paginationLH = new short[256];
	private static short[] m_pagenationSP = new short[256];
	public static int m_paginationLN = 0;
	private static final int _MAX_PAGENATION_CHAR = 2048;
	private static short[] m_pagenationCI = new short[_MAX_PAGENATION_CHAR];
	private static int m_pagenationCN = 0;

	private void pageReset() {
		m_paginationLN = 0;
		m_pagenationCN = 0;
	}

	/**
	 * reverse drops the last characters stored since the chosen break point; they belong to the
	 * next line and are laid out again once k is rewound.
	 */
	private void pageNewLine(int lw, int lh, int reverse) {
		m_pagenationCN -= reverse;


		m_pagenationSP[m_paginationLN] = (short) m_pagenationCN;
		m_paginationLW[m_paginationLN] = (short) lw;
		m_paginationLH[m_paginationLN] = (short) lh;
		m_paginationLN++;
	}

	private void pageNewChar(int cid) {

		m_pagenationCI[m_pagenationCN++] = (short) cid;
	}

	private void _pageNewID(int index, char c) {
	}

	public void pagination(String str, int lineW) {
		pageReset();

		int _lk = 0;
		int _lw = 0;
		int _lh = 0;
		int _ln = 0;
		int lw = 0;
		int lh = 0;

		int k = 0;
		int len = str.length();
		while (true) {
			for (; k < len; k++) {
				char ch = str.charAt(k);
				boolean space = (ch == ' ');
				boolean newline = (ch == '\n' || ch == '~');

				_pageNewID(k, ch);

				// Overflow is checked only on reaching a break character, before its width is
				// added, so a word is never split; a width equal to lineW already counts as
				// overflow.
				if (space || newline || isChinese) {
					if (lw >= lineW) {
						if (_lw != 0)
						{
							pageNewLine(_lw, _lh, _ln);

							// The loop's k++ runs after continue, so a non-Chinese layout resumes
							// after the space at _lk, while a Chinese one resumes on the character
							// at _lk.
							k = (isChinese ? _lk - 1 : _lk);
						} else {
							// No earlier break point in this line, so the whole overfull line is
							// emitted as it is.
							pageNewLine(lw, lh, 0);

							_lk = (isChinese ? k - 1 : k);
						}
						_lw = _lh = _ln = lw = lh = 0;
						continue;
					}

					// The break point is recorded before this character is added, so a line cut
					// here ends without its trailing space.
					_lk = k;
					_lw = lw;
					_lh = lh;
					_ln = 0;
				}

				// Both '\n' and '~' end a line; an empty line still gets the font height, and the
				// newline character itself is not stored.
				if (newline) {
					if (lh == 0) {
						lh = font.getHeight();
					}
					pageNewLine(lw, lh, 0);

					_lk = k;
					_lw = _lh = _ln = lw = lh = 0;
				} else {
					int w = font.charWidth(ch);
					int h = font.getHeight();

					lw += w;
					lh = Math.max(lh, h);

					pageNewChar(ch);
					_ln++;
				}
			}

			// Leftover text after the last character gets the same overflow handling as inside the
			// loop, and the outer while repeats the layout from the break point.
			if (lw > 0) {
				if (lw >= lineW)
				{
					if (_lw != 0) {
						pageNewLine(_lw, _lh, _ln);

						// the last line overflows: lay out the rest again from the last break point; a space there is skipped
						k = (isChinese ? _lk : _lk + 1);
						_lw = _lh = _ln = lw = lh = 0;
						continue;
					} else {
						pageNewLine(lw, lh, 0);
					}
				} else {
					pageNewLine(lw, lh, 0);
				}
			}
			break;
		}
	}

	/**
	 * Bit flags for anchor_x, anchor_y and drawString_anchor; one x flag and one y flag can be
	 * combined, e.g. LAYOUT_X_CENTER | LAYOUT_Y_TOP = 2049.
	 */
	public static final int LAYOUT_X_CENTER = 1;
	public static final int LAYOUT_X_LEFT = 2;
	public static final int LAYOUT_X_RIGHT = 4;
	public static final int LAYOUT_Y_CENTER = 1024;
	public static final int LAYOUT_Y_TOP = 2048;
	public static final int LAYOUT_Y_BOTTOM = 4096;

	/**
	 * The centre bit is tested first, then left, then right. Example: clipx 10, x 100, w 60 with
	 * LAYOUT_X_CENTER gives 10+100-30 = 80. With no x bit, x is returned without the clip origin.
	 */
	private int anchor_x(int x, int clipx, int w, int anchor) {
		if ((anchor & LAYOUT_X_CENTER) != 0) {
			return clipx + x - w / 2;
		} else if ((anchor & LAYOUT_X_LEFT) != 0) {
			return clipx + x;
		} else if ((anchor & LAYOUT_X_RIGHT) != 0) {
			return clipx + x - w;
		}
		return x;
	}

	private int anchor_y(int y, int clipy, int h, int anchor) {
		if ((anchor & LAYOUT_Y_CENTER) != 0) {
			return clipy + y - h / 2;
		} else if ((anchor & LAYOUT_Y_TOP) != 0) {
			return clipy + y;
		} else if ((anchor & LAYOUT_Y_BOTTOM) != 0) {
			return clipy + y - h;
		}
		return y;
	}

	public static int HCENTER = 1;
	public static int VCENTER = 2;
	public static int LEFT = 4;
	public static int RIGHT = 8;
	public static int TOP = 16;
	public static int BOTTOM = 32;

	/**
	 * The later tests overwrite the earlier ones, so centre wins over right and right over left;
	 * right puts the text's right edge at x.
	 */
	public void drawString_anchor(Graphics g, int x, int y, String pString, int layout) {
		g.setColor(color);
		g.setFont(font);

		int offsetX = 0;
		int offsetY = 0;
		int width = font.stringWidth(pString);
		int height = font.getHeight();
		if (layout != 0) {
			if ((layout & LAYOUT_X_LEFT) == LAYOUT_X_LEFT) {
				offsetX = 0;
			}

			if ((layout & LAYOUT_X_RIGHT) == LAYOUT_X_RIGHT) {
				offsetX = width;
			}

			if ((layout & LAYOUT_X_CENTER) == LAYOUT_X_CENTER) {
				offsetX = (width >> 1);
			}

			if ((layout & LAYOUT_Y_TOP) == LAYOUT_Y_TOP) {
				offsetY = 0;
			}

			if ((layout & LAYOUT_Y_BOTTOM) == LAYOUT_Y_BOTTOM) {
				offsetY = height;
			}

			if ((layout & LAYOUT_Y_CENTER) == LAYOUT_Y_CENTER) {
				offsetY = (height >> 1);
			}

		}

		// Offsets are measured with this object's font; the text is drawn with
		// GameMenu.defaultFont, outlined as GameMenu.drawShadowString does (inlined here, so that
		// the stand-by suite, which has no GameMenu, compiles this file too).
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.setColor(0x122930);
		// Eight copies shifted 1 and 2 pixels along each axis form the outline, and the fill is
		// drawn on top of them last.
		for (int i = -2; i <= 2; i++) {
			if (i != 0) {
				g.drawString(pString, x - offsetX + i, y - offsetY, 0);
				g.drawString(pString, x - offsetX, y - offsetY + i, 0);
			}
		}
		g.setColor(0xffffff);
		g.drawString(pString, x - offsetX, y - offsetY, 0);

	}

	/**
	 * Uses the Graphics' current clip as the drawing area, with no extra character spacing.
	 */
	public short[][] drawString(Graphics g, int x, int y, String _pString,
			int anchor) {
		int draX = g.getClipX();
		int draY = g.getClipY();
		int draW = g.getClipWidth();
		int draH = g.getClipHeight();

		short[][] r = drawString(g, x, y, _pString, anchor, draX, draY, draW,
				draH, 0);

		return r;
	}

	/**
	 * offSet is extra spacing added after each character.
	 */
	public short[][] drawString(Graphics g, int x, int y, String _pString,
			int anchor, int offSet) {
		int draX = g.getClipX();
		int draY = g.getClipY();
		int draW = g.getClipWidth();
		int draH = g.getClipHeight();

		short[][] r = drawString(g, x, y, _pString, anchor, draX, draY, draW,
				draH, offSet);

		return r;
	}

	public short[][] drawString(Graphics g, int x, int y, String _pString,
			int anchor, int draX, int draY, int draW, int draH, int offX) {
		short[][] b = drawString(g, x, y, _pString, anchor, draX, draY, draW,
				draH, offX, 0);
		return b;
	}

	/**
	 * Wrapped-text cache keyed by string content, one short[][] per string; entries stay until
	 * FreeAll replaces the table.
	 */
	private Hashtable lib = new Hashtable();

	public void FreeAll() {
		lib = new Hashtable();
		System.gc();
	}

	/**
	 * Returns null for a string this instance has not yet drawn.
	 */
	public short[][] getStringBin(String _pString) {
		short[][] bin = (short[][]) (lib.get(_pString));
		return bin;
	}

	private static final int _SCROLL_ERROR = -10;
	public static final int _PAGE_MASK_UP = 1;
	public static final int _PAGE_MASK_DOWN = 2;

	/**
	 * startLine is the number of wrapped lines to skip; paged layouts pass their page index here.
	 */
	public short[][] drawString(Graphics g, int x, int y, String _pString, int anchor, int draX, int draY, int draW, int draH, int offX, int startLine) {
		if (_pString == null) {
			return null;
		}

		g.setColor(color);
		g.setFont(font);


		short[][] bin = getStringBin(_pString);
		if (bin != null) {
			// A cached layout is reused only when it was wrapped to the same width; a different
			// height alone keeps it.
			int _draW = bin[0][3] & 0xffff;
			int _draH = bin[0][4] & 0xffff;
			if (_draW != draW) {
				bin = null;
				System.out.println("=======\t\tRe-Cache String: " + _pString);
			}
		}
		if (bin == null) {
			bin = PreProcDrawString(_pString, draW, draH);
			lib.put(_pString, bin);
		}

		int maxx = bin[0][0] & 0xffff;
		int maxh = bin[0][1] & 0xffff;


		// y is anchored on the height of the whole block, not of one line.
		y = anchor_y(y, draY, maxh, anchor);


		int len = bin.length;

		// Line j starts at startLine + 1 because bin[0] is the header.
		for (int j = startLine + 1 ; j < len; ++j) {
			int strW = bin[j][0] & 0xffff;
			int strH = bin[j][1] & 0xffff;

			// Drawing stops at the first line whose bottom would pass the bottom edge of the area.
			if (y + strH > draY + draH) {
				break;
			}

			// Lines above the top edge are not drawn but still advance y, which is how negative
			// scroll offsets hide leading lines.
			if (y >= draY) {
				int lx = anchor_x(x, draX, strW, anchor);
				final int ly = y;
				int llen = bin[j].length;
				for (int i = 2; i < llen; i++) {

					int id = bin[j][i] & 0xffff;

					if (id < 0) {
						continue;
					}

					int ww = font.charWidth((char) id);
					int wh = font.getHeight();

					// Each character is clipped to its own box intersected with the area. Example:
					// lx 95, width 10, area x 0..100 gives clip x 95, width 5.
					int clipX = Math.max(lx, draX);
					int clipY = Math.max(ly, draY);
					int clipW = Math.min((lx + ww), (draX + draW)) - clipX;
					int clipH = Math.min((ly + wh), (draY + draH)) - clipY;

					if (clipW > 0 && clipH > 0) {
						g.setClip(clipX, clipY, clipW, clipH);

						g.drawChar((char) id, lx, y, 0);
					}

					lx += ww + offX;
				}
			}
			y += strH;
		}

		// Leaves the clip set to the drawing area, which for the shorter overloads is the clip the
		// Graphics had before.
		g.setClip(draX, draY, draW, draH);

		return bin;
	}

	/**
	 * Returns bin[0] = {widest line, total height, line count, lineW, pageH}, then bin[i+1] =
	 * {width, height, character codes...} for each line.
	 */
	public short[][] PreProcDrawString(String _pString, int lineW, int pageH) {
		pagination(_pString, lineW);

		int maxw = 0;
		int maxh = 0;
		short[][] bin = new short[m_paginationLN + 1][];
		int cindex = 0;

		for (int i = 0; i < m_paginationLN; ++i) {
			int sp = m_pagenationSP[i] & 0xffff;
			int cn = ((i > 0) ? (sp - (m_pagenationSP[i - 1] & 0xffff)) : sp);
			int lw = m_paginationLW[i] & 0xffff;
			int lh = m_paginationLH[i] & 0xffff;

			maxw = Math.max(maxw, lw);
			maxh += lh;

			bin[i + 1] = new short[cn + 2];
			bin[i + 1][0] = (short) lw;
			bin[i + 1][1] = (short) lh;

			for (int j = 0; j < cn; j++) {
				bin[i + 1][j + 2] = m_pagenationCI[cindex++];
			}
		}

		bin[0] = new short[] { (short) (maxw), (short) (maxh),
				(short) m_paginationLN, (short) lineW, (short) pageH };

		return bin;
	}

	/**
	 * Scroll modes stored at record index 8: 1 scrolls horizontally, 2 scrolls vertically and is
	 * the only mode that paging handles.
	 */
	public static final int LAYOUT_2_LEFT = 1;
	public static final int LAYOUT_2_UP = 2;


	/**
	 * Indices into the 17-short layout record; index 16 holds the multilines flag.
	 */
	public static final int DATA_ID_CX = 0;
	public static final int DATA_ID_CY = 1;
	public static final int DATA_ID_CW = 2;
	public static final int DATA_ID_CH = 3;
	private static final int DATA_ID_SX = 4;
	private static final int DATA_ID_SY = 5;
	private static final int DATA_ID_AC = 6;
	private static final int DATA_ID_SP = 7;
	private static final int DATA_ID_SC = 8;
	public static final int DATA_ID_ST = 9;
	public static final int DATA_ID_DL = 10;
	public static final int DATA_ID_FZ = 11;
	public static final int DATA_ID_PG = 12;
	private static final int DATA_ID_SW = 13;
	private static final int DATA_ID_SH = 14;
	private static final int DATA_ID_SL = 15;
	private static final int DATA_ID_ML = 15;

	/**
	 * Parallel lists: the layout record, its string and its XFont share the same index, which is
	 * the id handed out by AddLayout.
	 */
	private static Vector layouts = new Vector();
	private static Vector strings = new Vector();
	private static Vector fonts = new Vector();

	public static void removeAllLayout() {
		layouts.removeAllElements();
		strings.removeAllElements();
		fonts.removeAllElements();
	}

	/**
	 * Only the last layout can be removed, so every other id keeps its index.
	 */
	public static void removeLastLayout() {
		if (layouts.size() <= 0) {
			return;
		}

		int id = layouts.size() - 1;

		layouts.removeElementAt(id);
		strings.removeElementAt(id);
		fonts.removeElementAt(id);
	}

	public static int layoutsNum() {
		return layouts.size();
	}

	public static int AddLayout(String str, int cx
	, int cy
	, int cw
	, int ch
	, int x
	, int y , int anchor
	, int scroll
	, int speed, int delay, XFont font, boolean freeze) {
		return AddLayout(str, cx, cy, cw, ch, x, y, anchor, scroll, speed, delay, font,
				freeze, true);
	}

	public static int AddLayout(String str, int cx , int cy
	, int cw , int ch , int x , int y
							, int anchor
							, int scroll , int speed
							, int delay
							, XFont font , boolean freeze
							, boolean multilines ) {
		if (str == null || font == null) {
			return -1;
		}

		strings.addElement(str);
		fonts.addElement(font);

		int mx = 0;
		int my = 0;
		int sl = 0;
		// Measures the text wrapped to the box width to store its widest line, total height and
		// line count; without multilines these stay 0.
		if (multilines) {
			font.pagination(str, cw);

			mx = 0;
			my = 0;
			sl = XFont.m_paginationLN;
			for (int i = 0; i < sl; ++i) {
				mx = Math.max(mx, XFont.m_paginationLW[i]);
				my += XFont.m_paginationLH[i];
			}
		}

		// Scroll offset (9) and page (12) start at 0.
		short[] ss = new short[17];
		ss[0] = (short) cx;
		ss[1] = (short) cy;
		ss[2] = (short) cw;
		ss[3] = (short) ch;
		ss[4] = (short) x;
		ss[5] = (short) y;
		ss[6] = (short) anchor;
		ss[7] = (short) speed;
		ss[8] = (short) scroll;

		ss[10] = (short) delay;
		ss[11] = (short) (freeze ? 1 : 0);
		ss[13] = (short) mx;
		ss[14] = (short) my;
		ss[15] = (short) sl;
		ss[16] = (short) (multilines ? 1 : 0);


		short[] data = ss;

		layouts.addElement(data);
		return layouts.size() - 1;
	}

	public static void renderLayout(Graphics g) {
		int n = layouts.size();
		for (int i = 0; i < n; i++) {
			renderLayout(g, i);
		}
	}

	public static void renderLayout(Graphics g, int id) {
		int n = layouts.size();
		if (id < 0 || id >= n) {
			return;
		}

		short[] b = (short[]) layouts.elementAt(id);
		String s = (String) strings.elementAt(id);
		XFont f = (XFont) fonts.elementAt(id);

		int cx = b[DATA_ID_CX] & 0xffff;
		int cy = b[DATA_ID_CY] & 0xffff;
		int cw = b[DATA_ID_CW] & 0xffff;
		int ch = b[DATA_ID_CH] & 0xffff;
		int sx = b[DATA_ID_SX] & 0xffff;
		int sy = b[DATA_ID_SY] & 0xffff;
		int ac = b[DATA_ID_AC] & 0xffff;
		int sp = b[DATA_ID_SP] & 0xffff;
		int sc = b[DATA_ID_SC] & 0xffff;
		int ps = b[DATA_ID_ST] & 0xffff;
		int dl = b[DATA_ID_DL] & 0xffff;
		int fz = b[DATA_ID_FZ] & 0xffff;
		int pg = b[DATA_ID_PG] & 0xffff;
		int sw = b[DATA_ID_SW] & 0xffff;
		int sh = b[DATA_ID_SH] & 0xffff;
		int sl = b[DATA_ID_SL] & 0xffff;
		int ml = b[DATA_ID_SL] & 0xffff;

		int x = sx;
		int y = sy;
		if (sc == 1)
		{
			// Delay counts frames: while the stored delay is 0 or more it is decremented and
			// nothing moves. For example, delay 2 holds for 3 frames, and scrolling starts once
			// the value reaches -1. The counter advances only when not frozen.
			if (fz == 0
					&& (b[DATA_ID_DL] < 0 || b[DATA_ID_DL]-- < 0)
					&& sw > cw
			) {
				b[DATA_ID_ST] -= sp;
				// Wraps around once the text has scrolled to 10 px of its width. Example: sw 200
				// at speed 2 goes 0, -2 … -190, then -192 is reset to 190.
				if (b[DATA_ID_ST] < -(sw - 10)) {
					b[DATA_ID_ST] = (short) (sw - 10);
				}
			}
			x += b[DATA_ID_ST];
		} else if (sc == 2)
		{
			if (fz == 0
					&& (b[DATA_ID_DL] < 0 || b[DATA_ID_DL]-- < 0)
					&& sh > ch
			) {
				b[DATA_ID_ST] -= sp;
				// Vertical wrap: with sh 120 and ch 60, an offset below -150 restarts at 50.
				if (b[DATA_ID_ST] < -(sh + ch / 2)) {
					b[DATA_ID_ST] = (short) (ch - 10);
				}
			}
			y += b[DATA_ID_ST];
		}

		// Drawing is skipped when the stored line count is zero, as for empty text or a layout
		// added with multilines false.
		if (ml != 0) {
			f.drawString(g, x, y, s, ac,
					cx, cy, cw, ch, 0, pg);
		}
	}


	/**
	 * Re-measures only layouts with the multilines flag at index 16; the page returns to the top,
	 * while the scroll offset and delay are kept.
	 */
	public static void setLayoutStr(int id, String s) {
		if (id < 0 || id >= layouts.size()) {
			return;
		}

		strings.setElementAt(s, id);

		short[] b = (short[]) layouts.elementAt(id);
		if (s != null && b[16] != 0) {
			XFont f = (XFont) fonts.elementAt(id);
			f.pagination(s, b[DATA_ID_CW] & 0xffff);
			int mx = 0;
			int my = 0;
			int sl = XFont.m_paginationLN;
			for (int i = 0; i < sl; ++i) {
				mx = Math.max(mx, XFont.m_paginationLW[i]);
				my += XFont.m_paginationLH[i];
			}
			b[DATA_ID_SW] = (short) mx;
			b[DATA_ID_SH] = (short) my;
			b[DATA_ID_SL] = (short) sl;
		}
		b[DATA_ID_PG] = 0;
	}

	/**
	 * The returned array is the stored record itself, so writes to it change the layout.
	 */
	public static short[] getLayout(int id) {
		if (id < 0 || id >= layouts.size()) {
			return null;
		}

		return (short[]) layouts.elementAt(id);
	}

	/**
	 * Returns _PAGE_MASK_UP when the page is past the first line and _PAGE_MASK_DOWN when it is
	 * before the last start. Returns 0 until the string has been drawn and cached.
	 */
	public static int GetPageState(int id) {
		short[] b = getLayout(id);
		if (b == null) {
			return 0;
		}

		String s = (String) strings.elementAt(id);
		XFont f = (XFont) fonts.elementAt(id);
		short[][] sbin = f.getStringBin(s);
		if (sbin == null) {
			return 0;
		}

		int cx = b[DATA_ID_CX] & 0xffff;
		int cy = b[DATA_ID_CY] & 0xffff;
		int cw = b[DATA_ID_CW] & 0xffff;
		int ch = b[DATA_ID_CH] & 0xffff;
		int sx = b[DATA_ID_SX] & 0xffff;
		int sy = b[DATA_ID_SY] & 0xffff;
		int ac = b[DATA_ID_AC] & 0xffff;
		int sp = b[DATA_ID_SP] & 0xffff;
		int sc = b[DATA_ID_SC] & 0xffff;
		int ps = b[DATA_ID_ST] & 0xffff;
		int dl = b[DATA_ID_DL] & 0xffff;
		int fz = b[DATA_ID_FZ] & 0xffff;
		int pg = b[DATA_ID_PG] & 0xffff;
		int sw = b[DATA_ID_SW] & 0xffff;
		int sh = b[DATA_ID_SH] & 0xffff;
		int sl = b[DATA_ID_SL] & 0xffff;
		int ml = b[DATA_ID_SL] & 0xffff;

		int mask = 0;
		if (sc == LAYOUT_2_UP) {
			if (pg > 0) {
				mask |= _PAGE_MASK_UP;
			}

			// Walks up from the last line while the total height stays below ch. Example: 5 lines
			// of 20 and ch 50 give a last start of 3.
			int _th = 0;
			int _pg = sbin.length - 1 - 1;
			int _pgBak = _pg;
			for (; _pg >= 0; _pg--) {
				_th += sbin[_pg + 1][1];
				if (_th >= ch) {
					break;
				}
				_pgBak = _pg;
			}
			_pg = _pgBak;

			if (pg < _pg) {
				mask |= _PAGE_MASK_DOWN;
			}

			return mask;
		}

		return mask;
	}

	/**
	 * Only vertical layouts page; the new start index is read by renderLayout, which passes it to
	 * drawString as startLine.
	 */
	public static void pageMove(int id, boolean up) {
		short[] b = getLayout(id);
		if (b == null) {
			return;
		}

		String s = (String) strings.elementAt(id);
		XFont f = (XFont) fonts.elementAt(id);
		short[][] sbin = f.getStringBin(s);
		if (sbin == null) {
			return;
		}

		int cx = b[DATA_ID_CX] & 0xffff;
		int cy = b[DATA_ID_CY] & 0xffff;
		int cw = b[DATA_ID_CW] & 0xffff;
		int ch = b[DATA_ID_CH] & 0xffff;
		int sx = b[DATA_ID_SX] & 0xffff;
		int sy = b[DATA_ID_SY] & 0xffff;
		int ac = b[DATA_ID_AC] & 0xffff;
		int sp = b[DATA_ID_SP] & 0xffff;
		int sc = b[DATA_ID_SC] & 0xffff;
		int ps = b[DATA_ID_ST] & 0xffff;
		int dl = b[DATA_ID_DL] & 0xffff;
		int fz = b[DATA_ID_FZ] & 0xffff;
		int pg = b[DATA_ID_PG] & 0xffff;
		int sw = b[DATA_ID_SW] & 0xffff;
		int sh = b[DATA_ID_SH] & 0xffff;
		int sl = b[DATA_ID_SL] & 0xffff;
		int ml = b[DATA_ID_SL] & 0xffff;

		if (sc == LAYOUT_2_UP) {

			// Moves forward so the last line that fits in the current page becomes the new top.
			// Example: 20 px lines, ch 50, page 0 goes to 1.
			if (up) {
				int th = 0;
				int pgBak = pg;
				for (; pg < sbin.length - 1; ++pg) {
					th += sbin[pg + 1][1];
					if (th >= ch) {
						break;
					}
					pgBak = pg;
				}
				pg = pgBak;

				int _th = 0;
				int _pg = sbin.length - 1 - 1;
				int _pgBak = _pg;
				for (; _pg >= 0; _pg--) {
					_th += sbin[_pg + 1][1];
					if (_th >= ch) {
						break;
					}
					_pgBak = _pg;
				}
				_pg = _pgBak;

				// Clamps the move so the last page still fills the box.
				pg = Math.min(pg, _pg);
			} else {
				// Walks back from the current top so that it becomes the last line of the new
				// page. Example: page 3 goes to 2; page 0 stays 0.
				int th = 0;
				int pgBak = pg;
				for (; pg >= 0; --pg) {
					th += sbin[pg + 1][1];
					if (th >= ch) {
						break;
					}
					pgBak = pg;
				}
				pg = pgBak;
			}

			b[DATA_ID_PG] = (short) (pg);
		}
	}

}
