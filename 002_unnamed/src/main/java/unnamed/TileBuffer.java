/*
 * Loads map tiles on a worker thread around a target pixel position and keeps them in a fixed grid
 * of slots that is reused as the map moves. setTarget records a new position and counts a pending
 * request. run then wakes, copies the target into the current position, and loads the centre tile,
 * the tiles mostly on screen, every visible tile and, if enabled, a margin ring. A pass stops as
 * soon as the target reaches another tile or zoom. A missing tile is queued with TileCacheManager
 * and leaves a placeholder, and the pass is repeated later. ready is cleared on a zoom change and
 * set once the on-screen tiles are in, which releases waitUntilReady.
 */
package unnamed;

/**
 * Caches a set of sprites showing tiles from the map.
 */
public final class TileBuffer implements Runnable {
	private int bufferWidth;

	private int bufferHeight;

	private int tileSize;

	/**
	 * Counts setTarget calls not yet served by a complete pass; waitForChange subtracts one only
	 * after a pass with no missing tile and no change of target.
	 */
	private volatile int pendingLoads;

	/**
	 * Set by setPaused; while it is true the worker keeps waiting even when requests are pending.
	 */
	private volatile boolean stopped;

	private static final Dispatcher eventDispatcher = new Dispatcher();
	
    public TileLoader tileLoader;

	private int lastCityCode = -1;

	private TileCacheManager cacheManager;

	private MapTile[][] tiles;

	private int tileColumnCount;

	private int tileRowCount;

	/**
	 * Written by setTarget on the caller's thread and read by the worker.
	 */
	private volatile int targetX;

	private volatile int targetY;

	private volatile int targetZoom;

	private int viewWidth;

	private int viewHeight;

	private int startColumn;

	private int startRow;

	private int endColumn;

	private int endRow;

	/**
	 * Snapshot of the target taken at the start of each pass; every tile range in a pass is
	 * computed from it.
	 */
	private volatile int currentX;

	private volatile int currentY;

	private volatile int currentZoom;

	/**
	 * Cleared when a download was queued, so the worker neither sleeps in waitForRequest nor
	 * counts the pass as done.
	 */
	private volatile boolean running = true;

	public volatile boolean ready = true;

	public boolean enabled = true;

	/**
	 * Set when the loader returned no tile; the worker then acts as it does when running is false.
	 */
	private volatile boolean tileMissing;

	public TileBuffer(final int viewWidth, final int viewHeight, final int tileSize) {
		this.cacheManager = TileCacheManager.getInstance();
		this.tileMissing = false;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.bufferWidth = viewWidth + ServerConfig.getMargin();
		this.bufferHeight = viewHeight + ServerConfig.getMargin();
		this.tileSize = tileSize;
		if(ServerConfig.getMargin() <= 0){
			enabled = false;
		}
		this.tileColumnCount = this.computeColumnCount();
		this.tileRowCount = this.computeRowCount();
		// A tile goes to slot [tileX % columns][tileY % rows]. A slot holds one tile at a time,
		// and the frame's own coordinates tell which tile it is.
		this.tiles = new MapTile[this.tileColumnCount][this.tileRowCount];
	}

	public static void setListener(final MessageHandler eventListener) {
		eventDispatcher.addListener(eventListener);
	}

	/**
	 * Returns the buffered tile at the given position, or null if it is not loaded.
	 */
	public final MapTile getTile(final int tileX, final int tileY, final int zoom) {
		if (this.isTileLoaded(tileX, tileY, zoom)) {
			// rowIndex takes tileX and columnIndex takes tileY, matching the order in which the
			// array was sized.
			return this.tiles[this.rowIndex(tileX)][this.columnIndex(tileY)];
		}
		return null;
	}

	/**
	 * Worker loop: waits for a position change and loads the tiles around it.
	 */
	public final void run() {
		while (true) {
			try {
				while (true) {
					this.waitForRequest();
					this.running = true;
					this.tileMissing = false;

					try {
						// Each step has its own try block, so a failure in one step still lets the
						// later steps and the final wait run.
						this.saveCurrentPosition();
					} catch (final RuntimeException error) {
						Log.alertException("tile buffer,setOldXYZ", error);
					}					
					try {
						this.updateCentralTile();
					} catch (final RuntimeException error) {
						Log.alertException("tile buffer,updatCentralTile", error);
					}
					try {
						this.updateKeenTiles();
					} catch (final RuntimeException error) {
						Log.alertException("tile buffer,updateKeenTiles", error);
					}
					
					try {
						this.updateVisibleTiles();
					} catch (final RuntimeException error) {
						Log.alertException("tile buffer,updateKeenTiles", error);
					}

					try {
						if(enabled){
							this.updateMarginTiles();
						}
					} catch (final RuntimeException error) {
						Log.alertException("tile buffer,newUpdateTilesForMargin", error);
					}

					this.waitForChange();
				}
			} catch (final Throwable en) {
				Log.alertException("error in tilebuffer.run()", en);
			}
		}
	}

