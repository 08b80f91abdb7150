/*
 * Renders a week-at-a-glance step chart and drives its animation: a background, a y-axis scaled to
 * the week's largest step count, seven shaded bars with reflections, shadows and scale markers, an
 * animated figure on today's bar, and header figures for today's steps and either the health goal
 * or the daily average. paint draws into the superclass offscreen buffer in a fixed order
 * (paintFase1, then drawBar for each of the seven bars, then paintFase2, which copies the buffer
 * to the screen). run is a self-rescheduling step loop on Display.callSerially that advances
 * shared superclass state (currentState, animationCounter, animationLoops, showHealth,
 * healthWidth) which the paint methods read.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.font.FontRenderer;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.utils.DateUtils;
import com.sonyericsson.walkmate.utils.MathUtils;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gui15 extends Gui
{
	/**
	 * Label color for today's weekday under its bar; later days use COLOR_TEXT_PASTWEEK and
	 * earlier days COLOR_TEXT_THISWEEK.
	 */
	private static final int COLOR_TEXT_TODAY = 0xffffff; 
	
// ANIMATION VARIABLES - BEGIN 
	private static final int ANIM_SMALL_FRAME_WIDTH = 29;	//width of each frame from the animation
	private static final int ANIM_BIG_FRAME_WIDTH = 30;	//width of each frame from the animation
// ANIMATION VARIABLES - END
	
	private static final int UPDATE_CHECK_INTERVAL = 1000;	//time interval in ms after which the current date is checked again
	
	
	/**
	 * Width used for clip rectangles and the health line; healthWidth moves in steps of 20 and
	 * stops at 0 or at this value, both multiples of 20.
	 */
	private static final int SCREEN_WIDTH = 240;
	
// SCALES  AND BARS - BEGIN
	protected final int[] barX = {32, 62, 92, 123, 154, 184, 215};
	
	/**
	 * Per-bar lean: drawBar offsets the back face by width*angle/180, so with width 20 the first
	 * bar's back face sits 5 px right and the last one 5 px left, leaning all bars toward the
	 * middle one, which has no offset.
	 */
	protected final int barAngle[] = { 45, 30, 15, 0, -15, -30, -45 };
	
	/**
	 * Recomputed on each paintFase1; paint divides each day's steps by it to get the bar height
	 * fraction.
	 */
	protected double scaleMax = 10000;
	protected final int scaleSteps = 5;
	
	private double oldScaleMax = 10000;	//scale maximum of the previous paint, kept while the health animation runs
	
