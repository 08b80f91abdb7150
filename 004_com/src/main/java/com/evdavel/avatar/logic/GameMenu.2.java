package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.GifPlayer;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MMSUtil;
import com.evdavel.avatar.tools.MusicTools;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.StringTools;
import java.util.Vector;

/**
 * Menu key handling: Menu_Index selects which screen's rules apply, and setState moves between
 * screens. Settings are written into RMS_Data and saved through rms.
 */
public class GameMenu {
	public int Menu_Index = 0;
	public static final int MENU_MAIN = 0;
	int selectIndex = 0, modeIndex = 0, toothIndex = 0, soundIndex = 0,
			AccelerometerIndex = 0;
	public int btIndex = 0;
	public static int musicIndex = 0;
	public int pauseIndex = 0;
	public Vector m_dirName;
	static String currDirName;
	MainCanvas main;
	public static byte ttest = 0;
	public boolean loadStart = false;
	public boolean importMusic = false;
	public boolean clearGameRes = false;
	public static boolean isServer = false;
	public static RMS_Data rms = null;
	public static boolean soundOn = false;
	public static boolean acceleratorOn = false;
	private static boolean gameOption = false;
	private static boolean gameTutorial = false;
	public long blue_time;
	public static int musiclistIndex = 0;

	public GifPlayer gifPlayer = new GifPlayer();
	// 0 = music check running, 1 = music not usable, 2 = music usable
	static byte flag = 0;
	public boolean connectErro = false;
	public boolean popup = false;
	private int mainIndex;

	public int pageOffH = 10;
	public int pageCount = 0;
	StringImageUtil siu = null;
	boolean calc_once = true;

	public int optionIndex = 0;
	SpriteX[] spx_rolecollection = new SpriteX[rolePath.length];

	byte coolectionShow = 0;
	SpriteX background;

	public long waitTime = 0L;
	public boolean sendEnd = false;
	Vector musicList;
	public int page;
	public int activeItem;
	public int _activeItem;
	public boolean overlap;
	public static int SE_MUSIC_NUMBER;
	public boolean isRoot;
	int mark_count;
	public boolean judgeDisk;
	int cardType;
	public int[] mark_state;
	boolean firstIn;
	boolean hasDisk;
	String removeMusic;
	StringBuffer buffer;
	public String pupInfo;
	private int aimState;
	public String[] gamePause;
	public boolean pauseExit;
	public int index_result;
	public static boolean RestartGame;
	long restarttime;
	public int languageIndex;

