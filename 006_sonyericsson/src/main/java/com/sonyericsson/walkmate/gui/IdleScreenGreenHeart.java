/*
 * Green-heart theme of IdleScreen. It draws a header, today's step count, and the grams of CO2
 * that CarbonDioxideSaved computes from today's steps. It also draws a leaf picked by thousands of
 * steps and the animated figure. The CO2 caption joins three translated strings, with the second
 * drawn 8 pixels lower as a subscript; where the subscript goes depends on the locale read in
 * updateLanguage. All images load in the constructor, and the captions stay empty until
 * updateLanguage runs from showNotify.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.font.FontRenderer;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.utils.CarbonDioxideSaved;
import com.sonyericsson.walkmate.utils.DateUtils;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IdleScreenGreenHeart extends IdleScreen {

    /**
     * Set by DrawImageGreenHeart on every paint to the leaf for the current step band.
     */
    private Image imageCO2Saved;
    /**
     * leaf0 to leaf14 hold one image per thousand-step band, used only by DrawImageGreenHeart.
     */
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

    private String co2SavedText1 = "";
    private String co2SavedText2 = "";
    private String co2SavedText3 = "";
    private String concat = "";
    private String co2SavedToday = "";

    public IdleScreenGreenHeart(final Display display, final Gui fullScreen) {
        super(display, fullScreen);
        try {
            this.image = Image.createImage("/images/homescreen_background.png");
            this.imagePersonIdle = Image
                    .createImage("/images/walkingPersonGreenHeartIdle.png");
            this.imagePersonWalk = Image
                    .createImage("/images/walkingPersonGreenHeart.png");
            this.imagePersonHealth = Image
                    .createImage("/images/walkingPersonGreenHeartWinner.png");
            this.leaf0 = Image.createImage("/images/leaf_0000.png");
            this.leaf1 = Image.createImage("/images/leaf_1000.png");
            this.leaf2 = Image.createImage("/images/leaf_2000.png");
            this.leaf3 = Image.createImage("/images/leaf_3000.png");
            this.leaf4 = Image.createImage("/images/leaf_4000.png");
            this.leaf5 = Image.createImage("/images/leaf_5000.png");
            this.leaf6 = Image.createImage("/images/leaf_6000.png");
            this.leaf7 = Image.createImage("/images/leaf_7000.png");
            this.leaf8 = Image.createImage("/images/leaf_8000.png");
            this.leaf9 = Image.createImage("/images/leaf_9000.png");
            this.leaf10 = Image.createImage("/images/leaf_10000.png");
            this.leaf11 = Image.createImage("/images/leaf_11000.png");
            this.leaf12 = Image.createImage("/images/leaf_12000.png");
            this.leaf13 = Image.createImage("/images/leaf_13000.png");
            this.leaf14 = Image.createImage("/images/leaf_14000.png");
        } catch (IOException e) {
            // A missing image resource aborts construction with an unchecked exception that has no
            // message.
            throw new RuntimeException();
        }

    }

    protected void updateLanguage() {
        super.updateLanguage();
        // Text1 and text3 are the caption parts around the subscript text2; paint orders them by
        // locale.
        co2SavedText1 = Translator.getMessage("JAVAAPPS_GH_CO2_SAVED1_TXT");
        co2SavedText2 = Translator.getMessage("JAVAAPPS_GH_2_SUBSCRIPT_TXT");
        co2SavedText3 = Translator.getMessage("JAVAAPPS_GH_CO2_SAVED2_TXT");
    }

    protected void paint(final Graphics g, final int w, final int h) {
        // super.paint clears idleScreen before any drawing.
        super.paint(g, w, h);

        Image personImg = imagePersonIdle;

        int y = 0; // y coordinate of the screen
        int x = 0; // x coordinate of the screen
        int screenX = (w - image.getWidth()) / 2;
        int screenY = (h - image.getHeight()) / 2;

        g.drawImage(image, screenX, screenY, Graphics.TOP | Graphics.LEFT);

        center = screenX + image.getWidth() / 2;

        /**
         * Draw the Walk Mate - Eco Header
         */
        x = center;
        y = screenY + 18;
        FontRenderer.drawText(g, x, y, 1,
                0, COLOR_GH_TXT_WHITE, "Walk Mate Eco");

        // When DateUtils.getMillisToday differs from the value stored in fullScreen,
        // checkTimeAndDate runs before steps and CO2 are drawn.
        if (DateUtils.getMillisToday() != fullScreen.millisToday) {
            fullScreen.checkTimeAndDate();
        }

        /**
         * Draw "Steps Today"
         */

        x = center;
        y = screenY + 39;
        FontRenderer.drawText(g, x, y, 1,
                0, COLOR_GH_TXT_DARK_GRAY,
                textStepsToday);

        /**
         * Steps display
         */
        x = center;
        y = screenY + 58;
        FontRenderer.drawText(g, x, y, 1,
                1, COLOR_GH_TXT_ORANGE,
                Integer.toString(fullScreen.stepsToday));

        /**
         * Draw "CO2 Saved Today"
         */
        co2SavedToday = CarbonDioxideSaved
                .convertStepsToCO2(fullScreen.getStepsToday())
                + "g";

        // Needs an exact match on these four locale strings; a value such as "es-ES" takes the
        // other branch. Here text3 comes before text1, and the subscript is placed right after the
        // whole caption at center + size / 2 + 1, which is the caption's right edge if the caption
        // is centred on center.
        if ((language.compareTo("es") == 0) || (language.compareTo("zh-HK") == 0)
                || (language.compareTo("zh-CN") == 0)
                || (language.compareTo("zh-TW") == 0)) {
            concat = co2SavedText3 + co2SavedText1;
            size = m_font.stringWidth(concat);
            x = center + size / 2 + 1;
            y = screenY + 130;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    co2SavedText2);
            x = center;
            y = screenY + 122;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    concat);

        } else {
            // Two spaces leave a gap between the parts, and the subscript is placed at the end of
            // text1. The formula takes the caption's start if centred on x 120, adds text1's
            // width, then subtracts 12 and another 2. Example: size 100 and sizeCo 40 give
            // position 98 and x 96. Widths come from m_font even though FontRenderer draws the
            // text.
            concat = co2SavedText1 + "  " + co2SavedText3;
            size = m_font.stringWidth(concat);
            sizeCo = m_font.stringWidth(co2SavedText1);
            position = ((120 - size / 2) + sizeCo) - 12;
            x = position - 2;
            y = screenY + 130;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    co2SavedText2);
            x = center;
            y = screenY + 122;
            FontRenderer.drawText(g, x, y, 1,
                    0, COLOR_GH_TXT_DARK_GRAY,
                    concat);

        }

        /**
         * CO2 Saved Today --> display number
         **/

        x = center + 37;
        // The grams value is drawn on the line below the caption, 37 pixels right of center.
        y = screenY + 142;
        FontRenderer.drawText(g, x, y, 8,
                1, COLOR_GH_TXT_ORANGE,
                co2SavedToday);

        /**
         * CO2 Saved Today --> draw green heart
         */
        DrawImageGreenHeart(g, center - 19, screenY + 123);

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
        // Sits 2 pixels lower than in IdleScreen15. The clip and strip offset follow the same
        // rule: one frame of width animationFrameWidth shows at frame animationCounter.
        int yClip = screenY + 107; // Green heart - 107
        int hClip = personImg.getHeight();
        g.setClip(xClip, yClip - hClip, wClip, hClip - 2);

        // feet movement
        g.drawImage(personImg, xClip - animationCounter * wClip, yClip,
                Graphics.BOTTOM | Graphics.LEFT);

        // restore full screen clip
        g.setClip(0, 0, SCREEN_WIDTH, 320);

    }

    /**
     * Picks the leaf by step band: steps / 1000 from 1000 to 13999, leaf14 for 14000 or more, and
     * leaf0 below 1000, including negative counts. Example: 10500 steps gives leaf10.
     */
    private void DrawImageGreenHeart(final Graphics g, final int x, final int y) {

        if (fullScreen.stepsToday >= 1000 && fullScreen.stepsToday < 2000) {
            imageCO2Saved = leaf1;
        } else if (fullScreen.stepsToday >= 2000
                && fullScreen.stepsToday < 3000) {
            imageCO2Saved = leaf2;
        } else if (fullScreen.stepsToday >= 3000
                && fullScreen.stepsToday < 4000) {
            imageCO2Saved = leaf3;
        } else if (fullScreen.stepsToday >= 4000
                && fullScreen.stepsToday < 5000) {
            imageCO2Saved = leaf4;
        } else if (fullScreen.stepsToday >= 5000
                && fullScreen.stepsToday < 6000) {
            imageCO2Saved = leaf5;
        } else if (fullScreen.stepsToday >= 6000
                && fullScreen.stepsToday < 7000) {
            imageCO2Saved = leaf6;
        } else if (fullScreen.stepsToday >= 7000
                && fullScreen.stepsToday < 8000) {
            imageCO2Saved = leaf7;
        } else if (fullScreen.stepsToday >= 8000
                && fullScreen.stepsToday < 9000) {
            imageCO2Saved = leaf8;
        } else if (fullScreen.stepsToday >= 9000
                && fullScreen.stepsToday < 10000) {
            imageCO2Saved = leaf9;
        } else if (fullScreen.stepsToday >= 10000
                && fullScreen.stepsToday < 11000) {
            imageCO2Saved = leaf10;
        } else if (fullScreen.stepsToday >= 11000
                && fullScreen.stepsToday < 12000) {
            imageCO2Saved = leaf11;
        } else if (fullScreen.stepsToday >= 12000
                && fullScreen.stepsToday < 13000) {
            imageCO2Saved = leaf12;
        } else if (fullScreen.stepsToday >= 13000
                && fullScreen.stepsToday < 14000) {
            imageCO2Saved = leaf13;
        } else if (fullScreen.stepsToday >= 14000) {
            imageCO2Saved = leaf14;
        } else {
            imageCO2Saved = leaf0;
        }

        // The TOP | RIGHT anchor makes x the image's right edge, so the leaf ends at center - 19,
        // just left of the figure's clip, which starts at center - 14.
        g.drawImage(imageCO2Saved, x, y,
                Graphics.TOP | Graphics.RIGHT);

    }

}
