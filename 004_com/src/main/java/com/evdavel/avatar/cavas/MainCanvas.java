/*
 * Runs the game's main loop and its two-player Bluetooth link. The constructor starts a thread
 * that calls procControl and repaints about every 33 ms, and key presses become bit masks that go
 * to the menu or play object chosen by gameIndex. ServerThread or ClientThread sets up the
 * connection, and ReceiveThread then reads each packet into btReceived and calls dataSend.
 * dataSend switches on the packet's first byte to trade the song file, its info data, lag timing,
 * pause, restart and final scores, mostly as request-and-reply pairs. Outgoing packets go through
 * sendData to the first connection slot, and closeVS resets the shared static link state.
 */
package com.evdavel.avatar.cavas;

import com.evdavel.avatar.bluetooth.BluetoothConnectionHandler;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.logic.ArrowManage;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.logic.GamePlay;
import com.evdavel.avatar.midlet.DanceModeMidlet;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.AlertCall;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicTools;
import com.draratro.mutwo.musicplayer.MusicPlayerHandler;
import com.sonyericsson.multimedia.ControlEvent;
import com.sonyericsson.multimedia.MultimediaService;
import com.sonyericsson.multimedia.MultimediaServiceManager;
import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import com.sonyericsson.pim.Call;
import com.sonyericsson.pim.CallList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.pim.PIM;

