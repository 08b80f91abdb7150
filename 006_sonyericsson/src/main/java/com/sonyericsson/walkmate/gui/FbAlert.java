/*
 * Shows a full-screen message canvas in one of several modes chosen by the constructor: an
 * animated progress screen, an info message with OK or Cancel, a message with up to three texts, a
 * warning with OK and Exit, or a geonames notice. Each constructor sets the mode flags and loads
 * images, then starts a thread whose run adds the matching soft keys and registers this canvas as
 * their listener. paint draws the background and text for the mode and, in progress mode,
 * schedules a TimeOut; its timeoutEvent advances the frame and repaints. commandAction turns each
 * key press into a numeric event for the GuiListener, while hideNotify and showNotify stop and
 * recreate the animation timer.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.FbInfoDatastore;
import com.sonyericsson.walkmate.utils.TextFormatUtils;
import com.sonyericsson.walkmate.utils.TimeOut;
import com.sonyericsson.walkmate.utils.TimerListener;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable for the soft-key setup thread, CommandListener for key presses and
 * TimerListener for animation steps.
 */
public class FbAlert extends Canvas implements Runnable, CommandListener, TimerListener {

    private String msgInfo;
    private String msgUser;
    private String msg3;

    private Display display;
    private GuiListener eventListener;

    private Command cmdCancel;
    private Command cmdOk;

    private Command ok;
    private Command exit;

    private Command okGeonames;

    /**
     * run, setSoftKeys, paint and commandAction all branch on these flags, and no constructor sets
     * warning and geonames together.
     */
    private boolean hasOkButton;
    private boolean warning;
    private boolean geonames;

    private boolean invalidUserPass;
    /**
     * Only the three-text constructor sets this to true; paint uses it together with msg3 to pick
     * the top layout.
     */
    private boolean msgSavedLogin = false;
    private boolean lineSeparator;

    private Image infoBkg;
    private Image imgInfo;
    private Image imgProgressBkg;
    private Image imgPublished;

    private TextFormatUtils textFormat = new TextFormatUtils();

    /**
     * Passed to textFormat.write for the info text and the user text.
     */
    private static final int MAX_LINE_NUMBER = 10;
    private static final int MAX_LINE_NUMBER_USER_MSG = 5;

    /**
     * Width of the chosen background, recomputed on every paint and passed to each
     * textFormat.write call.
     */
    private int imageSize;

    // --- Progress bar Animation ---
    private Timer timerFbAlert;
    /**
     * Pending animation step; paint cancels it before scheduling a new one, so at most one step is
     * queued.
     */
    private TimeOut timeOut;
    private static final long STEP_INTERVAL = 500L;
    private static final String IMG_INFO = "/images/info_bkg.png";
    private static final String IMG_PUBLISHED = "/images/published_bkg.png";
    private static final String IMG_PROGRESS_BAR = "/images/progress_animated.png";
    private static final String IMG_PROGRESS_BKG = "/images/progress_background.png";

    /**
     * Progress bar rectangle in screen pixels; animation clips drawing to it so only one 16-pixel
     * frame of the strip shows.
     */
    private static final int progressBarX = 25;
    private static final int progressBarY = 170;
    private static final int progressBarW = 192;
    private static final int progressBarH = 16;

    /**
     * Current animation frame, cycling 0, 1, 2 because timeoutEvent wraps it at animationSteps.
     */
    private int shift = 0;
    private int animationSteps = 3;
    private Image imageProgressBar;

