/*
 * Draws a seven-day step chart and keeps it animated. paint draws everything into an off-screen
 * buffer and then copies it to the screen. paintFase1 draws the scale, then drawBar runs once per
 * weekday, then paintFase2 draws the headline numbers and copies the buffer out. initializeGUI
 * must run first, because it stores the weekly array, today's index, the average and the largest
 * count that painting reads. run re-queues itself through callSerially while doAnimate holds, and
 * it shares currentState, animationCounter and animationFrameWidth with drawBar's sprite drawing.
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

public class GuiIdleScreen15 extends Gui  {

	/**
	 * Must be set through setIdleScreen before initializeGUI, which dereferences it.
	 */
	private IdleScreen idleScreen = null;
	private static final int				COLOR_TEXT_TODAY = 0xFFFFFF;
	/**
	 * Width of one frame in the idle and goal sprite strips; drawBar shifts the strip left by
	 * animationCounter times the current width, so this must match the image.
	 */
	private static final int ANIM_SMALL_FRAME_WIDTH = 29;
	/**
	 * Milliseconds of animation time between checks for a new day in run.
	 */
	private static final int UPDATE_CHECK_INTERVAL = 1000;
	/**
	 * Also the far end of the goal-line slide; healthWidth moves in steps of 20, and the != tests
	 * in run rely on it landing exactly on 0 or 240.
	 */
	private static final int SCREEN_WIDTH = 240;
	private static final int ANIM_BIG_FRAME_WIDTH = 30;
	
	protected double scaleMax;
	
	protected final int scaleSteps = 5;

	/**
	 * Left x of each weekday bar, indexed 0 to 6 like stepsLastWeek.
	 */
	protected final int barX[] = {32, 62, 92, 123, 154, 184, 215};

	/**
	 * Tilt per bar. In drawBar, 45 with width 20 gives topX = x + 20*45/180 = x + 5, so positive
	 * angles lean the top right and negative angles lean it left.
	 */
	protected final int barAngle[] = {45, 30, 15, 0, -15, -30, -45};
	
	private int						animationFrameWidth;
	private int						coordsLeftTextX;
	private int						coordsLeftTextY;
	private int						coordsLeftDigitsX;
	private int						coordsLeftDigitsY;
	private int						coordsRightTextX;
	private int						coordsRightTextY;
	private int						coordsRightDigitsX;
	private int						coordsRightDigitsY;
	private Image					imageBarScaleMarker;
	private Image					imagePersonIdle;
	private Image 					imagePersonWalk;
	private Image  					imagePersonHealth;
	private Image					imageBarGradient;
	/**
	 * Last scale ceiling used by paintFase1; lets the scale stay at 10000 while the goal animation
	 * plays.
	 */
	private double oldScaleMax = 10000;
	
	/**
	 * Constructor.
	 *
	 * @param display the Display instance that the application calls to access the display.
	 * @param model the datastore
	 *
	 */
	public GuiIdleScreen15(Display display, Datastore model) {
		super(display, model);
		scaleMax = 10000;
		initializeColors();
	}
	
	/**
	 * Initialize GUI, must be called before each time the gui is functioning
	 * @param stepsLastWeek, vector with steps done last week
	 * @param daysWithStepsLastWeek, how many days that vector have a valid value
	 * @param dayOfWeek, index of the current day
	 */
	public void initializeGUI(int[] stepsLastWeek, int daysWithStepsLastWeek, int dayOfWeek) {
		Logger.printOut("[WALKMATE]: Gui15 Idle Screen - initializeGUI - stepsLastWeek: " + stepsLastWeek);
		Logger.printOut("PASSOU NO GUI 1.5 Idle Screen: "+idleScreen.getIdleScreen());
		// When the idle screen flag is set, this canvas is made current before the data below is
		// stored.
		if (idleScreen.getIdleScreen()){
			setPaintMode(true);
			display.setCurrent(this);
		}
		
		this.stepsLastWeek = stepsLastWeek;
		// dayOfWeek must index the array; paint also reads indices 0 to 6, so the array needs
		// seven entries.
		stepsToday = this.stepsLastWeek[dayOfWeek];
		this.daysWithStepsLastWeek = daysWithStepsLastWeek;
		this.dayOfWeek = dayOfWeek;
		millisToday = DateUtils.getMillisToday();


		// Computed only after the array and counters above are stored.
		dailyAverage = getDailyAverage();

		biggestNumberOfSteps = getBiggestNumberOfSteps();
	}
	
	/**
	 * Canvas.setPaintMode of MIDP 3.0, which the MIDP 2.0 host's Canvas lacks. The host's canvas
	 * always paints opaque, which is what setPaintMode(true) asks for, so there is nothing to set.
	 */
	public void setPaintMode(boolean opaque) {
	}
	
	public boolean startView() {
		super.startView();
		// 15 is the counter value run treats as a resting point, so a stopped figure in a non-idle
		// state does not restart an animation on entry.
		animationCounter = 15;
		animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
		return true;
	}

	/**
	 * Overrides inherited colour fields; the constructor calls it once.
	 */
	public void initializeColors() {
		COLOR_LINE_SCALE				= 0x474747;
		COLOR_LINE_HEALTH				= 0x30600d;

		COLOR_TEXT_AVERAGE				= 0xb9b8b8;
		COLOR_TEXT_HEADLINES			= 0xFFFFFF;
		COLOR_TEXT_THISWEEK				= 0xb9b8b8;
	}
	
	/**
	 * Text rows are placed relative to the baseline at 203, which puts headlines at y 67 and
	 * digits at y 86.
	 */
	protected void initializeCoords() {
		coordsBackgroundY = -32;
		coordsScaleZero = 203;
		coordsScaleHeight = 65;
		coordsLeftTextX = 2;
		coordsLeftTextY = coordsScaleZero -136;
		coordsLeftDigitsX = 2;
		coordsLeftDigitsY = coordsScaleZero -117;
		coordsRightTextX = 236;
		coordsRightTextY = coordsScaleZero -136;
		coordsRightDigitsX = 236;
		coordsRightDigitsY = coordsScaleZero -117;
	}
	
	/**
	 * Returns false if any image fails to load; images loaded before the failure stay assigned.
	 */
	protected boolean initializeImages () {
		try {
			Logger.printOut("Gui15IdleScreen - initializeImages");
			super.initializeImages();
			imageBackground = Image.createImage("/images/background.png");
			imagePersonIdle = Image.createImage("/images/walkingPersonWhiteIdle.png");
			imagePersonWalk = Image.createImage("/images/walkingPersonWhite.png");
			imagePersonHealth = Image.createImage("/images/walkingPersonWhiteWinner.png");
			imageBarGradient = Image.createImage("/images/barGradient.png");
			imageBarScaleMarker = Image.createImage("/images/barScaleMarker.png");
		} catch (IOException e) {
			Logger.printOut("Gui15IdleScreen - initializeImages - EXCEPTION");
			return false;
		}
		Logger.printOut("Gui15IdleScreen - initializeImages - OK!!!!!!!!!!!!!!");
		return true;
	}
	
	public final void run() {
		if (doAnimate) {
			long currentMillis = System.currentTimeMillis();
			// If this is the first time running this method or the repaint time is already passed.
			if (nextRepaintMillis == -1L || currentMillis >= nextRepaintMillis || Math.abs(currentMillis-nextRepaintMillis) > 5000) {
				int frames = 1;
				// A quotient of 0 means less than one interval late and gives one frame. Any other
				// quotient gives two frames, including the first call and a backward clock jump.
				// For example, with a 100 ms interval, being 250 ms late gives a quotient of 2 and
				// so two frames.
				frames = (int)((currentMillis - nextRepaintMillis) / animationInterval);
				if (frames == 0) {
					frames = 1;
				} else {
					// Behind schedule: advance two frames
					frames = 2;
				}
				for (int i = 0;i != frames; i++) {
					updateCounter += animationInterval;
					// updateCounter adds one interval per frame. After 1000 ms it resets, and a
					// new day triggers checkTimeAndDate.
					if (updateCounter >= UPDATE_CHECK_INTERVAL) {
						updateCounter = 0;
						//Check for a new day.
						if (DateUtils.getMillisToday() != millisToday) {
							checkTimeAndDate();
						}
					}
					
					// Check if it's time to switch from health to or daily average or the other way around
					if (isPastNextSwitchTimestamp()) {
						// The next swap is scheduled before showHealth flips, so the headline
						// alternates between goal and average.
						setNextSwitchTimestamp();
						showHealth = !showHealth;
					}
					if (showHealth && healthWidth != SCREEN_WIDTH) {
						healthWidth += 20;
					} else if (!showHealth && healthWidth != 0) {
						healthWidth -= 20;
					}
					
					// Start to play movement animation (state 1 = idle, 2 = walking, 3 = health goal reached)
					if (manIsMoving || (currentState != 1 && !manIsMoving && animationCounter != 15)) {
						
						// The goal celebration uses 79 small frames. It starts only while today's
						// steps are in [10000, 11000) and it has not finished a loop.
						if (currentState != 3 && (stepsToday >= 10000 && stepsToday < 11000 && animationLoops != 1)) {
							animationCounter = 0;
							animationLoops = 0;
							animationFrames = 79;
							animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
							currentState = 3;
						}
						
						// Start to play walk animation
						else if (currentState != 2 && (stepsToday < 10000 || stepsToday >= 11000) || (currentState == 3 && stepsToday >= 10000 && stepsToday <=11000 && animationLoops == 1)) {
							animationCounter = 0;
							animationFrames = 28;
							animationFrameWidth = ANIM_BIG_FRAME_WIDTH;
							currentState = 2;
						}
					}
					
					// Start to play idle animation when stopped moving
					if ((currentState == 2 && !manIsMoving && animationCounter == 15) || (currentState == 3 && !manIsMoving && (animationCounter < 15 || animationCounter > 50))) {				
						if (currentState != 1) {
							animationCounter = 0;
							animationLoops = 0;
							animationFrames = 81;
							animationFrameWidth = ANIM_SMALL_FRAME_WIDTH;
							currentState = 1;
						}
					}
					// Run animation
					animationCounter = (animationCounter + 1) % animationFrames;
					// Counts a completed goal loop once, at the wrap, and caps it at 1; that value
					// hands control to the walk branch.
					if (currentState == 3 && animationCounter == 0 && animationLoops != 1) {
						animationLoops++;
					}			
				}
				
				repaint();
				// The schedule is measured from after the repaint request, not from the previous
				// target.
				nextRepaintMillis = System.currentTimeMillis() + animationInterval;
			} else {
				// If time isn't passed for rendering again... sleep the rest of the animationInterval time
				if (nextRepaintMillis - currentMillis > 0) {
					try {
						Thread.sleep(nextRepaintMillis - currentMillis);
					} catch (InterruptedException e) {
					}
				}
			}
			// Re-queues itself on the event thread; the cycle ends once doAnimate is false.
			display.callSerially(this);
		}		
	}
	
	/**
	 * Called by the system to indicate that a command has been invoked on a particular displayable.
	 *
	 * @param command the command that was invoked.
	 * @param displayable the Displayable on which this event has occurred.
	 *
	 */
	public void commandAction(Command command, Displayable displayable) {
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - commandAction");
		// Execute the same so we don't need to duplicate code
		super.commandAction(command, displayable);
		if (command == rskCommand) {
			// After the shared handling, the right soft key also clears the current displayable.
			display.setCurrent(null);
		}
	}
	
	
	protected void drawBar(Graphics g, int x, int y, int angleInDegrees, int width, int maxHeight, int steps, double percentage, int currentDay) { 

		// The front height scales with the fraction of the ceiling. With maxHeight 65 and 5000 of
		// 10000 steps, it is 32.5 before MathUtils.roundSpecial.
		int topX, topY, frontHeight = MathUtils.roundSpecial(maxHeight * percentage), sideWidth = width;
		topX = x + MathUtils.roundSpecial(width * (angleInDegrees/180.0));
		
		// The top face sits a quarter of the width above the base: 20 * 0.25 = 5 px.
		topY = y - MathUtils.roundSpecial(width * 0.25);
		int sideHeight;
		// A full bar subtracts the whole 5 px offset. Other bars subtract 0.75 * percentage of it;
		// at 0.5 that is about 1.9 px.
		if (percentage == 1) { 
			sideHeight = frontHeight - MathUtils.roundSpecial(percentage * width * 0.25);
		}
		else {
			sideHeight = frontHeight - MathUtils.roundSpecial((percentage*0.75) * width * 0.25);
		}
		int colorSide = 0x000000; // Compile will warn that we don't use the init value, but I'd like to keep it for clarity
		int colorFront = 0x000000;
		int colorTop = 0x000000;
		// Today, earlier days and later days each use their own palette, and each palette switches
		// to its goal variant at 10000 steps.
		if (currentDay == dayOfWeek) {
			if (stepsToday >= 10000) {
				colorSide 	= COLOR_BAR_HEALTH_SIDE;
				colorFront 	= COLOR_BAR_HEALTH_FRONT;
				colorTop 	= COLOR_BAR_HEALTH_TOP;
			} else {
				colorSide 	= COLOR_BAR_TODAY_SIDE;
				colorFront 	= COLOR_BAR_TODAY_FRONT;
				colorTop 	= COLOR_BAR_TODAY_TOP;
			}
		} else if (currentDay < dayOfWeek) {
			if (stepsLastWeek[currentDay] >= 10000) {
				colorSide 	= COLOR_BAR_HEALTH_SIDE;
				colorFront 	= COLOR_BAR_HEALTH_FRONT;
				colorTop 	= COLOR_BAR_HEALTH_TOP;
			} else {
				colorSide 	= COLOR_BAR_BEFORE_SIDE;
				colorFront 	= COLOR_BAR_BEFORE_FRONT;
				colorTop 	= COLOR_BAR_BEFORE_TOP;				
			}
		} else {
			if (stepsLastWeek[currentDay] >= 10000) {
				colorSide 	= COLOR_BAR_HEALTH_AFTER_SIDE;
				colorFront 	= COLOR_BAR_HEALTH_AFTER_FRONT;
				colorTop 	= COLOR_BAR_HEALTH_AFTER_TOP;
			} else {
				colorSide 	= COLOR_BAR_AFTER_SIDE;
				colorFront 	= COLOR_BAR_AFTER_FRONT;
				colorTop 	= COLOR_BAR_AFTER_TOP;				
			}
		}
		// The spacing between scale marks is 65 / 5 = 13 px.
		double scaleStep = (double)maxHeight / (double)steps;		
		// Draw the actual bar. The bar has a side, front and top color.
		// It is drawn in the order shown below
		/*
		 *    Top
		 *	 \-----\
		 *  Side \   \
		 * 		  \---\
		 * 	       Front
		 */
		if (percentage != 0) {
			// Draw the reflection
			int reflectionCorrectionY = (int)MathUtils.round(imageBarReflection.getHeight() * (1 - (percentage/1.25)));
			// Clips the side reflection to the left of the bar for angles of 0 or less and to the
			// right otherwise. The next branch draws nothing at angle 0.
			if (angleInDegrees <= 0){
			g.setClip(topX-2, topY-1, (int)Math.abs(topX-x)+3, imageBarReflection.getHeight());
			} else {
				g.setClip(x+width, topY-1, (int)Math.abs(topX-x)+3, imageBarReflection.getHeight());
			}
			if (angleInDegrees < 0) //draw left reflection
				g.drawImage(imageBarReflection, topX-2, topY-(8-3) - reflectionCorrectionY, Graphics.TOP | Graphics.LEFT);
			else if (angleInDegrees > 0) //draw right reflection
				g.drawImage(imageBarReflection, topX-1, topY-(8-3) - reflectionCorrectionY, Graphics.TOP | Graphics.LEFT);
			// The front reflection is drawn for every non-empty bar.
			g.setClip(x - 1, y - 1, imageBarReflection.getWidth(), imageBarReflection.getHeight());
			g.drawImage(imageBarReflection, x - 1, y - 1 - reflectionCorrectionY, Graphics.TOP | Graphics.LEFT);			
			// Draw shadow
			g.setClip(0, 0, SCREEN_WIDTH, 320);
			g.drawImage(imageBarShadow, x + MathUtils.roundSpecial((topX-x) / 1.5) - 8, y - 16,  Graphics.TOP | Graphics.LEFT);
			
			// Draw side
			g.setColor(colorSide);
			// The side is painted before the front and top, so those faces cover the overlap.
			g.fillRect(topX, 			topY - sideHeight,	sideWidth, 	sideHeight);
			g.fillTriangle(x + width, 	y, 					topX + sideWidth, topY, 	topX + sideWidth, topY - sideHeight);
			g.fillTriangle(x + width, 	y, 					x + width, 	y - frontHeight, topX + sideWidth, topY - sideHeight);			
			g.fillTriangle(x, 			y, 					topX, 		topY, 		topX, 			topY - sideHeight);
			g.fillTriangle(x, 			y, 					x, 			y - frontHeight, topX, 			topY - sideHeight);

			// Draw front
			g.setColor(colorFront);
			g.fillRect(x, y - frontHeight, width, frontHeight);
			
			// Draw top (polygon)
			g.setColor(colorTop);
			g.fillTriangle(x, 		y - frontHeight, 	topX, 			topY - sideHeight, 	topX + sideWidth, 	topY - sideHeight);
			g.fillTriangle(x, 		y - frontHeight, 	x + width, 		y - frontHeight, 	topX + sideWidth, 	topY - sideHeight);
			
			// Draw a front gradient
			if (frontHeight > scaleStep) {
				g.setClip(0, y - frontHeight, SCREEN_WIDTH, frontHeight);
				g.drawImage(imageBarGradient, x + 1, y - frontHeight, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, SCREEN_WIDTH, 320);
			}
			
		}
		
		
		// Draw scaleMarks
		for (int i = 1;i != steps; i++) {
			int _y = MathUtils.roundSpecial(y - (scaleStep * i));
			if (_y > y - frontHeight) {
				g.drawImage(imageBarScaleMarker, x + 1 , _y, Graphics.TOP | Graphics.LEFT);
			} else {
				break;
			}
		}
		
		// Draw text
		String text = textWeekdays[currentDay];
		int textX = x + (width / 2) ;
		// The label sits below the base: 4 px down plus half the text height.
		int textY = y + 4 + FontRenderer.getTextHeight(0, text) / 2;
		
		FontRenderer.drawText(g, textX + 1, textY + 1, 1, 0, COLOR_TEXT_SHADOW, text);
		int color = COLOR_TEXT_THISWEEK;
		// The label is the today colour for today, COLOR_TEXT_PASTWEEK for higher indices, and
		// COLOR_TEXT_THISWEEK for lower ones.
		if (currentDay == dayOfWeek) {
			color = COLOR_TEXT_TODAY;
		} else if (currentDay > dayOfWeek) {
			color = COLOR_TEXT_PASTWEEK;
		}
		FontRenderer.drawText(g, textX, textY, 1, 0, color, text);			

		//Draw man
		if (currentDay == dayOfWeek) {
			Image currentImage = imagePersonIdle;
			if (currentState == 2) {
				currentImage = imagePersonWalk;
			} else if(currentState == 1) {
				currentImage = imagePersonIdle;
			} else if(currentState == 3) {
				currentImage = imagePersonHealth;
			}
			// Centres the figure over the tilted top: half the width plus half the tilt, minus 16
			// px. Its y is midway between the front and side tops.
			int x1 = x + (width / 2) + ((topX - x) / 2) - 16;
			int y1 = y - frontHeight + ((frontHeight - sideHeight) / 2);
			int width1 = animationFrameWidth;
			int height1 = currentImage.getHeight();
			// The clip is one frame wide and excludes the bottom 2 rows. With counter 3 and width
			// 30, the strip is drawn 90 px left, so frame 3 shows.
			g.setClip(x1, y1 - height1, width1, height1 - 2);
			g.drawImage(currentImage, x1 - (animationCounter * width1), y1, Graphics.BOTTOM | Graphics.LEFT);
			g.setClip(0, 0, SCREEN_WIDTH, 320);
		}
	}	
	
	public void paintFase1(Graphics g) {
		
		//Clear the screen
		g.setClip(0, 0, SCREEN_WIDTH, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_WIDTH, 320);		

		//Draw background
		g.drawImage(imageBackground, 0, coordsBackgroundY, Graphics.TOP | Graphics.LEFT);
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint!!!!!!!!!");
		// The ceiling starts at 10000 and grows in steps of 5000 until it covers the largest
		// count. For example, 12300 gives 15000 and 20000 stays 20000.
		scaleMax = 10000;
		while (scaleMax < biggestNumberOfSteps) {
			scaleMax += 5000;
		}

		// While the goal animation plays and the previous ceiling was 10000, the scale stays at
		// 10000; otherwise the new ceiling is remembered.
		if (oldScaleMax == 10000 && scaleMax > oldScaleMax && currentState == 3 && stepsToday >= 10000)
			scaleMax = oldScaleMax;
		else oldScaleMax = scaleMax;
	
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  2");
		// Draw the scale lines
		double fraction = coordsScaleHeight / 5.0;
		// Labels use integer division. A ceiling of 15000 gives number 3000, so the labels read 3,
		// 6, 9, 12, 15 plus textKilo.
		int number = (int)scaleMax/5;
		// Finding the biggest width on any scale number
		int biggestWidth = 0;
		// The widest label sets where the scale lines end and where the goal line starts.
		for (int i = 1;i != 6; i++) {
			int w = FontRenderer.getTextWidth(g, 0, (String.valueOf(number/1000*i) + textKilo));
			if (w > biggestWidth) {
				biggestWidth = w;
			}
		}
		
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  3");
		if (healthWidth != 0) {
			// The goal line sits at 203 - 10000/scaleMax * 65: y 138 at a 10000 ceiling, about 160
			// at 15000.
			int healthGoalHeight = coordsScaleZero - MathUtils.roundSpecial(((10000 / scaleMax) * coordsScaleHeight));
			
			g.setColor(COLOR_LINE_HEALTH);
			if (showHealth) {
				// Dashes are 2 px long every 4 px. While showing, they grow rightward up to
				// healthWidth.
				for (int i = biggestWidth;i < healthWidth;i+=4) {
					g.drawLine(i, healthGoalHeight, i + 1, healthGoalHeight);
				}				
			} else {
				// While hiding, the start moves right by 240 - healthWidth, so the line retracts
				// from the left.
				for (int i = (biggestWidth) + (SCREEN_WIDTH - healthWidth);i <SCREEN_WIDTH;i+=4) {
					g.drawLine(i, healthGoalHeight, i + 1, healthGoalHeight);
				}
			}
		}
		
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  4");
		g.setColor(COLOR_LINE_SCALE);
		for (int i = 1;i != 6; i++) {
			int y = MathUtils.roundSpecial(coordsScaleZero - (fraction * i));

			g.drawLine(0, y, biggestWidth + 3, y);
			FontRenderer.drawText(g, biggestWidth, y + 3, 8, 0, COLOR_TEXT_SCALE, String.valueOf(number/1000*i) + textKilo);
		}
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  5");
	}
	
	public void paintFase2(Graphics g, Graphics gSaved) { 
		// Draw text
		g.setClip(0, 0, SCREEN_WIDTH, 320);		
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  6");
		// Draw left text
		String stepsText = stepsToday + "";
		String healthGoalText = "10000";
		String dailyAverageText =  dailyAverage + "";	
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  7");
		FontRenderer.drawText(g, coordsLeftTextX, coordsLeftTextY, 4, 0, COLOR_TEXT_HEADLINES, textStepsToday);
		FontRenderer.drawText(g, coordsLeftDigitsX + 1, coordsLeftDigitsY + 1, 4, 1, COLOR_TEXT_SHADOW, stepsText);
		FontRenderer.drawText(g, coordsLeftDigitsX, coordsLeftDigitsY, 4, 1, COLOR_TEXT_STEPS, stepsText);
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  8");

		//Draw right text
		if (showHealth) {
			Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  9");
			FontRenderer.drawText(g, coordsRightTextX, coordsRightTextY, 8, 0, COLOR_TEXT_HEADLINES, textHealthGoal);
			FontRenderer.drawText(g, coordsRightDigitsX + 1, coordsRightDigitsY + 1, 8, 1, COLOR_TEXT_SHADOW, healthGoalText);
			FontRenderer.drawText(g, coordsRightDigitsX, coordsRightDigitsY, 8, 1, COLOR_TEXT_HEALTH, healthGoalText);
		} else {
			Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  10");
			FontRenderer.drawText(g, coordsRightTextX, coordsRightTextY, 8, 0, COLOR_TEXT_HEADLINES, textDailyAverage);
			FontRenderer.drawText(g, coordsRightDigitsX + 1, coordsRightDigitsY + 1, 8, 1, COLOR_TEXT_SHADOW, dailyAverageText);
			FontRenderer.drawText(g, coordsRightDigitsX, coordsRightDigitsY, 8, 1, COLOR_TEXT_AVERAGE, dailyAverageText);
		}
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  11");
		g.setClip(0, 0, SCREEN_WIDTH, 320);
		// Copies the finished off-screen buffer to the real Graphics; every drawing step must come
		// before this.
		gSaved.drawImage(offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint  12");
	}
	
	public void paint(Graphics g) {
		Graphics gSaved = g;
		Logger.printOut("[WALKMATE]: Gui15IdleScreen - paint!!!!!!!!!");
		// All drawing goes to offscreenBuffer; gSaved keeps the real Graphics for the final copy.
		g = offscreenBuffer.getGraphics();
		this.paintFase1(g);		
		
		//Draw bars
		for (int i = 0; i != 7; i++) {
			// scaleMax is a double, so the fraction is not truncated: 7500 / 10000 gives 0.75.
			drawBar(g, barX[i], coordsScaleZero, barAngle[i], 20, coordsScaleHeight, 5, stepsLastWeek[i]/scaleMax, i);
		}
		
		this.paintFase2(g, gSaved);
	}
	
	public void setIdleScreen(IdleScreen idleScreen) {
		this.idleScreen = idleScreen;
	}
	
}
