/*
 * Draws the pixel picture, the selection frame, the soft key labels and the colour menu overlay,
 * and turns key presses into drawing actions. Keypad keys paint cells, and while a joystick key is
 * held they start a line. Joystick keys move the selection, or draw a line while a keypad key is
 * held. Holding the clear key makes joystick moves clear instead. FIRE changes the selection
 * level, and the soft keys open the colour menu or the main menu. The handlers share state through
 * TP.key, TP.sel and TP.pix.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TPCanvas extends Canvas {
    // height of small font
    private int softkeyLabelHeight;
    // colour menu
    TPColourMenu colourMenu;

    int width;
    int height;

    final static int labelPadding = 8;

    private final String colourLabel = TPLocale.getMessage("Colour");
    private final String menuLabel = TPLocale.getMessage("Menu");
 
    public TPCanvas() {
        height = getHeight();
        width = getWidth();
        setFullScreenMode(true);
        softkeyLabelHeight = TPUtil.FONT_SMALL.getHeight();

        width = getWidth();
        // width and height are read again after the switch to full-screen mode, and height keeps
        // only the area above the soft key labels. For example, a 208 pixel screen with a 14 pixel
        // small font leaves 208 - 8 - 14 - 8 = 178. TPColourMenu sizes and places itself from
        // these fields.
        height = getHeight() - labelPadding - softkeyLabelHeight - labelPadding;
    }

    public void paint(Graphics g) {
        // Draw initial background
        g.setColor(0x000000);
        // The whole screen is cleared, not just the picture, so the closed colour menu and old
        // selection frames disappear.
        g.fillRect(0, 0, getWidth(), getHeight());

        // Paint pixels
        for (int x = 0; x < TP.pix.PIXEL_WIDTH; x++) {
            for (int y = 0; y < TP.pix.PIXEL_HEIGHT; y++) {
                g.setColor(TP.pix.get(x, y));
                g.fillRect(TP.pix.padX + (x * TP.pix.pix),
                           TP.pix.padY + (y * TP.pix.pix), TP.pix.pix, TP.pix.pix);
            }
        }

        // picture border
        g.setColor(0x333333);
        g.drawRect(TP.pix.padX, TP.pix.padY, TP.pix.fullWidth, TP.pix.fullHeight);

        // draw selection
        g.setColor(0x66CCFF);
        if (TP.key.line) {
            // While a line is drawn, the frame is one square of step[level] cells. It is offset
            // from the selection origin by the last keypad key's column and row, each multiplied
            // by selX[level + 1].
            int offX = TP.key.lastKeyPadX * TP.sel.selX[TP.sel.level + 1];
            int offY = TP.key.lastKeyPadY * TP.sel.selX[TP.sel.level + 1];
            g.drawRect(TP.pix.padX + (TP.sel.x + offX) * TP.pix.pix,
                       TP.pix.padY + (TP.sel.y + offY) * TP.pix.pix,
                       TP.sel.step[TP.sel.level] * TP.pix.pix,
                       TP.sel.step[TP.sel.level] * TP.pix.pix);

        } else {
            int xSt = TP.pix.padX + TP.sel.x * TP.pix.pix;
            int ySt = TP.pix.padY + TP.sel.y * TP.pix.pix;
            // Otherwise the frame is a grid of 3 by 4 squares, each selX[level + 1] cells wide.
            // With 2 cells and a pix of 3, step is 6, so the frame spans 17 by 23 pixels. Dotted
            // lines fall at 6 and 12 across and at 6, 12 and 18 down.
            int step = TP.sel.selX[TP.sel.level + 1] * TP.pix.pix;
            int xExtent = step*3 - 1;
            int yExtent = step*4 - 1;

            // The inner grid lines are hidden while clearing moves the selection.
            if (!TP.key.lineC) {
                g.setStrokeStyle(Graphics.DOTTED);

                for (int i = 1; i < 3; i++) {
                    int tmp = (i * step) + xSt;
                    g.drawLine(tmp, ySt, tmp, ySt + yExtent);
                }

                for (int i = 1; i < 4; i++) {
                    int tmp = (i * step) + ySt;
                    g.drawLine(xSt, tmp, xSt + xExtent, tmp);
                }
            }

            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(xSt, ySt, xExtent, yExtent);
        }

        // labels
        g.setColor(0x999999);
        g.setFont(TPUtil.FONT_SMALL);
        g.drawString(colourLabel, labelPadding, getHeight() - labelPadding, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(menuLabel, getWidth() - labelPadding, getHeight() - labelPadding, Graphics.RIGHT | Graphics.BOTTOM);

        // colour menu
        if (colourMenu.getState())
        {
            g.drawImage(colourMenu.image, colourMenu.x, colourMenu.y, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            // The white frame surrounds the swatch of the current colour and leaves a one pixel
            // gap on each side.
            g.drawRect(colourMenu.getFgX()-2, colourMenu.getFgY()-2,
                       colourMenu.swatchSize+3, colourMenu.swatchSize+3);
        }
    }

    /**
     * Get game action
     * @param  keyCode the keyCode returned from the device
     * @return the game action for the key, or 0 if the key code is invalid
     */
    int getGameKey(int keyCode) {
        int action = 0;

        try
        {
            action = getGameAction(keyCode);
        }
        catch(IllegalArgumentException ex)
        {
            System.err.println(ex);
        }

        return action;
    }


    /*
     * Actions for key pressing
     */
    protected void keyPressed(int keyCode) {
        int action = getGameKey(keyCode);

        // any key except the colour soft key will turn off colour menu
        if (colourMenu.getState() && keyCode != -6) {
            colourMenu.setState(false);
        }

        // if a keypad key
        if (TPKey.isKeyPadKey(keyCode)) {
            int[] col = TPKey.keyMap(keyCode);
            TP.key.setKeyPadKeyState(col[0], col[1], true);
            if(!TP.key.cKey)
            {
                TP.pix.changeCell(col[0], col[1], keyCode);
            }
            // A keypad key pressed while a joystick key is held, at a level above 0, starts a
            // line.
            if(TP.key.joystick && TP.sel.level != 0)
            {
                TP.key.line = true;
            }
        }
        // if a joystick key
        else if (TPKey.isJoystickKey(action)) {
            // if clear key pressed, do not draw line
            if(TP.key.cKey)
            {
                if(TP.sel.level != 0)
                {
                    TP.key.lineC = true;
                    TP.sel.changeLoc(action);
                    // With clear held, joystick moves clear cells instead of drawing, and only at
                    // a level above 0.
                    TP.pix.clearMove();
                }
            }
            else
            {
                if(TP.key.isKeyPadKeyDown()) {
                    TP.key.line = true;
                    TP.pix.drawLine(action);
                }
                else
                {
                    TP.sel.changeLoc(action);
                }
            }
            // Every joystick press stores its direction and a zeroed delay count in TP.key,
            // whichever mode handled it.
            TP.key.joystickKey = action;
            TP.key.joystickDelay = 0;
            TP.key.joystick = true;
        }
        else if(action == Canvas.FIRE) {
            enter();
        }
        // if the clear key is pressed
        else if (keyCode == -8) {
            TP.key.cKey = true;
            // if in drawing mode
            if(TP.key.joystick && TP.sel.level != 0)
            {
                TP.key.lineC = true;
            }
            // Pressed alone, clear calls TP.pix.clear at once. With a keypad key down, it only
            // sets the clearing mode.
            if(!TP.key.isKeyPadKeyDown())
            {
                TP.pix.clear();
            }
        }
        else if (keyCode == -11) {
            TP.pix.restore();
        }
        // if the fire button is pressed
        else if (action == Canvas.FIRE) {
            enter();
        }
        // if the left soft key is pressed
        else if (keyCode == -6) {
            colour();
        }
        // if the right soft key is pressed
        else if(keyCode == -7) {
            menu();
        }
    }


    /*
     * Actions for key releasing
     */
    protected void keyReleased(int keyCode) {

        // get the action from the keyCode
        int action = getGameKey(keyCode);

        // is it a keypad key
        if(TPKey.isKeyPadKey(keyCode)) {
            int[] col = TPKey.keyMap(keyCode);
            TP.key.setKeyPadKeyState(col[0], col[1], false);
            // Releasing a keypad key ends any line in progress, lets TP.sel close it and redraws.
            if (TP.key.line) {
                TP.key.line = false;
                TP.sel.closeLine();
                repaint();
            }
        }
        // if a joystick key
        else if (TPKey.isJoystickKey(action)) {
            TP.key.joystickDelay = 0;
            TP.key.joystick = false;
        }
        // if the clear key is released
        else if (keyCode == -8) {
            TP.key.cKey = false;
            if(TP.key.lineC) {
                TP.key.lineC = false;
                repaint();
            }
        }

        // Every released key, of any kind, is recorded as the last key after the state updates
        // above.
        TP.key.setLastKey(keyCode);
    }

    private void menu()
    {
        // Line and clear modes are reset before the main menu replaces the canvas, so neither is
        // still set when the canvas returns.
        if (TP.key.line) {
            TP.key.line = false;
            TP.key.setKeyPadKeyState(TP.key.lastKeyPadX, TP.key.lastKeyPadY, false);
            TP.sel.closeLine();
            repaint();
        }
        if(TP.key.cKey)
        {
            TP.key.cKey = false;
            repaint();
        }

        TP.menu.showMainMenu();
    }


    private void enter()
    {
        // if not drawing or clearing
        if (!TP.key.isKeyPadKeyDown() && !TP.key.cKey) {
            TP.sel.changeLevel();
        }
    }


    private void colour()
    {
        // The first press opens the menu and repaints. Each further press while it is open selects
        // the next colour.
        if (!colourMenu.getState()) {
            colourMenu.setState(true);
            TP.canvas.repaint();
        } else {
            colourMenu.move();
        }
    }
}
