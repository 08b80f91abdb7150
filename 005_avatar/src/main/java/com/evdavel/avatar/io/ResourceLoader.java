/*
 * Loads game resources as byte arrays from the JAR, either as plain resources or out of numbered
 * package files, and keeps small blobs in the record store. A package map is read once into two
 * parallel arrays sorted by name so that findFilePkgId can binary-search them, and load tries a
 * plain resource first before using that map to pick the package that loadFromPkg scans. Images
 * can be recoloured by copying one palette out of a ".table" file over the PNG's palette bytes
 * before decoding. saveToRMS always writes a single record, and loadFromRMS reads it back as
 * record 1.
 */
package com.evdavel.avatar.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ResourceLoader {
	/**
	 * Sorted lowercase file names; the entry at the same index in map_value_pkg_id is that file's
	 * package number.
	 */
	private static String[] map_key_filename;
	private static int[] map_value_pkg_id;
	private static final String PACKAGE_MAP = "/package_file_map.map";
	private static final String PACKAGE_NAME = "/package.pkg";
	public static final byte _KEEP_ORIGINAL_IMAGE = -1;
	

	/**
	 * Runs only while the map is null, so after the first call, whether it succeeded or failed,
	 * later calls do nothing.
	 */
	public static void loadPkgMap() {
		if (map_key_filename == null) {
			DataInputStream din = null;

			try {
				din = new DataInputStream(
						PACKAGE_MAP.getClass().getResourceAsStream(
								PACKAGE_MAP));
				int len = din.readInt();
				map_key_filename = new String[len];
				map_value_pkg_id = new int[len];

				for (int i = 0; i < len; i++) {
					map_key_filename[i] = din.readUTF().toLowerCase();
					// The id is read as an unsigned byte, so package numbers range from 0 to 255.
					map_value_pkg_id[i] = din.readByte() & 0xff;
				}

				// Swaps names and ids together so the pairs stay matched; findFilePkgId depends on
				// this ascending order.
				for (int i = 0; i < len; i++) {
					for (int j = i + 1; j < len; j++) {
						if (map_key_filename[i].compareTo(map_key_filename[j]) > 0) {
							String ts = map_key_filename[i];
							map_key_filename[i] = map_key_filename[j];
							map_key_filename[j] = ts;

							int ti = map_value_pkg_id[i];
							map_value_pkg_id[i] = map_value_pkg_id[j];
							map_value_pkg_id[j] = ti;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("!\tWARNING\t\tset package map NULL");
				// Empty arrays keep the map non-null, so the load is not retried and every lookup
				// returns -1.
				map_key_filename = new String[0];
				map_value_pkg_id = new int[0];
			} finally {
				try {
					din.close();
					din = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns -1 before loadPkgMap has run or when the name is absent, and the name must already
	 * be lowercase to match.
	 */
	public static int findFilePkgId(String filename) {
		if (map_key_filename == null)
			return -1;
		int left = 0;
		int right = map_key_filename.length - 1;
		while (left <= right) {
			int middle = (left + right) / 2;
			int r = filename.compareTo(map_key_filename[middle]);

			if (r < 0)
				right = middle - 1;
			else if (r > 0)
				left = middle + 1;
			else
				return map_value_pkg_id[middle];
		}

		return -1;
	}

	/**
	 * The package starts with a short entry count and an int that is skipped, followed by a
	 * directory of name and length pairs. The file bodies follow that directory in the same order,
	 * so the bytes to skip are the sum of the lengths listed before the match. For entries a(10),
	 * b(20) and c(5), asking for c gives skip 30 and length 5. If a name is not found, the result
	 * is null.
	 */
	public static byte[] loadFromPkg(String pkgName, String filename) {
		byte[] data = null;

		try {
			DataInputStream din = new DataInputStream(
					pkgName.getClass().getResourceAsStream(pkgName));
			int fileNum = din.readShort();
			din.readInt();


			int skip = 0;
			int length = 0;
			boolean find = false;

			for (int i = 0; i < fileNum; i++) {
				String fn = din.readUTF().toLowerCase();
				int len = din.readInt();
				// Once a match is found, later entries are still read so the stream ends up past
				// the whole directory, but they no longer add to skip. With duplicate names, the
				// first one wins.
				if (!find)
				{
					if (fn.equals(filename))
					{
						find = true;
						length = len;
					}
					else
					{
						skip += len;
					}
				}
			}

			if (find) {
				data = new byte[length];
				while (skip > 0) {
					long s = din.skip(skip);
					// skip() may move forward by zero bytes; reading a single byte makes sure each
					// pass still advances.
					if (s <= 0) {
						din.readByte();
						s = 1;
					}
					skip -= s;
				}
				din.readFully(data);
			}

			din.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return data;
	}
	

	/**
	 * Looks up by the last path segment only, so files with the same base name in different
	 * folders share one map entry.
	 */
	public static byte[] load(String filename) {
		filename = filename.toLowerCase();

		byte[] data = loadFromLocal(filename);

		if (data != null)
			return data;

		loadPkgMap();
		String fn = filename;
		int i = fn.lastIndexOf('/');
		if (i >= 0)
			fn = fn.substring(i + 1);
		int pkgId = findFilePkgId(fn);
		if (pkgId >= 0) {
			String pn = PACKAGE_NAME+pkgId;
			data = loadFromPkg(pn, fn);
			if (data == null) {
				System.out.println("!\tERROR\t\tcan't load file " + filename 
						+ " from package "+pn);
			}
		} else {

			// A name missing from the map falls back to a second plain resource read.
			data = loadFromLocal(filename);

		}
		return data;
	}

	public static byte[] loadFromLocal1(String filename) {
		byte[] data = null;
		DataInputStream din = null;
		ByteArrayOutputStream baos = null;

		try {
			din = new DataInputStream(filename.getClass()
					.getResourceAsStream(filename));
			baos = new ByteArrayOutputStream();
			int d = 0;
			while ((d = din.read()) != -1)
				baos.write(d);

			data = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (din != null)
					din.close();
				if (baos != null)
					baos.close();
			} catch (Exception e) {

			}
		}

		return data;
	}

	/**
	 * The first part is sized by available(), then the rest is read to the end. A missing resource gives null.
	 */
	public static byte[] loadFromLocal(String filename) {
		// The resource path is lowercased, so resources must be stored under lowercase names to be
		// found.
		filename = filename.toLowerCase();

		try {
			DataInputStream din = new DataInputStream(filename.getClass()
					.getResourceAsStream(filename));
			int size = din.available();
			byte[] data = new byte[size];
			din.readFully(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(data, 0, size);
			int d;
			while ((d = din.read()) != -1)
				baos.write(d);
			din.close();
			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean IsFileExist(String filename) {
		byte[] data = load(filename);
		if (data != null)
			return true;
		else
			return false;
	}

	/**
	 * If load returns null, the ByteArrayInputStream constructor throws, and the caller gets null
	 * after the error is logged.
	 */
	public static DataInputStream LoadStream(String name) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(load("/"
					+ name));
			DataInputStream din = new DataInputStream(bais);
			return din;
		} catch (Exception e) {
			System.out.println("!\tERROR\tload stream error:\t" + name);
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteRMS(String filename) {
		try {
			RecordStore.deleteRecordStore(filename);
		} catch (Exception e) {
			System.out.println("Can't delete rms with filename:" + filename);
		}
	}

	public static boolean saveToRMS(String filename, String str) {
		return saveToRMS(filename, str.getBytes());
	}

	/**
	 * Deleting the store first means the new data is always the first record, which is where
	 * loadFromRMS looks for it.
	 */
	public static boolean saveToRMS(String filename, byte[] data) {
		try {
			RecordStore.deleteRecordStore(filename);
		} catch (Exception e) {
			e.getMessage();
		}

		RecordStore mystore = null;
		try {
			mystore = RecordStore.openRecordStore(filename, true,
					RecordStore.AUTHMODE_ANY, true);
			mystore.addRecord(data, 0, data.length);
			mystore.closeRecordStore();
			return true;
		} catch (Exception e) {
			e.getMessage();
			if (mystore != null) {
				try {
					mystore.closeRecordStore();
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			return false;
		}
	}

	public static String loadFromRMS(String filename, String defaultValue,
			boolean appPermission, String VendorName, String SuiteName) {
		byte[] bytes = loadFromRMS(filename, (byte[]) null, appPermission, VendorName,
				SuiteName);

		// Bytes are decoded with the platform default encoding, which is the same one getBytes
		// uses in saveToRMS.
		return bytes != null ? new String(bytes) : defaultValue;
	}

	public static byte[] loadFromRMS(String filename, byte[] defaultValue,
			boolean appPermission, String VendorName, String SuiteName) {
		RecordStore mystore = null;
		try {
			// When appPermission is set, the store is opened by vendor and suite name; otherwise
			// it is opened by name without being created. A missing store gives defaultValue.
			if (appPermission) {
				mystore = RecordStore.openRecordStore(filename, VendorName,
						SuiteName);
			} else {
				mystore = RecordStore.openRecordStore(filename, false,
						RecordStore.AUTHMODE_ANY, true);
			}

			return mystore.getRecord(1);
		} catch (Exception e) {
			e.getMessage();
			return defaultValue;
		} finally {
			try {
				mystore.closeRecordStore();
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Returns the text between each pair of double quotes and drops everything outside them. For
	 * the bytes x"ab"y"c" the result is {"ab", "c"}, and text after an unclosed final quote is
	 * lost.
	 */
	public static String[] loadText(String url) {
		String[] txt = null;
		Vector strings = new Vector();
		byte[] data = load(url);
		int offset = 0;
		int length = 0;
		boolean isText = false;
		String text;

		while (offset + length < data.length) {
			if (data[offset + length] == '\"') {
				if (isText) {
					text = new String(data, offset, length);
					strings.addElement(text);
					isText = false;
				} else {
					isText = true;
				}
				offset += length + 1;
				length = 0;
			} else {
				length++;
			}
		}

		txt = new String[strings.size()];

		for (int i = 0; i < txt.length; i++) {
			txt[i] = (String) strings.elementAt(i);
		}

		return txt;
	}


	public static Image GetImage(String Name) {
		return GetImage(Name, _KEEP_ORIGINAL_IMAGE);
	}

	/**
	 * "Hero" loads "/hero.png" with the palette file "/hero.table", and "hero.png" gives the same
	 * pair. A flag of -1 decodes the PNG as it is, and any other value picks a palette level for
	 * ChangeColor.
	 */
	public static Image GetImage(String Name, int flag) {
		Name = Name.toLowerCase();
		String palName = Name;
		int i = Name.indexOf(".png");

        if (i < 0) {
            Name += ".png";
        }
        else {
            palName = palName.substring(0, i);
        }
        
		palName += ".table";
	
		byte[] b = load("/" + Name);
		if (flag == _KEEP_ORIGINAL_IMAGE){
			try {
				return Image.createImage(b, 0, b.length);
			} catch (Exception e) {
				System.out.println("!\tERROR\tcan't load image "+Name);
				e.printStackTrace();
				return null;
			}
		}
		else{
			
			try {
				
				byte[] c = load("/"+palName);
				Image img=ChangeColor(b, c,flag);
				return img;
			} catch (Exception e) {
				System.out.println("!\tERROR\tcan't change palette "+Name);
				return null;
			}
		}
	
	}

	/**
	 * Byte 0 of color gives the palette count, and the bytes after it are split into equal
	 * palettes of table bytes each. For example, 97 bytes with color[0]=4 gives table 24, and
	 * level 2 copies bytes 49 to 72 over the bytes right after the first "PLTE" marker in data.
	 * The data array is modified in place.
	 */
	public static Image ChangeColor(byte[] data, byte[] color,int level)
			throws Exception {
		int table = (color.length - 1) / color[0];
		int Flag = -1;
		for (int i = 0; i < data.length; i++) {

			if (data[i] == 'P' && data[i + 1] == 'L' && data[i + 2] == 'T'
					&& data[i + 3] == 'E') {
				Flag = i + 4;
				break;
			}
		}

		for (int i = 0; i < table; i++) {			
			data[Flag + i] = color[i + table*level + 1];
		}
		Image im = Image.createImage(data, 0, data.length);

	
	return im;
	}

}
