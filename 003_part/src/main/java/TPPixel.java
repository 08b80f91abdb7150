import javax.microedition.lcdui.Image;

/**
 * The 27x36 picture and how it sits on the canvas. Each change repaints the canvas, and the
 * changes that start an action keep a backup first, which restore brings back.
 */
public class TPPixel {
    final int PIXEL_WIDTH = 27;
    final int PIXEL_HEIGHT = 36;
    /**
     * The colour of a blank cell.
     */
    static final int BLANK = 0xFFFFFF;

    int padX;
    int padY;
    /**
     * The size of a cell on the screen.
     */
    int pix;
    int fullWidth;
    int fullHeight;
    int currentColourIndex;

    private TPGrid grid = new TPGrid(new int[PIXEL_WIDTH * PIXEL_HEIGHT]);
    private TPGrid backup = new TPGrid(new int[PIXEL_WIDTH * PIXEL_HEIGHT]);

    TPPixel() {
        pix = Math.min(TP.canvas.width / PIXEL_WIDTH, TP.canvas.height / PIXEL_HEIGHT);
        fullWidth = PIXEL_WIDTH * pix;
        fullHeight = PIXEL_HEIGHT * pix;
        padX = (TP.canvas.width - fullWidth) / 2;
        padY = (TP.canvas.height - fullHeight) / 2;
        setup();
    }

    int get(int x, int y) {
        return grid.getColour(x, y);
    }

    /**
     * Paints the keypad cell (col, row) of the frame in the current colour.
     */
    void changeCell(int col, int row, int keyCode) {
        grid.clone(backup);
        int size = TP.sel.step[TP.sel.level];
        fill(TP.sel.x + col * size, TP.sel.y + row * size, size, size, TPUtil.COLOURS[currentColourIndex]);
    }

    /**
     * Moves the frame one step with the held keypad cell and paints that cell, as long as the cell
     * stays on the picture.
     */
    void drawLine(int action) {
        int size = TP.sel.step[TP.sel.level];
        int oldX = TP.sel.x;
        int oldY = TP.sel.y;
        TP.sel.moveBy(action);
        int cellX = TP.sel.x + TP.key.lastKeyPadX * size;
        int cellY = TP.sel.y + TP.key.lastKeyPadY * size;
        if (cellX < 0 || cellY < 0 || cellX + size > PIXEL_WIDTH || cellY + size > PIXEL_HEIGHT) {
            TP.sel.x = oldX;
            TP.sel.y = oldY;
            return;
        }
        fill(cellX, cellY, size, size, TPUtil.COLOURS[currentColourIndex]);
    }

    /**
     * Clears the cells under the frame: at level 0, where the frame covers it, the whole picture.
     */
    void clear() {
        grid.clone(backup);
        clearMove();
    }

    /**
     * Clears the cells under the frame as it moves, in the action that clear began.
     */
    void clearMove() {
        int size = TP.sel.step[TP.sel.level];
        fill(TP.sel.x, TP.sel.y, 3 * size, 4 * size, BLANK);
    }

    /**
     * Brings back the picture as it was before the last change.
     */
    void restore() {
        backup.clone(grid);
        TP.canvas.repaint();
    }

    void setColourIndex(int index) {
        currentColourIndex = index;
    }

    /**
     * A new blank picture.
     */
    void setup() {
        fill(0, 0, PIXEL_WIDTH, PIXEL_HEIGHT, BLANK);
        grid.clone(backup);
    }

    /**
     * Shows a picture from the thumbnails on the canvas.
     */
    void load(TPGrid picture) {
        grid.clone(backup);
        picture.clone(grid);
        TP.canvas.repaint();
    }

    /**
     * The picture as a GIF, each cell scale x scale pixels.
     */
    byte[] getGIF(int scale) {
        return GifEncoder.makeGIFFromRGB(PIXEL_WIDTH * scale, PIXEL_HEIGHT * scale, getPixels(scale));
    }

    /**
     * The picture as an image, each cell size x size pixels.
     */
    Image getImage(int size) {
        return Image.createRGBImage(getPixels(size), PIXEL_WIDTH * size, PIXEL_HEIGHT * size, false);
    }

    /**
     * The 27x36 colours, row by row.
     */
    int[] getColourPixels() {
        return getPixels(1);
    }

    private int[] getPixels(int scale) {
        int width = PIXEL_WIDTH * scale;
        int[] rgb = new int[width * PIXEL_HEIGHT * scale];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xFF000000 | get((i % width) / scale, (i / width) / scale);
        }
        return rgb;
    }

    private void fill(int x, int y, int width, int height, int colour) {
        for (int i = Math.max(x, 0); i < Math.min(x + width, PIXEL_WIDTH); i++) {
            for (int j = Math.max(y, 0); j < Math.min(y + height, PIXEL_HEIGHT); j++) {
                grid.grid[j * PIXEL_WIDTH + i] = colour;
            }
        }
        TP.canvas.repaint();
    }
}
