package com.sonyericsson.walkmate.gui;

import com.sonyericsson.httpfacebook.service.ServiceException;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.FacebookErrors;
import com.sonyericsson.walkmate.facebook.FacebookHttpUtil;
import com.sonyericsson.walkmate.facebook.SignInRequest;
import com.sonyericsson.walkmate.facebook.UserInfoRequest;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.facebook.utils.SignInParser;
import com.sonyericsson.walkmate.facebook.utils.UserInfoParser;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.utils.TimeOut;
import com.sonyericsson.walkmate.utils.TimerListener;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * SignInAction class uses service layer to sign the user in and to fetch the user's
 * info.
 * 
 * @see com.sonyericsson.walkmate.gui.GuiListener
 */
public class SignInAction implements GuiListener, Runnable, TimerListener {

    /**
     * Constant indicating the sign-in was successfully
     */
    private static final int SUCCESS_LOGIN = 1;

    /**
     * Constant indicating the sign-in was NOT successfully
     */
    private static final int INVALID_USER_PASS = 2;

    /**
     * Constant indicating the sign-in was NOT successfully
     */
    private static final int CONNECTION_ERROR = 3;

    /**
     * Login Timer Value
     */
    private static final int TIMER_VALUE = 75000;

    /**
     * @uml.property name="rmsAuth"
     */
    private RMSAuth rmsAuth;

    /**
     * username credentials
     */
    private String user;

    /**
     * password credentials
     */
    private String password;

    /**
     * Main Display Object
     */
    private Display mainDisplay;

    /**
     * Current user loggin state
     * @see #CONNECTION_ERROR
     * @see #SUCCESS_LOGIN
     */
    private int userLoginState = 0;

    /**
     * Login observer
     */
    private GuiListener listener = null;

    /**
     * Hold the doRequest return, the mapped error code, or a ServiceException result. Callers read
     * them directly.
     */
    public int loginResult = 12;
    public int userInfoResult = 12;

    /**
     * Operation cancelled/finished Flag
     */
    private boolean operationCancelled;

    /**
     * Login Timer
     */
    private Timer timer;

    /**
     * Loging Alert
     */
    private FbAlert alert;

    /**
     * SignIn Request Object
     */
    private SignInRequest signInReq;

    /**
     * User info Request Object
     */
    private UserInfoRequest userInfoReq;

    /**
     * Constructor, to be invoked by the observer to prompt login.
     * @param user user credential
     * @param password password
     * @param mainDisplay main display object
     * @see #run()
     */
    public SignInAction(String user, String password, Display mainDisplay) {
        Logger.printOut("[WALKMATE]: SignInAction - constructor 1");
        this.user = user;
        this.password = password;
        this.mainDisplay = mainDisplay;

    }

    /**
     * Leaves user and password null, so setUser and setPassword must be called before run, or run
     * fails with ServiceException(4).
     */
    public SignInAction(Display mainDisplay) {
        Logger.printOut("[WALKMATE]: SignInAction - constructor 2");
        this.mainDisplay = mainDisplay;

    }

