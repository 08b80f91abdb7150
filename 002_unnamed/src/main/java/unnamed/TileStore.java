/*
 * Stores, reads, extends and clears cached tile data on top of TileIndex and RecordStoreUtil,
 * letting one operation at a time use them. The volatile ready flag, changed only under lock,
 * works as a mutex. The writing methods wait for it in acquire, while loadTile returns null at
 * once when the flag is taken.
 */
package unnamed;

import java.io.IOException;

public final class TileStore {

	private static volatile boolean ready = true;

	private static Object lock = new Object();

	/**
	 * 存储地图块数据
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param data
	 * @throws IOException
	 */
	public static void storeTile(int x, int y, int z, byte[] data)
			throws IOException {
		if (data == null) {
			throw new NullPointerException("data不能为Null");
		}
		if (data.length == 0) {
			throw new IllegalArgumentException("storeTile().data不能为空！");
		}
		acquire();
		// 查找已有的记录位置，没有则分配一个
		int index = TileIndex.findSlot(x, y, z);
		boolean exist;
		// A tile not yet indexed gets a slot from allocate; exist records this so coordinates are
		// stored only for a new slot.
		if (index == Integer.MIN_VALUE) {
			exist = false;
			index = TileIndex.allocate(data.length);
		} else {
			exist = true;
		}
		if (index == Integer.MIN_VALUE) {
			release();
			return;
		}
		boolean suc = RecordStoreUtil.writeRecord(index, data);
		if (!exist) {
			TileIndex.store(x, y, z);
		}
		// If the write fails, every index entry for the tile is removed and one more try is made
		// in a newly allocated slot.
		if (!suc) {
			TileIndex.remove(x, y, z);
			// 写入失败，重新分配记录位置
			int newIndex = TileIndex.allocate(data.length);
			if (newIndex != Integer.MIN_VALUE) {
				RecordStoreUtil.writeRecord(newIndex, data);
				TileIndex.store(x, y, z);
			}
		}
		release();
	}

	private static void release() {
		synchronized (lock) {
			ready = true;
			lock.notifyAll();
		}
	}

	private static void acquire() {
		synchronized (lock) {
			// An interrupt is swallowed, and the wait continues until ready is set.
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
				}
			}
			ready = false;
		}
	}

	/**
	 * 读取地图块文件，缓存库正忙时返回null
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public static byte[] loadTile(int x, int y, int z) {
		synchronized (lock) {
			if (!ready) {
				return null;
			}

			ready = false;
		}

		// Null means the store is busy, while an empty array means the tile is on the recent
		// missing list or has no slot.
		int index;
		boolean isRecent = TileIndex.containsRecent(x, y, z);
		if (isRecent) {
			// 之前下过数据，未下到，则返回new byte[0]
			release();
			return new byte[0];
		}

		index = TileIndex.findSlot(x, y, z);
		if (index == Integer.MIN_VALUE) {
			// 没有存储的数据，则返回new byte[0]
			release();
			return new byte[0];
		}
		byte[] result = RecordStoreUtil.readRecord(index);
		release();
		return result;
	}

	/**
	 * 把给定的二进制数据追加到块末尾(不刷新索引数据)
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param data
	 */
	public static void appendTile(int x, int y, int z, byte[] data) {
		if (data == null) {
			throw new NullPointerException("data不能为Null");
		}
		if (data.length == 0) {
			throw new IllegalArgumentException("data不能为空！");
		}

		acquire();
		// 判断数据是否已经存在了
		int index = TileIndex.findSlot(x, y, z);
		if (index == Integer.MIN_VALUE) {
			release();
			throw new IllegalStateException("storeTileByAppend(),Tile("
					+ x + "," + y + "," + z + "不应当没有任何老的记录数据.");
		}

		// 把原来的数据与新的数据合并
		byte[] old = RecordStoreUtil.readRecord(index);
		// The record becomes the old bytes followed by the new ones, so 100 old and 40 new bytes
		// give 140. The index is not touched.
		byte[] result = new byte[old.length + data.length];
		System.arraycopy(old, 0, result, 0, old.length);
		System.arraycopy(data, 0, result, old.length, data.length);
		RecordStoreUtil.writeRecord(index, result);
		release();
	}

	/**
	 * 记下近期确认没有数据的块，只在内存中记录
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void removeTile(int x, int y, int z) {
		TileIndex.recordRecent(x, y, z);
	}

	/**
	 * 清除给定块的数据
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void discardTile(int x, int y, int z) {
		acquire();
		int index = TileIndex.findSlot(x, y, z);
		boolean exist = index != Integer.MIN_VALUE;
		if (exist) {
			// Only the record's data is set to null; the index slot still points at it.
			RecordStoreUtil.writeRecord(index, null);
		}
		release();
	}

	/**
	 * Reads the flag without the lock, so the answer may change right after it is returned.
	 */
	public static boolean isReady() {
		return ready;
	}

}
