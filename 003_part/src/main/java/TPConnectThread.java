/*
 * Runs the program's blocking jobs on one background thread: it lists, loads, saves and deletes
 * GIF drawings in the local graphics folder, fetches, uploads and deletes drawings on an HTTP
 * server, reads phone contacts and sends an MMS. Callers hand a mode and any payload to go(),
 * which stores them in fields and notifies the loop in run(); the chosen job reads those fields
 * and reports back through TP's shared objects (wait messages, thumbnail grid, menu). The open
 * connection sits in httpConnection or localConnection so that cancel() can close it from another
 * thread, and each job releases it through close(). Some jobs chain into others in the same run:
 * userid() into upload(), saveCheck() into save(), and localDelete() into open().
 */
import com.java4ever.apime.io.GZIP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MultipartMessage;

/**
 * Worker thread that sleeps in wait() until go() sets a mode and notifies it. Each wake-up runs
 * one job, and stopThread() ends the loop.
 */
public class TPConnectThread extends Thread {
    /**
     * Open file connection of the current job, kept in a field so cancel() can close it from the
     * caller's thread.
     */
    private FileConnection localConnection = null;
	/**
	 * Set by go(int, TPMMSMessage) and read only by mms().
	 */
	private TPMMSMessage mmsMessage;
    private PIM pim = null;
    private HttpConnection httpConnection = null;
	/**
	 * Cleared only by stopThread(); run() keeps looping while it is true.
	 */
	private boolean active;
	/**
	 * Set by cancel() and cleared by every go(); jobs poll it between steps and drop their results
	 * once it is set.
	 */
	private boolean cancel;
	/**
	 * Job selector read by run(): 1 upload, 2 download, 4 open, 5 save, 6 saveCheck, 7 userid, 8
	 * serverDelete, 9 localDelete, 10 pim, 11 mms; other values run nothing. It is also passed to
	 * thumb.display() after images load.
	 */
	private int mode = 0;
	/**
	 * GIF payload: the drawing that upload() posts, or the encoding save() builds itself; both
	 * jobs set it to null when they finish.
	 */
	private byte[] bytes;
	/**
	 * Used as the file name by saveCheck() and save(), as the tag field by upload() and as the
	 * search tag by download() on menu index 2.
	 */
	private String fileName;
	private final String lineBreak = "\r\n";
	/**
	 * Compared with the hex string of a response's first three bytes, to tell a compressed body
	 * from a plain-text server message.
	 */
	private final String gzipHeader = "1F8B08";
	/**
	 * Entry count taken from the last two characters of a download body; reset at the start of
	 * each parse.
	 */
	int numberOfImages = 0;
	
  /**
   * A go() issued before run() reaches wait() is lost, because notify() wakes only a thread that
   * is already waiting.
   */
  public TPConnectThread() {
	  active = true;
	  cancel = false;
  }

  /**
   * The monitor is held while a job runs and released only inside wait(). Because of this, a go()
   * or stopThread() call blocks until the current job returns.
   */
  public synchronized void run() {
	  while(active) {
		  try 
		  {
			// An interrupt is swallowed and treated like a notify, so the current mode runs again.
			wait();
		  } catch (InterruptedException ie) {}

		  // stopThread() wakes the thread with the same notify as go(). Without this check, the last
		  // mode would run once more before the loop exits.
		  if(active) {
			  switch(mode) {
			  	case 1:
			  		upload();
			  		break;
			  	case 2:
			  		download();
			  		break;
			  	case 4:
			  		open();
			  		break;
			  	case 5:
			  		save();
			  		break;
			  	case 6:
			  		saveCheck();
			  		break;
			  	case 7:
			  		userid();
			  		break;
			  	case 8:
			  		serverDelete();
			  		break;
			  	case 9:
			  		localDelete();
			  		break;
			  	case 10:
			  		pim();
			  		break;
			  	case 11:
			  		mms();
			  		break;
			  }
		  }
	  }
	  
  }
  
  /**
   * Clears a cancel left over from the previous job, stores the mode and wakes run(); any payload
   * fields must be set before this notify.
   */
  public synchronized void go(int mode) {
	  cancel = false;
	  this.mode = mode;
	  notify();
  }
  
  /**
   * Each overload stores its payload and then calls go(int); the monitor is reentrant, so the
   * nested synchronized call proceeds. Fields not passed keep their values from earlier calls.
   */
  public synchronized void go(int mode, byte[] bytes) {
	  cancel = false;
	  this.mode = mode;
	  this.bytes = bytes;
	  go(mode);
  }

