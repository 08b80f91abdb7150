/*
 * Draws a login form with three focus positions (user field, password field, login button) and
 * moves between them with the up and down keys. The user email is read from and saved to RMSAuth,
 * and the password is drawn only as asterisks. The soft keys switch between Edit and OK depending
 * on whether the login button has focus, and the chosen action is sent to the GuiListener as an
 * event number. While a text box is open for editing, a 300 ms java.util.Timer runs an Fbl task
 * whose fblEvent callback either schedules the next check or forwards event 33.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.language.Translator;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoginCanvas extends Canvas implements CommandListener, FblListener{

//******************************
//	Constants   
//******************************
	private static final String EMAIL = "email";
	private static final String PASSWORD = "password";	
	/**
	 * Delay in milliseconds before each Fbl check is run by the timer.
	 */
	private static final long TIMER_VALUE = 300; 
	private static final int ACTIVE_USER = 1;
	private static final int ACTIVE_PASS = 2;
	private static final int ACTIVE_LOGIN = 3;
	private static final String IMG_BG_PATH	= "/images/login_background.png";
	private static final String IMG_FIELD_HIGHLIGHT_PATH	= "/images/field_highlight.png";
	private static final String IMG_LOGIN_HIGHLIGHT_PATH	= "/images/login_highlight.png";
	
//******************************
//	Fields 
//******************************
	private Timer timer;
	/**
	 * Which of ACTIVE_USER, ACTIVE_PASS or ACTIVE_LOGIN has focus. paint, paintScreen and
	 * keyPressed all branch on it.
	 */
	private int activeState = ACTIVE_USER;
	private TextBoxCapture textBox;
	private String user = "";
	private String password = "";
	/**
	 * Masked copy of password, rebuilt on every paint.
	 */
	private String code = "";
	private GuiListener listener;
	private Command back;
	private Command login;
	private Command editLogin;
	private Command infoLogin;
	private Display display;
	private RMSAuth rmsAuth;
	private Font fontTxt = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
	private Image bkgImg = null;
	private Image fieldImg = null;
	private Image loginImg = null;
	private Fbl fbl = null;
	/**
	 * Set by paintScreen when the login button is drawn highlighted, and cleared by setSoftKeys
	 * once it has added the OK command. This keeps OK in place when the canvas is shown again.
	 */
	private boolean activeLogin = false;

//******************************
//	Constructor  
//******************************
    public LoginCanvas(Display display, GuiListener listener){
    	super();
    	textBox = new TextBoxCapture();
    	this.display = display;
        this.listener = listener;
        
		rmsAuth=RMSAuth.getRMSAuth();
		
        try {
			bkgImg = Image.createImage(IMG_BG_PATH);
			fieldImg = Image.createImage(IMG_FIELD_HIGHLIGHT_PATH);
			loginImg = Image.createImage(IMG_LOGIN_HIGHLIGHT_PATH);
		} catch (Exception error) {
			Logger.printOut("[WALKMATE]: Couldn´t load the image: "+error.getMessage());
		}   	
        
        user = rmsAuth.getUserEmail();
        
        
        // Soft keys are built before the command listener is attached, so the listener sees the
        // full command set from the start.
        setSoftKeys();
    	this.setCommandListener(this);
    }

    
    
//******************************
//	Methods  
//******************************
/*
 * This method set the command to the canvas
 */
    public void setSoftKeys(){
    	// Earlier commands are removed first, because setSoftKeys runs again on every showNotify
    	// and would otherwise add duplicates. On the first call these fields are still null.
    	this.removeCommand(back);
    	this.removeCommand(editLogin);
    	this.removeCommand(login);
    	this.removeCommand(infoLogin);
    	
    	back = new Command(Translator.getMessage("WF_RSK_BACK_TXT"), Command.BACK,1);
    	login = new Command(Translator.getMessage("JAVAAPPS_WM_OK_SK"), Command.OK,2);
    	editLogin = new Command(Translator.getMessage("WF_LSK_EDIT_TXT"), Command.OK,2);
    	infoLogin = new Command(Translator.getMessage("JAVAAPPS_WM_INFO_SK"), Command.OK,3);
    	
    	this.addCommand(back);
    	
    	// Only one of login (OK) and editLogin (Edit) is ever added, chosen by activeLogin. The
    	// flag is reset here, so it must be set again by paintScreen before the next call.
    	if(activeLogin){
        	this.addCommand(login);
        	activeLogin = false;
    	}else this.addCommand(editLogin);
    	
    	this.addCommand(infoLogin);
    	this.setCommandListener(this);
    	
    	
    	
    	
    }
    

