/*
 * Draws a weekly step chart: seven tilted bars scaled against a moving maximum, an animated figure
 * on today's bar, weekday labels and a right-hand panel that cycles through the 10000-step goal,
 * the daily average and CO2 saved today. initializeGUI copies the week's data into base-class
 * fields and derives the average and the largest day. run() is a self-rescheduling loop through
 * Display.callSerially. Each tick it advances the panel cycle, slides the dashed goal and average
 * lines in or out, and picks the figure's sprite state. paint renders everything into the base
 * class's off-screen buffer and then copies it to the screen, while showNotify reloads the
 * translated CO2 strings that paint uses. The cycle state LoopState is static, so every instance
 * shares it and it survives a restart of the view.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.font.FontRenderer;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.utils.CarbonDioxideSaved;
import com.sonyericsson.walkmate.utils.DateUtils;
import com.sonyericsson.walkmate.utils.MathUtils;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Displays health meter view.
 */
public class GuiGreenHeart extends Gui {

    /**
     * Written by initializeColors, which the constructor calls; these are per-instance fields even
     * though they are named like constants.
     */
    private int COLOR_GH_TXT_ORANGE;
    private int COLOR_GH_TXT_WHITE;
    private int COLOR_GH_TXT_DARK_GRAY;
    private int COLOR_GH_TXT_DARK_BROWN;
    private int COLOR_GH_TXT_STRONG_GREEN;
    private int COLOR_GH_TXT_DARK_GREEN;
    private int COLOR_GH_TXT_LIGHT_GREEN;
    private int COLOR_GH_TXT_SCALE;
    private int COLOR_GH_LINE_GREEN;

    /**
     * Width of one frame in the idle and goal-reached sprite strips; drawBar shows one frame by
     * clipping to this width and shifting the strip left by animationCounter frames.
     */
    private final static int ANIM_SMALL_FRAME_WIDTH = 29;
    /**
     * run() adds animationInterval to updateCounter on each tick, and once the total reaches this
     * value it compares today's date stamp with millisToday.
     */
    private final static int UPDATE_CHECK_INTERVAL = 1000; // milliseconds
    /**
     * healthWidth and averageWidth grow in steps of 20 until they equal this width, so starting
     * from 0 they reach it after 12 ticks.
     */
    private final static int SCREEN_WIDTH = 240;
    private final static int ANIM_BIG_FRAME_WIDTH = 30;

    /**
     * Horizontal position of each weekday's bar, indexed like stepsLastWeek and textWeekdays (0 to
     * 6); barAngle gives each bar's tilt in degrees for drawBar.
     */
    protected final int[] barX = { 30, 60, 90, 121, 152, 182, 213 };
    protected final int[] barAngle = { 45, 30, 15, 0, -15, -30, -45 };

    /**
     * Recomputed on every paint as the smallest of 10000, 15000, 20000 and so on that is at least
     * the largest day's steps.
     */
    protected double scaleMax = 10000;
    protected final int scaleSteps = 5;

    /**
     * Sprite frame width for the current animation state: 29 for idle and goal-reached, 30 for
     * walking.
     */
    private int animationFrameWidth;
    /**
     * Label anchors set by initializeCoords as offsets above coordsScaleZero; the right-hand pair
     * is the panel that changes with LoopState.
     */
    private int coordsLeftTextX, coordsLeftTextY, coordsLeftDigitsX, coordsLeftDigitsY;
    private int coordsRightTextX, coordsRightTextY, coordsRightDigitsX, coordsRightDigitsY;

    // Bitmap fields
    private Image imagePersonIdle;
    private Image imagePersonWalk;
    private Image imagePersonHealth; //super walk

    private Image imageBarHealthGoal; // New health green bar
    private Image imageBarHealthLast; // New Last week bars/lines
    private Image imageBarLastDays;
    private Image imageBarLastWeek;
    private Image imageBarToday;
    private Image imageBkgTop;
    private Image imageBkgBottom;
    private Image imageCO2Saved; //image that will be changed depending on step counter

    private Image leaf0;
    private Image leaf1;
    private Image leaf2;
    private Image leaf3;
    private Image leaf4;
    private Image leaf5;
    private Image leaf6;
    private Image leaf7;
    private Image leaf8;
    private Image leaf9;
    private Image leaf10;
    private Image leaf11;
    private Image leaf12;
    private Image leaf13;
    private Image leaf14;

    /**
     * Counts passes of the switch timestamp; the first pass advances LoopState, and the second
     * resets the count and sets a new timestamp, so each timestamp moves the panel exactly one
     * step.
     */
    private int switchStage;
    private static final int SHOW_HEALTH = 1;
    private static final int DAILY_AVERAGE = 2;
    private static final int CO2_SAVED = 3;

