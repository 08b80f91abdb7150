/*
 * Reads a text file line by line into a shared list. For a given font, it then appends the font's
 * face, style and size, followed by each line and its pixel width, to a shared buffer, and finally
 * writes that buffer to a second file. The expected call order is read, then convert once per
 * font, then write, all through static state. Neither vector nor buffer is cleared here, so
 * repeated runs keep adding to them. An exception during reading or writing sets endWord to a
 * failure message instead of propagating.
 */
package com.evdavel.avatar.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;

/**
 * 读取输入文件的每一行，并按指定字体输出其像素宽度。
 */
public class FileReadAndWrite {

	/**
	 * 输入文件路径
	 */
	public static final String inputFile = "file:///c:/other/input.txt";

	/**
	 * 输出文件路径
	 */
	public static final String outputFile = "file:///c:/other/dance.txt";

	/**
	 * 结束语句提示
	 */
	public static String endWord = "Convert Successful!";

	/**
	 * 文件内容输出缓冲区
	 */
	public static StringBuffer buffer = new StringBuffer();

	/**
	 * 存储从输入文件中读取到的内容
	 * 
	 */
	public static Vector vector = new Vector();

	public static final String NEW_LINE = "\r\n";

	/**
	 * Sums the advance width of each character separately, and an empty string gives 0. convert
	 * measures with font.stringWidth instead.
	 */
	public static int getwidth(String str, Font font) {
		int count = 0;
		int width = 0;
		for (count = 0; count < str.length(); count++) {
			width += font.charWidth(str.charAt(count));
		}
		return width;
	}

	/**
	 * 读取输入文件内容的方法
	 */
	public static void read() {

		FileConnection fConn = null;
		InputStream in = null;

		try {
			fConn = (FileConnection) Connector.open(inputFile, Connector.READ_WRITE);
			in = fConn.openInputStream();
			
			// Sizes the buffer from the file length and reads until the whole file is in it.
			byte[] data = new byte[(int) fConn.fileSize()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			// The bytes are decoded with the platform's default encoding.
			String content = new String(data);
			int temp = 0;
			// Only text followed by a '\n' becomes an entry, so anything after the last newline is
			// not added to vector.
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) == '\n') {
					// 行以 "\r\n" 结尾，去掉 '\r'
					String sstring = content.substring(temp, i - 1);
					vector.addElement(sstring);
					temp = i + 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			endWord = "Convert Fail!";
		} finally {
			try {
				if (fConn != null) {
					fConn.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 写文件的方法
	 * 
	 * @param buffer
	 *            输出内容的缓冲区
	 */
	public static void write(StringBuffer buffer) {
		FileConnection fConn = null;
		OutputStream os = null;
		byte[] b;
		try {
			fConn = (FileConnection) Connector
					.open(outputFile, Connector.READ_WRITE);
			// FileConnection.create() throws if the file already exists, so any previous output is
			// deleted and the connection reopened before creating it. The file then holds only
			// this buffer's contents.
			if (fConn.exists()) {
					fConn.delete();
			} 
			fConn.close();
			fConn = (FileConnection) Connector.open(outputFile, Connector.READ_WRITE);
			fConn.create();
			b = buffer.toString().getBytes();
			os = fConn.openOutputStream();
			os.write(b);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			endWord = "Convert Fail!";
		} finally {
			try {
				if (fConn != null) {
					fConn.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void convert(Font font) {
		// The case values are the MIDP Font constants FACE_SYSTEM 0, FACE_MONOSPACE 32 and
		// FACE_PROPORTIONAL 64. A value that matches none adds no face line.
		switch(font.getFace())
        {
        case 32:
        	buffer.append("Font Face:MONOSPACE"+NEW_LINE);
            break;

        case 64:
        	buffer.append("Font Face:PROPORTIONAL"+NEW_LINE);
            break;

        case 0:
        	buffer.append("Font Face:SYSTEM"+NEW_LINE);// System type
            break;
        }
        // Style is a bit mask, so only single styles match. For example, BOLD|ITALIC gives 3, hits
        // no case, and no style line is written.
        switch(font.getStyle())
        {
        case 0:
        	buffer.append("Font Style:PLAIN"+NEW_LINE);
            break;

        case 1:
        	buffer.append("Font Style:BOLD"+NEW_LINE);
            break;

        case 2:
        	buffer.append("Font Style:ITALIC"+NEW_LINE);
            break;

        case 4:
        	buffer.append("Font Style:UNDERLINED"+NEW_LINE);
            break;
        }
        // These are SIZE_MEDIUM 0, SIZE_SMALL 8 and SIZE_LARGE 16.
        switch(font.getSize())
        {
        case 0:
        	buffer.append("Font Size:MEDIUM"+NEW_LINE);// Medium type
            break;

        case 8:
        	buffer.append("Font Size:SMALL"+NEW_LINE);// Smaller type
            break;

        case 16:
        	buffer.append("Font Size:LARGE"+NEW_LINE);// Bigger type
            break;
        }
        buffer.append(NEW_LINE);
		for (int i = 0; i < vector.size(); i++) {
			String temp = vector.elementAt(i).toString(); // 要输出的内容

			// Each line becomes its text, a tab, then its width. For example, "abc" measured at 21
			// pixels is written as abc, a tab, 21 and CRLF.
			temp = (temp + "	") + font.stringWidth(temp);
			temp = temp + NEW_LINE;

			FileReadAndWrite.buffer.append(temp);
		}
	}
	
	
}
