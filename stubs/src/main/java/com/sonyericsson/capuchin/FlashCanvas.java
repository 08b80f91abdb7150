/*
 * Stand-in for the Sony Ericsson Project Capuchin API (com.sonyericsson.capuchin), which the host lacks.
 * The canvas that would play the Flash movie. The host has no Flash player, so it is a plain canvas on which the user
 * plays the movie's part: its "Request" command, or any key (a full-screen canvas gets its soft keys as keys), opens a
 * TextBox where a data request is typed as the movie would send it (e.g. "tracks album:Blue 0 5"); "Send" splits it on
 * spaces into the request's args, hands it to the listener set on the FlashImage, and the canvas shows the properties
 * set by complete(). It also shows the events sent to the movie.
 */
package com.sonyericsson.capuchin;

import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class FlashCanvas extends Canvas implements FlashEventListener, CommandListener {
	private final Command request = new Command("Request", Command.SCREEN, 1);
	private final Command send = new Command("Send", Command.OK, 1);
	private final Command back = new Command("Back", Command.BACK, 1);

	protected final FlashImage image;
	private TextBox requestBox;
	private String requestText = "";
	private final Vector<String> answer = new Vector<String>();
	private int events;
	/** The last event delivered into the movie. */
	protected String lastEvent = "";

	public FlashCanvas(FlashImage image) {
		this.image = image;
		addCommand(request);
		setCommandListener(this);
	}

	public void handleEvent(String[] args) {
		events++;
		lastEvent = String.join(" ", args);
		repaint();
	}

	public void commandAction(Command command, Displayable displayable) {
		final Display display = Display.getDisplay(image.getMIDlet());
		if (command == request) {
			requestBox = new TextBox("Data request", "", 256, TextField.ANY);
			requestBox.addCommand(send);
			requestBox.addCommand(back);
			requestBox.setCommandListener(this);
			display.setCurrent(requestBox);
		} else {
			display.setCurrent(this);
			if (command == send) {
				final String text = requestBox.getString().trim();
				// After showNotify, as the movie sends its requests while it plays.
				display.callSerially(new Runnable() {
					public void run() {
						send(text);
					}
				});
			}
		}
	}

	protected void keyPressed(int keyCode) {
		commandAction(request, this);
	}

	/** Sends the typed request; the answer stays "no answer" if the listener does not complete it. */
	void send(String text) {
		if (text.length() == 0) {
			return;
		}
		requestText = text;
		answer.removeAllElements();
		answer.addElement("no answer");
		try {
			image.getFlashDataRequestListener().dataRequested(new FlashDataRequest(text.split(" +"), this));
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer.addElement(e.toString());
		}
		repaint();
	}

	void answered(FlashDataRequest completed) {
		answer.removeAllElements();
		for (Map.Entry<String, String> property : completed.getProperties().entrySet()) {
			answer.addElement(property.getKey() + " = " + property.getValue());
		}
		if (answer.isEmpty()) {
			answer.addElement("(no properties)");
		}
		repaint();
	}

	protected void paint(Graphics g) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		Vector<String> lines = new Vector<String>();
		lines.addElement("Flash movie (no player on this host)");
		lines.addElement("events: " + events + ", last: " + lastEvent);
		lines.addElement("request: " + requestText);
		lines.addAll(answer);
		int y = 2;
		for (int i = 0; i < lines.size(); i++) {
			// Long answers ("A|B|C...") wrap at the width of the screen.
			String line = lines.elementAt(i);
			while (line.length() > 0) {
				int n = line.length();
				while (n > 1 && font.stringWidth(line.substring(0, n)) > getWidth() - 4) {
					n--;
				}
				g.drawString(line.substring(0, n), 2, y, Graphics.TOP | Graphics.LEFT);
				line = line.substring(n);
				y += font.getHeight();
			}
		}
	}
}