  public synchronized void go(int mode, TPMMSMessage mmsMessage) {
	  cancel = false;
	  this.mode = mode;
	  this.mmsMessage = mmsMessage;
	  go(mode);
  }

  public synchronized void go(int mode, byte[] bytes, String fileName) {
	  cancel = false;
	  this.mode = mode;
	  this.bytes = bytes;
	  this.fileName = fileName;
	  go(mode);
  }
  
  /**
   * Not synchronized, so it runs while a job holds the monitor: it raises the flag and closes the
   * job's open connection so that its pending I/O can end early.
   */
  public void cancel() {
	  cancel = true;
	  close();
  }
  
  /**
   * This also ends a thread that never got a job, since the notify wakes the first wait().
   */
  public synchronized void stopThread() {
	  active = false;
	  notify();
  }
  
  /**
   * The fields are set to null before closing so that repeated calls do nothing.
   */
  private void close() {
	  try {
		  // The field is read once into a local, so the null check and the close() act on the same
		  // reference even if another thread changes the field in between.
		  HttpConnection hc = httpConnection;
		  if(hc != null) {
			  httpConnection = null;
			  hc.close();
		  }
		  FileConnection fc = localConnection;
		  if(fc != null) {
			  localConnection = null;
			  fc.close();
		  }
	  } catch(IOException ioex) {
		  //nothing
	  }
  }
  
  /**
   * On the first call the folder's .gif files are listed into thumb.openImages and a page is
   * loaded; while that list is cached, only the page at thumb.index is loaded.
   */
  private void open() {
	  if(!TP.FILE_IO_SUPPORT) {
		  TP.wait.setTempMessage(TPLocale.getMessage("NoFileSupport"));
		  return;
	  }
	  String url;
	  localConnection = null;
	  Vector images = new Vector();
	  // A null list forces the folder to be listed again; localDelete() sets it to null so the
	  // deleted file drops out.
	  if(TP.thumb.openImages == null) {
		  //open directory to get files
		  try {
			  localConnection = (FileConnection) Connector.open(TP.GRAPHICS_FOLDER,Connector.READ);
			  if(!localConnection.isDirectory()) {
				   TP.wait.setTempMessage(TPLocale.getMessage("InvalidDirectory"));
				   close();
				   return;
			  }
			  for(Enumeration files = localConnection.list (); files.hasMoreElements ();) {
				  String curFile = (String)files.nextElement();
				  if(curFile.endsWith(".gif")) {
					  url = TP.GRAPHICS_FOLDER + curFile ;
					  // Inserting at position 0 reverses the listing order, so the last file
					  // listed ends up first.
					  images.insertElementAt(url,0);
				  }
			  }
			  
			  if(images.size() > 0) {
				  //convert vector to string array and load it
				  if(!cancel) {
					  String[] openImages = new String[images.size()];
					  images.copyInto(openImages);
					  TP.thumb.openImages = openImages;
					  // The directory connection must be closed first, because loadLocalImages()
					  // reuses the localConnection field for each image file.
					  close();
					  loadLocalImages();
				  }
			  }
			  else {
				  //nothing found
				  TP.wait.setTempMessage(TPLocale.getMessage("NoImagesFound"));
				  close();
				  return;
			  }
		  } catch(Exception ex) {
			  ex.printStackTrace();
			  TP.wait.setTempMessage(TPLocale.getMessage("ErrorReadingFiles"));
		  } finally {
			  // Running close() here again after the earlier calls does nothing, because close()
			  // skips fields that are already null.
			  close();
		  }
	  }
	  else {
		  if(!loadLocalImages()) {
			  TP.wait.setTempMessage(TPLocale.getMessage("ErrorReadingFiles"));
		  }
	  }
	  
	  
  }
  
