/*
 * Shows a full-screen text box for a login email, a login password or a personalised message, then
 * sends the user back to the screen that opened it. Each textBox overload records the screen type
 * and target screen and builds fresh OK and Exit commands. commandAction reads the typed text and
 * routes it by that type: into the login canvas, or into the message datastore. One of the textBox
 * overloads must run before any command arrives, since the fields it reads start unset.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.PersonalMessageDatastore;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextBoxCapture implements CommandListener {

    private TextBox textbox;

    private Command submit;
    private Command exit;

    private String screenType;
    private Display display;
    private LoginCanvas textCanvas;
    private MessageSetup messageSetup;
    private PersonalMessageDatastore personalMessageDatastore;
    private static final int ACTIVE_PASS = 2;
    private static final int ACTIVE_LOGIN = 3;
    private static final String EMAIL = "email:";
    private static final String PASSWORD = "password:";
    private static final String PERSONALIZED_MSG = "Personalized Message:";

    public TextBoxCapture() {
    }

    /**
     * The type must be "email" or "password" (any case). For any other value this method builds no
     * new box before adding commands to it.
     */
    public void textBox(Display _display, LoginCanvas targetCanvas, String type, String email) {
        textCanvas = targetCanvas;
        display = _display;

        /*
         * UI configuration
         */
        submit = new Command(Translator.getMessage("JAVAAPPS_WM_OK_SK"), Command.SCREEN, 0);
        exit = new Command(Translator.getMessage("JAVAAPPS_WM_EXIT_SK"), Command.EXIT, 1);
        screenType = type;

        if (type.equalsIgnoreCase("email")) {
            // Allows up to 50 characters with the email-address constraint, prefilled with the
            // given email.
            textbox = new TextBox(EMAIL, email, 50, TextField.EMAILADDR);
        }

        if (type.equalsIgnoreCase("password")) {
            // Allows up to 20 masked characters and always starts empty, so a password is never
            // shown again.
            textbox = new TextBox(PASSWORD, "", 20, TextField.PASSWORD);
        }

        textbox.addCommand(exit);
        textbox.addCommand(submit);
        textbox.setCommandListener(this);

        display.setCurrent(textbox);

    }

    public void textBox(Display _display, MessageSetup targetCanvas, String type, int size) {
        screenType = type;
        messageSetup = targetCanvas;
        display = _display;

        /*
         * UI configuration
         */
        submit = new Command(Translator.getMessage("JAVAAPPS_WM_OK_SK"), Command.SCREEN, 0);
        exit = new Command(Translator.getMessage("JAVAAPPS_WM_EXIT_SK"), Command.EXIT, 1);

        personalMessageDatastore = new PersonalMessageDatastore();
        // MIDP's TextBox rejects initial text longer than its maximum size, so the stored message
        // must fit within size.
        textbox = new TextBox(PERSONALIZED_MSG, personalMessageDatastore.getPersonalMessage(), size,
                TextField.ANY);

        textbox.addCommand(exit);
        textbox.addCommand(submit);
        textbox.setCommandListener(this);
        display.setCurrent(textbox);
    }

    public void commandAction(Command command, Displayable displayable) {

        // Matches by identity against the commands built in the latest textBox call.
        if (command == submit) {
            String text = textbox.getString();

            if (screenType.equalsIgnoreCase("email")) {
                textCanvas.setActiveState(ACTIVE_PASS);
                textCanvas.setUser(text);
                display.setCurrent(textCanvas);

            } else if (screenType.equalsIgnoreCase("password")) {
                textCanvas.setPassword(text);
                if (!text.equalsIgnoreCase("")
                        && !textCanvas.getUser().equalsIgnoreCase("")) {

                    textCanvas.setActiveState(ACTIVE_LOGIN);
                }
                display.setCurrent(textCanvas);

            } else if (screenType.equalsIgnoreCase("message")) {
                Logger.printOut("[WALKMATE]: TextBoxCapture - commandAction - MESSAGE");
                display.setCurrent(messageSetup);
                this.personalMessageDatastore.setPersonalMessage(text);
            }
        }

        else if (command == exit) {
            Logger.printOut("[WALKMATE]: TextBoxCapture - commandAction - exit");
            if (screenType.equalsIgnoreCase("message")) {
                display.setCurrent(messageSetup);
            } else {
                display.setCurrent(textCanvas);
            }

        }
    }
}
