/*
 * Reads metadata out of an SMFMF byte block, which is a run of frames, each led by a 20-byte
 * header with a 4-character ID and a big-endian body size. getRawFrameData finds a frame by its ID
 * and returns a copy that includes the header, so both public methods read fields at offsets
 * counted from 20. GetMpMetadata fills one MPMetadata from the STSA, STBF, STMO and STHF frames,
 * and returns null if any of them is missing or too short. GetTimelineMetadata walks the event
 * list of the STMM frame into a Vector of TimelineMetadata, carrying the latest key, tempo, chord
 * and melody state from one event to the next.
 */
package com.draratro.mutwo.lib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * SMFMF(ID3Tagのフレーム)からMPメタデータを取り出すクラス。 Id3Parserで取り出したSMFMFで使用できます。
 * 
 */
public class SmfmfParse {
    public static final String HEADER_ID_SVNM = "GVNM";
    /**
     * BPMヘッダーID
     */
    public static final String HEADER_ID_GBPM = "GBPM";
    /**
     * サビヘッダーID
     */
    public static final String HEADER_ID_STSA = "STSA";
    /**
     * 基本特徴ヘッダーID
     */
    public static final String HEADER_ID_STBF = "STBF";
    /**
     * ムードヘッダーID
     */
    public static final String HEADER_ID_STMO = "STMO";
    /**
     * ハイレベルフィーチャヘッダーID
     */
    public static final String HEADER_ID_STHF = "STHF";

    public static final String HEADER_ID_VNDM = "VNDM";
    public static final String HEADER_ID_STNM = "STNM";
    /**
     * タイムラインヘッダーID
     */
    public static final String HEADER_ID_STMM = "STMM";

    /**
     * 1フレームのヘッダ部のサイズ（先頭4byteがID、16byte目から4byteがサイズ）
     */
    protected static final int FRAME_HEADER_LENGTH = 20;

    /**
     * Event categories, matched against bits 24 to 30 of each STMM event code. GetTimelineMetadata
     * changes state only for CHORD_BIT, MELODY and OUTLINE, but events of every category still
     * produce an entry.
     */
    private final static int STMM_EVENT_TYPE_BEAT = 0x01;
    private final static int STMM_EVENT_TYPE_CHORD_NUM = 0x08;
    private final static int STMM_EVENT_TYPE_CHORD_BIT = 0x09;
    private final static int STMM_EVENT_TYPE_MELODY = 0x10;
    private final static int STMM_EVENT_TYPE_LYRICS_ANSI = 0x18;
    private final static int STMM_EVENT_TYPE_LYRICS_UTF8 = 0x19;
    private final static int STMM_EVENT_TYPE_USER_ACCENT = 0x20;
    private final static int STMM_EVENT_TYPE_OUTLINE = 0x2f;

