/*
 * Holds the app's settings, collection states and a list of strings as static fields, and converts
 * them to and from one '~'-separated string in the DANCE_DATA1 record store. rmsDataToString
 * writes version, recordfish, tutorial, lanuage, soundOn, acceleratorOn, the 18 entries of
 * all_collection_state and then every vector entry. stringToRmsData reads them back in exactly
 * that order through the shared streamPtr cursor. getInstance loads once, and falls back to the
 * init defaults when nothing is stored, parsing throws or the stored version differs. The active
 * avatar's six states sit at offset Share_StandBy_Data.avatarId * 6.
 */
package com.evdavel.avatar.rms;

import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.tools.StringTools;

import java.util.Vector;

public class RMS_Data {

	public static final int SAVEDATA_TOTAL = 10;

	public static final int SAVEDATA_COLLECTION = 0;

	public static final int SAVEDATA_BESTSCORE = 1;

	public static final char GAP_FLAG = '>';

	public static int[] saveData = new int[SAVEDATA_TOTAL];

	/**
	 * Puts ch between the ints but not after the last one, e.g. {1,0,2} with '>' gives "1>0>2".
	 */
	public static final String getString(int[] tmp, char ch) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tmp.length; i++) {

			sb.append(tmp[i]);
			if (i < tmp.length - 1) {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	/**
	 * Splits on '>' only, e.g. "1>0>2" and "1>0>2>" both give {1,0,2}. An empty field between two
	 * '>' throws NumberFormatException.
	 */
	public static int[] treatInfo(String str) {

		Vector vect = new Vector();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);

			if (ch != '>') {
				sb.append(ch);
			} else {
				int flag = Integer.parseInt(sb.toString());
				vect.addElement(new Integer(flag));
				sb = new StringBuffer();
			}
		}
		if (sb.length() > 0) {
			vect.addElement(new Integer(Integer.parseInt(sb.toString())));
		}

		int[] tmp = new int[vect.size()];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = ((Integer) vect.elementAt(i)).intValue();
		}
		return tmp;
	}

	/**
	 * init copies these entries into vector, so a fresh save ends with them.
	 */
	public static final String[] initRoot = {
			"Add Music#2>0>0>0>0>0>0>0>0"
	};


	public static final String[] SE_MUSIC_NAME = {"Don't let go.mp3",
												  "Get used.mp3",
												  "Hanoi.mp3",
												  "If you want my love.mp3",
												  "Lay me down.mp3",
												  "Let me be the one.mp3",
												  "Music Pt 1.mp3"};
	
	/**
	 * Each entry joins "c:/music/&", a file name, "#" and datainf; datainf is a compile-time
	 * constant, so this qualified reference to a field declared further down compiles.
	 */
	public static final String[] SE_MUSIC_INIT = {"c:/music/&"+SE_MUSIC_NAME[0]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[1]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[2]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[3]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[4]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[5]+"#"+RMS_Data.datainf,
												  "c:/music/&"+SE_MUSIC_NAME[6]+"#"+RMS_Data.datainf};

	public static String ori_version = "1.0.0";

	public static String now_version = "1.0.0";

	public static final String RMS_NAME = "DANCE_DATA1";
	
	private static RMS_Data instance = null;
	
	public static int soundOn = 0;

	public static int acceleratorOn = 0;

	public static int lanuage = -1;

	public static int tutorial = -1;
	
	public static int recordfish = 0;

	public static Vector vector = null;

	public static int[] collection_state = null;

	public static int[] all_collection_state = null;

	private RMS_Data() {

	}
	
	public static void init() {
		soundOn = 0;
		acceleratorOn = 0;
		lanuage = -1;
		tutorial = -1;
		// Six states per avatar; the array of all avatars holds three such blocks.
		collection_state = new int[6];

		// one block of collection states per avatar
		all_collection_state = new int[collection_state.length
				* 3];
		vector = new Vector();
		for (int i = 0; i < initRoot.length; i++) {
			vector.addElement(initRoot[i]);
		}

	}

	/**
	 * Only the first call reads the store; later calls return the cached instance. Any exception
	 * while parsing, such as a missing or non-numeric field, drops the partial load and resets to
	 * defaults.
	 */
	public static RMS_Data getInstance() {
		if (instance == null) {
			instance = new RMS_Data();
			String database = ResourceLoader.loadFromRMS(RMS_NAME, (String) null,
					false, null, null);
			if (database == null) {
				init();
			} else {
				try {
					instance.stringToRmsData(database);
				} catch (Exception ex) {
					init();
				}
				// ori_version now holds the stored version, so data written under a different
				// version is replaced by defaults.
				if (!ori_version.equals(now_version)) {
					init();
				}
			}
		}
		System.out.println("  VVV "+vector.size());
		for(int i=0;i<vector.size();i++){
			System.out.println(i+"XX "+(String)vector.elementAt(i));
		}
		return instance;
	}
	public static final String _datainf = "0>0>0>0>0>0>0>0>0>0";  
	public static final String datainf = "1>0>0>0>0>0>0>0>0>0";
	
	

	public String rmsDataToString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(now_version + SEPARATOR);
		buffer.append(recordfish + "" + SEPARATOR);
		buffer.append(tutorial + "" + SEPARATOR);
		buffer.append(lanuage + "" + SEPARATOR);

		buffer.append(soundOn + "" + SEPARATOR);
		buffer.append(acceleratorOn + "" + SEPARATOR);

		// Example: with avatarId 2 the six current states are copied into indices 12 to 17 before
		// all 18 entries are written. The other blocks keep what was last loaded.
		for (int i = 0; i < collection_state.length; i++) {
			all_collection_state[Share_StandBy_Data.avatarId
					* collection_state.length + i] = collection_state[i];
		}
		addIntArray(buffer, all_collection_state);

	

		
		addVector(buffer, vector);
		return buffer.toString();
	}

	public static final char SEPARATOR = '~';

	public void addVector(StringBuffer buffer, Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			buffer
					.append(vector.elementAt(i).toString()
							+ SEPARATOR);
		}
	}

	public void addIntArray(StringBuffer buffer, int[] data) {
		for (int i = 0; i < data.length; i++) {
			buffer.append(data[i] + "" + SEPARATOR);
		}
	}

	/**
	 * Flattens row by row; evaluateDoubleIntArray reads the same order back into an array of the
	 * same shape.
	 */
	public void addDoubleIntArray(StringBuffer buffer, int[][] data) {
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				buffer.append(data[i][j] + "" + SEPARATOR);
			}
		}
	}

	public void addThreeIntArray(StringBuffer buffer, int[][][] data) {
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				for (int k = 0; k < data[i][j].length; k++) {
					buffer.append(data[i][j][k] + "" + SEPARATOR);
				}
			}
		}
	}

	/**
	 * Read cursor into the split fields, advanced by every evaluate call; it is 0 only on a new
	 * instance.
	 */
	private int streamPtr = 0;

	public void stringToRmsData(String result) {
		// init runs first so both collection arrays exist, and their lengths set how many fields
		// evaluateIntArray consumes.
		init();

		vector = null;
		vector = new Vector();
		String[] buffer = StringTools.split(result, SEPARATOR);

		ori_version = buffer[streamPtr++];
		recordfish = Integer.parseInt(buffer[streamPtr++]);
		tutorial = Integer.parseInt(buffer[streamPtr++]);
		lanuage = Integer.parseInt(buffer[streamPtr++]);

		soundOn = Integer.parseInt(buffer[streamPtr++]);
		acceleratorOn = Integer.parseInt(buffer[streamPtr++]);
		for (int i = 0; i < collection_state.length; i++) {
			all_collection_state[Share_StandBy_Data.avatarId
					* collection_state.length + i] = collection_state[i];
		}
		evaluateIntArray(buffer, all_collection_state);

		// Pulls the current avatar's block out of the loaded array, e.g. indices 0 to 5 for
		// avatarId 0.
		for (int i = 0; i < collection_state.length; i++) {
			collection_state[i] = all_collection_state[Share_StandBy_Data.avatarId
					* collection_state.length + i];
		}
		

		for (int i = 0; i < buffer.length; i++) {
			System.out.println(buffer[i]);
		}

		// Every field after the 24 fixed ones becomes a vector entry, in stored order.
		evaluateVector(buffer, vector);

	}

	/**
	 * i and streamPtr advance together, so this appends every field from the cursor to the end; it
	 * does nothing when vector is null.
	 */
	public void evaluateVector(String[] buffer, Vector vector) {
		if (vector != null) {
			for (int i = (streamPtr); i < buffer.length; i++) {
				vector.addElement(buffer[streamPtr++]);
			}
		} else {
			return;
		}
	}

	public void evaluateIntArray(String[] buffer, int[] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				data[i] = Integer.parseInt(buffer[streamPtr++]);
			}
		} else {
			return;
		}
	}

	public void evaluateDoubleIntArray(String[] buffer, int[][] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					data[i][j] = Integer.parseInt(buffer[streamPtr++]);
				}
			}
		} else {
			return;
		}
	}

	public void evaluateThreeIntArray(String[] buffer, int[][][] data) {
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				for (int k = 0; k < data[i][j].length; k++) {
					data[i][j][k] = Integer.parseInt(buffer[streamPtr++]);
				}
			}
		}
	}

	public String debug = "";

	/**
	 * Failures are not thrown; the exception text is kept in debug.
	 */
	public void save() {
		try {
			ResourceLoader.saveToRMS(RMS_NAME, rmsDataToString());
		
		
		} catch (Exception ex) {
			debug = ex.toString();
		}
	}

	public static void main(String[] args) {
		RMS_Data data = RMS_Data.getInstance();
		String result = data.rmsDataToString();
		System.out.println(result);
	}

}
