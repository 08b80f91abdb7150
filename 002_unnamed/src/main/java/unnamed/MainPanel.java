package unnamed;

import com.mirora.map.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The map screen. It draws the tiles of the tile buffer around MapViewport's centre, and over them
 * what the mode shows: 0 the plain map, 2 a page of search results, 3 one point, 4 a transfer plan,
 * 5 a bus line. The keys follow KeyState: arrows or 2/4/6/8 pan, fire or * zooms in, # zooms out,
 * 7 and 9 step to the previous and next result, plan or stop. Its menu sends MainMIDlet's command
 * numbers.
 */
public final class MainPanel extends Canvas implements CommandListener, MapView, Runnable {
	public TileBuffer canvas;
	public volatile boolean busy;
	private MainMIDlet midlet;
	private MapViewport viewport;
	private PoiSearch results;
	private TransferQuery transfer;
	private Paginator lines;
	private volatile int mode;
	private int commandsMode = -1;
	private volatile boolean showing;
	private Poi point;
	private DownloadProgress progress;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private Command searchCommand = new Command("关键字查询", Command.SCREEN, 10);
	private Command nearbyCommand = new Command("周边查询", Command.SCREEN, 11);
	private Command transferCommand = new Command("公交换乘", Command.SCREEN, 12);
	private Command lineCommand = new Command("公交线路", Command.SCREEN, 13);
	private Command cityCommand = new Command("切换城市", Command.SCREEN, 14);
	private Command settingsCommand = new Command("设置", Command.SCREEN, 15);
	private Command trainCommand = new Command("火车票预订", Command.SCREEN, 16);
	private Command hotlineCommand = new Command("客服热线", Command.SCREEN, 17);
	private Command shareCommand = new Command("推荐给朋友", Command.SCREEN, 18);
	private Command helpCommand = new Command("帮助", Command.HELP, 19);
	private Command exitCommand = new Command("退出", Command.EXIT, 20);
	private Command listCommand = new Command("结果列表", Command.SCREEN, 1);
	private Command nextCommand = new Command("下一页", Command.SCREEN, 2);
	private Command prevCommand = new Command("上一页", Command.SCREEN, 3);
	private Command startCommand = new Command("设为起点", Command.SCREEN, 4);
	private Command endCommand = new Command("设为终点", Command.SCREEN, 5);
	private Command callCommand = new Command("拨打电话", Command.SCREEN, 6);
	private Command allCommand = new Command("全部结果", Command.SCREEN, 7);
	private Command plansCommand = new Command("方案列表", Command.SCREEN, 1);
	private Command linesCommand = new Command("线路列表", Command.SCREEN, 1);
	private Command clearCommand = new Command("清除", Command.BACK, 0);
	private Command[] modeCommands = { listCommand, nextCommand, prevCommand, startCommand, endCommand, callCommand,
			allCommand, plansCommand, linesCommand, clearCommand };

	public MainPanel(MainMIDlet midlet, MapViewport viewport, PoiSearch results, TransferQuery transfer,
			Paginator lines) {
		this.midlet = midlet;
		this.viewport = viewport;
		this.results = results;
		this.transfer = transfer;
		this.lines = lines;
		Command[] menu = { searchCommand, nearbyCommand, transferCommand, lineCommand, cityCommand, settingsCommand,
				trainCommand, hotlineCommand, shareCommand, helpCommand, exitCommand };
		for (int i = 0; i < menu.length; i++) {
			addCommand(menu[i]);
		}
		setCommandListener(this);
	}

	/**
	 * Sizes the view, puts the download progress along the bottom, and starts the thread that
	 * keeps the tile buffer going while tiles are missing.
	 */
	public final void init() {
		progress = new DownloadProgress(this, getWidth(), font.getHeight() + 4, 0, getHeight());
		sizeChanged(getWidth(), getHeight());
		TileCacheManager.getInstance().setListener(progress);
		new Thread(this).start();
	}

	protected final void sizeChanged(int w, int h) {
		viewport.width = w;
		viewport.height = h;
		if (progress != null) {
			progress.width = w;
			progress.setTop(h);
		}
	}

	/**
	 * While a pass of the tile buffer is unfinished (a tile missing or downloading), it is woken
	 * every half second to try again, which also hands the next download to TileCacheManager. The
	 * map is drawn again each time, and once more when the pass is done.
	 */
	public final void run() {
		boolean loading = false;
		while (true) {
			MainMIDlet.sleep(500L);
			if (isShown() && (loading || !canvas.isIdle())) {
				loading = !canvas.isIdle();
				if (loading) {
					canvas.setPaused(false);
				}
				repaint();
			}
		}
	}

