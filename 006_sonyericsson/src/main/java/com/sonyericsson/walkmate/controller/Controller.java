/*
 * Connects a step-counting sensor to a GUI view and passes view events on to a separately set
 * listener. startController resets the view's steps, starts the sensor and then starts the view,
 * and only after both succeed registers the view as the sensor's listener. If either start fails,
 * it reports code 0 to the listener instead. stopController stops the sensor and the view and then
 * drops the view reference. Exit events from the view are sent to the listener with code 1 and the
 * view's active flag.
 */
package com.sonyericsson.walkmate.controller;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.gui.Gui;
import com.sonyericsson.walkmate.gui.GuiListener;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.model.pedometer.UtilityPedometer;

/**
 * Controller connecting the pedometer with the view
 *
 */
public class Controller implements GuiListener {

    /**
     * Set to null by stopController, after which the exit branch of controlViewEvent has no view
     * to read.
     */
    protected Gui view;
    protected ControllerListener listener;
    /**
     * Null until initializePedometer runs; stopController checks this to skip shutdown when no
     * sensor was ever created.
     */
    private UtilityPedometer pedometer;
    protected Datastore model;

    /**
     * Constructor
     * @param view Gui view
     * @param model Datastore model
     */
    public Controller(Gui view, Datastore model) {
        Logger.printOut("[WALKMATE]: Controller - constructor");
        this.view = view;
        this.model = model;
    }

    /**
     * Set controller listener
     * @param listener ControllerListener listener
     */
    public void setListener(final ControllerListener listener) {
        Logger.printOut("[WALKMATE]: Controller - setListener - listener: "+listener);
        this.listener = listener;
    }

    /**
     * Starts the pedometer and the view; notifies the listener on failure
     */
    public void startController() {
        Logger.printOut("[WALKMATE]: Controller - startController");
        view.initializeSteps();
        if (initializePedometer()) {
            Logger.printOut("[WALKMATE]: Controller - startController - Pedometer OK");
            if (view.startView()) {
                Logger.printOut("[WALKMATE]: Controller - startController - Start View OK");
                // Registering only after both the sensor and the view have started means readings
                // reach the view only once it is running.
                pedometer.addListener(view);
            } else {
                Logger.printOut("[WALKMATE]: Controller - startController - Start View NOK ????");
                // Both failure paths call listener without a null check, so setListener must be
                // called before startController.
                listener.controlEvent(0);
            }
        } else {
            Logger.printOut("[WALKMATE]: Controller - startController - Pedometer NOK ????");
            listener.controlEvent(0);
        }

    }

    /**
     * Stops the pedometer and the view
     */
    public void stopController() {
        Logger.printOut("[WALKMATE]: Controller - stopController");
        if (pedometer != null) {
            Logger.printOut("[WALKMATE]: Controller - stopping sensor");
            pedometer.stopSensor();
            view.stopView();
            view = null;
        }
    }

    /**
     * Sets up and starts the pedometer
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public final boolean initializePedometer() {
    Logger.printOut("[WALKMATE]: Controller - initializePedometer");
        // Each call builds a new pedometer and overwrites the field; the result is whatever
        // startSensor reports.
        pedometer = new UtilityPedometer();
        return pedometer.startSensor();
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.walkmate.gui.GuiListener#controlViewEvent(int)
     */
    public void controlViewEvent(int event) {
        Logger.printOut("[WALKMATE]: Controller - controlViewEvent");
        switch (event) {
            // Codes 23 and 26, logged as exit events, both fall through to one call that sends
            // code 1 and the view's active flag to the listener.
            case 23:
            case 26:
                Logger.printOut("[WALKMATE]: Controller - controlViewEvent - EXIT_COMMAND/EXIT_APPLICATION");
                listener.controlEvent(1,
                        view.getIsActive());
                break;
            // Codes 31 and 32 are only logged, and every other code is ignored.
            case 31:
            case 32:
                Logger.printOut("[WALKMATE]: Controller - controlViewEvent - UPDATE_STEPS/UPDATE_MOVEMENT");
                break;
            default:
                break;
        }
    }
}
