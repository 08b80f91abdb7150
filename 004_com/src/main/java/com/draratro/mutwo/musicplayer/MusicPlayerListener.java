/*
 * Callbacks through which MusicPlayer reports player status and MusicPlayerHandler reports
 * progress in milliseconds and timeline events.
 */
package com.draratro.mutwo.musicplayer;

import com.draratro.mutwo.lib.TimelineMetadata;

public interface MusicPlayerListener
{
	/**
	 * MusicPlayerHandler sends only TIMELINE_EVENT_BEAT.
	 */
	public static final int TIMELINE_EVENT_BEAT   = 0;
	public static final int TIMELINE_EVENT_KEY    = 1;
	public static final int TIMELINE_EVENT_CHORD  = 2;
	public static final int TIMELINE_EVENT_MELODY = 3;
	
	public static final int STATUS_END_OF_MEDIA = 0;
	public static final int STATUS_STARTED      = 1;
	public static final int STATUS_STOPPED      = 2;
	
	public void onUpdatePlayerStatus(int status);
	public void onProgress(long msec);
	public void onUpdateTimelineEvent(int type, TimelineMetadata metadata);
}
