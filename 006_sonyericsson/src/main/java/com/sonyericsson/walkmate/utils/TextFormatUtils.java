package com.sonyericsson.walkmate.utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Writes a text as lines no wider than a given width, breaking at spaces and newlines, and inside
 * a word only when the word alone is too wide.
 */
public class TextFormatUtils {

    /** Lines start at x. */
    public static final int ALIGN_LEFT = 1;

    /** Lines are centred on the middle of the container. */
    public static final int ALIGN_CENTER = 2;

    /**
     * Writes text from (x, y) down, one line every font height plus lineSpacing pixels: at most
     * maxLines lines, beginning with line firstLine of the wrapped text. Centred lines are centred
     * on the middle of a container containerWidth wide. An emphasised text is written in italics.
     * Returns the y just below the last line written.
     */
    public int write(Graphics g, String text, int x, int y, int width, Font font, int maxLines,
            int firstLine, int containerWidth, int lineSpacing, int alignment,
            boolean emphasised) {
        if (emphasised) {
            font = Font.getFont(font.getFace(), font.getStyle() | Font.STYLE_ITALIC, font.getSize());
        }
        g.setFont(font);
        Vector lines = wrap(text, width, font);
        for (int i = firstLine; i < lines.size() && i < firstLine + maxLines; i++) {
            if (alignment == ALIGN_CENTER) {
                g.drawString((String) lines.elementAt(i), containerWidth / 2, y,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString((String) lines.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
            }
            y += font.getHeight() + lineSpacing;
        }
        return y;
    }

    /**
     * The lines of text: each paragraph (ended by a newline) starts a line, and words fill a line
     * while it stays within width.
     */
    static Vector wrap(String text, int width, Font font) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = "";
            int wordStart = start;
            while (wordStart < end) {
                int wordEnd = text.indexOf(' ', wordStart);
                if (wordEnd == -1 || wordEnd > end) {
                    wordEnd = end;
                }
                String word = text.substring(wordStart, wordEnd);
                wordStart = wordEnd + 1;
                if (word.length() == 0) {
                    continue;
                }
                String longer = line.length() == 0 ? word : line + " " + word;
                if (font.stringWidth(longer) <= width) {
                    line = longer;
                    continue;
                }
                if (line.length() > 0) {
                    lines.addElement(line);
                }
                line = word;
                // A word wider than a whole line is split where it stops fitting.
                while (font.stringWidth(line) > width && line.length() > 1) {
                    int fit = line.length() - 1;
                    while (fit > 1 && font.stringWidth(line.substring(0, fit)) > width) {
                        fit--;
                    }
                    lines.addElement(line.substring(0, fit));
                    line = line.substring(fit);
                }
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }
}
