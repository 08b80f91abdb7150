/*
 * Manages .qth theme files in a fixed themes folder on the device file system through JSR-75 file
 * connections. collectAllThemes resets the static state and lists the installed themes, deleting
 * any other files in that folder. It then walks every file-system root for stray .qth files
 * outside the Quadrapop folder and moves each one into the themes folder. A moved file gets a
 * numbered suffix when its name is taken or matches a default theme. Installed names build up in a
 * pipe-separated string and a counter that getThemes and getNumThemes read back, so the getters
 * reflect the last collection.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class Theme 
{
	private static final String BASE_QUADRAPOP_FOLDER = "file:///c:/other/quadrapop/";
	private static final String BASE_THEMES_FOLDER = BASE_QUADRAPOP_FOLDER + "themes/";
	
	private static final String[] DEFAULT_THEMES = {"Quadrapop Creatures" , "Entertainment Unlimited", "Space Hoppers"};
	
	/**
	 * Installed theme names, each followed by '|', e.g. A|B|; getThemes strips the final
	 * separator.
	 */
	private static String themesStr;
	private static int themeCounter;
	
	/**
	 * Capacity of strayThemes; strayThemeCounter counts the filled slots from index 0.
	 */
	private final static int maxStrayThemes = 1000;
	private static String[] strayThemes;
	private static int strayThemeCounter;
	
	private static String THEME_FILE_TYPE = ".qth";

	public static void initThemeCollection()
	{
		themesStr = "";
		themeCounter = 0;
		strayThemeCounter = 0;
		strayThemes = new String[maxStrayThemes];
	}
	
	public static void collectAllThemes()
	{
		// Order matters: installed themes are listed first so that moved strays are appended after
		// them, and the stray list must be filled before installing.
		initThemeCollection();
		collectInstalledThemes();
		collectStrayThemes();
		installStrayThemes();
	}
	
	private static void collectInstalledThemes()
	{
		try
		{
	   		FileConnection file = (FileConnection)Connector.open(BASE_THEMES_FOLDER);
	   		
	   		if(file.exists())
	   		{
	   			//if the directory exist, list the files		
	   			Enumeration e = file.list();
	 
	   			while(e.hasMoreElements()) 
	   			{
	   				String currentElement = (String) e.nextElement();
	  			
	   				// A name like Foo.qth is listed as Foo; removeLastChars drops the
	   				// four-character extension.
	   				if(currentElement.endsWith(THEME_FILE_TYPE))
	   				{
	   					//removing the file extention .qth
	   					currentElement = removeLastChars(currentElement, 4);
	   					themesStr = themesStr + currentElement + "|";
	   					themeCounter++;
	   				}
	   				else
	   				{
	   					//Deleting any files in the folder that are not themes (.qth)
	   					deleteFile(BASE_THEMES_FOLDER + currentElement);
	   				}
	   			}
	   		}
	   		file.close();
		}
	   	catch(IOException ioe) 
	   	{
	   		ioe.printStackTrace();
	    }
	}
	
	private static void collectStrayThemes()
	{
   		Enumeration e = FileSystemRegistry.listRoots();
   		
   		while(e.hasMoreElements()) 
   		{
   			String currentElement = (String) e.nextElement();
   			String dirName = "file:///" + currentElement;
   			collectChildFiles(dirName);
   		} 
   	}
	
	private static void collectChildFiles(String dirUrl)
	{
		// When the walk reaches the Quadrapop folder, that folder and its whole subtree, including
		// the themes folder, are skipped, so installed themes are not seen as strays.
		if(dirUrl.equals(BASE_QUADRAPOP_FOLDER) == false)
		{
			try
			{
		   		FileConnection fci = (FileConnection)Connector.open(dirUrl);
		   		
		   		if(fci.exists())
		   		{
		   			//if the directory exist, list the files		
		   			Enumeration dirOrFile = fci.list();
		 
		   			while(dirOrFile.hasMoreElements()) 
		   			{
		   				String childName = (String) dirOrFile.nextElement();
		   				String childUrl = dirUrl + childName;
		   				
		   				// Directory entries end in '/', so the child URL is already a folder URL
		   				// ready for recursion.
		   				if(childName.endsWith("/"))
		   				{
		   					collectChildFiles(childUrl);
		   				}
		   				else if(childName.endsWith(THEME_FILE_TYPE))
		   				{
		   					//these are the theme files we need to find
		   					strayThemes[strayThemeCounter] = dirUrl + childName;
		   					strayThemeCounter++;
		   				}
		   			}
		   		}
		   		fci.close();
			}
			catch(IOException ioe) 
		   	{
		   		ioe.printStackTrace();
		    }
		}
	}
	
	private static void installStrayThemes()
	{
		// Installs in discovery order; a later theme with the same name as an earlier one gets the
		// next numbered suffix.
		for(int iii = 0; iii < strayThemeCounter; iii++)
   		{
   			installTheme(strayThemes[iii]);
   		}
	}
	
	public static void checkThemeFolder()
	{
		try
		{
	   		FileConnection newDir = (FileConnection) Connector.open(BASE_QUADRAPOP_FOLDER);
	   		
	   		// The themes folder is created only together with a new base folder. The first
	   		// connection is closed before newDir is reopened on the themes URL, and the final
	   		// close covers whichever connection newDir holds.
	   		if(newDir.exists() == false)
	   		{
		   		newDir.mkdir();
		   		newDir.close();
		   		try
		   		{
			   		newDir = (FileConnection) Connector.open(BASE_THEMES_FOLDER);
			   		newDir.mkdir();
		   		}
		   		catch(IOException ioe) 
		   		{
		   			ioe.printStackTrace();
		   		}
	   		}
	   		newDir.close();
		}
		catch (IOException ioe) 
	   	{
	   		ioe.printStackTrace();
	   	}
	}  
	
	public static void installTheme(String url)
	{		
		// Example: for .../x/Foo.qth the index points just past the last '/'. The extension is cut
		// first and then the folder prefix, leaving Foo. Cutting the suffix first keeps the index
		// valid because the suffix contains no '/'.
		int lastFolderSymbolIndex = url.lastIndexOf('/') + 1;
		String themeName = removeLastChars(url, THEME_FILE_TYPE.length());//remove the ".qth" text from the end of the text
		themeName = removeFirstChars(themeName, lastFolderSymbolIndex);//remove the text up to the last '/'

		String newFileName = BASE_THEMES_FOLDER + themeName;
		
		try
		{
			FileConnection newFile = (FileConnection)Connector.open(newFileName + THEME_FILE_TYPE);
			
			// A default theme's name is always renumbered even if no file of that name is
			// installed, e.g. Space Hoppers becomes Space Hoppers(1).
			if(newFile.exists() || isThemeDefault(themeName))
			{
				newFileName = validateFileExistence(newFileName, THEME_FILE_TYPE);
				
				// themeName now carries any suffix, such as Foo(1), so the list shows the name the
				// file was saved under.
				lastFolderSymbolIndex = newFileName.lastIndexOf('/') + 1;//so that the new name can be called and shown in gui 
				themeName = removeFirstChars(newFileName, lastFolderSymbolIndex);//remove the text up to the last '/'
			}
			newFile.close();
			
			// Copy then delete moves the file; only a successful copy is listed, under its final name.
			if(copyFile(url, newFileName + THEME_FILE_TYPE))
			{
				themesStr = themesStr + themeName + "|";
				themeCounter++;
				deleteFile(url);
			}
		}
		catch(IOException ioe) 
		{
			ioe.printStackTrace();
		}
	}
	
	public static boolean isThemeDefault(String themeName)
	{
		boolean isThemeDefault = false;
		
		for(int iii = 0; iii < DEFAULT_THEMES.length; iii++)
		{
			if(themeName.equals(DEFAULT_THEMES[iii]))
			{
				isThemeDefault = true;
				break;
			}
		}
		
		return isThemeDefault;
	}
	
	//delete a single theme given its name
	public static void deleteInstalledTheme(String themeName)
	{
		if(!isValidThemeName(themeName))
		{
			return;
		}
		String filePath = BASE_THEMES_FOLDER + themeName +THEME_FILE_TYPE;
		deleteFile(filePath);
	}
	
	private static boolean isValidThemeName(String themeName)
	{
		// Rejects null and any name containing a slash, backslash or percent sign, so the built
		// path stays a single file in the themes folder.
		return themeName != null
			&& themeName.indexOf('/') < 0
			&& themeName.indexOf('\\') < 0
			&& themeName.indexOf('%') < 0;
	}
	
	public static boolean verifyTheme(String theme)
	{
		// The result is false for an invalid name, a missing file or any IOException while
		// checking.
		boolean doesExist = true;
		
		if(!isValidThemeName(theme))
		{
			return false;
		}
		
		String themeFile = BASE_THEMES_FOLDER + theme + THEME_FILE_TYPE;
		try
		{
			FileConnection themeFiles = (FileConnection)Connector.open(themeFile);
			
			if(!themeFiles.exists())
			{
				doesExist = false;
			}
			themeFiles.close();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			doesExist = false;
		}
		
		return doesExist;
	}
	
	public static boolean copyFile(String oldFile, String newFile)
	{
		InputStream is = null;
		OutputStream os = null;
		FileConnection fci = null;
		FileConnection fco = null;
		try
		{	

		    fci = (FileConnection)Connector.open(oldFile);
		    fco = (FileConnection)Connector.open(newFile);
		    
		    // create() throws an IOException if the target already exists, so a copy never
		    // overwrites and the method then returns false.
		    fco.create();
		      
		    is = fci.openInputStream();
		    os = fco.openOutputStream(); 
		      
		    int ch;
		    // Copies one byte per call. True is returned only after the whole stream is copied,
		    // and the finally block closes whatever streams and connections were opened.
		    while((ch = is.read()) != -1) {  
		    	os.write(ch);  
		    }  
		    os.close();  
		    is.close();
		    return true;
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			return false;
		}
		finally
		{
			try { if(os != null) os.close(); } catch(IOException e) { e.printStackTrace(); }
			try { if(is != null) is.close(); } catch(IOException e) { e.printStackTrace(); }
			try { if(fco != null) fco.close(); } catch(IOException e) { e.printStackTrace(); }
			try { if(fci != null) fci.close(); } catch(IOException e) { e.printStackTrace(); }
		}
	}
	
	public static void deleteFile(String filePath)
	{
		try
		{
			FileConnection file = (FileConnection)Connector.open(filePath);
			// A missing file is a no-op, and an IOException is printed rather than passed on, so
			// callers cannot tell whether anything was deleted.
			if(file.exists())
			{
				file.delete();
			}
			file.close();
		}
		catch(IOException ioe) 
		{
			ioe.printStackTrace();
		}
	}
	
	//Method removes chars from the front of a String  
	public static String removeFirstChars(String text, int noOfChars)  
	{  
		// Example: removeFirstChars("abc/Foo", 4) returns Foo; a count above the length throws
		// StringIndexOutOfBoundsException.
		int lastCharIndex = text.length();
		text = text.substring(noOfChars, lastCharIndex);  
		
		return text;  
	}  
	
	//Method removes chars from the end of a String
	public static String removeLastChars(String text, int noOfChars)  
	{  
		// Example: removeLastChars("Foo.qth", 4) returns Foo.
		int lastCharIndex = text.length() - noOfChars;
		text = text.substring(0, lastCharIndex);  
			    
		return text;  
	}  

	public static String getThemes()
	{
		String strippedThemesStr = "";

		// Drops the trailing '|', so A|B| becomes A|B, while an empty list stays empty.
		if(themesStr.equals("") == false)
			strippedThemesStr = removeLastChars(themesStr, 1);
		else
			strippedThemesStr = themesStr;
		
		return strippedThemesStr;
	}
	
	public static int getNumThemes()
	{
		return themeCounter; 
	}
	
	/**
	 * Returns fileName with the first free numbered suffix and no extension: if Foo(1).qth exists
	 * and Foo(2).qth does not, it gives Foo(2). The first open only probes the base name, and the
	 * loop always starts at (1). On an IOException the result is the literal Error.
	 */
	private static String validateFileExistence(String fileName, String fileType)
	{	
		FileConnection tempFco;
		String copyIncrement;
		int counter = 1;
		boolean doesFileExist;
		String validFile = "Error";
		
		try
		{
			tempFco = (FileConnection)Connector.open(fileName + fileType);
			tempFco.close();
			doesFileExist = true;
			
			do
			{
				copyIncrement = "(" + counter + ")";
				tempFco = (FileConnection)Connector.open(fileName + copyIncrement + fileType);
				
				if(tempFco.exists() == false)
				{
					doesFileExist = false;
					validFile = fileName + copyIncrement;
				}
				tempFco.close();
					
				counter++;
			}
			while(doesFileExist);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		
		return validFile;
	}
}