  /**
   * Decodes files from openImages into grid slots 0 to 3, starting at thumb.index. It returns
   * false on an exception or a cancel, and true otherwise, even when nothing loaded.
   */
  private boolean loadLocalImages() {
	  GifDecoder decoder = new GifDecoder();
	  int numImages = 0;
	  TP.thumb.resetGrids();
	  InputStream is = null;
	  // At most four images are loaded, starting at thumb.index. Files rejected by the size test
	  // are not counted, so the loop can read past index + 4: i ends after the last file read.
	  int i;
	  for(i = TP.thumb.index; i < TP.thumb.openImages.length; i++) {
		  localConnection = null;
		  is = null;
		  if(numImages == 4) break;
		  try {
			  localConnection = (FileConnection) Connector.open(TP.thumb.openImages[i],Connector.READ);
			  is = localConnection.openInputStream();
			  int status = decoder.read(is);
			  switch(status) {
			  	case 0:
			  			//image decoded
					  int iWid = decoder.getWidth();
					  int iHgt = decoder.getHeight();
					  System.out.println(TP.thumb.openImages[i] + " " + iWid + " " + iHgt);
					  // Only sizes in whole multiples pass; for example a 54 by 72 image loads,
					  // while a 54 by 70 one is skipped without a message and does not use up a
					  // slot.
					  if((iWid % 27 == 0) && (iHgt % 36 == 0)) {
						  int[] imageData = decoder.getPixels();
						  // numImages doubles as the grid slot, so slots fill in order with no
						  // gaps.
						  TP.thumb.load(imageData, numImages, iWid, iHgt,TP.thumb.openImages[i]);;
						  numImages++;
					  }
					  break;
			  	case 1:
			  			//image format error
			  		TP.wait.setTempMessage(TPLocale.getMessage("FormatError"));
			  		System.err.println("Format Error: " + TP.thumb.openImages[i]);
					  break;
			  	case 2:
			  			//image file open error
			  		TP.wait.setTempMessage(TPLocale.getMessage("ErrorOpeningFiles"));
					  break;
			  }    
		  } catch(Exception ex) {
			  ex.printStackTrace();
			  TP.wait.setTempMessage(TPLocale.getMessage("ErrorReadingFiles"));
			  return false;
		  } finally {
			  try
			  {
				  if(is != null) {
					  is.close();
				  }
			  } catch(IOException ioex) { }
			  // The file connection is released on every iteration before the next file opens into
			  // the same field.
			  close();
		  }
		  // A cancel returns before display(); in the cached-list path, open() then shows
		  // ErrorReadingFiles.
		  if(cancel) {
			  return false;
		  }
		  
	  }
	  if(numImages == 0) {
		  TP.wait.setTempMessage(TPLocale.getMessage("NoImagesFound"));
	  }
	  else if(numImages > 0) {
		  // Example: with 10 files and index 0, slots fill at i = 0 to 3 and the loop breaks at i
		  // = 4, and since 10 > 4 more images are flagged. With exactly 4 files the loop ends at i
		  // = 4, and 4 > 4 is false.
		  if(numImages == 4 && (TP.thumb.openImages.length > i)) {
			  TP.thumb.setMoreImages(true);
		  } else {
			  TP.thumb.setMoreImages(false);
		  }
		  TP.thumb.display(mode);
	  }
	  return true;
  }
  
  /**
   * If fileName already exists in the graphics folder, the menu's overwrite screen is shown
   * instead of saving; otherwise save() runs at once.
   */
  private void saveCheck() {
	  Enumeration files = null;
	  FileConnection mnf = null;
	  try
      {
		  //populate file list from the graphics folder
		  mnf = (FileConnection) Connector.open(TP.GRAPHICS_FOLDER);
		  files = mnf.list ();
		  mnf.close();
		  while(files.hasMoreElements()) {
			  String curFile = (String)files.nextElement();
			  // The match is exact and case-sensitive against the listed names.
			  if(curFile.equals(fileName)) {
				  TP.menu.showOverwriteScreen();
				  return;
			  }
		  }
      } catch (Exception ex) {
    	  // Any failure to list the folder shows MemoryFull, and nothing is saved.
    	  TP.wait.setTempMessage(TPLocale.getMessage("MemoryFull"));
    	  ex.printStackTrace();
    	  return;
      } finally {
    	  if(mnf != null) {
			  try
			  {
				  mnf.close();
			  } catch(Exception ex) {
				  ex.printStackTrace();
				  return;
			  }
		  }
      }
      // Reached only when no listed name matched, so the overwrite screen and the save never both
      // happen.
      save();
  }
  
