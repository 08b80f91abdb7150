package com.sonyericsson.walkmate.utils;

/**
 * Told when a TimeOut expires; event 0 means the timer ran out.
 */
public interface TimerListener {

    void timeoutEvent(int event);
}
