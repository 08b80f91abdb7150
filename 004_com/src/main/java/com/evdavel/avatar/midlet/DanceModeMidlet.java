/*
 * Runs the app as a MIDlet that shows a MainCanvas and also serves as a content handler, so an
 * invocation from another application brings the canvas back to the front. Each lifecycle callback
 * appends a line to the static sb log. Pausing shuts the canvas, and destroying disconnects it in
 * FOCUS_MODE.
 */
package com.evdavel.avatar.midlet;

import com.evdavel.avatar.cavas.MainCanvas;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class DanceModeMidlet extends MIDlet implements RequestListener {

	public static final int FOCUS_MODE = 0;

	public static final int UNFOCUS_MODE = 1;

	private MainCanvas canvas = null;

	public static Display display;
	
	public String className="";
	
	public static StringBuffer sb=new StringBuffer();
	ContentHandlerServer hs=null;


	/**
	 * Each call builds a new MainCanvas, so resuming after pauseApp replaces the canvas that was
	 * shut.
	 */
	protected void startApp() throws MIDletStateChangeException {
		
		canvas = new MainCanvas(this);
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
		
		try {
	            // Looks up the handler registered under this class's name; on failure the stack
	            // trace is printed and the app runs without a listener.
	            hs =  Registry.getServer(this.getClass().getName());
	            hs.setListener(this);
	           
	        } catch (ContentHandlerException che) {
	            che.printStackTrace();
	        }

		sb.append("start app\r\n");
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		sb.append("destroy app\r\n");
		if (canvas != null) {
			canvas.Discon(FOCUS_MODE);
		}
	}

	protected void pauseApp() {
		if (canvas != null) {
			canvas.shut();

		}
		sb.append("pause app\r\n");
	}

	public void invocationRequestNotify(ContentHandlerServer handle) {
		// Re-show the canvas when the handler is invoked again
		display.setCurrent(null);
		display.setCurrent(canvas);
		Invocation inv;
		// getRequest(false) returns null at once when nothing is pending, so this drains every
		// queued request and finishes each one as OK.
		while ((inv = handle.getRequest(false)) != null) {
			handle.finish(inv, Invocation.OK);
		}

	}

}
