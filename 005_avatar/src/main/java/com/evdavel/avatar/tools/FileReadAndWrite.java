/*
 * Measures text lines against a font and saves the result through the file connection API, using
 * static state shared by all three methods. read loads the input file, splits it at line feeds and
 * appends each line to vector. convert then writes the font's face, style and size, followed by
 * every stored line with its pixel width, into buffer. write replaces the output file with what it
 * is given. The output contains lines only if read runs before convert. On any failure read or
 * write prints the trace and sets endWord to the failure message, which nothing here sets back.
 */
package com.evdavel.avatar.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;

public class FileReadAndWrite 
{  
	public static final String inputFile = "file:///c:/other/input.txt";   
	public static final String outputFile = "file:///c:/other/step.txt";      
	/**
	 * Status text for callers to show; it starts as the success message and only read or write
	 * change it, to the failure text.
	 */
	public static String endWord = "Convert Successful!";    
	/**
	 * Collects convert's output; nothing here clears it, so repeated convert calls keep appending.
	 */
	public static StringBuffer buffer = new StringBuffer();    
	/**
	 * Lines from read, kept across calls; each read appends to what is already stored.
	 */
	public static Vector vector = new Vector();      
	public static final String NEW_LINE = "\r\n";  

    public static void read() 
    {         
        FileConnection fConn=null;   
        InputStream in=null; 
        
        try 
        {            
        	fConn = (FileConnection)Connector.open(inputFile, Connector.READ_WRITE);               
            in = fConn.openInputStream(); 
            // The whole file goes into one array sized from fileSize; the loop repeats because one
            // read call may return fewer bytes than asked, and it stops early at end of stream.
            byte[] buf = new byte[(int)fConn.fileSize()];  
            int off = 0;
            while (off < buf.length) 
            {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) 
                {
                    break;
                }
                off += n;
            }
            // Decoded with the platform default encoding.
            String result = new String(buf);           
            int m = 0;            
            for (int i=0; i<result.length(); i++) 
            {                
                // Splits at each line feed (10); the end index i-1 drops the character just before
                // it, which for a CRLF line is the carriage return: for "ab\r\n", i is 3 and the
                // stored line is "ab". Text after the last line feed is not stored.
                if (result.charAt(i) == 10) 
                {                   
                	vector.addElement(result.substring(m, i-1));                 
                	m = i+1;                
                }            
            } 
            in.close();
            fConn.close();
        } 
        catch (Exception e) 
        {          
            e.printStackTrace();          
            endWord = "Convert Fail!";         
            // Closes whatever was opened before the failure; the null checks cover an exception
            // thrown before a connection or stream existed.
            try 
            {                 
                if(fConn!=null) 
                {                     
                    fConn.close();                  
                }                  
                if (in!=null) 
                {                         
                	in.close();                  
                }              
           } 
            catch (IOException e1) 
            {                  
            	e1.printStackTrace();              
           }        
        } 
    } 
    
    public static void write(StringBuffer buffer) 
    {      
    	FileConnection fConn=null;       
        OutputStream os =null; //输出文本用到       
        try 
        {          
        	fConn = (FileConnection)Connector.open(outputFile,Connector.READ_WRITE);                 
            // An existing output file is deleted and the connection reopened before create, so new
            // content never mixes with old bytes.
            if(fConn.exists()) 
            {                
            	fConn.delete();              
            } 
            fConn.close();
            fConn = (FileConnection)Connector.open(outputFile,Connector.READ_WRITE);              
            fConn.create();               
            // Encoded with the platform default encoding.
            byte[]b=buffer.toString().getBytes();    
            os = fConn.openOutputStream();              
            os.write(b);  
            os.flush();    
            os.close();
            fConn.close();
        } 
        catch (Exception e) 
        {          
            e.printStackTrace();          
            endWord = "Convert Fail!";         
            try 
            {                 
                if(fConn!=null) 
                {                      
                	fConn.close();                
                }                  
                if(os!=null) 
                {                    
                	os.close();                 
                }            
            } 
            catch (IOException e1) 
            {                  
            	e1.printStackTrace();              
           }        
        } 
    } 
    
    //处理字体  
    public static void convert(Font font) 
    {      
        switch(font.getFace()) 
        {      
        case Font.FACE_MONOSPACE:                     
        	buffer.append("Font Face:MONOSPACE"+NEW_LINE);             
        	break;              
        case Font.FACE_PROPORTIONAL:                 
        	buffer.append("Font Face:PROPORTIONAL"+NEW_LINE);                
        	break;               
        case Font.FACE_SYSTEM:                     
        	buffer.append("Font Face:SYSTEM"+NEW_LINE);                
        	break;                      
        } 
        
        // Only exact style values match; a combined style such as bold plus italic matches no case
        // and adds no style line.
        switch(font.getStyle()) 
        {         
        case Font.STYLE_BOLD:                     
        	buffer.append("Font Style:BOLD"+NEW_LINE);                
        	break;                 
        case Font.STYLE_ITALIC:                     
        	buffer.append("Font Style:ITALIC"+NEW_LINE);                 
        	break;                
        case Font.STYLE_UNDERLINED:                    
        	buffer.append("Font Style:UNDERLINED"+NEW_LINE);
        	break;
       case Font.STYLE_PLAIN:                    
        	buffer.append("Font Style:PLAIN"+NEW_LINE);                
        	break;        
        }               
        
        switch(font.getSize()) 
        {                
        case Font.SIZE_LARGE:                   
        	buffer.append("Font Size:LARGE"+NEW_LINE);                 
        	break;                  
        case Font.SIZE_MEDIUM:                      
        	buffer.append("Font Size:MEDIUM"+NEW_LINE);                    
        	break;                     
        case Font.SIZE_SMALL:                       
        	buffer.append("Font Size:SMALL"+NEW_LINE);                    
        	break;                
        } 

        // A blank line separates the font description from the measured lines.
        buffer.append(NEW_LINE);        
        for (int i=0; i<vector.size(); i++) 
        {            
        	String temp = vector.elementAt(i).toString();              
        	// Each line becomes its text, a tab and its width in pixels for this font, for example
        	// "abc\t21".
        	temp = temp+"\t"+font.stringWidth(temp)+NEW_LINE;              
        	buffer.append(temp);        
        }     
    } 
}
