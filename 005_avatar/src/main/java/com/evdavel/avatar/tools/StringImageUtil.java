/*
 * Lays out a block of text followed by images inside the graphics clip rectangle and pages through
 * it vertically. draw renders this layout shifted up by page pixels. getPageNum repeats the same
 * layout without drawing, counts how many clip-height pages it fills, and stores that count in
 * pages and the overflow below the clip in the static bottom. Text is wrapped to the clip width by
 * pagination, which applies the same line breaking as ScrollTextUtil but uses this object's font.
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

    public StringImageUtil(int color_, Font f) {
        color = color_;
        font = f;
        fontH = font.getHeight();
    }

    /**
     * Page count stored by the last getPageNum call.
     */
    public int pages = 0;

    /**
     * @param g
     * @param _x
     * @param _y
     * @param texts
     * @param images
     * @param page
     */
    public void draw(Graphics g, int _x, int _y,
                     String texts, Image[] images, int page) {
        g.setColor(color);
        g.setFont(font);

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        int offH = 2;

        int num=1;
        int x = _x + cx;
        int y = _y + cy;
        // The content is shifted up by page pixels, so only the part at or below that offset
        // starts inside the clip.
        y -= page;

        Vector[] vector = new Vector[num];
        for (int i = 0; i < num; i++) {
            vector[i] = pagination(texts, cw);

            for (int j=0; j<vector[i].size(); j++) {
            	 if (Language.isRightToLeft) {
                     g.drawString(vector[i].elementAt(j).toString(), x + cw, y,Graphics.TOP | Graphics.RIGHT);
                 } else {
                     g.drawString(vector[i].elementAt(j).toString(), x, y, 0);
                 }
                 // Each text line takes the font height plus offH.
                 y = y + fontH + offH;
            }

            //draw image
            if (images != null) {
                int offY;
                for (int j=0; j<images.length; j++) {
                    // offY is the space left before the next clip-height boundary, measured in
                    // unshifted content coordinates. Example: with ch 100, content at 180 and a
                    // 30-pixel image, offY is 20, so the image moves down 22 pixels and starts on
                    // the next page.
                    offY = ch - (y + page - cy) % ch;
                    if (offY < images[j].getHeight()) {
                        y += offY + offH;
                    }

                    // Images are centred on x + cw / 2.
                    g.drawImage(images[j], x + cw / 2, y, Graphics.TOP | Graphics.HCENTER);
                    y += images[j].getHeight() + offH;
                }
            }
        }

        for (int i = 0; i < num; i++) {
            vector[i] = null;
        }
        vector = null;
    }

    public static int bottom = 0;
    public int getPageNum(Graphics g, int _x, int _y,
                          String texts, Image[] images) {
        int p=0;

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        int offH = 2;

        int num=1;
        int x = _x + cx;
        int y = _y + cy;
        Vector[] vector = new Vector[num];
        for (int i = 0; i < num; i++) {
            vector[i] = pagination(texts, cw);
            for (int j=0; j<vector[i].size(); j++) {
                y = y + fontH + offH;
            }

            if (images!=null) {
                int offY;
                for (int j=0; j<images.length; j++) {
                    // Same page-boundary rule as in draw, so the counted layout matches the drawn
                    // one.
                    offY = ch - (y - cy) % ch;
                    if (offY < images[j].getHeight()) {
                        y += offY + offH;
                    }
                    y += images[j].getHeight() + offH;
                }
            }

            // how far the content reaches below the clip area
            bottom = y -cy - ch;

            if (i == num - 1) {
                // Rounds the content height up to whole pages: 250 pixels with ch 100 gives 3, and
                // exactly 200 gives 2.
                p = (y - cy) % ch > 0 ? (y - cy)/ch + 1 : (y - cy)/ch;
                pages = p;
            }
        }

        for (int i = 0; i < num; i++) {
            vector[i] = null;
        }
        vector = null;

        return p;
    }

    /**
     * Shared by all instances; when set, every character is a break point.
     */
    public static boolean isChinese = false;

    /**
     * this is the line separate function, base on the line_width
     * there maybe more than one result
     */
    public Vector pagination(String s, int w) {
        // Same breaking rules as ScrollTextUtil.pagination, measured with this object's font, and
        // the result is not kept in any shared field.
        Vector r = new Vector();

        int b = 0;
        int l = 0;

        int s_len = s.length();
        int last_space = 0;
        for (int i = 0; i < s_len; i++) {
            boolean isSpace = s.charAt(i) == ' ';
            boolean isSlice = s.charAt(i) == '\n' || s.charAt(i) == '~';
            int code_w = font.charWidth(s.charAt(i));

            if (isSpace || i == s_len - 1 || isChinese || isSlice) {
                // output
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
            // plus to the current
            l += code_w;

            // A '\n' or '~' closes the line at once.
            if(l!=0&&isSlice==true){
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
        return r;
    }
}
