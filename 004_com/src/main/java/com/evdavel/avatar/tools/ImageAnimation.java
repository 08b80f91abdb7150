/*
 * Plays frame-based animations from a PNG sheet and a binary file that share one base name.
 * Loading fills three tables: modules (rectangles on the sheet), frames (lists of placed modules)
 * and actions (sequences of frame id and duration pairs). SetAction picks an action. Each
 * DrawAction call advances a tick counter through ManageFrame and nextFrame, then draw blits every
 * module of the current frame with drawRegion. The copying constructor shares the loaded tables
 * and image but keeps its own playback counters.
 */
package com.evdavel.avatar.tools;

import com.evdavel.avatar.io.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageAnimation {
	static final int EXTEND_PER_ACTION = 2;
	static final int EXTEND_PER_MODULE = 4;
	static final int EXTEND_PER_SPRITE = 4;
	static final int EXTEND_PER_MECHMODULE = 4;
	static final int EXTEND_PER_COLBOX = 4;
	static final int EXTEND_PER_ATTBOX = 4;

	byte m_nFrames[]; //number of frames in each action..
	/**
	 * Each action row holds pairs: even index is the frame id, read as unsigned; odd index is the
	 * duration in ticks.
	 */
	byte m_actions[][]; // the second dimension contains both frame id and duration time..

	// each quadruplet holds the module id, the flip flags, and the x and y offsets
	short m_frames[][];
	short m_modules[]; // the first element of each quadruplet will be the x coodinate for the module on the set image.
	// the second will be y, and the third will be width, the fourth will be height 

	byte m_b_RecordAction;

	public Image ManageImage;
	public boolean m_actionOver;
	byte m_durCount = 0;
	byte m_pageID = 0;
	byte m_frameIndex = 0;
	public byte m_b_ActionID;

	public void SetAction(int actionID)
	{
		// Setting the action already recorded does nothing, so calling this every tick does not
		// restart the animation.
		if(m_b_RecordAction!=actionID)
		{
			m_b_ActionID = (byte)actionID;
			m_durCount = 0;
			m_pageID = 0;
			m_frameIndex = (byte)getFrame(actionID, 0);
			m_b_RecordAction = (byte)actionID;
			m_actionOver = false;
		}
	}

	public void DrawAction(javax.microedition.lcdui.Graphics g, int screenX, int screenY)
	{
		ManageFrame();
		draw(g, screenX, screenY, m_frameIndex & 0xFF);
	}
	
	public void DrawActionFrame(javax.microedition.lcdui.Graphics g, int screenX, int screenY, int frame)
	{
		// Only a frame above the last one is reset to 0.
		if(frame>(m_nFrames[m_b_ActionID]-1))
			frame = 0;
		m_frameIndex = (byte)getFrame(m_b_ActionID, frame);
		draw(g, screenX, screenY, m_frameIndex & 0xFF);
	}
	public boolean ManageFrame()
	{
		nextFrame(m_b_ActionID);
		return m_actionOver;
	}

	void nextFrame(byte actionID)
	{
		m_actionOver = false;
		// The count rises before the compare, so a duration of 3 shows the page for three calls;
		// durations of 0 or 1 advance on every call.
		m_durCount++;
		if(m_durCount<(m_actions[actionID][(m_pageID<<1)+1]))
		{
			return;
		}
		m_pageID++;
		if(m_pageID>(m_nFrames[actionID]-1)){
			m_pageID=0;
			//if this action is over, then recycle..
			m_actionOver = true;
		}
		m_frameIndex = (byte)getFrame(actionID, m_pageID);
		m_durCount = 0;
	}

	public ImageAnimation(String imagename)
	{
		m_b_RecordAction = -1;
		loadAnimation(imagename);
	}

	public void LoadData(DataInputStream is)
	{
		try{
			// Each count is an unsigned short, and each module is four shorts: x, y, width,
			// height.
			int quantity = is.readUnsignedShort();
			m_modules = new short[quantity*EXTEND_PER_MODULE];
			for(int i=0; i<quantity; i++)
			{
				m_modules[EXTEND_PER_MODULE*i] = is.readShort();
				m_modules[EXTEND_PER_MODULE*i+1] = is.readShort();
				m_modules[EXTEND_PER_MODULE*i+2] = is.readShort();
				m_modules[EXTEND_PER_MODULE*i+3] = is.readShort();
			}

			quantity = is.readUnsignedShort();
			m_frames = new short[quantity][];
			for(int i=0; i<quantity; i++)
			{
				// A frame starts with an unsigned byte count of placed modules, followed by four
				// shorts per module.
				int num = is.readUnsignedByte();
				m_frames[i] = new short[num*EXTEND_PER_SPRITE];
				for(int j=0; j<m_frames[i].length; j++)
				{
					m_frames[i][j] = is.readShort();
				}
			}

			quantity = is.readUnsignedShort();
			m_nFrames = new byte[quantity];
			m_actions = new byte[quantity][];
			for(int i=0; i<quantity; i++)
			{
				int num = is.readUnsignedByte();
				m_nFrames[i] = (byte)num;
				m_actions[i] = new byte[num*EXTEND_PER_ACTION];
				is.read(m_actions[i], 0, num*EXTEND_PER_ACTION);
			}
		}catch(Exception e)
		{
			System.out.println("load data error!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	public void loadAnimation(String name)
	{
		try
		{
			
			ManageImage = 
			ResourceLoader.GetImage("/"+name+".png");
			ByteArrayInputStream bais = 
			new ByteArrayInputStream(
				ResourceLoader.loadFromLocal(
					"/"+name+".bin"));
			
			DataInputStream is = 
				new DataInputStream(bais);
			
			LoadData(is);
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public int getFrame(int actionID, int pageID)
	{
		if(actionID>=0&&actionID<m_nFrames.length)
		{
			if(pageID>=0&&pageID<m_nFrames[actionID])
			{
				// The index pageID<<1 picks the frame id; for example page 2 reads index 4, and
				// its duration sits at 5.
				return m_actions[actionID][pageID<<1]&0xFF;
			}
		}
		return -1;
	}

	public void draw(javax.microedition.lcdui.Graphics g, int screenX, int screenY, int frameIndex)
	{
		try{
		short[] s = m_frames[frameIndex];

		int dgflag = 0;
		for(int i=0; i<s.length; i+=4)
		{
			// Shifting by 2 multiplies the module id by 4, the start of its quadruplet in
			// m_modules.
			int modID = s[i]<<2;
			int flag = s[i+1];
			int modX = (int)m_modules[modID];
			int modY = (int)m_modules[modID+1];
			int modW = (int)m_modules[modID+2];
			int modH = (int)m_modules[modID+3];
			boolean flipXs = (flag&1)!=0;
			boolean flipYs = (flag&2)!=0;

			int posX = screenX;
			int posY = screenY;
			
			posX+=s[i+2];
			posY+=s[i+3];

			
			// A flipped module is pulled back by its size, so the offset marks its far edge. With
			// offset 10 and width 16, mirroring draws from screenX-6 to screenX+10.
			posX-=flipXs?modW:0;
			posY-=flipYs?modH:0;

			// Flag bit 1 mirrors horizontally and bit 2 vertically; both together give a 180
			// degree rotation.
			if(!flipXs&&!flipYs)
				dgflag = 0;
			else if(flipXs&&!flipYs)
				dgflag = Sprite.TRANS_MIRROR;
			else if(!flipXs&&flipYs)
				dgflag = Sprite.TRANS_MIRROR_ROT180;
			else
				dgflag = Sprite.TRANS_ROT180;
			// With the TOP|LEFT anchor, posX and posY are the region's top-left corner.
			g.drawRegion(ManageImage, modX, modY, modW, modH, dgflag, posX, posY, Graphics.TOP | Graphics.LEFT);
		}
		}catch(Exception e) {e.printStackTrace();};
	}

	/**
	 * Resetting the recorded action lets the copy's first SetAction always take effect.
	 */
	public ImageAnimation(ImageAnimation anim) {
		m_actions = anim.m_actions;
		m_nFrames = anim.m_nFrames;
		m_frames = anim.m_frames;
		m_modules = anim.m_modules;
		ManageImage = anim.ManageImage;
		m_b_RecordAction = -1;
	}
}