	private void updateVisibleTiles() throws InterruptedException {
        // 获取地图的上边缘、左边缘、下边缘和右边缘的地图坐标
        int minX = (this.currentX - this.viewWidth / 2) / this.tileSize;
        int minY = (this.currentY - this.viewHeight / 2) / this.tileSize;
        int maxX = (this.currentX + this.viewWidth / 2) / this.tileSize;
        int maxY = (this.currentY + this.viewHeight / 2) / this.tileSize;

        for (int y = minY; y <= maxY; y++) {
        	for (int x = minX; x <= maxX; x++) {
                if (this.hasChanged()) {
                    return;
                }
                this.loadTile(x, y, this.targetZoom);
            }
        }
        this.ready = true;
    }

	/**
	 * map status is changed by user command. e.g pan zoom.
	 * notify all waiting processes
	 */
	public final void setTarget(int x, int y, int z) {
		// Setting the same position again neither wakes the worker nor adds a pending request.
		if(targetX == x && targetY == y && targetZoom == z){
			return;
		}
		// A zoom change makes waitUntilReady block until the on-screen tiles of the new zoom are
		// loaded.
		if(targetZoom != z){
			ready = false;
		}
		this.targetX = x;
		this.targetY = y;
		this.targetZoom = z;
		this.notifyChange();
	}

	private int computeColumnCount() {
		int extra;
		// A span of bufferWidth pixels at any offset touches at most bufferWidth / tileSize + 2
		// tiles, or + 1 when it divides evenly. Example: 240 + 120 = 360 pixels with 128-pixel
		// tiles gives 2 + 2 = 4 columns.
		if (this.bufferWidth % this.tileSize == 0) {
			extra = 1;
		} else {
			extra = 2;
		}
		int column = this.bufferWidth / this.tileSize + extra;

		return column;
	}

	private int computeRowCount() {
		int extra;
		if (this.bufferHeight % this.tileSize == 0) {
			extra = 1;
		} else {
			extra = 2;
		}
		int row = this.bufferHeight / this.tileSize + extra;

		return row;
	}

	private int columnIndex(final int tileY) {
		return tileY % this.tileRowCount;
	}

	private int rowIndex(final int tileX) {
		return tileX % this.tileColumnCount;
	}

	private synchronized void waitForRequest() throws InterruptedException {
		// The notifyAll lets waitUntilReady callers recheck ready. The loop does not wait when the
		// last pass queued a download or met a missing tile, so the same area is loaded again.
		while ((this.pendingLoads == 0 || this.stopped) && this.running && !this.tileMissing) {
			this.notifyAll();
			this.wait();
		}
	}

	private synchronized void waitForChange() throws InterruptedException {
		// The wait is not in a loop: any notifyAll, including one from setPaused or
		// waitUntilReady, ends it and returns control to waitForRequest.
		if (!this.hasChanged() && this.pendingLoads > 0 && this.running && !this.tileMissing) {
			--this.pendingLoads;
		}
		if (this.currentZoom != this.targetZoom) {
			this.ready = false;
		}
		this.notifyAll();
		if (!this.hasChanged()) {
			this.wait();
		}
	}

	private synchronized void saveCurrentPosition() {
		if (this.targetZoom != this.currentZoom) {
			// A zoom change drops all queued downloads; a move within the same zoom ages them, so
			// stale requests are removed.
			this.cacheManager.reset();
		} else if (this.targetX != this.currentX || this.targetY != this.currentY) {
			this.cacheManager.update();
		}
		this.currentX = this.targetX;
		this.currentY = this.targetY;
		this.currentZoom = this.targetZoom;
	}

	private synchronized boolean hasChanged() {
		// Compares tile indices, not pixels: with 128-pixel tiles, a move from x 130 to x 250
		// stays in tile 1 and does not abort a pass.
		if (this.currentX / this.tileSize != this.targetX / this.tileSize
				|| this.currentY / this.tileSize != this.targetY / this.tileSize
				|| this.currentZoom != this.targetZoom) {
			return true;
		}
		return false;
	}

