/*
 * Holds the step-count screen's data and lifecycle: today's count, a seven-entry week array read
 * from a Datastore, and the daily average and weekly maximum derived from them. The constructor
 * loads translated texts. initializeSteps reads the store, and startView sets up layout, images
 * and animation state before initializeGUI copies the week data and makes this canvas current.
 * Step and movement updates arrive through updateSteps and updateMovement, each forwarded to the
 * listener first. checkTimeAndDate, run on every step and on showNotify, detects a day change and
 * saves periodically. hideNotify and stopView write the count back through the shared fields
 * stepsToday, stepsLastSave, millisToday and millisLastSave.
 */
package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.ModelListener;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.utils.DateUtils;
import com.sonyericsson.walkmate.utils.MathUtils;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStoreException;

public class Gui extends GameCanvas
        implements ModelListener, CommandListener, Runnable {

    /**
     * Colours are 0xRRGGBB values of the kind passed to Graphics.setColor.
     */
    protected int COLOR_LINE_HEALTH = 0x55A51C;
    protected int COLOR_LINE_SCALE = 0x4D4D4D;
    protected int COLOR_TEXT_STEPS = 0xFFFFFF;
    protected int COLOR_TEXT_HEALTH = 0x55A51C;
    protected int COLOR_TEXT_AVERAGE = 0x909090;
    protected int COLOR_TEXT_HEADLINES = 0x000000;
    protected int COLOR_TEXT_THISWEEK = 0xFFFFFF;
    protected int COLOR_TEXT_PASTWEEK = 0x767777;
    protected int COLOR_BAR_HEALTH_TOP = 0x66BC29;
    protected int COLOR_BAR_HEALTH_FRONT = 0x55A51C;
    protected int COLOR_BAR_HEALTH_SIDE = 0x5A8E22;
    protected int COLOR_BAR_HEALTH_AFTER_TOP = 0x658345;
    protected static int COLOR_BAR_HEALTH_AFTER_FRONT = 0x30600D;
    protected int COLOR_BAR_HEALTH_AFTER_SIDE = 0x1D4A00;
    protected int COLOR_LINE_AVERAGE = 0xA0A0A0;
    protected int COLOR_LINE_SCALE_DARK = 0x202020;
    protected int COLOR_TEXT_SCALE = 0x838383;
    protected int COLOR_TEXT_HEALTH_AFTER = 0x30600D;
    protected int COLOR_TEXT_SHADOW = 0x000000;
    protected int COLOR_BAR_BEFORE_TOP = 0xA5ACB0;
    protected int COLOR_BAR_BEFORE_FRONT = 0x828A8F;
    protected int COLOR_BAR_BEFORE_SIDE = 0x5E6A72;
    protected int COLOR_BAR_TODAY_TOP = 0xFFFFFF;
    protected int COLOR_BAR_TODAY_FRONT = 0xA5ACB0;
    protected int COLOR_BAR_TODAY_SIDE = 0x828A8F;
    protected int COLOR_BAR_AFTER_TOP = 0x5E6A72;
    protected int COLOR_BAR_AFTER_FRONT = 0x36424A;
    protected int COLOR_BAR_AFTER_SIDE = 0x1B232A;
    
    
    /**
     * The clip rectangle covers a 240 by 320 pixel screen from the top-left corner.
     */
    protected static final int CLIPX = 0;
    protected static final int CLIPY = 0;
    protected static final int CLIPW = 240;
    protected static final int CLIPH = 320;
    protected static final int HEALTH_GOAL = 10000;
    protected static final int ANIMATION_INTERVAL_ANIMATE = 50;
    protected static final byte STATE_IDLE = 1;
    protected static final byte STATE_WALK = 2;
    protected static final byte STATE_HEALTH = 3;
    /**
     * Frame counts for each animation state; startView starts with the idle count.
     */
    protected static final int ANIM_FRAMES_IDLE = 81;
    protected static final int ANIM_FRAMES_WALK = 28;
    protected static final int ANIM_FRAMES_HEALTH = 79;
    
    protected int animationInterval = ANIMATION_INTERVAL_ANIMATE;
    
    protected int stepsToday;
    protected int dailyAverage;
    protected int biggestNumberOfSteps;
    /**
     * One entry per weekday, indexed by dayOfWeek; the entry for today is refreshed from
     * stepsToday only when updateSteps runs.
     */
    protected int[] stepsLastWeek = new int[7];
    protected int[] facebookIconLastWeek = new int[7];
    protected int daysWithStepsLastWeek;
    protected int dayOfWeek;
    
    /**
     * Value of DateUtils.getMillisToday for the day being counted; comparing it with a fresh value
     * is how a passed midnight is detected.
     */
    protected long millisToday;
    
    /**
     * Time of the last save check, used to space periodic saves by SAVE_INTERVAL.
     */
    private long millisLastSave;
    protected boolean doAnimate = false;
    /**
     * Reset by startView so that only the first screenIsOn after it queries the display and
     * rebuilds the soft key.
     */
    private boolean isActiveSet;
    private boolean isActive;
    /**
     * Count most recently written by a save; -1 differs from any count, so the next comparison
     * always triggers a write.
     */
    protected int stepsLastSave;
    
    protected Command rskCommand;
    
    protected GuiListener listener;
    
    protected Display display;
    
    protected String[] textWeekdays = new String[7];
    protected String textStepsToday = "";
    protected String textHealthGoal = "";
    protected String textDailyAverage = "";
    protected String textKilo = "";
    
    protected int coordsBackgroundY;
    protected int coordsScaleZero;
    protected int coordsScaleHeight;
    protected int coordsScaleDistance;
    protected int coordsBarStartX;
    protected int coordsBarStartY;
    protected int coordsBarTextY;
    protected int coordsBarWidth;
    protected int coordsBarDistance;
    protected int coordsShadowDisplacementX;
    protected int coordsShadowDisplacementY;
    protected int coordsTextBackgroundY;
    protected int coordsLeftTextSmallX;
    protected int coordsLeftTextSmallY;
    protected int coordsLeftTextBigX;
    protected int coordsLeftTextBigY;
    protected int coordsRightTextSmallX;
    protected int coordsRightTextSmallY;
    protected int coordsRightTextBigX;
    protected int coordsRightTextBigY;

    protected boolean manIsMoving;
    protected boolean showPopup;
    protected int animationCounter;
    protected int animationLoops;
    protected int animationFrames;
    protected int healthWidth;
    protected int averageWidth;
    protected boolean showHealth;
    protected Displayable mainWalkmateScreen ;

    /**
     * Message keys in Monday-to-Sunday order; updateLanguage translates them into textWeekdays at
     * the same indexes.
     */
    private final String[] WEEKDAYS = new String[] {
        "JAVAAPPS_WM_MONDAY_TXT",
        "JAVAAPPS_WM_TUESDAY_TXT",
        "JAVAAPPS_WM_WEDNESDAY_TXT",
        "JAVAAPPS_WM_THURSDAY_TXT",
        "JAVAAPPS_WM_FRIDAY_TXT",
        "JAVAAPPS_WM_SATURDAY_TXT",
        "JAVAAPPS_WM_SUNDAY_TXT"};

    protected Image imageBackground;
    protected Image imageResultsBackground;
    protected Image imageBarReflection;
    protected Image imageWalkingPersonWhite;
    protected Image imageWalkingPersonHealth;
    protected Image imageBarShadow;

    protected Image offscreenBuffer;
    /**
     * Set SWITCH_INTERVAL ahead by setNextSwitchTimestamp and tested by isPastNextSwitchTimestamp.
     */
    private long nextSwitchTimestamp;
    protected long nextRepaintMillis = -1;
    protected int updateCounter;
    protected byte currentState = STATE_IDLE;
    
   
    
    protected Datastore model;
    private static final int SWITCH_INTERVAL = 8000;
    private static final long SAVE_INTERVAL = 60000; 
    
    
    public Gui(Display display, Datastore model) {
        // GameCanvas(false) keeps normal key events delivered to keyPressed.
        super(false);
        Logger.printOut("[WALKMATE]: View - constructor - display: " + display );
        this.display = display;
        this.model = model;
        mainWalkmateScreen = this;
        setFullScreenMode(false);
        this.setCommandListener(this);
        // Also installs the exit soft key, since updateLanguage ends by calling setRightSoftKey.
        updateLanguage();
    }

    public void setListener(GuiListener listener) {
        Logger.printOut("[WALKMATE]: View - setListener");
        this.listener = listener;
    }

    /**
     * Loads today's count, the week array and the count of days with steps from the store; if the
     * store throws, the fields keep their previous values.
     */
    public void initializeSteps() {
        Logger.printOut("[WALKMATE]: View - initializeSteps");
        // Forces the next save check to write, because the freshly loaded count must not be
        // mistaken for an already saved one.
        stepsLastSave = -1;
        //fetch information from Record Store 
        try {
            stepsToday = model.getStepsForToday();
            Logger.printOut("[WALKMATE]: View - initializeSteps - stepsToday: " + stepsToday);
            int[] stepsArray = model.getStepsForLastWeek();
            Logger.printOut("[WALKMATE]: View - initializeSteps");
            
            // Only the first seven entries of the store's array are copied; a shorter array would
            // throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 7; i++) {
                stepsLastWeek[i] = stepsArray[i];
            }
    
            daysWithStepsLastWeek = model.getDaysWithStepsLastWeek();
            Logger.printOut("[WALKMATE]: View - initializeSteps - daysWithStepsLastWeek: " + daysWithStepsLastWeek);
            
        } catch (RecordStoreException ex) {
            Logger.printOut("[WALKMATE]: Error to access the dataStore:" + ex.getMessage());
            ex.printStackTrace();
        }
        Logger.printOut("[WALKMATE]: View - initializeSteps - stepsToday: " + stepsToday);
        Logger.printOut("[WALKMATE]: View - initializeSteps - daysWithStepsLastWeek: " + daysWithStepsLastWeek);
    }

    /**
     * Returns false only while the switch time is still ahead and at most two intervals away. For
     * example, with the timestamp set at now+8000, after 3000 ms the gap is 5000, which is at most
     * 16000, so the result is false. If the clock is moved back an hour, the gap exceeds 16000 and
     * the result is true, so a clock change cannot stall the switch.
     */
    protected final boolean isPastNextSwitchTimestamp() {
         if (System.currentTimeMillis() < nextSwitchTimestamp 
                && nextSwitchTimestamp - System.currentTimeMillis() <= ((long) SWITCH_INTERVAL * 2)) {
            return false;
        }
        return true;
    }
    
 
    /**
     * Fixed layout values: the scale zero line is at y 182, bars start at y 190 with their labels
     * at y 207, and right-hand text is anchored at x 234, near the 240-pixel right edge.
     */
    protected void initializeCoords() {
        Logger.printOut("[WALKMATE]: View - initializeCoords");

        coordsBackgroundY = -28;
        coordsScaleZero = 190 - 8;
        coordsScaleHeight = 70;
        coordsScaleDistance = 14;
        coordsBarStartX = 30;
        coordsBarStartY = coordsScaleZero + 8;
        coordsBarTextY = coordsBarStartY + 17;
        coordsBarWidth = 19;
        coordsBarDistance = 11;
        coordsShadowDisplacementX = -10;
        coordsShadowDisplacementY = -18;
        coordsTextBackgroundY = 34;
        coordsLeftTextSmallX = 6;
        coordsLeftTextSmallY = coordsTextBackgroundY + 25;
        coordsLeftTextBigX = 6;
        coordsLeftTextBigY = coordsTextBackgroundY + 48;
        coordsRightTextSmallX = 234;
        coordsRightTextSmallY = coordsTextBackgroundY + 25;
        coordsRightTextBigX = 234;
        coordsRightTextBigY = coordsTextBackgroundY + 48;

    }

    /**
     * Returns false if either image resource cannot be read, which makes startView abort.
     */
    protected boolean initializeImages() {
        Logger.printOut("[WALKMATE]: View - initializeImages");
        try {
            imageBarReflection = Image.createImage("/images/barReflection.png");
            imageBarShadow = Image.createImage("/images/barShadow.png");

        } catch (IOException e) {
            Logger.printOut("Gui - initializeImages - EXCEPTION");
            return false;
        }
        Logger.printOut("Gui - initializeImages - OK!!!");
        return true;
    }

    protected final void setNextSwitchTimestamp() {
         nextSwitchTimestamp = System.currentTimeMillis() + SWITCH_INTERVAL;
    }

    
    /**
     * Order matters: coordinates and images come first, and an image failure returns false before
     * any state is reset. initializeGUI then takes this object's own week array, so it shows
     * whatever initializeSteps loaded, or zeros if it never ran.
     */
    public boolean startView() {
        Logger.printOut("[WALKMATE]: View - startView");
        initializeCoords();
        if (!initializeImages()) {
            Logger.printOut("[WALKMATE]: View - startView - initializeImages - NOK ??????????");
            return false;
        }
        Logger.printOut("[WALKMATE]: View - startView - initializeImages - OK");

        manIsMoving = false;

        
        animationLoops = 0;
        animationFrames = ANIM_FRAMES_IDLE;
        showPopup = false;

        healthWidth = 0;
        averageWidth = 0;


        setNextSwitchTimestamp();
        
        //initialize steps


        initializeGUI(stepsLastWeek, daysWithStepsLastWeek, DateUtils.getDayOfWeekToday());


        // Lets the next screenIsOn query the display again and sets the day and save-timer
        // baselines for later checks.
        isActiveSet = false;
        millisToday = DateUtils.getMillisToday();
        millisLastSave = DateUtils.getMillisNow();
        
        return true;

    }

    public void stopView() {
        Logger.printOut("[WALKMATE]: View - stopView");


        // If midnight passed while visible, the old count is stored under the previous date before
        // initializeSteps reloads the new day; setStepsForToday below then writes the current
        // count.
        if (DateUtils.getMillisToday() != millisToday) {
            // midnight just passed, save new info correct day
            saveSteps(millisToday);
            // new day, reset model
            Logger.printOut("[WALKMATE]: View - stopView - calling initializeSteps");
            initializeSteps();
        }

        try {
            model.setStepsForToday(stepsToday);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
        
    /**
     * Converts the given day's millis into day, month and year (indexes 0 to 2 of the returned
     * array) and stores stepsToday under that date.
     */
    private final void saveSteps(long thisMillisToday) {
        try {
            Logger.printOut("[WALKMATE]: View - saveSteps");
            int[] res = DateUtils.convertMillisToDate(thisMillisToday);
            int dayOfMonth  = res[0];
            int month  = res[1];
            int year  = res[2];
            
            model.getSteps(dayOfMonth, month, year);


            // save information to the model
            model.setSteps(stepsToday, dayOfMonth, month, year);
        } catch (RecordStoreException ex) {
            // not saved, so the next check writes the count again
            Logger.printOut("[WALKMATE]: View - saveSteps - error: " + ex.getMessage());
            stepsLastSave = -1;
        }
    }

    /**
     * MIDP's flashBacklight returns true only when the application can control the backlight and
     * this display is in the foreground; a duration of 0 requests no flashing.
     */
    public final boolean isActive() {
        return display.flashBacklight(0);
    }

    public void screenIsOn() {
        Logger.printOut("[WALKMATE]: View - screenIsOn: isActiveSet: " + isActiveSet);
        if (!isActiveSet) {
            isActiveSet = true;
            isActive = isActive();
            Logger.printOut("[WALKMATE]: View - screenIsOn: isActive: " + isActive);
            setRightSoftKey();
        }
    }
    private void setRightSoftKey() {
        Logger.printOut("[WALKMATE]: View - setRightSoftKey");
        // Removes the previous exit command before adding a rebuilt one, so a language change
        // leaves a single soft key with the current translation.
        removeCommand(rskCommand);
        rskCommand = new Command(Translator.getMessage("JAVAAPPS_WM_EXIT_SK"), Command.EXIT, 1);
        addCommand(rskCommand);


    }

    public final void resetSteps() {
        Logger.printOut("[WALKMATE]: View - resetSteps");
        // The week array is not touched here; its entry for today catches up on the next
        // updateSteps.
        stepsToday = 0;
        refresh();
    }

    /**
     * Precondition: dayOfWeek must be 0 to 6 and the array must hold at least seven entries.
     * stepsToday is overwritten by the array entry for today, so it follows the week data rather
     * than the store's separate today value.
     */
    public void initializeGUI(int[] stepsLastWeek, int daysWithStepsLastWeek, int dayOfWeek) {
        Logger.printOut("[WALKMATE]: View - initializeGUI");
        System.arraycopy(stepsLastWeek, 0, this.stepsLastWeek, 0, this.stepsLastWeek.length);


        this.stepsToday = this.stepsLastWeek[dayOfWeek];
        this.daysWithStepsLastWeek = daysWithStepsLastWeek;
        this.dayOfWeek = dayOfWeek;
        this.millisToday = DateUtils.getMillisToday();

        // Both derived values are recomputed from the copied array before the repaint request.
        dailyAverage = getDailyAverage();
        biggestNumberOfSteps = getBiggestNumberOfSteps();
        Logger.printOut("[WALKMATE]: View - getBiggestNumberOfSteps");
        refresh();
        Logger.printOut("[WALKMATE]: View - after ");
        display.setCurrent(this);
    }

    /**
     * Sums every day except today and divides by daysWithStepsLastWeek, rounding. Example: entries
     * 1000, 2000 and 0 for today at index 2, with daysWithStepsLastWeek 2, give 3000 / 2 = 1500. A
     * zero day count returns 0 instead of dividing by zero.
     */
    protected int getDailyAverage() {
        Logger.printOut("[WALKMATE]: View - getDailyAverage");
        if (daysWithStepsLastWeek == 0) {
            return 0;
        }

        /**
         * Dont include today in average.
         */
        int total = 0;
        for (int i = 0; i != stepsLastWeek.length; i++) {
            if (i != dayOfWeek) {
                total += stepsLastWeek[i];
            }

        }
        return (int) MathUtils.round((double) total / daysWithStepsLastWeek);
    }

    /**
     * Maximum over the week array; starting at 0 makes an all-zero week return 0.
     */
    protected int getBiggestNumberOfSteps() {
        Logger.printOut("[WALKMATE]: View - getBiggestNumberOfSteps");
        int current = 0;
        for (int i = 0; i != stepsLastWeek.length; i++) {
            if (stepsLastWeek[i] > current) {
                current = stepsLastWeek[i];
            }
        }
        return current;

    }

    /**
     * A repaint is requested only while doAnimate is false, that is, outside the span from
     * showNotify to hideNotify.
     */
    public void refresh() {
        if (!doAnimate) {
            repaint();
        }
    }

    public boolean getIsActive() {
        return isActive;
    }

    protected void showNotify() {
        super.showNotify();
        Logger.printOut("[WALKMATE]: View - showNotify");
        // Reloads the translations only after a locale change, then refreshes all texts and the
        // soft key.
        if (Translator.localeHasChanged()) {
            Translator.initLocalizationSupport();
        }
        updateLanguage();

        // Check whether the time date has changed
        if (DateUtils.getMillisToday() != millisToday) {
            // reload the day and date from memory stored
            // if a new day is present
            checkTimeAndDate();
        }

        animationInterval = ANIMATION_INTERVAL_ANIMATE;
        // Set before screenIsOn, and after that refresh no longer requests repaints until
        // hideNotify.
        doAnimate = true;
        screenIsOn();
        // The off-screen image is created once, at the canvas size at first showing.
        if (offscreenBuffer == null) {
            offscreenBuffer = Image.createImage(getWidth(), getHeight());
        }
      
      // schedule run() on the event thread
      display.callSerially(this);
   }

   /**
    * Two cases. If the day changed, the old count is saved under the old date and the baselines
    * move to now before reloading, so the new day starts from stored data. Otherwise, once more
    * than 60000 ms have passed since the last check, the count is saved only if it changed.
    * Example: stepsLastSave 500 and stepsToday 520 after 61000 ms give one write. Math.abs also
    * triggers a check after the clock moves backwards.
    */
   protected final void checkTimeAndDate() {
      Logger.printOut("[WALKMATE]: View - checkTimeAndDate");
      if (DateUtils.getMillisToday() != millisToday) {
         // midnight just passed, save new info correct day
         saveSteps(millisToday);
         millisToday = DateUtils.getMillisToday();
         millisLastSave = DateUtils.getMillisNow();
         initializeSteps();
         initializeGUI(stepsLastWeek, daysWithStepsLastWeek, DateUtils.getDayOfWeekToday());
      } else if (Math.abs(DateUtils.getMillisNow() - millisLastSave) >  SAVE_INTERVAL) {
         // it has been a while, check whether we should save
         if (stepsLastSave != stepsToday) {
            stepsLastSave = stepsToday;
            saveSteps(millisToday);
         }
         millisLastSave = DateUtils.getMillisNow();
      }
   }

   /**
    * Leaving the screen turns animation off, so refresh repaints again, and saves any unsaved
    * count.
    */
   protected void hideNotify() {
      super.hideNotify();
      doAnimate = false;
      screenIsOff();
   }

   public void screenIsOff() {
      Logger.printOut("[WALKMATE]: View - screenIsOff");
      // Writes only when the count differs from the last saved one; the save timer restarts either
      // way.
      if (stepsLastSave != stepsToday) {
         stepsLastSave = stepsToday;
         saveSteps(millisToday);
      }
      millisLastSave = DateUtils.getMillisNow();
   }

   /**
    * Only the exit soft key is handled; setListener must have been called first, or the listener
    * call fails with NullPointerException.
    */
   public void commandAction(Command command, Displayable displayable) {
      Logger.printOut("[WALKMATE]: View - commandAction");
      if (command == rskCommand) {
         Logger.printOut("[WALKMATE]: View - commandAction - rskCommand");       
         listener.controlViewEvent(26);   
      }
   }

   public int getStepsToday() {
      Logger.printOut("[WALKMATE]: View - getStepsToday");
      return stepsToday;
   }

   protected void updateLanguage() {
      Logger.printOut("[WALKMATE]: View - updateLanguage");

      // set language text from resources
      for (int i = 0; i != textWeekdays.length  ;i++) {
         textWeekdays[i] = Translator.getMessage(WEEKDAYS[i]); 
      }
      textStepsToday = Translator.getMessage("JAVAAPPS_WM_STEPS_TODAY_TXT");
      textHealthGoal = Translator.getMessage("JAVAAPPS_WM_HEALTH_GOAL_TXT");
      textDailyAverage = Translator.getMessage("JAVAAPPS_WM_DAILY_AVERAGE_TXT");
      textKilo = Translator.getMessage("JAVAAPPS_WM_KILO_TXT");

      // text on the right soft key
      setRightSoftKey();
   }

   /**
    * The listener is notified before the flag changes, and setListener must have been called
    * first.
    */
   public void updateMovement(boolean movement) {
      Logger.printOut("[WALKMATE]: View - updateMovement - " + movement);  
      listener.controlViewEvent(32);
      manIsMoving = movement;      
   }

   /**
    * Order matters. The old count goes into the week array and the maximum is recomputed from it,
    * so the array lags by the newest steps. Example: stepsToday 100 and newSteps 5 store 100 and
    * leave stepsToday at 105. The date check runs before the addition, so after midnight the old
    * count is saved under the old day and the new steps count toward the new day.
    */
   public void updateSteps(int newSteps) {
      Logger.printOut("[WALKMATE]: View - updateSteps - steps: " + newSteps);
      listener.controlViewEvent(31);
      stepsLastWeek[dayOfWeek] = stepsToday; //store steps on the old position of stepsLastWeek
                  
      biggestNumberOfSteps = getBiggestNumberOfSteps();
      checkTimeAndDate(); // confirm that the date has not changed                    
      stepsToday += newSteps;
      refresh();        
   }


   protected void keyPressed(int keycode) {
      super.keyPressed(keycode);
   }
	 
   /**
    * display.callSerially in showNotify schedules this on the event thread, and its empty body
    * means that call has no further effect.
    */
   public void run() {
	   //this method is not being used for the moment	   
   }
   
   /**
    * Returns this canvas, as stored by the constructor.
    */
   public Displayable getMainDisplayable () {
     return  mainWalkmateScreen;
  }
}