    /**
     * Runs once on the thread each constructor starts as its last step, so all flags are already
     * set when the commands are chosen.
     */
    public void run() {

        // The first two branches test !warning and !geonames because the warning and geonames
        // constructors leave hasOkButton false, which would otherwise give them a Cancel key.
        if (hasOkButton && !warning && !geonames) {
            cmdOk = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            addCommand(cmdOk);
        } else if (!hasOkButton && !warning && !geonames) {
            cmdCancel = new Command(Translator.getMessage(("WF_RSK_CANCEL_TXT")), Command.OK, 2);
            addCommand(cmdCancel);
        } else if (warning) {
            ok = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            exit = new Command(Translator.getMessage(("JAVAAPPS_WM_EXIT_SK")), Command.EXIT, 2);
            addCommand(ok);
            addCommand(exit);
        } else if (geonames) {
            okGeonames = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            addCommand(okGeonames);
        }

        setCommandListener(this);
        Logger.printOut("[WALKMATE]: FbAlert - run()");
    }

    // CONSTRUCTOR for Progress bar
    public FbAlert(GuiListener eventListener, Display display, String msgInfo) {

        this.display = display;
        this.msgInfo = msgInfo;
        this.eventListener = eventListener;
        this.msgUser = null;
        this.msg3 = null;
        this.lineSeparator = false;
        this.msgSavedLogin = false;

        // ---- Animation ----

        timerFbAlert = new Timer();

        try {
            // Only this constructor creates the first timer and loads the animated strip that paint uses
            // in progress mode. A single try covers every load, so if one fails, that image and
            // every later one stay null.
            imageProgressBar = Image.createImage(IMG_PROGRESS_BAR);
            imgInfo = Image.createImage(IMG_INFO);
            imgPublished = Image.createImage(IMG_PUBLISHED);
            imgProgressBkg = Image.createImage(IMG_PROGRESS_BKG);

        } catch (IOException error) {
            Logger.printOut("[WALKMATE]: FbAlert - Couldn´t load the image: " + error.getMessage());
        }
        // Started only after every field is set, because run reads the mode flags.
        Thread thread = new Thread(this);
        thread.start();
    }

    // CONSTRUCTOR for an info message with an optional OK button
    public FbAlert(GuiListener eventListener, Display display, String msgInfo, boolean hasOkButton) {

        this.hasOkButton = hasOkButton;
        this.display = display;
        this.msgInfo = msgInfo;
        this.eventListener = eventListener;
        this.msgUser = null;
        this.msg3 = null;
        this.lineSeparator = false;
        this.msgSavedLogin = false;

        try {
            imgInfo = Image.createImage(IMG_INFO);
            imgProgressBkg = Image.createImage(IMG_PROGRESS_BKG);
            imgPublished = Image.createImage(IMG_PUBLISHED);
        } catch (IOException error) {
            Logger.printOut("[WALKMATE]: FbAlert - Couldn´t load the image: " + error.getMessage());
        }

        Thread thread = new Thread(this);
        thread.start();
    }

    // CONSTRUCTOR for a message with user text and an OK button
    public FbAlert(GuiListener eventListener, Display display, String msgInfo, String msgUser, String msg3, boolean line,
            boolean invalidUserPass) {

        this.hasOkButton = true;
        this.display = display;
        this.msgInfo = msgInfo;
        this.msgUser = msgUser;
        this.msg3 = msg3;
        this.eventListener = eventListener;
        this.lineSeparator = line;
        this.invalidUserPass = invalidUserPass;
        this.msgSavedLogin = true;

        try {
            imgInfo = Image.createImage(IMG_INFO);
            imgProgressBkg = Image.createImage(IMG_PROGRESS_BKG);
            imgPublished = Image.createImage(IMG_PUBLISHED);
        } catch (IOException error) {
            Logger.printOut("[WALKMATE]: FbAlert - Couldn´t load the image: " + error.getMessage());
        }

        Thread thread = new Thread(this);
        thread.start();
    }

    // CONSTRUCTOR for a warning with OK and Exit buttons
    public FbAlert(String description, GuiListener eventListener, Display display) {

        this.eventListener = eventListener;
        this.warning = true;
        this.display = display;
        this.msgInfo = description;
        this.msgUser = null;
        this.msg3 = null;
        this.lineSeparator = false;
        this.msgSavedLogin = false;

        try {
            imgInfo = Image.createImage(IMG_INFO);
        } catch (IOException error) {
            Logger.printOut("[WALKMATE]: FbAlert - Couldn´t load the image: " + error.getMessage());
        }

        Thread thread = new Thread(this);
        thread.start();
    }

