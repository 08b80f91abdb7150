/*
 * Drives a MusicPlayer from a background thread that wakes every 50 ms to apply volume fades,
 * report playback progress and fire timeline beat events as the position passes each
 * TimelineMetadata entry. Constructing the handler loads the sound and starts the thread; play
 * then sets the fade and timeline state, and stop, fadeOut and release change it. The thread and
 * the public methods other than cleanup lock on the handler, so a tick does not interleave with
 * them. Game-wide status is published through static flags such as MusicOver, ArrowOver and
 * m_lTimerecord.
 */
package com.draratro.mutwo.musicplayer;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.logic.GamePlay;
import com.draratro.mutwo.lib.TimelineMetadata;

import java.util.Vector;

public class MusicPlayerHandler implements Runnable
{

	private static final int		TIMER_INTERVAL		                = 50;
	private static Thread			m_thread			                = null;
	private MusicPlayerListener		m_playerListener	                = null;
	/**
	 * Static, so it holds the player of the most recently constructed handler.
	 */
	public static MusicPlayer			m_musicPlayer		                = null;

	private long					m_lTimelineDelay	                = 0;
	private Vector					m_vTimelineMetadata	                = null;
	public int						m_nTimelineIndex                    = 0;
	
	private long					m_lFadeInTime		                = 0;
	private long					m_lFadeOutTime		                = 0;
	private long					m_lFadeInStartPos	                = 0;
	private long					m_lFadeOutStartPos	                = 0;
	
	/**
	 * Track length in milliseconds, captured once at construction; 0 if loading failed.
	 */
	public static long s_lTotalTime;
	public static long time = 0;
	public static boolean ArrowOver = false;
	public static boolean MusicOver = false;
	public static boolean _MusicOver = false;
	public static long m_lTimerecord = 0;
	public boolean stopState(){
		// 300 is Player.PREFETCHED
		if(MusicPlayer.state==300){
			return true;
		}
			
		return false;
	}
	/**
	 * Field initializers run before this body, so lastIndex starts at -99 and the first beat with
	 * a count above -99 is fired. s_lTotalTime is read right after LoadSound.
	 */
	public MusicPlayerHandler()
	{
		
		m_musicPlayer = new MusicPlayer();
	    m_musicPlayer.LoadSound();
	    s_lTotalTime = m_musicPlayer.getDuration();
	    m_lTimerecord = 0;
	    MusicOver = false;
	    _MusicOver = false;
	    ArrowOver = false;
	    lastIndex = -99;
		m_thread = new Thread(this);
		if (m_thread != null)
		{
			m_thread.start();
		}
		flagtime = System.currentTimeMillis();
	}
	private  int lastIndex = 0;
	public long flagtime = 0l;
	public void run()
	{
		
		GamePlay.speicedPause = false;
		// The loop ends only after release sets m_thread to null; the check happens once per tick.
		while (m_thread != null)
		{
			try{
			synchronized (this)
			{

				if (m_lFadeInTime > 0)
				{
					// Both positions are in milliseconds. With a 2000 ms fade, 1000 ms in gives
					// rate 0.5 and level 25; at 2000 ms the level reaches 100, which is set and
					// ends the fade.
					double rate = (double)(m_musicPlayer.getCurrentPosition() - m_lFadeInStartPos)/m_lFadeInTime;

					int level = (int)(100 * rate * rate);
					if (level >= 100)
					{
						m_musicPlayer.setVolume(100);
						m_lFadeInStartPos = 0;
						m_lFadeInTime = 0;
					}
					else
					{
						m_musicPlayer.setVolume(level);
					}
				}
				
				if (m_lFadeOutTime > 0)
				{
					double rate = (double)(m_musicPlayer.getCurrentPosition() - m_lFadeOutStartPos)/m_lFadeOutTime;

					// Mirror curve: 1000 ms into a 2000 ms fade gives 100 × 0.5 × 0.5 = 25; once
					// the level truncates to 0 the player is stopped and the fade cleared.
					int level = (int)(100 * (1-rate) * (1-rate));
					if (level <= 0)
					{
						m_musicPlayer.stop();
						m_lFadeOutStartPos = 0;
						m_lFadeOutTime = 0;
					}
					else
					{
						m_musicPlayer.setVolume(level);
					}
				}
				
				if (m_musicPlayer.isPlaying())
				{
					flagtime = System.currentTimeMillis();
					long pos = m_musicPlayer.getCurrentPosition();
					MainCanvas.test1 ++;
					m_lTimerecord = pos;
					if (m_playerListener != null)
					{
						m_playerListener.onProgress(pos);
					}
					// At most one timeline entry is used per tick, so several due entries are
					// handled on consecutive 50 ms ticks.
					if (m_vTimelineMetadata != null && m_nTimelineIndex < m_vTimelineMetadata.size())
					{
						TimelineMetadata tlm = (TimelineMetadata)m_vTimelineMetadata.elementAt(m_nTimelineIndex);
						ArrowOver = false;
						
						// m_lTimelineDelay shifts every entry later; an entry at 3000 with delay
						// 200 fires at 3200 ms or after.
						if (pos >= tlm.pos+ m_lTimelineDelay)
						{
							if (m_playerListener != null)
							{
								TimelineMetadata pre_tlm = (m_nTimelineIndex > 0)? (TimelineMetadata)m_vTimelineMetadata.elementAt(m_nTimelineIndex-1) : null;
								// Entries other than type 2 fire only when their count exceeds the
								// last fired count, so repeats of a count are skipped; type 2
								// entries always fire and leave lastIndex unchanged. The index
								// advances either way.
								if(lastIndex < tlm.count || tlm.type==2){
									m_playerListener.onUpdateTimelineEvent(MusicPlayerListener.TIMELINE_EVENT_BEAT, tlm);
									
									if(tlm.type != 2)
									lastIndex = tlm.count;
								 }
							}
							m_nTimelineIndex ++;
						}
					}
					else
					{
						// Set while music plays once the timeline is exhausted or absent.
						ArrowOver = true;
					}
				}else {
					MainCanvas.test2 ++;
					long time = m_musicPlayer.getCurrentPosition();
					// Being within 2000 ms of the recorded length while not playing counts as
					// finished; with s_lTotalTime 0 and position 0 this holds at once.
					if(s_lTotalTime-time<2000)
					{
						MusicOver = true;
					}
				}
				
				}
				// Sleeping outside the synchronized block lets play, stop and the other locked
				// methods run between ticks.
				try
				{
					Thread.sleep(TIMER_INTERVAL);
				}
				catch (Exception e)
				{
				}
			}
			catch(Exception e){
				// Any exception in a tick flags a pause in GamePlay, and the loop keeps running.
				GamePlay.speicedPause = true;
				
			}
		}
	}
	