  /**
   * Encodes the current drawing and writes it under fileName in the graphics folder; an existing
   * file is opened rather than created.
   */
  private void save() {
	  // A cancel raised after go() ends the job with ErrorCreatingFile and nothing is written.
	  if(cancel) {
		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorCreatingFile"));
		  return;
	  }
	  // Any bytes passed through go() are replaced by a fresh encoding of TP.pix.pix.
	  bytes = TP.pix.getGIF(TP.pix.pix);
	  if(!TP.FILE_IO_SUPPORT) {
		  TP.wait.setTempMessage(TPLocale.getMessage("NoFileSupport"));
		  bytes = null;
		  fileName = null;
		  close();
		  return;
	  }
	  OutputStream os = null;
      try
      {
    	  String fileURL = TP.GRAPHICS_FOLDER + fileName;
    	  localConnection = null;
		  localConnection = (FileConnection) Connector.open(fileURL);
		  if(!localConnection.exists()) localConnection.create();
		  os = localConnection.openOutputStream();
		  os.write(bytes);
		  os.flush();
		  // The menu's save name is updated only after the write and flush have succeeded.
		  TP.menu.savefilename = TPUtil.removeFileExtension(fileName);
		  TP.wait.setTempMessage(TPLocale.getMessage("FileSaved"));
      } catch (Exception e) {
    	  e.printStackTrace();
    	  TP.wait.setTempMessage(TPLocale.getMessage("MemoryFull"));
      } finally {
    	  try
		  {
    		  if(os != null) {
    			  os.close();
    		  }
		  } catch(IOException ioex) {}
    	  close();
    	  // The payload is cleared in every outcome, so a later job cannot reuse it.
    	  bytes = null;
    	  fileName = null;
      }
  }
  
  /**
   * A null reply or one starting with "Error" ends the job with ErrorConnecting and stores
   * nothing; on success the id is stored and the upload continues in this same job.
   */
  private void userid() {
	  String url = "http://drawings.example/cgi-bin/12p/userid.php";
	  String userid = getStringFromUrl(url);
	  if(userid == null) {
		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
	  } 
	  else if(userid.startsWith("Error")) {
		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
	  }
	  else {
		  TPStorage.write(userid);
		  // The mode is set to 1 so that the state matches the upload() that follows.
		  mode = 1;
		  TP.wait.setMessage(TPLocale.getMessage("Uploading"));
		  upload();
	  }
  }
  
