/*
 * Models one note on the rhythm track: either a common arrow with one sprite and a direction, or a
 * shake arrow made of a column of sprites. An arrow is built from a TimelineMetadata or re-placed
 * by setCurrect. On each tick TreatArrow adds the elapsed time to calcTime, recomputes y in 16.16
 * fixed point rising from 220 at MusicTools.speed, and judges key presses in the hit zone through
 * setResult, which updates GamePlay scores, life, combo and effects. In Bluetooth versus mode,
 * local judgements go out as 5-byte packets and the other side's arrows are judged from
 * MainCanvas.arrow_count. Static fields such as shake, Missed and dizzy are shared by all arrows.
 */
package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.tools.MusicTools;
import com.evdavel.avatar.tools.SpriteX;
import com.draratro.mutwo.lib.TimelineMetadata;

import javax.microedition.lcdui.Graphics;

public class GameArrow {
	public int arrowType = 0;
	public static final int TYPE_COMMON = 1; // 普通
	public static final int TYPE_SHAKE = 2; // 震动  
	
	/**
	 * An arrow whose y equals CENTER_POS is dead centre, and judging starts only once y is below
	 * CRITICAL_POS.
	 */
	public static final int CENTER_POS = 55;  
	public static final int CRITICAL_POS = 83;
	public int player = 0;
	public static final int PLAYER_ONE = 0;
	public static final int PLAYER_TWO = 1;
	
	/**
	 * Each table holds sprite action indices indexed by direction (0 left, 1 down, 2 up, 3 right);
	 * prefectDirect holds the action played after a hit.
	 */
	public static final int[] frameDirect_b = { 8, 11, 10, 9 };
	public static final int[] frameDirect = { 0, 3, 2, 1 };
	public static final int[] frameDirect_2 = { 4, 7, 6, 5 };
	public static final int[] frameDirect_h = { 16, 19, 18, 17 };
	public static final int[] prefectDirect = { 8+4, 19-4, 18-4, 17-4 };
	
	public static final int ARROWFLAG = 2; 
	
	/**
	 * postion gives the x of each direction lane in single play, and postion2 gives it in
	 * Bluetooth versus.
	 */
	public static final int[] postion =
	{
		23,
		50,
		80,
		110	
	};	

	public static final int[] postion2 =
	{
		80,
		107,
		137,
		167
	};	
	
	
	public static final int CENTER_POSITION = 65;
	
	public static final byte DIRECT_LEFT = 0x00;
	public static final byte DIRECT_DOWN = 0x01;
	public static final byte DIRECT_UP = 0x02;
	public static final byte DIRECT_RIGHT = 0x03;
	public static final byte DIRECT_NODIRECT = 0x63;
	public static int dizzy = 0;

	byte arrowDirect = 0x00;

	SpriteX animArrowX;
	SpriteX[] animArrowXs;
	
	/**
	 * Vertical pixel gap between consecutive segments of a shake arrow.
	 */
	public static final int ARROW_DIS = 15;
	
	/**
	 * 震动箭头列表Y坐标 
	 */
	int[] screenYs ;
	/**
	 * Fixed-point base y of each shake segment; screenYs adds the per-segment offset in pixels.
	 */
	int[] _screenYs ;
	
	
	public static final int SHAKE_ACTION1 = 20;
	public static final int SHAKE_ACTION2 = 21;
	
	/**
	 * 箭头状态
	 */
	public int arrowIndex = 0;
	
	public static final int ARROW_STATE_COMMON = 0;
	public static final int ARROW_STATE_ERRO = 1;
	public static final int ARROW_STATE_PERFECT = 2;
	
	/**
	 * Outgoing packet: a leading 5, the distance, the direction, then arrowCount as high and low
	 * bytes.
	 */
	private byte[] outData = new byte[5];
	int screenX;
	int screenY;
	/**
	 * 16.16 fixed-point y; screenY is _screenY >> 16, so the start value 220 << 16 maps back to
	 * 220.
	 */
	int _screenY;

