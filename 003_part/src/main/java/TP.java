/*
 * Sets up a drawing MIDlet. The constructor creates the shared canvas, menus, pixel grid,
 * selection, key state and screens, and keeps them in static fields that the other classes reach
 * through TP. It then starts a connection thread, shows the canvas and reads the stored user id. A
 * static block runs before the constructor and reads system properties to find the platform name
 * and whether file connection, PIM and wireless messaging are supported. returnToPreviousScreen
 * and setDisplay switch screens, and destroyApp stops the connection thread before the MIDlet
 * exits.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TP extends MIDlet {
    static MIDlet midlet;
    static TPCanvas canvas;
    static Display display;
    static TPMenu menu;
    static TPPixel pix;
    static TPSelection sel;
    static TPConnectThread connect;
    static TPWaitCanvas wait;
    static TPThumbCanvas thumb;
    static TPKey key;

    static String USER_ID;
    static String GRAPHICS_FOLDER;

    static int PLATFORM;
    static boolean FILE_IO_SUPPORT = false;
    static boolean PIM_SUPPORT = false;
    static boolean MMS_SUPPORT = false;

    static String APP_ID;

    public TP() {
        midlet = this;
        canvas = new TPCanvas();
        // The colour menu is built after TP.canvas is assigned because its setup reads the canvas
        // width and height through that static field.
        canvas.colourMenu = new TPColourMenu();
        menu = new TPMenu(this);
        display = Display.getDisplay(this);
        pix = new TPPixel();
        sel = new TPSelection();
        key = new TPKey();
        wait = new TPWaitCanvas();
        thumb = new TPThumbCanvas();

        connect = new TPConnectThread();
        connect. start();

        // This needs display, which is assigned above.
        setDisplay(canvas);
        // get the login details
        USER_ID = TPStorage.read();
        APP_ID = getAppProperty("MMS-ApplicationID");
    }

    static {
        // PLATFORM keeps its default of 0 when the name contains neither string.
        if (TPUtil.PLATFORM_NAME.indexOf("SonyEricsson") != -1)
        {
            PLATFORM = TPUtil.SONY_ERICSSON;
        }
        else if (TPUtil.PLATFORM_NAME.indexOf("Nokia") != -1)
        {
            PLATFORM = TPUtil.NOKIA;
        }
        System.out.println(TPUtil.PLATFORM_NAME);

        String fileIO = System.getProperty("microedition.io.file.FileConnection.version");
        if (fileIO != null)
        {
            FILE_IO_SUPPORT = true;

            GRAPHICS_FOLDER = System.getProperty("fileconn.dir.graphics");
            // A graphics folder path that contains "camera" is rejected like a missing one. The
            // photos folder gets the same test, and if it also fails a fixed path on drive c is
            // used.
            if (GRAPHICS_FOLDER == null || GRAPHICS_FOLDER.indexOf("camera") != -1)
            {
               GRAPHICS_FOLDER = System.getProperty("fileconn.dir.photos");
               if (GRAPHICS_FOLDER == null || GRAPHICS_FOLDER.indexOf("camera") != -1)
               {
                    GRAPHICS_FOLDER = "file:///c:/pictures/";
               }
            }
        }

        String pim = System.getProperty("microedition.pim.version");
        if (pim != null)
        {
            PIM_SUPPORT = true;
        }

        // Messaging counts as supported only when the version starts with a digit of 2 or more.
        // "2.0" gives 2 and sets the flag, while "1.1" gives 1 and leaves it false. Only the first
        // character is read, so "10" counts as 1.
        String mms = System.getProperty("wireless.messaging.version");
        if (mms != null)
        {
            mms = mms.trim();
            if(mms.length()>0)
            {
                String firstString = mms.substring(0,1);
                char firstChar = mms.charAt(0);
                if(Character.isDigit(firstChar))
                {
                    try
                    {
                        int firstInt = Integer.parseInt(firstString);
                        if(firstInt >= 2 )
                        {
                            MMS_SUPPORT = true;
                        }
                    }
                    catch(NumberFormatException ex)
                    {
                        MMS_SUPPORT = false;
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    
    public void startApp() throws MIDletStateChangeException {
        // Nothing at the moment
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        connect.stopThread();
        notifyDestroyed();
    }

    static void returnToPreviousScreen()
    {
        // Values other than 0 to 3 leave the current screen unchanged.
        switch (TPUtil.returnScreen) {
            case 0:
                setDisplay(canvas);
                break;
            case 1:
                menu.showMainMenu();
                break;
            case 2:
                menu.showOnlineMenu();
                break;
            case 3:
                menu.showMMS();
                break;
        }
    }

    static void setDisplay(Displayable displayable)
    {
        display.setCurrent(displayable);
        // Every Canvas shown through here is switched to full-screen mode.
        if(displayable instanceof Canvas){
            ((Canvas)displayable).setFullScreenMode(true);
        }
    }
}