  /**
   * Builds the query for the online menu's list, fetches the body and loads up to numberOfImages
   * GIFs into the thumbnail grid.
   */
  private void download() {
	  // This default URL remains only when onlineMenuIndex is outside 0 to 3.
	  String url = "http://drawings.example/cgi-bin/12p/download.php?index=" + TP.thumb.index;
	  switch(TP.menu.onlineMenuIndex) {
	  	case 0:
	  		url = "http://drawings.example/cgi-bin/12p/download.php?mode=recent&number=4&index=" + TP.thumb.index;
	  		break;
	  	case 1:
	  		url = "http://drawings.example/cgi-bin/12p/download.php?mode=premium&number=4&index=" + TP.thumb.index;
	  		break;
	  	case 2:
	  		// A tag that already contains "%" counts as encoded; the encoded form is written back
	  		// into fileName, so a repeat download does not encode it twice.
	  		if(fileName.indexOf("%") == -1) {
	  			String encstr = TPUtil.URLEncode(fileName,"SJIS");
	  			fileName = encstr;
	  		}
	  		url = "http://drawings.example/cgi-bin/12p/download.php?mode=tag&tag=" + fileName + "&number=4&index=" + TP.thumb.index;
	  		break;
	  	case 3:
	  		url = "http://drawings.example/cgi-bin/12p/download.php?mode=my&userid=" + TPUtil.getUserId() + "&number=4&index=" + TP.thumb.index;
	  		// For this user id no request is made, and the empty result is reported at once.
	  		if(TPUtil.getUserId().equals("00000000")) {
	  			TP.wait.setTempMessage(TPLocale.getMessage("NoImagesFound"));
	  			return;
	  		}
	  		break;
	  }
		  byte[] unZipped = null;
		  try {
			  byte[] zippedBytes = getBytesFromUrl(url);
			  if(zippedBytes == null) {
				  TP.wait.setTempMessage(TPLocale.getMessage("ErrorLoadingImages"));
				  return;
			  }
			  // A body shorter than three bytes cannot hold the header checked next.
			  if(zippedBytes.length < 3) {
				  TP.wait.setTempMessage(TPLocale.getMessage("ErrorLoadingImages"));
				  return;
			  }
			  byte[] thisHeaderBytes = new byte[3];
			  System.arraycopy(zippedBytes,0,thisHeaderBytes,0,3);
			  String thisHeader = TPUtil.byteArrayToHexString(thisHeaderBytes);
			  if(!thisHeader.equals(gzipHeader)) {
				  //not gzipped, the server sent a plain text message
				  String message = new String(zippedBytes);
				  if(message.indexOf("No images found") != -1) {
					  TP.wait.setTempMessage(TPLocale.getMessage("NoImagesFound"));
				  } else {
					  TP.wait.setTempMessage(message);
				  }
				  return;
			  }
		  	  unZipped = GZIP.inflate(zippedBytes);
		  	  if(unZipped == null) {
		  		TP.wait.setTempMessage(TPLocale.getMessage("ErrorLoadingImages"));
		  		return;
		  	  }
		  	  zippedBytes = null;
		  } catch(IOException ioex) {
			  ioex.printStackTrace();
			  TP.wait.setTempMessage(TPLocale.getMessage("ErrorLoadingImages"));
			  return;
		  }

		  // The footer decides the count: a body ending in "03" gives three entries and no further
		  // pages, one ending in "++" gives four entries and sets the more-images flag, and an
		  // unparsable ending such as "x1" gives zero and ErrorDownloading.
		  if(unZipped.length >= 2) {
			  numberOfImages = 0;
			  //last two characters hold the image count, or "++" when more images are available
			  String lastCharacters = new String(unZipped,unZipped.length - 2,2);
			  if(lastCharacters.equals("++")) {
				  numberOfImages = 4;
				  TP.thumb.setMoreImages(true);
			  }
			  else {
				  try
				  {
					  numberOfImages = Integer.parseInt(lastCharacters);
					  TP.thumb.setMoreImages(false);
				  } catch(Exception ex) {
					  ex.printStackTrace();
					  numberOfImages = 0;
					  TP.wait.setTempMessage(TPLocale.getMessage("ErrorDownloading"));
				  }
			  }
			  if(numberOfImages > 0) {
				  TP.thumb.resetGrids();
				  GifDecoder decoder = new GifDecoder();
				  int byteIndex = 0;
				  ByteArrayInputStream bis = null;
				  //each entry: 6 hex digits id, 6 hex digits length, then the gif data
				  for(int i = 0; i < numberOfImages; i++) {
					  // continue rather than break, so the remaining iterations just skip and the
					  // grid is still displayed with what has already loaded.
					  if(cancel) continue;
					  bis = null;
					  try {
						  int imageId = Integer.parseInt(new String(unZipped,byteIndex,6),16);
						  byteIndex += 6;
						  int imageSize = Integer.parseInt(new String(unZipped,byteIndex,6),16);
						  byteIndex += 6;
						  // A size running past the end of the buffer stops the loop before any
						  // stream is built; the images already loaded are still shown.
						  if(imageSize < 0 || imageSize > unZipped.length - byteIndex) {
							  TP.wait.setTempMessage(TPLocale.getMessage("ErrorDownloading"));
							  break;
						  }
						  //get image data
						  bis = new ByteArrayInputStream(unZipped,byteIndex,imageSize);
						  byteIndex += imageSize;
						  int status = decoder.read(bis);
						  switch(status) {
						  	case 0:
						  			//image decoded
						  		int iWid = decoder.getWidth();
								int iHgt = decoder.getHeight();
								int[] imageData = decoder.getPixels();
								// The slot equals the entry's position, and the grid keeps the
								// server id that serverDelete() later sends.
								TP.thumb.load(imageData, i, iWid, iHgt,imageId);

						  		break;
						  	case 1:
						  			//image format error
						  		TP.wait.setTempMessage(TPLocale.getMessage("FormatError"));
								  break;
						  	case 2:
						  			//image file open error
						  		TP.wait.setTempMessage(TPLocale.getMessage("ErrorOpeningFiles"));
								  break;
						  }
						  
					  } catch(Exception ex) {
						  ex.printStackTrace();
						  TP.wait.setTempMessage(TPLocale.getMessage("ErrorReadingFiles"));
					  } finally {
						  try
						  {
							if (bis != null) {
								bis.close();
							}	
						  } catch(IOException ioex) {
							  
						  }
					  }
				  }
				  // Runs even when some entries failed, showing whatever slots were filled.
				  TP.thumb.display(mode);
			  }
		  }
		  else {
			  TP.wait.setTempMessage(TPLocale.getMessage("ErrorLoadingImages"));
		  }
	
  }
  
