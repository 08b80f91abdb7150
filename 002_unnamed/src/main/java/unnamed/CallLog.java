/*
 * Keeps a call history in record 1 of the record store as groups of (timestamp, name) entries.
 * Each group starts with an 8-byte big-endian long that holds the negated byte length of the
 * group, header included. The first append by an instance puts a new group in front of all older
 * ones. Its later appends grow that first group in place, so readAll returns the newest session's
 * group first. clear keeps only that first group.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public final class CallLog {
    // 在记录1中保存TimedName条目的列表。
    private static CallLog instance = new CallLog();
    /**
     * True until this instance has written once; it decides whether an append starts a new group
     * or extends the first one.
     */
    private boolean firstWrite;

    private CallLog() {

        firstWrite = true;
    }

    public static CallLog getInstance() {
        return instance;
    }

    public final void append(final String name) throws RecordStoreException, IOException {
        final long timestamp = System.currentTimeMillis();
        this.writeEntry(name, timestamp);
    }

    // 格式：若干组，每组以取负的组长度(long)开头，后接(时间戳, 名称)条目
    private void writeEntry(final String name, final long instant)
            throws RecordStoreException, IOException {
        byte[] newBytes = TimedName.serialize(name, instant, this.firstWrite);
        byte[] oldBytes;
        // On an empty record the new bytes become the whole store, and their first 8 bytes are
        // overwritten with the negated length as the group header.
        if ((oldBytes = RecordStoreUtil.readRecord(1)).length == 0) {
            final byte[] nbs = longToBytes(-1 * newBytes.length);
            System.arraycopy(nbs, 0, newBytes, 0, 8);
        } else {
            final byte[] bs = new byte[oldBytes.length + newBytes.length];
            if (this.firstWrite) {
                // The new group goes in front, so it becomes the group that later appends by this
                // instance extend.
                final byte[] nbs = longToBytes(-1 * newBytes.length);
                System.arraycopy(nbs, 0, newBytes, 0, 8);
                System.arraycopy(newBytes, 0, bs, 0, newBytes.length);
                System.arraycopy(oldBytes, 0, bs, newBytes.length, oldBytes.length);
            } else {
                // tsLength is the size of the first group, header included. Example: with a
                // 21-byte first group and a 13-byte entry, the header becomes -34 and the entry is
                // inserted at offset 21, ahead of the older groups.
                final int tsLength = (int) (-1 * readLong(oldBytes, 0));
                final byte[] nbs = longToBytes(-1 * (tsLength + newBytes.length));
                System.arraycopy(nbs, 0, oldBytes, 0, 8);

                System.arraycopy(oldBytes, 0, bs, 0, tsLength);
                System.arraycopy(newBytes, 0, bs, tsLength, newBytes.length);
                System.arraycopy(oldBytes, tsLength, bs, tsLength
                        + newBytes.length, oldBytes.length - tsLength);
            }
            newBytes = bs;
        }
        RecordStoreUtil.writeRecord(1, newBytes);
        if (this.firstWrite) {
            this.firstWrite = false;
        }
    }

    /**
     * Big-endian: the lowest byte goes to index 7.
     */
    private static byte[] longToBytes(final long l) {
        byte[] bs = new byte[8];
        for (int i = 0; i < bs.length; i++) {
            bs[7 - i] = (byte) (l >>> i * 8);
        }
        return bs;
    }

    private static long readLong(final byte[] inbuf, final int i) {
        return ((long) inbuf[i + 0] << 56) + ((long) (inbuf[i + 1] & 0xFF) << 48)
                + ((long) (inbuf[i + 2] & 0xFF) << 40) + ((long) (inbuf[i + 3] & 0xFF) << 32)
                + ((long) (inbuf[i + 4] & 0xFF) << 24) + ((inbuf[i + 5] & 0xFF) << 16)
                + ((inbuf[i + 6] & 0xFF) << 8) + ((inbuf[i + 7] & 0xFF) << 0);
    }

    /**
     * 获得所有实体.
     */
    public final Vector readAll() throws RecordStoreException, IOException {
        int size;
        final Vector result = new Vector(10);
        byte[] oldBytes = RecordStoreUtil.readRecord(1);
        // Each pass reads a group's negated length and steps over the whole group, so the result
        // is a Vector holding one Vector of TimedName per group.
        for (int offset = 0; offset < oldBytes.length - 1; offset += size) {
            size = (int) (-1 * readLong(oldBytes, offset));
            result.addElement(parseEntries(oldBytes, offset, size));
        }
        return result;
    }

    private static Vector parseEntries(final byte[] bs, final int offset, final int length)
            throws IOException {
        final Vector result = new Vector(10);
        final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bs, offset, length));
        long ts;
        // The first long must be the zero-or-negative group header; a positive value means the
        // offset landed on an entry, so parsing stops with an IOException.
        if ((ts = dis.readLong()) > 0) {
            throw new IOException("\u6570\u636e\u89e3\u6790\u51fa\u9519\u3002\u6ca1\u6709\u63d0\u4f9b\u76f8\u5e94\u7684mark!");
        }
        while (dis.available() > 0) {
            long timestamp = dis.readLong();
            String name = dis.readUTF();
            result.addElement(new TimedName(timestamp, name));
        }
        return result;
    }

    public static void clear() throws RecordStoreException {
        byte[] bs = RecordStoreUtil.readRecord(1);

        // Rewrites the record with only the first group, taking its length from its header.
        RecordStoreUtil.writeRecord(1, bs, 0, (int) (-1 * readLong(bs, 0)));
    }
}
