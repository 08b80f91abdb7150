import javax.microedition.lcdui.Canvas;

/**
 * The selection frame laid over the picture: 3 by 4 keypad cells, at the top-left cell x, y.
 * Level 0 covers the whole 27x36 picture with cells of 9; level 1 is a 9x12 frame with cells of 3;
 * level 2 a 3x4 frame with cells of 1.
 */
public class TPSelection {
    int x;
    int y;
    int level;
    /**
     * selX[level] is the width of the frame at that level, and selX[level + 1] its cell size.
     */
    int[] selX = {27, 9, 3, 1};
    /**
     * How far the frame moves at each level: one keypad cell.
     */
    int[] step = {9, 3, 1};

    /**
     * Moves the frame one step in the direction of the game action, staying on the picture.
     */
    void changeLoc(int action) {
        moveBy(action);
        closeLine();
    }

    /**
     * Moves the frame one step without keeping it on the picture: while a line is drawn, only the
     * held keypad cell needs to stay on it.
     */
    void moveBy(int action) {
        switch (action) {
            case Canvas.UP:
                y -= step[level];
                break;
            case Canvas.DOWN:
                y += step[level];
                break;
            case Canvas.LEFT:
                x -= step[level];
                break;
            case Canvas.RIGHT:
                x += step[level];
                break;
        }
    }

    /**
     * Zooms in one level, and from the last level back out to the whole picture.
     */
    void changeLevel() {
        level = (level + 1) % step.length;
        if (level == 0) {
            x = 0;
            y = 0;
        }
        closeLine();
    }

    /**
     * Puts the frame back onto the picture after a line, and repaints.
     */
    void closeLine() {
        x = Math.max(0, Math.min(x, TP.pix.PIXEL_WIDTH - 3 * step[level]));
        y = Math.max(0, Math.min(y, TP.pix.PIXEL_HEIGHT - 4 * step[level]));
        TP.canvas.repaint();
    }
}