    // CONSTRUCTOR for the geonames message; the flag is always set
    public FbAlert(String description, GuiListener eventListener, Display display, boolean geonames) {

        this.eventListener = eventListener;
        this.display = display;
        this.msgInfo = description;
        this.geonames = true;
        this.msgUser = null;
        this.msg3 = null;
        this.lineSeparator = false;
        this.msgSavedLogin = false;

        try {
            imgInfo = Image.createImage(IMG_INFO);
        } catch (IOException error) {
            Logger.printOut("[WALKMATE]: FbAlert - Couldn´t load the image: " + error.getMessage());
        }

        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Matches the key by reference against the Command fields, which is why setSoftKeys stores
     * each new Command back into the same field.
     */
    public void commandAction(Command command, Displayable displayable) {

        Logger.printOut("[WALKMATE]: commandAction - ");

        if (command == cmdCancel) {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - cmdCancel");
            stopProgressBar();
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - cmdCancel - sending CANCEL_OPERATION");
            // Timer is stopped before the event is sent, so no further animation step repaints
            // this canvas afterwards.
            eventListener.controlViewEvent(4);

        } else if (command == cmdOk) {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - cmdOk");
            stopProgressBar();

            // The OK event depends on the shown text: msgInfo is compared with translated strings,
            // giving 14 for the login info text, 17 for the incorrect e-mail title and 13 for
            // anything else.
            if (msgInfo.equals(Translator.getMessage("WF_FACEBOOK_LOGIN_INFO1_TXT"))) {
                eventListener.controlViewEvent(14);
            } else {
                if (msgInfo.equals(Translator.getMessage("WF_ERROR_INCORRECT_EMAIL_TITLE_HLP"))) {

                    eventListener.controlViewEvent(17);
                } else {
                    eventListener.controlViewEvent(13);
                }
            }

        } else if (command == ok) {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - ok");
            // OK and Exit both store the same wallpaper key before sending 24 or 23 respectively.
            FbInfoDatastore db = new FbInfoDatastore();
            db.setFBWallpaperInfo("FACEBOOK_WALLPAPER_DB");
            eventListener.controlViewEvent(24);
        } else if (command == exit) {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - exit");
            FbInfoDatastore db = new FbInfoDatastore();
            db.setFBWallpaperInfo("FACEBOOK_WALLPAPER_DB");
            eventListener.controlViewEvent(23);
        } else if (command == okGeonames) {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - okGeonames");
            FbInfoDatastore db = new FbInfoDatastore();
            // The geonames key is stored instead of the wallpaper key, then event 25 is sent.
            db.setFBWallpaperInfo("FACEBOOK_GEONAME_DB");
            eventListener.controlViewEvent(25);
        } else {
            Logger.printOut("[WALKMATE]: FbAlert - commandAction - OTHERS?!?!?!?!");
        }
    }

    /**
     * Rebuilds the soft keys for the current mode with freshly translated labels, removing the old
     * Command first so the key is not added twice.
     */
    public void setSoftKeys() {

        if (hasOkButton && !warning && !geonames) {
            removeCommand(cmdOk);
            cmdOk = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            addCommand(cmdOk);
        } else if (!hasOkButton && !warning && !geonames) {
            removeCommand(cmdCancel);
            cmdCancel = new Command(Translator.getMessage(("WF_RSK_CANCEL_TXT")), Command.OK, 2);
            addCommand(cmdCancel);
        } else if (warning) {
            removeCommand(ok);
            removeCommand(exit);
            ok = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            exit = new Command(Translator.getMessage(("JAVAAPPS_WM_EXIT_SK")), Command.EXIT, 2);
            addCommand(ok);
            addCommand(exit);
        } else if (geonames) {
            removeCommand(okGeonames);
            okGeonames = new Command(Translator.getMessage(("JAVAAPPS_WM_OK_SK")), Command.OK, 2);
            addCommand(okGeonames);
        }
    }

    protected void hideNotify() {
        super.hideNotify();

        // Only the progress constructor creates a timer at construction; in other modes this is
        // skipped until showNotify has created one.
        if (timerFbAlert != null) {
            stopProgressBar();
        }

        // Soft keys are rebuilt while hidden, so they carry current translations when the canvas
        // returns.
        setSoftKeys();

        Logger.printOut("[WALKMATE]: FbAlert - hideNotify");
    }

    protected void showNotify() {
        super.showNotify();

        // A timer is recreated only for the progress screen, whose strip image loaded, and only
        // after stopProgressBar dropped the old one; the next paint then schedules animation
        // again.
        if (imageProgressBar != null && timerFbAlert == null) {
            timerFbAlert = new Timer();
        }

        display.setCurrent(this);
        Logger.printOut("[WALKMATE]: FbAlert - showNotify - display: " + display);
    }

    /**
     * Picks a background and a vertical text origin y from the mode, then draws the texts relative
     * to y, and finally drives the progress animation.
     */
    protected void paint(Graphics g) {

        int x = 20;
        int y = 65;
        int i = 0;
        int lineHeight = 0;
        int y_bkg = 0;

        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        // For example, an OK message without a separator gets imgInfo with y = 55, so in the plain
        // case msgInfo is drawn at y + 41 = 96.
        if (hasOkButton) {
            if (!lineSeparator) {
                infoBkg = imgInfo;
                y = 55;
            } else if (msgSavedLogin && msg3 != null) {
                infoBkg = imgInfo;
                y = 10;
            } else {
                infoBkg = imgPublished;
                y = 30;
            }
        } else if (!geonames && !warning) {
            // The progress screen keeps y = 65 but draws its own background 45 pixels down.
            y_bkg = 45;
            infoBkg = imgProgressBkg;
        } else {
            y = 10;
            infoBkg = imgInfo;
        }

        // Any mode reaching here needs its background loaded, and the warning and geonames
        // constructors load only imgInfo, which is the image they use.
        imageSize = infoBkg.getWidth();
        g.drawImage(infoBkg, 0, y_bkg, Graphics.LEFT | Graphics.TOP);

        Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setColor(0xffffff);

        // Only the three-text constructor sets msg3, so this layout always has hasOkButton set and
        // uses the bold font.
        if (msg3 != null) {

            lineHeight = mFont.getHeight();
            // ----- Info text
            textFormat.write(g, msgInfo, 0, y + 30, 220, mFont, 2, 0, imageSize, MAX_LINE_NUMBER, 2, false);

            // ---- Separation line
            if (lineSeparator) {
                // The separator sits one line below the info text; with y = 10 and a 15-pixel font
                // it is drawn at y 56 from x 61 to 181.
                g.drawLine(61, y + lineHeight + 31, 181, y + lineHeight + 31);
            }

            // ---- User text
            textFormat.write(g, msgUser, 0, y + 70, 220, mFont, 4, 0, imageSize, MAX_LINE_NUMBER_USER_MSG, 2, false);

            // ---- Third message
            textFormat.write(g, msg3, 0, y + 125, 220, mFont, 4, 0, imageSize, 3, 2, false);

        } else if (msgUser != null) {

            // Two-text layouts use the plain font instead of the bold one chosen above.
            mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            // With invalidUserPass the info text starts lower, at y + 46, and the separator is
            // fixed at 130 rather than 137.
            if (hasOkButton && invalidUserPass) {
                if (lineSeparator) {
                    textFormat.write(g, Translator.getMessage("WF_FACEBOOK_PUBLISHED_TXT"), 0, 6, 200, mFont, 10, 0,
                        imageSize, 10, 2, false);
                }

                textFormat.write(g, msgInfo, x, y + 46, 220, mFont, 10, 0, imageSize, MAX_LINE_NUMBER_USER_MSG, 2,
                    false);

                if (lineSeparator) {
                    g.drawLine(61, 130, 181, 130);
                }

                textFormat.write(g, msgUser, x, y + 120, 200, mFont, 6, 0, imageSize, MAX_LINE_NUMBER_USER_MSG, 2,
                    false);
            } else {

                if (lineSeparator) {
                    textFormat.write(g, Translator.getMessage("WF_FACEBOOK_PUBLISHED_TXT"), 0, 6, 200, mFont, 10, 0,
                        imageSize, 10, 2, false);
                }

                textFormat.write(g, msgInfo, x, y + 20, 220, mFont, 5, 0, imageSize, MAX_LINE_NUMBER_USER_MSG, 2,
                    false);

                if (lineSeparator) {
                    g.drawLine(61, 137, 181, 137);
                    // Only this call passes true as the last argument, and only when a separator
                    // is shown.
                    textFormat.write(g, msgUser, x + 5, y + 120, 220, mFont, 5, 0, imageSize, 3, 2, true);
                } else {
                    textFormat.write(g, msgUser, x + 5, y + 100, 220, mFont, 5, 0, imageSize, 3, 2, false);
                }

            }

        } else {

            // Single-text layout used by the progress, info, warning and geonames screens.
            textFormat.write(g, msgInfo, x, y + 41, 220, mFont, 10, i, imageSize, MAX_LINE_NUMBER, 2, false);
        }

        // Each paint schedules exactly one next step, so the animation loops through repaint, and
        // any extra repaint replaces the pending step.
        if(!hasOkButton && !warning && !geonames && imageProgressBar != null){
            // --- Draw the progress bar ---
           animation(g);

            // --- Schedule the next animation step ---
            if (timerFbAlert != null) {
                if (timeOut != null) {
                    timeOut.cancel();
                }
                timeOut = new TimeOut(this);
                timerFbAlert.schedule(timeOut, STEP_INTERVAL);
            }
        }
    }

    /**
     * Draws the vertical frame strip shifted up by 16 pixels per frame, so inside the clip only
     * the current frame is visible; with shift 2 the image top is at 138 and its rows 32 to 47
     * show.
     */
    protected void animation(Graphics g){

        // Draw progress bar
        g.setClip(this.progressBarX, this.progressBarY, this.progressBarW, this.progressBarH);
        g.drawImage(imageProgressBar, progressBarX, progressBarY - (16 * shift), Graphics.TOP | Graphics.LEFT);
        // Clip is widened again so later drawing is not confined to the bar.
        g.setClip(0, 0, 320, 240);
    }

    /**
     * A cancelled Timer cannot schedule again, so it is dropped and showNotify creates a new one.
     */
    private void stopProgressBar() {
        Logger.printOut("[WALKMATE]: FbAlert - stopProgressBar");
        // Timer.cancel also discards the queued TimeOut, ending the repaint loop.
        if (timerFbAlert != null) {
            timerFbAlert.cancel();
            timerFbAlert = null;
        } else {
            Logger.printOut("[WALKMATE]: FbAlert - stopProgressBar - timerFbAlert == null");
        }
    }

    /**
     * Only key code -9999 is handled; the screen is closed with event 18 when the backlight cannot
     * be flashed, which MIDP reports when the application is not in the foreground.
     */
    protected void keyReleased(int keyCode) {

        if (keyCode == -9999) {
            if (display.flashBacklight(0) == false) {
                stopProgressBar();
                eventListener.controlViewEvent(18);
            }
        }
    }

    /**
     * Event 0 advances the animation one frame and repaints, and that paint schedules the next
     * step; other events are ignored.
     */
    public void timeoutEvent(int event) {
        switch (event) {
            case 0:
                this.shift++;

                if (this.shift == this.animationSteps) {
                    this.shift = 0;
                }
                this.repaint();
                break;

            default:
                break;
        }

    }
}