	public static GamePlay gameplay = MainCanvas.gameplay;

	public int arrowCount = 0;
	
	public int shakCount = 0;
	
	public static boolean Missed = false;
	
	public static boolean[] Missed_d = new boolean[2];
	
	/**
	 * Time accumulated by TreatArrow or set by setCurrect/Snchronous; y is derived from it.
	 */
	public long calcTime = 0;
	/**
	 * 单边箭头
	 * @param p
	 * @param tlm
	 * @param t
	 * @param count
	 */

		
	public GameArrow(SpriteX p, TimelineMetadata tlm, int t, int count) {
		calcTime = 0; 
		arrowCount = count;
		
		// With no metadata only calcTime and arrowCount are set, and arrowType stays 0, which
		// TreatArrow and DrawArrow do not handle.
		if (tlm == null)
		{
			return;
		}
		
		number = tlm.count;
		
		arrowType = tlm.type;

		player = t;
	
		switch (arrowType)
		{
		case TYPE_COMMON:
			byte direct = tlm.direct;
			
			animArrowX = new SpriteX(p); 
			// Outside Bluetooth play the plain frames are used; in versus the server draws player
			// 0 with frameDirect, the client draws player 1 with frameDirect_2, and the opposing
			// side uses frameDirect_h.
			if (!MainCanvas.blueToothVS)
			{
				animArrowX.setAction(frameDirect[direct]);
				this.screenX = postion[direct];
			}
			else
			{
				int dt = 0;
				if (GameMenu.isServer)
				{
					dt = player == 0 ? frameDirect[direct] : frameDirect_h[direct]; 
				}
				else
				{
					dt = player == 1 ? frameDirect_2[direct] : frameDirect_h[direct]; 
				}
				
				animArrowX.setAction(dt);
				this.screenX = postion2[direct];
			}
			this.screenY = 220;
			this._screenY = 220 << 16;
			arrowDirect = direct;
			break;
		case TYPE_SHAKE:
			// Segments start at DOWNLIMIT and stack downward by ARROW_DIS; with a shake of 3 they
			// sit at y 220, 235 and 250.
			shakCount = tlm.shake;
			animArrowXs = new SpriteX[shakCount];
			
			screenYs = new int[shakCount];
			_screenYs = new int[shakCount];
			
			for (int i = 0; i < animArrowXs.length; i++)
			{
				animArrowXs[i] = new SpriteX(p); 
				this.screenX = CENTER_POSITION;
				this.screenYs[i] = ArrowManage.DOWNLIMIT + i * ARROW_DIS;
				this._screenYs[i] = (ArrowManage.DOWNLIMIT + i * ARROW_DIS) << 16;
				animArrowXs[i].setAction(SHAKE_ACTION1);
			}
			
			break;
		}

		GameArrow.gameplay = gameplay; 

		arrowIndex = 0; // 普通箭头 
	}

