package com.sonyericsson.walkmate.gui;

/**
 * Callback for Fbl, with the two event codes it can send.
 */
public interface FblListener {

    public static final int CONTINUE_TIMER    = 0;
    public static final int STOP_TIMER_END_KEY = 1;

    void fblEvent(int eventCode);

}