protected void paint(Graphics g) {     	
    	g.setColor(0x3b5998); 
		paintScreen(g);		
		
		if (user != null){
			//Drawing user
			if(activeState==ACTIVE_USER){
				g.setColor(0x3b5998);
			}else{
				g.setColor(0xffffff);
			}
				// The name is cut to at most 220 pixels so it fits inside the highlighted field
				// image.
				g.drawString(cutStr(user,220,fontTxt), 20, 107, g.TOP|g.LEFT);
			
		}
		if (password!= null){			
			//Drawing password
			code = "";
			// Adds one asterisk for each password character, so "abc" is shown as "***".
			for(int i=0;i<password.length();i++){
        		if(code.length()<password.length()){
        			code += "*";        			
        		}
        		
        	}
    		
			if(activeState==ACTIVE_PASS){
				g.setColor(0x3b5998);
			}else{
				g.setColor(0xffffff);
			}			
			g.drawString(cutStr(code,220,fontTxt), 20, 170, g.TOP|g.LEFT);
			
		}	
    } 
    
    /**
     * Drops characters from the end until the pixel width of the remaining prefix is no more than
     * width. For example, a 30-character string that measures 260 px is shortened one character at
     * a time until it measures 220 px or less. An empty string is returned unchanged.
     */
    private String cutStr(String txt, int width, Font fontTxt){
    	 int strWidth = fontTxt.stringWidth(txt);
    	 int nChar = txt.length();
    	 
    	 while(strWidth>width){
    		 nChar--;   		 
    		 strWidth = fontTxt.stringWidth(txt.substring(0,nChar));
    	 }
    	 
    	 return txt.substring(0,nChar);
    }
    
    
    protected void keyPressed(int keyCode){
    	
		switch (keyCode) {
		// Key code -2 is handled as DOWN. The focus cycles user, then password, then login, then
		// back to user. From the password field it skips the login button and wraps to the user
		// field while either field is still empty.
		case -2:
			
			// DOWN
			if(activeState==ACTIVE_LOGIN){
				activeState=ACTIVE_USER;
				this.removeCommand(login);
				this.addCommand(editLogin);
				display.setCurrent(this);
			}
			else if(activeState==ACTIVE_PASS){
				if(user.equalsIgnoreCase("") || password.equalsIgnoreCase("")){
					activeState=ACTIVE_USER;
				}
				else{
						activeState=ACTIVE_LOGIN;
					this.removeCommand(editLogin);
					this.addCommand(login);
					display.setCurrent(this);
				}
			}
			else if(activeState==ACTIVE_USER){
				activeState=ACTIVE_PASS;
			}
			
			break;
		// Key code -1 is handled as UP, the reverse cycle. From the user field it jumps to the
		// login button only when both fields are filled; otherwise it moves to the password field.
		case -1:
			// UP
			
			if(activeState==ACTIVE_USER){				
					if(user.equalsIgnoreCase("") || password.equalsIgnoreCase("")){
						activeState=ACTIVE_PASS;
					}
					else{
						activeState=ACTIVE_LOGIN;
						this.removeCommand(editLogin);
						this.addCommand(login);
						display.setCurrent(this);
					}
			}
			else if(activeState==ACTIVE_PASS){
				activeState=ACTIVE_USER;
			}
			else if(activeState==ACTIVE_LOGIN){
				activeState=ACTIVE_PASS;
				this.removeCommand(login);
				this.addCommand(editLogin);
				display.setCurrent(this);
			}
			
			
			break;

		default:
			super.keyPressed(keyCode);
			break;
		}	
	
		// Redraws after every key, including keys passed to the superclass, so the highlight
		// follows activeState.
		repaint();	
	}
    
 
    protected void paintScreen(Graphics g) {  
        g.setColor(0x000000);
        g.fillRect(0,0,this.getWidth(), this.getHeight());

        g.drawImage(bkgImg,0,35,g.TOP|g.LEFT);             
       
        // The highlight image is placed over the field or button that has focus. Drawing the login
        // highlight also swaps Edit for OK and sets activeLogin, so this side effect runs on every
        // repaint while the button has focus.
        if(activeState==ACTIVE_USER){
        	Logger.printOut("[WALKMATE]: LoginCanvas - paintScreen - ACTIVE_USER");
        	g.drawImage(fieldImg,15,83,g.TOP|g.LEFT);
        }
        else if(activeState==ACTIVE_PASS){
        	Logger.printOut("[WALKMATE]: LoginCanvas - paintScreen - ACTIVE_PASS");
        	g.drawImage(fieldImg,15,142,g.TOP|g.LEFT);
        }
        else{
        	Logger.printOut("[WALKMATE]: LoginCanvas - paintScreen - ELSE");
        	g.drawImage(loginImg,86,201,g.TOP|g.LEFT);       
        	
        	activeLogin = true;
        	this.removeCommand(editLogin);
        	this.addCommand(login);
        	display.setCurrent(this);
        }
        
        //Textos        
        g.setColor(0xffffff);
        g.drawString(Translator.getMessage("WF_FACEBOOK_LOGIN_TITLE_TXT"), 53, 39, g.TOP|g.LEFT);
        g.drawString(Translator.getMessage("WF_FACEBOOK_LOGIN_USER_TXT"), 17, 84, g.TOP|g.LEFT);
        g.drawString(Translator.getMessage("WF_FACEBOOK_LOGIN_PASSWORD_TXT"), 17, 142, g.TOP|g.LEFT);
        
        g.setColor(0x3b5998);
        g.drawString(Translator.getMessage("WF_FACEBOOK_LOGIN_LOGIN_TXT"), 122, 203, g.TOP|g.HCENTER);
        
        g = null;   	
    }
    
    
    public void commandAction(Command command, Displayable displayable)
	{			
     
    	// Each action cancels any running end-key timer first, so no Fbl check is left running
    	// once control moves elsewhere.
    	if (command == back){	
    		cancelFblTimer();
    		listener.controlViewEvent(16);
    
		}
    	if(command == editLogin){
    		Logger.printOut("[WALKMATE]: LoginCanvas - editLogin ");
    		cancelFblTimer();
    		// A fresh Timer is needed because a cancelled java.util.Timer cannot schedule tasks
    		// again.
    		timer = new Timer();
            checkEndKey();
    		if(activeState == ACTIVE_USER){
        		// The user field opens pre-filled with the current email. The password field
        		// always opens empty.
        		textBox.textBox(display,this,EMAIL,user);    		       	       	
        	}else {
        		textBox.textBox(display,this,PASSWORD,null);
        	}
    			
 
    	
    	}else if(command == login){
    		cancelFblTimer();
    		//Save the email in the rms
    		rmsAuth.setUserEmail(user);
    		listener.controlViewEvent(6);
    	
    	}else if(command == infoLogin){
    		cancelFblTimer();
    		listener.controlViewEvent(7);
    	}
    	
		
	}
    protected void keyReleased(int keyCode) {
		if(keyCode==-9999){
			Logger.printOut("[WALKMATE]: LoginCanvas - keyReleased - -9999");
			// In MIDP, flashBacklight returns false when the application is not in the foreground.
			// A release of key -9999 in that state is reported to the listener as the end key
			// being released.
			if (!display.flashBacklight(0)) {
				//CODE THAT IS ACTIVATED WHEN THE END KEY IS RELEASED 
				Logger.printOut("[WALKMATE]: LoginCanvas - keyReleased - -9999 - display.flashBacklight(0) == false");
				listener.controlViewEvent(GuiListener.CANCEL_OPERATION_KEY_RELEASED);
			}
		}
	}
    
    
    //******************************
    //	Getters and setters   
    //******************************

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	
	public void setActiveState(int state) {
		this.activeState = state;
	}

	
	 protected void showNotify() {
	    	super.showNotify();
	    	setSoftKeys();
	    }


	/**
	 * Schedules one Fbl task after TIMER_VALUE ms. It does nothing once cancelFblTimer has cleared
	 * the timer, and synchronization keeps it from scheduling on a timer that is being cancelled.
	 */
	public synchronized void checkEndKey() {
		Logger.printOut("[WALKMATE]: LoginCanvas - checkEndKey");
		if(timer == null){
			return;
		}
		fbl = new Fbl(this, display);
		timer.schedule(fbl,TIMER_VALUE);		
	}
	
	
	public synchronized void cancelFblTimer(){
		Logger.printOut("[WALKMATE]: LoginCanvas - cancelFblTimer");
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Event 0 schedules the next check, which keeps a 300 ms polling loop going until
	 * cancelFblTimer runs. Event 1 ends the loop and forwards event 33 to the listener.
	 */
	public void fblEvent(int event) {
		Logger.printOut("[WALKMATE]: LoginCanvas - fblEvent");
		if(event == 0){
			Logger.printOut("[WALKMATE]: LoginCanvas - fblEvent- CONTINUE_TIMER");
			checkEndKey();		
		}  else if(event == 1){
			Logger.printOut("[WALKMATE]: LoginCanvas - fblEvent- STOP_TIMER_END_KEY");
			listener.controlViewEvent(33);
		}
	}
    
}
