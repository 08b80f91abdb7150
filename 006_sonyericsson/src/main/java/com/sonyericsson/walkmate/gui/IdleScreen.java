/*
 * Home-screen item that plays a walking-figure sprite animation and sends focus to the full-screen
 * Gui. showNotify starts a 50 ms Timer whose task advances the animation through duderinoUpdate
 * and then requests a repaint; hideNotify and removedFromDisplay cancel that timer. duderinoUpdate
 * reads fullScreen.manIsMoving and fullScreen.stepsToday and moves between three states. Each
 * state has its own frame count and frame width, which subclasses use in paint to clip one frame
 * out of a sprite strip. The idleScreen flag is set true on show or removal and false on paint or
 * addition.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.lcdui.IdleItem;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public class IdleScreen extends IdleItem implements ItemCommandListener {
    public boolean idleScreen = true;

    private boolean paintIdleScreen = false; // For hiding the hide item event

    // animation variables
    protected Image image;

    protected static final int ANIM_SMALL_FRAME_WIDTH = 29;
    protected static final int ANIM_BIG_FRAME_WIDTH = 30;
    protected static final int ANIM_FRAMES_IDLE = 81;
    protected static final int ANIM_FRAMES_WALK = 28;
    protected static final int ANIM_FRAMES_HEALTH = 79;

    protected static final byte STATE_IDLE = 1;
    protected static final byte STATE_WALK = 2;
    protected static final byte STATE_HEALTH = 3;

    protected static final int HEALTH_GOAL = 10000;

    protected static final int MIN_HEIGHT = 148;
    protected static final int MIN_WIDTH = 210;
    protected static final int PREF_WIDTH = 210;
    protected static final int PREF_HEIGHT = 200;

    protected static final int SCREEN_WIDTH = 240;

    /**
     * Chooses which sprite strip subclasses draw and which transitions duderinoUpdate allows; it
     * is changed only in duderinoUpdate, always together with animationFrames and
     * animationFrameWidth.
     */
    protected byte currentState = STATE_IDLE;

    protected Image imagePersonIdle;
    protected Image imagePersonWalk;
    protected Image imagePersonHealth;

    // 15 is a step on the left foot
    int animationCounter;
    /**
     * In the health state this counts completed passes of the health strip and stops at 1;
     * reaching 1 lets the next tick switch to walking. It is reset to 0 only when entering health
     * or idle.
     */
    int animationLoops; // used for beyond 10k scenario
    /**
     * Modulus for animationCounter, so the counter stays in 0..animationFrames-1 for the current
     * strip.
     */
    int animationFrames = ANIM_FRAMES_IDLE;
    int animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;

    protected Display display;
    protected Gui fullScreen;

    private Timer timer;

    protected static int COLOR_GH_TXT_DARK_GRAY = 0x535353;
    protected static int COLOR_GH_TXT_ORANGE = 0xFF5300;
    protected static int COLOR_GH_TXT_WHITE = 0xFFFFFF;
    protected String textStepsToday = "";
    protected int center = 0;
    protected String language = "";

    /**
     * Bold, small, proportional system font; subclasses measure caption widths with it for layout.
     */
    protected Font m_font = null;
    protected int size;
    protected int sizeCo;
    protected int position;

    public IdleScreen(final Display display, final Gui fullScreen) {
        super("WallkmateApp");

        Logger.printOut("WallkmateApp idleScreen");

        this.display = display;
        this.fullScreen = fullScreen;

        m_font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        this.setItemCommandListener(this);

        // Static initialization of the start character positioning
        animationCounter = 15;
        animationLoops = 0;

    }

    public void commandAction(final Command cmd, final Item item) {

    }

    protected int getMinContentHeight() {
        return MIN_HEIGHT;
    }

    protected int getMinContentWidth() {
        return MIN_WIDTH;
    }

    protected int getPrefContentHeight(final int w) {
        return PREF_HEIGHT;
    }

    protected int getPrefContentWidth(final int h) {
        return PREF_WIDTH;
    }

    protected void onSizeChanged() {
        // Schedule a subsequent repaint()
        repaint();
    }

    protected void updateLanguage() {
        language = System.getProperty("microedition.locale");
        textStepsToday = Translator.getMessage("JAVAAPPS_WM_STEPS_TODAY_TXT");
    }

    protected void paint(final Graphics g, final int w, final int h) {
        idleScreen = false;
    }

    /**
     * Any traversal into the item moves the display to the full-screen Gui instead of navigating
     * inside the item, and returning false reports that no internal traversal took place.
     */
    protected boolean traverse(final int dir, final int viewportWidth,
            final int viewportHeight, final int visRect_inout[]) {
        display.setCurrent(null);
        display.setCurrent(fullScreen);

        return false;
    }

    protected void traverseOut() {

    }

    public boolean getIdleScreen() {
        return idleScreen;
    }

    public void showNotify() {
        // A cancelled Timer cannot schedule again, so a fresh one is created on every show;
        // cancelling the previous one first keeps two tasks from animating at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first run is 50 ms after showing and later runs follow every 50 ms: one animation
        // step, then a repaint, which gives about 20 frames per second while visible.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                duderinoUpdate();
                // Schedule a subsequent repaint()
                IdleScreen.this.repaint();

            }
        }, 50, 50);

        fullScreen.checkTimeAndDate();

        // Localization is reinitialized only after a locale change; updateLanguage then reloads
        // the strings that paint draws.
        if (Translator.localeHasChanged()) {
            Translator.initLocalizationSupport();
        }
        updateLanguage();

        // Checks if not the actual full screen
        if (!paintIdleScreen) {
            idleScreen = true;
        }
    }

    protected void hideNotify() {
        super.hideNotify();
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void removedFromDisplay(final Display d) {
        idleScreen = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void addedToDisplay(final Display d) {
        idleScreen = false;
    }

    /**
     * Runs once per timer tick. Transitions are only evaluated while the figure is moving or while
     * a non-idle animation has not yet reached frame 15. An idle figure that stands still just
     * keeps cycling its 81 idle frames.
     */
    final void duderinoUpdate() {
        // start if moving and currently idle etc...
        if (fullScreen.manIsMoving
                || (currentState != STATE_IDLE
                        && !fullScreen.manIsMoving && animationCounter != 15)) {

            // Health starts when today's steps are in [10000, 11000) and no pass has finished yet.
            // Example: at 10200 steps while moving from idle, the counter becomes 0 with 79
            // frames. After 79 ticks it wraps to 0, animationLoops becomes 1, and the next tick
            // takes the walk branch below.
            if (currentState != STATE_HEALTH
                    && fullScreen.stepsToday >= HEALTH_GOAL
                    && fullScreen.stepsToday < HEALTH_GOAL + 1000 && animationLoops != 1) {
                animationCounter = 0; // navigate to the left foot!
                animationLoops = 0;
                animationFrames = ANIM_FRAMES_HEALTH;
                animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
                currentState = STATE_HEALTH;
            } else if (currentState != STATE_WALK
                    && (fullScreen.stepsToday < HEALTH_GOAL
                            || fullScreen.stepsToday >= HEALTH_GOAL + 1000)
                    || currentState == STATE_HEALTH
                    && fullScreen.stepsToday >= HEALTH_GOAL
                    && fullScreen.stepsToday <= HEALTH_GOAL + 1000
                    && animationLoops == 1) {
                // Walk starts when steps are outside the health band or once the health pass has
                // finished. animationLoops stays at 1 here, so health cannot restart until the
                // figure has gone idle.
                animationCounter = 0; // navigate to the left foot!
                animationFrames = ANIM_FRAMES_WALK;
                animationFrameWidth = ANIM_BIG_FRAME_WIDTH;
                currentState = STATE_WALK;
            }
        }

        // Walking stops only on frame 15 after movement ends. Health stops as soon as movement
        // ends on any frame below 15 or above 50. Both reset to idle frame 0.
        if ((currentState == STATE_WALK && !fullScreen.manIsMoving
                && animationCounter == 15
                || currentState == STATE_HEALTH
                        && !fullScreen.manIsMoving
                        && (animationCounter < 15 || animationCounter > 50))
                && currentState != STATE_IDLE) {
            animationCounter = 0;
            animationLoops = 0;
            animationFrames = ANIM_FRAMES_IDLE;
            animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
            currentState = STATE_IDLE;

        } // stop!

        // The advance comes after any state change, so a newly entered state is first shown at
        // frame 1.
        animationCounter = (animationCounter + 1) % animationFrames;

        // A counter of 0 at this point means the health strip has just wrapped; the != 1 test caps
        // the count at one pass.
        if (currentState == STATE_HEALTH
                && animationCounter == 0 && animationLoops != 1) {
            animationLoops++;
        }

    }

    public void fullscreenOut() {
        display.setCurrent(null);
    }

}
