package com.draratro.mutwo.lib;

import java.io.InputStream;

/**
 * ID3タグよりSMFMF情報を取り出すクラス
 * 
 */

public class Id3Parser {

	/**
	 * ID3Tagヘッダサイズ
	 */
	public static final int ID3TAG_HEADER_SIZE = 10;

	/**
	 * SMFMFを格納するGEOBフレームの先頭部分（フレーム内容の前に置かれるヘッダ）
	 */
	protected static final byte[][] GEOB_SMFMF_HEADERS = {
			// テキストエンコーディング UTF-16BE
			{
					0x02, // テキストエンコーディング（UTF-16BE）
					0x41, 0x70, 0x70, 0x6c, 0x69, 0x63, 0x61, 0x74, 0x69, 0x6f, 0x6e, 0x2f, 0x53, 0x4d, 0x46, 0x4d, 0x46, 0x00, // MIMEタイプ
					0x00, 0x00, // ファイル名（空）
					0x00, 0x55, 0x00, 0x53, 0x00, 0x52, 0x00, 0x5f, 0x00, 0x53, 0x00, 0x4d, 0x00, 0x46, 0x00, 0x4d, 0x00, 0x46, // 説明
					0x00, 0x00 // 説明の終端
            },
			// テキストエンコーディング UTF-16（BOM付き）
			{
					0x01, // テキストエンコーディング（UTF-16）
					0x41, 0x70, 0x70, 0x6c, 0x69, 0x63, 0x61, 0x74, 0x69, 0x6f, 0x6e, 0x2f, 0x53, 0x4d, 0x46, 0x4d, 0x46, 0x00, // MIMEタイプ
					0x00, 0x00, // ファイル名（空）
					(byte) 0xfe, (byte) 0xff, // BOM
					0x00, 0x55, 0x00, 0x53, 0x00, 0x52, 0x00, 0x5f, 0x00, 0x53, 0x00, 0x4d, 0x00, 0x46, 0x00, 0x4d, 0x00, 0x46, // 説明
					0x00, 0x00 // 説明の終端
            },
			// テキストエンコーディング ISO-8859-1
			{
					0x00, // テキストエンコーディング（ISO-8859-1）
					0x41, 0x70, 0x70, 0x6c, 0x69, 0x63, 0x61, 0x74, 0x69, 0x6f, 0x6e, 0x2f, 0x53, 0x4d, 0x46, 0x4d, 0x46, 0x00, // MIMEタイプ
					0x00, // ファイル名（空）
					0x55, 0x53, 0x52, 0x5f, 0x53, 0x4d, 0x46, 0x4d, 0x46, // 説明
					0x00 // 説明の終端
            }
    };

	/**
	 * フレームヘッダサイズの取得
	 * 
	 * @param ver
	 *            ID3Tagのバージョン。 バージョン２ならば、２を指定します。
	 * @return 与えられたID3Tagのバージョンでのフレームヘッダサイズを返します。
	 */
	protected static int getFrameHeaderSize(final int ver) {
		// Version 2 frame headers are 6 bytes, with a 3-byte ID and a 3-byte size. Versions 3 and
		// 4 use 10 bytes, with a 4-byte ID and a 4-byte size; their last 2 bytes are never read.
		return (ver == 2) ? 6 : 10;
	}

	/**
	 * フレームIDの長さを返します
	 * 
	 * @param ver
	 *            ID3Tagのバージョン。 バージョン２ならば、２を指定します。
	 * @return 与えられたID3TagのバージョンでのフレームIDの長さを返します。
	 */
	protected static int getFrameIdLength(final int ver) {
		return (ver == 2) ? 3 : 4;
	}

	/**
	 * フレームサイズの長さを返します
	 * 
	 * @param ver
	 *            ID3Tagのバージョン。 バージョン２ならば、２を指定します。
	 * @return 与えられたID3Tagのバージョンでのフレームサイズ部の長さを返します。
	 */
	protected static int getFrameSizeLength(final int ver) {
		return (ver == 2) ? 3 : 4;
	}

	/**
	 * GEOBフレームIDの文字列を返します。
	 * 
	 * @param ver
	 *            ID3Tagのバージョン。 バージョン２ならば、２を指定します。
	 * @return 与えられたID3TagのバージョンでのGEOBフレームIDを返します。
	 */
	protected static String getGeobFrameIdString(final int ver) {
		return (ver == 2) ? "GEO" : "GEOB";
	}

