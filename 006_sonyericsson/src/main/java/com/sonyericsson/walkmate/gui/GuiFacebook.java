package com.sonyericsson.walkmate.gui;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.Datastore;
import com.sonyericsson.walkmate.model.datastore.FbDatastore;
import com.sonyericsson.walkmate.model.datastore.FbInfoDatastore;
import com.sonyericsson.walkmate.utils.DateUtils;
import com.sonyericsson.walkmate.utils.MathUtils;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * This class is responsible for drawing the main view
 */
@SuppressWarnings("synthetic-access")
public class GuiFacebook extends Gui15 {

    /**
     * Argument for addCommandAF that adds the Login command.
     */
    private static boolean LOGIN_BUTTON = true;
    /**
     * Argument for addCommandAF that adds the Publish command.
     */
    private static boolean PUBLISH_BUTTON = false;

    /**
     * Variable to store the Publish command.
     */
    private Command publish;
    
    /**
     * Variable to store the Login command.
     */
    private Command login;

    /**
     * Variable to verify if the Login command was added.
     */
    private boolean loginAdded = false;

    /**
     * Variable to store the Facebook marker image.
     */
    private Image imageFacebookMarker;

    /**
     * Facebook marker value for today.
     */
    protected int facebookIconToday;

    

    /**
     * Creates a new instance of GuiFacebook
     *
     * @param display A reference to the Display
     * @param model A reference to model.
     */
    public GuiFacebook(Display display, Datastore model) {
        super(display, model);
    }