public class MainCanvas extends Canvas implements Runnable,
		MySensor.MySensorDataListener, MediaControlListener {
	/**
	 * 调试模式
	 */
	public static final boolean Debug = false;
	/**
	 * sony耳机的调试信息
	 */
	public static final boolean ShowDebug = false;
	/**
	 * 断点
	 */
	public static final boolean ErroScreen = false;
	/**
	 * ATI上的调试信息
	 */
	public static final boolean DebugMusic = false;

	/** 是否使用传感器 */
	private static final boolean UseSensor = true;
	/** 快速切换外语 */
	public static final boolean QuickchangeLan = false;
	/** 快速过关 */
	public static final boolean quickcheat = false;
	/** 转表环境 */
	public static boolean transforMusic = false;
	/** SDK平台显示版本用 */
	public static final boolean versionShow = false;
	public static final String version = "1.1.1.2";

	/**
	 * 错误信息
	 */
	public static String[] erroInfo;
	/**
	 * 错误窗口开启状态
	 */
	public static boolean erroOpen = false;

	/**
	 * Stores the latest media event id in type. Ids 1 set MediaPlay to true; ids 2, 5, 6 and 7 set
	 * it to false; any other id leaves it unchanged.
	 */
	public void mediaControlUpdate(int eventId, ControlEvent event) {
		type = eventId;
		switch (eventId) {
		case 1:
			MediaPlay = true;
			break;
		case 2:
			MediaPlay = false;
			break;
		case 5:
			MediaPlay = false;
			break;
		case 6:
			MediaPlay = false;
			break;
		case 7:
			MediaPlay = false;
			break;
		}
	}

	/**
	 * 中断蓝牙状态 ，数据
	 */
	public void closeVS() {

		// Clears the pause and receive flags first, so a woken ReceiveThread sees btReceiving
		// false and goes back to block_rt.
		gamePause = false;
		btReceiving = false;
		try {

			// Errors from closing are dropped so the rest of the reset still runs.
			if (BluetoothConnectionHandler.btConnections[0] != null) {
				BluetoothConnectionHandler.btConnections[0].close();
			}
			BluetoothConnectionHandler.btConnections[0] = null;
		} catch (Exception e) {

		}
		// receiveThread is cleared before notifyAll, so a ReceiveThread waiting on block_rt finds
		// it is no longer current and returns.
		receiveThread = null;
		// block_rt exists only after startReceiveThread has run, so it is null if no receive
		// thread was ever started.
		if (block_rt != null) {
			synchronized (block_rt) {
				block_rt.notifyAll();
			}
		}
		disconnected = false;
		btReceived = null;
		blueToothVS = false;
		disc = null;

		blueToothOpen = false;
		System.gc();

	}

	/**
	 * True while a two-player Bluetooth match is active; it changes the behaviour of setPause,
	 * setResult, sendData error handling and setInterupt.
	 */
	public static boolean blueToothVS = false;
	private static final int FLIP_MSEL = 0x20 + 1;
	/**
	 * The run loop repeats while this is true; once it is cleared, the loop ends and the midlet is
	 * destroyed.
	 */
	public static boolean isRun = true;
	Thread MainThread = null;
	public static DanceModeMidlet midlet;
	/**
	 * 传感器数据对象
	 */
	private MySensor accelerate_sensor;

	/** 游戏菜单 */
	public static GameMenu gamemenu;
	/**
	 * 游戏主体对象
	 */
	public static GamePlay gameplay;
	/**
	 * 游戏暂停
	 */
	public static boolean gamePause = false;
	public static int sonyNum = 0;
	/**
	 * Index 0 is the local player's role. Index 1 is the peer's role, taken from JUDGEMUSIC, MUSIC
	 * and SENDINFO packets.
	 */
	public static int roleType[] = new int[2];

	/**
	 * 收集状态
	 */
	public static boolean newCollection = false;

	/**
	 * Holds the send timestamp while a timing request is pending. When the reply arrives, it is
	 * overwritten with the elapsed round-trip time in milliseconds.
	 */
	public long sleepTime = 0;

	public static final int SEND_MUSIC_N = 0;
	public static final int SEND_MUSIC_D = 1;
	public static final int SEND_MUSIC_S = 2;
	public static final int SEND_GAME_KEY = 21;

	/**
	 * Starts a lag measurement: stamps the time and sends TIMELAG. The peer answers with
	 * S_TIMELAG, and dataSend turns the elapsed time into blueSendtime.
	 */
	public void timeLag() {
		sleepTime = 0;
		sleepTime = System.currentTimeMillis();
		_SendData(SEND_DATA_TIMELAG, -1);
	}

	/**
	 * 蓝牙收到的数据
	 */
	static byte[] btReceived = null;

	/**
	 * Shared buffer for building outgoing packets. Most senders replace the pair with a fresh one
	 * first, so bytes from an earlier packet are not sent again.
	 */
	ByteArrayOutputStream sendBAOS = new ByteArrayOutputStream();
	DataOutputStream sendDOS = new DataOutputStream(sendBAOS);

	public static boolean dataReceived = false;

	/**
	 * 断开连接
	 */
	static boolean disconnected = false;
	/**
	 * 接收数据线程
	 */
	public static ReceiveThread receiveThread = null;
	/**
	 * 本地音乐路径
	 */
	public static String path = "";
	/**
	 * 接收线程锁对象
	 */
	static Object block_rt;
	static Object block_data = new Object();
	/**
	 * 接收开关
	 */
	static boolean btReceiving = false;

	/**
	 * 对方传来的箭头数据
	 */
	public static Vector arrow_count = new Vector();
	public static MainCanvas main;

	/**
	 * 处理蓝牙收到的数据
	 */
	public void dataSend() {
		// Returns at once when no packet is waiting. Byte 0 of the packet is one of the SEND_DATA_
		// codes, and the rest of the layout depends on that code.
		if (btReceived == null) {
			return;
		}
		try {
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;
			// 字节偏移量
			int off = 0;
			byte[] _tmp;
			byte[] out;
			int len;
			int total;
			// Reading the code advances off to 1, so handlers that index by off start at the
			// payload.
			byte tmp = btReceived[off++];
			String name;
			switch (tmp) {
			// Payload is the peer's role byte followed by a modified-UTF file name, as written by
			// SendData(SEND_DATA_JUDGEMUSIC).
			case SEND_DATA_JUDGEMUSIC:
				testlenth = 0;
				bais = new ByteArrayInputStream(btReceived);
				dis = new DataInputStream(bais);
				// The stream starts at the array's first byte, so the code byte is skipped before
				// the role is read.
				dis.skip(1);
				roleType[1] = dis.readByte();
				name = dis.readUTF();
				System.out.println("  fileName " + name);
				// An empty name, a name containing a slash or backslash, or "." or ".." is dropped
				// before it is joined to a directory, so no reply is sent for it.
				if (!isPlainFileName(name)) {
					break;
				}
				fileName = name;
				_tmp = null;
				boolean judgemusic = false;
				// c:/music/ is checked before e:/music/. If neither holds the file, path falls
				// back to c:/music/.
				if (JudgeFile("c:/music/" + name)) {
					path = "c:/music/";
					judgemusic = true;
				} else if (JudgeFile("e:/music/" + name)) {
					path = "e:/music/";
					judgemusic = true;
				} else {
					path = "c:/music/";
				}
				ResourceLoader.currPlayName = name;
				// When the song is found locally, the reply is SENDINFO state 0 with role and a
				// random background, which makes the peer start sending the song's info data. When
				// it is missing, the reply is MUSIC, which the peer answers by switching its menu
				// to state 19.
				if (judgemusic) {
					System.out.println(" send  ok  ");
					_tmp = new byte[4];
					_tmp[0] = (byte) SEND_DATA_SENDINFO;
					_tmp[1] = 0x00;
					_tmp[2] = (byte) (roleType[0]);
					gameplay.bgIndex = MusicTools.GetRandom(1, 3);
					_tmp[3] = (byte) gameplay.bgIndex;
					testlenth++;
				} else {
					_tmp = new byte[3];
					_tmp[0] = (byte) SEND_DATA_MUSIC;
					_tmp[1] = (byte) roleType[0];
					gameplay.bgIndex = MusicTools.GetRandom(1, 3);
					_tmp[2] = (byte) gameplay.bgIndex;
				}
				System.out.println(" give me ");
				sendData(_tmp);
				testlenth++;
				break;
			// Bytes 1 and 2 carry the peer's role and the background index it chose.
			case SEND_DATA_MUSIC: {
				roleType[1] = btReceived[1];
				gameplay.bgIndex = btReceived[2];
				gamemenu.setState(19);
			}
				break;
			// Sender side of the song file transfer. Byte 1 selects INIT, which opens the file and
			// announces its size, or SEND, which answers one request with one packet.
			case SEND_DATA_SENDMUSIC: {
				musicState = btReceived[1];
				switch (musicState) {
				case SEND_MUSIC_INIT: {

					gamemenu.transferFinish = false;
					pAmount = 0;
					// Polls every 40 ms until ResourceLoader.isSound holds the opened stream.
					ResourceLoader.isSound = ResourceLoader.showFile(
							ResourceLoader.fileName, null);
					while (ResourceLoader.isSound == null) {
						try {
							Thread.sleep(40);
						} catch (Exception ex) {

						}
					}
					// A fresh buffer keeps this INIT reply separate from anything written into
					// sendBAOS before.
					sendBAOS = new ByteArrayOutputStream();
					sendDOS = new DataOutputStream(sendBAOS);

					try {
						musicDis = new DataInputStream(ResourceLoader.isSound);
						System.out.println(" server  init  " + musicDis);
						sendDOS.writeByte(SEND_DATA_RECEIVEMUSIC);
						sendDOS.writeByte(SEND_MUSIC_INIT);
						// The total size comes from available() on the file stream. The INIT reply
						// is the RECEIVEMUSIC code, the INIT state and that size as a 4-byte int.
						totalSize = musicDis.available();
						sendDOS.writeInt(totalSize);
						sendDOS.flush();
						sendData(sendBAOS.toByteArray());
					} catch (Exception e) {
						System.out.println("  init eroo " + musicDis);
						e.printStackTrace();
					}
					// -1 marks the local block buffer as empty, so the first SEND request loads a
					// block.
					music_off = -1;

				}
					break;
				// The file is read MUSIC_SIZE (16000) bytes at a time and cut into packets of at
				// most 500 bytes, which is 32 per block. For example, 1234 bytes left in a block
				// go out as 500, 500 and 234.
				case SEND_MUSIC_SEND: {
					// 缓冲区用完后读入下一段音乐数据
					if (music_off == -1) {
						musicCachData = ResourceLoader.formatToByte(musicDis,
								MUSIC_SIZE);
						music_off = 0;
					}
					try {
						int _off = 0;
						// Packet header: code, state, 2-byte packet number, 2-byte data length,
						// followed by the data. cacheData is sent whole, so bytes after len are
						// leftovers, and the receiver copies only len bytes.
						cacheData[_off++] = SEND_DATA_RECEIVEMUSIC;
						cacheData[_off++] = SEND_MUSIC_SEND;
						// The packet number is written as 16 bits big-endian, so only its low 16
						// bits reach the peer.
						cacheData[_off++] = (byte) ((pAmount & 0xff00) >> 8);
						cacheData[_off++] = (byte) (pAmount & 0xff);
						len = LENGHSIZE;
						if (musicCachData.length - music_off < LENGHSIZE) {
							len = musicCachData.length - music_off;
						}
						pAmount++;
						cacheData[_off++] = (byte) ((len & 0xff00) >> 8);
						cacheData[_off++] = (byte) (len & 0xff);
						System.arraycopy(musicCachData, music_off, cacheData,
								_off, len);
						sendData(cacheData);
						music_off += len;
						// When the block is used up, music_off returns to -1 and the next request
						// reads the next block.
						if (music_off == musicCachData.length) {
							music_off = -1;
							musicCachData = null;
						}
						// A packet shorter than 500 bytes is the end marker on both sides, so the
						// transfer is flagged finished and loaded resources are released.
						if (len < LENGHSIZE) {
							gamemenu.transferFinish = true;
							ResourceLoader.ResDestory();
						}
					} catch (Exception e) {
						setErroCheck("send music file  B");
						e.printStackTrace();
					}
				}
					break;
				case SEND_MUSIC_OVER:
					System.out.println("server:   music send is over !!!");
					break;
				}
			}
				break;
			// Receiver side of the song file transfer. Byte 1 is the state, and off now points
			// just past it.
			case SEND_DATA_RECEIVEMUSIC: {
				musicState = btReceived[off++];
				switch (musicState) {
				case SEND_MUSIC_INIT: {
					gamemenu.transferFinish = false;
					pAmount = 0;
					totalSize = ResourceLoader.readUnsignedInt(btReceived, off);

					// Ceiling division: for 1234 bytes, 1234 / 500 is 2 with remainder 234, so
					// this gives 3 packets.
					int totalPackage = totalSize / LENGHSIZE;
					if (totalSize % LENGHSIZE != 0) {
						totalPackage++;
					}

					musicDos = ResourceLoader.CreatFile(fileName);
					if (musicDos == null) {
						// If the file cannot be created, nothing is requested, so the sender never
						// starts sending packets.
						return;
					}
					// Allocates a full 16000-byte block buffer and requests the first packet. Menu
					// state 21 and the cleared error count begin the receive phase.
					musicCachData = new byte[MUSIC_SIZE];
					music_off = -1;
					out = new byte[2];
					out[0] = SEND_DATA_SENDMUSIC;
					out[1] = SEND_MUSIC_SEND;
					sendData(out);
					System.out.println("   recieve  init   !!!");
					gamemenu.setState(21);
					vect = new Vector();
					erro = 0;
				}
					break;
				case SEND_MUSIC_SEND: {
					try {
						// Reads the 2-byte packet number and the 2-byte data length from the
						// header.
						int temp = ResourceLoader.readUnsignedShort(btReceived, off);
						off += 2;
						len = ResourceLoader.readUnsignedShort(btReceived, off);
						off += 2;

						// erro only counts packets whose number is not one more than the previous;
						// nothing is re-requested.
						if (temp - pAmount != 1) {
							erro++;

						}

						pAmount = temp;
						// At the start of each block, the bytes still expected are totalSize minus
						// 500 per packet number. If they fit in one block, an exact-size buffer is
						// used so the last write has no padding. For example, totalSize 17234 at
						// packet 32 gives 17234 − 16000 = 1234 bytes.
						if (music_off == -1) {
							total = totalSize - pAmount * LENGHSIZE;
							if (total <= MUSIC_SIZE) {
								musicCachData = new byte[total];
							}
							music_off = 0;

						}

						System.arraycopy(btReceived, off, musicCachData,
								music_off, len);
						music_off += len;

						// The block is written to the file when it reaches 16000 bytes or when the
						// short final packet arrives, followed by a 200 ms pause.
						if (music_off == MUSIC_SIZE || len < LENGHSIZE) {
							music_off = -1;

							System.out.println("  total    "
									+ musicCachData.length);

							musicDos.write(musicCachData);
							musicDos.flush();
							try {
								Thread.sleep(200);
							} catch (Exception ex1) {

							}
						}

						// On the last packet, the receiver starts the info exchange (SENDINFO INIT
						// with its role and a new background), closes the file and renames it. The
						// break skips the next-packet request.
						if (len < LENGHSIZE) {

							gamemenu.transferFinish = true;
							byte[] _out = new byte[4];
							_out[0] = (byte) SEND_DATA_SENDINFO;
							_out[1] = 0x00;
							_out[2] = (byte) (roleType[0]);
							gameplay.bgIndex = MusicTools.GetRandom(1, 3);
							_out[3] = (byte) gameplay.bgIndex;
							sendData(_out);

							try {
								if (musicDos != null) {
									musicDos.close();
								}
							} catch (Exception ex) {

							}
							ResourceLoader.reName();

							break;
						}

						// Asks for the next packet, so the two sides move one packet per round
						// trip.
						out = new byte[2];
						out[0] = SEND_DATA_SENDMUSIC;
						out[1] = SEND_MUSIC_SEND;
						sendData(out);
					} catch (Exception ex2) {

						// Any failure ends the transfer the same way a completed one does: the
						// info exchange is started and the file is closed and renamed.
						setErroCheck(ex2.toString());
						gamemenu.transferFinish = true;
						byte[] _out = new byte[4];
						_out[0] = (byte) SEND_DATA_SENDINFO;
						_out[1] = 0x00;
						_out[2] = (byte) (roleType[0]);
						gameplay.bgIndex = MusicTools.GetRandom(1, 3);
						_out[3] = (byte) gameplay.bgIndex;
						sendData(_out);
						try {
							if (musicDos != null) {
								musicDos.close();
							}
						} catch (Exception ex) {

						}
						ResourceLoader.reName();
					}

				}
					break;
				}
			}
				break;
			// The 4-byte size is read and discarded; only the yes/no menu state 22 is shown.
			case SEND_DATA_MUSICSIZE: {
				ResourceLoader.readUnsignedInt(btReceived, off);
				gamemenu.setState(22);
				gamemenu.setYesNo();
			}
				break;
			// Moves the menu to state 26, clears the load flags and rescans c:/music/ from the
			// root directory name.
			case SEND_DATA_NODATA:
				gamemenu.setState(26);
				ResourceLoader.loadfinsh = false;
				ResourceLoader.loadSound = false;
				try {
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir("c:/music/");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The side that holds the song sends its info data (MusicTools.datainfo) using the
			// same request-and-reply pattern as the file.
			case SEND_DATA_SENDINFO: {
				sendBAOS = new ByteArrayOutputStream();
				sendDOS = new DataOutputStream(sendBAOS);
				byte[] data;
				musicState = btReceived[1];
				switch (musicState) {
				// Stores the peer's role and background, builds datainfo, and replies RECEIVEINFO
				// INIT with the data's length as a 4-byte int.
				case SEND_MUSIC_INIT: {
					gamemenu.transferFinish = false;
					roleType[1] = btReceived[2];
					gameplay.bgIndex = btReceived[3];
					GameMenu.ttest = 0x02;
					pAmount = 0;
					gamemenu.setState(23);
					MusicTools.getMusicInfo();
					try {
						ByteArrayInputStream bais1 = new ByteArrayInputStream(
								MusicTools.datainfo);
						musicDis = new DataInputStream(bais1);
						sendDOS.writeByte(SEND_DATA_RECEIVEINFO);
						sendDOS.writeByte(SEND_MUSIC_INIT);
						sendDOS.writeInt(musicDis.available());
						sendDOS.flush();
						sendData(sendBAOS.toByteArray());
					} catch (Exception e) {
						System.out.println("  init eroo " + musicDis);
						e.printStackTrace();
					}

				}
					break;
				// Each chunk is code, state, a 4-byte packet number, a 4-byte length, then up to
				// 500 bytes. These header fields are ints, unlike the 2-byte fields used in the
				// file transfer.
				case SEND_MUSIC_SEND: {

					data = ResourceLoader.formatToByte(musicDis, LENGHSIZE);
					try {
						sendDOS.writeByte(SEND_DATA_RECEIVEINFO);
						sendDOS.writeByte(SEND_MUSIC_SEND);
						sendDOS.writeInt(pAmount++);

						sendDOS.writeInt(data.length);
						sendDOS.write(data);
						sendDOS.flush();
						sendData(sendBAOS.toByteArray());
					} catch (Exception e) {
						setErroCheck("send music file  B");
						e.printStackTrace();
					}

				}
					break;
				// The peer has everything it needs, so this side enters the game screen.
				case SEND_MUSIC_OVER: {
					System.out.println("server:   music info send is over !!!");
					gameIndex = GAME_GAME;

				}
					break;
				default: {

				}
					break;
				}

			}
				break;
			// Receiver of the info data. Its INIT and SEND states share the values of the
			// SEND_MUSIC_ states.
			case SEND_DATA_RECEIVEINFO: {
				bais = new ByteArrayInputStream(btReceived);
				dis = new DataInputStream(bais);
				dis.skip(1);
				musicState = dis.readByte();
				sendBAOS = new ByteArrayOutputStream();
				sendDOS = new DataOutputStream(sendBAOS);
				switch (musicState) {
				case SEND_INFO_INIT: {
					// Adds the song to the music list on a separate thread, so the first chunk is
					// requested without waiting for the list update.
					Thread addThread = new Thread(new Runnable() {
						public void run() {
							if (!gamemenu.judgeMusicInMusicList(fileName)) {
								gamemenu.addMusicToMusicList(fileName);
							}
						}
					});
					addThread.start();
					pAmount = 0;
					// The announced length is read and ignored; the end is detected by a short
					// chunk instead.
					dis.readInt();
					musicInfo = new ByteArrayOutputStream();
					// musicDos is reused here and writes into the in-memory musicInfo buffer, not
					// into a file.
					musicDos = new DataOutputStream(musicInfo);
					sendDOS.writeByte(SEND_DATA_SENDINFO);
					sendDOS.writeByte(SEND_MUSIC_SEND);
					System.out.println("   recieve  init   !!!");
					sendDOS.flush();
					sendData(sendBAOS.toByteArray());
					gamemenu.setState(24);
				}
					break;
				case SEND_INFO_SEND: {
					pAmount = dis.readInt();
					int length = dis.readInt();
					byte[] data = new byte[length];
					dis.read(data);
					musicDos.write(data);
					musicDos.flush();
					// A chunk shorter than 500 bytes is the last one. The collected bytes become
					// datainfo, the play location is built from the name and path found in
					// JUDGEMUSIC, the game starts, and OVER is sent back. Otherwise the next chunk
					// is requested.
					if (length < LENGHSIZE) {
						sendDOS.writeByte(SEND_DATA_SENDINFO);
						sendDOS.writeByte(SEND_MUSIC_OVER);
						MusicTools.datainfo = musicInfo.toByteArray();
						ResourceLoader.fileName = fileName;
						ResourceLoader.currDirName = path;
						ResourceLoader.localPath = "file://localhost/"
								+ ResourceLoader.currDirName
								+ ResourceLoader.fileName;
						gameplay.init();
						gameIndex = GAME_GAME;
					} else {
						sendDOS.writeByte(SEND_DATA_SENDINFO);
						sendDOS.writeByte(SEND_MUSIC_SEND);
					}
					sendDOS.flush();
					sendData(sendBAOS.toByteArray());
				}
					break;
				}
			}
				break;
			// Moves play to state 6 and reads a 2-byte value into blueSendtime.
			case SEND_DATA_GAMEREADY: {
				gameplay.setState(6);
				blueSendtime = ResourceLoader.readUnsignedShort(btReceived, off);
			}
				break;
			case SEND_DATA_GAMEWAIT: {
				gameplay.playerJoin = true;
			}
				break;
			case SEND_DATA_SYNCHRONIZATION: {
				Synchronous = true;
			}
				break;
			// Payload is a state byte, a direction byte and a 2-byte arrow count, queued in
			// arrow_count for the play logic.
			case SEND_DATA_PLAYING: {
				playInState = btReceived[off++];
				playInDirect = btReceived[off++];
				ArrowCount = ResourceLoader.readUnsignedShort(btReceived, off);
				int[] sendInfo = new int[3];
				sendInfo[0] = ArrowCount;
				sendInfo[1] = playInDirect;
				sendInfo[2] = playInState;
				arrow_count.addElement(sendInfo);
				System.out.println(playInState + " btReceived " + playInDirect);
			}
				break;
			// RECORDTIME is answered with TIME, and the side that receives TIME stores the elapsed
			// time and becomes host.
			case SEND_DATA_RECORDTIME: {
				_SendData(SEND_DATA_TIME, -1);
			}
				break;
			case SEND_DATA_TIME: {
				sleepTime = System.currentTimeMillis() - sleepTime;
				gameplay.playerHost = true;
			}
				break;
			// Lag protocol. The side that called timeLag receives S_TIMELAG, halves the round trip
			// to get a one-way delay, and sends it back as R_TIMELAG, so both sides store the same
			// blueSendtime. For example, 180 ms elapsed gives 90, sent as the bytes 0x00 0x5A.
			case SEND_DATA_TIMELAG: {
				_SendData(SEND_DATA_S_TIMELAG, -1);
			}
				break;
			case SEND_DATA_S_TIMELAG: {
				sleepTime = System.currentTimeMillis() - sleepTime;
				// The cast happens before the division, so the halving is integer division on the
				// int value.
				blueSendtime = (int) sleepTime / 2;
				byte[] timedata = new byte[3];
				timedata[0] = SEND_DATA_R_TIMELAG;
				timedata[1] = (byte) ((blueSendtime & 0xff00) >> 8);
				timedata[2] = (byte) (blueSendtime & 0xff);

				sendData(timedata);
			}
				break;
			case SEND_DATA_R_TIMELAG: {
				blueSendtime = ResourceLoader.readUnsignedShort(btReceived, off);
			}
				break;
			// The peer has left the match. Byte 1 is the menu index to return to, and closeVS runs
			// last after the menu flags are set.
			case SEND_DATA_SHUTVS: {
				gameIndex = GAME_MENU;
				ResourceLoader.loadSound = false;
				ResourceLoader.loadfinsh = false;
				blueToothVS = false;
				gamemenu.setErro();
				gamemenu.clearGameRes = true;
				gamemenu.lastMenu_Index = btReceived[off++];
				closeVS();
			}
				break;
			case SEND_DATA_PAUSE: {
				setPause(true);
			}
				break;
			// Applies the peer's pause snapshot, confirms with CONTINUE, then waits the one-way
			// delay before resuming so both devices resume at about the same time.
			case SEND_DATA_PAUSE_CHECK: {
				gameplay.checkdata(btReceived);
				_SendData(SEND_DATA_CONTINUE, -1);
				try {
					Thread.sleep(blueSendtime);
				} catch (Exception ex5) {

				}
				gameplay.continueGame();
			}
				break;
			case SEND_DATA_CONTINUE: {
				gameplay.continueGame();
			}
				break;
			// Replies with the snapshot built by pauseSynchronous, which the peer handles as
			// PAUSE_CHECK.
			case SEND_DATA_PAUSE_READY: {
				byte[] check = gameplay.pauseSynchronous();
				sendData(check);
			}
				break;
			case SEND_DATA_PAUSE_RES: {
				PauseStart = true;
			}

				break;
			// Restarts playback from the recorded time position and returns play to state 0.
			case SEND_DATA_PAUSE_START:
				gameplay.m_playerHandler.play(" ", MusicPlayerHandler.m_lTimerecord,
						0, MusicTools.vTimelineMetadata);
				gameplay.gameIndex = 0;
				break;
			// 设置模式
			case SEND_DATA_MODE: {
				// Byte 1 indexes BEATSECTION and DELATETIME, so it must be a valid index into
				// both, and it also becomes playMode.
				MusicTools.beatSection = (MusicTools.BEATSECTION[btReceived[off]]);
				MusicTools.delateTime = (MusicTools.DELATETIME[btReceived[off]]);
				MusicTools.playMode = btReceived[off];
			}
				break;
			case SEND_DATA_OVER: {
				bais = new ByteArrayInputStream(btReceived);
				dis = new DataInputStream(bais);
				dis.skip(1);
				// The twelve ints are read in the same order SendData(SEND_DATA_OVER) writes them.
				GamePlay.totalScore[0] = dis.readInt();
				GamePlay.totalScore[1] = dis.readInt();
				GamePlay.greatScore[0] = dis.readInt();
				GamePlay.greatScore[1] = dis.readInt();
				GamePlay.goodScore[0] = dis.readInt();
				GamePlay.goodScore[1] = dis.readInt();
				GamePlay.almostScore[0] = dis.readInt();
				GamePlay.almostScore[1] = dis.readInt();
				GamePlay.badScore[0] = dis.readInt();
				GamePlay.badScore[1] = dis.readInt();
				GamePlay.bestCombo[0] = dis.readInt();
				GamePlay.bestCombo[1] = dis.readInt();
				Synchronous = true;
			}
				break;
			// Link check: CHECK_A is answered with CHECK_B. Receiving CHECK_B stops the wait and
			// lets checkblue send the next probe.
			case SEND_CHECK_A:
				SendData(SEND_CHECK_B);
				break;
			case SEND_CHECK_B:
				checkBlue = false;
				send = true;
				recived = false;
				break;
			case SEND_DATA_WANT_RESTART:
				gamemenu.setDialog(Language.MENU_RESTART, 46);
				break;
			// RESTART_OK confirms a RESTART. The side that sent RESTART_OK waits the one-way delay
			// before restarting so both start close together.
			case SEND_DATA_RESTART_OK:
				GameMenu.RestartGame = false;
				gameplay.restartGame();
				break;
			case SEND_DATA_NO_RESTART:
				gamemenu.setpopup(Language.MENU_NO_RESTART, 11);
				break;
			case SEND_DATA_RESTART:
				gamemenu.popup = false;
				SendData(SEND_DATA_RESTART_OK);
				try {
					Thread.sleep(blueSendtime);
				} catch (Exception ex7) {

				}

				gameplay.restartGame();
				break;
			// The peer chose a new song, so play resources are freed and the menu goes to state
			// 18.
			case SEND_DATA_RESELECT:
				gameplay.resDestroy();
				gamemenu.setState(18);

				break;
			}
			// Closes the input stream only for handlers that opened one.
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (Exception ex) {
			}
		} catch (Exception io) {
			setErroCheck(io.toString());
		}
		// Clearing the packet makes a later call with no new data return at once.
		btReceived = null;
	}

	/**
	 * 蓝牙数据发送协议里面的类别
	 */
	public static int SEND_PLAYING = 0X03;
	public static int SEND_PAUSE = 0x04;

	/**
	 * 键盘掩码
	 */

	public static final int KEY_NUM0 = 1;
	/**
	 * Each key is one bit, so several held keys can share keyPressed. KEY_ANYKEY has every bit set
	 * and KEY_NULL has none.
	 */
	public static final int KEY_NUM1 = KEY_NUM0 << 1;
	public static final int KEY_NUM2 = KEY_NUM0 << 2;
	public static final int KEY_NUM3 = KEY_NUM0 << 3;
	public static final int KEY_NUM4 = KEY_NUM0 << 4;
	public static final int KEY_NUM5 = KEY_NUM0 << 5;
	public static final int KEY_NUM6 = KEY_NUM0 << 6;
	public static final int KEY_NUM7 = KEY_NUM0 << 7;
	public static final int KEY_NUM8 = KEY_NUM0 << 8;
	public static final int KEY_NUM9 = KEY_NUM0 << 9;

	public static final int KEY_STAR = KEY_NUM0 << 10;
	public static final int KEY_POUND = KEY_NUM0 << 11;

	public static final int KEY_UP = KEY_NUM0 << 12;
	public static final int KEY_DOWN = KEY_NUM0 << 13;
	public static final int KEY_LEFT = KEY_NUM0 << 14;
	public static final int KEY_RIGHT = KEY_NUM0 << 15;

	public static final int KEY_FIRE = KEY_NUM0 << 16;
	public static final int KEY_GAME_A = KEY_NUM0 << 17;
	public static final int KEY_GAME_B = KEY_NUM0 << 18;
	public static final int KEY_GAME_C = KEY_NUM0 << 19;
	public static final int KEY_GAME_D = KEY_NUM0 << 20;

	public static final int KEY_BACK = KEY_NUM0 << 21;
	public static final int KEY_SOFT1 = KEY_NUM0 << 22;
	public static final int KEY_SOFT2 = KEY_NUM0 << 23;
	public static final int KEY_C = KEY_NUM0 << 24;
	public static final int KEY_ANYKEY = 0xFFFFFFFF;
	public static final int KEY_NULL = 0x00000000;

	// 键盘状态标志
	public static int keyPressed;
	public static int keyReleased;
	public static int keyStates;

	public static byte playInState;
	public static byte playInDirect;
	public static int ArrowCount = 0;

	public static int SCREEN_WIDTH = 240;
	public static int SCREEN_HEIGHT = 320;

	public static final String SHORTCUT_ID_APP_MUSIC = "MusicGenie";

	public Language Lan_lanuage;

	final boolean showFPS = false;
	private long lastFrameEnd = -1;
	private long thisFrameTake = 0;
	private int FPS = 0;
	private int FPSTimer = 0;
	public boolean hide = false;

	/**
	 * The language table is loaded before GamePlay and GameMenu are built, and main is set before
	 * the loop thread starts. Failures to open the sensor or media listener are ignored and the
	 * game runs without them.
	 */
	public MainCanvas(DanceModeMidlet midlet) {
		RMS_Data.now_version = midlet.getAppProperty("MIDlet-Version");
		this.setFullScreenMode(true);
		Lan_lanuage = new Language();
		this.midlet = midlet;

		// Every loaded language entry is printed with its index.
		Language.GET_LAN = ResourceLoader.loadLan("/lan.log");
		for (int i = 0; i < Language.GET_LAN.length; i++) {
			System.out.println(i + " :  " + Language.GET_LAN[i]);
		}
		Language.treatLanuage(Language.GET_LAN);
		try {
			accelerate_sensor = MySensor.create(0);
			accelerate_sensor.open(this);
		} catch (Exception e) {

		}
		main = this;
		try {
			MultimediaService service = MultimediaServiceManager
					.getMultimediaService("MediaPlayer");
			MediaControl mediaControl = (MediaControl) service
					.getControl("MediaControl");
			mediaControl.addMediaControlListener(this);
		} catch (Exception ex22) {
		}

		// Menu and play objects receive this canvas before the loop thread starts calling them
		// through procControl and paint.
		gameplay = new GamePlay(this);
		gamemenu = new GameMenu(this);
		MainThread = new Thread(this);
		MainThread.start();
		alercall = new AlertCall(this);
	}

	AlertCall alercall;
	/**
	 * 是否播放
	 */
	public static boolean MediaPlay = false;

	int type = 0;

	/**
	 * Targets a 33 ms frame. If update and paint take 20 ms, the loop sleeps 13 ms and the next
	 * update receives 20 + 13 = 33. If they take 40 ms, it only yields, and the next update
	 * receives 40.
	 */
	public void run() {
		long timeTaken = 0;
		long startTime = 0;
		long addTime = 0;

		while (isRun) {

			startTime = System.currentTimeMillis();

			// update
			try {
				procControl(timeTaken + addTime);
			} catch (Exception exception1) {
			}

			this.repaint();
			// serviceRepaints blocks until paint is done, so the measured time includes drawing.
			this.serviceRepaints();

			timeTaken = System.currentTimeMillis() - startTime;

			if (timeTaken < 33) {
				addTime = 33 - timeTaken;
				try {
					Thread.sleep(addTime);
				} catch (Exception exception) {
				}
			} else {
				addTime = 0;
				Thread.yield();
			}
		}
		midlet.notifyDestroyed();
	}

	/**
	 * 游戏流程
	 * 
	 * @param timeTaken
	 */
	protected void procControl(long timeTaken) {
		// GAME_LOAD and GAME_LOGO each last exactly one frame before the menu takes over.
		switch (gameIndex) {
		case GAME_LOAD:
			gameIndex = GAME_LOGO;
			break;

		case GAME_LOGO:
			gameIndex = GAME_MENU;
			break;

		case GAME_MENU:
			gamemenu.getGameState(timeTaken);
			break;

		case GAME_GAME:
			gameplay.getGameState(timeTaken);
			break;
		}

		return;
	}

	public static boolean loadPause = false;

	/**
	 * Requests a pause only during the game, when play is in state 0 or 6 and not already paused.
	 */
	public void shut() {
		if (gameIndex == GAME_GAME
				&& (gameplay.gameIndex == 0 || gameplay.gameIndex == 6)
				&& !gamePause) {
			GamePlay.getPause = true;
			PauseStart = true;
		}
	}

	/**
	 * 发断开
	 * 
	 * @param state
	 * 
	 */
	public void Discon(int state) {

		// Only sends when a Bluetooth match is active. The 200 ms sleep gives the packet time to
		// go out before the caller closes the link.
		if (blueToothVS) {
			_SendData(SEND_DATA_SHUTVS, state);
			try {
				Thread.sleep(200);
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * In the game with play state 4, the load pause set by hideNotify is cleared. shut then
	 * requests a pause if play is running.
	 */
	protected void showNotify() {
		DanceModeMidlet.sb.append("show Notify\r\n");
		if (gameplay != null) {
			if ((gameIndex == GAME_GAME && gameplay.gameIndex == 4)
					) {
				loadPause = false;
				
			}
		}
		if (gamemenu != null) {
			gamemenu.getState();
		}
		shut();
		CallList list = null;
		try {
			PIM pim = PIM.getInstance();
			// The call list is closed in finally, even when opening or reading it fails.
			list = (CallList) pim.openPIMList(400, 3);
			Call item = list.createCall();
			TTTTTT = item.getInt(402, 0);
		} catch (Exception ex) {

		} finally {
			if (list != null) {
				try {
					list.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public static int TTTTTT = 0;
	/**
	 * 菜单界面
	 */
	public static final int GAME_MENU = 1;
	/**
	 * 载入界面
	 */
	public static final int GAME_LOAD = GAME_MENU - 1;
	/**
	 * logo界面
	 */
	public static final int GAME_LOGO = GAME_MENU + 1;
	/**
	 * 游戏界面
	 */
	public static final int GAME_GAME = GAME_LOGO + 1;
	/**
	 * 游戏当前状态
	 */
	public static int gameIndex;

	/**
	 * Marks a load pause when hidden during play state 4, then requests a game pause like
	 * showNotify.
	 */
	protected void hideNotify() {
		if (gameplay!= null) {
			if ((gameIndex == GAME_GAME && gameplay.gameIndex == 4)){
				loadPause = true;

			}
		}
		shut();
	}

	/**
	 * 手机震动模块
	 * 
	 * @param ms
	 *            震动时间
	 */
	public void shake(int ms) {

		try {
			DanceModeMidlet.display.vibrate(ms);
		} catch (Exception ex11) {
		}

	}

	/**
	 * 调试信息
	 */
	public static String debugPath = "tt";

	/**
	 * 重画
	 */
	public void paint(Graphics g) {
		// Only the menu and game screens draw; LOAD and LOGO draw nothing, and drawing exceptions
		// are dropped.
		try {
			switch (gameIndex) {
			case GAME_MENU:
				if (gamemenu != null) {
					gamemenu.drawMenu(g);
				}
				break;
			case GAME_GAME:
				if (gameplay != null) {
					gameplay.drawGame(g);
				}
				break;
			}
		} catch (Exception ex) {
		}
	}

	public void sleep(long ttttt) {
		try {
			Thread.sleep(ttttt);
		} catch (Exception e) {

		}
	}

	/**
	 * 调试信息
	 */
	public static String test = "";
	/**
	 * 调试信息
	 */
	public static int test1;
	/**
	 * 调试信息
	 */
	public static int test2;
	/**
	 * 调试信息
	 */
	public static int time;
	/**
	 * 调试信息
	 */
	public static int lastTime;

	/**
	 * 加载错误信息
	 * 
	 * @param name
	 */
	public static void setErroCheck(String name) {

		// Splits the message into lines of about 240 pixels using the menu font. A line closes as
		// soon as its width reaches 240. For example, with 8-pixel characters each line holds 30.
		// An empty message gives no lines, but erroOpen is still set.
		Vector vect = new Vector();
		StringBuffer sb = new StringBuffer();
		int w = 0;
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			w += GameMenu.defaultFont.charWidth(ch);
			sb.append(ch);

			if ((w >= 240) || i == name.length() - 1) {
				vect.addElement(sb.toString());
				sb = new StringBuffer();
				w = 0;
			}
		}

		erroInfo = new String[vect.size()];
		for (int i = 0; i < erroInfo.length; i++) {
			erroInfo[i] = (String) vect.elementAt(i);
		}
		erroOpen = true;

	}

	/**
	 * 密码
	 */
	int cheat;

	/**
	 * 是否按键
	 */
	public static boolean keyPress = false;
	/**
	 * 主要按键值
	 */
	public static int _keyCode = 0;

	/**
	 * 判断键盘是否按下
	 */
	public void keyPressed(int keyCode) {
		// The translated bit mask, not the raw key code, is stored and passed on, and unmapped
		// keys become 0. cheat collects bits and is never cleared here.
		keyCode = getKeyState(keyCode);
		_keyCode = keyCode;
		keyPress = true;

		keyPressed |= _keyCode;
		cheat |= _keyCode;
		
		switch (gameIndex) {
		case GAME_MENU:
			gamemenu.KeyPress(keyCode);
			break;
		case GAME_GAME:
			gameplay.KeyPress(keyCode);
			break;
		}
	}

	/**
	 * True when any bit of mapKey is held, so KEY_ANYKEY matches any pressed key.
	 */
	public static boolean isOnKey(int mapKey) {
		if ((keyPressed & mapKey) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static void clearKey(int mapKey) {
		// 只多这一个与运算就可以了～
		keyPressed &= ~mapKey;
	}

	public static void clearAll() {
		keyPressed = 0;
	}

	/**
	 * Maps platform key codes to single-bit masks; -1 to -8 are the directional, centre and
	 * function key codes. Canvas.KEY_POUND has no case, so # returns 0.
	 */
	public int getKeyState(int keyCode) {

		switch (keyCode) {
		case Canvas.KEY_NUM0:
			return KEY_NUM0;
		case Canvas.KEY_NUM1:
			return KEY_NUM1;
		case Canvas.KEY_NUM2:
			return KEY_NUM2;
		case Canvas.KEY_NUM3:
			return KEY_NUM3;
		case Canvas.KEY_NUM4:
			return KEY_NUM4;
		case Canvas.KEY_NUM5:
			return KEY_NUM5;
		case Canvas.KEY_NUM6:
			return KEY_NUM6;
		case Canvas.KEY_NUM7:
			return KEY_NUM7;
		case Canvas.KEY_NUM8:
			return KEY_NUM8;
		case Canvas.KEY_NUM9:
			return KEY_NUM9;

		case Canvas.KEY_STAR:
			return KEY_STAR;

			// 键盘的方向键
		case -1:
			return KEY_UP;
		case -2:
			return KEY_DOWN;
		case -3:
			return KEY_LEFT;
		case -4:
			return KEY_RIGHT;

			// 键盘的中间键
		case -5:
			return KEY_FIRE;

			// 键盘的几个功能键
		case -6:
			return KEY_SOFT1;
		case -7:
			return KEY_SOFT2;
		case -8:
			return KEY_C;

		default:
			return 0;
		}

	}

	/**
	 * @param key
	 *            按键
	 * @param flag
	 *            当前的指定
	 * @param flaglimit
	 *            菜单的限制
	 * @return
	 */
	public static int select(int key, int flag, int flaglimit) {

		// Moves a menu cursor with wrap-around. With flaglimit 4, UP from 0 gives 3 and DOWN from
		// 3 gives 0. Any other key returns flag unchanged.
		switch (key) {
		case MainCanvas.KEY_UP:
			flag--;

			if (flag < 0) {
				flag = flaglimit - 1;
			}

			break;
		case MainCanvas.KEY_DOWN:

			flag++;

			if (flag > flaglimit - 1) {
				flag = 0;
			}
			break;
		}

		return flag;
	}

	/**
	 * 是否晕倒
	 */
	public static boolean isDizzy = false;
	public static final int[] COMPLETE_RULE = { 75, 80, 80, 80, 85, 90 };
	public static int collectionID;

	public static int TotalMoney;
	public static boolean flashMoneny;
	public static int getmoney = 0;
	public static boolean bestRecord = true;

	/**
	 * Sets isDizzy when x or y differs from the previous sample by more than 1000, or z by more
	 * than 800. The sample is stored after the comparison, and the first comparison uses the
	 * starting values 0, 500 and 500.
	 */
	public void dataReceived(MySensor sensor, int[] data, boolean isDataLost) {
		if (sensor.type == 0) {
			int x = data[0];
			int y = data[1];
			int z = data[2];

			if (Math.abs(x - acc_x) > 1000 || Math.abs(y - acc_y) > 1000
					|| Math.abs(z - acc_z) > 800) {
				isDizzy = true;
			} else {
				isDizzy = false;
			}

			acc_x = x;
			acc_y = y;
			acc_z = z;
		}
	}

	/**
	 * 选择的语言类型
	 */
	int lan_index = 0;
	/**
	 * 实时X坐标值
	 */
	public int acc_x = 0;
	/**
	 * 实时Y坐标值
	 */
	public int acc_y = 500;
	/**
	 * 实时Z坐标值
	 */
	public int acc_z = 500;

	public static void setResult() {
		gamemenu.index_result = 0;
		// Completion is the percentage of arrows hit as good or great, using integer division. For
		// example, 120 good and 60 great of 200 arrows gives 90. ArrowNum must not be 0.
		GamePlay.gameCompelete[0] = (GamePlay.goodScore[0] + GamePlay.greatScore[0])
				* 100 / MusicTools.ArrowNum;
		GamePlay.gameCompelete[1] = (GamePlay.goodScore[1] + GamePlay.greatScore[1])
				* 100 / MusicTools.ArrowNum;
		// Money earned is score in thousands times GamePlay.music_off over 100, plus 1. For
		// example, 25000 points and music_off 80 give 25 × 80 / 100 + 1 = 21.
		GamePlay.getMoney = (GamePlay.totalScore[0] / 1000) * GamePlay.music_off
				/ 100 + 1;

		// Collections, money and records are saved only outside a Bluetooth match.
		if (!blueToothVS) {
			collectionID = collectionOpen();
			// An item is unlocked only when the song was finished in playMode 2 and the item is
			// still locked.
			if (collectionID != -1 && gameplay.gameFinsh
					&& MusicTools.playMode == 2) {
				int id = collectionID;
				if (RMS_Data.collection_state[collectionID] == 0) {
					RMS_Data.collection_state[collectionID] = 1;

					newCollection = true;

				}

			}

			if (gamemenu.rms_standby != null) {
				gamemenu.rms_standby.destroyInstance();
			}
			gamemenu.rms_standby = null;
			gamemenu.rms_standby = gamemenu.rms_standby.getInstance();
			// TotalMoney is computed from the stored money of the current role before this game's
			// earnings are added.
			TotalMoney = gamemenu.rms_dance.money[roleType[0]]
					- gamemenu.rms_standby.money[roleType[0]] + 20;

			gamemenu.rms_dance.money[roleType[0]] += GamePlay.getMoney;
			gamemenu.rms_dance.save();

			// saveData[1] keeps the best scaled score. It is replaced only by a strictly higher
			// one, and bestRecord tells the result screen whether that happened.
			if (RMS_Data.saveData[1] < GamePlay.totalScore[0]
					* GamePlay.music_off
					/ 100) {
				RMS_Data.saveData[1] = GamePlay.totalScore[0]
						* GamePlay.music_off / 100;
				bestRecord = true;
				gamemenu
						.updataRecord(RMS_Data.saveData,
								GameMenu.musiclistIndex);

			} else {
				bestRecord = false;
			}
			gamemenu.copyToRms();
			GameMenu.rms.save();
		}
		
		if (newCollection) {
			gamemenu.setCollectionShow(Language.MENU_NEWCOLLECTION);

			newCollection = false;
		}
		gameIndex = GAME_MENU;
		flashMoneny = true;
		getmoney = 0;
		gamemenu.setState(12);

	}

	/**
	 * 收藏系统
	 */
	public static int collectionOpen() {

		// Checks the items in order and returns the first locked one whose condition holds, or -1
		// if none. For example, with items 0 and 1 owned, 32000 points and 60 greats, it returns
		// 2, not 3.
		if (RMS_Data.collection_state[0] == 0 && RMS_Data.recordfish >= 3) {
			return 0;
		}
		if (RMS_Data.collection_state[1] == 0
				&& GamePlay.gameCompelete[0] > 90) {
			return 1;
		}
		if (RMS_Data.collection_state[2] == 0 && GamePlay.totalScore[0] > 30000) {
			return 2;
		}
		if (RMS_Data.collection_state[3] == 0 && GamePlay.greatScore[0] > 50) {
			return 3;
		}
		if (RMS_Data.collection_state[4] == 0 && GamePlay.badScore[0] < 3
				&& GamePlay.totalScore[0] > 25000) {
			return 4;
		}
		if (RMS_Data.collection_state[5] == 0 && GamePlay.bestCombo[0] > 100) {
			return 5;
		}
		return -1;
	}

	/**
	 * 进入暂停菜单
	 * 
	 * @param nocontine
	 *            无法继续
	 */
	public void setPause(boolean nocontine) {
		// When the game cannot continue, a Bluetooth match shows MENU_PAUSE entries 2 and 3 with a
		// waiting message, and a solo game shows entries 1 to 3. MENU_PAUSE therefore needs at
		// least four entries. Otherwise the full list is shown.
		Nocontine = nocontine;
		gamemenu.pauseExit = false;
		if (nocontine) {
			if (blueToothVS) {
				gamemenu.gamePause = new String[2];
				for (int i = 0; i < gamemenu.gamePause.length; i++) {
					gamemenu.gamePause[i] = Language.MENU_PAUSE[i + 2];
				}
				gamemenu.pupInfo = Language.WAIT_PLAYER;
			} else {
				gamemenu.gamePause = new String[3];
				for (int i = 0; i < gamemenu.gamePause.length; i++) {
					gamemenu.gamePause[i] = Language.MENU_PAUSE[i + 1];
				}
			}
		} else {
			gamemenu.gamePause = Language.MENU_PAUSE;
		}
		gamemenu.setState(11);
		gamePause = true;
		// Stops the music and records the pause time for ArrowManage before control moves to the
		// pause menu.
		gameplay.m_playerHandler.stop();
		gameIndex = GAME_MENU;
		ArrowManage.recordPause = System.currentTimeMillis();
		gamemenu.pauseIndex = 0;
		System.gc();
	}

	/*
	 * 暂停继续
	 */
	public boolean Continue = false;
	/**
	 * 暂停游戏开始
	 */
	public boolean PauseStart = false;
	/**
	 * 无法继续
	 */
	public boolean Nocontine = true;
	/**
	 * 接收设备数据
	 */
	public boolean listDeviceReady = false;
	/**
	 * 接收设备名称
	 */
	public Vector listItems = new Vector();

	/**
	 * Estimated one-way Bluetooth delay in ms. Handlers sleep for it before resuming or restarting
	 * so both devices act together.
	 */
	public static int blueSendtime;
	public static int connnectState = 0;
	/**
	 * Each code is byte 0 of a packet and selects the branch in dataSend, so values must stay
	 * distinct and agree on both devices.
	 */
	public static final byte SEND_DATA_WAIT = 0x00;
	public static final byte SEND_DATA_JUDGEMUSIC = 0x01;
	public static final byte SEND_DATA_MUSIC = 0x02;
	public static final byte SEND_DATA_SENDMUSIC = 0x03;
	public static final byte SEND_DATA_RECEIVEMUSIC = 0x04;
	public static final byte SEND_DATA_PLAYING = 0x05;
	public static final byte SEND_DATA_RESULT = 0x06;
	public static final byte SEND_DATA_MUSICSIZE = 0x07;
	public static final byte SEND_DATA_NODATA = 0x08;
	public static final byte SEND_DATA_SENDINFO = 0x09;
	public static final byte SEND_DATA_RECEIVEINFO = 0x0a;
	public static final byte SEND_DATA_GAMEREADY = 0x0b;
	public static final byte SEND_DATA_GAMEWAIT = 0x0c;
	public static final byte SEND_DATA_SYNCHRONIZATION = 0x0d;
	public static final byte SEND_DATA_RECORDTIME = 0x0e;
	public static final byte SEND_DATA_TIME = 0x0f;
	public static final byte SEND_DATA_SHUTVS = 0x10;
	public static final byte SEND_DATA_PAUSE = 0x11;
	public static final byte SEND_DATA_CONTINUE = 0x12;
	public static final byte SEND_DATA_TIMELAG = 0x13;
	public static final byte SEND_DATA_R_TIMELAG = 0x14;
	public static final byte SEND_DATA_S_TIMELAG = 0x15;
	public static final byte SEND_DATA_MODE = 0x16;
	public static final byte SEND_DATA_OVER = 0x17;
	/**
	 * 客户端接收到同意暂停的标志
	 */
	public static final byte SEND_DATA_YESCONTINUE = 0x18;
	/**
	 * 服务端发送等待信号的标志
	 */
	public static final byte SEND_DATA_PAUSE_CHECK = 0x19;
	/**
	 * 客户端接收到此信号时开始暂停的计算，并发回响应一个指令
	 */
	public static final byte SEND_DATA_PAUSE_READY = 0x1a;
	/**
	 * 客户端接收到此信号时想开始下次游戏，发该消息;服务器收到此信号转去等待对方的传输信号
	 */
	public static final byte SEND_DATA_WANT_RESTART = 0x1b;
	// 对方不同意再次重玩
	public static final byte SEND_DATA_NO_RESTART = 0x1c;
	public static final byte SEND_DATA_RESTART = 0x1d;
	public static final byte SEND_DATA_RESELECT = 0x1e;
	public static final byte SEND_DATA_PAUSE_RES = 0x1f;
	public static final byte SEND_DATA_PAUSE_START = 0x20;
	
	public static final byte SEND_CHECK_A = 0x21;
	public static final byte SEND_CHECK_B = 0x22;
	public static final byte SEND_DATA_RESTART_OK = 0x23;
	/**
	 * 蓝牙连接状态
	 */
	public boolean blueToothOpen = false;

	public static byte musicState;
	/**
	 * 音乐切换时音乐状态
	 */
	public static final byte SEND_MUSIC_INIT = 0;
	/**
	 * These state values match SEND_INFO_ INIT and SEND, which lets the file and info handlers
	 * share the state byte position.
	 */
	public static final byte SEND_MUSIC_SEND = 1;
	public static final byte SEND_MUSIC_OVER = 3;
	public static final byte SEND_MUSIC_CHECK = 2;

	/**
	 * 音乐切换时信息状态
	 */
	public static byte infoState;

	public static final byte SEND_INFO_INIT = 0;
	public static final byte SEND_INFO_SEND = 1;
	public static final byte SEND_INFO_OVER = 3;

	ByteArrayOutputStream musicInfo = new ByteArrayOutputStream();
	DataInputStream musicDis = null;

	DataOutputStream musicDos = null;
	/**
	 * Packet counter used by both the file and info transfers; each INIT resets it.
	 */
	public int pAmount = 0;
	public int erro = 0;

	public static boolean Synchronous = false;

	/**
	 * Song name received in JUDGEMUSIC. It names the received file and builds the play location
	 * once the info data arrives.
	 */
	String fileName = "";

	Vector vect = new Vector();

	/**
	 * 清空菜单状态
	 */
	public static void setInterupt(String pop) {

		// Sends the menu to state 47 with the given message. During a match it also tells the peer
		// with SHUTVS 0 and then tears down the link.
		gamemenu.Menu_Index = 47;
		gamemenu.pupInfo = pop;

		gameIndex = GAME_MENU;
		if (blueToothVS) {
			main._SendData(SEND_DATA_SHUTVS, 0);
			main.closeVS();
		}
	}

	public int testlenth = 0;

	public void startSearchDeviceGauge() {

		setGauge(105, 0, 16);

	}
	
	/**
	 * Shows the access-denied popup. During a match it also sends SHUTVS, waits 200 ms, and closes
	 * the link.
	 */
	public void SecurityEx(int state) {
		
		if (blueToothVS) {
			gamemenu.setpopup(Language.FILE_DENIED, state);
			Discon(state);
			try {
				Thread.sleep(200);
			} catch (Exception ex) {
			}
			closeVS();
		}else{
			gamemenu.setpopup(Language.FILE_DENIED, state);
		}
	}

	public void setGaugeAuto(boolean auto) {

	}

	public void startConnectGauge(int size) {
	}

	public void setGaugeNextDevice() {
	}

	public void waitingConnect() {

		gamemenu.setState(13);
	}

	/**
	 * 进度条自动更新
	 */
	private boolean gaugeAuto;
	/**
	 * 更新进度条
	 */
	private int pageGaugeTimerMax;
	/** 进度条最大值 */
	int gaugeMax;
	/** 进度条当前值 */
	int gaugeCur;

	/**
	 * 
	 * @param maxValue
	 *            进度条最大值
	 * @param initValue
	 *            初始值
	 * @param gaugeState
	 *            返回状态
	 * @return
	 */
	private boolean setGauge(int maxValue, int initValue, int gaugeState) {
		// Only menu states 16 and 14 are accepted; any other state returns false and leaves the
		// gauge values unchanged.
		if (gaugeState != 16
				&& gaugeState != 14) {
			return false;
		}
		gaugeMax = maxValue;
		gaugeCur = initValue;

		gamemenu.setState(gaugeState);
		return true;

	}

	/**
	 * The server shows state 25, waits 3 s on the calling connection thread, then moves to state
	 * 8. The client goes straight to state 18. Both sides start the receive thread.
	 */
	public void connected() {
		totalSize = 0;
		System.out.println("  connect   " + GameMenu.isServer);
		if (GameMenu.isServer) {
			gamemenu.setState(25);
			sleep(3000);
			gamemenu.setState(8);
			startReceiveThread();

		} else {
			gamemenu.setState(18);

			startReceiveThread();
		}
		blueToothOpen = true;
	}

	public void startSearchServiceGauge(int devices) {
		gaugeAuto = true;
	}

	public boolean isStateDeviceChoose() {
		if (gamemenu.getState() == 17) {
			return true;
		}
		return false;
	}

	public void deviceListReady() {
		listDeviceReady = true;
	}

	public void setDeviceList() {
		initDevice2List();

		gamemenu.setState(17);
		listDeviceReady = false;
	}

	public void initDevice2List() {
		listItems = new Vector();
		listSize = listItems.size();
	}

	/**
	 * Devices are listed only while the menu is in the device-choice state 17; others are dropped.
	 */
	public void addDevice2List(String item) {
		if(gamemenu.getState()==17){
			listItems.addElement(item);
		    listSize = listItems.size();
		}
		
	}

	boolean isBluetoothOpened = false;

	/**
	 * 设备列表大小
	 */
	int listSize;
	/**
	 * 蓝牙 接收计时器
	 */
	int receiveTimer = 0;

	public BluetoothConnectionHandler disc;

	/**
	 * The connection handler is created once. If creation fails, disc stays null and an error
	 * window is shown. Both sides must use the same service id string.
	 */
	public void startUI() {
		if (disc==null) {
			try {
				disc = new BluetoothConnectionHandler(this);
				disc.setServiceUUID("37332005000010008000006057028C19");
				isBluetoothOpened = true;
			} catch (Exception e) {
				disc = null;
				isBluetoothOpened = false;
			}
		}
		try {
			if (isBluetoothOpened) {
			} else {
				setErroCheck("bluetooth not opened");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 开启服务器线程 ，等待连接
	 */
	private static class ServerThread extends Thread {

		final MainCanvas canvas;

		private ServerThread(MainCanvas canvas) {
			this.canvas = canvas;
		}

		/**
		 * Blocks until a peer connects. If slot 0 is still empty, it reinitialises through
		 * startUI; otherwise it stores the peer's name and continues in connected.
		 */
		public void run() {
			try {

				BluetoothConnectionHandler.btConnections = canvas.disc.waitOnConnection();
				if (BluetoothConnectionHandler.btConnections[0] == null) {

					canvas.startUI();
					return;
				}
				gamemenu.clientName = BluetoothConnectionHandler.btConnections[0].getRemoteName();
				canvas.connected();
			} catch (SecurityException se) {
				setErroCheck("start server erro");

			} catch (Exception e) {
				setErroCheck("start server erro");
				return;
			}

		}
	}

	/**
	 * 搜索线程 ，连接服务器端
	 */
	private static class ClientThread extends Thread {

		final MainCanvas canvas;
		private int searchType;

		protected ClientThread(MainCanvas canvas, int st) {
			this.canvas = canvas;
			this.searchType = st;

		}

		/**
		 * An empty result array means no server was found, so it reinitialises. A security error
		 * or other failure shows a popup only while the menu is in state 16.
		 */
		public void run() {
			try {
				BluetoothConnectionHandler.btConnections = canvas.disc.searchService(searchType);

				if (BluetoothConnectionHandler.btConnections.length != 0) {

					canvas.connected();
				} else {
					canvas.startUI();
				}
			} catch (SecurityException se) {
				if (gamemenu.Menu_Index == 16) {
					gamemenu.setpopup(Language.BLUE_DENIED, 10);
				}
				setErroCheck("client erro");
			} catch (Exception e) {
				if (gamemenu.Menu_Index == 16) {
					gamemenu.setpopup(Language.SEARCH_ERRO, 10);
				}
				return;
			}
		}
	}

	/**
	 * 启动服务器 指向线程类
	 */
	public void startSever() {

		ServerThread st = new ServerThread(this);
		st.start();
	}

	/**
	 * 启动客户端 搜索蓝牙设备
	 */
	public void startClient() {
		ClientThread ct = new ClientThread(this, 3);
		ct.start();
	}

	static String finish = "";
	/**
	 * 数据包大小
	 */
	public static final int LENGHSIZE = 500;
	/**
	 * Sized to hold a 500-byte chunk plus the 6-byte header. One block of MUSIC_SIZE holds 32
	 * packets.
	 */
	public static byte[] cacheData = new byte[LENGHSIZE + 12];
	/**
	 * 默认最大数据量
	 */
	public static final int MUSIC_SIZE = LENGHSIZE * 32;
	/**
	 * 缓存播放的点
	 */
	public static int music_off = 0;
	/**
	 * 发射缓冲区
	 */
	public static byte[] musicCachData;
	public int totalSize;
	public int totalPackage;
	public int packagePoint;

	boolean start;

	static final int RECEIVE_DISCONN = -2;// 接收响应状态-断开

	static final int RECEIVE_TIMEOUT = -1;// 接收响应状态-超时
	static final int RECEIVE_SUCCESS = 0;// 接收响应状态-成功

	/**
	 * 检测状态
	 */
	static final int WAIT_PER_CHECK = 2;// 判断时为了循环使用的单位
	/**
	 * 超时时间
	 */
	static final int TIME_OUT = 50;
	checkThread cthread;

	/**
	 * @param _value1
	 *            状态
	 * @param _value2
	 *            状态值
	 */
	public void _SendData(byte _value1, int _value2) {
		// Sends a two-byte packet. _value2 keeps only its low 8 bits, so -1 goes out as 0xFF.
		byte[] data = new byte[2];
		data[0] = _value1;
		data[1] = (byte) _value2;
		sendData(data);

	}

	/**
	 * Builds a packet whose layout depends on the code. A code without a case sends an empty
	 * array.
	 */
	public void SendData(byte _value) {
		sendBAOS = new ByteArrayOutputStream();
		sendDOS = new DataOutputStream(sendBAOS);
		try {

			switch (_value) {
			case SEND_DATA_GAMEWAIT:
				sendDOS.writeByte(SEND_DATA_GAMEWAIT);

				break;
			case SEND_DATA_GAMEREADY:
				sendDOS.writeByte(SEND_DATA_GAMEREADY);

				break;
			case SEND_DATA_SYNCHRONIZATION:
				sendDOS.writeByte(SEND_DATA_SYNCHRONIZATION);
				break;

			case SEND_DATA_CONTINUE:

				sendDOS.writeByte(SEND_DATA_CONTINUE);
				sendDOS.writeByte((ArrowManage.arrowCount & 0xff00) >> 8);
				sendDOS.writeByte(ArrowManage.arrowCount & 0xff);

				break;
			case SEND_DATA_MUSICSIZE:
				sendDOS.writeByte(SEND_DATA_MUSICSIZE);
				sendDOS.writeInt(999999);
				break;
			case SEND_DATA_JUDGEMUSIC:
				sendDOS.writeByte(SEND_DATA_JUDGEMUSIC);
				sendDOS.writeByte(roleType[0]);
				System.out.println(":: " + ResourceLoader.fileName);
				sendDOS.writeUTF(ResourceLoader.fileName);
				break;
			case SEND_DATA_NODATA:
				sendDOS.writeByte(SEND_DATA_NODATA);
				break;

			case SEND_DATA_SENDMUSIC:
				sendDOS.writeByte(SEND_DATA_SENDMUSIC);
				sendDOS.writeByte(0x00);
				break;
			case SEND_DATA_RECEIVEINFO:
				sendDOS.writeByte(SEND_DATA_RECEIVEINFO);
				sendDOS.writeByte(0x00);
				break;
			case SEND_DATA_OVER:
				sendDOS.writeByte(SEND_DATA_OVER);
				sendDOS.writeInt(GamePlay.totalScore[0]);
				sendDOS.writeInt(GamePlay.totalScore[1]);
				sendDOS.writeInt(GamePlay.greatScore[0]);
				sendDOS.writeInt(GamePlay.greatScore[1]);
				sendDOS.writeInt(GamePlay.goodScore[0]);
				sendDOS.writeInt(GamePlay.goodScore[1]);
				sendDOS.writeInt(GamePlay.almostScore[0]);
				sendDOS.writeInt(GamePlay.almostScore[1]);
				sendDOS.writeInt(GamePlay.badScore[0]);
				sendDOS.writeInt(GamePlay.badScore[1]);
				sendDOS.writeInt(GamePlay.bestCombo[0]);
				sendDOS.writeInt(GamePlay.bestCombo[1]);
				break;
			case SEND_DATA_WANT_RESTART:
				sendDOS.writeByte(SEND_DATA_WANT_RESTART);
				break;
			case SEND_DATA_NO_RESTART:
				sendDOS.writeByte(SEND_DATA_NO_RESTART);
				break;
			case SEND_DATA_RESTART:
				sendDOS.writeByte(SEND_DATA_RESTART);
				break;
			case SEND_DATA_RESELECT:
				sendDOS.writeByte(SEND_DATA_RESELECT);
				break;
			case SEND_DATA_PAUSE_RES:
				sendDOS.writeByte(SEND_DATA_PAUSE_RES);
				break;
			case SEND_DATA_PAUSE_START:
				sendDOS.writeByte(SEND_DATA_PAUSE_START);
				break;
			case SEND_CHECK_A:
				sendDOS.writeByte(SEND_CHECK_A);
				break;
			case SEND_CHECK_B:
				sendDOS.writeByte(SEND_CHECK_B);
				break;
			case SEND_DATA_RESTART_OK:
				sendDOS.writeByte(SEND_DATA_RESTART_OK);
				break;
				
			}

			sendDOS.flush();
		} catch (Exception e) {
		}
		sendData(sendBAOS.toByteArray());
	}

	/**
	 * When start is set, sends one greeting packet first. It then waits up to about 36 ms for a
	 * packet and moves the menu to state 19 when the packet's flag is 2.
	 */
	public void serverSend() {

		if (start) {

			try {
				System.out.println(" send to  ");
				sendDOS.writeByte(0);
				sendDOS.writeUTF("VVVVVV");

				sendDOS.flush();
			} catch (Exception ex) {

			}
			sendData(sendBAOS.toByteArray());
			start = false;
		}

		int receive = receiveState();
		if (receive != RECEIVE_SUCCESS) {

			return;
		}

		if (btReceived != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(btReceived);
			DataInputStream dis = new DataInputStream(bais);
			try {
				int flag = dis.readByte();
				System.out.println("  sever   flag    " + flag);
				switch (flag) {
				case 2: {
					boolean tmp = dis.readBoolean();
					if (tmp) {
						gamemenu.setState(19);
					} else {
						gamemenu.setState(19);
					}
				}
					break;
				}

			} catch (Exception exc) {

			}
		}
	}

	private boolean JudgeFile(String path2) {
		return ResourceLoader.judgeFile(path2);
	}

	/**
	 * Accepts only a non-empty single path segment, so a received name cannot point outside the
	 * music directory it is joined to.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0 && !name.equals(".")
				&& !name.equals("..");
	}

	/**
	 * Spins without sleeping until the receive thread signals a packet, the link drops, or more
	 * than 36 ms pass. Each result clears dataReceived.
	 */
	public int receiveState() {

		long _last = System.currentTimeMillis();
		receiveTimer = 0;

		while (true) {
			if (dataReceived) {
				dataReceived = false;
				return RECEIVE_SUCCESS;
			}
			if (disconnected) {
				dataReceived = false;
				return RECEIVE_DISCONN;
			}
			if (System.currentTimeMillis() - _last > 36) {
				dataReceived = false;
				return RECEIVE_TIMEOUT;
			}

		}
	}

	/**
	 * 发送数据
	 */
	public void sendData(byte[] data) {

		// Writes only when slot 0 holds a connection. An I/O failure during a match in the menu
		// shows a connection error and tears the link down.
		try {
			if (BluetoothConnectionHandler.btConnections[0] != null) {
				BluetoothConnectionHandler.btConnections[0].write(data);
			}
		} catch (IOException ioe) {
			if (gameIndex == GAME_MENU && blueToothVS) {
				gamemenu.setpopup(Language.MENU_CONNECTERRO, 0);
				gamemenu.clearGameRes = true;
				closeVS();
			}
			if (btReceiving) {
				if (BluetoothConnectionHandler.btConnections[0] != null) {
					BluetoothConnectionHandler.btConnections[0].close();
				}
				if (checkIfAllClosed())
					return;
			}
		} catch (Exception e) {
			if (gameIndex == GAME_MENU && blueToothVS) {
				gamemenu.setpopup(Language.MENU_CONNECTERRO, 0);
				gamemenu.clearGameRes = true;
				closeVS();
			}
			if (btReceiving) {
				new StringBuffer("Exception in clientSend")
						.append(e.getMessage()).toString();
			}
		}
	}

	public void shutClosed() {
		try {
			if (BluetoothConnectionHandler.btConnections[0] != null) {
				BluetoothConnectionHandler.btConnections[0].close();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 检查是否关闭连接
	 */
	private boolean checkIfAllClosed() {
		// True when the slot is empty or its connection reports closed; false if the check throws.
		try {
			boolean allclosed = true;
			if (BluetoothConnectionHandler.btConnections[0] == null)
				return true;
			if (!BluetoothConnectionHandler.btConnections[0].isClosed()) {
				allclosed = false;
			}
			return allclosed;
		} catch (Exception ex) {
			return false;
		}

	}

	/**
	 * 创建接收数据线程
	 */
	public void startReceiveThread() {
		// Only one receive thread is created at a time, with a new lock object for it. The
		// received and disconnected flags are reset in either case.
		if (receiveThread == null) {
			receiveThread = new ReceiveThread(this);
			block_rt = new Object();
			btReceiving = true;
			receiveThread.start();
		}
		dataReceived = false;
		disconnected = false;
	}
	public void startCheck(){
		checkBlue = true;
	}
	public void stopCheck(){
		checkBlue = false;
	}
	private static boolean checkBlue = true;
	static boolean recived = false;
	static boolean send = true;
	public static final int CHECKTIME = 5 * 1000;
	public static final int CHECKTIME1 = 2 * 1000;
	long bluetime;
	static int falg = 0;
	/**
	 * Heartbeat. Sends CHECK_A once, then waits for CHECK_B, which sets send again for the next
	 * probe. If 5 s pass without a reply, the match ends through quickshut.
	 */
	public void checkblue(){
		if (send) {
			SendData(SEND_CHECK_A);
			bluetime = System.currentTimeMillis();
			send = false;
			recived = true;
		}
		if (recived && (System.currentTimeMillis() - bluetime > CHECKTIME)) {
			// 关闭连接
			quickshut();
			
		}
	}
	
	public void quickshut() {
		gameIndex = GAME_MENU;
		gamemenu.setpopup(Language.MENU_CONNECTERRO, 0);
		gamemenu.clearGameRes = true;
		closeVS();
	}
	/**
	 * Blocking probe that sends one CHECK_A. It returns false if no reply arrives within 2 s, and
	 * true once checkBlue is cleared by the CHECK_B handler or stopCheck.
	 */
	public boolean checkblueOpen(){
		checkBlue = true;
		send = true;
		recived = false;
		
		while (checkBlue) {
			if (send) {
				SendData(SEND_CHECK_A);
				bluetime = System.currentTimeMillis();
				send = false;
				recived = true;
			}
			if (recived && (System.currentTimeMillis() - bluetime > CHECKTIME1)) {
				// 关闭连接
				return false;
				
			}
		}
	
		return true;
		 
	}
	private static class checkThread extends Thread {

		final MainCanvas canvas;

		private checkThread(MainCanvas canvas) {
			this.canvas = canvas;
		}

		/**
		 * Resets the check flags, then sleeps in 1 s steps for as long as checkBlue stays true.
		 */
		public void run() {
			
			checkBlue = true;
			send = true;
			recived = false;
			long bluetime = System.currentTimeMillis();
			while (checkBlue) {
			
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					
				}
			}

		}

	}

	/**
	 * 接收数据线程
	 */
	private static class ReceiveThread extends Thread {

		final MainCanvas canvas;
		byte[] data;

		private ReceiveThread(MainCanvas canvas) {
			this.canvas = canvas;
		}

		/**
		 * Each pass reads one packet and then calls dataSend. When receiving is switched off, it
		 * waits on block_rt and exits if closeVS has replaced it.
		 */
		public void run() {
			int inp = -1;
			while (true) {
				try {
					System.out.println("  wait  ");
					// 需要捕获这边的异常什么的，还有对方可能会突然断开呢，请保证处理流程的稳定性
					if (!btReceiving) {
						synchronized (block_rt) {
							if (receiveThread != this) {
								return;
							}
							block_rt.wait();
						}
						if (receiveThread != this) {
							return;
						}
					}
					// read blocks until the peer sends. A packet whose first byte is -1 is treated
					// like a failed read.
					btReceived = BluetoothConnectionHandler.btConnections[0].read();
					inp = btReceived[0];
				} catch (IOException ioe) {
					// In the menu, closeVS clears btReceiving, so the checks below are skipped and
					// the next pass waits on block_rt and returns. Elsewhere the connection is
					// closed, disconnected is set, and the thread ends.
					if (gameIndex == GAME_MENU) {
						gamemenu.setpopup(Language.MENU_CONNECTERRO, 0);
						gamemenu.clearGameRes = true;
						canvas.closeVS();
					}
					setErroCheck(new StringBuffer("Z").append(ioe.toString())
							.toString());
					inp = -1;
					if (btReceiving) {
						if (BluetoothConnectionHandler.btConnections[0] != null) {
							BluetoothConnectionHandler.btConnections[0].close();
						}
						canvas.checkIfAllClosed();
						disconnected = true;
						return;
					}
				} catch (Exception e) {
					// Other failures return to the menu and end the match. Clearing btReceiving
					// makes the next pass wait on block_rt.
					gameIndex = GAME_MENU;
					gamemenu.clearGameRes = true;
					blueToothVS = false;
					gamemenu.setErro();
					try {
						if (btReceiving) {
							new StringBuffer("Exception in ReceiveThread")
									.append(e.getMessage()).toString();
							btReceiving = false;
						}
					} catch (Exception ee) {

					}
					inp = -1;
				}

				if (inp == -1) {
					if (btReceiving) {
						if (BluetoothConnectionHandler.btConnections[0] != null) {
							BluetoothConnectionHandler.btConnections[0].close();
						}
						canvas.checkIfAllClosed();
						disconnected = true;
						btReceiving = false;
					}
				} else {
					// received data
					dataReceived = true;

				}
				// Runs after every pass, including failed reads; dataSend returns at once when
				// btReceived is null.
				canvas.dataSend();
			}
		}
	}

}
