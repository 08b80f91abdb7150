/*
 * Shows the recently viewed cities, newest first, in pages of ten names, and lets the user switch
 * to one or go back. History lives in record 4 as a short count followed by that many int city
 * ids, oldest first. loadHistory reads it, and addHistory rewrites it after moving the city to the
 * end and trimming to ten. The constructor reverses the ids, maps each to its name through
 * CityDirectory and gives the names to a Paginator. refreshCommands refills the list from the
 * current page and shows next, previous and switch only when they apply.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class RecentCityList extends List implements CommandListener {

	// 历史记录的最大条数
	private static int size = 10;
	private Command backCommand = new Command("返回", Command.BACK, 0);
	// 下一页
	private Command nextCommand = new Command("下一页", Command.ITEM, 1);
	// 上一页
	private Command prevCommand = new Command("上一页", Command.ITEM, 2);
	// 切换
	private Command switchCommand = new Command("切换", Command.ITEM, 0);

	// 分页器
	private Paginator pager = new Paginator(10);
	// 最近浏览城市的ID
	private Vector cityIds;

	private MainMIDlet midlet;

	public RecentCityList(MainMIDlet midlet, CityDirectory cityList) {
		super("最近浏览城市", List.IMPLICIT);

		Vector histories = loadHistory();
		reverse(histories);
		this.cityIds = histories;

		// 城市名列表
		Vector names = new Vector(histories.size());
		for (int i = 0; i < histories.size(); ++i) {
			CityEntry city = cityList.findCity(((Integer) histories.elementAt(i)).intValue());
			names.addElement(city.name);
		}
		pager.setData(names, 0, histories.size());

		refreshCommands();

		this.setCommandListener(this);
		this.midlet=midlet;
	}

	private void refreshCommands() {
		
		populate(this, pager, false);

		this.addCommand(backCommand);

		// Commands are added or removed on every refresh; adding one that is already present or
		// removing one that is absent leaves the screen unchanged.
		if (pager.hasMoreRecords()) {
			this.addCommand(nextCommand);
		} else {
			this.removeCommand(nextCommand);
		}

		if (pager.hasPrevRecords()) {
			this.addCommand(prevCommand);
		} else {
			this.removeCommand(prevCommand);
		}

		// With an empty history there is no switch command, so commandAction never reads an index
		// from an empty list.
		if (pager.total > 0) {
			this.addCommand(switchCommand);
			DeviceUtil.setListSelectCommand(this, switchCommand);
		} else {
			this.removeCommand(switchCommand);
		}

	}

	// 把分页器当前页的内容填入列表，enumerate表示是否加序号
	private static void populate(List dst, Paginator pager, boolean enumerate) {
		populateFromPager(dst, pager, enumerate);
	}

	/**
	 * 取分页器当前页的项目填入列表
	 */
	private static void populateFromPager(List dst, Paginator pager,
			boolean enumerate) {
		final Vector items = pager.getPageItems();
		appendItems(dst, items, enumerate);
	}

	/**
	 * Clears the list first. With enumerate, each entry is prefixed by its 1-based position on the
	 * page, so the third item reads 3, a space and its text.
	 */
	private static void appendItems(List dst, Vector items, boolean enumerate) {
		dst.deleteAll();

		final int cnt = items.size();
		if (enumerate) {
			for (int i = 0; i < cnt; ++i) {
				Object str = items.elementAt(i);
				StringBuffer buf = new StringBuffer().append(i + 1).append(" ")
						.append(str);
				dst.append(buf.toString(), null);
			}
		} else {
			for (int i = 0; i < cnt; ++i) {
				String str = (String) items.elementAt(i);
				dst.append(str, null);
			}
		}
	}

	private static void reverse(Vector data) {
		// Swaps elements from both ends toward the middle; sizes 0 and 1 leave the vector
		// unchanged.
		for (int i = 0, j = data.size() - 1; i < j; ++i, --j) {
			Object obj1 = data.elementAt(j);
			Object obj2 = data.elementAt(i);
			data.setElementAt(obj1, i);
			data.setElementAt(obj2, j);
		}
	}

	/**
	 * 从数据记录中加载浏览记录的列表
	 */
	private static Vector loadHistory() {
		Vector history;
		byte[] data = RecordStoreUtil.readRecord(4);
		if (data.length == 0) {
			return new Vector(0);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			// A truncated record throws EOFException, which is an IOException, so the whole
			// history is dropped rather than partly returned.
			short size = dis.readShort();
			history = new Vector(size);
			for (int i = 0; i < size; ++i) {
				int cityId = dis.readInt();
				history.addElement(new Integer(cityId));
			}
			dis.close();
			bais.close();
			return history;
		} catch (IOException e) {
			// 数据读取失败
			history = new Vector(0);
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
			}
			try {
				bais.close();
			} catch (IOException e) {
			}
		}
		return history;
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == switchCommand) {
			final int index = this.getSelectedIndex();
			pager.setSelected(index);

			// Sends 25 with the Integer id found at the selected position of cityIds, which holds
			// the ids newest first like the names.
			midlet.handleCommand(25, cityIds.elementAt(index));
		} else if (c == backCommand) {
			midlet.handleCommand(57, null);

		} else if (c == nextCommand) {
			pager.nextPage();
			refreshCommands();
		} else if (c == prevCommand) {
			pager.prevPage();
			refreshCommands();
		}
	}


	/**
	 * 向历史记录中加入一条访问地点数据
	 *
	 * @param cityId 城市ID
	 */
	public static void addHistory(int cityId) {
		// Ids rejected by MapTile.isValidCityCode are not recorded.
		if (MapTile.isValidCityCode(cityId) == false) {
			return;
		}

		Vector items = loadHistory();

		int i = -1; // 该项在列表中的位置，-1表示不在列表中
		for (int j = 0; j < items.size(); ++j) {
			Integer value = (Integer) items.elementAt(j);
			if (value.intValue() == cityId) {
				i = j;
				break;
			}
		}

		// 确保项目数不超过最大行数。如果出现重复，允许一种特殊情况
		if (i >= 0) {
			items.removeElementAt(i);
		}

		// Trace with ten stored ids: a new id drops the oldest at index 0 and is appended, leaving
		// ten. An id already stored is removed first, so the size is nine and nothing else is
		// dropped. A match at index 0 skips this check, because the size is then nine already.
		if ((items.size() >= size) && (i != 0)) {
			items.removeElementAt(0);
		}

		items.addElement(new Integer(cityId));

		// 把内存中的items重写到数据记录
		final int lc = items.size();

		byte[] data;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The count is written as a short to match readShort in loadHistory.
			dos.writeShort(lc);
			for (int j = 0; j < lc; ++j) {
				dos.writeInt(((Integer) items.elementAt(j)).intValue());
			}
			dos.flush();
			data = baos.toByteArray();
		} catch (IOException e) {

			data = null;
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
			}
			try {
				dos.close();
			} catch (IOException e) {
			}
		}

		// 如果在执行过程中有异常，就不再继续执行。历史记录缺失一条还可以接受
		if (data == null) {
			return;
		}

		// Overwrites record 4 with the whole list, oldest id first and the new one last.
		RecordStoreUtil.writeRecord(4, data);
	}

}
