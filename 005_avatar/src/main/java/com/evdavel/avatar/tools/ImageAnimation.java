/*
 * Plays frame animations cut from one sprite sheet, described by a binary table loaded beside the
 * image. loadAnimation fetches the image and data through ResourceLoader, and LoadData fills three
 * tables: modules (rectangles in the image), frames (lists of placed modules) and actions (lists
 * of frame ID and duration pairs). SetAction picks an action; each DrawAction call advances the
 * timing through ManageFrame and nextFrame, then draw blits every module of the current frame. The
 * playback fields m_durCount, m_pageID and m_frameIndex are shared by these methods.
 */
package com.evdavel.avatar.tools;

import com.evdavel.avatar.io.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageAnimation 
{
	static final int EXTEND_PER_ACTION = 2;
	static final int EXTEND_PER_MODULE = 4;
	static final int EXTEND_PER_SPRITE = 4;
	static final int EXTEND_PER_MECHMODULE = 4;
	static final int EXTEND_PER_COLBOX = 4;
	static final int EXTEND_PER_ATTBOX = 4;

	/**
	 * Number of pages in each action, indexed by action ID.
	 */
	byte[] m_nFrames;

	/** 每个动作摆放一系列的单元，每两个byte是一个单元，单元的结构是：帧ID，持续时间 */
	byte[][] m_actions;

	/** 每个精灵由模块组成，每四个byte是一个模块，模块的结构是：模块ID，模块FLAG，偏移X，偏移Y */
	byte[][] m_frames;

	/** 模块表，每四个short是一个模块，模块的结构：X，Y，宽，高 */
	short[] m_modules;

	/** 上次设置的动作ID，在SetAction中更新 */
	byte m_b_RecordAction;

	/** 用于画图的盘 */
	public Image ManageImage;

	/** 当前动作是否播放完毕 */

	public boolean m_actionOver;

	byte m_durCount = 0;  //动画发生的间隔帧频

	byte m_pageID = 0;    //动作帧索引

	byte m_frameIndex = 0; //当前帧

	public byte m_b_ActionID;

	/**
	 * Does nothing when actionID equals the last recorded action, so calling it every tick keeps
	 * playback running; m_b_RecordAction starts at -1, so the first call with a non-negative ID
	 * applies.
	 */
	public void SetAction(int actionID) {
		if (m_b_RecordAction != actionID) {
			m_b_ActionID = (byte) actionID;
			m_durCount = 0;
			m_pageID = 0;

			m_frameIndex = (byte) getFrame(actionID, 0);

			System.out.println("========m_frameIndex=="+m_frameIndex);
			m_b_RecordAction = (byte) actionID; //改变当前动作
			m_actionOver = false;
		}
	}

	/**
	 * 画当前帧
	 * 
	 * @param g
	 * @param screenX
	 * @param screenY
	 */
	public void DrawAction(Graphics g, int screenX, int screenY) 
	{
		ManageFrame();
		draw(g, screenX, screenY, m_frameIndex & 0xFF);
	}

	/**
	 * 画指定帧
	 * 
	 * @param g
	 * @param screenX
	 * @param screenY
	 * @param frame
	 */
	public void DrawActionFrame(Graphics g, int screenX, int screenY, int frame) 
	{
		// A page past the action's end falls back to page 0 rather than wrapping.
		if (frame > m_nFrames[m_b_ActionID] - 1) 
		{
			frame = 0;
		}
		m_frameIndex = (byte) getFrame(m_b_ActionID, frame);
		draw(g, screenX, screenY, m_frameIndex & 0xFF);

	}


	/**
	 * 管理动画帧，到下一帧
	 * 
	 * @return
	 */
	public boolean ManageFrame() 
	{
		nextFrame(m_b_ActionID);
		return m_actionOver;
	}

	/**
	 * 取下一帧精灵
	 * 
	 * @param actionID--每一动作
	 */
	void nextFrame(byte actionID) 
	{
		m_actionOver = false;
		m_durCount++;
		// Each page stays for as many calls as its duration byte: with duration 3, calls one and
		// two return here and the third moves on, so durations of 0 or 1 advance on every call.
		if (m_durCount < m_actions[actionID][(m_pageID << 1) + 1]) //动画的第二个值用来动画间隔
			return;
		m_pageID++;
		// After the last page playback wraps to page 0, and m_actionOver is true for that one call
		// only, since the next call clears it.
		if (m_pageID > m_nFrames[actionID] - 1) 
		{
			m_pageID = 0;
			m_actionOver = true;
		}
		m_frameIndex = (byte) getFrame(actionID, m_pageID);
		m_durCount = 0;
	}
	public ImageAnimation(String imagename) 
	{
		m_b_RecordAction = -1;
		loadAnimation(imagename);
	}	
	public void LoadData(DataInputStream is) //读取动画帧，模块，动画等信息
	{
		try 
		{
			// 读取模块
			{	int count = is.readUnsignedShort();
				// Four shorts per module, x, y, width and height, each read as an unsigned byte,
				// so each value lies in 0 to 255.
				m_modules = new short[count*4];
				for (int i = 0; i < count; i++) 
				{
					m_modules[4*i  ] = (short) (is.readByte() & 0xff); //加载模块的所有信息
					m_modules[4*i+1] = (short) (is.readByte() & 0xff);
					m_modules[4*i+2] = (short) (is.readByte() & 0xff);
					m_modules[4*i+3] = (short) (is.readByte() & 0xff);
				}
				for(int i=0; i < count; i++)
					System.out.println("======"+m_modules[4*i]+"/"+m_modules[4*i+1]+"/"+m_modules[4*i+2]+"/"+m_modules[4*i+3]);
			}
			
			// 读取精灵
			{	int count = is.readUnsignedShort();
				m_frames = new byte[count][];   // 读取每一帧的组成
				m_actions = new byte[count][];
				for (int i = 0; i < count; i++) 
				{
					// Each frame starts with its module count, then four bytes per module.
					int num = (int) is.readUnsignedByte();    // 取每一帧的 由多少个组成
					System.out.println("num===="+num);
					m_frames[i] = new byte[num * 4];
					is.read(m_frames[i], 0, num * 4); 
				}
			}
			
			// 读取动画
			{	int count = is.readUnsignedShort();
				System.out.println("count2="+count);
				m_nFrames = new byte[count];     //读取总的帧
				m_actions = new byte[count][];
				for (int i = 0; i < count; i++) 
				{
					// Each action starts with its page count, then two bytes per page: frame ID
					// and duration.
					int num = (int) is.readUnsignedByte();    
					m_nFrames[i] = (byte) num;  //取每一动作的帧数
					m_actions[i] = new byte[num * 2]; 
					is.read(m_actions[i], 0, num * 2);
				}
			}
							
		} catch (Exception e) {
			System.out.println("load data error!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		}
	public void loadAnimation(String name)
	{
		try 
		{
			ManageImage = ResourceLoader.GetImage("/" + name + ".png");
			ByteArrayInputStream bais = new ByteArrayInputStream(ResourceLoader.load("/"+name+".bin"));
			DataInputStream is = new DataInputStream(bais);	
			LoadData(is);	
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		} 
		
	}
	/**
	 * 取指定精灵ID
	 * 
	 * @param actionID  动作ID
	 * @param pageID   动作内的帧索引
	 * @return
	 */
	public int getFrame(int actionID, int pageID) 
	{
		// Returns -1 for an unknown action or page; callers mask the result with 0xFF, so -1
		// becomes frame 255.
		if (actionID < 0 || actionID >= m_nFrames.length)
		{
			return -1;
		} 
		else 
		{
			if (pageID < 0 || pageID >= m_nFrames[actionID])
			{
				return -1;
			} 
			else 
			{
				return m_actions[actionID][pageID << 1] & 0xff;
			}
		}
	}
	public void draw(Graphics g, int screenX, int screenY, int frameIndex) //画一帧
	{
		try 
		{
			byte s[] = (byte[]) m_frames[frameIndex];
			int dgflag=0;
			System.out.println("s.length=="+s.length);
			for (int i = 0; i < s.length; i += 4) 
			{
				// Shifting by 2 turns the module ID into its offset in m_modules, e.g. module 3
				// starts at index 12.
				int modID = (s[i] & 0xff) << 2;
				System.out.println("modID====="+modID);
				int flag = (int) (s[i + 1] & 0xff);
				int modX = m_modules[modID];
				int modY = m_modules[modID + 1];
				int modW = m_modules[modID + 2];
				int modH = m_modules[modID + 3];
				boolean flipXs = ((flag & 0x1) != 0);
				boolean flipYs = ((flag & 2) != 0);
				int posX = screenX;
				int posY = screenY;
				// Offsets are signed bytes, so a module can sit up to 128 pixels left of or above
				// the anchor.
				posX += s[i + 2];
				posY += s[i + 3];
				// A flipped module is shifted back by its size: anchor x 100, offset -10, width 20
				// and a horizontal flip give 70.
				posX -= flipXs ? modW : 0;
				posY -= flipYs ? modH : 0;

				// Bit 0 mirrors horizontally and bit 1 vertically; a vertical mirror is a
				// horizontal mirror turned 180 degrees, and both flips together equal a 180 degree
				// rotation.
				if (!flipXs && !flipYs)     //根据翻转标志选择变换
				{	dgflag = Sprite.TRANS_NONE;
				} 
				else if (flipXs && !flipYs) {dgflag = Sprite.TRANS_MIRROR;      }
				else if (!flipXs && flipYs) {dgflag = Sprite.TRANS_MIRROR_ROT180; }
				else                        {dgflag = Sprite.TRANS_ROT180; }
				
				System.out.println("modX=" + modX);
				System.out.println("modY=" + modY);
				System.out.println("modW=" + modW);
				System.out.println("modH=" + modH);
				System.out.println("dgflag=" + dgflag);
				System.out.println("posX=" + posX);
				System.out.println("posY=" + posY);

				g.drawRegion(ManageImage, modX, modY, modW, modH, dgflag, posX, posY,Graphics.TOP | Graphics.LEFT);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public ImageAnimation(ImageAnimation anim) 
	{
		// Shares the loaded tables and image with the source; only playback state starts fresh,
		// and m_b_RecordAction of -1 lets the first SetAction apply.
		m_actions = anim.m_actions;
		m_nFrames = anim.m_nFrames;
		m_frames = anim.m_frames;
		m_modules = anim.m_modules;
		ManageImage = anim.ManageImage;
		m_b_RecordAction = -1;
	}	
}
