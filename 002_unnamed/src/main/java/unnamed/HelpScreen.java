package unnamed;

import com.mirora.map.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Help. Opened from the map it also lists the map's keys and returns to the map (17); opened
 * elsewhere it returns to the screen it was opened from (2).
 */
public final class HelpScreen extends Form implements CommandListener {
	private Command backCommand = new Command("返回", Command.BACK, 0);
	private MainMIDlet midlet;
	private Displayable back;
	private boolean fromMap;

	public HelpScreen(MainMIDlet midlet, boolean fromMap) {
		super("帮助");
		this.midlet = midlet;
		this.fromMap = fromMap;
		this.back = MainMIDlet.getCurrentDisplayable();
		append("云途导航是城市地图：查地点、找周边、查公交换乘和公交线路，都在地图的菜单里。\n"
				+ "关键字查询：输入名称的一部分，结果显示在地图上和列表里。\n"
				+ "周边查询：以地图中心或输入的地点为中心，查找附近的地点。\n"
				+ "公交换乘：在地图上选中地点设为起点、终点，或直接输入站名。\n"
				+ "公交线路：输入线路名称，查看线路和站点。\n"
				+ "切换城市：从最近浏览的城市或全部城市中选择。\n");
		if (fromMap) {
			append("地图按键：方向键或2、4、6、8移动地图；*或确认键放大，#缩小；7、9看上一个、下一个结果。\n");
		}
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (fromMap) {
			midlet.handleCommand(17, null);
		} else {
			midlet.handleCommand(2, back);
		}
	}
}
