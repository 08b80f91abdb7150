/*
 * Builds the arrow and shake events for a song and packs them into bytes that a second device can
 * decode. getMusicInfo first asks initialize to read SMFMF timeline metadata from the file's ID3
 * data, and builds an evenly spaced timeline when that fails. It then marks timeline entries as
 * arrows or shakes. Arrow directions and shake lengths come from getNumber, a fixed walk through
 * the GET_ARROW table that initNumber seeds from the beat gap and the file name. A client in
 * two-device mode decodes the datainfo array with GetType and GetInfo instead of choosing events
 * itself; all state is held in static fields shared across calls.
 */
package com.evdavel.avatar.tools;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.logic.GamePlay;
import com.draratro.mutwo.lib.Id3Parser;
import com.draratro.mutwo.lib.MPMetadata;
import com.draratro.mutwo.lib.SmfmfParse;
import com.draratro.mutwo.lib.TimelineMetadata;
import com.draratro.mutwo.musicplayer.MusicPlayerHandler;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class MusicTools{

	// 将整形信息转换为动作数据
	public static byte[][] GET_ARROW = new byte[][] { { 3, 2, 2, 2 },
			{ 3, 1, 2, 1 }, { 3, 0, 3, 1 }, { 2, 3, 0, 2 }, { 1, 0, 0, 1 },
			{ 3, 2, 0, 1 }, { 3, 3, 0, 2 }, { 2, 2, 1, 2 }, { 0, 3, 3, 0 },
			{ 2, 0, 3, 3 }, { 3, 2, 3, 0 }, { 0, 1, 3, 2 }, { 0, 1, 3, 2 },
			{ 1, 1, 1, 1 }, { 0, 3, 0, 3 }, { 1, 2, 3, 2 }, { 0, 1, 1, 2 },
			{ 1, 0, 2, 1 }, { 2, 1, 3, 2 }, { 2, 1, 2, 1 }, { 3, 1, 2, 1 },
			{ 3, 0, 0, 1 }, { 0, 0, 3, 1 }, { 1, 0, 0, 3 }, { 1, 2, 2, 1 },
			{ 0, 1, 3, 2 }, { 0, 0, 3, 2 }, { 3, 2, 0, 0 }, { 2, 3, 2, 1 },
			{ 1, 1, 1, 2 }, { 3, 2, 1, 3 }, { 1, 2, 2, 3 }, { 1, 0, 0, 0 },
			{ 3, 1, 2, 3 }, { 1, 2, 3, 1 }, { 0, 0, 3, 1 }, { 2, 2, 0, 0 },
			{ 3, 2, 0, 3 }, { 0, 3, 1, 2 }, { 3, 2, 1, 2 }, { 2, 0, 2, 0 },
			{ 0, 2, 0, 2 }, { 0, 3, 0, 2 }, { 0, 0, 3, 1 }, { 2, 2, 2, 3 },
			{ 1, 3, 0, 1 }, { 1, 3, 3, 0 }, { 3, 2, 0, 3 }, { 1, 2, 2, 3 },
			{ 1, 2, 0, 2 }, { 0, 3, 3, 1 }, { 1, 2, 3, 0 }, { 2, 3, 0, 2 },
			{ 1, 0, 1, 1 }, { 3, 0, 0, 0 }, { 3, 0, 0, 2 }, { 0, 3, 0, 0 },
			{ 0, 0, 3, 3 }, { 0, 3, 3, 2 }, { 0, 0, 3, 1 }, { 0, 1, 0, 3 },
			{ 1, 3, 3, 2 }, { 1, 0, 2, 3 }, { 0, 2, 3, 0 }, { 2, 0, 1, 0 },
			{ 0, 1, 3, 1 }, { 1, 1, 0, 3 }, { 3, 0, 3, 2 }, { 0, 1, 0, 0 },
			{ 2, 2, 0, 3 }, { 1, 2, 0, 0 }, { 0, 2, 3, 0 }, { 1, 0, 1, 1 },
			{ 1, 3, 0, 2 }, { 1, 1, 3, 1 }, { 1, 2, 2, 1 }, { 1, 2, 2, 0 },
			{ 0, 1, 0, 1 }, { 0, 1, 0, 2 }, { 2, 1, 2, 0 }, { 2, 0, 2, 2 },
			{ 3, 0, 2, 3 }, { 3, 0, 2, 0 }, { 3, 1, 0, 3 }, { 0, 2, 1, 0 },
			{ 3, 1, 2, 0 }, { 3, 1, 3, 2 }, { 2, 1, 1, 2 }, { 0, 1, 1, 3 },
			{ 1, 3, 1, 2 }, { 3, 0, 0, 0 }, { 0, 2, 2, 1 }, { 1, 2, 1, 0 },
			{ 2, 1, 1, 0 }, { 1, 1, 2, 3 }, { 1, 3, 0, 3 }, { 0, 3, 0, 0 },
			{ 3, 2, 3, 1 }, { 1, 1, 3, 2 }, { 1, 1, 3, 3 }, { 1, 1, 2, 0 },
			{ 2, 3, 2, 0 }, { 2, 2, 1, 0 }, { 3, 2, 0, 3 }, { 3, 3, 2, 1 },
			{ 2, 3, 2, 1 }, { 2, 0, 1, 2 }, { 3, 1, 3, 3 }, { 0, 3, 0, 1 },
			{ 2, 1, 2, 2 }, { 1, 2, 3, 2 }, { 2, 2, 1, 2 }, { 0, 1, 2, 3 },
			{ 3, 0, 0, 1 }, { 3, 0, 0, 1 }, { 1, 1, 3, 2 }, { 0, 3, 1, 2 },
			{ 2, 2, 1, 0 }, { 3, 0, 1, 2 }, { 1, 0, 3, 0 }, { 0, 0, 2, 0 },
			{ 0, 2, 3, 3 }, { 0, 3, 2, 1 }, { 1, 3, 0, 2 }, { 2, 1, 3, 2 },
			{ 1, 3, 2, 3 }, { 1, 3, 2, 1 }, { 1, 0, 2, 0 }, { 1, 1, 0, 2 },
			{ 0, 3, 0, 3 }, { 1, 3, 3, 0 }, { 2, 3, 3, 1 }, { 3, 2, 0, 3 },
			{ 0, 0, 1, 2 }, { 2, 3, 3, 2 }, { 0, 3, 2, 3 }, { 0, 2, 3, 1 },
			{ 1, 3, 3, 1 }, { 1, 3, 1, 1 }, { 1, 0, 1, 3 }, { 3, 3, 2, 1 },
			{ 2, 2, 2, 1 }, { 1, 1, 0, 3 }, { 2, 0, 2, 1 }, { 0, 0, 1, 3 },
			{ 2, 2, 0, 2 }, { 2, 1, 1, 0 }, { 1, 0, 0, 3 }, { 1, 0, 1, 2 },
			{ 0, 0, 3, 0 }, { 1, 0, 0, 2 }, { 2, 0, 1, 2 }, { 2, 2, 3, 3 },
			{ 1, 3, 1, 1 }, { 1, 3, 1, 3 }, { 1, 3, 3, 3 }, { 1, 2, 2, 0 },
			{ 2, 2, 2, 2 }, { 1, 0, 1, 3 }, { 0, 1, 1, 2 }, { 1, 2, 3, 0 },
			{ 3, 1, 0, 3 }, { 1, 3, 2, 1 }, { 2, 1, 2, 1 }, { 0, 3, 3, 1 },
			{ 3, 1, 3, 1 }, { 2, 3, 1, 3 }, { 3, 3, 3, 0 }, { 2, 2, 0, 1 },
			{ 3, 1, 1, 1 }, { 3, 0, 3, 3 }, { 1, 1, 1, 3 }, { 2, 0, 2, 1 },
			{ 3, 0, 2, 3 }, { 2, 0, 2, 3 }, { 0, 3, 3, 1 }, { 0, 2, 0, 2 },
			{ 2, 1, 0, 2 }, { 2, 3, 2, 2 }, { 2, 3, 0, 1 }, { 2, 0, 1, 2 },
			{ 3, 1, 1, 2 }, { 2, 0, 2, 1 }, { 2, 0, 3, 3 }, { 1, 1, 3, 1 },
			{ 3, 1, 2, 3 }, { 1, 2, 1, 3 }, { 2, 2, 3, 0 }, { 3, 0, 2, 0 },
			{ 1, 1, 1, 3 }, { 1, 2, 3, 1 }, { 2, 3, 1, 0 }, { 0, 1, 0, 1 },
			{ 0, 2, 3, 1 }, { 3, 0, 1, 3 }, { 1, 3, 2, 1 }, { 3, 2, 0, 2 },
			{ 2, 3, 2, 2 }, { 0, 3, 1, 3 }, { 1, 0, 1, 2 }, { 2, 0, 1, 0 },
			{ 0, 1, 2, 3 }, { 0, 2, 3, 3 }, { 2, 1, 1, 1 }, { 3, 0, 2, 3 },
			{ 3, 1, 3, 1 }, { 2, 3, 0, 0 }, { 2, 0, 1, 1 }, { 2, 1, 1, 0 },
			{ 3, 0, 2, 1 }, { 3, 2, 1, 0 }, { 1, 0, 0, 0 }, { 3, 2, 2, 0 },
			{ 0, 0, 1, 3 }, { 0, 2, 3, 2 }, { 1, 2, 2, 2 }, { 3, 3, 0, 0 },
			{ 1, 2, 1, 1 }, { 1, 1, 2, 1 }, { 3, 0, 3, 2 }, { 2, 2, 3, 3 },
			{ 1, 0, 0, 3 }, { 1, 1, 0, 3 }, { 3, 2, 2, 0 }, { 2, 0, 1, 0 },
			{ 3, 0, 1, 1 }, { 3, 1, 0, 0 }, { 3, 3, 1, 2 }, { 2, 2, 3, 2 },
			{ 3, 2, 0, 3 }, { 3, 3, 1, 2 }, { 0, 0, 2, 3 }, { 2, 2, 2, 1 },
			{ 0, 2, 1, 2 }, { 0, 3, 1, 3 }, { 1, 1, 2, 2 }, { 0, 3, 0, 2 },
			{ 0, 3, 2, 3 }, { 1, 2, 0, 0 }, { 2, 3, 3, 1 }, { 0, 0, 1, 1 },
			{ 3, 1, 0, 2 }, { 1, 2, 1, 0 }, { 2, 2, 2, 0 }, { 3, 0, 0, 2 },
			{ 1, 1, 2, 0 }, { 3, 1, 3, 1 }, { 0, 0, 1, 1 }, { 3, 1, 0, 2 },
			{ 1, 0, 2, 2 } };

	/**
	 * Cursor into GET_ARROW: YIndex picks the row and XIndex the next column to read; initNumber
	 * resets both and getNumber advances them.
	 */
	private static int XIndex = 0, YIndex = 0;

	/**
	 * Rows getNumber jumps after finishing a row; initNumber takes it from the seed's last digit,
	 * or from the seed itself up to 10, using 7 in place of zero.
	 */
	public static int num_Flag;

	/**
	 * delateTime is both the number of timeline entries left without events at each end and the
	 * multiplier for DELYTIME; beatSection is the stride between candidate entries in
	 * getMusicInfo.
	 */
	public static int delateTime = 20, // 延时时间
			beatSection = 4, // 节拍转换程度
			playMode = 0; // 0为简单, 1为中级, 2为高级

	public final static int MODE_EASY = 0, MODE_NOMARL = 1, MODE_HARD = 2,

	BEATSECTION[] = { 4, 2, 1 }, DELATETIME[] = { 10, 10, 10 };

	
	// 动作信息 参数宏
	public final static int 
		TIME_FLAG = 30000;	

	/**
	 * perTime is the gap between the first two timeline entries; MusicInfo is filled only by
	 * ToGetSoundInfo.
	 */
	public static int perTime = 0, ArrowNum = 0, MusicInfo[][] = new int[0][], START_GAME = 6000,

	END_GAME = 10000;

	public static MPMetadata mpMetadata = null;

	public static Vector vTimelineMetadata = null;

	public static int s_ilevel = 0;

	public final static int[] s_ilevelData = new int[] {};

	public static int DELYTIME = 10000,

	speed = 0;

	/**
	 * One byte per timeline entry in the format getInfo builds; a zero byte marks an entry with no
	 * event.
	 */
	public static byte[] datainfo;

	/**
	 * Each code has a single low bit set, so GetInfo can map it back to its index 0 to 3.
	 */
	public final static byte Tdata[] = { 0x01, 0x02, 0x04, 0x08 };

	public final static byte Sdata[] = { 0x01, 0x02, 0x04, 0x08 };

	/**
	 * Shake lengths in timeline entries, indexed by the 0 to 3 value from getNumber.
	 */
	public static byte shakeTime[] = { 0x02, 0x04, 0x06, 0x08 };

	public static boolean judegeOk = false,

	SensmeMusic = false;

	private final static int MUSIC_REFERENCE = 100, MUSIC_REFERENCE_MUL = 2;

	/**
	 * Collects the progress letters and exception text that initialize appends.
	 */
	public static String test = "";

	/**
	 * Example: num 5 gives num_Flag 5 and start row 5; num 523 gives num_Flag 3 and start row 523
	 * modulo the table length; num 20 gives num_Flag 7.
	 */
	public static void initNumber(int num) {
		num = Math.abs(num);
		if (num <= 10) {
			num_Flag = (num == 0 ? 7 : num);
			YIndex = num_Flag;
		} else {
			num_Flag = (num % 10 == 0 ? 7 : num % 10);
			YIndex = num % GET_ARROW.length;
		}

		XIndex = 0;
	}

	/**
	 * Reads the table row by row: once all four columns of a row are used, it jumps num_Flag rows
	 * ahead. On overflow the row wraps by modulo and then moves one further, so with num_Flag 3 a
	 * jump that lands exactly on the table length restarts at row 1. An out-of-range index is
	 * printed and gives -1.
	 */
	public static int getNumber() {
		try {
			if (XIndex >= GET_ARROW[0].length) {

				XIndex = 0;
				YIndex += num_Flag;
				if (YIndex >= GET_ARROW.length) {
					YIndex %= GET_ARROW.length;
					YIndex++;
				}
			}
			return GET_ARROW[YIndex][XIndex++];
		} catch (Exception e) {
			System.out.println(YIndex + ":" + XIndex);
			e.printStackTrace();
		}

		return -1;
	}

	// 用来设定发送的动作信息
	public static byte getInfo(int type, int data) {
		// Example: type 1 with data 2 gives 0x20 + 0x04 = 0x24; any type other than 1 or 2 leaves
		// 0.
		byte info = 0;
		if (type == 1) {
			info |= 0x20;
			info += Tdata[data];
		}
		if (type == 2) {
			info |= 0x40;
			info += Sdata[data];
		}
		return info;
	}

	// 得到Type
	public static byte GetType(byte info) {

		// 0x20 is tested first, so a byte with both flag bits set counts as an arrow.
		if ((info & 0x20) != 0) {
			return 1;
		}
		if ((info & 0x40) != 0) {
			return 2;
		}
		return -1;
	}

	/**
	 * Reverses the low nibble of getInfo: 0x24 gives 2, and a nibble that is not one of the four
	 * single-bit codes gives -1.
	 */
	public static byte GetInfo(byte info) {
		switch (info & 0x0f) {
		case 0x01:
			return 0x00;

		case 0x02:
			return 0x01;

		case 0x04:
			return 0x02;

		case 0x08:
			return 0x03;
		}
		return -1;
	}

	// 判断是不是Senseme歌曲
	public static boolean JudgeSensmeMusic(String filePath) {

		// As a side effect this replaces mpMetadata and vTimelineMetadata, the same fields
		// getMusicInfo reads.
		return initialize(filePath);
	}

	/**
	 * 提取ID3信息，并且安排每个箭头的方向和时间 道具信息也进行随机设定
	 */
	public static void getMusicInfo() {
		ArrowNum = 0;
		boolean init = false;
		// initialize may have set vTimelineMetadata to null on failure, so the fallback builds a
		// fresh timeline with one entry every 500 time units up to the track length.
		init = initialize(ResourceLoader.localPath);
		if (!init) {
			vTimelineMetadata = new Vector();
			int time = 500;
			for (int i = 0; i < MusicPlayerHandler.s_lTotalTime; i += time) {
				TimelineMetadata tlm = new TimelineMetadata();
				tlm.pos = i;
				vTimelineMetadata.addElement(tlm);
			}
		}
		
		
		boolean left = false;
		
		for (int i = 0; i < vTimelineMetadata.size(); i++) {

			TimelineMetadata tlm = (TimelineMetadata) vTimelineMetadata
					.elementAt(i);
			
			// Flips every eighth entry, so entries 0 to 7 get player 0, 8 to 15 player 1, and so
			// on.
			if ( (i+8)%8 == 0) {
				left = !left;
			}
			
			tlm.player = (left ? 0:1);
		}
		
		// The timeline needs at least two entries: the size is a divisor here and the second entry
		// is read next.
		GamePlay.music_off = (int) (12000 / vTimelineMetadata.size());

		
		TimelineMetadata tlmA = (TimelineMetadata) vTimelineMetadata
				.firstElement();
		TimelineMetadata tlmB = (TimelineMetadata) vTimelineMetadata
				.elementAt(1);

		// The first two entries must differ in pos, because this gap feeds DELYTIME, which is a
		// divisor below.
		int _time = (int) (tlmB.pos - tlmA.pos);

		try {
			// The seed mixes the beat gap with the file name, so the same song yields the same
			// chart; the catch covers a one-character name by using only the first character.
			initNumber(_time
					+ (ResourceLoader.fileName.charAt(0) + ResourceLoader.fileName
							.charAt(1))
					* ResourceLoader.fileName.length());
		} catch (Exception e) {
			initNumber(_time
					+ ResourceLoader.fileName.charAt(0)
					* ResourceLoader.fileName.length());
		}
		perTime = (int) _time;
		DELYTIME = _time * delateTime;
		speed = 13762560 / DELYTIME;

		// 如果是客户端，并是双机模式，只接受数据，并指定各自的方向或动作
		if (!GameMenu.isServer && MainCanvas.blueToothVS) {
			// datainfo must already hold at least one byte per timeline entry; entries whose byte
			// has no type flag stay without an event.
			for (int i = 0; i < vTimelineMetadata.size(); i++) {

				TimelineMetadata tml = (TimelineMetadata) vTimelineMetadata
						.elementAt(i);
				int type = GetType(datainfo[i]);
				if (type == -1) {
					continue;
				}
				tml.type = type;
				if (tml.type == 1) {
					tml.direct = GetInfo(datainfo[i]);
					tml.count = ArrowNum++;
				} else if (tml.type == 2) {
					tml.shake = (int) shakeTime[GetInfo(datainfo[i])];
				}

			}

		}
		// 是单机模式，或服务器模式 ， 随机产生动作(不产生连续的抖动动作)
		else {
			TimelineMetadata tml = null;
			long shaketime = 0;
			datainfo = new byte[vTimelineMetadata.size()];
			// Events are written at i - delateTime, so with delateTime 20 and beatSection 4 the
			// candidates are entries 0, 4, 8 and so on, stopping 40 entries before the end.
			for (int i = delateTime; i < vTimelineMetadata.size() - delateTime; i += beatSection) {
				// With perTime 500 and beatSection 4 each step adds 2000, so a shake becomes due
				// after 15 arrow steps reach 30000.
				shaketime += beatSection * perTime;
				if (shaketime >= TIME_FLAG && GameMenu.acceleratorOn  
						&& !MainCanvas.blueToothVS && i < vTimelineMetadata.size() - 30) {
					// The shake is placed six entries later, then the loop skips its length plus
					// four more entries; for example shake 4 skips 8 entries before the loop's own
					// stride.
					i += 6;
					tml = (TimelineMetadata) vTimelineMetadata.elementAt(i
							- delateTime);
					tml.type = 2;
					int tmp = MusicTools.getNumber();
					tml.shake = (int) shakeTime[tmp];
					datainfo[i - delateTime] = MusicTools
							.getInfo(tml.type, tmp);
					
					i += tml.shake + 4;
					shaketime = 0;
				} else {
					tml = (TimelineMetadata) vTimelineMetadata.elementAt(i
							- delateTime);
					tml.type = 1;
					tml.direct = (byte) MusicTools.getNumber();
					tml.count = ArrowNum++;
					datainfo[i - delateTime] = MusicTools
							.getInfo(tml.type, tml.direct);
				}

			}

		}

	}

	// 将Sensme音乐信息解析开
	public static boolean initialize(String filePath) {
		// Returns false when the file cannot be read or no SMFMF block is found or parsed. The letters added to
		// test record how far parsing got.
		System.out.println("initialize   initla" + filePath);
		boolean bRet = true;
		byte[] smfmf = null;
		FileConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			conn = (FileConnection) Connector.open(filePath);
			
			if (conn == null) {
				
				test += "c";
				System.out.println("VVVVVVVVVVVVVVVVVVVTTTTTTTTTTTTTTTTT");
				throw new Exception();

				
			} 
			else {
				
				is = conn.openInputStream();
				test += "a";
			}
			if (null == is) {
				test += "d";
				System.out.println("bbbbbbTTTTTTTTT");
				throw new Exception();
			
			}

			test += "b";
			smfmf = Id3Parser.extractSmfmfByteArray(is);

			if (null == smfmf) {
				throw new Exception();
			} else {
				test += "e";
				mpMetadata = SmfmfParse.GetMpMetadata(smfmf);
				if (null == mpMetadata) {
					throw new Exception();
				} else {

					test += "f";
					vTimelineMetadata = SmfmfParse
							.GetTimelineMetadata(smfmf);
					if (null == vTimelineMetadata) {
						throw new Exception();
					} else {
						test += "g";

					}

				}

			}

		} catch (SecurityException e) {
			test += "i "+e.toString();
			MainCanvas.main.SecurityEx(0);
			System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBB");
			bRet = false;
		} catch (Exception e) {
			test += "f " + e.toString();
			e.printStackTrace();
			bRet = false;
		}

		try {
			if (null != is)
				is.close();
		} catch (Exception e) {
		}
		try {
			if (null != conn)
				conn.close();
		} catch (Exception e) {
		}
		return bRet;
	}

	// 产生音乐信息------------
	// time---------歌曲时间
	// 方向-0:左-LEFT
	// 1:下-DOWN
	// 2:上-UP
	// 3:右-RIGHT
	public static void ToGetSoundInfo(int time) {
		// Each element is {time, kind, direction}: kind 1 is a shake and leaves direction 0, kind
		// 0 is an arrow.
		Vector vect = new Vector();

		int flag = 500;

		// The first event is always at time 0; each event then sets the gap to the next, 5000
		// after a shake or 800 to 1500 after an arrow.
		for (int i = 0; i < time; i += flag) {
			int[] direct = new int[3]; // direct[0]---时间,
			// GetRandom(1, 4) equals 2 for one value out of four, so about a quarter of events are
			// shakes.
			if (MusicTools.GetRandom(1, 4) == 2) {
				direct[0] = i; // 时间
				direct[1] = 1; // 1为shake

				flag = 5000;
			} else {

				direct[0] = i; // 时间
				direct[1] = 0; // 0为箭头
				direct[2] = MusicTools.GetRandom(0, 3); // 方向

				flag = GetRandom(800, 1500);
			}

			vect.addElement(direct);
		}

		MusicInfo = new int[vect.size()][];

		for (int i = 0; i < vect.size(); i++) {
			MusicInfo[i] = (int[]) vect.elementAt(i);
		}

		return;
	}

	// 两数之间的随机数值------
	public static int GetRandom(int nMin, int nMax) {
		// Both bounds are inclusive: GetRandom(800, 1500) takes the absolute value modulo 701 and
		// adds 800, giving 800 to 1500.
		int iRet = random.nextInt();
		if (iRet < 0) {
			iRet = -iRet;
		}
		iRet = (iRet % (nMax + 1 - nMin) + nMin);
		return iRet;
	}

	/**
	 * Static initializers run when the class loads, so this exists before any GetRandom call
	 * despite being declared last.
	 */
	private static Random random = new Random();
}
