/*
 * Holds one entry of the list that SmfmfParse.GetTimelineMetadata builds: the position in samples
 * and milliseconds, the bar and beat, and the key, tempo, chord, mode and melody type in force at
 * that point. chord, derivation and mt take the ATN_*, DERIVATION_* and MELODY_* values. The
 * parser fills key from a running state that starts at 0, so its entries hold 0 rather than the
 * default 255 until a key event arrives, and derivation gets only 0 or 1.
 */
package com.draratro.mutwo.lib;

/**
 * タイムライン上の1イベント分のメタデータ
 */
public class TimelineMetadata {
	/**
	 * 絶対音高:C
	 */
	public static final int ATN_C = 1;
	/**
	 * 絶対音高:C#
	 */
	public static final int ATN_C_SHARP = 2;
	/**
	 * 絶対音高:D
	 */
	public static final int ATN_D = 3;
	/**
	 * 絶対音高:D#
	 */
	public static final int ATN_D_SHARP = 4;
	/**
	 * 絶対音高:E
	 */
	public static final int ATN_E = 5;
	/**
	 * 絶対音高:F
	 */
	public static final int ATN_F = 6;
	/**
	 * 絶対音高:F#
	 */
	public static final int ATN_F_SHARP = 7;
	/**
	 * 絶対音高:G
	 */
	public static final int ATN_G = 8;
	/**
	 * 絶対音高:G#
	 */
	public static final int ATN_G_SHARP = 9;
	/**
	 * 絶対音高:A
	 */
	public static final int ATN_A = 10;
	/**
	 * 絶対音高:A#
	 */
	public static final int ATN_A_SHARP = 11;
	/**
	 * 絶対音高:B
	 */
	public static final int ATN_B = 12;
	/**
	 * 絶対音高:不明
	 */
	public static final int ATN_NA = 255;

	/**
	 * 和音情報:長調
	 */
	public static final int DERIVATION_MAJOR = 0;
	/**
	 * 和音情報:短調
	 */
	public static final int DERIVATION_MINOR = 1;
	/**
	 * 長調短調：不明
	 */
	public static final int DERIVATION_NA = 255;

	/**
	 * メロディ種別:イントロ
	 */
	public static final int MELODY_INTRO = 1;
	/**
	 * メロディ種別:ヴァースA
	 */
	public static final int MELODY_VERSE_A = 2;
	/**
	 * メロディ種別:ヴァースB
	 */
	public static final int MELODY_VERSE_B = 3;
	/**
	 * メロディ種別:ヴァースC
	 */
	public static final int MELODY_VERSE_C = 4;
	/**
	 * メロディ種別:ヴァースD
	 */
	public static final int MELODY_VERSE_D = 5;
	/**
	 * メロディ種別:ヴァースE
	 */
	public static final int MELODY_VERSE_E = 6;
	/**
	 * メロディ種別:ヴァースF
	 */
	public static final int MELODY_VERSE_F = 7;
	/**
	 * メロディ種別:コーラス
	 */
	public static final int MELODY_CHORUS = 8;
	/**
	 * メロディ種別:ソロ
	 */
	public static final int MELODY_SOLO = 9;
	/**
	 * メロディ種別:ブリッジ
	 */
	public static final int MELODY_BRIDGE = 10;
	/**
	 * メロディ種別
	 */
	public static final int MELODY_SEMC = 16;
	/**
	 * メロディ種別:エンディング
	 */
	public static final int MELODY_ENDING = 31;
	/**
	 * メロディ種別:不明
	 */
	public static final int MELODY_NA = 0;

	/**
	 * サンプル位置
	 */
	public long samplePos = 0;
	/**
	 * 位置(ms)
	 */
	public long pos = 0;
	/**
	 * 小節
	 */
	public int bar = 0;
	/**
	 * 拍
	 */
	public int beat = 0;
	/**
	 * Holds the raw parameter of the latest outline event with code 0x10, and stays 0 until one
	 * appears.
	 */
	public int bpm = 0;
	/**
	 * キー
	 */
	public int key = 255;
	/**
	 * コードの絶対音高（ATN_*）
	 */
	public int chord = 255;
	/**
	 * 長調短調（DERIVATION_*）
	 */
	public int derivation = 255;
	/**
	 * メロディ種別（MELODY_*）
	 */
	public int mt = 0;
	public int player = 0;
	public int type = 0;
	public int shake = 4;
	public byte direct = 0;
	public int duration = 0;
	public int count = 0;
}