  /**
   * Deletes the selected thumbnail's drawing on the server, identified by its grid id and the
   * current user id.
   */
  private void serverDelete() {
	  int id = TP.thumb.grids[TP.thumb.selectedThumb].id;
	  String url = "http://drawings.example/cgi-bin/12p/delete.php?id=" + id + "&userid=" + TPUtil.getUserId();
	  String deleteResult = getStringFromUrl(url);
	  // Any reply containing "Error" is reported as a connection error; text other than the
	  // deletion confirmation is shown to the user as sent.
	  if(deleteResult == null || deleteResult.indexOf("Error") != -1) {
		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
	  }
	  else {
		  if(deleteResult.indexOf("Drawing Deleted") != -1) {
			  TP.wait.setTempMessage(TPLocale.getMessage("Deleted"));
		  }
		  else {
			  TP.wait.setTempMessage(deleteResult);
		  }
	  }
  }
  
  /**
   * Deletes the selected drawing of the thumbnails, then shows the page again from the folder's
   * new list. A page left empty gives way to the one before.
   */
  private void localDelete() {
	  try {
		  // The selected grid entry's location is opened as a file URL and deleted.
		  localConnection = (FileConnection) Connector.open(TP.thumb.grids[TP.thumb.selectedThumb].location);
		  localConnection.delete();
	  } catch(Exception ex) {
		  ex.printStackTrace();
		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorOpeningFiles"));
		  return;
	  } finally {
		  close();
	  }
	  // The grid and the cached list are updated only after a successful delete; with openImages
	  // null, open() lists the folder again.
	  TP.thumb.deleted();
	  TP.thumb.openImages = null;
	  mode = 4;
	  open();
  }
  
  /**
   * Reads the whole response byte by byte, casting each byte to a char, so only single-byte text
   * arrives intact; returns null on failure or cancel.
   */
  private String getStringFromUrl(String url) {
	  httpConnection = null;
	  InputStream is = null;
	  StringBuffer sb = new StringBuffer();
	  int ch;

      try
      {
    	  // The third argument asks the connection to raise timeout exceptions.
    	  httpConnection = (HttpConnection) Connector.open(url,Connector.READ,true);
    	  httpConnection.setRequestMethod("GET");
          is = httpConnection.openInputStream();

          while ((ch = is.read()) != -1) {
            sb.append((char) ch);
          }
          if(!cancel) {
        	  return sb.toString();
          }
          else {
        	  return null;
          }
      }
      catch(Exception ex) {
    	  TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
    	  ex.printStackTrace();
          return null;
      }
      finally 
      {
    	  try
		  {
    		  if(is != null) {
    			  is.close();
    		  }
		  } catch(IOException ioex) {}
    	close();
      } 
  }
  
  /**
   * Reads the response body into an array, using the declared length when the server gives one and
   * reading to the end of the stream otherwise.
   */
  private byte[] getBytesFromUrl(String url) {
	  httpConnection = null;
	  InputStream is = null;
	  byte[] bytes = null;
	  int length = 0;

      try
      {
    	  httpConnection = (HttpConnection) Connector.open(url,Connector.READ);
    	  httpConnection.setRequestMethod("GET");
          is = httpConnection.openInputStream();
          // On cancel the display returns to TP.canvas and null is returned; download() then shows
          // ErrorLoadingImages.
          if(cancel) {
        	  	 TP.setDisplay(TP.canvas);
  	    		return null;
  	    	 }
          // HttpConnection reports -1 when the length is unknown, which the <= 0 branch handles.
          length = (int) httpConnection.getLength();
          int ch = 0;
    	  ByteArrayOutputStream bos = new ByteArrayOutputStream();
          if(length <= 0) {
        	  //length unknown, read until end of stream
        	  while (true) {
    	    	ch = is.read();
    	    	if(ch < 0) {
    	    		 bytes = bos.toByteArray();
    	    		 bos.close();
    	    		 bos = null;
    	    		 break;
    	    	 }
    	    	bos.write(ch);
    	    }
          }
          else {
	    	 // A stream that ends early gives a shorter array rather than an error.
	    	 for(int i = 0; i < length; i++) {
				 ch = is.read();
				 if(ch < 0) {
					 break;
				 }
				 bos.write(ch);
			}
	    	 bytes = bos.toByteArray();
	    	 bos.close();
	    	 bos = null;
          }
          if(!cancel) {
        	  return bytes;
          }
          else {
        	  TP.setDisplay(TP.canvas);
      		return null;
          }
      }
      catch(Exception ex) {
    	  // Failures after a cancel come from the closed connection and are not reported.
    	  if(!cancel) {
    		  TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
    		  ex.printStackTrace();
    	  }
          return null;
      }
      finally 
      {
    	  try 
		  {
    		  if(is != null) {
    			  is.close();
    		  }
		  }
		  catch(Exception ex)
		  {
			  
		  }
    	close();
      } 
  }
  
