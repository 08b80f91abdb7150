package com.evdavel.avatar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a silent test song: MPEG-1 layer III frames (32 kbit/s, 32 kHz, mono, 36 ms each) behind an ID3v2.3 tag
 * whose GEOB frame "USR_SMFMF" holds a small SMFMF block, with one timeline event every 250 ms; or, without
 * SMFMF, the frames alone. Run it to make one for a try:
 * java -cp 004_com/target/test-classes com.evdavel.avatar.TestSong FILE SECONDS [plain]
 */
public final class TestSong {
	public static final int SAMPLING_RATE = 32000;
	public static final int EVENT_MS = 250;

	public static void main(String[] args) throws IOException {
		write(new File(args[0]), Integer.parseInt(args[1]), args.length < 3);
	}

	public static File write(File file, int seconds, boolean smfmf) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (smfmf) {
				out.write(id3(geob(seconds)));
			}
			byte[] frame = new byte[144];
			frame[0] = (byte) 0xff;
			frame[1] = (byte) 0xfb;
			frame[2] = (byte) 0x18;
			frame[3] = (byte) 0xc0;
			for (int i = 0; i < (seconds * 1000 + 35) / 36; i++) {
				out.write(frame);
			}
		}
		return file;
	}

	static byte[] id3(byte[] frames) {
		byte[] tag = new byte[10 + frames.length];
		System.arraycopy("ID3".getBytes(), 0, tag, 0, 3);
		tag[3] = 3;
		for (int i = 0; i < 4; i++) {
			tag[9 - i] = (byte) ((frames.length >> (7 * i)) & 0x7f);
		}
		System.arraycopy(frames, 0, tag, 10, frames.length);
		return tag;
	}

	static byte[] geob(int seconds) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(0); // ISO-8859-1
		body.write("Application/SMFMF\0\0USR_SMFMF\0".getBytes("ISO-8859-1"));
		body.write(smfmf(seconds));
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(frame);
		d.writeBytes("GEOB");
		d.writeInt(body.size());
		d.writeShort(0);
		body.writeTo(d);
		return frame.toByteArray();
	}

	/** STSA, STBF (byte 1 the BPM), STMO, STHF and the STMM timeline. */
	static byte[] smfmf(int seconds) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		chunk(out, "STSA", new byte[4]);
		byte[] base = new byte[36];
		base[1] = (byte) (60000 / EVENT_MS / 4);
		chunk(out, "STBF", base);
		chunk(out, "STMO", new byte[160]);
		chunk(out, "STHF", new byte[160]);
		ByteArrayOutputStream stmm = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(stmm);
		int events = seconds * 1000 / EVENT_MS;
		d.writeInt(0); // zone sub-frame size
		d.writeInt(0);
		d.writeInt(0);
		d.writeInt(SAMPLING_RATE);
		d.writeInt(0);
		d.write(new byte[8]);
		d.writeByte(4);
		d.writeByte(4);
		d.writeShort(0); // time zones
		d.writeInt(0);
		d.writeInt(events);
		d.writeInt(10 * events);
		for (int i = 0; i < events; i++) {
			d.writeShort((i / 4) << 4 | (i % 4 + 1)); // bar, beat
			d.writeInt(0x01000000); // a beat event
			d.writeInt(i * (SAMPLING_RATE / 1000) * EVENT_MS);
		}
		chunk(out, "STMM", stmm.toByteArray());
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String id, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeBytes(id);
		d.write(new byte[12]);
		d.writeInt(body.length);
		d.write(body);
	}
}