	private boolean isTileLoaded(final int tileX, final int tileY, final int zoom) {
		MapTile frame;
		if ((frame = this.tiles[this.rowIndex(tileX)][this.columnIndex(tileY)]) == null) {
			return false;
		}
		// A visible frame is a placeholder
		// for a tile still downloading, so it counts as not loaded and is retried.
		if (!frame.visible && frame.tileX == tileX && frame.tileY == tileY && frame.zoom == zoom) {
			return true;
		}
		return false;
	}

	public final boolean isIdle() {
		// True when no request is outstanding and the last pass found every tile.
		if (this.pendingLoads == 0 && this.running && !this.tileMissing) {
			return true;
		}
		return false;
	}

	public final synchronized void setPaused(final boolean paused) {
		this.stopped = paused;
		this.notifyAll();
	}

	private synchronized void notifyChange() {
		++this.pendingLoads;
		this.notifyAll();
	}

	private void updateMarginTiles() throws InterruptedException {
		// Same scan as the visible tiles but over bufferWidth by bufferHeight; loadTile skips
		// tiles already in their slots.
		this.startColumn = (this.currentX - this.bufferWidth / 2)
				/ this.tileSize;
		this.startRow = (this.currentY - this.bufferHeight / 2) / this.tileSize;
		this.endColumn = (this.currentX + this.bufferWidth / 2) / this.tileSize;
		this.endRow = (this.currentY + this.bufferHeight / 2) / this.tileSize;
		for (int y = this.startRow; y <= this.endRow; ++y) {
			for (int x = this.startColumn; x <= this.endColumn; ++x) {
				if (this.hasChanged()) {
					return;
				}
				this.loadTile(x, y, this.targetZoom);
			}
		}
	}

    private void updateKeenTiles() throws InterruptedException {
        // 获取地图的上边缘、左边缘、下边缘和右边缘超出屏幕一半的地图坐标
        int minX = (this.currentX - this.viewWidth / 2 + this.tileSize / 2) / this.tileSize;
        int minY = (this.currentY - this.viewHeight / 2 + this.tileSize / 2) / this.tileSize;
        int maxX = (this.currentX + this.viewWidth / 2 - this.tileSize / 2) / this.tileSize;
        int maxY = (this.currentY + this.viewHeight / 2 - this.tileSize / 2) / this.tileSize;

        for (int startY = minY; startY <= maxY; startY++) {
        	for (int startX = minX; startX <= maxX; startX++) {
                if (this.hasChanged()) {
                    return;
                }
                this.loadTile(startX, startY, this.targetZoom);
            }
        }
        // ready is set here, before the edge and margin tiles load, so waiting callers can
        // continue early.
        this.ready = true;
    }

	private void updateCentralTile() throws InterruptedException {
		int tileX = this.currentX / this.tileSize;
		int tileY = this.currentY / this.tileSize;
		this.loadTile(tileX, tileY, this.targetZoom);
		MapTile frame;
		// Dispatches a status 0 event carrying the city code whenever the centre tile's city
		// code differs from the last one sent.
		if ((frame = this.getTile(tileX, tileY, this.currentZoom)) != null) {
			if (frame.cityCode != this.lastCityCode) {
				this.lastCityCode = frame.cityCode;
				eventDispatcher
						.handleMessage(new DetectResult(0, this.lastCityCode, null));
			}
		}
	}

	private void loadTile(final int tileX, final int tileY, final int zoom)
			throws InterruptedException {
		if (this.isTileLoaded(tileX, tileY, zoom)) {
			return;
		}
		MapTile frame = null;
		try {
			frame = this.tileLoader.loadImage(tileX, tileY, zoom);
		} catch (final TileMissingException error) {
			this.cacheManager.request(error);
			frame = new MapTile(null, tileX, tileY, zoom, -1);
			frame.enabled = false;
			frame.visible = true;
			this.running = false;
		} catch (final Exception en) {
			Log.alertException("loadTile", en);
			frame = new MapTile(null, tileX, tileY, zoom, -1);
			frame.enabled = false;
			// Runtime exceptions propagate to run, which logs them; the slot is only overwritten
			// for checked exceptions.
			if (en instanceof RuntimeException) {
				throw (RuntimeException) en;
			}
		}
		// A null result from the loader marks the pass as incomplete and empties the slot.
		if (frame == null) {
			this.tileMissing = true;
		}
		this.tiles[this.rowIndex(tileX)][this.columnIndex(tileY)] = frame;
	}

	public final synchronized void waitUntilReady() {
		// The notifyAll before each wait wakes the worker if it is blocked in waitForChange.
		while (!this.ready) {
			try {
				this.notifyAll();
				this.wait();
			} catch (final InterruptedException en) {
			}
		}
	}
}
