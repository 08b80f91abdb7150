package com.sonyericsson.walkmate.controller;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.lcdui.IdleItem;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.gui.Gui;
import com.sonyericsson.walkmate.gui.GuiIdleScreen15;
import com.sonyericsson.walkmate.gui.GuiListener;
import com.sonyericsson.walkmate.gui.IdleScreen;
import com.sonyericsson.walkmate.gui.IdleScreen15;
import com.sonyericsson.walkmate.model.datastore.Datastore;

import javax.microedition.lcdui.Display;

/**
 * Idle screen controller extending Controller. Reacts to notifyed events from
 * the idle screen, inherits most of its behaviour from Controller. Idle screen
 * specific duties is forwarded to idleScreen from this controller. Displays
 * IdleItem in this class.
 */
public class ControllerIdleScreen15 extends Controller implements GuiListener {

    private Display display;

    public IdleScreen15 idleScreen = null;

    /**
     * Constructor for ControllerIdleScreen15, sets idelScreen, calls super in
     * Controller.java, sets view, model and listener.
     * 
     * @param display
     * @param view
     * @param model
     */
    public ControllerIdleScreen15(Display display, Gui view, // GuiIdleScreen15
            Datastore model) {
        // Controller's constructor runs before display and idleScreen are assigned, so nothing it
        // reaches during construction can see them yet.
        super(view, model);
        this.display = display;
        // One idle screen instance is registered with IdleItem and also handed to the view. The
        // view must be a GuiIdleScreen15, or the cast that follows throws ClassCastException.
        idleScreen = new IdleScreen15(display, view);
        IdleItem.setOnDisplay(display, idleScreen);
        ((GuiIdleScreen15) view).setIdleScreen(idleScreen);
        Logger
                .printOut("[WALKMATE]: ControllerIdleScreen1_5 - constructor - this: "
                        + this);
    }

    /**
     * Handles events coming from the view
     */
    public void controlViewEvent(int id) {
        Logger.printOut("[WALKMATE]: ControllerIdleScreen - showNotifyFromView");
        Logger.printOut("stateGui: " + id);
        switch (id) {
        case 23: // exit command
        case 26: // exit application
            Logger
                    .printOut("[WALKMATE]: ControllerIdleScreen - controlViewEvent - EXIT_COMMAND/EXIT_APPLICATION");
            // The exit path depends on the named application. If it is running, exit only clears
            // the display and leaves fullscreen. Otherwise the listener receives EXIT_COMMAND with
            // the view's active flag.
            ApplicationManager am = ApplicationManager.getApplicationManager();
            Application applic = am.getApplication("Widget Manager",
                    "Sony Ericsson Mobile Communications");
            boolean started = applic.isStarted();
            if (started) {
                display.setCurrent(null);
                ((IdleScreen) idleScreen).fullscreenOut();
            } else {
                listener.controlEvent(ControllerListener.EXIT_COMMAND, view.getIsActive());
            }
            break;
        // Every id other than the two exit ids is handled by Controller.
        default:
            Logger.printOut("[WALKMATE]: ControllerIdleScreen - notifyEvent - ELSE");
            super.controlViewEvent(id);
        }
    }
}
