/*
 * Keeps one shared nearby-search form that show refills from a point, and that turns the Query
 * command into a NearbyQuery passed to the MIDlet. The point is a pooled Poi held in
 * currentSearch. show obtains one when none is held, and both commands release it and null the
 * field, so show must run again before the next command. A RateLimiter, made anew on each show and
 * marked after each sent query, gates repeated queries.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 周边查询界面
 */
public final class NearbySearchForm extends Form implements CommandListener {
	private MainMIDlet midlet;

	private static NearbySearchForm instance = new NearbySearchForm();

	private String lastCenterText;

	/**
	 * 当前查询的会话
	 */
	private Poi currentSearch;

	/**
	 * 防止重复提交查询
	 */
	private RateLimiter rateLimiter;

	private PoiSearch mapState;

	/**
	 * 周边查询界面,关键字输入
	 */
	private TextField keywordField;

	/**
	 * 查询区域
	 */
	private TextField centerField;

	/**
	 * 查询类型
	 */
	private ChoiceGroup typeGroup;

	private Command cancelCommand;

	private Command queryCommand;

	private NearbySearchForm() {
		super("周边查询");
		this.lastCenterText = null;
		this.cancelCommand = new Command("取消", Command.CANCEL, 0);
		this.queryCommand = new Command("查询", Command.ITEM, 1);
		this.typeGroup = new ChoiceGroup("查找类型", Choice.POPUP);
		this.keywordField = new TextField("附近找（如“水煮鱼”，“四星级”）", "", 20, TextField.ANY);

		addCommand(this.cancelCommand);
		addCommand(this.queryCommand);
		setCommandListener(this);
	}

	/**
	 * 返回当前的中心点描述
	 * 
	 * @return string
	 */
	private static String describeCenter() {
		return "在[" + AppInfo.getCityName() + "]的（如火车站）\n";
	}

	/**
	 * 显示当前窗口
	 * 
	 * @param point
	 *            当前的中心点
	 * @param mapState
	 *            用于获得典型查询类型
	 * @param midlet
	 *            切换显示
	 * 
	 * @return
	 */
	public static NearbySearchForm show(MainMIDlet midlet, PoiSearch mapState,
			Poi point) {
		// midlet and mapState are kept from the first call only; later arguments for them are
		// ignored.
		instance.rateLimiter = new RateLimiter(1000L);
		if (instance.midlet == null) {
			instance.midlet = midlet;
		}
		if (instance.mapState == null) {
			instance.mapState = mapState;
		}
		if (instance.currentSearch == null) {
			instance.currentSearch = ObjectPool.obtain();
		}
		instance.currentSearch.copyFrom(point);
		instance.refresh();
		return instance;
	}

	public static boolean isDefaultCenter(String centerText) {
		return centerText.equals("当前地图中心位置");
	}

	/**
	 * 提交查询
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.cancelCommand) {
			this.midlet.handleCommand(17, null);
			ObjectPool.release(this.currentSearch);
			this.currentSearch = null;
			return;
		}
		if (command == this.queryCommand) {
			if (!rateLimiter.isReady()) {
				return;
			}
			int originSelectIndex = this.typeGroup.getSelectedIndex();
			String city;
			// Blank center text is rejected, and so is a single character. The keyword check below
			// allows an empty keyword but not a one-character one.
			if ((city = this.centerField.getString().trim()).length() == 0) {
				Log.alert("请输入中心位置");
				return;
			}
			if (city.length() == 1) {
				Log.alert("中心位置长度不得小于2");
				return;
			}
			// Edited text means a different center, so the pooled point is swapped for a fresh one
			// titled with the text. The point copied in show is used only while the field still
			// holds its title.
			if (!city.equals(this.currentSearch.getTitle())) {
				ObjectPool.release(this.currentSearch);
				this.currentSearch = ObjectPool.obtain();
				this.currentSearch.setTitle(city);
			}
			String keyword;
			if ((keyword = this.keywordField.getString().trim()).length() == 1) {
				Log.alert("关键字的长度不能为1");
				return;
			}
			NearbyQuery li = new NearbyQuery(this.currentSearch, originSelectIndex,
					keyword);
			// The point goes back to the pool as soon as handleCommand returns, so the query must
			// be handled by then.
			this.midlet.handleCommand(10, li);
			ObjectPool.release(this.currentSearch);
			this.currentSearch = null;
			this.rateLimiter.markUsed();
		}
	}

	/**
	 * 重新生成！
	 */
	private void refresh() {
		deleteAll();
		// The center field is rebuilt only when the city name has changed, since its label from
		// describeCenter embeds that name.
		if (!AppInfo.getCityName().equals(this.lastCenterText)) {
			this.lastCenterText = AppInfo.getCityName();
			this.centerField = new TextField(describeCenter(), "当前地图中心位置", 20, TextField.ANY);
		}
		append(this.centerField);
		append(this.keywordField);
		append(this.typeGroup);
		// Search types are reloaded from mapState on every show, and the first one is preselected.
		this.typeGroup.deleteAll();
		this.keywordField.setString("");
		String[] types = this.mapState.getSearchTypes();
		for (int i = 0; i < types.length; i++)
			this.typeGroup.append(types[i], null);
		this.typeGroup.setSelectedIndex(0, true);

		setFieldText(this.centerField, this.currentSearch.getTitle());
	}

	/**
	 * Raises the field's maximum size to fit a longer value before setting it. For example, a
	 * 25-character title in a 20-character field lifts the limit to 25.
	 */
	public static void setFieldText(TextField field, String value) {
		if (value.length() > field.getMaxSize()) {
			field.setMaxSize(value.length());
		}
		field.setString(value);
	}
}
