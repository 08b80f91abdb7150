package unnamed;

/**
 * 在地图上绘制的控件
 */
public abstract class MapWidget {

	/**
	 * 定义视角尺寸
	 */
	public int width;

	public int height;

	/**
	 * 定义底端绘制位置
	 */
	public int top;

	public int left;

	/**
	 * 定义是否显示
	 */
	public boolean visible;

	/**
	 * 定义绘制坐标系到控件坐标系的转换
	 */
	public int offsetX;

	public int offsetY;

	/**
	 * 拥有者
	 */
	public MapView owner;

	/**
	 * 构建一个控件
	 * 
	 * @param owner
	 * @param width
	 * @param height
	 * @param left
	 * @param top
	 */
	public MapWidget(MapView owner, int width, int height, int left, int top) {
		this.width = width;
		this.height = height;
		this.top = top;
		this.left = left;
		this.offsetX = left;
		// top is the bottom edge, so drawing starts at top - height; e.g. top 200, height 30 gives
		// offsetY 170.
		this.offsetY = top - height;
		this.owner = owner;
	}

	/**
	 * 设置显示
	 * 
	 * @param m
	 */
	public void setVisible(boolean m) {
		this.visible = m;
	}

	/**
	 * 把绘制坐标转换为控件坐标
	 */
	public final int[] toLocal(int x, int y) {
		// Uses the same origin as offsetX/offsetY.
		return new int[] { x - this.left, y - (this.top - this.height) };
	}

	public final void setTop(int y) {
		this.top = y;
		// Keeps offsetY in step; assigning top directly would leave offsetY stale.
		this.offsetY = (this.top - this.height);
	}
}