	/**
	 * Handles one key code. Open overlays are checked first, so a popup, a connection error or an
	 * open collection view takes all input away from the current screen.
	 */
	public void KeyPress(int keyCode) {

		if (connectErro) {
			return;
		}

		if (popup) {
			return;
		}

		// A collection view in state 1 ignores every key. In state 2 only key 65536 closes it.
		if (coolectionShow == 1) {
			return;
		}
		if (coolectionShow == 2) {
			if (keyCode == 65536) {
				coolectionShow = 0;
			}
			return;
		}

		switch (Menu_Index) {
		case 0: {
			mainIndex = MainCanvas.select(keyCode, mainIndex,
					Language.MENU_MAIN.length);
			switch (keyCode) {
			case 65536:
				switch (mainIndex) {
				case 0: // start
					setState(7);
					break;

				case 1: // settings
					setState(2);
					break;
				case 2: // help
					setState(3);
					break;
				case 3: // collection
					setState(5);
					break;
				}
				break;
			case 8388608:
				MainCanvas.isRun = false;
				break;
			}
		}
			break;
		case 2: {
			// While the game is paused, the last option cannot be selected, because the range
			// given to select is one shorter.
			if (MainCanvas.gamePause)
				optionIndex = MainCanvas.select(keyCode, optionIndex,
						Language.OPPTION.length - 1);
			else
				optionIndex = MainCanvas.select(keyCode, optionIndex,
						Language.OPPTION.length);

			switch (keyCode) {
			case 65536: {
				switch (optionIndex) {
				case 0: // 動作感應

					// Seeds the on/off choice from the stored value, so the cursor opens on the
					// current setting.
					AccelerometerIndex = RMS_Data.acceleratorOn;

					setState(42);
					break;
				case 1: // 音效音量

					soundIndex = RMS_Data.soundOn;

					setState(41);
					break;
				case 2: // 語言

					optionIndex = 0;
					gameOption = true;
					setState(34);

					languageIndex = RMS_Data.lanuage;
					break;
				}
			}

				break;
			case 8388608:
				if (MainCanvas.gamePause) {

					setState(11);

				} else {
					setState(0);
				}

				break;
			}
		}
			break;
		case 3: {
			switch (keyCode) {
			case 65536: {
				// Key 65536 moves forward through help pages and leaves from the last one. Each
				// new page resets paging and asks for the layout to be recalculated.
				if (activeItem < Language.HELP.length - 1) {
					activeItem++;
					page = 0;
					calc_once = true;
					pageCount = 0;
				} else
					setState(0);
			}
				break;
			case 8388608:
				// On the last help page the back key does nothing. There, only key 65536 returns
				// to the main menu.
				if (activeItem < Language.HELP.length - 1)
					setState(0);
				break;
			case 4096: {
				if (page > 0)
					page--;
				// pageCount scrolls in steps of pageOffH and is held between 0 and
				// StringImageUtil.bottom. With pageOffH 10, pageCount can rise only while
				// pageCount*10 is below bottom.
				if (siu.pages > 1 && pageOffH * pageCount > 0)
					pageCount--;

			}
				break;
			case 8192: {
				if (page < siu.pages - 1)
					page++;

				if (siu.pages > 1
						&& pageOffH * pageCount < StringImageUtil.bottom)
					pageCount++;
			}
				break;
			case 4194304: {
				if (activeItem > 0) {
					activeItem--;
					page = 0;
					calc_once = true;
					pageCount = 0;
				}
			}
				break;
			}
		}
			break;
		case 37: {
			switch (keyCode) {
			case 65536: {
				if (activeItem < Language.TUTORIAL.length - 1) {
					activeItem++;
					page = 0;
					calc_once = true;
					pageCount = 0;
				} else {
					// Finishing or skipping the tutorial clears the flag and saves it, so it is
					// not offered again.
					RMS_Data.tutorial = 0;
					rms.save();
					setState(0);
				}
			}
				break;
			case 8388608: {
				RMS_Data.tutorial = 0;
				rms.save();
				setState(0);
			}

				break;
			case 4096: {
				if (page > 0)
					page--;

				if (siu.pages > 1 && pageOffH * pageCount > 0)
					pageCount--;

			}
				break;
			case 8192: {
				if (page < siu.pages - 1)
					page++;
				if (siu.pages > 1
						&& pageOffH * pageCount < StringImageUtil.bottom)
					pageCount++;

			}
				break;
			case 4194304: {
				if (activeItem > 0) {

					activeItem--;
					page = 0;

					calc_once = true;

					pageCount = 0;

				}
			}
				break;
			}
		}
			break;
		case 5: {
			switch (keyCode) {
			case 16384:
				// Adding length-1 before the modulo keeps the index non-negative. With 6 items,
				// index 0 moves back to 5.
				activeItem = (activeItem + Language.COLLECTION_NAME.length - 1)
						% Language.COLLECTION_NAME.length;
				break;
			case 32768:
				activeItem = (activeItem + 1) % Language.COLLECTION_NAME.length;
				break;
			case 65536:
				// Only collected items (state 1) can be opened or sent.
				if (RMS_Data.collection_state[activeItem] == 1) {

					_activeItem = activeItem;
					setState(48);

				}
				break;

			case 4194304:
				if (RMS_Data.collection_state[activeItem] == 1) {
					buffer = new StringBuffer();
					// activeItem is saved before setState and restored after, so the chosen item
					// survives the state change whatever setState does to it.
					int tempItem = activeItem;

					setState(32);

					activeItem = tempItem;

				}
				break;
			case 8388608:
				setState(0);
				break;
			}
		}
			break;

		case 7: {
			selectIndex = MainCanvas.select(keyCode, selectIndex,
					Language.PLAYER.length);
			switch (keyCode) {
			case 65536:
				blue_time = 0;
				if (selectIndex == 0) {
					setState(8);

					MainCanvas.blueToothVS = false;
				} else {
					main.startUI();
					MainCanvas.blueToothVS = true;
					setState(10);
				}

				break;
			case 8388608:
				setState(0);
				break;
			}
		}
			break;

		case 10: {
			toothIndex = MainCanvas.select(keyCode, toothIndex,
					Language.TWOPLAYER.length);
			switch (keyCode) {
			case 65536:
				if (toothIndex == 0) {
					isServer = true;
					main.startSever();
				} else {
					isServer = false;
					main.startClient();
				}
				break;
			case 8388608:
				setState(7);
				break;
			}
		}
			break;

		case 8: {
			modeIndex = MainCanvas.select(keyCode, modeIndex,
					Language.GAMEMODE.length);
			switch (keyCode) {
			case 65536:
				MusicTools.beatSection = MusicTools.BEATSECTION[modeIndex];
				MusicTools.delateTime = MusicTools.DELATETIME[modeIndex];
				MusicTools.playMode = modeIndex;
				SE_MUSIC_NUMBER = 0;
				initMusicList();
				setState(26);

				ResourceLoader.loadSound = false;
				ResourceLoader.loadfinsh = false;
				if (MainCanvas.blueToothVS) {
					// The versus peer gets a two-byte message: 22, then the chosen mode index.
					byte[] temp2 = new byte[2];
					temp2[0] = 22;
					temp2[1] = (byte) modeIndex;
					main.sendData(temp2);
				}

				break;
			case 8388608:
				if (MainCanvas.blueToothVS) {
					main._SendData((byte) 16, 10);
					// Pauses between sending the leave message and closing the link.
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					main.closeVS();

					MainCanvas.blueToothVS = false;
				}

				setState(7);
				break;

			}
		}
			break;
		case 9: {
			musicIndex = MainCanvas.select(keyCode, musicIndex,
					m_dirName.size());

			switch (keyCode) {
			case 4096:
				// When isRoot, entry 0 of m_dirName is hidden, so the count shrinks by one and
				// lookups add 1. Adding count-1 before the modulo wraps upward moves. With 5 names
				// at root, the count is 4 and index 0 moves up to 3. The count must be at least 1.
				activeItem = (activeItem
						+ (m_dirName.size() - (isRoot ? 1 : 0)) - 1)
						% (m_dirName.size() - (isRoot ? 1 : 0));
				break;

			case 8192:
				activeItem = (activeItem + 1)
						% (m_dirName.size() - (isRoot ? 1 : 0));
				break;

			case 16384: {
				// At the root, left and right switch between the c:/ and e:/ trees. cardType 0
				// means c:/ and 1 means e:/.
				if (isRoot && hasDisk && cardType == 0) {
					cardType = 1;
					try {
						ResourceLoader.currDirName = "/";
						ResourceLoader.treatDir("e:/");
					} catch (Exception e) {
						System.out
								.println("Exception Exception Exception Exception Exception ");
					}
				}
			}
				break;
			case 32768: {
				if (isRoot && hasDisk && cardType == 1) {
					cardType = 0;
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir("c:/");
				}
			}
				break;

			case 65536: {
				String dir = (String) m_dirName
						.elementAt(activeItem + (isRoot ? 1 : 0));

				// Names ending in '/' and ".." are directories to enter. Anything else is a file
				// to mark or unmark.
				if (dir.endsWith("/") || dir.equals("..")) {

					try {
						ResourceLoader.treatDir(dir);
						firstIn = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					firstIn = false;

					// Marking is allowed only while the imported part of the list (size minus
					// SE_MUSIC_NUMBER) is at most 31.
					if (musicList.size() - SE_MUSIC_NUMBER <= 31
							&& mark_state != null) {

						if (mark_state[activeItem + (isRoot ? 1 : 0)] == 0) {
							String fn = (String) m_dirName
									.elementAt(activeItem + (isRoot ? 1 : 0));
							String currDir = ResourceLoader.currDirName;
							String[] buffer = StringTools.split(currDir, '/');
							StringBuffer sb = new StringBuffer();
							for (int j = 0; j < buffer.length; j++) {
								if (j == 0)
									sb.append(buffer[j] + "/");
								else
									sb.append(buffer[j] + "/&");
							}
							sb.append(fn);
							sb.append("#");
							String _name = sb.toString();
							String name = _name.substring(0, _name
									.lastIndexOf('#'));

							String temp = "file://localhost/"
									+ removeCharInString(name, '&');
							String format = null;

							for (int i = 0; i < ResourceLoader.MUSIC_FORMAT.length; i++) {
								// Compares the last four characters, lowercased, against each
								// known extension. The first match wins, and format stays null if
								// none match. The URL prefix alone is longer than four characters,
								// so substring cannot go out of range.
								if (temp.substring(temp.length() - 4,
										temp.length()).toLowerCase().endsWith(
										ResourceLoader.MUSIC_FORMAT[i])) {
									format = ResourceLoader.MUSIC_TYPE[i];
									break;
								}
							}
							int type = ResourceLoader.judgeformat(temp, format);
							// Results 1, 2 and 3 show a message and leave the file unmarked. Any
							// other value falls through to the toggle.
							if (type != 0) {
								if (type == 1) {
									setMusic(Language.ADD_FORMAT);
									return;
								} else if (type == 2) {
									setMusic(Language.ADD_MUSIC_SHORT);
									return;
								} else if (type == 3) {
									setMusic(Language.ADD_MUSIC_LONG);
									return;
								}

							}

						}
						// Toggles the mark between 0 and 1.
						mark_state[activeItem + (isRoot ? 1 : 0)] = 1 - mark_state[activeItem
								+ (isRoot ? 1 : 0)];
					}

				}
			}
				break;
			case 4194304: {
				if (hasMark()) {

					// Adding is refused if the result would exceed 30 imported entries plus the
					// built-in ones. With SE_MUSIC_NUMBER 0 and 29 entries, marking 2 gives 29+2-1
					// = 30 and is allowed.
					if (musicList.size() + mark_count - 1 > 30
							+ SE_MUSIC_NUMBER) {
						setMusic(Language.ADD_OVER);
						firstIn = true;
					} else {

						if (mark_state != null) {

							boolean last = false;

							loop: for (int i = 0; i < mark_state.length; i++) {
								if (mark_state[i] == 1) {

									String fn = (String) m_dirName.elementAt(i);
									String currDir = ResourceLoader.currDirName;
									String[] buffer = StringTools.split(currDir,
											'/');
									StringBuffer sb = new StringBuffer();
									for (int j = 0; j < buffer.length; j++) {
										// At the root, every segment, including the first, is
										// followed by "/&".
										if (isRoot)
											sb.append(buffer[j] + "/&");
										else if (j == 0)
											sb.append(buffer[j] + "/");
										else
											sb.append(buffer[j] + "/&");
									}
									sb.append(fn);
									sb.append("#");
									// A path already in the list is skipped, so the same file is
									// never added twice.
									if (hasSameMusic(musicList, sb.toString()))
										continue loop;
									String _name = sb.toString();
									String name = _name.substring(0, _name
											.lastIndexOf('#'));

									String temp = "file://localhost/"
											+ removeCharInString(name, '&');
									boolean music = MusicTools
											.JudgeSensmeMusic(temp);
									if (music) {
										// Each entry ends in ten '>'-separated fields. The first
										// field is 1 only when JudgeSensmeMusic accepts the file.
										sb.append("1>0>0>0>0>0>0>0>0>0");
									} else {
										sb.append("0>0>0>0>0>0>0>0>0>0");
									}
									last = true;
									musicList.addElement(sb.toString());
									System.gc();
								}
							}
							setState(26);

							firstIn = true;

							// The cursor moves to the last entry only if at least one file was
							// added.
							if (last)
								activeItem = musicList.size() - 1;

							copyToRms();
							rms.save();

						}

					}
				}
			}
				break;
			case 8388608: {
				setState(26);
				firstIn = true;
			}
				break;
			}
		}
			break;

		case 34: {
			languageIndex = MainCanvas.select(keyCode, languageIndex,
					Language.S_LANGUAGE.length);

			switch (keyCode) {

			case 65536: {

				RMS_Data.lanuage = languageIndex;

				rms.save();

				main.Lan_lanuage
						.checkAndLoadLocale(Language.S_LANGUAGE_PATH[RMS_Data.lanuage]);

				main.Lan_lanuage.initString();

				// gameOption is set only when this screen is opened from settings. Otherwise it
				// continues to state 36, then to the tutorial or the main menu.
				if (gameOption) {
					setState(2);
				} else {
					setState(36);
				}

			}
				break;
			case 8388608: {

				// A language of -1 means none has been chosen yet. Backing out then ends the
				// application instead of returning to settings.
				if (RMS_Data.lanuage == -1)
					MainCanvas.isRun = false;
				else {
					setState(2);
					optionIndex = 2;
				}

			}
				break;

			}

		}
			break;

		case 36: {
			switch (keyCode) {
			case 65536:
			case 4194304:
				if (gameTutorial) {
					setState(37);
				} else {
					setState(0);
				}
				break;
			}
		}
			break;

		case 41: {

			soundIndex = MainCanvas.select(keyCode, soundIndex,
					Language.ONOFF.length);

			switch (keyCode) {

			case 65536: {

				// Index 0 of the on/off list means on.
				GameMenu.soundOn = soundIndex == 0;

				RMS_Data.soundOn = soundIndex;
				rms.save();
				setState(2);
			}
				break;
			case 8388608: {
				setState(2);
			}

				break;
			}

		}
			break;
		case 42:
			AccelerometerIndex = MainCanvas.select(keyCode,
					AccelerometerIndex, Language.ONOFF.length);

			switch (keyCode) {
			case 65536: {
				{
					// == binds tighter than ^, and ^ tighter than &&. So the popup shows only when
					// the new choice differs from the current setting and the game is paused. The
					// value is stored either way.
					if (acceleratorOn ^ AccelerometerIndex == 0
							&& MainCanvas.gamePause) {
						setpopup(Language.NEW_SETTING, 2);
					} else {
						setState(2);
					}

					acceleratorOn = AccelerometerIndex == 0;

					RMS_Data.acceleratorOn = AccelerometerIndex;
					rms.save();
				}
			}
				break;
			case 8388608: {
				setState(2);
			}

				break;
			}

			break;
		case 13: {
			switch (keyCode) {
			case 8388608:
				main.disc.cancel();
				main.startUI();
				setState(10);
				break;
			}
		}
			break;

		case 17: {

			btIndex = MainCanvas.select(keyCode, btIndex, main.listItems.size());

			switch (keyCode) {
			case 65536:
				try {
					main.disc.selectService(btIndex);
				} catch (Exception e) {
					main.blueToothOpen = false;
					MainCanvas.setErroCheck("select bule erro");
				}
				break;
			case 8388608:
				if (main.listDeviceReady)
					main.disc.cancelServSearchResult();
				else {
					main.disc.cancelServSearch();
					main.deviceListReady();
				}
				setState(10);
				break;
			}
		}
			break;

		case 18: {
			switch (keyCode) {
			case 8388608:
				setState(10);
				main._SendData((byte) 16, 10);
				try {
					Thread.sleep(200);
				} catch (Exception ex) {
				}
				break;
			}
		}
			break;

		case 19: {
			switch (keyCode) {
			case 65536:
				main.SendData((byte) 7);
				setState(20);
				break;
			case 8388608:
				setState(26);

				break;
			}
		}
			break;

		case 21: {
			switch (keyCode) {
			case 8388608:
				setState(10);
				main.Discon(10);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				main.closeVS();
				MainCanvas.blueToothVS = false;
				break;
			}

		}
			break;

		case 20: {
			switch (keyCode) {
			case 8388608:
				setState(10);
				main.Discon(10);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				main.closeVS();
				MainCanvas.blueToothVS = false;

				break;
			}
		}
			break;

		case 22: {
			switch (keyCode) {
			case 65536:
				main.SendData((byte) 3);
				setState(21);
				break;
			case 8388608:
				main.SendData((byte) 8);
				setState(18);
				break;
			}
		}
			break;

		case 16: {
			switch (keyCode) {
			case 8388608:
				setState(10);
				break;
			}
		}
			break;

		case 26: {
			switch (keyCode) {
			case 4096:
				activeItem = (activeItem - 1 + musicList.size())
						% musicList.size();
				overlap = true;
				break;

			case 8192:
				activeItem = (activeItem + 1) % musicList.size();
				overlap = true;
				break;

			case 65536: {
				importMusic = true;
				// Entry 0 is the import item. It opens the file browser unless 30 imported songs
				// are already listed.
				if (activeItem == 0) {
					if (musicList.size() - SE_MUSIC_NUMBER - 1 >= 30) {
						setState(44);
						return;
					}
					judgeDisk = true;
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir("/");
					cardType = 0;
					return;
				}

				musiclistIndex = activeItem;
				String _name = musicList.elementAt(activeItem).toString();
				getSeMusicName(_name);
				String name = _name.substring(0, _name.lastIndexOf('#'));
				final String temp = "file://localhost/"
						+ removeCharInString(name, '&');
				// flag must be reset before the check thread starts. Otherwise a leftover 2 would
				// skip the wait below.
				flag = 0;
				new Thread(new Runnable() {
					public void run() {
						if (!ResourceLoader.judgeMusic(temp)) {
							// Runs on the check thread. A built-in entry that fails returns to the
							// list. An imported one goes to state 30 with its index kept, so it
							// can be removed.
							if (GameMenu.this.activeItem <= GameMenu.SE_MUSIC_NUMBER) {
								GameMenu.this.setState(26);
							} else {
								int _i = GameMenu.this.activeItem;
								GameMenu.this.setState(30);
								GameMenu.this.activeItem = _i;
							}
							GameMenu.flag = 1;
							return;
						}
						GameMenu.flag = 2;
					}
				}).start();
				// Blocks this key handler, polling every 50 ms, until the check thread sets flag
				// to 1 or 2.
				while (flag == 0) {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
				if (flag == 1) {
					return;
				}
				try {
					ResourceLoader.currDirName = "/";
					ResourceLoader.treatDir(name);
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadStart = true;
				ttest = 0;
			}
				break;

			case 4194304: {
				// Entries up to SE_MUSIC_NUMBER cannot be removed.
				if (activeItem > SE_MUSIC_NUMBER) {
					removeMusic = musicList.elementAt(activeItem).toString();
					// Keeps only the file name, between the last '&' and the last '#'.
					// "e:/&music/&a.mp3#1>0..." gives "a.mp3".
					removeMusic = removeMusic.substring(removeMusic
							.lastIndexOf('&') + 1, removeMusic.lastIndexOf('#'));
					int tempItem = activeItem;
					setState(27);
					activeItem = tempItem;
				}
			}
				break;

			case 8388608:
				setState(8);
				break;
			}

		}
			break;

		case 11: {
			pauseIndex = MainCanvas.select(keyCode, pauseIndex,
					gamePause.length);

			switch (keyCode) {

			case 65536: {

				if (pauseExit) { // true exit

					setState(0);

					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}

					clearGameRes = true;
					MainCanvas.gamePause = false;

					if (MainCanvas.blueToothVS) {
						main._SendData((byte) 16, 0);
						main.closeVS();
						MainCanvas.blueToothVS = false;
					}

					return;
				}

				int tempIndex = pauseIndex;

				// A two-item pause menu is driven only by pauseExit and the back key.
				if (this.gamePause.length == 2)
					return;
				switch (tempIndex) {

				case 0: // continue game
					if (MainCanvas.blueToothVS) {
						if (main.Continue) {
							main._SendData((byte) 26, -1);
							main.Continue = false;
						}
					} else
						MainCanvas.gameplay.continueGame();

					break;
				case 1: // restart game

					if (MainCanvas.blueToothVS) {
						setpopup(Language.MENU_WAIT_RESTART, -1);
						main.SendData((byte) 27);
					} else {
						setDialog(Language.AREYOUSURE, 45);
					}
					break;
				case 2: // setting

					setState(2);

					optionIndex = 0;
					break;
				case 3: // exit game

					if (MainCanvas.blueToothVS) {
						setDialog(Language.POPUP, 0);

					} else {
						setDialog(Language.AREYOUSURE, 0);

					}
					break;
				}
			}
				break;
			case 8388608: {
				// In the two-item menu, the back key switches between the waiting message and the
				// exit confirmation.
				if (pauseExit && this.gamePause.length == 2) {
					pupInfo = Language.WAIT_PLAYER;
					pauseExit = false;

				} else if (this.gamePause.length == 2) {
					pupInfo = Language.AREYOUSURE;
					pauseExit = true;
				}
			}
				break;

			}

		}
			break;

		case 12: {
			switch (keyCode) {
			case 8388608: {

				if (MainCanvas.blueToothVS) {
					main._SendData((byte) 16, 0);
					main.closeVS();

					MainCanvas.blueToothVS = false;
				}
				setState(0);
				MainCanvas.gameplay.resDestroy();

				index_result = 0;
			}
				break;
			case 4096: {
				if (index_result == 1) {
					index_result = 0;
				}
			}
				break;
			case 8192: {
				if (index_result == 0) {
					index_result = 1;
				}
			}
				break;
			case 65536:
				if (MainCanvas.blueToothVS) {
					// In versus play, only the server may start the next round. The client ignores
					// this key.
					if (!isServer) {
						return;
					}

					MainCanvas.gameplay.resDestroy();
					ResourceLoader.loadSound = false;
					ResourceLoader.loadfinsh = false;

					setState(26);

					index_result = 0;
					main.SendData((byte) 30);

					return;
				}

				MainCanvas.gameplay.resDestroy();
				ResourceLoader.loadSound = false;
				ResourceLoader.loadfinsh = false;

				setState(26);

				index_result = 0;

				break;

			case 4194304:
				// The server sends 29, waits blueSendtime, then records the restart time.
				// realseResult runs in every branch.
				if (MainCanvas.blueToothVS && isServer) {

					main.SendData((byte) 29);
					try {
						Thread.sleep(MainCanvas.blueSendtime);
					} catch (Exception e) {
					}

					restarttime = System.currentTimeMillis();
					RestartGame = true;
				} else if (!MainCanvas.blueToothVS) {
					MainCanvas.gameplay.restartGame();
					index_result = 0;

				}
				realseResult();
				break;
			}
		}
			break;
		case 39: {
			switch (keyCode) {
			case 65536:
				if (sendEnd) {
					int tempItem = activeItem;
					setState(5);
					activeItem = tempItem;
					sendEnd = false;
					MMSUtil.sendSuccess = true;
				}
				break;
			}
		}
			break;
		case 31: {
			switch (keyCode) {
			case 8388608:
				gifPlayer.close();

				setState(5);
				break;
			}
		}
			break;
		case 32: {
			switch (keyCode) {
			case 65536: {
				int tempIndex = activeItem;

				setState(39);

				activeItem = tempIndex;

				new Thread(new Runnable() {
					public void run() {
						new MMSUtil().sendMMS(GameMenu.this.buffer.toString(),
								Language.GIF_RES_NAME[GameMenu.this.activeItem]);
					}
				}).start();
				waitTime = System.currentTimeMillis();
			}
				break;
			case 8388608: {
				int tempIndex = activeItem;

				setState(5);

				activeItem = tempIndex;

			}
				break;
			case 16777216: {
				if (buffer.length() > 0)
					buffer.deleteCharAt(buffer.length() - 1);
			}
				break;
			// Key codes 1 to 512, each double the last, append the digits 0 to 9 in order. Key
			// 1024 appends '+'.
			case 1: {
				buffer.append("0");

			}
				break;
			case 2: {
				buffer.append("1");
			}
				break;
			case 4: {
				buffer.append("2");
			}
				break;
			case 8: {
				buffer.append("3");
			}
				break;
			case 16: {
				buffer.append("4");
			}
				break;
			case 32: {
				buffer.append("5");
			}
				break;
			case 64: {
				buffer.append("6");
			}
				break;
			case 128: {
				buffer.append("7");
			}
				break;
			case 256: {
				buffer.append("8");
			}
				break;
			case 512: {
				buffer.append("9");
			}
				break;
			case 1024: {
				buffer.append("+");
			}
				break;

			}
		}
			break;

		case 44: {

			switch (keyCode) {

			case 65536: {
				setState(26);
			}
				break;
			}

		}
			break;

		case 48: {
			switch (keyCode) {
			case 8388608: {

				setState(5);
				// Returns to the collection on the item that was opened, then drops every role
				// sprite and the background so they can be collected.
				activeItem = _activeItem;
				Menu_Index = 5;
				System.out.println("XXXX" + activeItem);
				SpriteX.removeAllSpx();
				for (int i = 0; i < spx_rolecollection.length; i++) {
					spx_rolecollection[i] = null;
				}
				background = null;
				System.gc();
			}
				break;
			}
		}
			break;
		case 43: {
			switch (keyCode) {
			case 65536:
				if (aimState == 0) {
					setState(0);

					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}

					clearGameRes = true;
					MainCanvas.gamePause = false;

					if (MainCanvas.blueToothVS) {
						main._SendData((byte) 16, 0);
						main.closeVS();
						MainCanvas.blueToothVS = false;
					}
				} else if (aimState == 45) {
					MainCanvas.gameplay.restartGame();
				} else if (aimState == 46) {
					main.SendData((byte) 29);
					try {
						Thread.sleep(MainCanvas.blueSendtime);
					} catch (Exception e) {
					}
					restarttime = System.currentTimeMillis();
					RestartGame = true;
				}
				break;
			case 8388608:
				// Declining the versus restart dialog sends 28 to the peer.
				if (aimState == 46)
					main.SendData((byte) 28);
				setState(11);

				break;
			}
		}
			break;
		case 47: {
			switch (keyCode) {
			case 65536: {
				MainCanvas.gameplay.m_playerHandler.release();

				setState(0);

				clearGameRes = true;
				MainCanvas.gamePause = false;
			}
				break;
			}
		}
			break;

		case 40: {
			switch (keyCode) {
			case 65536: {
				setState(9);
			}
				break;
			}

		}
			break;

		case 27: {
			switch (keyCode) {
			case 65536: {
				// Removes by index and then saves, so the stored list matches the one shown.
				musicList.removeElementAt(activeItem);
				setState(26);
				copyToRms();
				rms.save();
			}
				break;
			case 8388608: {
				setState(26);
			}
				break;
			}
		}
			break;
		case 30: {
			switch (keyCode) {
			case 65536: {
				musicList.removeElement(musicList.elementAt(activeItem));
				copyToRms();
				rms.save();

				setState(26);
			}
				break;
			case 8388608: {
				setState(26);
			}
				break;
			}
		}
			break;
		}

	}

}