    private int averageWidth;
    /**
     * Static, so the panel position is shared by all instances and kept between showings of the
     * view.
     */
    private static int LoopState = SHOW_HEALTH;

    /**
     * Three parts of the CO2 caption, the middle one drawn lower as a subscript; filled by
     * updateLanguage.
     */
    private String co2SavedText1 = "", co2SavedText2 = "", co2SavedText3 = "";

    private String textWalkMateEco = "Walk Mate Eco";
    /**
     * Scale maximum used by the previous paint; lets paint hold the scale at 10000 while the
     * goal-reached animation plays.
     */
    private double oldScaleMax = 10000;

    private IdleScreen idleScreen = null;

    /**
     * Locale tag read in updateLanguage; paint compares it against four tags to choose the CO2
     * caption layout.
     */
    private String language = "";
    /**
     * System font used only to measure the width of the CO2 caption parts; the text itself is
     * drawn by FontRenderer.
     */
    private Font m_font = null;
    /**
     * Width measured during the most recent CO2 paint.
     */
    private int size;

    /**
     * Constructor.
     * @param display the Display instance used to draw this view to screen
     * @param model the model who keep all data
     */
    public GuiGreenHeart(Display display, Datastore model) {
        super(display, model);
        // Runs after the base constructor, so these values replace whatever colors the base class
        // set up.
        initializeColors();
        m_font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * This method handles all LCDUI commands that occur for left and
     * right softkeys.
     * @param c the command to handle
     * @param d the displayable this view is bound to
     */
    public void commandAction(Command c, Displayable d) {
        Logger.printOut("[WALKMATE]: View - commandAction");
        super.commandAction(c, d);
        // Under MIDP, setting the current Displayable to null asks for the application to be moved
        // to the background.
        if (c == super.rskCommand) {
            super.display.setCurrent(null);
        }
    }

    /**
     * Initialize this view
     * @return initialization done = true, else false
     */
    public boolean startView() {
        super.startView();
        // Counter value 15 is the frame that run() treats as the point where a walking sprite may
        // return to idle, so the view starts in a resting position.
        super.animationCounter = 15;
        animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
        return true;
    }

    /**
     * Initializes all colors
     */
    public void initializeColors() {
        // Base-class chart colors are overridden here so the shared drawing code uses this view's
        // palette.
        super.COLOR_LINE_SCALE = 0x474747;
        super.COLOR_LINE_AVERAGE = 0xff5300;
        super.COLOR_LINE_HEALTH = 0x30600d;
        super.COLOR_TEXT_AVERAGE = 0xb9b8b8;
        super.COLOR_TEXT_HEADLINES = 0xb9b8b8;
        super.COLOR_TEXT_THISWEEK = 0xb9b8b8;

        COLOR_GH_TXT_WHITE = 0xffffff;
        COLOR_GH_TXT_ORANGE = 0xff5300;
        COLOR_GH_TXT_DARK_GRAY = 0x535353;
        COLOR_GH_TXT_DARK_BROWN = 0x84816d;
        COLOR_GH_TXT_STRONG_GREEN = 0x658718;
        COLOR_GH_TXT_DARK_GREEN = 0x3C5901;
        COLOR_GH_TXT_LIGHT_GREEN = 0x7E965F;
        COLOR_GH_TXT_SCALE = 0xa8a18b;
        COLOR_GH_LINE_GREEN = 0x7ebb03;
    }

    /**
     * Initialize coordinates for all the different parts of the view
     */
    protected void initializeCoords() {
        // With a baseline at y 192 and a 65-pixel scale, the top gridline falls at 127; the labels
        // sit at y 56 (caption) and 75 (digits).
        super.coordsBackgroundY = -4;
        super.coordsScaleZero = 192;
        super.coordsScaleHeight = 65;

        coordsLeftTextX = 2;
        coordsLeftTextY = super.coordsScaleZero - 136;
        coordsLeftDigitsX = 2;
        coordsLeftDigitsY = super.coordsScaleZero - 117;

        // Right-hand labels anchor at x 236 near the 240-pixel screen edge; paint draws them with
        // a different alignment argument than the left ones.
        coordsRightTextX = 236;
        coordsRightTextY = super.coordsScaleZero - 136;
        coordsRightDigitsX = 236;
        coordsRightDigitsY = super.coordsScaleZero - 117;
    }

    /**
     * Initialize all images used in this class
     * @return true if all images was loaded OK
     */
    protected boolean initializeImages() {
        // Any IOException returns false at once, leaving the images after the failing one unset.
        // The fifteen leaf images cover steps today in 1000-step bands.
        try {
            imageBkgTop = Image.createImage("/images/topbar.png");
            imageBkgBottom = Image.createImage("/images/bottombar.png");
            imagePersonIdle = Image.createImage("/images/walkingPersonGreenHeartIdle.png");
            imagePersonWalk = Image.createImage("/images/walkingPersonGreenHeart.png");
            imagePersonHealth = Image.createImage("/images/walkingPersonGreenHeartWinner.png");
            imageBarHealthGoal = Image.createImage("/images/bar_healthgoal.png");
            imageBarHealthLast = Image.createImage("/images/bar_healthgoal_lastweek.png");
            imageBarLastDays = Image.createImage("/images/bar_lastdays.png");
            imageBarLastWeek = Image.createImage("/images/bar_lastweek.png");
            imageBarToday = Image.createImage("/images/bar_stepstoday.png");

            leaf0 = Image.createImage("/images/leaf_0000.png");
            leaf1 = Image.createImage("/images/leaf_1000.png");
            leaf2 = Image.createImage("/images/leaf_2000.png");
            leaf3 = Image.createImage("/images/leaf_3000.png");
            leaf4 = Image.createImage("/images/leaf_4000.png");
            leaf5 = Image.createImage("/images/leaf_5000.png");
            leaf6 = Image.createImage("/images/leaf_6000.png");
            leaf7 = Image.createImage("/images/leaf_7000.png");
            leaf8 = Image.createImage("/images/leaf_8000.png");
            leaf9 = Image.createImage("/images/leaf_9000.png");
            leaf10 = Image.createImage("/images/leaf_10000.png");
            leaf11 = Image.createImage("/images/leaf_11000.png");
            leaf12 = Image.createImage("/images/leaf_12000.png");
            leaf13 = Image.createImage("/images/leaf_13000.png");
            leaf14 = Image.createImage("/images/leaf_14000.png");
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Set Idle screen model
     * @param model The IdleScreen model
     */
    public void setIdleScreen(IdleScreen model) {
        // Must be called before initializeGUI, which reads this model without a null check.
        this.idleScreen = model;
    }

    /**
     * Initialize this class.
     * @param stepsLastWeek int array containing the step values for the last week from the database
     * @param daysWithStepsLastWeek number of days with recoded steps during last week
     * @param dayOfWeek the current day of the week (0-6)
     */
    public void initializeGUI(final int[] stepsLastWeek, final int daysWithStepsLastWeek, final int dayOfWeek) {
        Logger.printOut("[WALKMATE]: GuiGreenHeart - initializeGUI - stepsLastWeek: " + stepsLastWeek);
        Logger.printOut("PASSOU NO GUI GREEN HEART: " + idleScreen.getIdleScreen());
        // Makes this view current only when the idle-screen model reports the flag as set.
        if (idleScreen.getIdleScreen()) {
            super.display.setCurrent(this);
        }
        super.stepsLastWeek = stepsLastWeek;
        // Today's count is read from the week array at dayOfWeek, so the array needs an entry at
        // that index; paint reads all seven.
        super.stepsToday = stepsLastWeek[dayOfWeek];
        super.daysWithStepsLastWeek = daysWithStepsLastWeek;
        super.dayOfWeek = dayOfWeek;
        super.millisToday = DateUtils.getMillisToday();
        // Derived values are computed last, after the week data above is in place.
        super.dailyAverage = getDailyAverage();
        super.biggestNumberOfSteps = getBiggestNumberOfSteps();
    }

    /**
     * See Runnable.run()
     */
    public final void run() {
        if (super.doAnimate) {
            long realCurrentMillis = System.currentTimeMillis();
            // Renders a tick when nothing has been scheduled yet (-1), when the due time has
            // passed, or when the clock differs from the schedule by more than 5 seconds in either
            // direction, which covers clock changes.
            if (super.nextRepaintMillis == -1 || realCurrentMillis >= super.nextRepaintMillis
                    || Math.abs(realCurrentMillis - super.nextRepaintMillis) > 5000) {
                int steps = 1;
                // Catch-up is capped: no lag gives one tick, and any lag of at least one interval
                // gives two. For example, with a 100 ms interval and 350 ms of lag, the quotient
                // is 3 and two ticks run; an unset schedule or a backward clock jump also gives
                // two.
                steps = (int) ((realCurrentMillis - super.nextRepaintMillis) / super.animationInterval);
                if (steps == 0) {
                    steps = 1;
                } else {
                    steps = 2;
                }
                for (int i = 0; i != steps; i++) {
                    super.updateCounter += super.animationInterval;
                    // The date check runs at most about once per second of animation time rather
                    // than on every frame.
                    if (super.updateCounter >= UPDATE_CHECK_INTERVAL) {
                        super.updateCounter = 0;
                        if (DateUtils.getMillisToday() != super.millisToday) {
                            checkTimeAndDate();
                        }
                    }

                    // The timestamp stays in the past until setNextSwitchTimestamp runs, so the
                    // next tick also enters here and completes the two-pass cycle.
                    if (isPastNextSwitchTimestamp()) {
                        switchStage++;
                        if (switchStage == 2) {
                            switchStage = 0;
                            setNextSwitchTimestamp();
                        } else {
                            switch (LoopState) {
                            case SHOW_HEALTH:
                                LoopState = DAILY_AVERAGE;
                                break;
                            case DAILY_AVERAGE:
                                LoopState = CO2_SAVED;
                                break;
                            case CO2_SAVED:
                                LoopState = SHOW_HEALTH;
                                break;
                            }
                        }
                    }

                    // The goal line's width grows while its panel is shown and shrinks otherwise;
                    // paint uses it to slide the dashed line in from the left and out to the
                    // right.
                    if (LoopState == SHOW_HEALTH && healthWidth != SCREEN_WIDTH) {
                        healthWidth += 20;
                    } else if (LoopState != SHOW_HEALTH && healthWidth > 0) {
                        healthWidth -= 20;
                    }

                    if (LoopState == DAILY_AVERAGE && averageWidth != SCREEN_WIDTH) {
                        averageWidth += 20;
                    } else if (LoopState != DAILY_AVERAGE && averageWidth > 0) {
                        averageWidth -= 20;
                    }

                    // Animation states: 1 = idle, 2 = walking, 3 = health goal reached
                    if (super.manIsMoving || (super.currentState != 1
                            && !super.manIsMoving && super.animationCounter != 15)) {
                        // Enters the goal-reached state when today's count is in the 10000 to
                        // 10999 band and its one full loop has not yet played; that strip has 79
                        // frames of the small width.
                        if (super.currentState != 3 && super.stepsToday >= 10000
                                && super.stepsToday < 11000 && super.animationLoops != 1) {
                            super.animationCounter = 0;
                            super.animationLoops = 0;
                            super.animationFrames = 79;
                            animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
                            super.currentState = 3;
                        } else if (super.currentState != 2 && (super.stepsToday < 10000
                                || super.stepsToday >= 11000)
                                || (super.currentState == 3 && super.stepsToday >= 10000
                                && super.stepsToday <= 11000 && super.animationLoops == 1)) {
                            super.animationCounter = 0;
                            super.animationFrames = 28;
                            animationFrameWidth = ANIM_BIG_FRAME_WIDTH;
                            super.currentState = 2;
                        }
                    }

                    // Returns to idle when a stopped walker reaches frame 15, or when a stopped
                    // goal-reached sprite is outside frames 15 to 50; the idle strip has 81
                    // frames.
                    if (((super.currentState == 2 && !super.manIsMoving
                            && super.animationCounter == 15)
                            || (super.currentState == 3 && !super.manIsMoving
                            && (super.animationCounter < 15 || super.animationCounter > 50)))
                            && super.currentState != 1) {
                        super.animationCounter = 0;
                        super.animationLoops = 0;
                        super.animationFrames = 81;
                        animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
                        super.currentState = 1;
                    }
                    // Wraps the frame index, so with 79 frames the index goes from 78 to 0.
                    super.animationCounter = (super.animationCounter + 1) % super.animationFrames;
                    // A wrap to 0 in the goal-reached state counts one full loop; once
                    // animationLoops reaches 1, the walking branch above may take over.
                    if (super.currentState == 3 && super.animationCounter == 0
                            && super.animationLoops != 1) { // do one full loop if yes
                        super.animationLoops = super.animationLoops + 1;
                    }
                }
                repaint();
                // The next due time is measured from after the repaint request, not from the old
                // schedule.
                super.nextRepaintMillis = System.currentTimeMillis() + super.animationInterval;
            } else if (super.nextRepaintMillis - realCurrentMillis > 0) {
                try {
                    Thread.sleep(super.nextRepaintMillis - realCurrentMillis);
                } catch (InterruptedException e) {
                }
            }
            // Re-queues this Runnable on the event thread, so the loop continues until doAnimate
            // is cleared.
            super.display.callSerially(this);
        }
    }

    /**
     * Re-loading static language fields
     */
    protected void updateLanguage() {
        super.updateLanguage();
        // The locale is stored together with the translations so that the caption layout in paint
        // always matches the loaded strings.
        language = System.getProperty("microedition.locale");
        co2SavedText1 = Translator.getMessage("JAVAAPPS_GH_CO2_SAVED1_TXT");
        co2SavedText2 = Translator.getMessage("JAVAAPPS_GH_2_SUBSCRIPT_TXT");
        co2SavedText3 = Translator.getMessage("JAVAAPPS_GH_CO2_SAVED2_TXT");
    }

    /**
     * Method calculates and draws a right/left rotated 3D bar.
     */
    private void drawBar(final Graphics aGraphics, final int aBarX, final int aBarY, final int aBarRotDegree,
            final int aBarWidth, final int aBarMaxHeight, final int aBarNumbers, final double aBarDiff,
            final int dayOfWeekInt) {

        final int barX = aBarX;
        final int barY = aBarY;
        final int barWidth = aBarWidth;

        // Bar height is the scale height times the bar's fraction of scaleMax; for example, 5000
        // steps on a 10000 scale gives 65 × 0.5 = 32.5 before rounding.
        int barHeight = MathUtils.roundSpecial(aBarMaxHeight * aBarDiff);

        // Any day with steps gets at least one pixel, so a small but nonzero count never looks
        // empty.
        if (dayOfWeekInt == super.dayOfWeek && super.stepsToday > 0 && barHeight == 0) {
            barHeight = 1;
        } else if (super.stepsLastWeek[dayOfWeekInt] > 0 && barHeight == 0) {
            barHeight = 1;
        }

        // Horizontal tilt shift: with width 5 and 45 degrees, this is 5 × 0.25 = 1.25 before
        // rounding. It is used only to place the figure.
        final int barAngleX = barX + MathUtils.roundSpecial(barWidth * (aBarRotDegree / 180d));

        // Depth offset for the 3D top: a full-scale bar subtracts a quarter of the width times the
        // fraction, and any other bar subtracts 0.75 of that. For example, a fraction of 0.5 gives
        // 0.75 × 0.5 × 5 × 0.25 ≈ 0.47 before rounding.
        final int barAngleY = aBarDiff == 1.0 ? barHeight
                - MathUtils.roundSpecial(aBarDiff * barWidth * 0.25)
                : barHeight - MathUtils.roundSpecial(0.75 * aBarDiff * barWidth * 0.25);

        // Draw the bar image for this day
        if (barHeight > 0) {
            // Image choice: today uses the goal image at 10000 or more steps, otherwise the today
            // image. Earlier days this week use the goal or past-days images. Later indexes still
            // hold last week's values and use the last-week variants.
            if (dayOfWeekInt == super.dayOfWeek) {
                if (super.stepsToday >= 10000) {
                    aGraphics.drawImage(imageBarHealthGoal, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                } else {
                    aGraphics.drawImage(imageBarToday, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                }
            } else if (dayOfWeekInt < super.dayOfWeek) {
                if (super.stepsLastWeek[dayOfWeekInt] >= 10000) {
                    aGraphics.drawImage(imageBarHealthGoal, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                } else {
                    aGraphics.drawImage(imageBarLastDays, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                if (super.stepsLastWeek[dayOfWeekInt] >= 10000) {
                    aGraphics.drawImage(imageBarHealthLast, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                } else {
                    aGraphics.drawImage(imageBarLastWeek, barX, barY - barAngleY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // The figure is drawn only on today's bar.
        if (dayOfWeekInt == super.dayOfWeek) {
            Image currentImage = imagePersonIdle;
            if (super.currentState == 2) {
                currentImage = imagePersonWalk;
            } else if (super.currentState == 1) {
                currentImage = imagePersonIdle;
            } else if (super.currentState == 3) {
                currentImage = imagePersonHealth; //superwalk
            }

            // Centers the figure on the bar's middle plus half the tilt shift, with a fixed -16 +
            // 10 pixel offset. Its feet sit halfway between the bar's top and its depth offset,
            // plus 6.
            final int walkingPersonX = barX + barWidth / 2 + (barAngleX - barX) / 2
                    - 16 + 10;
            final int walkingPersonY = barY - barHeight + (barHeight - barAngleY) / 2 + 6;
            final int walkingPersonW = animationFrameWidth;
            final int walkingPersonH = currentImage.getHeight();

            // Clip to a single frame of the sprite strip
            aGraphics.setClip(walkingPersonX, walkingPersonY - walkingPersonH,
                    walkingPersonW, walkingPersonH - 2);
            // Shifting the strip left by the counter times the frame width brings that frame under
            // the clip window; for example, frame 3 at width 29 starts the image at x − 87.
            aGraphics.drawImage(
                    currentImage,
                    walkingPersonX - (super.animationCounter * walkingPersonW),
                    walkingPersonY,
                    Graphics.BOTTOM | Graphics.LEFT);
            // Restores the full 240×320 clip so later drawing is not confined to the sprite
            // window.
            aGraphics.setClip(0, 0, 240, 320);
        }
    }

    /**
     * Draw one weekday
     * @param aGraphics The graphics object to draw on
     * @param dayOfWeek day of week index
     * @param aLeft The startx-coordinate from where the bar shall be drawn
     * @param aTop The start Y-coordinate from where the bar shall be drawn
     * @param aWidth An approximation of the width for the bar
     */
    private void drawDaysOfWeek(final Graphics aGraphics, final int dayOfWeek,
            final int aLeft, final int aTop, final int aWidth) {
        final String weekdayString = super.textWeekdays[dayOfWeek];
        int weekdayColor;

        final int aCenterX = aLeft + aWidth / 2 + 2;
        final int aCenterY = aTop + 4; // Extra 4y offset

        // Label colors follow the same rules as drawBar's images: today is orange or strong green,
        // earlier days light or strong green, and later days (last week's data) brown or dark
        // green.
        if (dayOfWeek == super.dayOfWeek) {
            if (super.stepsToday >= 10000) {
                weekdayColor = COLOR_GH_TXT_STRONG_GREEN;
            } else {
                weekdayColor = COLOR_GH_TXT_ORANGE;
            }
        } else if (dayOfWeek < super.dayOfWeek) {
            if (super.stepsLastWeek[dayOfWeek] >= 10000) {
                weekdayColor = COLOR_GH_TXT_STRONG_GREEN;
            } else {
                weekdayColor = COLOR_GH_TXT_LIGHT_GREEN;
            }
        } else {
            if (super.stepsLastWeek[dayOfWeek] >= 10000) {
                weekdayColor = COLOR_GH_TXT_DARK_GREEN;
            } else {
                weekdayColor = COLOR_GH_TXT_DARK_BROWN;
            }
        }
        // Moves the label down by half its own text height so it appears centered below the
        // baseline.
        FontRenderer.drawText(aGraphics, aCenterX, aCenterY + (FontRenderer.getTextHeight(
                0, weekdayString) / 2) + 2, 1, 0,
                weekdayColor, weekdayString);
    }

    /**
     * Instruct this view class to update its content, and set the current display of the phone to this view
     */
    protected void showNotify() {
        Logger.printOut("[WALKMATE]: CO2 GreenHeart - showNotify");
        super.listener.controlViewEvent(30);
        super.showNotify();
        // Translations are reloaded after the base class's showNotify so the next paint uses the
        // current locale.
        updateLanguage(); //RE-loading static Language fields
    }

    /**
     * See Gui.paint()
     */
    public void paint(Graphics aGraphics) {
        // The screen's Graphics is kept aside; everything below draws into the off-screen buffer
        // and is copied in one step at the end to avoid flicker.
        Graphics originalGraphics = aGraphics; // Save display graphics
        aGraphics = super.offscreenBuffer.getGraphics(); // Draw to backing off-screen buffer

        // Clears the whole 240×320 buffer to black, since each frame is redrawn from scratch.
        aGraphics.setClip(0, 0, 240, 320);
        aGraphics.setColor(0x000000);
        aGraphics.fillRect(0, 0, 240, 320);
        // ----- DRAW START -----
        aGraphics.drawImage(imageBkgTop, 0, 0, Graphics.TOP | Graphics.LEFT);
        FontRenderer.drawText(
                aGraphics, getWidth() / 2, 25, 1, 0, COLOR_GH_TXT_WHITE, textWalkMateEco);

        // For example, a largest day of 17300 steps moves the scale from 10000 to 15000 to 20000.
        scaleMax = 10000;
        while (scaleMax < super.biggestNumberOfSteps) {
            scaleMax = scaleMax + 5000;
        }

        // While the goal-reached animation plays with today at 10000 or more, the scale is held at
        // 10000 even if another day would raise it; otherwise the new value is remembered.
        if (oldScaleMax == 10000 && scaleMax > oldScaleMax
                && super.currentState == 3 && super.stepsToday >= 10000) {
            scaleMax = oldScaleMax;
        } else {
            oldScaleMax = scaleMax;
        }
        // With a 65-pixel scale, the five gridlines are 13 pixels apart.
        final double scaleDistance = super.coordsScaleHeight / 5.0d;
        // Labels use integer thousands: a 20000 scale gives a step of 4000 and labels 4, 8, 12, 16
        // and 20, each followed by textKilo.
        final int scaleStep = (int) scaleMax / 5;
        final int scaleLineW = 3;
        int scaleTextWidth, biggestWidth = 0;

        // The widest scale label decides where the gridlines end and where the dashed lines start,
        // so dashes never overlap the labels.
        for (int i = 1; i != 6; i++) {
            scaleTextWidth = FontRenderer.getTextWidth(
                    aGraphics, 0, (scaleStep / 1000 * i) + super.textKilo);
            if (scaleTextWidth > biggestWidth) {
                biggestWidth = scaleTextWidth;
            }
        }

        //Draw Dashed Line
        if (healthWidth != 0 || averageWidth != 0) {
            // Y of the 10000-step goal line: on a 10000 scale it is 192 − 65 = 127, and on a 20000
            // scale it is 192 − 32.5 before rounding.
            final int healthLineY =
                super.coordsScaleZero - MathUtils.roundSpecial((10000 / scaleMax) * super.coordsScaleHeight);
            final int averageLineY =
                super.coordsScaleZero - MathUtils.roundSpecial((super.dailyAverage / scaleMax) * super.coordsScaleHeight);
            if (LoopState == SHOW_HEALTH) {
                aGraphics.setColor(COLOR_GH_LINE_GREEN);
                // Two-pixel dashes every 4 pixels from the label edge up to healthWidth, so the
                // line lengthens as run() widens it.
                for (int i = biggestWidth; i < healthWidth; i += 4) {
                    aGraphics.drawLine(i, healthLineY, i + 1, healthLineY);
                }
            } else if (LoopState == DAILY_AVERAGE) {
                aGraphics.setColor(COLOR_GH_LINE_GREEN);
                // As healthWidth shrinks, the start point moves right, so the remaining green
                // dashes slide out toward the screen edge while the average line grows from the
                // left.
                for (int i = biggestWidth + (240 - healthWidth); i < SCREEN_WIDTH; i += 4) {
                    aGraphics.drawLine(i, healthLineY, i + 1, healthLineY);
                }

                aGraphics.setColor(super.COLOR_LINE_AVERAGE);
                for (int i = biggestWidth; i < averageWidth; i += 4) {
                    aGraphics.drawLine(i, averageLineY, i + 1, averageLineY);
                }
            } else {
                aGraphics.setColor(super.COLOR_LINE_AVERAGE);
                // In the CO2 state, the average line slides out to the right the same way.
                for (int i = biggestWidth + (240 - averageWidth); i < SCREEN_WIDTH; i += 4) {
                    aGraphics.drawLine(i, averageLineY, i + 1, averageLineY);
                }
            }
        }

        aGraphics.setColor(COLOR_GH_TXT_SCALE);
        // Gridlines sit 13, 26, 39, 52 and 65 pixels above the baseline, each with its thousands
        // label at the label edge.
        for (int i = 1; i != 6; i++) {
            int y = MathUtils.roundSpecial(super.coordsScaleZero - (scaleDistance * i));
            aGraphics.drawLine(0, y, biggestWidth + scaleLineW, y);
            FontRenderer.drawText(
                    aGraphics, biggestWidth, y + 3, 8, 0,
                    COLOR_GH_TXT_SCALE, (scaleStep / 1000 * i) + super.textKilo);
        }

        // Draw all bars
        for (int i = 0; i != 7; i++) {
            // Each bar's fraction is that day's steps over scaleMax; the bar width is 5 pixels and
            // the height range is the 65-pixel scale.
            drawBar(aGraphics,
                    barX[i],
                    super.coordsScaleZero,
                    barAngle[i],
                    5,
                    super.coordsScaleHeight,
                    5,
                    super.stepsLastWeek[i] / scaleMax, i);
        }
        // drawBar leaves the full-screen clip set, and it is set again here before the bottom
        // background image is drawn.
        aGraphics.setClip(0, 0, 240, 320);
        aGraphics.drawImage(imageBkgBottom, 0, this.getHeight() - imageBkgBottom.getHeight(),
                Graphics.TOP | Graphics.LEFT);

        // Draw all weekdays
        for (int i = 0; i != 7; i++) {
            // Weekday labels start 3 pixels below the baseline, under each bar.
            drawDaysOfWeek(aGraphics, i, barX[i], super.coordsScaleZero + 3, 20);
        }

        final String steps = "" + super.stepsToday;
        final String healthGoal = "" + 10000;
        final String average = "" + super.dailyAverage;
        // The CO2 figure for today's steps is shown with a gram suffix.
        final String co2SavedToday = "" + CarbonDioxideSaved.convertStepsToCO2(super.stepsToday) + "g";

        FontRenderer.drawText(aGraphics, coordsLeftTextX, coordsLeftTextY, 4,
                              0, COLOR_GH_TXT_DARK_GRAY, super.textStepsToday);
        FontRenderer.drawText(aGraphics, coordsLeftDigitsX, coordsLeftDigitsY, 4,1,
                              COLOR_GH_TXT_ORANGE, steps);

        // The right-hand panel follows LoopState, which run() advances independently of paint.
        if (LoopState == SHOW_HEALTH) {
            FontRenderer.drawText(aGraphics, coordsRightTextX, coordsRightTextY, 8, 0,
                                  COLOR_GH_TXT_DARK_GRAY, super.textHealthGoal);
            FontRenderer.drawText(aGraphics, coordsRightDigitsX, coordsRightDigitsY, 8,
                                  Font.STYLE_BOLD, COLOR_GH_TXT_STRONG_GREEN, healthGoal);
        } else if (LoopState == DAILY_AVERAGE) {
            FontRenderer.drawText(aGraphics, coordsRightTextX, coordsRightTextY, 8, 0,
                                  COLOR_GH_TXT_DARK_GRAY, super.textDailyAverage);
            FontRenderer.drawText(aGraphics, coordsRightDigitsX, coordsRightDigitsY, 8,
                                  Font.STYLE_BOLD, COLOR_GH_TXT_ORANGE, average);
        } else if (LoopState == CO2_SAVED) {
            DrawImageGreenHeart(aGraphics);

            // For Spanish and the three Chinese locale tags, the first caption part stays at the
            // right edge and the third is placed to its left, using the first part's measured
            // width. Other locales right-align the third part and put the first part and subscript
            // to its left.
            if ((language.compareTo("es") == 0)
                    || (language.compareTo("zh-HK") == 0)
                    || (language.compareTo("zh-CN") == 0)
                    || (language.compareTo("zh-TW") == 0)) {
                // Widths come from the small bold system font, not from FontRenderer, so the
                // offsets are approximate for the rendered text.
                size = m_font.stringWidth(co2SavedText1);
                FontRenderer.drawText(aGraphics, coordsRightTextX - 5, coordsRightTextY, 8, 0,
                                      COLOR_GH_TXT_DARK_GRAY, co2SavedText1);
                FontRenderer.drawText(aGraphics, coordsRightTextX, coordsRightTextY + 8, 8, 0,
                                          COLOR_GH_TXT_DARK_GRAY, co2SavedText2);
                FontRenderer.drawText(aGraphics, coordsRightTextX - size - 7 , coordsRightTextY, 8,
                                          0, COLOR_GH_TXT_DARK_GRAY, co2SavedText3);
            } else {
                size = m_font.stringWidth(co2SavedText3);
                FontRenderer.drawText(aGraphics, coordsRightTextX - size - 10, coordsRightTextY,
                              8, 0, COLOR_GH_TXT_DARK_GRAY, co2SavedText1);
                FontRenderer.drawText(aGraphics, coordsRightTextX - size - 6, coordsRightTextY + 8,
                                          8, 0, COLOR_GH_TXT_DARK_GRAY, co2SavedText2);
                FontRenderer.drawText(aGraphics, coordsRightTextX, coordsRightTextY, 8,
                                      0, COLOR_GH_TXT_DARK_GRAY, co2SavedText3);
            }
            FontRenderer.drawText(aGraphics, coordsRightDigitsX, coordsRightDigitsY, 8,
                                  Font.STYLE_BOLD, COLOR_GH_TXT_ORANGE, co2SavedToday);
        }

        aGraphics.setClip(0, 0, 240, 320);
        // ----- DRAW END -------
        originalGraphics.drawImage(super.offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT); // Blit from backing off-screen buffer
    }

    /**
     * Draw the leaf image, the image changes depending on step counter
     * @param aGraphics The graphics object to draw on
     */
    private void DrawImageGreenHeart(final Graphics aGraphics) {
        // Picks the leaf by thousands of steps today, capped at 14; for example, 4500 steps
        // selects leaf4, and anything below 1000 selects leaf0.
        if ((super.stepsToday >= 1000) && (super.stepsToday < 2000)) {
            imageCO2Saved = leaf1;
        } else if ((super.stepsToday >= 2000) && (super.stepsToday < 3000)) {
            imageCO2Saved = leaf2;
        } else if ((super.stepsToday >= 3000) && (super.stepsToday < 4000)) {
            imageCO2Saved = leaf3;
        } else if ((super.stepsToday >= 4000) && (super.stepsToday < 5000)) {
            imageCO2Saved = leaf4;
        } else if ((super.stepsToday >= 5000) && (super.stepsToday < 6000)) {
            imageCO2Saved = leaf5;
        } else if ((super.stepsToday >= 6000) && (super.stepsToday < 7000)) {
            imageCO2Saved = leaf6;
        } else if ((super.stepsToday >= 7000) && (super.stepsToday < 8000)) {
            imageCO2Saved = leaf7;
        } else if ((super.stepsToday >= 8000) && (super.stepsToday < 9000)) {
            imageCO2Saved = leaf8;
        } else if ((super.stepsToday >= 9000) && (super.stepsToday < 10000)) {
            imageCO2Saved = leaf9;
        } else if ((super.stepsToday >= 10000) && (super.stepsToday < 11000)) {
            imageCO2Saved = leaf10;
        } else if ((super.stepsToday >= 11000) && (super.stepsToday < 12000)) {
            imageCO2Saved = leaf11;
        } else if ((super.stepsToday >= 12000) && (super.stepsToday < 13000)) {
            imageCO2Saved = leaf12;
        } else if ((super.stepsToday >= 13000) && (super.stepsToday < 14000)) {
            imageCO2Saved = leaf13;
        } else if (super.stepsToday >= 14000) {
            imageCO2Saved = leaf14;
        } else {
            imageCO2Saved = leaf0;
        }

        // The leaf's right edge sits 54 pixels left of the right-hand caption anchor, aligned with
        // the caption's top.
        aGraphics.drawImage(imageCO2Saved, coordsRightTextX - 54, coordsRightTextY,
                       Graphics.RIGHT | Graphics.TOP);
    }
}
