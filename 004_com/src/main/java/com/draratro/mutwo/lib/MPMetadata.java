package com.draratro.mutwo.lib;

/**
 * MPメタデータ
 * 
 */
public class MPMetadata {

	/* 基本特徴 */
	/**
	 * アンプリチュード
	 */
	public final static int MP_BF_POS_AMPLITUDE = 0;
	/**
	 * テンポ
	 */
	public final static int MP_BF_POS_TEMPO = 1;
	/**
	 * スピード
	 */
	public final static int MP_BF_POS_SPEED = 2;
	/**
	 * 音域
	 */
	public final static int MP_BF_POS_DISPERSION = 3;
	/**
	 * メジャー
	 */
	public final static int MP_BF_POS_MAJOR = 4;
	/**
	 * スリーコード0
	 */
	public final static int MP_BF_POS_THREECHORD0 = 5;
	/**
	 * スリーコード1
	 */
	public final static int MP_BF_POS_THREECHORD1 = 6;
	/**
	 * スリーコード2
	 */
	public final static int MP_BF_POS_THREECHORD2 = 7;
	/**
	 * スリーコード3
	 */
	public final static int MP_BF_POS_THREECHORD3 = 8;
	/**
	 * スリーコード4
	 */
	public final static int MP_BF_POS_THREECHORD4 = 9;
	/**
	 * スリーコード5
	 */
	public final static int MP_BF_POS_THREECHORD5 = 10;
	/**
	 * ケイデンス0
	 */
	public final static int MP_BF_POS_CADENCE0 = 11;
	/**
	 * ケイデンス1
	 */
	public final static int MP_BF_POS_CADENCE1 = 12;
	/**
	 * ケイデンス2
	 */
	public final static int MP_BF_POS_CADENCE2 = 13;
	/**
	 * ケイデンス3
	 */
	public final static int MP_BF_POS_CADENCE3 = 14;
	/**
	 * ケイデンス4
	 */
	public final static int MP_BF_POS_CADENCE4 = 15;
	/**
	 * ケイデンス5
	 */
	public final static int MP_BF_POS_CADENCE5 = 16;
	/**
	 * ケイデンス6
	 */
	public final static int MP_BF_POS_CADENCE6 = 17;
	/**
	 * ケイデンス7
	 */
	public final static int MP_BF_POS_CADENCE7 = 18;
	/**
	 * ケイデンス8
	 */
	public final static int MP_BF_POS_CADENCE8 = 19;
	/**
	 * ケイデンス9
	 */
	public final static int MP_BF_POS_CADENCE9 = 20;
	/**
	 * 和音変化
	 */
	public final static int MP_BF_POS_CHORDVARIATION = 21;
	/**
	 * コードコンプレキシティ
	 */
	public final static int MP_BF_POS_CHORDCOMPLEXITY = 22;
	/**
	 * キーコンプレキシティ
	 */
	public final static int MP_BF_POS_KEYCOMPLEXITY = 23;
	/**
	 * ノート
	 */
	public final static int MP_BF_POS_NOTES = 24;
	/**
	 * リズム比率
	 */
	public final static int MP_BF_POS_RHYTHMRATIO = 25;
	/**
	 * ハード
	 */
	public final static int MP_BF_POS_HARD = 26;
	/**
	 * 明瞭度
	 */
	public final static int MP_BF_POS_CLEARNESS = 27;
	/**
	 * 広がり
	 */
	public final static int MP_BF_POS_EXPANSE = 28;
	/**
	 * 密度
	 */
	public final static int MP_BF_POS_DENSITY = 29;
	/**
	 * アンプリチュード範囲
	 */
	public final static int MP_BF_POS_AMPLITUDERANGE = 30;
	/**
	 * 音価
	 */
	public final static int MP_BF_POS_DURATION = 31;
	/**
	 * リリース
	 */
	public final static int MP_BF_POS_RELEASE = 32;
	/**
	 * ピッチムーブ
	 */
	public final static int MP_BF_POS_PITCHMOVE = 33;
	/**
	 * 高域
	 */
	public final static int MP_BF_POS_HIMID = 34;
	/**
	 * 低域
	 */
	public final static int MP_BF_POS_LOMID = 35;
	/**
	 * 基本特徴個数
	 */
	public final static int MP_NUM_BASE_FEATURE = 36;

	/* ムード */
	/**
	 * マイルド
	 */
	public final static int MP_MOOD_POS_MILD = 0;
	/**
	 * ジョイフル
	 */
	public final static int MP_MOOD_POS_JOYFUL = 1;
	/**
	 * サッド
	 */
	public final static int MP_MOOD_POS_SAD = 2;
	/**
	 * ソレム
	 */
	public final static int MP_MOOD_POS_SOLEMN = 3;
	/**
	 * ユーフォリック
	 */
	public final static int MP_MOOD_POS_EUPHORIC = 4;
	/**
	 * ハッピー
	 */
	public final static int MP_MOOD_POS_HAPPY = 5;
	/**
	 * ブライト
	 */
	public final static int MP_MOOD_POS_BRIGHT = 6;
	/**
	 * ヒーリング
	 */
	public final static int MP_MOOD_POS_HEALING = 7;
	/**
	 * フレッシュ
	 */
	public final static int MP_MOOD_POS_FRESH = 8;
	/**
	 * エレガント
	 */
	public final static int MP_MOOD_POS_ELEGANT = 9;
	/**
	 * ムード個数
	 */
	public final static int MP_NUM_MOOD = 10;

