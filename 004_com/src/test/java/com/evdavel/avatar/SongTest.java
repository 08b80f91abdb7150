/*
 * Checks the song chart two ways: the parsers on a generated song with and without an SMFMF block,
 * and MusicTools.getMusicInfo on a plain song in a running emulator, which falls back to fixed 500
 * ms entries with an arrow on every second one.
 */
package com.evdavel.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.junit.Test;

import com.draratro.mutwo.lib.Id3Parser;
import com.draratro.mutwo.lib.SmfmfParse;
import com.draratro.mutwo.lib.TimelineMetadata;
import com.draratro.mutwo.musicplayer.MusicPlayerHandler;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.logic.GameMenu;
import com.evdavel.avatar.tools.MusicTools;

import emulator.Emulator;

/** The song's chart: from the SMFMF block in the ID3 tag, or one entry every 500 ms without one. */
public class SongTest {
	@Test
	public void theParsersReadTheSmfmfTimelineOfASensMeSongAndNothingFromAPlainOne() throws Exception {
		// Written to temp files, one with the SMFMF block in its ID3 tag and one without.
		File sensMe = TestSong.write(File.createTempFile("sensme", ".mp3"), 20, true);
		byte[] smfmf;
		try (FileInputStream in = new FileInputStream(sensMe)) {
			smfmf = Id3Parser.extractSmfmfByteArray(in);
		}
		assertEquals(60, SmfmfParse.GetMpMetadata(smfmf).bpm);
		Vector timeline = SmfmfParse.GetTimelineMetadata(smfmf);
		assertEquals(80, timeline.size());
		TimelineMetadata fifth = (TimelineMetadata) timeline.elementAt(5);
		// The fifth entry's 1250 ms is 5 × 250, so entries here are 250 ms apart.
		assertEquals(1250, fifth.pos);
		assertEquals(1, fifth.bar);
		assertEquals(2, fifth.beat);

		File plain = TestSong.write(File.createTempFile("plain", ".mp3"), 20, false);
		try (FileInputStream in = new FileInputStream(plain)) {
			assertNull(Id3Parser.extractSmfmfByteArray(in));
		}
		assertNull(SmfmfParse.GetMpMetadata(new byte[40]));
	}

	@Test
	public void aSongWithoutSmfmfGetsAnEntryEvery500MsAndArrowsOnTheBeat() throws Exception {
		Emulator.start("com.evdavel.avatar.midlet.DanceModeMidlet", "src/main/jad/DanceMusicGenie.jad", "--rms", "memory");
		// The file goes under the emulator's c: root, at the path the two fields below name.
		TestSong.write(new File(Emulator.root("c:"), "music/Plain.mp3"), 70, false);
		ResourceLoader.localPath = "file://localhost/c:/music/Plain.mp3";
		ResourceLoader.fileName = "Plain.mp3";
		MusicPlayerHandler.s_lTotalTime = 70000;
		MusicTools.beatSection = 2; // Normal
		MusicTools.delateTime = 10;
		GameMenu.acceleratorOn = false; // no shake-time
		MusicTools.getMusicInfo();
		Vector timeline = MusicTools.vTimelineMetadata;
		// 70000 ms of song at one entry per 500 ms gives 140 entries.
		assertEquals(140, timeline.size());
		assertEquals(500, ((TimelineMetadata) timeline.elementAt(1)).pos);
		assertEquals(500, MusicTools.perTime);
		// from entry 0, every second entry is an arrow, up to 20 entries before the end
		int arrows = 0;
		for (int i = 0; i < timeline.size(); i++) {
			TimelineMetadata t = (TimelineMetadata) timeline.elementAt(i);
			if (t.type != 0) {
				arrows++;
				// Arrows have type 1 and fall on even indices below 140 − 20 = 120, so indices 0,
				// 2, …, 118 give the 60 counted.
				assertTrue(t.type == 1 && i % 2 == 0 && i < 120);
			}
		}
		assertEquals(MusicTools.ArrowNum, arrows);
		assertEquals(60, arrows);
	}
}