	/**
	 * 重新定位
	 * @param p
	 * @param _arrowCount
 	 * @param type
	 * @param _player :0:左， 1:右
	 * @param _arrowDirect
	 * @param time
	 * @param _index
	 */
	public void setCurrect(SpriteX p, int _arrowCount, int type, int _player, byte _arrowDirect, int time, int _index) {
		// Re-places an arrow at a given elapsed time, e.g. time 1000 and speed 3000 give _screenY
		// 14417920 - 3000000 = 11417920, so screenY is 174.
		calcTime = time;
		arrowDirect = _arrowDirect;
		
		arrowCount = _arrowCount;
		number = _arrowCount;
		
		arrowIndex = _index;
		
		arrowType = type;
		
		player = _player;
	
		switch (arrowType)
		{
		case TYPE_COMMON:
			byte direct = arrowDirect;
			
			animArrowX = new SpriteX(p); 
			int dt = 0;
			if (GameMenu.isServer)
			{
				dt = player == 0 ? frameDirect[direct] : frameDirect_h[direct]; 
			}
			else
			{
				dt = player == 1 ? frameDirect_2[direct] : frameDirect_h[direct]; 
			}
			
			// Index 0 shows the falling frame, and any other index shows the hit frame.
			if (arrowIndex == 0)
			{
				this.animArrowX.setAction(dt);
			}
			else
			{
				this.animArrowX.setAction(prefectDirect[arrowDirect]);
			}
				
			this.screenX = postion2[direct];
			_screenY = (220 << 16) - (int)(calcTime * MusicTools.speed);
			this.screenY = _screenY >> 16;

			break;
		case TYPE_SHAKE:
			// For shake arrows the direction byte carries the segment count.
			int count = arrowDirect;
			animArrowXs = new SpriteX[count];
			
			screenYs = new int[count];
			_screenYs = new int[count];
			
			for (int i = 0; i < animArrowXs.length; i++)
			{
				animArrowXs[i] = new SpriteX(p); 
				this.screenX = CENTER_POSITION; 
				// Here calcTime is cast to int before the multiply, so the time is truncated
				// rather than the product.
				_screenYs[i] = (220 << 16) - (int)calcTime * MusicTools.speed;
				this.screenYs[i] = (_screenYs[i] >> 16) + i * ARROW_DIS;
				animArrowXs[i].setAction(SHAKE_ACTION1);
			}
			
			break;
		}
	}

	/**
	 * number starts as the event count; the right, up and down branches copy it to _number and
	 * then increment it.
	 */
	public int number = 0;
	public int _number = 0;
	
	/**
	 * Set when any shake segment is in the hit zone; ArrowManage.ManageArrow clears it at the
	 * start of each tick.
	 */
	public static boolean shake = false;
	
	public static boolean _shake = false;
	
	/**
	 * Distance thresholds from CENTER_POS: up to 3 great, 13 good, 25 almost and 28 bad. E (-1)
	 * marks a finished dizzy segment.
	 */
	public static int RESULT_LEVEL_A = 3;
	public static int RESULT_LEVEL_B = 13;
	public static int RESULT_LEVEL_C = 25;
	public static int RESULT_LEVEL_D = 28;
	public static int RESULT_LEVEL_F = 28;
	public static int RESULT_LEVEL_E = -1;
	
