/*
 * Provides static file-system, resource and record-store helpers for a J2ME music game. Browsing
 * runs through treatDir on its own thread. It splits a '&'-joined selection, walks directories via
 * traverseDirectory and showCurrDir, or stores a chosen music file's URL in localPath and sets
 * loadfinsh. It then reconciles special-effect tracks with RMS_Data.vector and pushes the listing
 * into gameMenu, which must be set before treatDir runs. showCurrDir writes the sorted listing
 * into showDictory and remembers the last readable directory in finalCurrDirName, which treatDir
 * restores after a securityException. findDisk and judgeformat run blocking platform calls on a
 * worker thread and poll until it finishes.
 */
package com.evdavel.avatar.io;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.StringTools;
import com.draratro.mutwo.musicplayer.MusicPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class ResourceLoader {

	public static final String UP_DIRECTORY = "..";
	private static final String MEGA_ROOT = "/";
	private static final String SEP_STR = "/";
	private static final char SEP = '/';
	/**
	 * Parallel with MUSIC_TYPE: the suffix at index i maps to the MIME type at the same index,
	 * e.g. ".amr" to "audio/amr".
	 */
	public static final String[] MUSIC_FORMAT = { ".mp3", ".aac", ".mp4",
			".amr", ".wav", ".m4a", ".mid" };
	public static final String[] MUSIC_TYPE = { "audio/mpeg", "audio/aac",
			"audio/mp4", "audio/amr", "audio/x-wav", "audio/mp4",
			"audio/midi" };

	/**
	 * Folder names hidden from listings, matched exactly and case-sensitively, including the
	 * trailing '/' that directory entries carry.
	 */
	private static final String[] UnincludeForder = { "picture" + SEP,
			"DCIM" + SEP, "video" + SEP };

	/**
	 * Last directory that showCurrDir listed without error; treatDir copies it back into
	 * currDirName when a listing fails.
	 */
	public static String finalCurrDirName = SEP_STR;
	/**
	 * Path relative to PATH_PREFIX, normally ending in '/', with "/" standing for the list of
	 * file-system roots.
	 */
	public static String currDirName = SEP_STR;

	public static Vector showDictory = new Vector();

	public static InputStream isSound;

	public static boolean loadSound = true;
	public static boolean loadfinsh = false;
	public static String localPath = "";
	public static final String PATH_PREFIX = "file://localhost/";

	public static boolean securityException = false;

	public static GameMenu gameMenu = null;

	public static String test = "XXX";

	public static int disknum = 0;

	// 检测是否 有 内存卡
	public static boolean findDisk() {
		// Reset on each call because the static counter is incremented from the worker thread.
		disknum = 0;
		Thread loadDirThread = new Thread(new Runnable() {
			public void run() {
				try {
					Enumeration bound = javax.microedition.io.file.FileSystemRegistry
							.listRoots();
					while (bound.hasMoreElements()) {
						bound.nextElement();
						disknum++;
					}
				} catch (Exception e) {
				}
			}
		});
		loadDirThread.start();

		// The caller blocks here, polling every 30 ms until the root enumeration thread ends.
		while (loadDirThread.isAlive()) {
			try {
				Thread.sleep(30);
			} catch (Exception ex) {
			}
		}
		// True only for exactly two roots; one root or three roots both give false.
		if (disknum == 2) {
			return true;
		} else {
			return false;
		}
	}

	// 得到 当前目录 的 文件
	public static void showCurrDir() {
		Vector vector = new Vector();
		FileConnection currDir = null;
		try {
			Enumeration e;
			// At the "/" pseudo-root the roots themselves are listed and no ".." entry is added,
			// because traverseDirectory ignores ".." there.
			if (SEP_STR.equals(currDirName)) {
				e = FileSystemRegistry.listRoots();
			} else {
				currDir = (FileConnection) Connector
						.open(PATH_PREFIX + currDirName);
				e = currDir.list();
				vector.addElement(UP_DIRECTORY);
			}

			while (e.hasMoreElements()) {
				String fileName = (String) e.nextElement();
				// Directory entries end with '/'; everything else is treated as a file.
				if (fileName.charAt(fileName.length() - 1) == SEP) {
					boolean addfolder = true;
					for (int i = 0; i < UnincludeForder.length; i++) {
						if (UnincludeForder[i].equals(fileName)) {
							addfolder = false;
							break;
						}
					}
					if (addfolder) {
						vector.addElement(fileName);
					}
				} else {

					// A file needs more than four characters, and only its last four are
					// lowercased and tested, so "song.MP3" is kept while a bare ".mp3" is skipped.
					if (fileName.length() > 4) {
						boolean add = false;
						for (int i = 0; i < MUSIC_FORMAT.length; i++) {
							if (fileName
									.substring(fileName.length() - 4,
											fileName.length()).toLowerCase()
									.endsWith(MUSIC_FORMAT[i])) {
								add = true;
								// Side effect: after the loop, s_smusicType holds the MIME type of
								// the last music file listed.
								MusicPlayer.s_smusicType = MUSIC_TYPE[i];
								break;
							}
						}
						if (add) {
							vector.addElement(fileName);
						}
					}
				}
			}
			if (currDir != null) {
				currDir.close();
			}
			finalCurrDirName = currDirName;
			showDictory = sortFolder(vector);

		} catch (Exception ex) {
			closeConn(currDir);
			securityException = true;
		}
		vector = null;
	}

	private static void closeConn(FileConnection fc) {
		try {
			if (fc != null) {
				fc.close();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Sorts the vector in place from index 1 onward, leaving slot 0 (the ".." entry below root)
	 * untouched. Directories come before files, and each group is in ascending compareTo order.
	 * The same vector is returned.
	 */
	public static Vector sortFolder(Vector vector) {
		Vector temp = vector;
		for (int i = 1; i < vector.size() - 1; i++) {
			String str_i = vector.elementAt(i).toString();
			for (int j = i + 1; j < vector.size(); j++) {
				String str_j = vector.elementAt(j).toString();
				if (str_i.endsWith(SEP_STR) && str_j.endsWith(SEP_STR)) {
					if (str_i.compareTo(str_j) > 0) {
						vector.setElementAt(str_j, i);
						vector.setElementAt(str_i, j);
						// str_i follows the new occupant of slot i, so the remaining comparisons
						// use it.
						str_i = str_j;
					}
				} else if (!str_i.endsWith(SEP_STR) && str_j.endsWith(SEP_STR)) {
					vector.setElementAt(str_j, i);
					vector.setElementAt(str_i, j);
					str_i = str_j;
				} else if (!str_i.endsWith(SEP_STR) && !str_j.endsWith(SEP_STR)) {
					if (str_i.compareTo(str_j) > 0) {
						vector.setElementAt(str_j, i);
						vector.setElementAt(str_i, j);
						str_i = str_j;
					}
				}
			}
		}
		return temp;
	}

	public static void traverseDirectory(String fileName) {

		if (currDirName.equals(SEP_STR)) {
			// At the root, ".." is ignored and a root name such as "c:/" becomes the whole path.
			if (fileName.equals(UP_DIRECTORY)) {
				return;
			} else {
				currDirName = fileName;
			}
		} else if (fileName.equals(UP_DIRECTORY)) {
			// The search starts at length-2 to skip the trailing '/'. For "c:/music/" (length 9)
			// it finds '/' at index 2, giving "c:/". For "c:/" nothing is found, giving "/".
			int i = currDirName.lastIndexOf(SEP, currDirName.length() - 2);
			if (i != -1) {
				currDirName = currDirName.substring(0, i + 1);
			} else {
				currDirName = SEP_STR;
			}
		} else {
			currDirName += fileName;
		}
		System.out.println("======currDirName=" + currDirName);
		// Every navigation re-lists the new directory, which refreshes showDictory and
		// finalCurrDirName.
		showCurrDir();
	}

	public static String currPlayName = null;
	public static String fileName;

	// 处理文件夹
	public static void treatDir(String name) {
		// Returns at once; the work runs on a new thread, and results reach callers through the
		// static fields and gameMenu.
		final String currFile = name;
		System.out.println("=======================currFile=" + currFile);
		Thread loadDirThread = new Thread(new Runnable() {
			public void run() {

				// A selection may hold several '&'-separated tokens, processed in order, so a
				// directory step and a file pick can be combined.
				String[] buffer = StringTools.split(currFile, '&');
				for (int i = 0; i < buffer.length; i++) {
					String temp = buffer[i];
					// Cleared for every token and set again only when the token names a file.
					loadSound = false;
					if (temp.endsWith(SEP_STR) || temp.equals(UP_DIRECTORY)) {
						GameMenu.musicIndex = 0;
						traverseDirectory(temp);
					} else {
						fileName = temp;

						int size = MUSIC_FORMAT.length;
						for (int ii = 0; ii < size; ii++) {
							// Unlike showCurrDir, this compares a suffix as long as each format,
							// so the name's case is ignored over the full extension.
							if (fileName
									.substring(
											fileName.length()
													- MUSIC_FORMAT[ii].length(),
											fileName.length()).toLowerCase()
									.endsWith(MUSIC_FORMAT[ii])) {
								System.out
										.println("------------------------------"
												+ fileName.substring(
														fileName.length() - 4,
														fileName.length()));
								MusicPlayer.s_smusicType = MUSIC_TYPE[ii];
								break;
							}
						}
						loadSound = true;
						// The file URL is built from the directory current at this point, after
						// any earlier tokens have moved it.
						localPath = PATH_PREFIX + currDirName + temp;
						// for load sound
						loadfinsh = true;
					}
				}
				// 特效
				if (gameMenu.judgeSEMusic) {
					Vector vec = new Vector();
					for (int i = 0; i < RMS_Data.SE_MUSIC_NAME.length; i++) {
						for (int j = 0; j < showDictory.size(); j++) {
							if (showDictory.elementAt(j).toString().equals(
									RMS_Data.SE_MUSIC_NAME[i])) {
								vec.addElement(RMS_Data.SE_MUSIC_INIT[i]);
								break;
							}
						}
					}
					GameMenu.SE_MUSIC_NUMBER = 0;
					if (vec.size() > 0) {
						Vector v_temp = new Vector();
						GameMenu.SE_MUSIC_NUMBER = vec.size();
						for (int i = 0; i < vec.size(); i++) {
							System.out.println("i=" + i);
							String vs = (String) vec.elementAt(i).toString();
							// Entries are expected to contain '&' and then '#'; the name is the
							// text between them.
							String vname = vs.substring(vs.indexOf("&") + 1, vs
									.indexOf("#"));
							// Only the first nine saved entries, or fewer if the vector is
							// shorter, are checked for duplicates.
							int xx = RMS_Data.vector.size() < 9 ? RMS_Data.vector
									.size()
									: 9;
							for (int j = 0; j < xx; j++) {
								String rs = (String) RMS_Data.vector
										.elementAt(j).toString();
								String rname = rs.substring(
										rs.indexOf("&") + 1, rs.indexOf("#"));
								if (vname.equals(rname)) {
									break;
								}
								// Reaching the last checked index without a name match means the
								// track is new and is queued.
								if (j == (RMS_Data.vector.size() < 9 ? RMS_Data.vector
										.size() - 1
										: 8)) {
									v_temp.addElement(vec.elementAt(i));
								}
							}
						}
						if (v_temp.size() > 0) {
							for (int i = 0; i < v_temp.size(); i++) {
								// Each insert goes to index 1, so queued tracks end up reversed:
								// v_temp [A, B] gives [x0, B, A, ...], with index 0 kept in place.
								RMS_Data.vector
										.insertElementAt(v_temp.elementAt(i), 1);
							}
						}
						GameMenu.rms.save();
						v_temp = null;
					} else {
						System.out
								.println("888888888888888888888888888");
						// No effect tracks are in this folder, so matching entries from index 1 to
						// 8 are removed. j-- rechecks the element that shifted into slot j, and
						// the bound is recomputed as the vector shrinks.
						for (int j = 1; j < (RMS_Data.vector.size() < 9 ? RMS_Data.vector
								.size() : 9); j++) {
							String rs = (String) RMS_Data.vector.elementAt(j)
									.toString();
							String rname = rs.substring(
									rs.indexOf("&") + 1, rs.indexOf("#"));
							System.out.println("==================" + rname);
							for (int i = 0; i < RMS_Data.SE_MUSIC_NAME.length; i++) {
								System.out
										.println("+++++++++++++++++"
												+ RMS_Data.SE_MUSIC_NAME[i]);
								if (rname.equals(RMS_Data.SE_MUSIC_NAME[i])) {
									RMS_Data.vector.removeElementAt(j);
									j--;
									break;
								}
							}
						}
						GameMenu.rms.save();
					}
					vec = null;
					gameMenu.initMusicList();
					gameMenu.setState(26);
					gameMenu.judgeSEMusic = false;
				}

				if (gameMenu.judgeDisk) {
					gameMenu.findDisk();
					gameMenu.judgeDisk = false;
					securityException = false;
				}

				// 显示文件夹
				if (gameMenu.Menu_Index == 9) {
					if (!securityException) {
						gameMenu.page = 0;
						gameMenu.activeItem = 0;
						gameMenu.m_dirName = showDictory;
						gameMenu.isRoot();
					} else {
						currDirName = finalCurrDirName;
						securityException = false;
					}
				}
			}
		});
		loadDirThread.start();
	}

	/**
	 * Sets fileName and localPath, and returns an input stream for the file, or null if it is
	 * missing or opening fails. A security refusal is passed to MainCanvas only when blueToothVS
	 * is set.
	 */
	public static InputStream showFile(String fName, InputStream is) {
		try {
			loadfinsh = false;
			fileName = fName;
			System.out.println("currDirName=" + currDirName);
			localPath = PATH_PREFIX + currDirName + fName;
			System.out.println("  localPath: " + localPath);
			FileConnection fc = (FileConnection) Connector.open(localPath);
			if (!fc.exists()) {
				fc.close();
				return null;
			}
			InputStream fis = fc.openInputStream();
			// The stream was opened before the connection was closed, and under the Generic
			// Connection Framework an open stream keeps it usable.
			fc.close();
			loadfinsh = true;
			if (fis != null) {
				is = fis;
			}
			return fis;
		} catch (SecurityException se) {
			if (MainCanvas.blueToothVS) {
				MainCanvas.main.SecurityEx(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final int FORMAT_OK = 0;
	public static final int FORMAT_ERRO = 1;
	public static final int FORMAT_TOSHORT = 2;
	public static final int FORMAT_TOLONG = 3;

	private static int recordfomat;

	/**
	 * The result is cached by path. A call whose path is a suffix of the last checked path, e.g.
	 * "a.mp3" after "c:/a.mp3", returns the cached code without reopening the file.
	 */
	public static int judgeformat(final String path, final String format) {
		MainCanvas.debugPath = path + " " + format;
		if (recordpath.endsWith(path)) {
			return _recordformat;
		}
		recordpath = path;
		// -1 is the "not finished" sentinel. _judgeformat only returns 0 to 3, so the polling loop
		// ends once the worker stores its result.
		recordfomat = -1;
		final String _path = path;
		final String _format = format;
		Thread loadDirThread = new Thread(new Runnable() {
			public void run() {
				recordfomat = _judgeformat(_path, _format);
			}
		});
		loadDirThread.start();

		while (recordfomat == -1) {
			try {
				Thread.sleep(30);
			} catch (Exception ex) {
			}
		}
		_recordformat = recordfomat;
		return _recordformat;
	}

	private static String recordpath = "";
	private static int _recordformat = -99;

	/**
	 * Returns FORMAT_ERRO for a null format, a missing file or an unplayable stream. It returns
	 * FORMAT_TOSHORT or FORMAT_TOLONG when the duration is outside 59 to 360 seconds, and
	 * FORMAT_OK otherwise.
	 */
	public static int _judgeformat(final String path, final String format) {
		try {
			System.out.println("pathpathpath" + path);
			if (format == null) {
				return ResourceLoader.FORMAT_ERRO;
			}
			FileConnection fc = (FileConnection) Connector.open(path);
			if (!fc.exists()) {
				// 文件不存在
				System.out.println(" no exist");
				MainCanvas.debugPath += "   Noexit";
				fc.close();
				return ResourceLoader.FORMAT_ERRO;
			}
			InputStream fis = fc.openInputStream();
			MainCanvas.debugPath += fis;
			MainCanvas.debugPath += format;
			Player m_player = null;
			try {
				m_player = Manager.createPlayer(fis, format);
				m_player.realize();

				// getDuration is in microseconds: 200,000,000 becomes 200,000 ms, and 200 s is
				// within range. An unknown duration of -1 becomes 0 seconds and counts as too
				// short.
				long time = m_player.getDuration() / 1000;
				if (time / 1000 < 59) {
					m_player.close();
					Thread.sleep(20);
					return ResourceLoader.FORMAT_TOSHORT;
				}
				if (time / 1000 > 360) {
					m_player.close();
					Thread.sleep(20);
					return ResourceLoader.FORMAT_TOLONG;
				}

				// 设置音量禁音
				VolumeControl vc = (VolumeControl) ((Controllable) m_player)
						.getControl("VolumeControl");
				if (vc != null) {
					vc.setMute(true);
				}
				m_player.start();
				Thread.sleep(20);
				m_player.stop();
				m_player.close();
				Thread.sleep(20);
			} catch (Exception e) {
				MainCanvas.debugPath += "   erro  " + e.toString() + "   ";
				if (m_player != null) {
					m_player.close();
				}
				return ResourceLoader.FORMAT_ERRO;
			} finally {
				try {
					fc.close();
					fis.close();
				} catch (Exception ex) {
				}
			}
			return ResourceLoader.FORMAT_OK;
		} catch (Exception ex) {
			return ResourceLoader.FORMAT_ERRO;
		}
	}

	// 判断音乐文件 是 否
	public static boolean judgeMusic(String name) {
		try {
			FileConnection fc = (FileConnection) Connector.open(name);
			if (!fc.exists()) {
				// 文件不存在
				System.out.println(" no exist");
				currPlayName = name;
				fc.close();
				return false;
			}
			System.out.println(" has file");
			fc.close();
			return true;
		} catch (Exception e) {
			System.out.println("  erro  erro");
			e.printStackTrace();
		}
		return false;
	}

	// 判断文件 是否存在
	public static boolean judgeFile(String name) {
		// Prepends PATH_PREFIX to a relative path. A security refusal always goes to MainCanvas,
		// and the result is then false.
		try {
			System.out.println("  name   " + name);
			String str = ResourceLoader.PATH_PREFIX + name;
			System.out.println("  str  " + str);
			FileConnection fc = (FileConnection) Connector.open(str);
			if (!fc.exists()) {
				// 文件不存在
				System.out.println(" no exist");
				fc.close();
				return false;
			}
			System.out.println(" has file");
			fc.close();
			return true;
		} catch (SecurityException se) {
			MainCanvas.main.SecurityEx(0);
		} catch (Exception e) {
			System.out.println("  erro  erro");
			e.printStackTrace();
		}
		return false;
	}

	// 创立文件
	public static final int SENDSIZE = 1024 * 4;
	public static DataOutputStream Dos;

	public static String createFile;
	public static FileConnection s_fc;

	// 创立文件
	public static String createFileName;

	/**
	 * Creates "<name>_tmp" under c:/music/, replacing any old copy. It keeps the connection in
	 * s_fc and the stream in Dos for later writing and reName, and returns null on failure.
	 */
	public static DataOutputStream CreatFile(String fileName) {
		createFileName = fileName;
		FileConnection fc = null;
		try {
			createFile = PATH_PREFIX + "c:/music/" + fileName + "_tmp";
			fc = (FileConnection) Connector.open(createFile);
			if (fc.exists()) {
				try {
					fc.delete();
				} catch (Exception ex) {
				}
			}
			s_fc = fc;
			fc.create();// 创建文件
			OutputStream os = fc.openOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			Dos = dos;
			return dos;
		} catch (SecurityException se) {
			closeConn(fc);
			MainCanvas.main.SecurityEx(0);
		} catch (Exception e) {
			closeConn(fc);
			e.printStackTrace();
			System.out.println("  create  erro");
		}
		return null;
	}

	// 重命名文件
	public static void reName() {
		try {
			s_fc.rename(createFileName);
			s_fc.close();
		} catch (Exception e) {
			e.printStackTrace();
			closeConn(s_fc);
		}
	}

	public static InputStream isFromLocal(String filename) {
		return null;
	}

	// load languages array from file
	public static String[] loadLan(String filename) {

		String[] lan = null;

		try {
			DataInputStream din = new DataInputStream(filename.getClass()
					.getResourceAsStream(filename));
			lan = new String[din.readByte()];

			for (int i = 0; i < lan.length; i++) {

				lan[i] = din.readUTF();
			}

			din.close();
			return lan;

		} catch (Exception ex) {
			return null;
		}
	}

	// load byte[] from file
	public static byte[] loadFromLocal(String filename) {
		// Resource names are lowercased first, so JAR entries must use lowercase names.
		filename = filename.toLowerCase();
		try {
			DataInputStream din = new DataInputStream(filename.getClass()
					.getResourceAsStream(filename));

			// Passing -1 means no length limit: len starts counting at 1 and never equals -1, so
			// reading stops only at end of stream.
			byte[] data = formatToByte(din, -1);

			din.close();
			return data;
		} catch (Exception ex) {
			return null;
		}
	}

	// load image from file
	public static Image GetImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println("  load image " + name + " erro");
			return null;
		}
	}

	// destory inputstream
	public static void ResDestory() {
		try {
			isSound.close();
			isSound = null;
		} catch (Exception ex) {
			isSound = null;
		}
	}

	/**
	 * Copies the stream byte by byte until end of stream or until lengh bytes are read. It returns
	 * null if reading fails before the buffer is converted.
	 */
	public static byte[] formatToByte(DataInputStream din, int lengh) {
		byte[] data = null;
		ByteArrayOutputStream baos = null;

		try {

			int d = 0;
			int len = 0;
			baos = new ByteArrayOutputStream();
			while ((d = din.read()) != -1) {
				baos.write(d);
				if (++len == lengh) {
					break;
				}
			}
			data = baos.toByteArray();
			baos.close();

		} catch (Exception ex) {
		}
		return data;
	}

	// for DataStream
	public static final int readUnsignedInt(byte[] b, int off) {

		// Big-endian: bytes 00 00 01 02 give 258.
		return (((b[off] & 0xff) << 24) + ((b[off + 1] & 0xff) << 16)
				+ ((b[off + 2] & 0xff) << 8) + ((b[off + 3] & 0xff))) & 0xffffffff;
	}

	public static final int readUnsignedShort(byte[] b, int off) {
		// Big-endian: bytes 01 02 give 258, always in 0 to 65535.
		return (((b[off] & 0xff) << 8) + ((b[off + 1] & 0xff)));
	}

	public static final byte[] writeUnsignedInt(int data) {

		byte[] r = new byte[4];

		r[0] = (byte) (data >> 24);

		return r;
	}

	public static final byte[] writeUnsignedShort(short data) {
		byte[] r = new byte[2];

		return r;
	}

	// For RecordStore
	public static boolean saveToRMS(String filename, String string) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(string);
			dos.flush();

			return saveToRMS(filename, bos.toByteArray());
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean saveToRMS(String filename, byte[] data) {
		try {
			// Deleting first leaves a fresh store whose only record gets ID 1, which is the ID
			// loadFromRMS reads.
			RecordStore.deleteRecordStore(filename);
		} catch (Exception ex) {
			ex.getMessage();
		}

		RecordStore mystore = null;
		try {
			// AUTHMODE_ANY with writable true lets other MIDlet suites read and write this store.
			mystore = RecordStore.openRecordStore(filename, true, RecordStore.AUTHMODE_ANY, true);
			mystore.addRecord(data, 0, data.length);
			mystore.closeRecordStore();
			return true;
		} catch (Exception ex) {
			ex.getMessage();
			if (mystore != null) {
				try {
					mystore.closeRecordStore();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

		return false;
	}

	public static String loadFromRMS(String filename, String defaultValue,
			boolean readOnly, String vendor, String midletName) {
		try {

			// Any exception in this method yields null rather than defaultValue.
			byte[] bytes = loadFromRMS(filename, (byte[]) null, readOnly, vendor, midletName);

			if (readOnly) {
				// Read-only stores belong to another suite and are decoded as raw bytes in the
				// platform encoding, not with readUTF.
				return bytes != null ? new String(bytes) : defaultValue;
			}
			if (bytes == null) {
				return defaultValue;
			}
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bis);

			return bytes != null ? dis.readUTF() : defaultValue;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns record 1 of the named store, or defaultValue if the store is missing or unreadable.
	 * readOnly opens another suite's store by vendor and MIDlet name.
	 */
	public static byte[] loadFromRMS(String filename, byte[] defaultValue,
			boolean readOnly, String vendor, String midletName) {
		RecordStore mystore = null;
		try {
			if (readOnly) {
				mystore = RecordStore.openRecordStore(filename, vendor, midletName);
			} else {
				mystore = RecordStore.openRecordStore(filename, false, RecordStore.AUTHMODE_ANY, true);
			}
			return mystore.getRecord(1);
		} catch (Exception ex) {
			ex.getMessage();
		} finally {
			try {
				// If opening failed, mystore is still null, and the resulting exception is caught
				// here.
				mystore.closeRecordStore();
			} catch (Exception ex) {
				ex.getMessage();
			}

		}
		return defaultValue;

	}
}
