/*
 * Checks tile storage against the raw index in record 20, whose fields are read as four-byte
 * unsigned numbers. A 16-byte header has the entry count at offset 8, followed by one 16-byte
 * entry per tile holding x, y, z and the record of its bytes. The test then checks appending,
 * discarding, storing again and removing. It also checks that an append with no record throws but
 * leaves loads working.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The records of TileStore and TileIndex (record 20: a 16-byte header node, then x, y, z, record id). */
public class TileStoreTest {
	private static int readInt(byte[] b, int at) {
		return ByteUtil.readUnsigned(b, at, 4);
	}

	@Test
	public void aStoredTileIsIndexedInRecord20AndAppendsRemovesAndDiscardsWork() throws Exception {
		MapRun.start();
		TileStore.storeTile(7, 8, 9, new byte[] { 1, 2, 3 });
		byte[] index = RecordStoreUtil.readRecord(20);
		// The record holds one header plus one entry per tile, so a count of 1 gives (1 + 1) × 16
		// = 32 bytes.
		assertEquals((readInt(index, 8) + 1) * 16, index.length);
		assertEquals(2, readInt(index, 0));
		assertEquals(7, readInt(index, 16));
		assertEquals(8, readInt(index, 20));
		assertEquals(9, readInt(index, 24));
		int record = readInt(index, 28);
		assertEquals(record, TileIndex.findSlot(7, 8, 9));
		assertArrayEquals(new byte[] { 1, 2, 3 }, RecordStoreUtil.readRecord(record));

		TileStore.appendTile(7, 8, 9, new byte[] { 4 });
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, TileStore.loadTile(7, 8, 9));
		TileStore.discardTile(7, 8, 9);
		assertEquals(0, TileStore.loadTile(7, 8, 9).length);
		TileStore.storeTile(7, 8, 9, new byte[] { 5 });
		assertArrayEquals(new byte[] { 5 }, TileStore.loadTile(7, 8, 9));
		TileStore.removeTile(7, 8, 9);
		assertEquals(0, TileStore.loadTile(7, 8, 9).length);
	}

	@Test
	public void anAppendToATileWithNoRecordLeavesTheStoreUsable() throws Exception {
		MapRun.start();
		try {
			TileStore.appendTile(11, 12, 13, new byte[] { 1 });
			fail("appended to a tile with no record");
		} catch (IllegalStateException expected) {
		}
		assertEquals(0, TileStore.loadTile(11, 12, 13).length);
	}
}