	/**
	 * 箭头处理
	 */
	public boolean TreatArrow(byte cData, long time) {

		// Time accumulates, so y depends on the total time passed, not on the number of ticks.
		calcTime += time; 

		switch (arrowType)
		{
		case TYPE_COMMON:
			switch (arrowIndex)
			{
			case ARROW_STATE_COMMON:
			{
				// 对方的箭头由收到的结果判定
				if (!gameplay.isSinglePlayer && !(GameMenu.isServer && player == 0 || !GameMenu.isServer && player == 1))
				{
					for (int i = 0; i < MainCanvas.arrow_count.size(); i++) 
					{ 
						int[] arr = (int[]) MainCanvas.arrow_count.elementAt(i);
						if (arr[0] == arrowCount)
						{
							if (!setResult(arr[2], screenX))
							{
								gameplay.clearCombo(player);
								return true;
							}
							arrowIndex = 2;
							animArrowX.setAction(prefectDirect[arrowDirect]);
							MainCanvas.arrow_count.removeElement(arr);
						}
					}
				
					_screenY = (220 << 16) - (int)(calcTime * MusicTools.speed);
					this.screenY = _screenY >> 16;
					break;
				}
				
				
				// Judging happens only for y from 27 to 82, since |y - 55| must be at most 28 and
				// y must stay below 83.
				if (this.screenY < CRITICAL_POS)
				{
					int relCriticalPos = Math.abs(this.screenY - CENTER_POS);
					
					if (relCriticalPos <= RESULT_LEVEL_D)
					{
						GamePlay.caluLife = true;
						
						boolean keyMissed = false;
						
						// Each branch needs both its key and the matching direction, and it clears
						// the key so one press is judged once.
						if (MainCanvas.isOnKey(16400) && arrowDirect == DIRECT_LEFT)
						{
							MainCanvas.clearKey(16400);
							
							if (setResult(relCriticalPos, screenX)) 
							{
								arrowIndex = 2;
								animArrowX.setAction(prefectDirect[arrowDirect]);
							}
							else
							{
								keyMissed = true;
							}
							
							if (MainCanvas.blueToothVS)
							{
								outData[0] = 5;
								outData[1] = (byte)relCriticalPos;
								outData[2] = arrowDirect;
							
								// Only the low 16 bits of arrowCount are sent, big-endian; 300
								// goes out as 0x01, 0x2C.
								outData[3] = (byte)((arrowCount & 0xff00) >> 8 );
								outData[4] = (byte)(arrowCount & 0xff);
								gameplay.main.sendData(outData);  
							}
						}

						if (MainCanvas.isOnKey(32832) && arrowDirect == DIRECT_RIGHT)
						{
							_number = number++;
							
							if (setResult(relCriticalPos, screenX)) 
							{
								animArrowX.setAction(prefectDirect[arrowDirect]);
								arrowIndex = 2;
							}
							else
							{
								keyMissed = true;
							}
							
							if (MainCanvas.blueToothVS)
							{
								outData[0] = 5;
								outData[1] = (byte)relCriticalPos;
								outData[2] = arrowDirect;

								outData[3] = (byte)((arrowCount & 0xff00) >> 8 );
								outData[4] = (byte)(arrowCount & 0xff);
								gameplay.main.sendData(outData); 
							}
							MainCanvas.clearKey(32832);
						}

						if (MainCanvas.isOnKey(4100) && arrowDirect == DIRECT_UP)
						{
							_number = number++;
							
							if (setResult(relCriticalPos, screenX)) 
							{
								arrowIndex = 2;
								animArrowX.setAction(prefectDirect[arrowDirect]);
							}
							else
							{
								keyMissed = true;
							}
							
							if (MainCanvas.blueToothVS)
							{
								outData[0] = 5;
								outData[1] = (byte)relCriticalPos;
								outData[2] = arrowDirect;

								outData[3] = (byte)((arrowCount & 0xff00) >> 8 );
								outData[4] = (byte)(arrowCount & 0xff);
								gameplay.main.sendData(outData); 
							}
							MainCanvas.clearKey(4100);
						}

						if (MainCanvas.isOnKey(8448) && arrowDirect == DIRECT_DOWN)
						{
							_number = number++;
							
							if (setResult(relCriticalPos, screenX)) 
							{
								arrowIndex = 2;
								animArrowX.setAction(prefectDirect[arrowDirect]);
							}
							else
							{
								keyMissed = true;
							}
							
							if (MainCanvas.blueToothVS)
							{
								outData[0] = 5;
								outData[1] = (byte)relCriticalPos;
								outData[2] = arrowDirect;

								outData[3] = (byte)((arrowCount & 0xff00) >> 8 );
								outData[4] = (byte)(arrowCount & 0xff);
								gameplay.main.sendData(outData);  
							}
							
							MainCanvas.clearKey(8448);
						}
						
						// A bad grade from setResult drops the arrow at once instead of letting it
						// keep rising.
						if (keyMissed)
						{
							return true;
						}
					}
				}
				
				// y is recomputed after the key checks, so a press is judged against the previous
				// tick's position.
				_screenY = (220 << 16) - (int)(calcTime * MusicTools.speed);
				this.screenY = _screenY >> 16;
				
				// An arrow that rises past UPLIMIT unhit counts as a bad result: the peer gets
				// RESULT_LEVEL_D, the combo is cleared and the arrow is dropped.
				if (this.screenY < ArrowManage.UPLIMIT)
				{
					if (MainCanvas.blueToothVS)
					{
						outData[0] = 5;
						outData[1] = (byte)RESULT_LEVEL_D;
						outData[2] = arrowDirect;

						outData[3] = (byte)((arrowCount & 0xff00) >> 8 );
						outData[4] = (byte)(arrowCount & 0xff);
						gameplay.main.sendData(outData);  
					}
					
					setResult(RESULT_LEVEL_D, screenX);
					gameplay.clearCombo(player);
					return true;
				}
				else
				{
					return false;
				}
			}
			
			case ARROW_STATE_ERRO:
				System.out.println("  erro  ");
				break;

			case ARROW_STATE_PERFECT:
				// After a hit the arrow stays until its hit animation finishes.
				animArrowX.update();
				return animArrowX.getActionOver();

			default:
				return false;
			}
			
			break;
		case TYPE_SHAKE:
			switch (arrowIndex)
			{
			// common
			case ARROW_STATE_COMMON:
				// Each segment in the zone shakes the screen and sets shake again on every tick it
				// stays there; with MainCanvas.isDizzy it also bumps dizzy and switches to the
				// dizzy action.
				for (int i = 0; i < animArrowXs.length; i++)
				{        
					if (this.screenYs[i] < CRITICAL_POS)
					{
						int relCriticalPos = Math.abs(this.screenYs[i] - CENTER_POS);

						if (relCriticalPos <= RESULT_LEVEL_D)
						{

							GamePlay.caluLife = true;

							/**
							 * 镜头抖强动
							 */
							if (!MainCanvas.gamePause)
							{
								gameplay.main.shake(50);
							}

							/**
							 * 震动场景
							 */
							shake = true;

							/**
							 * 宠物晕动画
							 */
							if (MainCanvas.isDizzy)
							{
								dizzy++;
								animArrowXs[i].setAction(SHAKE_ACTION2);
							}
						}
					}
				
					_screenYs[i] = (220 << 16) - (int)calcTime * MusicTools.speed;
					this.screenYs[i] = (_screenYs[i] >> 16) + i * ARROW_DIS;
				}
				
				// The last segment sits lowest, so the arrow is dropped only after the whole
				// column has passed UPLIMIT.
				return (this.screenYs[this.animArrowXs.length - 1] < ArrowManage.UPLIMIT);

			case ARROW_STATE_ERRO:
				  System.out.println("  erro  ");
				break;

			case ARROW_STATE_PERFECT:
				return animArrowX.getActionOver();
				
			default:
				break;
			}
			
			break;
		}

		return false;
	}


