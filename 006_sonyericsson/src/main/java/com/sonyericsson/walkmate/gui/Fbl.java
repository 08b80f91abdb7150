/*
 * Timer task that checks on each run whether the display can flash its backlight, which MIDP
 * allows only in the foreground, and tells an FblListener to continue or to stop the timer.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;

import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public class Fbl extends TimerTask{

    private FblListener listener;
    private Display display;

    public Fbl(FblListener listener, Display display) {

        this.listener = listener;
        this.display = display;
    }

    public void run() {

        if (display.flashBacklight(0)) {
            Logger.printOut("[WALKMATE]: FBL - run - display.flashBacklight(0) == TRUE");
            listener.fblEvent(FblListener.CONTINUE_TIMER);
        } else {
            Logger.printOut("[WALKMATE]: FBL - run - display.flashBacklight(0) == FALSE");
            listener.fblEvent(FblListener.STOP_TIMER_END_KEY);
        }
    }
}
