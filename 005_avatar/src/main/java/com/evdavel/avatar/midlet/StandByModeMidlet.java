/*
 * Runs the standby avatar app. The constructor builds the idle-screen item and the game screen,
 * and starts the game screen on its own thread; startApp then puts the item on the idle display.
 * enterStandbyMode and leaveStandbyMode set the light type from the three pending alerts.
 * destroyApp saves data, stops the loop and releases everything before telling the platform it is
 * done.
 */
package com.evdavel.avatar.midlet;

import com.evdavel.avatar.cavas.GameScreen;
import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.item.MyIdleItem;
import com.sonyericsson.lcdui.IdleItem;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StandByModeMidlet extends MIDlet {
	public Display display=null;
	public MyIdleItem idleItem=null;
	public GameScreen gameScreen=null;
	
	public StandByModeMidlet() {
		display=Display.getDisplay(this);
		idleItem=new MyIdleItem(display,this);
		
		gameScreen=new GameScreen(this);
		// GameScreen is a Runnable, so its loop starts here, before startApp shows the item.
		new Thread(gameScreen).start();
	}
	
	protected void startApp() throws MIDletStateChangeException {
		idleItem.buffer.append("startAPP\r\n");
		IdleItem.setOnDisplay(display,idleItem);
	}

	public void destroyApp(boolean arg0) throws MIDletStateChangeException {
		idleItem.buffer.append("destroyAPP\r\n");
		// Data is saved first, while the game screen and its rms are still live, because they are
		// released and nulled below.
		gameScreen.rms.save();
		((MainCanvas)gameScreen).isRun=false;
		// The timer exists only once the item has been put on the idle screen.
		if (idleItem.timer != null)
			idleItem.timer.cancel();
		idleItem.removedFromDisplay(display);
		gameScreen.releaseAllRes();
		gameScreen=null;
		idleItem=null;
		System.gc();
		notifyDestroyed();
	}

	protected void pauseApp() {
		idleItem.buffer.append("pauseAPP\r\n");
	}

	public void leaveStandbyMode()
	{
		gameScreen.activeItem=0;
		gameScreen.gameScreen=0;
		
		if(gameScreen.message_alert.hasNewMessage||gameScreen.call_alert.hasMissCall||gameScreen.appointment_alert.hasAppointment)
			GameScreen.light_type=0;
		else
			GameScreen.light_type=1;
	}
	
	public void enterStandbyMode()
	{
		gameScreen.gameScreen=0;
		if(gameScreen.message_alert.hasNewMessage||gameScreen.call_alert.hasMissCall||gameScreen.appointment_alert.hasAppointment)
			GameScreen.light_type=0;
		else
			GameScreen.light_type=1;
		gameScreen.cancelOtherAnimation(-1);
	}
}