// SCALES  AND BARS - END

	private int coordsLeftTextX, coordsLeftTextY, coordsLeftDigitsX, coordsLeftDigitsY;
	private int coordsRightTextX, coordsRightTextY, coordsRightDigitsX, coordsRightDigitsY ;
	
	private Image imageBarScaleMarker;
	
	private Image imagePersonIdle;
	private Image imagePersonWalk;
	private Image imagePersonHealth;
	private Image imageBarGradient;
	
	/**
	 * Width of one frame in the strip for the current animation state; run sets 30 for walking and
	 * 29 for idle and winner.
	 */
	private int animationFrameWidth;
	
	/**
	 * initializeColors runs after the superclass constructor, so its values replace whatever the
	 * color fields held when that constructor returned.
	 */
	public Gui15(Display display, Datastore model)
	{
		super(display, model);
		initializeColors();
	}
	
	/**
	 * Counter 15 is the resting value run checks: while the man is not moving, a counter of 15
	 * keeps the walk/winner branch from firing and lets a walking state drop back to idle.
	 */
	public boolean startView()
	{
		    super.startView();
		    super.animationCounter = 15;
		    animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
		    return true;
	}

	
	public void initializeColors()
	{
		super.COLOR_LINE_SCALE = 0x474747;
		super.COLOR_LINE_HEALTH = 0x30600D;
		super.COLOR_TEXT_AVERAGE = 0xB9B8B8;
		super.COLOR_TEXT_HEADLINES = 0xB9B8B8;
		super.COLOR_TEXT_THISWEEK = 0xB9B8B8;
	}
	
	/**
	 * With these values the bar baseline is y 177 and the top scale line is 65 px higher at y 112;
	 * headlines sit at y 76 and the digits below them at y 95.
	 */
	protected void initializeCoords()
	{
		super.coordsBackgroundY = -4;
		
		super.coordsScaleZero = super.coordsBackgroundY + 181;
		super.coordsScaleHeight = 65;
		
		this.coordsLeftTextX = 2;
		this.coordsLeftTextY = super.coordsScaleZero - 101;
		this.coordsLeftDigitsX = 2;
		this.coordsLeftDigitsY = super.coordsScaleZero - 82;
		this.coordsRightTextX = 236;
		this.coordsRightTextY = super.coordsScaleZero - 101;
		this.coordsRightDigitsX = 236;
		this.coordsRightDigitsY = super.coordsScaleZero - 82;
	}
	
	/**
	 * Calls the superclass loader first, then loads this screen's images; an IOException on any
	 * image returns false, leaving earlier images in this method assigned and later ones unset.
	 */
	protected boolean initializeImages()
	{
		try 
		{
			Logger.printOut( "Gui15 - initializeImages" );
			super.initializeImages();
			super.imageBackground = Image.createImage("/images/background.png");
			Logger.printOut( "Gui15 - initializeImages - imageBackground: " + imageBackground);
			imagePersonIdle = Image.createImage("/images/walkingPersonWhiteIdle.png");
			imagePersonWalk = Image.createImage("/images/walkingPersonWhite.png");
			imagePersonHealth = Image.createImage("/images/walkingPersonWhiteWinner.png");
			imageBarGradient = Image.createImage("/images/barGradient.png");
			imageBarScaleMarker = Image.createImage("/images/barScaleMarker.png");
		} 
		catch (IOException e) 
		{
			Logger.printOut( "Gui15 - initializeImages - EXCEPTION" );
			return false;
		}
		Logger.printOut( "Gui15 - initializeImages - OK!!!!!!!!!!!!!!" );
		return true;
	}
		
    public final void run()
    {
		if (super.doAnimate)
		{
			long now = System.currentTimeMillis();
			// Steps when there is no schedule yet (-1), when the due time has passed, or when it
			// is more than 5 s away either way, which covers a clock that jumped; otherwise the
			// else branch sleeps.
			if (super.nextRepaintMillis == -1 || now >= super.nextRepaintMillis || Math.abs(now - super.nextRepaintMillis) > 5000)
			{
				int distanceCurrentFrame;
				// Catch-up is capped at two steps: a quotient of 0 gives one step and any other
				// value gives two, including a negative one after a clock jump and the huge one on
				// the first run, when nextRepaintMillis is -1.
				distanceCurrentFrame = (int) ((now - super.nextRepaintMillis)/super.animationInterval);
				if (distanceCurrentFrame == 0)
					distanceCurrentFrame = 1;
				else
					distanceCurrentFrame = 2;
				for (int si=0; si!=distanceCurrentFrame; si++)
				{
					
					// updateCounter counts simulated milliseconds; checkTimeAndDate is only called
					// when the day value has actually changed.
					super.updateCounter += super.animationInterval;
					if (super.updateCounter >= UPDATE_CHECK_INTERVAL)
					{
						super.updateCounter = 0;
						if (DateUtils.getMillisToday() != super.millisToday)
							checkTimeAndDate();
					}
					
					// When the switch time passes, the next one is set and the right-hand header
					// and health line flip between health goal and daily average.
					if (isPastNextSwitchTimestamp())
					{
						setNextSwitchTimestamp();
						//switch between health goal and daily average
						showHealth = !showHealth;
					}
					
					// healthWidth slides 20 px per step toward 240 while showing health and toward
					// 0 otherwise; paintFase1 draws the dashed health line from it.
					if (showHealth && healthWidth != SCREEN_WIDTH)
						healthWidth += 20;
					else if (!showHealth && healthWidth != 0)
						healthWidth -= 20;
						
					// A state change is only considered while moving, or after stopping while a
					// walk or winner frame other than 15 is still showing.
					if (super.manIsMoving || (super.currentState !=1 && !super.manIsMoving && super.animationCounter != 15))
					{
						// Winner animation (79 frames) starts when today's steps are in
						// 10000..10999 and animationLoops is not 1, meaning the winner has not
						// already played through once since the last idle reset.
						if (super.currentState!=3 && super.stepsToday>=10000 && super.stepsToday<11000 && super.animationLoops!=1)
						{
							super.animationCounter = 0;
							super.animationLoops = 0;
							super.animationFrames = 79;
							
							animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
							
							//health goal reached (10000 - 11000 steps): winner animation
							super.currentState = 3;
						}
						else if ((super.currentState != 2 && (super.stepsToday<10000 || super.stepsToday>=11000)) || (super.currentState == 3 && (super.stepsToday>=10000 && super.stepsToday<=11000) && super.animationLoops==1))
						{
							// Walking (28 frames) is chosen when steps are outside the winner
							// range and not already walking, or when the winner has finished its
							// single loop; animationLoops is left at 1 here, so the winner branch
							// above stays blocked until the idle transition resets it.
							super.animationCounter = 0;
	
							super.animationFrames = 28;
							
							animationFrameWidth = ANIM_BIG_FRAME_WIDTH;
							
							//walking animation
							super.currentState = 2;
						}
					}
					
					//back to the idle animation once the man stopped moving
					if (super.currentState == 2 && !super.manIsMoving && super.animationCounter == 15 || (super.currentState == 3 && !super.manIsMoving && (super.animationCounter < 15 || super.animationCounter > 50)))
					{
						// Idle (81 frames) is entered when a stopped walk reaches frame 15, or
						// when a stopped winner is outside frames 15..50; resetting animationLoops
						// here is what allows the winner to play again later.
						if (super.currentState!=1)
						{
							super.animationCounter = 0;
							super.animationLoops = 0;
							super.animationFrames = 81;							
							
							animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
							
							super.currentState = 1;
						}
					}
						
					
					// Wraps within the current state's frame count, e.g. walking frame 27 becomes
					// 0.
					super.animationCounter = (super.animationCounter + 1)%super.animationFrames;
					
					// A wrap to 0 in the winner state sets animationLoops to 1 and it is not
					// raised further; the walk branch then takes over on a later step.
					if (super.currentState == 3)
					{
						//count the finished loops of the winner animation
						if (super.animationCounter == 0 && super.animationLoops!=1)
							super.animationLoops++;
					}
				}	
				
				repaint();
				// The next due time is measured from after the steps and the repaint request, so a
				// late step shifts the schedule rather than being paid back.
				super.nextRepaintMillis = System.currentTimeMillis() + super.animationInterval;
			}
			else if (super.nextRepaintMillis-now > 0)
			{
				try 
				{
					// The earlier 5 s test bounds this sleep to at most 5000 ms; an interrupt just
					// ends it early.
					Thread.sleep(super.nextRepaintMillis-now);
				} 
				catch (InterruptedException e) 
				{
					//ignored
				}
			}
			
			// Re-queues itself on the display's serial queue; once doAnimate is false nothing
			// schedules run again and the loop stops.
			super.display.callSerially(this); // schedules the next animation step
		}
    }
    
    public void setListener(GuiListener listener)
    {
    	Logger.printOut( "[WALKMATE]: View1_5 - setListener" );
    	super.setListener(listener);
    }
    
    public void commandAction(Command command, Displayable displayable)
    {
    	Logger.printOut( "[WALKMATE]: View1_5 - commandAction" );
    	super.commandAction(command, displayable);
    }
    
    protected void drawBar(Graphics g, int barX, int barZeroY, int angle, int width, int height, int scaleSteps, double barFactor, int barNumber)
    {
    	// Bar height in pixels is the full scale height times the fraction, e.g. 4000 steps
    	// against a 10000 scale with height 65 gives 26.
    	int barHeight = MathUtils.roundSpecial(height * barFactor);
    	int barZeroX = barX;
    	// back face of the bar, shifted according to the viewing angle
    	int backX = barZeroX + MathUtils.roundSpecial(width*(angle/180.0));
    	int backY = barZeroY - MathUtils.roundSpecial(width*0.25);
    	
    	// The back face is shorter so the top face slopes: at fraction 1.0 with width 20 it is
    	// 65-5 = 60, putting its top at 177-5-60 = 112, level with the front top; at 0.8 it is
    	// 52-3 = 49, top at 123 versus the front's 125.
    	int backHeight = barFactor==1.0 ? (barHeight - MathUtils.roundSpecial(barFactor*width*0.25)) : (barHeight - MathUtils.roundSpecial(0.75*barFactor*width*0.25)); 
    		
    	int barSideColor = 0;
    	int barFrontColor = 0;
    	int barTopColor = 0;
    	
    	// Today uses stepsToday; earlier and later bars use stepsLastWeek, and any bar with at
    	// least 10000 steps gets the health color set of its group.
    	if (barNumber == super.dayOfWeek)
    	{
    		if (super.stepsToday >= 10000)
    		{
    			barSideColor = super.COLOR_BAR_HEALTH_SIDE; 
    			barFrontColor = super.COLOR_BAR_HEALTH_FRONT; 
    			barTopColor = super.COLOR_BAR_HEALTH_TOP; 
    		}
    		else
    		{
    			barSideColor = super.COLOR_BAR_TODAY_SIDE; 
    			barFrontColor = super.COLOR_BAR_TODAY_FRONT; 
    			barTopColor = super.COLOR_BAR_TODAY_TOP;
    		}
    	}
    	else if (barNumber < super.dayOfWeek)
    	{
    		if (super.stepsLastWeek[barNumber] >= 10000)
    		{
    			barSideColor = super.COLOR_BAR_HEALTH_SIDE; 
    			barFrontColor = super.COLOR_BAR_HEALTH_FRONT; 
    			barTopColor = super.COLOR_BAR_HEALTH_TOP; 
    		}
    		else
    		{
    			barSideColor = super.COLOR_BAR_BEFORE_SIDE; 
    			barFrontColor = super.COLOR_BAR_BEFORE_FRONT; 
    			barTopColor = super.COLOR_BAR_BEFORE_TOP; 
    		}
    	}
    	else
    	{
    		if (super.stepsLastWeek[barNumber] >= 10000)
    		{
	    	 	barSideColor = super.COLOR_BAR_HEALTH_AFTER_SIDE; 
	    		barFrontColor = Gui.COLOR_BAR_HEALTH_AFTER_FRONT; 
	    		barTopColor = super.COLOR_BAR_HEALTH_AFTER_TOP; 	
    		}
    		else
    		{
	    	 	barSideColor = super.COLOR_BAR_AFTER_SIDE; 
	    		barFrontColor = super.COLOR_BAR_AFTER_FRONT; 
	    		barTopColor = super.COLOR_BAR_AFTER_TOP; 
    		}
    	}
    	
    	// Pixel spacing between scale markers, 65/5 = 13 with the values paint passes.
    	double scaleDistance = (double)height/scaleSteps;  
    	
    	
    	// A zero bar draws no body, reflection, shadow or gradient; the marker loop below also
    	// draws nothing for it, so only its label (and the figure on today's bar) remain.
    	if(barFactor != 0.0)
    	{
    		int x,y;
    		
    		// Shifts the reflection image up by a share of its height that shrinks as the bar
    		// grows: at fraction 1.0 it is a fifth of the image height, at 0 the full height.
    		int yReflectionCorrection = (int)MathUtils.round(super.imageBarReflection.getHeight()*(1-(barFactor/1.25)));  
    		    	
	    	//Reflection
	    	if(angle <=0)  //derecha
	    	{
	    		// The side reflection is clipped to the strip beside the front face on the side
	    		// the back face leans toward; for the middle bar (angle 0) the clip is set but no
	    		// side image is drawn.
	    		g.setClip(backX-2, backY-1, Math.abs(backX - barZeroX)+3 , super.imageBarReflection.getHeight());
	    	}
	    	else  //izquierda
	    	{
	    		g.setClip(barZeroX+width, backY-1, Math.abs(backX - barZeroX)+3 , super.imageBarReflection.getHeight());
	    	}
	    	
	    	if(angle < 0) //derecha
	    	{
	    		g.drawImage(super.imageBarReflection, backX-2, backY-5-yReflectionCorrection, Graphics.TOP | Graphics.LEFT);
	    	}
	    	else if(angle > 0) //izquierda
	    	{
	    		g.drawImage(super.imageBarReflection, backX-1, backY-5-yReflectionCorrection, Graphics.TOP | Graphics.LEFT);
	    	}
	    	
	    	// Front reflection, clipped to the image size at the bar's base.
	    	g.setClip(barZeroX-1, barZeroY-1, super.imageBarReflection.getWidth() , super.imageBarReflection.getHeight());	    	
	    	g.drawImage(super.imageBarReflection, barZeroX-1, barZeroY-1-yReflectionCorrection, Graphics.TOP | Graphics.LEFT);
	    	    	   	
        	    	
	    	//Shadows
    		g.setClip(0, 0, SCREEN_WIDTH, 320);
	          
	        // Shadow is shifted by two thirds of the back-face offset minus 8 px and placed 16 px
	        // above the baseline.
	        x = barZeroX + MathUtils.roundSpecial((double) (backX-barZeroX) / 1.5)-8;
	    	y = barZeroY - 16;
	       
	    	g.drawImage(super.imageBarShadow, x, y, Graphics.TOP | Graphics.LEFT);        	
	    	
	    	// MAIN POLYGON PAINT - BEGIN
	    	g.setColor(barSideColor);   	
	    	// Back face as a rectangle, then four triangles that join the left and right edges of
	    	// the front face to the back face to form the two sides.
	    	g.fillRect(backX, backY-backHeight, width, backHeight); 		
	    	g.fillTriangle(barZeroX + width, barZeroY, backX + width, backY, backX + width, backY - backHeight);
	    	g.fillTriangle(barZeroX + width, barZeroY, barZeroX + width, barZeroY - barHeight, backX + width, backY - backHeight);
	    	g.fillTriangle(barZeroX, barZeroY, backX, backY, backX, backY - backHeight);
	    	g.fillTriangle(barZeroX, barZeroY, barZeroX, barZeroY - barHeight, backX, backY - backHeight);
	    	
	    	g.setColor(barFrontColor);
	    	g.fillRect(barZeroX, barZeroY - barHeight, width, barHeight);
	    	
	    	g.setColor(barTopColor); 	
	    	// Top face as two triangles spanning the front top edge and the back top edge.
	    	g.fillTriangle(barZeroX, barZeroY - barHeight, backX, backY-backHeight, backX+width, backY-backHeight);	
	    	g.fillTriangle(barZeroX, barZeroY - barHeight, barZeroX + width, barZeroY - barHeight, backX+width, backY-backHeight);  		
	    	// MAIN POLYGON PAINT - END
	    	
			if (barHeight>scaleDistance)
			{
				// The gradient is only drawn on bars taller than one scale interval and is clipped
				// to the bar's height, so its top is cut at the bar's top.
				g.setClip(0, barZeroY-barHeight, SCREEN_WIDTH, barHeight);
		    	g.drawImage(imageBarGradient, barZeroX+1, barZeroY-barHeight, Graphics.TOP | Graphics.LEFT);
		    	g.setClip(0, 0, SCREEN_WIDTH, 320);
			}
	    }
    	
    	// Markers go up from the baseline every scaleDistance and stop at the first one at or
    	// above the bar top, at most scaleSteps-1 of them; a 26 px bar gets one at y 164, while
    	// the one at 151 equals the top and ends the loop.
    	for (int i=1; i!=scaleSteps; i++)
    	{
    		int markerY = MathUtils.roundSpecial(barZeroY-scaleDistance*i);
    		if (markerY <= barZeroY-barHeight)
    			break;
    		g.drawImage(imageBarScaleMarker, barZeroX+1, markerY, Graphics.TOP | Graphics.LEFT);
    	}
    	
    	String weekday = super.textWeekdays[barNumber];
    	// Label is centered under the front face, half the text height plus 4 px below the
    	// baseline; the shadow copy is drawn 1 px down-right first.
    	int drawX = barZeroX+(width)/2, drawY = (barZeroY+2) + FontRenderer.getTextHeight(0, weekday) / 2 + 2;
    	// anchor 1: centered, font 0
    	FontRenderer.drawText(
    			g, 
    			drawX+1, drawY+1, 
    			1, 
    			0, 
    			super.COLOR_TEXT_SHADOW, 
    			weekday);
    	
    	int dayColor = 0;
    	if (barNumber == super.dayOfWeek)
    	{
    		dayColor = COLOR_TEXT_TODAY;
    	}
    	else if (barNumber > super.dayOfWeek)
    	{
    		dayColor = super.COLOR_TEXT_PASTWEEK;
    	}
    	else
    	{
    		dayColor = super.COLOR_TEXT_THISWEEK;
    	}
    	
    	FontRenderer.drawText(
    			g, 
    			drawX, drawY, 
    			1, 
    			0, 
    			dayColor, 
    			weekday);
    	
    	//draw the walking person on top of today's bar
    	if (barNumber == super.dayOfWeek)
    	{
    		// States other than 1, 2 and 3 keep the idle strip.
    		Image imageMan = imagePersonIdle;
    		
			if (super.currentState == 2)  //jogging
				imageMan = imagePersonWalk;
			else if (super.currentState == 1) 
				imageMan = imagePersonIdle;
			else if (super.currentState == 3) 
				imageMan = imagePersonHealth;		
		
			int manX, manY, manWidth, manHeight;
			
			// The figure is centered between front and back faces and its bottom sits midway
			// between the front and back top edges, e.g. fraction 0.8 gives 125 + (52-49)/2 = 126.
			manX = barZeroX+width/2 + (backX-barZeroX)/2 - 16; //get image center 
			manY = barZeroY-barHeight + (barHeight-backHeight)/2;
			manWidth = this.animationFrameWidth;
			manHeight = imageMan.getHeight();
			
			// clip to the current animation frame
			g.setClip(manX, manY-manHeight, manWidth, manHeight-2);
			// Moving the strip left by counter*frameWidth brings that frame under the clip, e.g.
			// walking frame 3 draws the strip at manX-90; the clip also hides the bottom 2 rows of
			// the frame.
			g.drawImage(imageMan, manX-(super.animationCounter*manWidth), manY, Graphics.BOTTOM | Graphics.LEFT);
		
			// Resets the clip for the next bar and for paintFase2.
			g.setClip(0, 0, SCREEN_WIDTH, 320);
    	}
    }
    
    protected void showNotify()
	{
		super.showNotify();
	}


	/**
	 * Clears the buffer to black, draws the background at coordsBackgroundY, then the scale lines,
	 * labels and the dashed health-goal line.
	 */
	public void paintFase1(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_WIDTH, 320);
		g.drawImage(super.imageBackground, 0, super.coordsBackgroundY, Graphics.TOP | Graphics.LEFT);		
    	
    	// SCALE DRAW - BEGIN
	       
        double scaleDistance;
        int scaleStep;
        int myFix;
		
        // The scale starts at 10000 and grows in 5000 steps until it covers the biggest count,
        // e.g. 23000 gives 25000.
        scaleMax = 10000;
    	while (scaleMax < super.biggestNumberOfSteps)
    	{
    		scaleMax += 5000;
    	}
    	
    	//keep the old scale while the health animation is running
    	if (oldScaleMax == 10000 && scaleMax > oldScaleMax && super.currentState == 3 && super.stepsToday >= 10000)
    	{
    		// The 10000 scale is held only while the winner state runs with at least 10000 steps
    		// today; once any paint stores a larger oldScaleMax this hold no longer applies.
    		scaleMax = oldScaleMax;
    	}
    	else
    	{
    		oldScaleMax = scaleMax;
    	}
	    	      
	    scaleDistance = (double) super.coordsScaleHeight / 5;
	    // One fifth of the scale per labelled line, e.g. 15000 gives 3000 and labels 3, 6, 9, 12,
	    // 15 with the kilo suffix.
	    scaleStep = (int) scaleMax/5;
        
	    myFix = 0;
		
		for (int s=1; s!=6; s++)
		{
    		// myFix ends as the widest label width; labels are right-aligned to it and the health
    		// line starts there.
    		int fakeColLen = FontRenderer.getTextWidth(g, 0, (scaleStep/1000)*s + super.textKilo);
    		if (fakeColLen > myFix)
    		{
    			myFix = fakeColLen;
    		}
		}
    	
		if (super.healthWidth != 0 )
		{
			// Goal line height is 10000 as a share of the scale, e.g. 177-65 = 112 at a 10000
			// scale, level with the top scale line.
			int healthGoalLineY = super.coordsScaleZero-MathUtils.roundSpecial((10000.0/scaleMax)*super.coordsScaleHeight);
			g.setColor(super.COLOR_LINE_HEALTH);
			if (showHealth)
			{
				//Paints the health line starting right of the scale labels
			    for (int i = myFix; i < healthWidth; i+=4)
			    {
					g.drawLine(i, healthGoalLineY, i+1, healthGoalLineY);
			    }
			}
			else
			{
				//Paints the health line starting right of the scale labels
				int searchThis = healthWidth ;
				
			    // While hiding, dashes run from myFix+(240-healthWidth) to the edge, so the line
			    // shrinks from the left, e.g. healthWidth 100 starts them at myFix+140.
			    for (int i = (myFix + (SCREEN_WIDTH - searchThis) ); i < SCREEN_WIDTH; i+=4)
			    {
					g.drawLine(i , healthGoalLineY, i+1 , healthGoalLineY);
			    }			
			}
		}
		
	    g.setColor(super.COLOR_LINE_SCALE);
        for (int s=1; s!=6; s++)
        {
        	int maxHeight = MathUtils.roundSpecial(super.coordsScaleZero-scaleDistance*s);
        	// Scale lines are short ticks only reaching myFix+3, with the label right-aligned at
        	// myFix 3 px below.
        	g.drawLine(0, maxHeight, myFix+3, maxHeight);
        	// anchor 8: right aligned, font 0
        	FontRenderer.drawText(g, myFix, maxHeight+3, 8, 0, super.COLOR_TEXT_SCALE, (scaleStep/1000)*s + super.textKilo);
        }
        // SCALE DRAW - END
	}
	
    /**
     * Draws the two headers over the bars, each value with a 1 px offset shadow first, then copies
     * the finished offscreen buffer to destG; that copy must stay last or later drawing would not
     * reach the screen.
     */
    public void paintFase2( Graphics g, Graphics destG)
    {
        g.setClip(0, 0, SCREEN_WIDTH, 320);
        
        String leftText = super.textStepsToday;
        String leftDigitsText = new StringBuffer().append(super.stepsToday).toString();
        String rightDigitsText = new StringBuffer().append(super.dailyAverage).toString();
        
        //Render header
		
		FontRenderer.drawText(g, this.coordsLeftTextX, this.coordsLeftTextY, 4, 0, super.COLOR_TEXT_HEADLINES, leftText);

		FontRenderer.drawText(g, this.coordsLeftDigitsX+1, this.coordsLeftDigitsY+1, 4, 1, super.COLOR_TEXT_SHADOW, leftDigitsText);
		
		FontRenderer.drawText(g, this.coordsLeftDigitsX, this.coordsLeftDigitsY, 4, 1, super.COLOR_TEXT_STEPS, leftDigitsText);
		
		if (super.showHealth)
		{
			//Render header	
			FontRenderer.drawText(g, this.coordsRightTextX, this.coordsRightTextY, 8, 0, super.COLOR_TEXT_HEADLINES, super.textHealthGoal);
			
			FontRenderer.drawText(g, this.coordsRightDigitsX+1, this.coordsRightDigitsY+1, 8, 1, super.COLOR_TEXT_SHADOW, new StringBuffer().append("10000").toString());
			
			FontRenderer.drawText(g, this.coordsRightDigitsX, this.coordsRightDigitsY, 8, 1, super.COLOR_TEXT_HEALTH, new StringBuffer().append("10000").toString());
		}
		else
		{
			//Render header	
			FontRenderer.drawText(g, this.coordsRightTextX, this.coordsRightTextY, 8, 0, super.COLOR_TEXT_HEADLINES, super.textDailyAverage);
			
			FontRenderer.drawText(g, this.coordsRightDigitsX+1, this.coordsRightDigitsY+1, 8, 1, super.COLOR_TEXT_SHADOW, rightDigitsText);
			
			FontRenderer.drawText(g, this.coordsRightDigitsX, this.coordsRightDigitsY, 8, 1, super.COLOR_TEXT_AVERAGE, rightDigitsText);
			
		}
		
        g.setClip(0, 0, SCREEN_WIDTH, 320);
        destG.drawImage(super.offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    	
    }
    /**
     * paintFase1 must run first because it sets scaleMax, which the bar fractions here divide by;
     * the bars are drawn 20 px wide and the header text after them so it stays on top.
     */
    public void paint(Graphics g)
    {
    	Graphics destG = g;
    	g = (Graphics)super.offscreenBuffer.getGraphics();
    	
    	paintFase1(g);
		for (int i=0; i!=7; i++)
		{
			drawBar(g, this.barX[i], super.coordsScaleZero, barAngle[i], 20, super.coordsScaleHeight, 5, (double) super.stepsLastWeek[i]/scaleMax, i);
		}
		
		paintFase2(g, destG);
    }
}
