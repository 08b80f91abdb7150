/*
 * Draws a download status bar on the map and keeps it current from DetectResult messages.
 * handleMessage sets the state, message and byte total, then asks the owner to redraw. paint draws
 * the bar through drawProgress only while state is 0 or 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DownloadProgress extends MapWidget implements
		MessageHandler {
	/**
	 * Starts at 2, which paints nothing. State 0 shows the byte count and dots, and 1 also shows
	 * the message; paint throws for any other value.
	 */
	private int state = 2;

	/**
	 * 下载数据
	 */
	private int downloadedBytes;

	private boolean hasMessage;

	private String message = null;

	/**
	 * 更新后的progress状态
	 */
	private int dotPhase;

	public DownloadProgress(MapView owner, int width, int height, int left,
			int top) {
		super(owner, width, height, left, top);
		this.hasMessage = false;
	}

	/**
	 * 绘制下载控件。
	 * 
	 * @param g
	 */
	private void drawProgress(Graphics g) {
		int oldColor;
		g.translate(this.offsetX, this.offsetY);
		oldColor = g.getColor();
		g.setColor(10066329);
		g.fillRect(0, 0, this.width, this.height);
		g.setColor(0);
		// Shows whole kilobytes, truncated; e.g. 5000 bytes shows 4K.
		g.drawString((downloadedBytes >> 10)
				+ "K.正在下载" + nextDots(), 1,
				1, Graphics.TOP | Graphics.LEFT);
		if ((this.hasMessage) && (this.message != null)) {
			g.drawString(this.message, this.width >> 1, this.height - 1, Graphics.BASELINE | Graphics.HCENTER);
		}

		g.translate(-this.offsetX, -this.offsetY);
		g.setColor(oldColor);
	}

	/**
	 * Each call returns dotPhase dots and then moves the phase on, so successive paints show 0, 1,
	 * 2, 3, 4, then 0 dots again.
	 */
	private String nextDots() {
		StringBuffer sb = new StringBuffer(20);
		for (int i = 0; i < this.dotPhase; i++) {
			sb.append(".");
		}
		this.dotPhase += 1;
		if (this.dotPhase == 5) {
			this.dotPhase = 0;
		}
		return sb.toString();
	}

	public final void paint(Graphics g) {
		switch (this.state) {
		case 2:
			return;
		case 0:
		case 1:
			drawProgress(g);
			return;
		}
		throw new IllegalStateException("state=" + this.state + " is wrong!");
	}

	public final void handleMessage(DetectResult d) {
		switch (d.status) {
		case 3:
		case 2:
		case 1:
			this.state = 2;
			setVisible(false);
			break;
		case 5:
			this.state = 1;
			this.message = ((String) d.value);
			this.hasMessage = true;
			setVisible(true);
			break;
		case 6:
			this.state = 0;
			this.hasMessage = false;
			// Status 6 adds the span's length to the running total and drops any message, without
			// changing visibility.
			ByteSpan o = (ByteSpan) d.value;
			this.downloadedBytes += o.length;
			break;
		default:
			break;
		}
		this.owner.updateView();
	}
}