	/**
	 * Decodes a packed judgement byte. Zero or an all-set high nibble gives -1, as does a missing
	 * low-nibble bit for the direction; otherwise getValue reads the grade.
	 */
	private final static int getResult(byte arrowdatas, int direct_2, int direct) {
		if (arrowdatas == 0x00)
		{
			return -1;
		}
		
		if ((arrowdatas & 0xf0) == 0xf0)
		{
			return -1;
		}
		
		switch (direct)
		{
		case DIRECT_LEFT:
			if ((arrowdatas & 0x01) == 0x00)
			{
				return -1;
			}
			else
			{
				return getValue(arrowdatas);
			}
			
		case DIRECT_DOWN:
			if ((arrowdatas & 0x02) == 0x00)
			{
				return -1;
			}
			else
			{
				return getValue(arrowdatas);
			}
			
		case DIRECT_UP:
			if ((arrowdatas & 0x04) == 0x00)
			{
				return -1;
			}
			else
			{
				return getValue(arrowdatas);
			}
			
		case DIRECT_RIGHT:
			if ((arrowdatas & 0x08) == 0x00)
			{
				return -1;
			}
			else
			{
				return getValue(arrowdatas);
			}
		
			default:
				return -1;
		}
	}
	
	private final static int getValue(byte arrowdatas)
	{
		// Grade bits are checked from 0x10 upward, so the lowest set bit wins: 0x10 gives 1, 0x20
		// gives 3, 0x40 gives 5 and 0x80 gives 8.
		if ((arrowdatas & 0x10) != 0x00)
		{
			return 1;
		}
		
		if ((arrowdatas & 0x20) != 0x00)
		{
			return 3;
		}
		
		if ((arrowdatas & 0x40) != 0x00)
		{
			return 5;
		}
		
		if ((arrowdatas & 0x80) != 0x00)
		{
			return 8;
		}
		
		return -1;
	}
	