	/**
	 * SMFMFバイナリの抽出
	 * 
	 * @param is
	 *            MP3ファイルのInputStream。 未読の場合は、ID3Tag先頭から。
	 * @return 取り出されたSMFMFフレームの内容部分。 取り出せない場合はnull。
	 */
	public static byte[] extractSmfmfByteArray(final InputStream is) {
		// The stream must be positioned at the tag start and is consumed as it is read. Any
		// failure is printed and yields null.
		byte[] header = new byte[ID3TAG_HEADER_SIZE];
		int bodySize;
		int version = -1;
		try {
			if (is.read(header) != ID3TAG_HEADER_SIZE) {
				throw new Exception();
			}

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < header.length; i++) {
				char ch = (char) header[i];
				sb.append(ch);
			}

			// "ID3"文字列の判定
			if ((header[0] != 0x49) || (header[1] != 0x44)
					|| (header[2] != 0x33)) {
				throw new Exception();
			}

			version = header[3];
			// The tag size uses 7 bits per byte and ignores the top bit. Bytes 00 00 02 01 give
			// 2*128+1 = 257. Frames are counted from after the 10-byte header.
			bodySize = ((header[6] & 0x7F) * 0x80 * 0x80 * 0x80)
					+ ((header[7] & 0x7F) * 0x80 * 0x80)
					+ ((header[8] & 0x7F) * 0x80)
					+ ((header[9] & 0x7F));

			if ((version != 2) && (version != 3) && (version != 4)) {
				throw new Exception(); // 対応バージョンでない
			}

			// バージョンに依存する定数を取り出す
			int frameHeaderSize = getFrameHeaderSize(version);
			int frameIdLength = getFrameIdLength(version);
			int frameSizeLength = getFrameSizeLength(version);

			// フレームのループ
			int sumReaded = 0;
			while (sumReaded < bodySize) {
				byte[] frameHeader = new byte[frameHeaderSize];
				if (is.read(frameHeader) != frameHeaderSize) {
					throw new Exception();
				}
				sumReaded += frameHeaderSize;

				int frameSize = 0;
				for (int i = 0; i < frameSizeLength; i++) {
					// Versions 2 and 3 use plain big-endian with all 8 bits, so bytes 00 00 01 02
					// give 258. Version 4 uses 7 bits per byte, so the same bytes give 130.
					if (version == 4) {
						frameSize = frameSize * 0x80 + (frameHeader[frameIdLength + i] & 0x7F);
					} else {
						frameSize += frameSize * 255 + (frameHeader[frameIdLength + i] & 0xFF);
					}
				}
				// A zero size ends the search with no result.
				if (frameSize == 0) {
					return null;
				}
				// Rejects sizes running past the tag body. A version 3 size with its top bit set
				// overflows to negative and is also rejected here.
				if ((frameSize < 0) || (frameSize > (bodySize - sumReaded))) {
					throw new Exception(); // タグ本体の範囲外
				}

				String frameIdString = new String(frameHeader, 0, frameIdLength);
				if (frameIdString.equals(getGeobFrameIdString(version))) {
					// GEOBフレーム
					byte[] geobFrame = new byte[frameSize];
					int geobReaded = 0;
					while (geobReaded < geobFrame.length) {
						int n = is.read(geobFrame, geobReaded, geobFrame.length - geobReaded);
						if (n < 0) {
							throw new Exception();
						}
						geobReaded += n;
					}

					int headerLength = 0;
					boolean isGeob = false;

					// The prefixes are tried in order. The first one that fits inside the frame
					// and matches byte for byte wins, and the bytes after it are returned.
					for (int j = 0; j < GEOB_SMFMF_HEADERS.length; j++) {
						if (GEOB_SMFMF_HEADERS[j].length <= geobFrame.length) {
							isGeob = true;
							for (int i = 0; i < GEOB_SMFMF_HEADERS[j].length; i++) {
								if (GEOB_SMFMF_HEADERS[j][i] != geobFrame[i]) {
									isGeob = false;
									break;
								}
							}
						}

						// ヘッダとbytearray内容が一致した場合
						if (isGeob) {
							headerLength = GEOB_SMFMF_HEADERS[j].length;
							break;
						}
					}

					if (isGeob) {
						byte[] smfmf = new byte[geobFrame.length - headerLength];
						System.arraycopy(geobFrame, headerLength, smfmf, 0,
								smfmf.length);
						return smfmf;
					}
					sumReaded += frameSize;
					continue;
				} else {
					// Non-GEOB frames are skipped by their size; a skip that gets no further
					// counts as failure.
					for (long left = frameSize, n; left > 0; left -= n) {
						if ((n = is.skip(left)) <= 0) {
							throw new Exception();
						}
					}
				}

				sumReaded += frameSize;
			}

		} catch (final Exception e) {
			System.err.println(e.toString());
			return null;
		}
		return null;
	}

}
