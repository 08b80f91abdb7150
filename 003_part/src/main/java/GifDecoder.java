/*
 * Parses a GIF stream front to back. read checks the signature, takes the logical screen size and
 * any global colour table, and skips extension blocks until it reaches the first image descriptor.
 * readImage gathers that image's data blocks, expands them with decompress into colour indexes,
 * and maps each index through the local or global table into a screen-sized pixel array. When the
 * image is interlaced, rows are placed in interlace order. Results stay in the fields until the
 * next read.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the first image of a GIF into 0xAARRGGBB pixels of the GIF's whole size. read returns 0
 * when it succeeds, 1 when the data is no GIF it can read, 2 when the stream fails.
 */
public class GifDecoder {
    private int width;
    private int height;
    private int[] pixels;

    int read(InputStream in) {
        // Cleared first, so a failed read never leaves an earlier image's pixels for the getters.
        width = 0;
        height = 0;
        pixels = null;
        try {
            if (in.read() != 'G' || in.read() != 'I' || in.read() != 'F') {
                return 1;
            }
            in.skip(3);
            width = readShort(in);
            height = readShort(in);
            int flags = in.read();
            in.skip(2);
            // Bit 0x80 means a global table follows, with 2 << n entries for low bits n; n = 7
            // gives 256.
            int[] globalTable = (flags & 0x80) != 0 ? readTable(in, 2 << (flags & 7)) : null;
            while (true) {
                int block = in.read();
                if (block == 0x21) {
                    // an extension: its label, then data blocks that are not needed here
                    in.read();
                    readBlocks(in);
                } else if (block == 0x2C) {
                    readImage(in, globalTable);
                    return 0;
                } else {
                    // The trailer, the end of the stream (-1) or any other byte before an image
                    // means no image was found.
                    return 1;
                }
            }
        } catch (IOException ex) {
            return 2;
        } catch (RuntimeException ex) {
            // Bad data that overruns an array, or an image with no colour table at all, ends up
            // here as 1.
            return 1;
        }
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int[] getPixels() {
        return pixels;
    }

    private void readImage(InputStream in, int[] table) throws IOException {
        int left = readShort(in);
        int top = readShort(in);
        int w = readShort(in);
        int h = readShort(in);
        int flags = in.read();
        if ((flags & 0x80) != 0) {
            table = readTable(in, 2 << (flags & 7));
        }
        int minCodeSize = in.read();
        // count is w × h; if the stream runs short, the rest of the array stays index 0.
        byte[] indexes = decompress(readBlocks(in), minCodeSize, w * h);
        pixels = new int[width * height];
        // an interlaced image has rows 0, 8, 16... first, then 4, 12..., then 2, 6..., then 1, 3...
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int pass = 0;
        int row = 0;
        // For an interlaced h = 5, r = 0..4 map to rows 0, 4, 2, 1, 3. After row 0, the next row
        // (8) is past the end, so the pass moves to its next start.
        for (int r = 0; r < h; r++) {
            int y = r;
            if ((flags & 0x40) != 0) {
                while (row >= h) {
                    pass++;
                    row = starts[pass];
                }
                y = row;
                row += steps[pass];
            }
            for (int x = 0; x < w; x++) {
                // Pixels beyond the logical screen are dropped, and screen pixels the frame does
                // not cover stay 0.
                if (top + y < height && left + x < width) {
                    pixels[(top + y) * width + left + x] = 0xFF000000 | table[indexes[r * w + x] & 0xFF];
                }
            }
        }
    }

    /**
     * The colour indexes of count pixels: see GifEncoder.compress.
     */
    private byte[] decompress(byte[] data, int minCodeSize, int count) {
        // Codes below clear stand for single indexes, clear + 1 ends the data, and new strings
        // start at clear + 2. With minCodeSize 2, these are 4, 5 and 6, read as 3-bit codes packed
        // least significant bit first.
        int clear = 1 << minCodeSize;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        byte[] out = new byte[count];
        int n = 0;
        int codeSize = minCodeSize + 1;
        int available = clear + 2;
        int old = -1;
        int first = 0;
        int bitPos = 0;
        while (n < count && bitPos + codeSize <= data.length * 8) {
            int code = 0;
            for (int i = 0; i < codeSize; i++, bitPos++) {
                code |= ((data[bitPos >> 3] >> (bitPos & 7)) & 1) << i;
            }
            if (code == clear) {
                codeSize = minCodeSize + 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == clear + 1) {
                break;
            }
            // The first code after a clear is a single index and adds no table entry.
            if (old == -1) {
                out[n++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int top = 0;
            int c = code;
            // a code not yet in the table is the previous string and its own first index
            if (code >= available) {
                stack[top++] = (byte) first;
                c = old;
            }
            // Walks the chain of prefixes, pushing each suffix, so the string is stacked in
            // reverse and popped back in order.
            while (c >= clear) {
                stack[top++] = suffix[c];
                c = prefix[c];
            }
            first = suffix[c] & 0xFF;
            stack[top++] = (byte) first;
            if (available < 4096) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                // Once the next free code needs another bit, the width grows, up to 12 bits: with
                // codeSize 3, reaching 8 makes it 4.
                if ((available & ((1 << codeSize) - 1)) == 0 && available < 4096) {
                    codeSize++;
                }
            }
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
            old = code;
        }
        return out;
    }

    private static int readShort(InputStream in) throws IOException {
        return in.read() | (in.read() << 8);
    }

    private static int[] readTable(InputStream in, int size) throws IOException {
        // The table always has 256 entries, so an index past a smaller table reads colour 0
        // instead of overrunning.
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            table[i] = (in.read() << 16) | (in.read() << 8) | in.read();
        }
        return table;
    }

    /**
     * The bytes of the data blocks that follow, up to the empty block.
     */
    private static byte[] readBlocks(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A missing length byte reads -1 and ends the loop like the empty block does, while a
        // missing data byte throws.
        for (int length = in.read(); length > 0; length = in.read()) {
            for (int i = 0; i < length; i++) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("the GIF ends early");
                }
                out.write(b);
            }
        }
        return out.toByteArray();
    }
}