	public final void updateView() {
		repaint();
	}

	/**
	 * Searches end on the worker's thread and keys come on the UI's, so the commands change under a
	 * lock, and only when the mode does.
	 */
	public final void setMode(int mode) {
		synchronized (modeCommands) {
			if (commandsMode != mode) {
				commandsMode = mode;
				updateCommands(mode);
			}
			this.mode = mode;
		}
		refresh();
	}

	private void updateCommands(int mode) {
		for (int i = 0; i < modeCommands.length; i++) {
			removeCommand(modeCommands[i]);
		}
		if (mode == 2 || mode == 3) {
			addCommand(listCommand);
		}
		if (mode == 2) {
			addCommand(nextCommand);
			addCommand(prevCommand);
		}
		if (mode == 2 || mode == 3) {
			addCommand(startCommand);
			addCommand(endCommand);
		}
		if (mode == 3) {
			addCommand(allCommand);
		}
		if (mode == 4) {
			addCommand(plansCommand);
		}
		if (mode == 5) {
			addCommand(linesCommand);
		}
		if (mode != 0) {
			addCommand(clearCommand);
		}
	}

	public final void setShowing(boolean showing) {
		this.showing = showing;
		refresh();
	}

	public final void setBusy(boolean busy) {
		this.busy = busy;
		repaint();
	}

	/**
	 * The point shown in mode 3; the map centres on it, and it can be called when it has a phone.
	 */
	public final void setPoint(Poi point) {
		this.point = point;
		synchronized (modeCommands) {
			removeCommand(callCommand);
			if (point != null && point.extra != null && point.extra.length() > 0) {
				addCommand(callCommand);
			}
		}
		viewport.centerOn(point);
		refresh();
	}

	/**
	 * The tile buffer follows the viewport, which searches and plans may have moved.
	 */
	public final void refresh() {
		if (canvas != null) {
			canvas.setTarget(viewport.centerX, viewport.centerY, viewport.zoom);
		}
		repaint();
	}

