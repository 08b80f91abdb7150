import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Writes a picture of up to 256 colours as a GIF (GIF89a, one image, LZW compressed).
 */
public class GifEncoder {
    private ByteArrayOutputStream data = new ByteArrayOutputStream();
    private int bits;
    private int bitCount;
    private int codeSize;
    private int next;

    /**
     * The GIF of a width x height picture, rgb holding its 0xRRGGBB colours row by row.
     */
    static byte[] makeGIFFromRGB(int width, int height, int[] rgb) {
        int[] palette = new int[256];
        int colours = 0;
        byte[] indexes = new byte[width * height];
        for (int i = 0; i < indexes.length; i++) {
            int colour = rgb[i] & 0xFFFFFF;
            int j = 0;
            while (j < colours && palette[j] != colour) {
                j++;
            }
            if (j == colours) {
                palette[colours++] = colour;
            }
            indexes[i] = (byte) j;
        }
        int depth = 1;
        while ((1 << depth) < colours) {
            depth++;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G');
        out.write('I');
        out.write('F');
        out.write('8');
        out.write('9');
        out.write('a');
        writeShort(out, width);
        writeShort(out, height);
        // a global colour table of 2^depth entries
        out.write(0x80 | ((depth - 1) << 4) | (depth - 1));
        out.write(0);
        out.write(0);
        for (int i = 0; i < (1 << depth); i++) {
            out.write(palette[i] >> 16);
            out.write(palette[i] >> 8);
            out.write(palette[i]);
        }
        // the image, at 0,0, with no colour table of its own
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0);

        int minCodeSize = Math.max(2, depth);
        out.write(minCodeSize);
        byte[] compressed = new GifEncoder().compress(indexes, minCodeSize);
        // the data goes in blocks of at most 255 bytes, each after its length
        for (int i = 0; i < compressed.length; i += 255) {
            int length = Math.min(255, compressed.length - i);
            out.write(length);
            out.write(compressed, i, length);
        }
        out.write(0);
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * LZW: each longest string already in the table is written as its code, and the string one
     * longer becomes the next code. The codes grow from minCodeSize + 1 to 12 bits, and a full
     * table starts again after a clear code.
     */
    private byte[] compress(byte[] indexes, int minCodeSize) {
        int clear = 1 << minCodeSize;
        Hashtable table = new Hashtable();
        next = clear + 2;
        codeSize = minCodeSize + 1;
        write(clear);
        int prefix = indexes[0] & 0xFF;
        for (int i = 1; i < indexes.length; i++) {
            int index = indexes[i] & 0xFF;
            Integer key = new Integer((prefix << 8) | index);
            Integer code = (Integer) table.get(key);
            if (code != null) {
                prefix = code.intValue();
                continue;
            }
            write(prefix);
            if (next < 4096) {
                table.put(key, new Integer(next++));
            } else {
                write(clear);
                table.clear();
                next = clear + 2;
                codeSize = minCodeSize + 1;
            }
            prefix = index;
        }
        write(prefix);
        write(clear + 1);
        if (bitCount > 0) {
            data.write(bits);
        }
        return data.toByteArray();
    }

    private void write(int code) {
        bits |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            data.write(bits & 0xFF);
            bits >>= 8;
            bitCount -= 8;
        }
        // the decoder widens its codes once its table, one entry behind, reaches a power of two
        if (next > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
    }
}