	/**
	 * stop runs first so cleanup resets the timeline index to 0 before it is advanced past each
	 * entry whose pos is before startPos; entries at 0, 500 and 1000 with startPos 600 leave it at
	 * 2. The fade starts from volume 0 only when sound is on; with sound off the volume is forced
	 * to 0 either way.
	 */
	public synchronized void play(String path, long startPos, long fadeInTime, Vector vTimelineMetadata)
	{
		stop();
		
		if (fadeInTime > 0 && GameMenu.soundOn)
		{
			m_musicPlayer.setVolume(0);
			m_lFadeInTime = fadeInTime;
			m_lFadeInStartPos = startPos;
		}
		else
		{
			m_musicPlayer.setVolume(100);
		}
		
		m_vTimelineMetadata = vTimelineMetadata;
		if (vTimelineMetadata != null)
		{
			for (int i=0; i<vTimelineMetadata.size(); i++)
			{
				TimelineMetadata tlm = (TimelineMetadata)vTimelineMetadata.elementAt(i); 
				if (tlm.pos >= startPos)
				{
					break;
				}
				m_nTimelineIndex ++;
			}
		}
		if (!GameMenu.soundOn) {
			m_musicPlayer.setVolume(0);
		}
    	m_musicPlayer.play(path, startPos);
	}
	
	public synchronized void stop()
	{
		m_musicPlayer.stop();
		cleanup();
	}
	
	/**
	 * Nulling m_thread ends the polling loop after its current tick, and interrupt cuts a pending
	 * sleep short; any exception here is swallowed.
	 */
	public synchronized void release()
	{
		try
		{
			m_musicPlayer.stop();
			cleanup();
			m_musicPlayer.close();
			m_thread.interrupt();
			m_thread = null;
			System.gc();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The fade is measured from the current position; a length of 0 or less stops at once.
	 */
	public synchronized void fadeOut(long lFadeOutTime)
	{
		if (lFadeOutTime > 0)
		{		
			m_lFadeOutStartPos = m_musicPlayer.getCurrentPosition();
			m_lFadeOutTime = lFadeOutTime;
		}
		else
		{
			stop();
		}
	}
		
	public synchronized void setTimelineDelay(long lTimelineDelay)
	{
		m_lTimelineDelay = lTimelineDelay;
	}
	
	public synchronized void setPlayerListener(MusicPlayerListener listener)
	{
		m_playerListener = listener;
		m_musicPlayer.setPlayerListener(listener);
	}
	
	/**
	 * Not synchronized itself; the handler calls it only from its locked stop and release.
	 */
	public void cleanup()
	{
		m_vTimelineMetadata = null;
		m_nTimelineIndex = 0;
		
		m_lFadeInTime = 0;
		m_lFadeOutTime = 0;
		m_lFadeInStartPos = 0;
		m_lFadeOutStartPos = 0;
	}
}
