/*
 * Holds a millisecond timestamp with a place name, compares two instances by both, and prints them
 * as the date text with the name on a second line. The static serialize writes the same pair to
 * bytes: an optional long -1 marker, the timestamp as a long, then the name in modified UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 一个时间戳和地点名
 */
public final class TimedName {

    private long timestamp;

    private String name;

    /**
     * @param timestamp
     *            时间戳，以毫秒为单位
     * @param name
     *            地点名
     */
    public TimedName(long timestamp, String name) {
        this.timestamp = timestamp;
        this.name = name;
    }

    /**
     * @param name
     *            地点名
     * @param timestamp
     *            时间戳，以毫秒为单位
     * @param isCell
     *            为true时先写入标志值-1
     */
    public static byte[] serialize(String name, long timestamp,
            boolean isCell) throws IOException {
        ByteArrayOutputStream toBytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(toBytes);
        // With isCell the layout is 8 marker bytes, 8 timestamp bytes, then a 2-byte length and
        // the name bytes; without it the first 8 bytes are dropped.
        if (isCell) {
            dos.writeLong(-1);
        }
        dos.writeLong(timestamp);
        dos.writeUTF(name);
        dos.flush();
        byte[] bytes = toBytes.toByteArray();
        dos.close();
        return bytes;
    }
    
    /**
     * 相同则返回true
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof TimedName)) {
            return false;
        } else {
            TimedName tn = (TimedName) obj;

            // If the other instance's name is null, name.equals is called on null and throws.
            if (tn.timestamp == timestamp && tn.name.equals(name)) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * 拼合日期和地点名
     */
    public final String toString() {
        return new StringBuffer().append(new Date(timestamp).toString()).append(
                "\n").append(name).toString();
    }
}
