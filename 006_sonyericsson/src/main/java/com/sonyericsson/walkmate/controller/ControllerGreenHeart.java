package com.sonyericsson.walkmate.controller;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.lcdui.IdleItem;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.gui.Gui;
import com.sonyericsson.walkmate.gui.GuiGreenHeart;
import com.sonyericsson.walkmate.gui.GuiListener;
import com.sonyericsson.walkmate.gui.IdleScreen;
import com.sonyericsson.walkmate.gui.IdleScreenGreenHeart;
import com.sonyericsson.walkmate.model.datastore.Datastore;

import javax.microedition.lcdui.Display;

/**
 * GreenHeart controller extending Controller. Reacts to notifyed events from
 * GreenHeart, inherits most of its behaviour from Controller. GreenHeart
 * specific duties is forwarded to idleScreen from this controller. Displays
 * IdleItem in this class.
 */
public class ControllerGreenHeart extends Controller implements GuiListener {

    private Display display;

    public IdleScreenGreenHeart idleScreen = null;

    /**
     * Constructor for ControllerGreenHeart, sets idelScreen, calls super in
     * Controller.java, sets view, model and listener.
     */
    public ControllerGreenHeart(Display display, Gui view, // GuiGreenHeart
            Datastore model) {
        // Controller's constructor runs before display and idleScreen are assigned, so nothing it
        // reaches during construction can see them yet.
        super(view, model);
        this.display = display;
        // One idle screen instance is registered with IdleItem and also handed to the view. The
        // view must be a GuiGreenHeart, or the cast that follows throws ClassCastException.
        idleScreen = new IdleScreenGreenHeart(display, view);
        IdleItem.setOnDisplay(display, idleScreen);
        ((GuiGreenHeart) view).setIdleScreen(idleScreen);
        Logger
                .printOut("[WALKMATE]: ControllerGreenHeart1_0 - constructor - this: "
                        + this);
    }

    /**
     * Handles events coming from the view
     */
    public void controlViewEvent(int id) {
        Logger.printOut("[WALKMATE]: CO2 ControllerGreenHeart - showNotifyFromView");
        Logger.printOut("stateGui: " + id);
        switch (id) {
        case 23: // exit command
        case 26: // exit application
            Logger
                    .printOut("[WALKMATE]: ControllerGreenHeart - controlViewEvent - EXIT_COMMAND/EXIT_APPLICATION");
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
            Logger
                    .printOut("[WALKMATE]: ControllerGreenHeart - notifyEvent - ELSE");
            super.controlViewEvent(id);
        }
    }
}
