/*
 * Builds one of four view, model and controller combinations and ends the MIDlet when its
 * controller reports a start failure or the exit command. startApp queues run on the display's
 * event thread, run picks the variant from the JAD attribute, wires the view to the controller and
 * the controller to this MIDlet, then starts the controller. destroyApp stops and drops the
 * controller, and both controlEvent paths call it before notifyDestroyed.
 */
package com.sonyericsson.walkmate;

import com.sonyericsson.walkmate.controller.Controller;
import com.sonyericsson.walkmate.controller.ControllerFacebook;
import com.sonyericsson.walkmate.controller.ControllerGreenHeart;
import com.sonyericsson.walkmate.controller.ControllerIdleScreen15;
import com.sonyericsson.walkmate.controller.ControllerListener;
import com.sonyericsson.walkmate.gui.Gui;
import com.sonyericsson.walkmate.gui.Gui15;
import com.sonyericsson.walkmate.gui.GuiFacebook;
import com.sonyericsson.walkmate.gui.GuiGreenHeart;
import com.sonyericsson.walkmate.gui.GuiIdleScreen15;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.model.datastore.FbDatastore;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The Walk Mate MIDlet. The JAD attribute WalkMate-Variant names the variant it builds and
 * starts: "facebook", "idle" (with the idle-screen item), "eco" (Walk Mate Eco) or, when absent,
 * the plain one. The variant is built and started on the display's event thread, so the screens'
 * callbacks (showNotify of the idle item among them) come after its start.
 */
public class WalkMate extends MIDlet implements ControllerListener, Runnable {

    /**
     * Null until run builds it and again after destroyApp; run uses it to tell whether the variant
     * is already built.
     */
    private Controller controller;

    protected void startApp() {
        // startApp is called again when the MIDlet resumes after pauseApp, so run is queued each
        // time and has to guard against building a second controller.
        Display.getDisplay(this).callSerially(this);
    }

    public void run() {
        // On a resume the controller already exists, so the running variant is kept as it is.
        if (controller != null) {
            return;
        }
        Display display = Display.getDisplay(this);
        // Null when the attribute is absent; calling equals on the literals keeps the tests
        // null-proof, and a missing or unknown value falls through to the plain variant.
        String variant = getAppProperty("WalkMate-Variant");
        Gui view;
        if ("facebook".equals(variant)) {
            FbDatastore model = new FbDatastore();
            view = new GuiFacebook(display, model);
            controller = new ControllerFacebook(display, view, model);
        } else if ("idle".equals(variant)) {
            Datastore model = new Datastore();
            view = new GuiIdleScreen15(display, model);
            controller = new ControllerIdleScreen15(display, view, model);
        } else if ("eco".equals(variant)) {
            Datastore model = new Datastore();
            view = new GuiGreenHeart(display, model);
            controller = new ControllerGreenHeart(display, view, model);
        } else {
            Datastore model = new Datastore();
            view = new Gui15(display, model);
            // Only the plain variant's Controller is built without the display.
            controller = new Controller(view, model);
        }
        // Both listeners are set before startController, so an event the controller raises while
        // starting, such as STARTING_ERROR, reaches controlEvent.
        view.setListener(controller);
        controller.setListener(this);
        controller.startController();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The null check makes a second call do nothing, as when the platform calls destroyApp
        // after controlEvent already did.
        if (controller != null) {
            controller.stopController();
            controller = null;
        }
    }

    public void controlEvent(int code) {
        // Any other code is ignored here.
        if (code == STARTING_ERROR) {
            Logger.printOut("[WALKMATE]: WalkMate - STARTING_ERROR: the sensor or the view did not start");
            destroyApp(true);
            notifyDestroyed();
        }
    }

    public void controlEvent(int code, boolean param) {
        // param is not read. destroyApp is called by hand because notifyDestroyed does not make
        // the platform call it.
        if (code == EXIT_COMMAND) {
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
