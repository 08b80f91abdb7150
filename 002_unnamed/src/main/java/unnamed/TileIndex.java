/*
 * Keeps a persistent map from tile coordinates to record ids, held as one byte array in record 20
 * and saved after changes. Slots 1 to size form a ring in which head is the next slot to fill and
 * tail the oldest. allocate picks or creates a record id at head, the caller writes the tile
 * there, and store then writes the coordinates at head and moves head on. When free space runs
 * low, evict frees records from the tail.
 */
package unnamed;

/**
 * 瓦块索引--在瓦块与其存储记录之间维持一个映射关系。
 * 0号节点存放头指针head、尾指针tail、节点总数和标志位，其余每个节点占16byte：
 * 前12个字节为瓦块坐标x,y,z，后4个字节为记录位置。
 */
public final class TileIndex {
	/**
	 * Number of tile slots; the array holds size + 1 nodes because node 0 is the header.
	 */
	private static int size = 1024;

	private static byte[] index = null;

	/**
	 * 可用位置的头指针
	 */
	private static int head = 1;

	/**
	 * 可用位置的尾指针
	 */
	private static int tail;

	/**
	 * 近期已经确认没有下载的文件
	 */
	private static byte[] recent = new byte[1200];

	/**
	 * recent指向位置
	 */
	private static int recentIndex = 0;

	/**
	 * recent中已写入的条目数
	 */
	private static int recentCount = 0;

	/**
	 * 标志索引大小是否已经调整过
	 */
	private static boolean existDownloaded = false;

	static {
		tail = size;
		load();
	}

	private static void load() {
		byte[] datas = RecordStoreUtil.readRecord(20);
		// A non-empty record 20 restores the header: head, tail and size come from bytes 0, 4 and
		// 8, and the flag from byte 15.
		if (datas.length != 0) {
			index = datas;
			head = ByteUtil.readUnsigned(index, 0, 4);
			tail = ByteUtil.readUnsigned(index, 4, 4);
			size = ByteUtil.readUnsigned(index, 8, 4);
			existDownloaded = (index[15] == 1) ? true : false;
		} else {
			int usableSize = RecordStoreUtil.getAvailableSize();
			int maxRecordCount = usableSize / 1024;
			// Size is half the number of whole kilobytes free, capped at 1024. For example,
			// 1,000,000 free bytes give 976 and so 488 slots, while 3,000,000 give 2929 and so
			// 1024.
			size = maxRecordCount > 2048 ? 1024 : (maxRecordCount / 2);
			index = new byte[(size + 1) * 16];
			byte[] nostoredIndexByte = ByteUtil
					.intToBytes(Integer.MIN_VALUE);
			// Each slot starts with record id Integer.MIN_VALUE, meaning no record has been
			// created for it yet.
			for (int i = 1; i < size + 1; i++) {
				System.arraycopy(nostoredIndexByte, 0, index, i * 16 + 12, 4);
			}
			head = 1;
			tail = size;
			existDownloaded = false;
			save();
		}
	}

	/**
	 * 分配一个剩余的记录位置
	 * 
	 * @return
	 */
	public static int allocate(int length) {
		evict(length);
		int newRecordIndex = readSlot(head);
		// A slot that already owns a record id reuses it. Otherwise a new id is requested, stored
		// in the head slot and saved, and -1 from RecordStoreUtil becomes Integer.MIN_VALUE for
		// the caller.
		if (newRecordIndex == Integer.MIN_VALUE) {
			// 使用新创建的记录位置
			newRecordIndex = RecordStoreUtil.allocateRecordIds(30);
			if (newRecordIndex == -1) {
				return Integer.MIN_VALUE;
			}
			byte[] indexByte = ByteUtil.intToBytes(newRecordIndex);
			int offset = head * 16 + 12;
			System.arraycopy(indexByte, 0, index, offset, 4);
			save();
		}
		return newRecordIndex;
	}

	/**
	 * 读取指定节点的记录位置
	 * 
	 * @return
	 */
	private static int readSlot(int head) {
		int i = head * 16 + 12;
		int result = ByteUtil.toInt(index[i], index[i + 1], index[i + 2],
				index[i + 3]);
		return result;
	}