	/**
	 * 
	 * @param direct_flag - 是否独立箭头
	 * @param direct - 箭头方向
	 * @param licence - 精准度
	 * @return
	 */
	private final static byte makeValue(int direct_flag, int direct, int licence)
	{
		byte tmp = 0x00;
		
		// ARROWFLAG yields 0xf0, the pattern getResult rejects.
		if (direct_flag == GameArrow.ARROWFLAG)
		{
			tmp |= 0xf0;
			return tmp;
		}
		
		switch (direct)
		{
		case DIRECT_LEFT:
			tmp |= 0x01;
			break;
		case DIRECT_DOWN:
			tmp |= 0x02;
			break;
		case DIRECT_UP:
			tmp |= 0x04;
			break;
		case DIRECT_RIGHT:
			tmp |= 0x08;
			break;
		default:
			break;
		}
		
		// A left arrow at distance 10 packs to 0x01 | 0x20 = 0x21, which getResult turns back into
		// 3.
		if (licence <= RESULT_LEVEL_A)
		{
			tmp |= 0x10;
		}
		else if (licence <= RESULT_LEVEL_B)
		{
			tmp |= 0x20;
		}
		else if (licence <= RESULT_LEVEL_C)
		{
			tmp |= 0x40;
		}
		else 
		{
			tmp |= 0x80; 
		}
		
		
		return tmp;
	}
	
	
	public boolean setResult(int relCriticalPos, int _screenX) {
		// Grading the arrow whose count equals MusicTools.ArrowNum marks the game over.
		if (MusicTools.ArrowNum == arrowCount)
		{
			GamePlay.isOver = true;
		}
		
		test = arrowCount;
		
		// E adds the great-level life amount but no score or combo; DrawArrow passes it for
		// finished dizzy segments.
		if  (relCriticalPos == RESULT_LEVEL_E)
		{
			Missed = false;
			Missed_d[player] = false;
			
			gameplay.addLife(GamePlay.P_ARROW[MusicTools.playMode], player);
		}
		else if (relCriticalPos <= RESULT_LEVEL_A) 
		{
			Missed = false;
			Missed_d[player] = false;
			
			gameplay.setEffect(0, _screenX, 171, 1);
			gameplay.setEffect(0, _screenX, CENTER_POS, 0);
			
			GamePlay.greatScore[player]++;
			
			gameplay.calutScore(player,relCriticalPos);
			gameplay.addLife(GamePlay.P_ARROW[MusicTools.playMode], player);
			
			gameplay.comboIndex[player]++;
			
			if (gameplay.comboIndex[player] > GamePlay.bestCombo[player])
			{
				GamePlay.bestCombo[player] = gameplay.comboIndex[player];
			}

			// Once the combo passes 10, each great or good hit adds an effect at a random point
			// drawn from ARROW_ZONE, or ARROW_ZONE_B in versus.
			if (gameplay.comboIndex[player] > 10)
			{
				if (MainCanvas.blueToothVS) 
				{
					gameplay.setEffect(0, MusicTools.GetRandom(ARROW_ZONE_B[0], ARROW_ZONE_B[1]), MusicTools.GetRandom(ARROW_ZONE_B[2], ARROW_ZONE_B[3]), 2);
				}
				else
				{
					gameplay.setEffect(0, MusicTools.GetRandom(ARROW_ZONE[0], ARROW_ZONE[1]), MusicTools.GetRandom(ARROW_ZONE[2], ARROW_ZONE[3]), 2);
				}
			}
		}
		else if (relCriticalPos <= RESULT_LEVEL_B)
		{
			Missed = false;
			Missed_d[player] = false;
			
			gameplay.setEffect(1, _screenX, 171, 1);
			
			GamePlay.goodScore[player]++;
			
			gameplay.calutScore(player,relCriticalPos);
			gameplay.addLife(GamePlay.G_ARROW[MusicTools.playMode], player);
			
			gameplay.comboIndex[player]++;
			
			if (gameplay.comboIndex[player] > GamePlay.bestCombo[player])
			{
				GamePlay.bestCombo[player] = gameplay.comboIndex[player];
			}
			
			if (gameplay.comboIndex[player] > 10)
			{
				if (MainCanvas.blueToothVS) 
				{
					gameplay.setEffect(0, MusicTools.GetRandom(ARROW_ZONE_B[0], ARROW_ZONE_B[1]), MusicTools.GetRandom(ARROW_ZONE_B[2], ARROW_ZONE_B[3]), 2);
				}
				else
				{
					gameplay.setEffect(0, MusicTools.GetRandom(ARROW_ZONE[0], ARROW_ZONE[1]), MusicTools.GetRandom(ARROW_ZONE[2], ARROW_ZONE[3]), 2);
				}
			}
		}
		else if (relCriticalPos <= RESULT_LEVEL_C)
		{
			// Almost hits score and adjust life but break the combo.
			Missed = false;
			Missed_d[player] = false;
			
			gameplay.setEffect(2, _screenX, 171, 1);
			
			GamePlay.almostScore[player]++;
			
			gameplay.addLife(GamePlay.B_ARROW[MusicTools.playMode], player);
			gameplay.clearCombo(player);
			
			gameplay.calutScore(player,relCriticalPos);
			
		}
		else if (relCriticalPos <= RESULT_LEVEL_D)
		{
			Missed = true;
			Missed_d[player] = true;
			GamePlay.badScore[player]++;
			
			gameplay.setEffect(3, _screenX, 171, 1);
			
			gameplay.addLife(GamePlay.M_ARROW[MusicTools.playMode], player);
			gameplay.clearCombo(player);
			 
			// Only the bad band (26 to 28) returns false; distances above 28 match no band and
			// return true without effect.
			return false;
		}

		return true;
	}
	
	
	/**
	 * Overwrites calcTime, so the next TreatArrow continues from the given time.
	 */
	public void Snchronous(short time) {
		this.calcTime = time;
	}