    /**
     * Executes the run method and stores the success/failed login result
     */
    public void run() {
        Logger.printOut("[WALKMATE]: SignInAction - run");

        this.rmsAuth = RMSAuth.getRMSAuth();
        // The action is reused for every sign-in, so the last run's outcome is cleared.
        operationCancelled = false;
        userLoginState = 0;

        String sessionKey = null;
        String uid = null;
        String secret = null;
        String name = null;
        String nickname = null;

        /*
         * User info error code
         */
        String errorCode = "";

        SignInParser parser = new SignInParser();

        /*
         * Create a Timer for the log-in actions.
         */
        timer = new Timer();
        // 75000 ms gives sign-in and the user info request together 75 seconds before timeoutEvent
        // fires. The timer starts before the alert is shown.
        TimeOut timeOut = new TimeOut(this);
        timer.schedule(timeOut, TIMER_VALUE);
        loggingAlert();

        /*
         * Login action flow
         */
        try {
            /*
             * The username and password must be provided.
             */
            if (user == null || password == null) {
                // Caught below: loginResult takes the exception's result and userLoginState keeps
                // its previous value.
                throw new ServiceException(4);
            }

            /*
             * Otherwise an attempt to log-in will be performed.
             */
            if (user.trim().length() <= 0 || password.trim().length() <= 0) {
                // Whitespace-only credentials are rejected without a network call.
                throw new ServiceException(0);

            } else {
                /*
                 * Build the sign-in request.
                 */
                signInReq = new SignInRequest(parser, user, password);

                /*
                 * Performs a sign-in request.
                 */
                loginResult = FacebookHttpUtil.doRequest(signInReq);

                // The parser is filled by doRequest, so the error code is read only after it
                // returns.
                errorCode = parser.getErrorCode();

                if (loginResult == 0 && !errorCode.trim().equalsIgnoreCase("") && operationCancelled == false) {
                    // check type of error
                    loginResult = FacebookErrors.getWebAlbumErrorCode(errorCode);
                    // A mapped code of 5 is treated as wrong credentials. The stored session key
                    // is cleared and the throw skips the rest of the flow.
                    if (loginResult == 5) {
                        userLoginState = INVALID_USER_PASS;
                        rmsAuth.clearSessionKey();
                        throw new ServiceException(0);
                    }
                } else if (loginResult == 0 && operationCancelled == false) {

                    sessionKey = parser.getSessionValue();
                    uid = parser.getUidValue();
                    secret = parser.getSecretValue();

                    /*
                     * Validate the sessionKey - uid received to prevent incorrect parsing.
                     */
                    if (sessionKey != null && sessionKey.trim().length() > 0 && uid != null
                            && uid.trim().length() > 0 && secret != null && secret.trim().length() > 0
                            && operationCancelled == false) {
                        rmsAuth.setSessionKey(sessionKey);
                        rmsAuth.setUid(uid);
                        rmsAuth.setSecret(secret);
                        // Name and nick are reset so that values from an earlier account never
                        // remain if the user info request fails.
                        rmsAuth.setName("");
                        rmsAuth.setNick("");
                        rmsAuth.setSubscriberNumber(getSubscriberNumber());

                        // Sign-in counts as successful from here. A failed user info request below
                        // does not change userLoginState.
                        userLoginState = SUCCESS_LOGIN;

                        UserInfoParser userInfoParser = new UserInfoParser();

                        Vector uidVector = new Vector();
                        // UserInfoRequest takes a list of uids; here the list holds only the
                        // signed-in user.
                        uidVector.addElement(uid);

                        /*
                         * Requests the signed-in user's info.
                         */
                        this.userInfoReq = new UserInfoRequest(userInfoParser, uidVector, sessionKey, secret);
                        userInfoResult = FacebookHttpUtil.doRequest(userInfoReq);

                        errorCode = userInfoParser.getErrorCode();
                        if (userInfoResult == 0 && !errorCode.trim().equalsIgnoreCase("")
                                && operationCancelled == false) {
                            // check type of error
                            userInfoResult = FacebookErrors.getWebAlbumErrorCode(errorCode);
                        } else if (userInfoResult == 0 && operationCancelled == false) {

                            name = userInfoParser.getUserName();
                            nickname = userInfoParser.getNickName();
                            // The locale is stored as returned. Name and nick are stored only when
                            // non-null, which keeps the empty values set above.
                            rmsAuth.setLocale(userInfoParser.getLocale());

                            if (name != null) {
                                rmsAuth.setName(name);
                            }

                            if (nickname != null) {
                                rmsAuth.setNick(nickname);
                            }
                        }
                    } else {
                        // An empty session key, uid or secret after a zero return is treated as a
                        // connection error, and the stored key is cleared.
                        userLoginState = CONNECTION_ERROR;
                        rmsAuth.clearSessionKey();
                    }
                } else {
                    // Reached for a non-zero return, or when the operation was cancelled or timed
                    // out during the request.
                    userLoginState = CONNECTION_ERROR;
                    rmsAuth.clearSessionKey();

                }
            }
        }
        catch (ServiceException se) {
            Logger.printOut("[WALKMATE]: ServiceException performing Sign-in Action: " + se.getMessage());
            loginResult = se.getResult();
        }

        /*
         * LOGIN flow finished.
         */
        synchronized (this) {
            if (operationCancelled == false) {
                // Skipped after a cancel or timeout, because those paths already dropped the timer and
                // notified the listener.
                timer.cancel();
                timer = null;

                listener.controlViewEvent(1);
            }
        }
    }

