package com.sonyericsson.walkmate.font;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws Walk Mate's texts in the phone's proportional fonts: font 0 small plain (labels), font 1
 * large bold (the big numbers), font 2 medium bold (the number on the idle item).
 */
public class FontRenderer {

    private static final Font[] FONTS = {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE),
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)};

    /**
     * Draws text with its vertical centre at y. The anchor places it horizontally:
     * Graphics.HCENTER (1), LEFT (4) or RIGHT (8).
     */
    public static void drawText(Graphics g, int x, int y, int anchor, int fontId, int rgb,
            String text) {
        Font font = FONTS[fontId];
        g.setFont(font);
        g.setColor(rgb);
        g.drawString(text, x, y - font.getHeight() / 2, anchor | Graphics.TOP);
    }

    public static int getTextHeight(int fontId, String text) {
        return FONTS[fontId].getHeight();
    }

    public static int getTextWidth(Graphics g, int fontId, String text) {
        return FONTS[fontId].stringWidth(text);
    }
}