	private final int[] ARROW_ZONE = { 18, 100, 87, 220 };
	private final int[] ARROW_ZONE_B = { CRITICAL_POS, 170, 87, 220 };

	public static int test = 0; 
	
	// 画箭头
	public void DrawArrow(Graphics g) {
		
		switch (arrowType)
		{
		case TYPE_COMMON:
			{
				// State 0 draws the moving action, state 2 paints the hit animation, and state 1
				// draws nothing.
				switch (arrowIndex)
				{
				case 0:
					animArrowX.DrawAction(g, this.screenX, this.screenY);
					
					break;
					
				case 1:
					break;
					
				case 2:
					animArrowX.paint(g, this.screenX, this.screenY);
					
					break;
					
				default:
					break;
				}
			}
			
			break;
		case TYPE_SHAKE:
			for (int i = 0; i < animArrowXs.length; i++)
			{
				
				if (animArrowXs[i].actionIndex == SHAKE_ACTION2)
				{
					// The visibility check makes a finished dizzy segment award its bonus once
					// before it is hidden.
					if (animArrowXs[i].getActionOver() && animArrowXs[i].isVisible())
					{
						this.setResult(RESULT_LEVEL_E, this.screenX);
						animArrowXs[i].setVisible(false);
					}
					
				}
				else 
				{
					// Other segments are shown only strictly between UPLIMIT and DOWNLIMIT, i.e. y
					// 11 to 219.
					if ((this.screenYs[i] < ArrowManage.DOWNLIMIT && this.screenYs[i] > ArrowManage.UPLIMIT) )
					{
						animArrowXs[i].setVisible(true);
					}
					else
					{
						animArrowXs[i].setVisible(false);
					}
				}
				
				animArrowXs[i].DrawAction(g, this.screenX, this.screenYs[i]);
			}
			
			break;
		} 
	
	}
	
}
