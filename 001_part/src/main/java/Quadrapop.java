/*
 * Runs a MIDlet that shows a Flash movie full screen and answers the data requests the movie
 * sends. The constructor loads the movie, registers this object as its data-request listener and
 * event manager, and builds the canvas and player. startApp then puts the player's displayable on
 * screen once. dataRequested dispatches each request by its first argument: music commands go to
 * the PlayerInterface and theme commands to the static Theme methods, and the results are written
 * back as request properties before the request is completed. The canvas pauses playback when
 * hidden and, when shown again, signals the movie through the listener it registered for app
 * resumes.
 */
import com.sonyericsson.capuchin.FlashCanvas;
import com.sonyericsson.capuchin.FlashDataRequest;
import com.sonyericsson.capuchin.FlashDataRequestListener;
import com.sonyericsson.capuchin.FlashEventListener;
import com.sonyericsson.capuchin.FlashEventManager;
import com.sonyericsson.capuchin.FlashImage;
import com.sonyericsson.capuchin.FlashPlayer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Quadrapop extends MIDlet implements FlashDataRequestListener, FlashEventManager 
{	
	private FlashPlayer flashPlayer;
	private FlashImage flashImage;
	private myFlashCanvas flashCanvas;
	/**
	 * Set only by addFlashEventListener for the name appResumed, and null until the movie
	 * registers one, which showNotify checks before firing.
	 */
	private FlashEventListener appResumeListener; 
	private PlayerInterface playerInterface;
	/**
	 * Guards startApp so its setup runs only on the first call, because MIDP calls startApp again
	 * each time the app resumes from a pause.
	 */
	private boolean hasAppStarted;
	
	private static final String themeTune = "/sounds/ingame_music.mid";

	/**
	 * Canvas subclass that holds the MIDlet so its visibility callbacks can reach the player
	 * interface and the resume listener.
	 */
	public static class myFlashCanvas extends FlashCanvas {

		final Quadrapop quadrapop;
		
		public myFlashCanvas (Quadrapop quadrapop, FlashImage image)
		{
			super(image);
			this.quadrapop = quadrapop;
		}
		
		/**
		 * Called when the canvas leaves the screen; the track is marked as sleeping only if it was
		 * playing, so showNotify acts only on playback paused here.
		 */
		protected void hideNotify() {
	     	   
			if (quadrapop.playerInterface.getIsTrackPlaying())
			{
				quadrapop.playerInterface.pause();
				quadrapop.playerInterface.setTrackSleeping(true);
			}
	     }
		
		protected void showNotify() {
			
			// Only a track paused by hideNotify is touched: pause() is called again and the
			// sleeping flag is cleared, while a track that was not playing on hide is left as it
			// was.
			if (quadrapop.playerInterface.getTrackSleeping())
			{
				quadrapop.playerInterface.pause();
				quadrapop.playerInterface.setTrackSleeping(false);
			}
			
			// The Resume event goes out on every show, whether or not a track was resumed, and is
			// dropped while no appResumed listener is registered.
			String[] eventArgs = { "Resume" };
			if (quadrapop.appResumeListener != null)
			{
				quadrapop.appResumeListener.handleEvent(eventArgs);
			}
			
	     }
		
	}
	
	public Quadrapop() 
	{
		try
		{
			// If loading throws an IOException the trace is printed and the remaining fields stay
			// unset; startApp checks flashPlayer for null before showing it.
			InputStream is = getClass().getResourceAsStream("/quadrapop.swf");
			flashImage = FlashImage.createImage(is, null);
			flashImage.setFlashDataRequestListener(this);
			flashImage.setFlashEventManager(this);
			
			// The canvas is given this MIDlet so its show and hide callbacks can use
			// playerInterface and appResumeListener.
			flashCanvas = new myFlashCanvas(this, flashImage);
			
			flashPlayer = FlashPlayer.createFlashPlayer(flashImage, flashCanvas);
			
			flashCanvas.setFullScreenMode(true);
			
			playerInterface = new PlayerInterface();
			
			hasAppStarted = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void collectInfo()
	{		
		// Collection runs on its own thread so the request returns at once, and its progress is
		// read back later through the collectionStatus command.
		CollectingThread thread = new CollectingThread(playerInterface);
		thread.start();
	}
	
/**
 * Synchronized so requests are handled one at a time. args[0] names the command and the later
 * entries are its arguments. Each branch writes its results as properties, a non-empty error
 * string is added as the error property, and complete() is called last. An unrecognised command
 * completes with no properties set.
 */
public synchronized void dataRequested(FlashDataRequest request) {
    	
    	String[] args = request.getArgs();
    	String commandName = args[0];
    	
    	// Empty means success; branches that call the player interface take its returned string as
    	// the error.
    	String error = "";

    	if (commandName.equals("quit"))
    	{
    		destroyApp(true);
    	}
    	else if (commandName.equals("collectMusic"))
    	{
    		collectInfo();
    	}
    	else if (commandName.equals("collectionStatus"))
    	{    		
    		// Progress and totals are reported only once the count is complete; before that the
    		// movie gets isCount false and nothing else.
    		if (playerInterface.getIsTrackCountComplete())
    		{
    			request.setProperty("isCount", "true");
    			request.setProperty("progress", playerInterface.getTrackCount());
    			request.setProperty("totalTracks", playerInterface.getInitialTrackCount());
    		}
    		else
    		{
    			request.setProperty("isCount", "false");
    		}
    	}
    	else if (commandName.equals("getAllThemes"))
    	{
    		// Themes are gathered into Theme's static state and read out, then reset so the next
    		// call starts from empty.
    		Theme.collectAllThemes();
   			
    		request.setProperty("themes", Theme.getThemes());
   			request.setProperty("numThemes", Theme.getNumThemes());
    		//reset theme collection
   			Theme.initThemeCollection();
    	}
    	else if (commandName.equals("clearTheme"))
    	{
    		// The response names the theme whether or not a file was removed, since
    		// deleteInstalledTheme returns nothing.
    		String theme = args[1];
    		Theme.deleteInstalledTheme(theme);
    		request.setProperty("response", theme + " deleted");
    	}
    	else if (commandName.equals("getThemeExist"))
    	{
    		String theme = args[1];  
    		if (Theme.verifyTheme(theme))
    		{
    			request.setProperty("themeExists", "1");
    		}
    		else
    		{
    			request.setProperty("themeExists", "0");
    		}
    	}
    	else if (commandName.equals("isPlaying"))
    	{
    		// Reports playing only when the playlist is initialised as well as the track flag
    		// being set.
    		if (playerInterface.getIsPlaylistInitialised() && playerInterface.getIsTrackPlaying())
    		{
    			request.setProperty("isPlaying", "true");
    		}
    		else
    		{
    			request.setProperty("isPlaying", "false");
    		}
    	}
    	else if (commandName.equals("trackCount"))
    	{
    		int trackCount = playerInterface.getTrackCount();
    		request.setProperty("trackCount", trackCount);
    	}
    	else if (commandName.equals("play"))
    	{
    		int number = Integer.parseInt(args[1]);
    		error = playerInterface.playTrack(number);
    	}
    	else if (commandName.equals("playQuadrapop"))
    	{
    		// Plays the bundled tune by its resource path rather than a track from the collection.
    		error = playerInterface.playURL(themeTune);
    	}
    	else if (commandName.equals("playURL"))
    	{
    		String url = args[1];
    		error = playerInterface.playURL(url);
    	}
    	else if (commandName.equals("collectTracks"))
    	{
    		playerInterface.collectTracks();
    	}
    	else if (commandName.equals("stop"))
    	{
    		error = playerInterface.stop();
    	}
    	else if (commandName.equals("pause"))
    	{
    		error = playerInterface.pause();
    	}
    	else if (commandName.equals("info"))
    	{
    		String url = args[1];
    		// The info entries are read by position: URL, title, album, artist.
    		String[] info = playerInterface.getInfo(url);
    		request.setProperty("url", info[0]);
    		request.setProperty("title", info[1]);
    		request.setProperty("album", info[2]);
    		request.setProperty("artist", info[3]);
    	}
    	else if (commandName.equals("artists"))
    	{
    		// One argument returns all artists and three return a page from startIndex; count
    		// always carries the full artist total, not the page size.
    		if (args.length == 1)
    		{
    			request.setProperty("returnString", playerInterface.getArtists());
    			request.setProperty("count", playerInterface.getArtistCount());
    		}
    		else if (args.length == 3)
    		{
    			int startIndex = Integer.parseInt(args[1]);
    			int count = Integer.parseInt(args[2]);
    			
    			request.setProperty("returnString", playerInterface.getArtists(startIndex, count));
    			request.setProperty("count", playerInterface.getArtistCount());
    		}
    		else
    		{
    			error = "command syntax: artists [startIndex count]";
    		}
    	}
    	else if (commandName.equals("albums"))
    	{
    		String returnString = "";
    		int returnCount = 0;
    		
    		// One arg lists all albums, two filter by artist, three page the full list and four
    		// page one artist's albums; count is the total for the filter used. Any other length
    		// leaves an empty string and 0 with no error.
    		if (args.length == 1)
    		{
    			returnString = playerInterface.getAlbums();
    			returnCount = playerInterface.getAlbumCount();
    		}
    		else if (args.length == 2)
    		{
    			String artist = args[1];
    			returnString = playerInterface.getAlbums(artist);
    			returnCount = playerInterface.getAlbumCount(artist);
    		}
    		else if (args.length == 3)
    		{

    			int startIndex = Integer.parseInt(args[1]);
    			int count = Integer.parseInt(args[2]);
    			returnString = playerInterface.getAlbums(startIndex, count);
    			returnCount = playerInterface.getAlbumCount();
    		}
    		else if (args.length == 4)
    		{
    			String artist = args[1];

    			int startIndex = Integer.parseInt(args[2]);
    			int count = Integer.parseInt(args[3]);
    			returnString = playerInterface.getAlbums(artist, startIndex, count);
    			returnCount = playerInterface.getAlbumCount(artist);
    		}

    		request.setProperty("returnString", returnString);
    		request.setProperty("count", returnCount);
    	}
    	else if (commandName.equals("tracks"))
    	{
    		// tracks() - gets the whole trackCollection
    		// tracks(filterString) - get tracks selected by artist or album string
    		// tracks(startIndex, numToGet) - get tracks selected by startIndex and numToGet
    		// tracks(filterString, startIndex, numToGet) - get tracks selected by artist or album, with startIndex and numToGet
    		
    		String returnString = "";
    		int returnCount = 0;
    		
    		switch (args.length)
    		{
    		case 1:
    			// get entire track collection
    			returnString = playerInterface.getTracks();
    			break;
    		case 2:
    			// require artist or album prefix on filter string
    			String filter = args[1];
       			// The filter needs an album: or artist: prefix, which is stripped before the
       			// lookup; for example artist:Foo looks up tracks whose artist is Foo.
       			if (filter.startsWith("album:"))
    			{
    				String album = filter.substring("album:".length());
    				returnString = playerInterface.getTracksByAlbum(album);
    			}
    			else if (filter.startsWith("artist:"))
    			{
    				String artist = filter.substring("artist:".length());
    				returnString = playerInterface.getTracksByArtist(artist);
    			}
    			else
    			{
    				error = "Filter must start with album: or artist:";
    			}
    			break;
    		case 3: 
    			// get tracks by startIndex and numTracks
    			int startIndex = Integer.parseInt(args[1]);
    			int count = Integer.parseInt(args[2]);
    			returnString = playerInterface.getTracks(startIndex, count);
    			break;
    		case 4:
    			// get tracks by startIndex and count at artist/album filter
    			// require artist or album prefix on filter string
    			String tempFilter = args[1];
    			int tempStartIndex = Integer.parseInt(args[2]);
    			int tempCount = Integer.parseInt(args[3]);
    			
       			// Same prefix rules as the two-argument case, with the paging applied inside the
       			// filtered set.
       			if (tempFilter.startsWith("album:"))
    			{
    				String tempAlbum = tempFilter.substring("album:".length());
    				returnString = playerInterface.getTracksByAlbum(tempAlbum, tempStartIndex, tempCount);
    			}
    			else if (tempFilter.startsWith("artist:"))
    			{
    				String tempArtist = tempFilter.substring("artist:".length());
    				returnString = playerInterface.getTracksByArtist(tempArtist, tempStartIndex, tempCount);
    			}
    			else
    			{
    				error = "Filter must start with album: or artist:";
    			}
    			break;
    		default:
    			error = "command syntax: tracks [startIndex count]";
    			break;	
    		}
			
    		request.setProperty("returnString", returnString);

			// The plain paged form reports the whole track count; every other form, including
			// errors, reports the playlist length.
			if (args.length == 3)
			{
				int trackCount = playerInterface.getTrackCount();
				request.setProperty("count", trackCount);
			}
			else
			{
				returnCount = playerInterface.getPlaylistLength();
				request.setProperty("count", returnCount);
			}
    	}
    	
    	if (error.length() > 0)
    	{
    		request.setProperty("error", error);
    	}
    	request.complete();
    }
	
	/**
	 * Only a listener registered as appResumed is kept, replacing any earlier one; other names are
	 * ignored.
	 */
	public void addFlashEventListener(String name, FlashEventListener fe)
	{
		if ("appResumed".equals(name)) 
		{
			appResumeListener = fe;
		} 
	}
	
	protected void startApp() {
				
		if (!hasAppStarted)
		{
			// Creates the Quadrapop folders on the first start, before the movie asks about
			// themes.
			Theme.checkThemeFolder();
	
			if (flashPlayer != null) 
			{
				Display.getDisplay(this).setCurrent(flashPlayer.getDisplayable());
			}
			
			hasAppStarted = true;
		}
	}

	protected void pauseApp() {
	}

	/**
	 * The forced flag is ignored; the quit command calls this directly, and notifyDestroyed tells
	 * the platform the MIDlet has ended.
	 */
	protected void destroyApp(boolean forced) {
		notifyDestroyed();
	}
}