  /**
   * Posts the drawing in bytes as multipart/form-data together with the userid, platform, version
   * and tag fields, then reads a short reply.
   */
  private void upload() {
	  
	  DataInputStream is = null;
	  DataOutputStream os = null;
	  httpConnection = null;
	  String url = "http://drawings.example/cgi-bin/12p/upload.php";
	  String finalMsg = TPLocale.getMessage("DrawingUploaded");

		try {
			httpConnection = (HttpConnection) Connector.open(url,Connector.READ_WRITE,true);
			httpConnection.setRequestMethod("POST");
			String boundary = "---7d43722015402c8---";
			
			// Each part header is followed by a blank line before its value; the drawing part is
			// opened here and its bytes are written separately.
			String boundaryMessage = "--" + boundary + lineBreak +
				"Content-Disposition: form-data; name=\"userid\"" + lineBreak + lineBreak +
				TPUtil.getUserId() + lineBreak +
				"--" + boundary + lineBreak +
				"Content-Disposition: form-data; name=\"platform\"" + lineBreak + lineBreak +
				TPUtil.PLATFORM_NAME + lineBreak +
				"--" + boundary + lineBreak +
				"Content-Disposition: form-data; name=\"version\"" + lineBreak + lineBreak +
				TPUtil.VERSION + lineBreak +
				"--" + boundary + lineBreak +
				"Content-Disposition: form-data; name=\"tag\"" + lineBreak + lineBreak +
				fileName + lineBreak +
				"--" + boundary + lineBreak +
				"Content-Disposition: form-data; name=\"drawing\"; filename=\"drawing.gif\"" + lineBreak +
				"Content-Type: image/gif" + lineBreak + lineBreak;

			String endBoundary = lineBreak + "--" + boundary + lineBreak;

			byte[] boundaryBytes = boundaryMessage.getBytes();
			byte[] endBoundaryBytes = endBoundary.getBytes();
			// Content-Length must match the three arrays written; both strings are encoded by the
			// same getBytes() call that produces the sent bytes.
			int contentLength = boundaryBytes.length + bytes.length + endBoundaryBytes.length;

			httpConnection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
			httpConnection.setRequestProperty("Content-Length", Integer.toString(contentLength));
			httpConnection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
			os = httpConnection.openDataOutputStream();

			os.write(boundaryBytes);

			//write the image in chunks
			int index = 0;
			// Example: a 2500-byte GIF goes out as chunks of 1024, 1024 and 452 bytes; an empty
			// array writes one zero-length chunk.
			int size = 1024;
			do {
				if(index + size > bytes.length) {
					size = bytes.length - index;
				}
				os.write(bytes, index, size);
				index += size;
			} while(index < bytes.length);

			os.write(endBoundaryBytes);

			// Any status other than 200 shows the connection error message.
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpConnection.HTTP_OK) {

				is = httpConnection.openDataInputStream();

				int respL = (int)httpConnection.getLength();
				// When the length is unknown, at most 255 characters of the reply are read.
				if(respL == -1) respL = 255;
				StringBuffer serverResponse = new StringBuffer();
				for(int i = 0; i < respL; i++) {
					int respChar = is.read();
					if(respChar < 0) {
						break;
					}
					serverResponse.append((char) respChar);
				}
				
				// Only the presence of "Error" is checked, so any other reply counts as success.
				if(serverResponse.toString().indexOf("Error") != -1) {
					TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
				} else {
					TP.wait.setTempMessage(finalMsg);
				}
			} else {
				TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			TP.wait.setTempMessage(TPLocale.getMessage("ErrorConnecting"));			
		} finally {
			try
			{
				if(is != null) {
				is.close();
				}
				if(os != null) {
					os.close();
				}
			}
			catch (IOException ioex) { 

			}
			close();
			// bytes is cleared in every outcome, while fileName is kept.
			bytes = null;
		}
		
  }  
  