	public final void commandAction(Command c, Displayable d) {
		int[] numbers = { 6, 9, 18, 43, 57, 56, 58, 59, 61, 1, 2, 12, 13, 14, 15, 42, 16, 32, 51, 33 };
		Command[] commands = { searchCommand, nearbyCommand, transferCommand, lineCommand, cityCommand,
				settingsCommand, trainCommand, hotlineCommand, shareCommand, helpCommand, exitCommand, nextCommand,
				prevCommand, startCommand, endCommand, callCommand, allCommand, plansCommand, linesCommand,
				clearCommand };
		if (c == listCommand) {
			midlet.handleCommand(29, new Integer(results.focusPoi == null ? 0 : 2));
			return;
		}
		for (int i = 0; i < commands.length; i++) {
			if (c == commands[i]) {
				midlet.handleCommand(numbers[i], null);
				return;
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		switch (KeyState.mapKeyCode((short) keyCode)) {
		case 0:
		case 14:
			viewport.panLeft();
			break;
		case 1:
		case 16:
			viewport.panRight();
			break;
		case 2:
		case 12:
			viewport.panUp();
			break;
		case 3:
		case 18:
			viewport.panDown();
			break;
		case 4:
			viewport.zoomIn();
			break;
		case 9:
			viewport.zoomOut();
			break;
		case 19:
			step(true);
			return;
		case 17:
			step(false);
			return;
		default:
			return;
		}
		refresh();
	}

	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Next or previous: result page (12, 13), plan (21) or stop (52, 53).
	 */
	private void step(boolean next) {
		if (mode == 2 || mode == 3) {
			midlet.handleCommand(next ? 12 : 13, null);
		} else if (mode == 4) {
			if (next) {
				transfer.nextPlan();
			} else {
				transfer.previousPlan();
			}
			midlet.handleCommand(21, new Integer(transfer.selectedPlanIndex));
		} else if (mode == 5) {
			midlet.handleCommand(next ? 52 : 53, null);
			repaint();
		}
	}

	protected final void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		int size = MercatorMath.getTileSize();
		int left = viewport.centerX - w / 2;
		int top = viewport.centerY - h / 2;
		g.setFont(font);
		g.setColor(0xdddddd);
		g.fillRect(0, 0, w, h);
		for (int ty = Math.max(0, top / size); ty * size < top + h; ty++) {
			for (int tx = Math.max(0, left / size); tx * size < left + w; tx++) {
				MapTile frame = canvas.getTile(tx, ty, viewport.zoom);
				if (frame != null && frame.image != null) {
					g.drawImage(frame.image, tx * size - left, ty * size - top, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		String info = paintMode(g);
		g.setColor(0xcc0000);
		g.drawLine(w / 2 - 5, h / 2, w / 2 + 5, h / 2);
		g.drawLine(w / 2, h / 2 - 5, w / 2, h / 2 + 5);
		paintScale(g, h);
		if (showing) {
			paintInfo(g, info == null ? AppInfo.getCityName() + "  " + viewport.zoom + "级" : info, w);
		}
		if (busy) {
			paintInfo(g, "正在载入，请稍候……", w);
		}
		progress.paint(g);
	}

	/**
	 * Draws what the mode shows and returns its line for the info bar.
	 */
	private String paintMode(Graphics g) {
		switch (mode) {
		case 2:
			Vector page = results.getPageItems();
			for (int i = 0; i < page.size(); i++) {
				paintMarker(g, (Poi) page.elementAt(i), String.valueOf(i + 1), 0x3a7ead);
			}
			if (results.focusPoi != null) {
				paintMarker(g, results.focusPoi, "中", 0xcc0000);
			}
			return results.toString();
		case 3:
			if (point == null) {
				return null;
			}
			paintMarker(g, point, "", 0xcc0000);
			return point.getTitle() + (point.extra == null ? "" : "  电话：" + point.extra);
		case 4:
			if (transfer.selectedPlanIndex < 0 || transfer.selectedPlanIndex >= transfer.plans.size()) {
				return null;
			}
			PoiGroup plan = transfer.getSelectedPlan();
			paintRoute(g, plan.nodes, 0x009933);
			for (int i = 0; i < plan.edges.size(); i++) {
				paintMarker(g, (Poi) plan.edges.elementAt(i), String.valueOf(i + 1), 0x009933);
			}
			return "方案" + (transfer.selectedPlanIndex + 1) + "：" + plan.text;
		case 5:
			BusLine line = (BusLine) lines.getSelected();
			if (line == null || line.results.size() == 0) {
				return null;
			}
			paintRoute(g, line.candidates, 0x3a7ead);
			for (int i = 0; i < line.results.size(); i++) {
				paintMarker(g, (Poi) line.results.elementAt(i), "", i == line.position ? 0xcc0000 : 0x3a7ead);
			}
			Poi stop = (Poi) line.results.elementAt(line.position);
			return line.focus.getTitle() + "：" + (line.position + 1) + " " + stop.getTitle();
		default:
			return null;
		}
	}

	private void paintMarker(Graphics g, Poi poi, String label, int color) {
		int x = viewport.screenX(poi);
		int y = viewport.screenY(poi);
		int r = font.getHeight() / 2 + 1;
		g.setColor(color);
		g.fillArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
		g.setColor(0xffffff);
		g.drawString(label, x, y - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	private void paintRoute(Graphics g, Vector points, int color) {
		g.setColor(color);
		for (int i = 1; i < points.size(); i++) {
			Poi a = (Poi) points.elementAt(i - 1);
			Poi b = (Poi) points.elementAt(i);
			g.drawLine(viewport.screenX(a), viewport.screenY(a), viewport.screenX(b), viewport.screenY(b));
			g.drawLine(viewport.screenX(a) + 1, viewport.screenY(a), viewport.screenX(b) + 1, viewport.screenY(b));
		}
	}

	/**
	 * scaleInfo holds the metres and the pixels of the scale bar.
	 */
	private void paintScale(Graphics g, int h) {
		int meters = viewport.scaleInfo[0];
		int pixels = viewport.scaleInfo[1];
		if (meters <= 0) {
			return;
		}
		int y = h - font.getHeight() - 10;
		g.setColor(0);
		g.drawLine(5, y, 5 + pixels, y);
		g.drawLine(5, y - 3, 5, y);
		g.drawLine(5 + pixels, y - 3, 5 + pixels, y);
		g.drawString(meters >= 1000 ? meters / 1000 + "公里" : meters + "米", 8 + pixels, y + 2, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	/**
	 * A white box along the top with the text wrapped to the screen's width.
	 */
	private void paintInfo(Graphics g, String text, int w) {
		Vector rows = new Vector(3);
		int start = 0;
		for (int i = 1; i <= text.length(); i++) {
			if (i == text.length() || font.substringWidth(text, start, i + 1 - start) > w - 6) {
				rows.addElement(text.substring(start, i));
				start = i;
			}
		}
		int rowHeight = font.getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, rows.size() * rowHeight + 4);
		g.setColor(0x246c);
		g.drawRect(0, 0, w - 1, rows.size() * rowHeight + 4);
		for (int i = 0; i < rows.size(); i++) {
			g.drawString((String) rows.elementAt(i), 3, 2 + i * rowHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
}
