import javax.microedition.lcdui.Canvas;

/**
 * class for handling key presses
 * 
 */
public class TPKey implements Runnable {

    /**
     * Indexed [column][row], giving 3 columns by 4 rows, as filled by keyMap.
     */
    boolean[][] keyGrid;
    /**
     * last key pressed placeholder
     */
    int lastKey = -1;
    int lastKeyPadX;
    int lastKeyPadY;
    /**
     * boolean representing wheather a joystick key is being pressed
     */
    boolean joystick = false;
    int joystickKey = 0;
    int joystickDelay;
    /**
     * This is the rate at which the joystick keys are repeated
     */
    private final int joystickMax = 4;
    /**
     * boolean representing wheather to draw a line
     */
    boolean line = false;
    boolean lineC = false;
    boolean cKey;

    /**
     * key handler constructor
     */
    public TPKey() {
        // keyGrid must exist before the repeat thread starts, since run may call isKeyPadKeyDown
        // at once.
        setUp();

        Thread myKeyRepThread = new Thread(this);
        myKeyRepThread.start();
    }

    /**
     * sets up the grid for key presses
     */
    void setUp() {

        keyGrid = new boolean[3][4];

    }

    /**
     * this is the thread that takes care of the joystick key repeating
     */
    public void run() {
        // Polls every 50 ms forever. The action fires once joystickDelay passes joystickMax, i.e.
        // from the fifth tick after it was zero, about 200 ms later. Nothing here resets
        // joystickDelay, so it then repeats on every tick while joystick stays true.
        while (true) {
            //if a joystick key is pressed
            if (joystick) {
                //increment the joystick delay
                joystickDelay++;

                //if the delay is greater than the joystickMax
                if (joystickDelay > joystickMax) {
                    //reakt even when "c" joystick key
                    if (cKey) {
                        TP.sel.changeLoc(joystickKey);
                        TP.pix.clearMove();
                    } else if (isKeyPadKeyDown()) {

                        //if a drawline is underway move last drawn pixel
                        if (line) {
                            TP.pix.drawLine(joystickKey);
                        }
                    } else {
                        //change the cursors possition
                        TP.sel.changeLoc(joystickKey);
                    }
                    TP.canvas.repaint();
                }
            }
            //put the thread to sleep to save resources
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt only reports the error, and the loop keeps running.
                TPUtil.showErrorDialog(e);
            }

        }
    }

    /**
     * maps a keypad key to its column and row on the 3x4 key grid
     */
    static int[] keyMap(int keyCode) {
        int[] keyMap = new int[2];

        //get the key state
        switch (keyCode) {
            // A code not listed leaves keyMap at {0, 0}, the same cell as KEY_NUM1, so check isKeyPadKey
            // first.
            case Canvas.KEY_NUM1:
                keyMap[0] = 0;
                keyMap[1] = 0;
                break;
            case Canvas.KEY_NUM2:
                keyMap[0] = 1;
                keyMap[1] = 0;
                break;
            case Canvas.KEY_NUM3:
                keyMap[0] = 2;
                keyMap[1] = 0;
                break;
            case Canvas.KEY_NUM4:
                keyMap[0] = 0;
                keyMap[1] = 1;
                break;
            case Canvas.KEY_NUM5:
                keyMap[0] = 1;
                keyMap[1] = 1;
                break;
            case Canvas.KEY_NUM6:
                keyMap[0] = 2;
                keyMap[1] = 1;
                break;
            case Canvas.KEY_NUM7:
                keyMap[0] = 0;
                keyMap[1] = 2;
                break;
            case Canvas.KEY_NUM8:
                keyMap[0] = 1;
                keyMap[1] = 2;
                break;
            case Canvas.KEY_NUM9:
                keyMap[0] = 2;
                keyMap[1] = 2;
                break;
            case Canvas.KEY_STAR:
                keyMap[0] = 0;
                keyMap[1] = 3;
                break;
            case Canvas.KEY_NUM0:
                keyMap[0] = 1;
                keyMap[1] = 3;
                break;
            case Canvas.KEY_POUND:
                keyMap[0] = 2;
                keyMap[1] = 3;
                break;

            default:
                break;
        }
        return keyMap;
    }

    //a method that sets a key states true or false
    void setKeyPadKeyState(int keyX, int keyY, boolean value) {

        keyGrid[keyX][keyY] = value;
        // The position is recorded on release too, so isKeyPadKeyDown then reports false for that
        // key.
        lastKeyPadX = keyX;
        lastKeyPadY = keyY;


    }

    /**
     * Method for setting the last key pressed
     */
    void setLastKey(int keyCode) {
        lastKey = keyCode;//tells us what key is pressed
    }

    /**
     * maps a key to the keyPad and returns wheather the key was pressed or not
     */
    boolean isKeyPadKeyDown() {

        // Only the last recorded key is checked. Before any key is set it reads cell (0, 0).
        if (keyGrid[lastKeyPadX][lastKeyPadY]) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * returns true if the key is part of the normal 12-Pixel panel
     */
    static boolean isKeyPadKey(final int keyCode) {
        // These are the same twelve codes that keyMap places on the grid.
        if ((keyCode == Canvas.KEY_NUM1) || (keyCode == Canvas.KEY_NUM2) || (keyCode
                == Canvas.KEY_NUM3) || (keyCode == Canvas.KEY_NUM4) || (keyCode == Canvas.KEY_NUM5)
                || (keyCode == Canvas.KEY_NUM6) || (keyCode == Canvas.KEY_NUM7) || (keyCode
                == Canvas.KEY_NUM8) || (keyCode == Canvas.KEY_NUM9) || (keyCode == Canvas.KEY_STAR)
                || (keyCode == Canvas.KEY_NUM0) || (keyCode == Canvas.KEY_POUND)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * returns true if the key is a joystick direction key
     */
    static boolean isJoystickKey(final int keyCode) {
        // Compares with the Canvas game-action constants, so callers pass a game action rather
        // than a raw key code.
        if ((keyCode == Canvas.UP) || (keyCode == Canvas.DOWN) || (keyCode
                == Canvas.LEFT) || (keyCode == Canvas.RIGHT)) {
            return true;
        } else {
            return false;
        }
    }
}
