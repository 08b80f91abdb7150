/*
 * Wraps one MIDP media Player that plays a sound file read from ResourceLoader.localPath.
 * LoadSound must run first: it closes any earlier player, opens the file stream, then creates and
 * realizes the player; play then starts it, seeking first if asked. Positions and durations are
 * passed in and out of this class in milliseconds and converted to and from the Player's
 * microseconds. Player events are forwarded to a MusicPlayerListener as its STATUS codes.
 */
package com.draratro.mutwo.musicplayer;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.logic.GamePlay;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer implements PlayerListener
{
	private Player			m_player         = null;
	private MusicPlayerListener	m_playerListener = null;
    /**
     * Static, so the stream opened by LoadSound is shared across instances and stays open after
     * the file connection is closed, until close releases it.
     */
    public static InputStream	m_inputStream = null;
    public static String		s_smusicType = "audio/mpeg";
    /**
     * Set by LoadSound when no player could be created.
     */
    public static boolean		m_MommoryFull = false;
    
	/**
	 * Returns the Player state constant, or -1 when nothing is loaded or close has run.
	 */
	public int getState()
	{
		if (m_player != null)
		{
			return m_player.getState();
		}
		else 
		{
			return  -1;
		}
	}
	
	/**
	 * Releases the player before its source stream and nulls both, so a second call, or a call
	 * before any load, does nothing.
	 */
	public synchronized void close()
	{
		if (m_player != null)
		{
			m_player.close();
			m_player = null;
		}
		if (m_inputStream != null)
		{
			try
			{
				m_inputStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			m_inputStream = null;
		}
    }
	public String playException=null;
	public static long _time;
    /**
     * Always calls close first, so a previous player and stream are released before a new one is
     * built. Errors are handed to MainCanvas and kept in playException rather than thrown.
     */
    public void LoadSound() 
    {
    	m_MommoryFull = false;
		close();
		FileConnection fc = null;
		try
		{
	        fc = (FileConnection)Connector.open(ResourceLoader.localPath);
    		fc.exists(); 
	        m_inputStream = fc.openInputStream();
	        m_player = Manager.createPlayer(m_inputStream, s_smusicType);
	        m_player.realize();
	      
		}
		catch(Exception e)
		{
			playException = e.toString();
			MainCanvas.setErroCheck(playException);
			e.printStackTrace();
		}
		finally
		{
			// The file connection is closed here while the player keeps reading from
			// m_inputStream.
			if (fc != null)
			{
				try
				{
					fc.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// Set only when createPlayer never returned; a player that was created but failed to
		// realize leaves the flag false.
		if (m_player==null)
		{
			m_MommoryFull = true;
		}
    }
	
	/**
	 * Registers this object for player events and starts playback; with no loaded player the
	 * thrown exception is caught and nothing plays. A startPos of 0 skips the seek.
	 */
	public void play(String path, long startPos)
	{
		GamePlay.flagTime =0l;
		GamePlay.speicedPause = false;
		try
		{
			if (m_player == null)
			{
				throw new Exception();
			}
			m_player.addPlayerListener(this);
			m_player.realize();
			if (startPos > 0)
			{
				seek(startPos);
			}
			
			m_player.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized void stop()
	{
		if (m_player != null)
		{
			try
			{
				m_player.stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public synchronized void seek(long seekPos)
	{
		try
		{
			if (m_player != null)
			{	
				// seekPos is in milliseconds and setMediaTime takes microseconds, so 1500 becomes
				// 1500000.
				m_player.setMediaTime(seekPos*1000);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when there is no player or it offers no VolumeControl.
	 */
	public synchronized int getVolume()
	{
		int level = 0;
		if (m_player != null)
		{
			VolumeControl vc = (VolumeControl)((Controllable)m_player).getControl("VolumeControl");
			if (vc != null) 
			{
			    level = vc.getLevel();
			}
		}
		return level;
	}
	
	public synchronized void setVolume(int level)
	{
		if (m_player != null)
		{
			VolumeControl vc = (VolumeControl)((Controllable)m_player).getControl("VolumeControl");
			if (vc != null) 
			{
			    vc.setLevel(level);
			}
		}
	}
	
	public synchronized long getDuration()
	{
		// Microseconds to milliseconds; 0 with no player.
		return (m_player == null) ? 0 : m_player.getDuration()/1000;
	}

	public synchronized long getCurrentPosition()
	{
		return (m_player == null) ? 0 : m_player.getMediaTime()/1000;
	}
	
	/**
	 * Only END_OF_MEDIA, STARTED and STOPPED are forwarded; other events, and every event while no
	 * listener is set, are dropped.
	 */
	public void playerUpdate(Player player, String event, Object eventData)
	{
		if (m_playerListener != null)
		{
			if (event == PlayerListener.END_OF_MEDIA)
			{
				m_playerListener.onUpdatePlayerStatus(MusicPlayerListener.STATUS_END_OF_MEDIA);
			}
			else if (event == PlayerListener.STARTED)
			{
				m_playerListener.onUpdatePlayerStatus(MusicPlayerListener.STATUS_STARTED);
			}
			else if (event == PlayerListener.STOPPED)
			{
				System.out.println(" VVVVVVVVVVVVVVV  over");
				m_playerListener.onUpdatePlayerStatus(MusicPlayerListener.STATUS_STOPPED);
			}
		}
	}
	public static int state = 0;
	/**
	 * Besides answering, stores the raw state in the static state field, which
	 * MusicPlayerHandler.stopState reads, and the position in milliseconds in _time.
	 */
	public boolean isPlaying()
	{
		boolean bPlaying = false;
		if (m_player != null)
		{
			MusicPlayer.state = m_player.getState();
			_time = m_player.getMediaTime()/1000;
			int state = m_player.getState();
			if (state ==Player.STARTED)
			{
				bPlaying = true;
			}
		}
		return bPlaying;
	}
	
	public void setPlayerListener(MusicPlayerListener listener)
	{
		m_playerListener = listener;
	}
}
