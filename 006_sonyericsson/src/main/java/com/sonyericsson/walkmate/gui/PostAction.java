package com.sonyericsson.walkmate.gui;

import com.sonyericsson.httpfacebook.service.ServiceException;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.FacebookErrors;
import com.sonyericsson.walkmate.facebook.FacebookHttpUtil;
import com.sonyericsson.walkmate.facebook.PostRequest;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.facebook.utils.SignInParser;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.utils.TimeOut;
import com.sonyericsson.walkmate.utils.TimerListener;

import java.util.Timer;

import javax.microedition.lcdui.Display;

/**
 * Runs one post on its own thread behind a progress alert, with a timer that ends the wait after
 * TIMER_VALUE. As a GuiListener it also receives the alert's cancel events.
 */
public class PostAction implements Runnable, TimerListener, GuiListener {
    /**
     * In milliseconds: 40000 gives the post 40 seconds before timeoutEvent fires.
     */
    private static final long TIMER_VALUE = 40000;

    private static final int CONNECTION_ERROR = 3;

    /**
     * Constant indicating the session key has expired
     */
    private static final int NOT_AUTHORIZED = 4;

    /**
     * Constant indicating the post was successful
     */
    private static final int SUCCESS_POST = 5;

    /**
     * Stored authentication data
     */
    private RMSAuth rmsAuth = null;

    /**
     * Operation cancelled/finished Flag
     */
    private boolean operationCancelled = false;

    /**
     * Message to post to FB.
     */
    private String message;

    /**
     * Post observer
     */
    private GuiListener listener = null;

    /**
     * Post result
     */
    private int postResult = 0;

    private Display mainDisplay;

    /**
     * Post Timer
     */
    private Timer timer = null;

    /**
     * Progress Alert
     */
    private FbAlert alert;

    private PostRequest postReq;

    public PostAction(Display mainDysplay, String message, GuiListener listener) {
        this.mainDisplay = mainDysplay;
        this.message = message;
        this.listener = listener;
    }

    /**
     * Performs the post request and stores the post result
     */
    public void run() {
        this.rmsAuth = RMSAuth.getRMSAuth();

        /*
         * POST service return code
         */
        int result = 12;

        /*
         * POST service error code
         */
        String errorCode = "";
        String key = this.rmsAuth.getSessionKey();
        String secretKey = this.rmsAuth.getSecret();
        // The parser is filled by doRequest, so its error code is read only after the call
        // returns.
        SignInParser parser = new SignInParser();

        // Show progress alert
        submitAlert();
        // The alert and timer start before the blocking request, so the user can cancel, or the
        // timeout can fire, while it is pending.
        this.timer = new Timer();
        TimeOut timeOut = new TimeOut(this);
        this.timer.schedule(timeOut, TIMER_VALUE);

        /*
         * Posting action flow
         */
        try {
            this.postReq = new PostRequest(parser, key, secretKey, this.message);
            Logger.printOut("POST URL" + this.postReq);

            result = FacebookHttpUtil.doRequest(this.postReq);

            errorCode = parser.getErrorCode();

            // A zero return with a non-empty error code means the server answered with an error.
            // This branch is skipped once cancelled or timed out.
            if (result == 0 && !errorCode.trim().equalsIgnoreCase("") && !this.operationCancelled) {
                // check the key
                result = FacebookErrors.getWebAlbumErrorCode(errorCode);
                // A mapped code of 5 is reported through postResult as NOT_AUTHORIZED, and the
                // throw skips to the catch.
                if (result == SUCCESS_POST) {
                    this.postResult = NOT_AUTHORIZED;
                    throw new ServiceException(0);
                }
            } else if (result == 0 && errorCode.trim().equalsIgnoreCase("")) {
                result = FacebookErrors.getWebAlbumErrorCode(errorCode);
                this.postResult = SUCCESS_POST;
            } else {
                // A non-zero return from doRequest, or an error reply after a cancel or timeout, is
                // treated as a connection failure.
                this.postResult = CONNECTION_ERROR;
            }

        } catch (ServiceException se) {
            Logger.printOut("[WALKMATE]: ServiceException performing Posting Action: " + se.getMessage());
            result = se.getResult();
            if (this.postResult == 0) {
                this.postResult = CONNECTION_ERROR;
            }
        } finally {
            // Runs on every outcome, so the timer never outlives the request. The listener hears
            // that the thread ended unless a timeout or cancel already told it.
            cancelTimer();

            if (finishOnce()) {
                Logger.printOut("[WALKMATE]: PostAction - sending END_POST_THREAD 1 ");
                // Sends notification to the observer
                this.listener.controlViewEvent(2);
            }
        }
    }

    /**
     * Can be called from the run, timeout and cancel paths in any order. A second call only logs
     * that the timer is already gone.
     */
    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        } else {
            Logger.printOut("[WALKMATE]: PostAction - cancelTimer - timer == null");
        }
        this.timer = null;
    }

    private synchronized boolean finishOnce() {
        if (this.operationCancelled) {
            return false;
        }
        this.operationCancelled = true;
        return true;
    }

    /**
     * Set the alert message.
     */
    public void submitAlert() {
        this.alert = new FbAlert(this, this.mainDisplay, Translator.getMessage("WF_PROGRESS_PUBLISHING_TXT"));
        this.mainDisplay.setCurrent(this.alert);
    }

    /**
     * Returns the post result
     * @return the post result
     */
    public int getPostResult() {
        return this.postResult;
    }

    public void setCurrentCanvas() {
        if (this.alert != null) {
            this.mainDisplay.setCurrent(this.alert);
            Logger.printOut("[WALKMATE]: PostAction - setCurrentCanvas");
        } else {
            Logger.printOut("[WALKMATE]: PostAction - setCurrentCanvas - ALERT == NULL");
        }
    }

    /**
     * Implements the TimerListener interface
     * @param timerID the Timer internal code
     */
    public void timeoutEvent(int timerID) {
        if (timerID == 0 && finishOnce()) {
            Logger.printOut("[WALKMATE]: LocatorAction - TIMEOUT_EVENT");
            cancelTimer();
            this.operationCancelled = true;
            // A post that gets no answer in time is a connection error, as a sign-in's is.
            this.postResult = CONNECTION_ERROR;

            Logger.printOut("[WALKMATE]: PostAction - sending END_POST_THREAD 2 ");
            this.listener.controlViewEvent(2);
        }
    }

    public void controlViewEvent(int event) {
        // Event 4 is the cancel operation. It stops the timer and is forwarded as 12, while event
        // 18 is forwarded unchanged.
        if (event == 4) {
            this.operationCancelled = true;

            Logger.printOut("[WALKMATE]: PostAction - controlViewEvent - CANCEL_OPERATION");

            cancelTimer();

            Logger.printOut("[WALKMATE]: PostAction - controlViewEvent - CANCEL_OPERATION - cancel timer");
            this.listener.controlViewEvent(12);

        } else if (event == 18) {
            this.operationCancelled = true;
            cancelTimer();
            this.listener.controlViewEvent(18);

        }
    }

}
