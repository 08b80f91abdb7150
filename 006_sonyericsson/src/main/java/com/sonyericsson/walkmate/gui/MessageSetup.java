/*
 * Previews a status update and lets the user edit and publish it. The default text is built from
 * today's step count in the Datastore and an optional location, and is prefixed with the name from
 * RMSAuth. Below a divider it shows the personal message from PersonalMessageDatastore, or a
 * placeholder text when that message is empty. It also shows how many characters remain out of
 * MAX_FACEBOOK_TEXT. Back, Publish and Edit are forwarded to the GuiListener, and Edit opens a
 * text box while a 300 ms Fbl timer polls through fblEvent.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.model.datastore.PersonalMessageDatastore;
import com.sonyericsson.walkmate.utils.TextFormatUtils;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public class MessageSetup extends Canvas implements CommandListener, FblListener{

//***********************************
//	Constants [private] 
//***********************************
	//Translations for Default Message
	private final String HAS_WALKED = Translator.getMessage("WF_FACEBOOK_FULL_AUTOMATIC_MSG1_TXT");
	/**
	 * Fixed English suffix, used only when no location is given.
	 */
	private static final String STEPS_TODAY = " steps today using a Sony Ericsson phone";
	private final String STEPS_TODAY_IN = Translator.getMessage("WF_FACEBOOK_FULL_AUTOMATIC_MSG2_TXT");
	private static final String MESSAGE = "message";
	private final String CHARACTER_MESSAGE = Translator.getMessage("WF_FACEBOOK_CHARACTERS_LEFT_TXT");
	private static final long TIMER_VALUE = 300; 
	private Timer timer;
	
	//Images
	private static final String PUBLISH_BKG = "/images/published_bkg.png";
		
	/**
	 * Total character budget shared by the default text and the personal message.
	 */
	private static final int MAX_FACEBOOK_TEXT = 400;
	private static final int MAX_LINE_NUMBER = 5;
	private int leftMessageSize;
	private int sizeMessage;
	private int imageSize;
	
	private TextBoxCapture textBox;
	private TextFormatUtils textFormat = new TextFormatUtils();
	private RMSAuth rmsAuth;
	private PersonalMessageDatastore personalMessageDatastore;
	
	private String finalMessage = "";
	private String location = "";
	private String characterMessageLeft = "";
	
	
//***********************************
//	Fields  
//***********************************
	
	
	private Command back;
	private Command edit;
	private Command publish;
	
	private Display display;
	
	private GuiListener listener;
	private Image publishBkg;
	
	private Fbl fbl = null;
	
	private Datastore model;
//***********************************
//	Constructor  
//***********************************
	
	public MessageSetup(Display display , String location , 
			GuiListener listener, Datastore model) {
		this.display = display;
		this.location = location;
		this.model = model;
		textBox = new TextBoxCapture();
		rmsAuth = RMSAuth.getRMSAuth();
		personalMessageDatastore = new PersonalMessageDatastore();
		this.listener = listener;

		try {
			publishBkg = Image.createImage(PUBLISH_BKG);
		} catch (Exception error) {
			Logger.printOut("[WALKMATE]: Couldn´t load the image: "+error.getMessage());
		}
		setSoftKeys();
		this.setCommandListener(this);
	}
    
    

//***********************************
//	Methods  
//***********************************
	
