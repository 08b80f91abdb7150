import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a page of up to four drawings as thumbnails, two by two. The joystick picks one and pages
 * on at the edges, FIRE or the left soft key opens it on the canvas, C deletes it and the right
 * soft key goes back.
 */
public class TPThumbCanvas extends Canvas {
    /**
     * The file URLs of the drawings in the picture folder, or null until they are listed.
     */
    String[] openImages;
    /**
     * The first drawing of the page.
     */
    int index;
    /**
     * The size of a cell in a thumbnail.
     */
    int size;
    TPGrid[] grids = new TPGrid[4];
    int selectedThumb;
    private boolean moreImages;
    /**
     * The TPConnectThread job that filled the page: 4 local, 2 online.
     */
    private int mode;
    /**
     * The first drawing of each page before this one.
     */
    private Vector pages = new Vector();

    TPThumbCanvas() {
        setFullScreenMode(true);
        size = Math.min((getWidth() / 2 - 8) / 27, (getHeight() / 2 - 16) / 36);
    }

    /**
     * Starts again from the first drawing, listing the folder anew.
     */
    void reset() {
        openImages = null;
        index = 0;
        pages.removeAllElements();
    }

    void resetGrids() {
        grids = new TPGrid[4];
        selectedThumb = 0;
    }

    void load(int[] pixels, int slot, int w, int h, String location) {
        grids[slot] = new TPGrid(cells(pixels, w, h));
        grids[slot].location = location;
    }

    void load(int[] pixels, int slot, int w, int h, int id) {
        grids[slot] = new TPGrid(cells(pixels, w, h), id);
    }

    /**
     * The 27x36 colours of an image whose size is a multiple of that, one from the middle of each
     * block.
     */
    private int[] cells(int[] pixels, int w, int h) {
        int[] cells = new int[27 * 36];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = pixels[((i / 27) * (h / 36) + h / 72) * w + (i % 27) * (w / 27) + w / 54] & 0xFFFFFF;
        }
        return cells;
    }

    void setMoreImages(boolean moreImages) {
        this.moreImages = moreImages;
    }

    void display(int mode) {
        this.mode = mode;
        TP.setDisplay(this);
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int slot = 0; slot < grids.length; slot++) {
            int x = (slot % 2) * getWidth() / 2 + (getWidth() / 2 - 27 * size) / 2;
            int y = (slot / 2) * (getHeight() / 2 - 8) + 8;
            if (grids[slot] != null) {
                for (int i = 0; i < 27 * 36; i++) {
                    g.setColor(grids[slot].getColour(i));
                    g.fillRect(x + (i % 27) * size, y + (i / 27) * size, size, size);
                }
                g.setColor(slot == selectedThumb ? 0x66CCFF : 0x333333);
                g.drawRect(x - 2, y - 2, 27 * size + 3, 36 * size + 3);
            }
        }
        g.setColor(0x999999);
        g.setFont(TPUtil.FONT_MEDIUM);
        g.drawString(TPLocale.getMessage("Open"), 8, getHeight() - 4, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(TPLocale.getMessage("Return"), getWidth() - 8, getHeight() - 4, Graphics.RIGHT | Graphics.BOTTOM);
        String pages = (index > 0 ? "< " : "") + (index / 4 + 1) + (moreImages ? " >" : "");
        g.drawString(pages, getWidth() / 2, getHeight() - 4, Graphics.HCENTER | Graphics.BOTTOM);
    }

    protected void keyPressed(int keyCode) {
        int action = TP.canvas.getGameKey(keyCode);
        if (keyCode == -6 || action == FIRE) {
            if (grids[selectedThumb] != null) {
                TP.pix.load(grids[selectedThumb]);
                TP.setDisplay(TP.canvas);
            }
        } else if (keyCode == -7) {
            TP.returnToPreviousScreen();
        } else if (keyCode == -8 && mode == 4) {
            TP.connect.go(9);
        } else if (TPKey.isJoystickKey(action)) {
            // The four places count left to right, then top to bottom; past the first or the last
            // one the page turns.
            int next = selectedThumb + (action == RIGHT ? 1 : action == LEFT ? -1 : action == DOWN ? 2 : -2);
            if (next < 0 && !pages.isEmpty()) {
                page(previousPage());
            } else if (next > 3 && moreImages) {
                pages.addElement(new Integer(index));
                page(mode == 4 ? nextLocalPage() : index + 4);
            } else if (next >= 0 && next < 4 && grids[next] != null) {
                selectedThumb = next;
                repaint();
            }
        }
    }

    /**
     * After a delete: a page left empty gives way to the one before.
     */
    void deleted() {
        if (grids[1] == null && !pages.isEmpty()) {
            index = previousPage();
        }
    }

    private int previousPage() {
        int previous = ((Integer) pages.lastElement()).intValue();
        pages.removeElementAt(pages.size() - 1);
        return previous;
    }

    /**
     * The drawing after the last one of this full page: the folder's files of other sizes are
     * passed over on the way.
     */
    private int nextLocalPage() {
        int next = index;
        while (!openImages[next].equals(grids[3].location)) {
            next++;
        }
        return next + 1;
    }

    /**
     * Loads the page that starts at that drawing.
     */
    private void page(int first) {
        index = first;
        TP.wait.setMessage(TPLocale.getMessage("Opening"));
        TP.connect.go(mode);
    }
}
