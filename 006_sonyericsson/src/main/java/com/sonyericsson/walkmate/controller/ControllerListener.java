package com.sonyericsson.walkmate.controller;

/**
 * Interface representing Walkmate as a listener.
 */
public interface ControllerListener {

    /**
     * Exit code indicating a problem on start of the application.
     */
    public static final int STARTING_ERROR = 0;

    /**
     * Exit code indicating that the user has decided to exit Walkmate
     */
    public static final int EXIT_COMMAND = 1;

    /**
     * Notify the listener when a controller has control event
     * 
     * @param code
     *            the event code
     */
    void controlEvent(int code);
    /**
     * Same event with an extra flag; the controllers pass the view's active state along with
     * EXIT_COMMAND.
     */
    void controlEvent(int code, boolean param);
}