public void setSoftKeys(){
	// Commands are removed and rebuilt on every showNotify, so the labels come from Translator
	// again and are not added twice.
	this.removeCommand(back); 
	this.removeCommand(publish);
	this.removeCommand(edit);	
	
	back = new Command(Translator.getMessage("WF_RSK_BACK_TXT"), Command.BACK,1);
	publish = new Command(Translator.getMessage("WF_MSK_PUBLISH_TXT"), Command.OK,2);
	edit = new Command(Translator.getMessage("WF_LSK_EDIT_TXT"), Command.OK,3);

	this.addCommand(back);
	this.addCommand(publish);
	this.addCommand(edit);
	}

	 protected void showNotify() {
	    	super.showNotify();
	    	setSoftKeys();
	    }
	
    protected void paint(Graphics g) {
    	Font mCharacter = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL );
    	Font mText = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );

        g.setColor(0x000000);
        g.fillRect(0,0,this.getWidth(), this.getHeight());

        g.drawImage(publishBkg,0,0     ,g.TOP|g.LEFT);             
        
        //WRITTING THE HEADER TITLE
        g.setColor(0xFFFFFF);
        g.drawString(Translator
				.getMessage("WF_FACEBOOK_PUBLISH_TITLE_TXT"), 35, 5, Graphics.TOP|
				Graphics.LEFT);
        
	    imageSize = publishBkg.getWidth();
	    
	    // finalMessage is rebuilt on every paint, so it follows the current step count.
	    finalMessage = rmsAuth.getName()+" "+createDefaultMessage();
	   
	    //WRITTING THE DEFAULT STATUS UPDATE MESSAGE
	    textFormat.write(g, finalMessage, 17 , 50, 205, mText, 
				MAX_LINE_NUMBER , 0, imageSize, 0, 2,false);
	    
	    
        
	    //DRAWING THE LINE THAT LIMIT THE DEFAULT TEXT
	    g.drawLine(61, 137, 181, 137);
	    
     
	   // CHECKING IS THERE IS SOME TEXT FOR THE PEROSANILZED MESSAGE
	    if(personalMessageDatastore.getMessageSize() != 0) {
	    	
	    	//IF THERE IS SOME TEXT TO THE PERSONALIZED MESSAGE IS SHOWN
	    	sizeMessage = personalMessageDatastore.getPersonalMessage().length();
	    	textFormat.write(g, personalMessageDatastore.getPersonalMessage(), 17 , 152, 125, 
		    		mText, MAX_LINE_NUMBER , 0, imageSize, 0, 2,true);	    	
	    }
	    
	    else {
	    	sizeMessage = 0;
	    	// PLACEHOLDER TEXT FOR THE PERSONALIZED MESSAGE
	    	textFormat.write(g, Translator
					.getMessage("WF_FACEBOOK_EDIT_PERSONALIZED_MSG_TX"), 17 , 145, 205,    
	    		mText, MAX_LINE_NUMBER , 0, imageSize, 0, 2,false);	    	   
	    }
	    
	    
	    //PAINT CHARACTER LEFT MESSAGE
	    leftMessageSize = MAX_FACEBOOK_TEXT-createDefaultMessage().length()-sizeMessage;
	    characterMessageLeft = CHARACTER_MESSAGE + Integer.toString(leftMessageSize);
	    textFormat.write(g, characterMessageLeft ,  14 , 240, 205, mCharacter, 
	    		MAX_LINE_NUMBER , 0, imageSize, 11, 1,false);
	   
    } 
    
    
    
    
    public void commandAction(Command command, Displayable displayable)
	{			
   	
    	if (command == back){	
    		cancelFblTimer();
    		Logger.printOut("[WALKMATE]: MessageSetup - commandAction - back");
    		listener.controlViewEvent(GuiListener.MESSAGE_SETUP_BACK);
    		Logger.printOut("[WALKMATE]: MessageSetup - commandAction - sending MESSAGE_SETUP_BACK");

		}
    	
    	if(command == edit){
    		//GETTING THE MAX SIZE ALLOWED FOR THE CHARACTER MESSAGE 
    		int personalMessageSize = MAX_FACEBOOK_TEXT -createDefaultMessage().length();
    		cancelFblTimer();
    		// A new Timer replaces the cancelled one, since a cancelled java.util.Timer rejects
    		// further tasks.
    		timer = new Timer();
            checkEndKey();
    		textBox.textBox(display,this,MESSAGE,personalMessageSize);     
    		Logger.printOut("[WALKMATE]: MessageSetup - commandAction" +
    				" - edit");
    	}
    	
    	if(command == publish){
    		Logger.printOut("[WALKMATE]: MessageSetup - commandAction - publish");
    		
    		
    		cancelFblTimer();
    		listener.controlViewEvent(GuiListener.MSG_TO_BE_PUBLISHED);
    		Logger.printOut("[WALKMATE]: MessageSetup - commandAction - sending MSG_TO_BE_PUBLISHED");
    	}
	}

	//CREATING THE STATUS UPDATE MESSAGE
    public String createDefaultMessage(){
    	
    	String message = "", nOfSteps = "";
  	 	int stepsToday = 0;
 		try {
 		// If the record store fails, the count stays 0 and the message still builds, for example
 		// with " 0 steps today using a Sony Ericsson phone".
 		stepsToday = model.getStepsForToday();
			
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		nOfSteps = Integer.toString(stepsToday);
    	// With no location the fixed English suffix is used. Otherwise the translated suffix is
    	// followed by the location and a full stop.
    	if (location.length() == 0){
  	    	
  		message = HAS_WALKED + " " + nOfSteps + STEPS_TODAY + ".";

    	} else {
    		message = HAS_WALKED + " " + nOfSteps + " " + STEPS_TODAY_IN + " " +
    				location + ".";
    	}
  	
    	return message;
    	
    }
    
  //IF NO END CALL DONE, NOTIFY LSITENER END KEY RELEASED
    protected void keyReleased(int keyCode) {
		if(keyCode==-9999){
			// flashBacklight returns false when the application is in the background. The key
			// -9999 release is then reported as the end key being released.
			if (!display.flashBacklight(0)) {
				listener.controlViewEvent(GuiListener.CANCEL_OPERATION_KEY_RELEASED);
			}
		}
	}
    
    //CHECKS IF AN END CALL DONE
    public void checkEndKey() {
		// The timer is copied to a local variable so that a cancel running at the same time cannot
		// set it to null between the check and schedule. If the timer was cancelled just before,
		// schedule throws IllegalStateException, which is caught and logged.
		Timer currentTimer = timer;
		if (currentTimer == null) {
			return;
		}
		fbl = new Fbl(this, display);
		try {
			currentTimer.schedule(fbl,TIMER_VALUE);
		} catch (IllegalStateException e) {
			Logger.printOut("[WALKMATE]: MessageSetup - checkEndKey - timer already cancelled");
		}
	}
    
  //CANCEL THE TIMER
	public void cancelFblTimer(){
		Logger.printOut("[WALKMATE]: MessageSetup - cancelFblTimer");
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
    
  //MANAGE THE TIMER EVENT END KEY
	public void fblEvent(int event) {

		// Event 0 schedules the next check, so polling repeats every 300 ms until cancelFblTimer
		// runs. Event 1 forwards event 33 to the listener.
		if(event == 0){
			Logger.printOut("[WALKMATE]: MessageSetup - fblEvent - CONTINUE_TIMER");
			checkEndKey();		
		}  else if(event == 1){
			Logger.printOut("[WALKMATE]: MessageSetup - fblEvent - STOP_TIMER_END_KEY");
			listener.controlViewEvent(33);
		}

		
	}
} //end of class
