package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen asking whether to allow internet access, offering "always", "yes" and "no". The
 * selected row is drawn highlighted.
 */
public class ConnectSetup extends Canvas implements CommandListener {
	private static final int ACTIVE_ALWAYS = 1;
	private static final int ACTIVE_YES = 2;
	private static final int ACTIVE_NO = 3;
	private static final String IMG_INFO = "/images/info_bkg.png";
	
	private GuiListener listener;
	
	/**
	 * The "always" row is selected when the screen first opens.
	 */
	private int activeState = ACTIVE_ALWAYS;
	private Command back = null;
	private Command selectConnect = null;
	
	private Display display;
	
	private Font messageFont;
    private int messageLength;
    private String messageTxt;
    private int messageWidth;
    private int linePosition;
    private int lineStart;
    private int line;
    private Image infoBkg;
    /**
	 * Constructor
	 * @param listener The listener notified of view events
	 * @param display The display
	 */
	public ConnectSetup( GuiListener listener, Display display) {
		this.listener = listener;
	    this.display = display;
		setSoftKeys();
		this.setCommandListener(this);
		try {
			infoBkg = Image.createImage(IMG_INFO);
		} catch (Exception error) {
			Logger.printOut(new StringBuffer()
			.append("[WALKMATE]: Couldn´t load the image: ")
			.append(error.getMessage())
			.toString());
		}
	}
	
	
	/**
	 * Paints canvas GUI components
	 * @param g Graphics
	 */
	protected void paint( Graphics g ) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		paintScreen(g);
	}
	
	/**
	 * Sets the screen soft keys
	 */
	public void setSoftKeys() {
		// The commands are removed before being recreated so that repeated calls, one per
		// showNotify, do not add duplicates. Recreating them picks up the current Translator
		// labels. On the first call both are still null.
		removeCommand(back);
		removeCommand(selectConnect);
		
		back = new Command(Translator.getMessage("WF_RSK_BACK_TXT"), Command.BACK, 1);
		selectConnect = new Command(Translator.getMessage("WF_MSK_SELECT_TXT"), Command.OK, 2);
		
		addCommand( back );
		addCommand( selectConnect );
	}
	
	/**
	 * @see javax.microedition.lcdui.Canvas#showNotify()
	 */
	protected void showNotify() {
		super.showNotify();
		
		// Setup softkeys
		setSoftKeys();
	}
	
	/**
	 * Checks which key was pressed (UP, DOWN)
	 * @param keyCode the key code
	 */
	protected void keyPressed( int keyCode ) {
			// Down cycles always→yes→no→always and up runs the reverse way, wrapping at both ends.
			// A state outside these three is left unchanged.
			switch ( keyCode ) {
				case -2: // down key
					if( activeState == ACTIVE_NO ) {
						activeState = ACTIVE_ALWAYS;
					} else if( activeState == ACTIVE_YES ) {
						activeState = ACTIVE_NO;
					} else if ( activeState == ACTIVE_ALWAYS ) {
						activeState = ACTIVE_YES;
					}
					break;
				case -1: // up key
					if( activeState == ACTIVE_ALWAYS ) {
						activeState = ACTIVE_NO;
					} else if( activeState == ACTIVE_NO ) {
						activeState = ACTIVE_YES;
					} else if ( activeState == ACTIVE_YES ) {
						activeState = ACTIVE_ALWAYS;
					}
					break;
				default:
					super.keyPressed(keyCode);
			}
			// The screen is repainted after every key, including keys handled by the default
			// branch.
			repaint();
	}
	
	/**
	 * Draws the screen main content
	 * @param g Graphics
	 */
	protected void paintScreen( Graphics g ){
			// The layout uses fixed pixel positions. containerW/15 = 16 is the x of the highlight
			// bar.
			int containerW = 240;
			
			int marginMessage = 18;
			
			int ysatrtTitle = 27;
			
			int marginW = 25;
			int width = 207;
			Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			
			/* Draw background*/
		    g.setColor(0x000000);
		    g.fillRect(0, 0, this.getWidth(), this.getHeight());
		    
		    /* Draw Image */
		    g.drawImage(infoBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
		    g.setColor(0xffffff);
		    
		    /* Write header text */
		    write(g, Translator.getMessage("WF_ACCES_INTERNET_TXT"), marginMessage, ysatrtTitle, width, mFont);
		    
		    
		    /* Write middle text */
		    mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		    write(g, Translator.getMessage("WF_CONNECT_TXT"), 57, 140, 225, mFont);
		    mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		    g.setFont(mFont);
		    g.drawLine(52, 165, 187, 165);
		    g.drawString(Translator.getMessage("WF_INTERNET_YES_NEVER_ASK_TXT"), marginW, 185, Graphics.TOP | Graphics.LEFT);
	        g.drawString(Translator.getMessage("WF_INTERNET_YES_TXT"), marginW, 205, Graphics.TOP | Graphics.LEFT);
	        g.drawString(Translator.getMessage("WF_INTENERT_NO_TXT"), marginW, 225, Graphics.TOP | Graphics.LEFT);
	        
	        // The highlight bar starts 3 px above its row's text and is 20 px tall. The label is
	        // then drawn again in white over it. Any state other than "always" or "yes" highlights
	        // the "no" row.
	        if(activeState == ACTIVE_ALWAYS){
	        	g.setColor(0x3B5998);
	        	g.fillRect( containerW/15, 182, 209, 20 );
	        	g.setColor(0xffffff);
	        	g.drawString(Translator.getMessage("WF_INTERNET_YES_NEVER_ASK_TXT"), marginW, 185, Graphics.TOP | Graphics.LEFT);
	        }else if(activeState == ACTIVE_YES){
	        	g.setColor(0x3B5998);
	        	g.fillRect( containerW/15, 202, 209, 20 );
	        	g.setColor(0xffffff);
	        	g.drawString(Translator.getMessage("WF_INTERNET_YES_TXT"), marginW, 205, Graphics.TOP | Graphics.LEFT);
	        }else{
	        	g.setColor(0x3B5998);
	        	g.fillRect( containerW/15, 222, 209, 20 );
	        	g.setColor(0xffffff);
	        	g.drawString(Translator.getMessage("WF_INTENERT_NO_TXT"), marginW, 225, Graphics.TOP | Graphics.LEFT);
	        }	
		
	}
	
	/**
	 * Controls the soft keys
	 * @param c SoftKey
	 * @param d Listener
	 */
	public void commandAction(Command c, Displayable d) {
		// Commands other than these two are ignored.
		if( c == back ) {
			// back to the details view
			listener.controlViewEvent(15);
		} else if( c == selectConnect ) {
			// internet connection accepted
			listener.controlViewEvent(5);
		}
	}
	
	
	/**
	 * Sets the selected item state
	 * @param state selected item
	 */
	public void setActiveState( int state ) {
		// The value is not checked. One outside 1–3 paints as the "no" row and the up and down
		// keys do not move it.
		activeState = state;
	}
	
	
	/**
	 * Gets the selected item state
	 */
	public int getActiveState( ) {
		return activeState;
	}
	
	
	
	/**
	 * This wraps txt into lines no wider than width pixels, starting at (x, y), and returns the y
	 * just below the last line. Each line advances by the font height plus 1, so a 14 px font
	 * gives 15 px per line. txt must not be null.
	 */
	public int write(Graphics g, String txt, int x, int y, int width, Font font) {
	     int fontHight = 0;
	     this.messageFont = font;
	     this.messageTxt = txt;
	     this.messageLength = txt.length();
	     this.messageWidth = width;
	     
	     this.linePosition = 0;
	     this.lineStart = 0;
	
	     fontHight = this.messageFont.getHeight() + 1;
	     
	     g.setFont(this.messageFont);
	     
	    
	     while (this.hasMoreLines()) {
	             
	          String firstPage = this.nextLine().trim();
	
	          g.drawString(firstPage, x, y, Graphics.TOP | Graphics.LEFT);
	          
	          y = y + fontHight;
	     }
	     return y;
	}
	
	
	private boolean hasMoreLines() {
	     this.line++;
	     // Drawing stops once linePosition reaches the end of the text, so empty texts draw
	     // nothing.
	     if (linePosition < messageLength) {
	          return true;
	     } else {
	          return false;
	     }
	}
	
	private String nextLine() {     
			int maxLength = messageTxt.length();
	  		String s = null;
	
	    	int next = this.next();
	    	if (this.lineStart < maxLength && next <= maxLength) {
	    		s = messageTxt.substring(this.lineStart, next);
	        	this.lineStart = next;
	        	// One space or newline after the break is skipped so the next line does not start
	        	// with it. Further spaces are removed by the trim in write.
	        	if(messageTxt.length()-1 > this.lineStart  ){
	        		if( messageTxt.charAt(this.lineStart) == '\n' || messageTxt.charAt(this.lineStart) == ' '){
	        			this.linePosition++;
	        			this.lineStart++;
	        		}
	        	}        	
	      	}
	    	return s;
	}
	
	
	private int next() {
		// The candidate line grows one word at a time until it is wider than messageWidth or a
		// newline is reached. lastBreak remembers the last space seen.
		int i = this.getNextWord(this.linePosition);
	    int lastBreak = -1;
		String line = messageTxt.substring(this.linePosition, i);
		int lineWidth = messageFont.stringWidth(line);
	
	    while (i < messageLength && lineWidth <= messageWidth) {
	
	    	if (messageTxt.charAt(i) == ' ') {
	      		lastBreak = i;
	    	} else if (messageTxt.charAt(i) == '\n') {
	    		lastBreak = i;
	    		break;
	    	}
	    	
	    	i++;
  		 
	    	
	      	if(  i< messageLength ){
				i = this.getNextWord(i);
				line = messageTxt.substring(this.linePosition, i);
				lineWidth = messageFont.stringWidth(line);
	    	}
	    }
	
	    if (i == messageLength && lineWidth <= (messageWidth)) {
	    	this.linePosition = i;
	      	// Last line fits: this is the last break.
	    } else if (lastBreak == this.linePosition) {
	    	// nowhere to break
	    	// forcefully break anywhere:
	    	this.linePosition++;
	    } else if (lastBreak < this.linePosition) {
	      	// the last line is a single word that's too big to fit
	      	// break in the middle of this word
	    	this.linePosition = i;
	    } else {
	      	// break at the last possible breaking point
	    	// (space or newline)
	    	this.linePosition = lastBreak;
	    }

	    return this.linePosition;
	}
	
	/**
	 * This returns the index of the next space or newline at or after startIndex, or messageLength
	 * if there is none. For "ab cd" from index 0 it returns 2.
	 */
	private int getNextWord(int startIndex) {
		int nextWord = 0;
	    // seek the next break of word
	    // (a space in the European languages)
		int space = messageTxt.indexOf(' ', startIndex);
	    int newLine = messageTxt.indexOf('\n', startIndex);
	
	    	if (space == -1) {
	    	space = messageLength;
	    	}
	
	    if (newLine == -1) {
	    	newLine = messageLength;
	    }
	
	    if (space < newLine) {
	    	nextWord = space;
	    } else {
	    	nextWord = newLine;
	    }
	
	    return nextWord;
	}
	
	
	protected void keyReleased(int keyCode) {
		// back key: leave the view unless the backlight is still being flashed
		if( keyCode == -9999 ){
			if (display.flashBacklight(0) == false){
				this.listener.controlViewEvent(18);
			}
		}
	}
	

}