    /**
     * SMFMFからデータを取り出し、MPMetadataを作成します。
     * 
     * @param smfmf
     *            入力データ。SMFMF全体を渡してください。
     * @return 作成されたMPMetadata。 必要なフレームがない場合はnull。
     */
    public static MPMetadata GetMpMetadata(final byte[] smfmf) {
    	// Every failure lands in this catch and yields null, including an index past the end of a
    	// short frame, so the caller gets either a fully filled object or nothing.
    	try {
            MPMetadata mpMetadata = new MPMetadata();

            byte[] rawFrameData;

            // STSA
            rawFrameData = getRawFrameData(HEADER_ID_STSA, smfmf);
            if (rawFrameData == null) {
                throw new Exception(); // 未サポート
            }

            // Offset 20 is the first body byte, so the start is the first four body bytes read as
            // an unsigned big-endian value.
            mpMetadata.sabiStart = assembleUInt32BE(rawFrameData, 20);
            
            // 基本特徴
            rawFrameData = getRawFrameData(HEADER_ID_STBF, smfmf);
            if (rawFrameData == null) {
                throw new Exception(); // 未サポート
            }

            // bpm is the second body byte, the same byte that the loop below stores in
            // base[MP_BF_POS_TEMPO].
            mpMetadata.bpm = rawFrameData[20 + 1]  &  0xff;

            // Base features are the first 36 body bytes, one unsigned byte each, in MP_BF_POS_*
            // order. A body shorter than 36 bytes throws, and the method returns null.
            for (int i = 0; i < MPMetadata.MP_NUM_BASE_FEATURE; i++) {
                mpMetadata.base[i] = (short) (rawFrameData[20 + i]  &  0xff);
            }

            // ムード
            rawFrameData = getRawFrameData(HEADER_ID_STMO, smfmf);
            if (rawFrameData == null) {
                throw new Exception(); // 未サポート
            }

            // Each mood takes a 16-byte record, and its value is the fourth byte of that record,
            // so mood 2 (MP_MOOD_POS_SAD) is read from 20 + 32 + 3 = 55.
            for (int i = 0; i < MPMetadata.MP_NUM_MOOD; i++) {
                mpMetadata.mood[i] = (short) (rawFrameData[20 + (i * 16) + 3]  &  0xff);
            }

            // ハイレベルフィーチャ
            rawFrameData = getRawFrameData(HEADER_ID_STHF, smfmf);
            if (rawFrameData == null) {
                throw new Exception(); // 未サポート
            }

            // High-level features use 4-byte records with the value in the third byte, so feature
            // 1 (MP_HLF_POS_KEY) comes from 20 + 4 + 2 = 26.
            for (int i = 0; i < MPMetadata.MP_NUM_HIGH_LEVEL_FEATURE; i++) {
                mpMetadata.highLevelFeature[i] = (short) (rawFrameData[20 + (i * 4) + 2]  &  0xff);
            }

            return mpMetadata;
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * SMFMFのSTMMフレームからタイムラインのメタデータを取り出します。
     * 
     * @param smfmf
     *            入力データ。SMFMF全体を渡してください。
     * @return TimelineMetadataのVector。 取り出せない場合はnull。
     */
    public static Vector GetTimelineMetadata(final byte[] smfmf) {
        // Fields are read in strict stream order, so adding or removing any field before the event
        // list shifts every later read.
        try {
            byte[] rawFrameData = getRawFrameData(HEADER_ID_STMM, smfmf);
            if (rawFrameData == null) {
                throw new Exception(); // 未サポート
            }

            Vector vTimelineMetadata = new Vector();

            ByteArrayInputStream is = new ByteArrayInputStream(rawFrameData);

            long zoneSubFrameSize = 0;
            long samplingRate = 0;
            int timeZoneNum = 0;
            long eventSubFrameBodySize = 0;
            long totalEventCount = 0;

            long tmpInt = 0;

            // ヘッダー部分を読み飛ばす
            is.skip(20);

            // The zone subframe is skipped by its declared size, and nothing in it is used.
            zoneSubFrameSize = readUInt32BE(is);

            // ゾーンサブフレーム
            is.skip(zoneSubFrameSize);

            // Of these four 32-bit fields only the third, the sampling rate, is kept; it is the
            // divisor for every millisecond position below.
            readUInt32BE(is);
            readUInt32BE(is);
            samplingRate = readUInt32BE(is);
            readUInt32BE(is);
            is.skip(8);
            readUInt8(is);
            readUInt8(is);
            // timeZoneNum sets how many 4-byte entries are skipped just before the event body
            // size.
            timeZoneNum = readUInt16BE(is);

            is.skip(4);
            totalEventCount = readUInt32BE(is);
            // timeZoneNum * 4byte読み飛ばし
            is.skip(4 * timeZoneNum);
            eventSubFrameBodySize = readUInt32BE(is);

            // イベント1件は10byte
            if (eventSubFrameBodySize != (10 * totalEventCount)) {
                // A body size that disagrees with 10 bytes per event is only printed. Parsing goes
                // on, bounded by the loop check below.
                System.out.println("eventSubFrameBodySize = "
                                   + eventSubFrameBodySize);
                System.out.println("totalEventCount = " + totalEventCount);
            }

            // These variables hold state across events: key, tempo, the chord fields, the minor
            // flag and the melody type keep the last value seen, so each entry reflects all
            // earlier events, not just its own.
            long pos = 0;
            long samplePos = 0;
            int nowBar = 0;
            int nowKey = 0;
            int nowTempo = 0;
            short beat = 0;
            short absoluteToneNumber = 0;
            short chordFlattenSharp = 0;
            short melodyType = 0;
            short melodySubType = 0;
            short melodySign = 0;
            TimelineMetadata tlm;

            boolean minor = false;

            int code = 0;
            int param = 0;

            // The loop stops at the declared count or when fewer than 10 bytes remain (2 + 4 + 4
            // per event), so a short frame yields a shorter list rather than an error.
            for (int i = 0; (i < totalEventCount) && (is.available() >= 10); i++) {
                // イベントサブフレーム読み込み

                tmpInt = readUInt16BE(is);

                long eventCode = readUInt32BE(is);

                long samplePosition = readUInt32BE(is);
                // The first 16-bit word holds the bar in its top 12 bits and the beat in its low
                // 4, with 0 meaning 16. So 0x0123 gives bar 18, beat 3, and 0x0120 gives bar 18,
                // beat 16.
                nowBar = (int) ((tmpInt >> 4) & 0xfff);
                beat = (short) (((tmpInt & 0x000f) > 0) ? (tmpInt & 0x000f)
                        : 16);
                samplePos = samplePosition;
                // Converts samples to milliseconds: 88200 at 44100 gives 2000. A sampling rate of
                // 0 throws ArithmeticException, and the method returns null.
                pos = samplePosition * 1000 / samplingRate;

                // The top bit of the event code is masked off, so the category is bits 24 to 30.
                int category = ((int) (eventCode >> 24)) & 0x7f;
                switch (category) {
                case STMM_EVENT_TYPE_CHORD_BIT:
                    // Chord events pack sharp/flat in bits 0 to 1, the scale degree in bits 2 to 4
                    // and the minor flag in bit 5.
                    chordFlattenSharp = (short) ((eventCode) & 0x003);
                    absoluteToneNumber = (short) ((eventCode >> 2) & 0x07);
                    minor = ((eventCode >> 5) & 0x0001) != 0;
                    break;

                case STMM_EVENT_TYPE_MELODY:
                    // Melody events pack the type in bits 7 to 11. Of these fields only melodyType
                    // reaches the entry.
                    melodyType = (short) ((eventCode >> 7) & 0x1f);
                    melodySubType = (short) ((eventCode >> 4) & 0x07);
                    melodySign = (short) ((eventCode) & 0x0f);
                    break;

                case STMM_EVENT_TYPE_OUTLINE:
                    // Outline events carry a 7-bit code and a 16-bit parameter taken from bits 7
                    // to 22. Code 0x02 sets the key and 0x10 sets the tempo, for this entry and
                    // all later ones.
                    code = (int) (eventCode & 0x7f);
                    param = (int) ((eventCode >> 7) & 0xffff);

                    switch (code) {
                    case 0x02: // キー
                        nowKey = param;
                        break;

                    case 0x10: // テンポ
                        nowTempo = param;
                        break;
                    }
                    break;

                default:
                    break;
                }

                // 同じサンプル位置のイベントは後のもので置き換える
                if (vTimelineMetadata.isEmpty() == false
                    && ((TimelineMetadata) vTimelineMetadata
                        .lastElement()) != null
                    && ((TimelineMetadata) vTimelineMetadata.lastElement()).samplePos == samplePos) {
                    // Several events at one sample position collapse into a single entry. The
                    // earlier entry is dropped, and the new one already carries the state from
                    // both events.
                    vTimelineMetadata.removeElementAt(vTimelineMetadata.size() - 1);
                }

                tlm = new TimelineMetadata();

                tlm.samplePos = samplePos;
                tlm.pos = pos;
                tlm.bar = nowBar;
                tlm.beat = beat;
                tlm.bpm = nowTempo;
                tlm.key = nowKey;
                // The chord is resolved against the current key. Until an outline event sets a key
                // in 1 to 12, or while the degree is 0, the result is 0xff.
                tlm.chord = getAbsoluteToneNumber(nowKey, absoluteToneNumber,
                                                  chordFlattenSharp);

                // derivation is 1 when the last chord event had its minor bit set and 0 otherwise,
                // so entries built here never hold 255.
                tlm.derivation = minor ? 1 : 0;
                tlm.mt = melodyType;
                vTimelineMetadata.addElement(tlm);
            }

            is.close();

            return vTimelineMetadata;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a scale degree in the given key into a pitch number from 1 to 12, matching
     * TimelineMetadata.ATN_*. Returns 0xff (the value of ATN_NA) when the key, the degree or the
     * sharp/flat value is out of range.
     */
    private static short getAbsoluteToneNumber(int keySignature, short chordNumber,
                                               short sharpFlat) {
        int ccc = 0;
        short atn = 0xff;

        int key_0_to_11 = keySignature;
        int cord1_to_7 = chordNumber;
        int sharp_flat = sharpFlat;

        if ((key_0_to_11 < 1) || (key_0_to_11 > 12)) {
            return atn;
        }

        if ((cord1_to_7 < 1) || (cord1_to_7 > 7)) {
            return atn;
        }

        if ((sharp_flat < 0) || (sharp_flat > 2)) {
            return atn;
        }

        // Degrees 1 to 7 map to semitone offsets 0, 2, 4, 5, 7, 9 and 11 above the key.
        switch (cord1_to_7) {
        case 1:
            ccc = 0;
            break;
        case 2:
            ccc = 2;
            break;
        case 3:
            ccc = 4;
            break;
        case 4:
            ccc = 5;
            break;
        case 5:
            ccc = 7;
            break;
        case 6:
            ccc = 9;
            break;
        case 7:
            ccc = 11;
            break;
        }

        // Adding the key and wrapping above 12 keeps the result in 1 to 12. Key 8 with degree 5
        // gives 7 + 8 = 15, which wraps to 3, ATN_D.
        ccc += key_0_to_11;

        if (ccc > 12) {
            ccc -= 12;
        }

        // Flat steps down one and sharp steps up one, wrapping 1 to 12 and 12 to 1. The example
        // above with a flat becomes 2, ATN_C_SHARP.
        if (sharp_flat == 1) { // flat
            ccc = (ccc > 1) ? ccc - 1 : 12;
        }

        if (sharp_flat == 2) { // sharp
            ccc = (ccc < 12) ? ccc + 1 : 1;
        }

        switch (ccc) {

        case 1:
            atn = TimelineMetadata.ATN_C;
            break;
        case 2:
            atn = TimelineMetadata.ATN_C_SHARP;
            break;
        case 3:
            atn = TimelineMetadata.ATN_D;
            break;
        case 4:
            atn = TimelineMetadata.ATN_D_SHARP;
            break;
        case 5:
            atn = TimelineMetadata.ATN_E;
            break;
        case 6:
            atn = TimelineMetadata.ATN_F;
            break;
        case 7:
            atn = TimelineMetadata.ATN_F_SHARP;
            break;
        case 8:
            atn = TimelineMetadata.ATN_G;
            break;
        case 9:
            atn = TimelineMetadata.ATN_G_SHARP;
            break;
        case 10:
            atn = TimelineMetadata.ATN_A;
            break;
        case 11:
            atn = TimelineMetadata.ATN_A_SHARP;
            break;
        case 12:
            atn = TimelineMetadata.ATN_B;
            break;
        }

        return atn;
    }

    /**
     * 指定されたフレームIDのフレームを取り出します
     * 
     * @param id
     *            フレームID
     * @param data
     *            SMFMFの全データ
     * @return 指定されたフレームが返されます。 同じIDが複数存在する場合は、最初のみ、見つからない場合はnullが返されます。
     */
    private static byte[] getRawFrameData(final String id, final byte[] data) {
        byte[] frame = null;

        try {
            int readPos = 0;

            // Frames lie end to end, each body right after its 20-byte header, so a frame at 0
            // with size 8 puts the next frame at 28.
            while (readPos < data.length) {
                if ((readPos + FRAME_HEADER_LENGTH) > data.length) {
                    throw new Exception();
                }

                // The ID is decoded with the platform default charset and must equal id exactly.
                String name = new String(data, readPos, 4);
                // The size comes from header bytes 16 to 19, big-endian, and counts only the body.
                int size = ((data[readPos + 16] & 0xFF) * 256 * 256 * 256)
                        + ((data[readPos + 17] & 0xFF) * 256 * 256)
                        + ((data[readPos + 18] & 0xFF) * 256)
                        + (data[readPos + 19] & 0xFF);

                // A zero size ends the search with null. So does a size whose top byte is 0x80 or
                // more, since it turns negative as an int.
                if (size <= 0) {
                    break;
                }

                // A body that runs past the end of data throws; the exception is printed and the
                // method also returns null.
                if (size > (data.length - readPos - FRAME_HEADER_LENGTH)) {
                    throw new Exception();
                }

                if (name.equals(id)) {
                    // The copy keeps the header, which is why callers read body fields from offset
                    // 20.
                    frame = new byte[FRAME_HEADER_LENGTH + size];

                    System.arraycopy(data, readPos, frame, 0, FRAME_HEADER_LENGTH
                                     + size);
                    break;
                }

                readPos += FRAME_HEADER_LENGTH + size;
            }
        } catch (final Exception e) {
            System.err.println(e.toString());
        }

        return frame;
    }

    /**
     * ストリームから4byte読み込みしビッグエンディアンのuint32_tとして値を返します
     * 
     * @param is
     *            指定されたInputStream
     * @return 読み出された値
     * @throws IOException
     */
    private static long readUInt32BE(final InputStream is) throws IOException {
        byte[] buffer = new byte[4];

        // At end of stream the buffer keeps its initial zeros, so a truncated frame reads as 0
        // instead of throwing.
        is.read(buffer);

        return ((buffer[0] & 0xFF) * 256 * 256 * 256)
                + ((buffer[1] & 0xFF) * 256 * 256)
                + ((buffer[2] & 0xFF) * 256)
                + (buffer[3] & 0xFF);
    }

    /**
     * byte配列の指定位置からビッグエンディアンのuint32_tとして値を返します
     * 
     * @param from
     *            指定されたbyte配列
     * @param position
     *            読み出し開始位置
     * @return 読み出された値
     */
    private static long assembleUInt32BE(final byte[] from, final int position) {
        // An index past the end throws ArrayIndexOutOfBoundsException, which the catch in
        // GetMpMetadata turns into null.
        return ((from[position + 0] & 0xFF) * 256 * 256 * 256)
                + ((from[position + 1] & 0xFF) * 256 * 256)
                + ((from[position + 2] & 0xFF) * 256)
                + (from[position + 3] & 0xFF);
    }

    /**
     * ストリームから2byte読み込みしビッグエンディアンのuint16_tとして値を返します
     * 
     * @param is
     *            指定されたInputStream
     * @return 読み出された値
     * @throws IOException
     */
    private static int readUInt16BE(final InputStream is) throws IOException {
        byte[] buffer = new byte[2];

        // As in readUInt32BE, bytes missing at end of stream read as zero.
        is.read(buffer);

        return ((buffer[0] & 0xFF) * 256) + (buffer[1] & 0xFF);
    }

    /**
     * ストリームから1byte読み込みしuint8_tとして値を返します
     * 
     * @param is
     *            指定されたInputStream
     * @return 読み出された値
     * @throws IOException
     */
    private static int readUInt8(final InputStream is) throws IOException {
        byte[] buffer = new byte[1];

        is.read(buffer);

        return buffer[0] & 0xFF;
    }
}