	/* ハイレベルフィーチャ */
	/**
	 * ニュースピード
	 */
	public final static int MP_HLF_POS_NEWSPEED = 0;
	/**
	 * キー
	 */
	public final static int MP_HLF_POS_KEY = 1;
	/**
	 * ニューリズム比率
	 */
	public final static int MP_HLF_POS_NEWRHYTHMRATIO = 2;
	/**
	 * ボーカルプレゼンス
	 */
	public final static int MP_HLF_POS_VOCALPRESENCE = 3;
	/**
	 * ボーカルバンド
	 */
	public final static int MP_HLF_POS_VOCALBAND = 4;
	/**
	 * アコースティック
	 */
	public final static int MP_HLF_POS_ACOUSTIC = 5;
	/**
	 * ニューリーレコーデッド
	 */
	public final static int MP_HLF_POS_NEWLYRECORDED = 6;
	/**
	 * エナジー
	 */
	public final static int MP_HLF_POS_ENERGY = 7;
	/**
	 * バラード
	 */
	public final static int MP_HLF_POS_BALLAD = 8;
	/**
	 * ポップスロック
	 */
	public final static int MP_HLF_POS_POPSROCK = 9;
	/**
	 * R&B
	 */
	public final static int MP_HLF_POS_RANDB = 10;
	/**
	 * ラップ
	 */
	public final static int MP_HLF_POS_RAP = 11;
	/**
	 * ジャズ
	 */
	public final static int MP_HLF_POS_JAZZ = 12;
	/**
	 * ボサノバ
	 */
	public final static int MP_HLF_POS_BOSSANOVA = 13;
	/**
	 * クラシック
	 */
	public final static int MP_HLF_POS_CLASSIC = 14;
	/**
	 * テクノ
	 */
	public final static int MP_HLF_POS_TECHNO = 15;
	/**
	 * トーク
	 */
	public final static int MP_HLF_POS_TALK = 16;
	/**
	 * チルドレン
	 */
	public final static int MP_HLF_POS_CHILDREN = 17;
	/**
	 * 演歌
	 */
	public final static int MP_HLF_POS_ENKA = 18;
	/**
	 * ピアノソロ
	 */
	public final static int MP_HLF_POS_PIANOSOLO = 19;
	/**
	 * 男声ボーカル
	 */
	public final static int MP_HLF_POS_MALEVOCAL = 20;
	/**
	 * 女声ボーカル
	 */
	public final static int MP_HLF_POS_FEMALEVOCAL = 21;
	/**
	 * ピアノ
	 */
	public final static int MP_HLF_POS_PIANO = 22;
	/**
	 * オルガン
	 */
	public final static int MP_HLF_POS_ORGAN = 23;
	/**
	 * クリーンギター
	 */
	public final static int MP_HLF_POS_CLEANGUITAR = 24;
	/**
	 * 歪みギター
	 */
	public final static int MP_HLF_POS_DISTORTIONGUITAR = 25;
	/**
	 * アコースティックベース
	 */
	public final static int MP_HLF_POS_ACOUSTICBASS = 26;
	/**
	 * エレクトリックベース
	 */
	public final static int MP_HLF_POS_ELECTRICBASS = 27;
	/**
	 * シンセサイザーベース
	 */
	public final static int MP_HLF_POS_SYNTHBASS = 28;
	/**
	 * アコースティックドラム
	 */
	public final static int MP_HLF_POS_ACOUSTICDRUM = 29;
	/**
	 * エレクトリックドラム
	 */
	public final static int MP_HLF_POS_ELECTRICDRUM = 30;
	/**
	 * オーケストラ
	 */
	public final static int MP_HLF_POS_ORCHESTRA = 31;
	/**
	 * 弦楽
	 */
	public final static int MP_HLF_POS_STRINGS = 32;
	/**
	 * 金管楽器
	 */
	public final static int MP_HLF_POS_BRASS = 33;
	/**
	 * PSG
	 */
	public final static int MP_HLF_POS_PSG = 34;
	/**
	 * ライブバージョン
	 */
	public final static int MP_HLF_POS_LIVEVER = 35;
	/**
	 * アジアン
	 */
	public final static int MP_HLF_POS_ASIAN = 36;
	/**
	 * カフェ
	 */
	public final static int MP_HLF_POS_CAFE = 37;
	/**
	 * エクストリーム
	 */
	public final static int MP_HLF_POS_EXTREME = 38;
	/**
	 * ソウル
	 */
	public final static int MP_HLF_POS_SOUL = 39;
	/**
	 * ハイレベルフィーチャ個数
	 */
	public final static int MP_NUM_HIGH_LEVEL_FEATURE = 40;

	/* 個々のパラメータ */

	/**
	 * 0-255: BPM
	 */
	public int bpm = 0;

	/**
	 * 最初のサビ開始位置
	 */
	public long sabiStart = 0;

	/**
	 * 基本特徴
	 */
	public int[] base = new int[MP_NUM_BASE_FEATURE];

	/**
	 * ムード
	 */
	public int[] mood = new int[MP_NUM_MOOD];

	/**
	 * ハイレベルフィーチャ
	 */
	public int[] highLevelFeature = new int[MP_NUM_HIGH_LEVEL_FEATURE];
}