	/**
	 * 清理数据
	 */
	private static void evict(int length) {
		// 如果瓦块仓库的可用存储空间过小，将空闲的记录位置加以利用
		int usableSize = RecordStoreUtil.getAvailableSize();
		// Only at 25600 free bytes or less is the index trimmed once and records taken from the
		// tail, until their sizes reach length or tail meets head. A record of unknown size counts
		// as 1024, so for length 3000 three such records are freed (1024, 2048, 3072).
		if (usableSize <= 25600) {
			grow();// 调整总大小
			int recordSize = 0;
			while (recordSize < length && tail != head) {
				int reali = readSlot(tail);
				int oldTail = tail;
				advanceTail();
				if (reali == Integer.MIN_VALUE) {
					continue;
				}
				int size1 = RecordStoreUtil.getRecordSize(reali);
				if (size1 == -1) {
					size1 = 1024;
				}
				recordSize += size1;
				// Zeroing the coordinates stops findSlot from matching the tile, while the slot
				// keeps its record id for reuse and the record's data is written as null.
				clearSlot(oldTail);
				RecordStoreUtil.writeRecord(reali, null);
			}
		}
	}

	/**
	 * 把索引大小收缩到已使用的部分（只做一次）
	 */
	private static void grow() {
		// Runs at most once, guarded by the flag saved in header byte 15. When head + 1 is below
		// size, the array is cut to head + 2 nodes and both size and tail become head + 1; for
		// example, head 300 and size 1024 leave 302 nodes.
		if (existDownloaded) {
			return;
		}
		existDownloaded = true;
		int needSize = head + 1;
		if (needSize < size) {
			byte[] temp = new byte[(needSize + 1) * 16];
			System.arraycopy(index, 0, temp, 0, temp.length);
			size = needSize;
			tail = needSize;
			index = temp;
		}
		save();
	}

	private static void clearSlot(int tailIndex) {
		byte[] tailByte = new byte[12];
		System.arraycopy(tailByte, 0, index, tailIndex * 16, tailByte.length);
		RecordStoreUtil.writeRecord(20, index);
	}

	/**
	 * 记下最近删除的Tile
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void recordRecent(int x, int y, int z) {
		// recentIndex wraps at 100 so the oldest entry is overwritten, while recentCount stops at
		// 100 so containsRecent scans only written entries. For example, after 103 calls entries 0
		// to 2 hold the newest three.
		if (recentIndex >= 100) {
			recentIndex = 0;
		}
		int offset = recentIndex * 12;
		byte[] xBy = ByteUtil.intToBytes(x);
		byte[] yBy = ByteUtil.intToBytes(y);
		byte[] zBy = ByteUtil.intToBytes(z);
		System.arraycopy(xBy, 0, recent, offset, 4);
		System.arraycopy(yBy, 0, recent, offset + 4, 4);
		System.arraycopy(zBy, 0, recent, offset + 8, 4);
		recentIndex++;
		if (recentCount < 100) {
			recentCount++;
		}
	}

	public static boolean containsRecent(int x, int y, int z) {
		boolean result = false;
		byte[] xBy = ByteUtil.intToBytes(x);
		byte[] yBy = ByteUtil.intToBytes(y);
		byte[] zBy = ByteUtil.intToBytes(z);
		byte[] xyz = new byte[] { xBy[0], xBy[1], xBy[2], xBy[3], yBy[0],
				yBy[1], yBy[2], yBy[3], zBy[0], zBy[1], zBy[2], zBy[3] };
		for (int i = 0; i < recentCount; i++) {
			int offset = i * 12;
			int j = xyz.length - 1;
			while (j >= 0) {
				if (xyz[j] != recent[offset + j]) {
					break;
				}
				j--;
			}
			if (j == -1) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 查找tile对应的记录位置
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return 若已存储，返回记录位置；若没有找到，返回Integer.MIN_VALUE
	 */
	public static int findSlot(int x, int y, int z) {
		int realIndex = Integer.MIN_VALUE;
		int start = 1;
		int end = size;
		byte[] xBy = ByteUtil.intToBytes(x);
		byte[] yBy = ByteUtil.intToBytes(y);
		byte[] zBy = ByteUtil.intToBytes(z);
		byte[] xyz = new byte[] { xBy[0], xBy[1], xBy[2], xBy[3], yBy[0],
				yBy[1], yBy[2], yBy[3], zBy[0], zBy[1], zBy[2], zBy[3] };
		// A linear scan of every slot compares the 12 coordinate bytes from the end, and the first
		// matching slot returns its record id.
		for (int i = start; i < end + 1; i++) {
			int offset = i * 16;

			int j = xyz.length - 1;
			while (j >= 0) {
				if (xyz[j] != index[offset + j]) {
					break;
				}
				j--;
			}
			if (j == -1) {
				realIndex = readSlot(i);
				break;
			}
		}
		return realIndex;
	}