    public String getSubscriberNumber() {
        // System.getProperty returns null when the device does not define this property. The value
        // is stored as is.
        String subscriberNumber = System.getProperty("com.sonyericsson.sim.subscribernumber");
        return subscriberNumber;
    }

    /**
     * Set the alert message.
     */
    public void loggingAlert() {
        Logger.printOut("[WALKMATE]: SignInAction - LoggingAlert");

        this.alert = new FbAlert(this, this.mainDisplay, Translator.getMessage("WF_PROGRESS_LOGGING_TXT"));
        this.mainDisplay.setCurrent(this.alert);
    }

    /**
     * @param user The user to set.
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return userLoginState
     * @uml.property name="userLoginState"
     */
    public int getUserLoginState() {
        return userLoginState;
    }

    /**
     * Sets the ActionListener
     * @param listener the observer
     */
    public void setListener(GuiListener listener) {
        Logger.printOut("[WALKMATE]: SignInAction - setListener - listener: " + listener);
        // Must be called before run or any event, since listener is used without a null check.
        this.listener = listener;
    }

    public void setCurrentCanvas() {
        Logger.printOut("[WALKMATE]: SignInAction - setCurrentCanvas");
        if (alert != null) {
            Logger.printOut("[WALKMATE]: SignInAction - setCurrentCanvas - alert != null");
            mainDisplay.setCurrent(alert);
            Logger.printOut("[WALKMATE]: SignInAction - setCurrentCanvas");
        } else {
            Logger.printOut("[WALKMATE]: SignInAction - setCurrentCanvas - ALERT == NULL");
        }
    }

    public synchronized void controlViewEvent(int event) {
        Logger.printOut("[WALKMATE]: SignInAction - controlViewEvent");
        // Event 4 is the cancel operation and is forwarded as 10. Event 18, the key-released
        // cancel, is forwarded unchanged. Both set the flag that stops run from notifying again.
        if (event == 4) {
            Logger.printOut("[WALKMATE]: SignInAction - controlViewEvent - CANCEL_OPERATION");
            this.operationCancelled = true;

            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            Logger.printOut("[WALKMATE]: SignInAction - controlViewEvent - CANCEL_OPERATION - listener: " + listener);
            listener.controlViewEvent(10);
        } else if (event == 18) {
            Logger.printOut("[WALKMATE]: SignInAction - controlViewEvent - CANCEL_OPERATION_KEY_RELEASED");
            this.operationCancelled = true;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            listener.controlViewEvent(18);
        }
    }

    /**
     * Implements the TimerListener interface
     * @param timerID the Timer internal code
     */
    public synchronized void timeoutEvent(int timerID) {
        Logger.printOut("[WALKMATE]: SignInAction - timeoutEvent");
        if (timerID == 0 && timer != null) {
            Logger.printOut("[WALKMATE]: SignInAction - timeoutEvent - sending END_LOGIN_THREAD");
            // The one-shot timer has already fired, so it is only dropped, not cancelled. Setting
            // operationCancelled makes run skip its own final notification.
            timer = null;
            operationCancelled = true;
            // A timeout is reported as a connection error.
            userLoginState = CONNECTION_ERROR;
            listener.controlViewEvent(1);
        }
    }
}