    /**
     * Loads the images
     * @return true if the images were loaded, false otherwise
     */
    protected boolean initializeImages() {
        try {
            // An IOException from the parent's images also makes this return false. The marker is
            // loaded only after the parent's images succeed.
            super.initializeImages();
            imageFacebookMarker = Image.createImage("/images/fb_logo.png");
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * Loads steps from datastore into model
     */
    @SuppressWarnings("null")
    public final void initializeSteps() {
        
        Logger.printOut("[WALKMATE]: View - initializeSteps");
        stepsLastSave = -1;
        try {
            // model must be an FbDatastore here, or the cast throws.
            stepsToday = ((FbDatastore) model).getStepsForToday();
            Logger.printOut("[WALKMATE]: View - initializeSteps - stepsToday: " + stepsToday);
            facebookIconToday = ((FbDatastore) model).getFacebookIconForToday();
            // Row 0 holds the steps and row 1 the marker values of each day. Both rows need at
            // least 7 entries.
            int[][] array = ((FbDatastore) model).getFacebookStepsForLastWeek();
            Logger.printOut("[WALKMATE]: View - initializeSteps");
            for (int i = 0; i < 7; i++) {
                stepsLastWeek[i] = array[0][i];
                facebookIconLastWeek[i] = array[1][i];
            }
            daysWithStepsLastWeek = ((FbDatastore) model).getFacebookDaysWithStepsLastWeek();
            Logger.printOut("[WALKMATE]: View - initializeSteps"
                            + " - daysWithStepsLastWeek: "
                            + daysWithStepsLastWeek);
        } catch (RecordStoreException ex) {
            Logger.printOut("[WALKMATE]: Error to access the dataStore:" + ex.getMessage());
            ex.printStackTrace();
        }
        Logger.printOut("[WALKMATE]: View - initializeSteps - stepsToday: " + stepsToday);
        Logger.printOut("[WALKMATE]: View - initializeSteps - daysWithStepsLastWeek: " + daysWithStepsLastWeek);
    }

    /**
     * Initialize gui graphics
     * @param stepsLastWeek
     */
    public void initializeGUI(int[] facebookIconLastWeek, int[] stepsLastWeek,
                              int daysWithStepsLastWeek, int dayOfWeek) {
        Logger.printOut("[WALKMATE]: View - initializeGUI");
        // The copy length comes from this view's arrays, so the arrays passed in must be at least
        // as long. dayOfWeek must be a valid index into them.
        System.arraycopy(stepsLastWeek, 0, this.stepsLastWeek, 0, this.stepsLastWeek.length);
        System.arraycopy(facebookIconLastWeek, 0, this.facebookIconLastWeek, 0, this.facebookIconLastWeek.length);
        this.stepsToday = this.stepsLastWeek[dayOfWeek];
        this.facebookIconToday = this.facebookIconLastWeek[dayOfWeek];
        this.daysWithStepsLastWeek = daysWithStepsLastWeek;
        this.dayOfWeek = dayOfWeek;
        millisToday = DateUtils.getMillisToday();
        // Runs after the arrays are copied, so the average and maximum reflect the new week. The
        // view is shown only after refresh.
        dailyAverage = getDailyAverage();
        biggestNumberOfSteps = getBiggestNumberOfSteps();
        refresh();
        display.setCurrent(this);
    }

    /**
     * the command to activity feeds
     * @param login
     */
    public void addCommandAF( boolean login ) {
        Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - addCommandAF" );
        if ( login ) {
            // The old instance is removed before a new one is made, so repeated calls, such as one
            // on every showNotify, leave only one command. A null command is ignored by
            // removeCommand.
            removeCommand( this.login );
            this.login = new Command( Translator.getMessage( "WF_FACEBOOK_LOGIN_LOGIN_TXT" ), Command.SCREEN, 3 );
            addCommand( this.login );
            loginAdded = true;
        } else {
            removeCommand( this.publish );
            this.publish = new Command(Translator.getMessage( "WF_MSK_PUBLISH_TXT" ), Command.SCREEN, 2 );
            addCommand( this.publish );
        }
    }

    /**
     * Remove the login activity feeds command 
     */
    public void removeLoginCommand() {
        Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - removeLoginCommand" );
        removeCommand( login );
        loginAdded = false;
    }

    /**
     * The commandAction method knows what to do with each event 
     * @param command
     * @param displayable
     */
    @Override
    public void commandAction( Command command, Displayable displayable ) {
        Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - commandAction" );
        // Matches by identity, so only the command instance added most recently is recognised.
        if ( command == publish ) {
            Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - PUBLISH_COMMAND" );
            listener.controlViewEvent( 27 );
        } else if ( command == login ) {
            Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - LOGIN_COMMAND" );
            listener.controlViewEvent( 28 );
        } else {
            Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - else" );
            super.commandAction( command, displayable );
        }
    }

    

    /**
     * Update the Facebook status of the 7 previous days. 
     * @param fbStepsLastWeek
     */
    public void updateFbIconLastWeek( int[][] fbStepsLastWeek ) {
        // Only the marker row is taken. The step counts are left as they are, and nothing is
        // repainted.
        for ( int z = 0; z < 7; z++ ) {
            this.facebookIconLastWeek[z] = fbStepsLastWeek[1][z];
        }
    }

    /**
     * Handle the key pressed event
     * @param keyCode the code of the key pressed
     */
    @Override
    protected void keyPressed( int keyCode ) {
        // Special key code that reactivates the screen commands.
        if (keyCode == -9999) {
            Logger.printOut("[WALKMATE]: ViewActivityFeeds1_0 - keyPressed - -9999");
            listener.controlViewEvent(30);
        }
        super.keyPressed( keyCode );
    }

    /**
     * Handle the show event
     */
    @Override
    protected void showNotify() {
        Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - showNotify" );
        
        listener.controlViewEvent( 30 );
        // Login is shown again only if it was added and not removed since. Publish is always
        // shown.
        if ( loginAdded ) {
            addCommandAF( LOGIN_BUTTON );
        }
        addCommandAF( PUBLISH_BUTTON );
        
        super.showNotify();
    }

    /**
     * Verify the status of the menu of Facebook
     */
    public void verifyStatus(){
        Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - VerifyStatus" );
        // The Facebook start alert is shown only when this call returns true and the
        // FACEBOOK_WALLPAPER_DB store is empty.
        if (display.flashBacklight(0)){
            Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - VerifyStatus - display.flashBacklight(0) == true" );
            FbInfoDatastore fb = new FbInfoDatastore();
            if( fb.getSize( "FACEBOOK_WALLPAPER_DB" ) == 0){
                Logger.printOut( "[WALKMATE]: ViewActivityFeeds1_0 - VerifyStatus - FACEBOOK_WALLPAPER_DB == 0" );
                FbAlert fbAlert = new FbAlert(Translator.getMessage( "WF_START_INFO_TXT" ),listener, display );
                display.setCurrent( fbAlert );
            }
        }
    }

    //  <editor-fold defaultstate="collapsed" desc="paint">
    /**
     * Method used to paint the screen.
     * @param g instance of graphics.
     */
    public void paint(Graphics g) {
        // double buffering
        Graphics savedGraphics = g;
        // Everything is drawn into offscreenBuffer. The real graphics is handed to paintFase2.
        g = offscreenBuffer.getGraphics();

        paintFase1(g);

        // Assumes stepsLastWeek, facebookIconLastWeek, barX and barAngle each hold at least 7
        // entries.
        for (int i = 0; i != 7; i++) {
            drawBar(g, barX[i], coordsScaleZero, barAngle[i], 20, coordsScaleHeight, 5, stepsLastWeek[i]/scaleMax, i, facebookIconLastWeek[i]);
        }

        paintFase2(g, savedGraphics);
    }
    //  </editor-fold>
    //  <editor-fold defaultstate="collapsed" desc="drawBar">
    /**
     * Method to draw the bars of the graphics.
     * @param g graphics instance.
     * @param x the x position of the bar.
     * @param y the y position of the bar.
     * @param angle the angle of the bar.
     * @param width the width of the bar.
     * @param maxHeight the max height of the bar.
     * @param scaleSteps the number of steps.
     * @param heightFactor the factor to determine the height of the bar.
     * @param index the index of the bar.
     * @param facebookIconLastWeek the Facebook marker value of the day, -1 for none.
     */
    protected void drawBar(Graphics g, int x, int y, int angle, int width,
                           int maxHeight, int scaleSteps, double heightFactor,
                           int index, int facebookIconLastWeek) {
        // These local values are used instead of the view's fields of similar name, so the marker
        // always uses a baseline of 163 and a height of 65 pixels, whatever those fields hold.
        final int ScaleZero = 163;
        final int coordsScaleHeight = 65;
        // Pixel height of one scale step. paint passes 5 steps, giving 65 / 5 = 13.
        double adjustScale = coordsScaleHeight / (double)scaleSteps;
        double scaleDistance;
        int X;
        X = x;

        super.drawBar(g, x, y, angle, width, maxHeight, scaleSteps, heightFactor, index);

        // A value of -1 means the day has no marker.
        if (facebookIconLastWeek != -1) {
            // Values at or below one scale step keep the marker on the baseline. Above that, it
            // sits one step lower than the value's height on the scale. With 5 steps, a scaleMax
            // of 10000 and a value of 6000: 163 + 13 - 6000 * 65 / 10000 = 137.
            if( facebookIconLastWeek > scaleMax / scaleSteps) {
                scaleDistance = ScaleZero + adjustScale - (facebookIconLastWeek * coordsScaleHeight / scaleMax);
                g.drawImage(imageFacebookMarker, X + 2,(int)MathUtils.round(scaleDistance), Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(imageFacebookMarker, X + 2, ScaleZero, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    //  </editor-fold>

}