	/**
	 * 在头指针位置保存tile坐标
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void store(int x, int y, int z) {
		int offset = head * 16;
		byte[] xBy = ByteUtil.intToBytes(x);
		byte[] yBy = ByteUtil.intToBytes(y);
		byte[] zBy = ByteUtil.intToBytes(z);
		byte[] xyzBy = new byte[12];
		System.arraycopy(xBy, 0, xyzBy, 0, 4);
		System.arraycopy(yBy, 0, xyzBy, 4, 4);
		System.arraycopy(zBy, 0, xyzBy, 8, 4);
		System.arraycopy(xyzBy, 0, index, offset, xyzBy.length);
		// If head catches up with tail the ring is full, so tail moves on and the oldest slot
		// becomes the next one allocate reuses.
		advanceHead();
		if (head == tail) {
			advanceTail();
		}
		save();
	}

	private static void advanceTail() {
		tail++;
		if (tail > size) {
			tail = 1;
		}
	}

	/**
	 * 头指针往上涨
	 */
	private static void advanceHead() {
		head++;
		if (head > size) {
			head = 1;
		}
	}

	/**
	 * 保存瓦块索引
	 */
	private static void save() {
		byte[] headByte = ByteUtil.intToBytes(head);
		byte[] tailByte = ByteUtil.intToBytes(tail);
		byte[] sizeByte = ByteUtil.intToBytes(size);
		byte[] indexByte = new byte[16];
		System.arraycopy(headByte, 0, indexByte, 0, 4);
		System.arraycopy(tailByte, 0, indexByte, 4, 4);
		System.arraycopy(sizeByte, 0, indexByte, 8, 4);
		indexByte[15] = (byte) (existDownloaded ? 1 : 0);
		System.arraycopy(indexByte, 0, index, 0, indexByte.length);
		RecordStoreUtil.writeRecord(20, index);
	}

	/**
	 * 删除给定块的所有索引节点及其记录
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void remove(int x, int y, int z) {
		int start = 1;
		int end = size;
		int offset;
		byte[] xBy = ByteUtil.intToBytes(x);
		byte[] yBy = ByteUtil.intToBytes(y);
		byte[] zBy = ByteUtil.intToBytes(z);
		byte[] xyzBy = new byte[] { xBy[0], xBy[1], xBy[2], xBy[3], yBy[0],
				yBy[1], yBy[2], yBy[3], zBy[0], zBy[1], zBy[2], zBy[3] };
		// Unlike findSlot, every matching slot is cleared: its coordinates are zeroed, its record
		// id is reset to Integer.MIN_VALUE, the record is deleted and the index is saved.
		for (int i = start; i < end + 1; i++) {
			offset = i * 16;
			int j = xyzBy.length - 1;
			while (j >= 0) { // 匹配
				if (xyzBy[j] != index[offset + j]) {
					break;
				}
				j--;
			}
			if (j == -1) {
				int realIndex = ByteUtil.readUnsigned(index, offset + 12, 4);
				// 清空坐标
				byte[] delByte = ByteUtil
						.intToBytes(Integer.MIN_VALUE);
				byte[] indexByte = new byte[16];
				System.arraycopy(delByte, 0, indexByte, 12, 4);
				// 置换一个空闲记录
				System.arraycopy(indexByte, 0, index, offset, 16);
				// 删除记录
				if (realIndex != Integer.MIN_VALUE) {
					RecordStoreUtil.deleteRecord(realIndex);
				}
				save();
			}
		}
	}
}