  /**
   * Opens the device contact list read-only and offers each phone number, paired with its
   * contact's name, through the menu.
   */
  private void pim() {
	  // The PIM instance is fetched once and kept in the field for later calls.
	  if(pim == null) pim = PIM.getInstance();
	  ContactList contactList = null;
	  Enumeration ce = null;
	  Vector contactsList = new Vector(25);
	  try {
		 contactList = (ContactList)pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
		 ce = contactList.items();
	  }
	  catch (PIMException ex) {
		  TP.wait.setTempMessage(TPLocale.getMessage("NoContactList"));
		  ex.printStackTrace();
	  }
	  catch(SecurityException ex) {
		  TP.wait.setTempMessage(TPLocale.getMessage("PermissionDenied"));
		  ex.printStackTrace();
	  }
	  catch(Exception ex) {
		  TP.wait.setTempMessage("Error: " + ex.toString());
		  ex.printStackTrace();
	  }
	  
	  if(ce != null) {
		  while(ce.hasMoreElements()) {
			  Contact contact = (Contact)ce.nextElement();
			  String fullname = null;
			  // The formatted name is used when present; otherwise given and family names are
			  // joined, so "Ann" and "Lee" give "Ann Lee". Either one alone stands alone, and
			  // fullname stays null when neither exists.
			  if (contactList.isSupportedField(Contact.FORMATTED_NAME) && contact.countValues(Contact.FORMATTED_NAME) > 0) {
				  fullname = contact.getString(Contact.FORMATTED_NAME ,0);
			  } else {
				  if (contactList.isSupportedArrayElement(Contact.NAME,Contact.NAME_GIVEN) && contact.countValues(Contact.NAME) > 0) {
					  String givenName = contact.getStringArray(Contact.NAME, 0)[Contact.NAME_GIVEN];
					  if (givenName != null) fullname = givenName;
				  }
				  if (contactList.isSupportedArrayElement(Contact.NAME,Contact.NAME_FAMILY) && contact.countValues(Contact.NAME) > 0) {
					  String familyName = contact.getStringArray(Contact.NAME, 0)[Contact.NAME_FAMILY];
					  if (familyName != null) {
						  if (fullname == null) {
							  fullname = familyName;
						  } else {
							  fullname = fullname + " " + familyName;
						  }
					  }
				  }
			  }
			  
			  if (contactList.isSupportedField(Contact.TEL)) {
				  int telCount = contact.countValues(Contact.TEL);
				  // One TPContact is added per number, so a contact with two numbers appears twice
				  // under the same name.
				  for(int i = 0; i < telCount; i++) {
					  String telephoneNumber = contact.getString(Contact.TEL, i);
					  contactsList.addElement(new TPContact(fullname,telephoneNumber));
				  }
				  
			  }
		  }
	  }
	  // The list is closed whether or not reading it succeeded.
	  if(contactList != null) {
		  try {
			  contactList.close();
		  } catch(PIMException ex) {
			  ex.printStackTrace();
		  }
	  }
	  // After a failed open the list is empty, so NoContacts is also set in that case.
	  if(!contactsList.isEmpty()) {
		  TP.menu.showContacts(contactsList);
	  }
	  else {
		  TP.wait.setTempMessage(TPLocale.getMessage("NoContacts"));
	  }
	  
  }
  
  /**
   * Sends a multipart MMS to the message's destination on TP.APP_ID; the text part is added only
   * when set, and the image part always.
   */
  private void mms() {
	  if (!TP.MMS_SUPPORT) {
		  TP.wait.setTempMessage(TPLocale.getMessage("MMSSupportError"));
		  return;
	  }
	  
	  String address = "mms://" + mmsMessage.getDestination() + ":" + TP.APP_ID;
	  MessageConnection mmsconn = null;
	  try {
		  mmsconn =  (MessageConnection)Connector.open(address);
		  MultipartMessage mmmessage = (MultipartMessage) mmsconn.newMessage("multipart");
		  mmmessage.setAddress(address);
		  mmmessage.setSubject(mmsMessage.getSubject());
		  if(mmsMessage.isMessageSet()) {
			  mmmessage.addMessagePart(mmsMessage.getMessage());
		  }
		  mmmessage.addMessagePart(mmsMessage.getImage());
		  mmsconn.send(mmmessage);
		  TP.wait.setTempMessage(TPLocale.getMessage("MMSSent"));
	  } catch (Exception ex) {
		  ex.printStackTrace();
		  TP.wait.setTempMessage(TPLocale.getMessage("MMSError"));
	  }
	  // The connection is closed on success and on failure alike, after the result message has
	  // been set.
	  if (mmsconn != null) {
		  try {
			  mmsconn.close();
		  } catch (IOException ex) {
			 ex.printStackTrace();
		  }
	  }
  }
}
