/*
 * Theme of IdleScreen that loads the white-figure images. On every timer repaint it draws a
 * header, today's step count and the animated figure. Below them is a panel that alternates
 * between the fixed health goal and fullScreen.dailyAverage. After drawing, paint flips the panel
 * once isPastNextSwitchTimestamp reports that the deadline has passed, and setNextSwitchTimestamp
 * moves the deadline 8000 ms ahead.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.font.FontRenderer;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.utils.DateUtils;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IdleScreen15 extends IdleScreen {

    /**
     * Starts true, but nextSwitchTimestamp starts at 0, so the first paint draws the health goal
     * and then flips; the daily average is shown for the following 8 seconds.
     */
    private boolean showHealth = true;

    private long nextSwitchTimestamp;

    private static final int SWITCH_INTERVAL = 8000;

    private String textHealthGoal = "";
    private String textDailyAverage = "";

    public IdleScreen15(final Display display, final Gui fullScreen) {

        super(display, fullScreen);
        try {
            this.image = Image.createImage("/images/background_idle_screen15.png");
            this.imagePersonIdle = Image
                    .createImage("/images/walkingPersonWhiteIdle.png");
            this.imagePersonWalk = Image
                    .createImage("/images/walkingPersonWhite.png");
            this.imagePersonHealth = Image
                    .createImage("/images/walkingPersonWhiteWinner.png");

        } catch (IOException e) {
            // A missing image resource aborts construction with an unchecked exception that has no
            // message.
            throw new RuntimeException();
        }
    }

    protected void updateLanguage() {
        super.updateLanguage();
        language = System.getProperty("microedition.locale");

        textStepsToday = Translator.getMessage("JAVAAPPS_WM_STEPS_TODAY_TXT");
        textHealthGoal = Translator.getMessage("JAVAAPPS_WM_HEALTH_GOAL_TXT");
        textDailyAverage = Translator.getMessage("JAVAAPPS_WM_DAILY_AVERAGE_TXT");
    }

    protected void paint(final Graphics g, final int w, final int h) {
        super.paint(g, w, h);

        Image personImg = imagePersonIdle;

        int y = 0; // y coordinate of the screen
        int x = 0; // x coordinate of the screen

        // Centres the background in the w by h area; the offsets go negative if the area is
        // smaller than the image.
        int screenX = (w - image.getWidth()) / 2;
        int screenY = (h - image.getHeight()) / 2;

        g.drawImage(image, screenX, screenY, Graphics.TOP | Graphics.LEFT);

        center = screenX + image.getWidth() / 2;

        /**
         * Draw the Walk Mate Header
         */
        x = center;
        y = screenY + 18;
        FontRenderer.drawText(g, x, y, 1,
                0, COLOR_GH_TXT_WHITE, "Walk Mate");

        // Checked on every repaint: when DateUtils.getMillisToday differs from the value stored in
        // fullScreen, checkTimeAndDate is called before the step count is drawn.
        if (DateUtils.getMillisToday() != fullScreen.millisToday) {
            fullScreen.checkTimeAndDate();
        }

        /**
         * Draw "Steps Today"
         */

        x = center;
        y = screenY + 37;
        FontRenderer.drawText(g, x, y, 1,
                0, COLOR_GH_TXT_DARK_GRAY,
                textStepsToday);

        /**
         * Steps display
         */
        x = center;
        y = screenY + 59;
        FontRenderer.drawText(g, x, y, 1,
                2, COLOR_GH_TXT_DARK_GRAY,
                Integer.toString(fullScreen.stepsToday));

        if (currentState == STATE_WALK) {
            personImg = imagePersonWalk;
        } else if (currentState == STATE_IDLE) {
            personImg = imagePersonIdle;
        } else if (currentState == STATE_HEALTH) {
            personImg = imagePersonHealth;
        }

        // clip size and location of step image
        int xClip = center - 14;
        int wClip = animationFrameWidth;
        int yClip = screenY + 105;
        int hClip = personImg.getHeight();
        g.setClip(xClip, yClip - hClip, wClip, hClip - 2);

        // feet movement
        g.drawImage(personImg, xClip - animationCounter * wClip, yClip,
                Graphics.BOTTOM | Graphics.LEFT);

        // restore full screen clip
        g.setClip(0, 0, SCREEN_WIDTH, 320);

        /**
         * Draw Health Goal/Daily Average
         */

        if (showHealth) {
            Logger.printOut("[WALKMATE]: IdleScreen15 - Health Goal");

            // x still holds center from the steps display, so both captions stay centred.
            y = screenY + 119;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    textHealthGoal);

            x = center;
            y = screenY + 141;
            FontRenderer.drawText(g, x, y, 1,
                    2,
                    fullScreen.COLOR_TEXT_HEALTH,
                    Integer.toString(HEALTH_GOAL));

        } else {
            Logger.printOut("[WALKMATE]: IdleScreen15 - Daily Average");

            y = screenY + 119;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    textDailyAverage);

            x = center;
            y = screenY + 141;
            FontRenderer.drawText(g, x, y, 1,
                    2,
                    COLOR_GH_TXT_DARK_GRAY,
                    Integer.toString(fullScreen.dailyAverage));
        }

        // The flip happens after drawing, so the other panel appears on the next timer repaint.
        if (isPastNextSwitchTimestamp()) {
            setNextSwitchTimestamp();
            showHealth = !showHealth;
        }
    }

    protected final boolean isPastNextSwitchTimestamp() {
        // Returns false only while the deadline is still ahead and at most 16000 ms away. A
        // deadline further ahead, as after the system clock moves back, counts as passed, so the
        // alternation resumes.
        if (System.currentTimeMillis() < nextSwitchTimestamp
                && nextSwitchTimestamp - System.currentTimeMillis() <= SWITCH_INTERVAL * 2L) {
            return false;
        }

        return true;
    }

    protected final void setNextSwitchTimestamp() {
        nextSwitchTimestamp = System.currentTimeMillis() + SWITCH_INTERVAL;
    }
}
