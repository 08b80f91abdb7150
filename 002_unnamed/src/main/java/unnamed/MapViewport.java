/*
 * Holds the single map view (center, zoom and screen size) and converts between geographic points,
 * pixel positions and screen offsets. The center is kept twice: centerX/centerY at the current
 * zoom and baseX/baseY at maxZoom, linked by updatePixel (center to base) and updateTile (base to
 * center). zoomIn, zoomOut and resetZoom call updatePixel before changing zoom and updateTile
 * after it. zoomIn, zoomOut, fitPoints and setState step over level 12.
 */
package unnamed;

import java.util.Vector;

public final class MapViewport {

    private static MapViewport instance = new MapViewport();

    private int maxZoom = 16;
    public int width;
    public volatile int centerX;
    public volatile int centerY;
    public int height;
    private int minZoom = 5;
    private int panStep = 30;
    private boolean skipZoom12 = true;
    // center position at maxZoom
    private int baseX;
    private int baseY;
    public int zoom = maxZoom;
    public int[] scaleInfo = new int[] { -1, -1 };
    /**
     * setState calls updateTileInfo again once centerY is at least this far from scaleRefY, the
     * centerY of the last refresh.
     */
    private int scaleRefreshDistance = -1;
    private int scaleRefreshDegrees = 5;
    private int scaleRefY = -1;
    private int initialZoom = 12;

    /**
     * Starts at initialZoom 12, but setState, reached through centerOn, sees level 12 and calls
     * zoomIn, so construction ends at zoom 13 and the last line sizes scaleRefreshDistance for 13.
     */
    private MapViewport() {
        this.zoom = this.initialZoom;

        Poi point = ObjectPool.obtain();
        point.latitude = 116.39F;
        point.longitude = 39.91F;
        centerOn(point);
        ObjectPool.release(point);

        this.scaleRefreshDistance = MercatorMath.latToTileY((float) this.scaleRefreshDegrees, this.zoom);
    }

    public static MapViewport getInstance() {
        return instance;
    }

    /**
     * One step is panStep pixels at the current zoom; syncFromPixel copies the moved center into
     * baseX/baseY.
     */
    public final void panUp() {
        centerY -= panStep;
        syncFromPixel();
    }

    public final void panDown() {
        centerY += panStep;
        syncFromPixel();
    }

    public final void panRight() {
        centerX += panStep;
        syncFromPixel();
    }

    public final void panLeft() {
        centerX -= panStep;
        syncFromPixel();
    }

    /**
     * Example: at zoom 11 with baseX 16000 and centerX 500 (16000 >> 5), zoom skips 12 to 13 and
     * updateTile sets centerX to 2000 (16000 >> 3).
     */
    public final boolean zoomIn() {
        if (zoom == maxZoom)
            return false;
        int old = zoom;
        updatePixel();
        zoom += 1;
        // zoom level 12 is skipped
        if (zoom == 12)
            zoom += 1;
        updateTile();
        if (old != zoom) {
            updateTileInfo();
            return true;
        }
        return false;
    }

    public final boolean zoomOut() {
        if (zoom == minZoom)
            return false;
        updatePixel();
        zoom -= 1;
        if (zoom == 12)
            zoom -= 1;
        updateTile();
        updateTileInfo();
        return true;
    }

    /**
     * Caches the maxZoom pixel position only when both stored coordinates are negative.
     */
    private void fixPosition(Poi point) {
        if ((point.screenX < 0) && (point.screenY < 0)) {
            int x = MercatorMath.lonToTileX(point.latitude, maxZoom);
            int y = MercatorMath.latToTileY(point.longitude, maxZoom);
            point.setScreenX(x);
            point.setScreenY(y);
            return;
        }
    }

    /**
     * Only the current-zoom center moves; the next updatePixel sees the mismatch and rewrites
     * baseX/baseY.
     */
    public final void offset(int dx, int dy) {
        centerX += dx;
        centerY += dy;
    }

    /**
     * Scales the cached maxZoom position to the current zoom and subtracts the view's left edge;
     * e.g. 40000 at zoom 14 gives 10000, and with centerX 10100 and width 240 the edge is 9980, so
     * the result is 20.
     */
    public final int screenX(Poi point) {
        if ((point.screenX < 0) || (point.screenY < 0)) {
            fixPosition(point);
        }
        return (point.screenX >> this.maxZoom - this.zoom) - (this.centerX - this.width / 2);
    }

    public final int screenY(Poi point) {
        if ((point.screenX < 0) || (point.screenY < 0)) {
            fixPosition(point);
        }
        return (point.screenY >> this.maxZoom - this.zoom) - (this.centerY - this.height / 2);
    }

    /**
     * Syncs base first so an offset center is included; the point comes from ObjectPool and this
     * method does not release it.
     */
    public final Poi getCenterPoint() {
        updatePixel();
        Poi point = toGeoPoint(this.baseX, this.baseY, this.maxZoom);
        point.setTitle("当前地图中心位置");
        return point;
    }

    private static Poi toGeoPoint(int x, int y, int level) {
        Poi point = ObjectPool.obtain();

        float lon = MercatorMath.tileXToLon(x, level);

        float lat = MercatorMath.tileYToLat(y, level);

        point.latitude = lon;
        point.longitude = lat;
        return point;
    }

    /**
     * Ignores null; base comes from the point at maxZoom, and setState then applies the level-12
     * skip and the scale refresh.
     */
    public final void centerOn(Poi point) {
        if (point == null)
            return;
        this.baseX = MercatorMath.lonToTileX(point.latitude, this.maxZoom);
        this.baseY = MercatorMath.latToTileY(point.longitude, this.maxZoom);
        updateTile();
        setState(this.centerX, this.centerY, this.zoom);
    }

    private void updateTileInfo() {
        this.scaleRefY = this.centerY;
        this.scaleRefreshDistance = MercatorMath.latToTileY((float) this.scaleRefreshDegrees, this.zoom);

        int[] info = MercatorMath.getScaleInfo(MercatorMath.tileYToLat(this.centerY, this.zoom), this.zoom);
        this.scaleInfo = info;
    }

    /**
     * Puts the point at (anchorX, anchorY) on screen: with width 240 and anchorX 60, centerX lands
     * 60 pixels right of the point, so screenX gives 60.
     */
    public final void centerOnAt(Poi point, int anchorX, int anchorY) {
        if (point == null)
            return;
        this.centerX = (MercatorMath.lonToTileX(point.latitude, this.zoom) + (this.width / 2 - anchorX));
        this.centerY = (MercatorMath.latToTileY(point.longitude, this.zoom) + (this.height / 2 - anchorY));

        setState(this.centerX, this.centerY, this.zoom);
    }

    private void resetZoom() {
        if (this.zoom == maxZoom)
            return;
        updatePixel();

        this.zoom = maxZoom;
        updateTile();
        updateTileInfo();
    }

    public final void fitPoints(Vector points) {
        fitPointsWithMargin(points, 18, 18);
    }

    /**
     * Needs at least two points. From maxZoom it takes the largest margin-shifted offset from the
     * view center, then drops one level per halving until that offset fits half the view less the
     * margin; e.g. width 240 and margin 18 give 102, so maxDx 500 halves to 62 at zoom 13.
     */
    private void fitPointsWithMargin(Vector points, int marginY, int marginX) {
        if ((points == null) || (points.size() < 2))
            return;
        resetZoom();
        int oldZoom = this.zoom;
        int maxDx = 0;
        int maxDy = 0;

        int dx = 0;
        int dy = 0;
        for (int index = 0; index < points.size(); index++) {
            Poi point = (Poi) points.elementAt(index);

            dx = Math.abs(instance.screenX(point) - this.width / 2 + marginX);

            dy = Math.abs(instance.screenY(point) - this.height / 2 + marginY);
            if (dx > maxDx)
                maxDx = dx;
            if (dy > maxDy)
                maxDy = dy;
        }
        while (maxDx > (this.width >>> 1) - marginX) {
            this.zoom -= 1;
            maxDx >>>= 1;
            maxDy >>>= 1;
        }
        while (maxDy > (this.height >>> 1) - marginY) {
            this.zoom -= 1;
            maxDy >>>= 1;
        }
        if (this.zoom == 12)
            this.zoom -= 1;
        updateTile();

        if (oldZoom != this.zoom)
            updateTileInfo();
        System.gc();
    }

    /**
     * A zoom change forces a scale refresh; otherwise a negative scaleRefY is first set to
     * centerY, and the refresh waits until centerY has moved scaleRefreshDistance.
     */
    public final void setState(int x, int y, int newZoom) {
        int oldZoom = this.zoom;
        this.centerX = x;
        this.centerY = y;
        this.zoom = newZoom;
        updatePixel();

        autoZoomIfNeeded();

        if (oldZoom != this.zoom) {
            updateTileInfo();
        } else {
            if (this.scaleRefY < 0)
                this.scaleRefY = this.centerY;
            int distance = Math.abs(this.scaleRefY - this.centerY);
            if (distance >= this.scaleRefreshDistance)
                updateTileInfo();
        }
    }

    private void autoZoomIfNeeded() {
        if ((skipZoom12) && (zoom == 12)) {
            zoomIn();
        }
    }

    private void syncFromPixel() {
        updatePixel();
    }

    /**
     * Leaves base alone while the center still matches it, keeping bits a shift would lose: at
     * zoom 14, baseX 4003 matches centerX 1000, so base stays 4003.
     */
    private void updatePixel() {
        int shift = maxZoom - zoom;
        if ((centerX != this.baseX >> shift) || (centerY != this.baseY >> shift)) {
            this.baseX = this.centerX << shift;
            this.baseY = this.centerY << shift;
        }
    }

    private void updateTile() {
        int shift = maxZoom - zoom;
        this.centerX = (this.baseX >> shift);
        this.centerY = (this.baseY >> shift);
    }

    /**
     * Zoom is switched before centerOn so base converts at the new level; centerOn's setState then
     * sees no zoom change, hence the refresh here.
     */
    public final void centerOnGeo(float lon, float lat, int newZoom) {
        Poi point = ObjectPool.obtain();
        point.latitude = lon;
        point.longitude = lat;
        int oldZoom = this.zoom;
        this.zoom = newZoom;
        centerOn(point);
        ObjectPool.release(point);
        if (this.zoom != oldZoom)
            updateTileInfo();
    }

    public final boolean isDetailLevel() {
        if (zoom >= 11) {
            return true;
        }
        return false;
    }

    public final boolean isHighDetail() {
        if (zoom > 13) {
            return true;
        }
        return false;
    }

    /**
     * Orders the two screen positions into a box and reports overlap with the view from 0 to width
     * and 0 to height, edges included.
     */
    public final boolean intersects(Poi first, Poi second) {
        int k1 = screenX(first);
        int k2 = screenY(first);
        int k3 = screenX(second);
        int k4 = screenY(second);
        int i1 = k1;
        int i2 = k3;
        int m1 = k2;
        int m2 = k4;
        if (i2 < i1) {
            int swap = k1;
            i1 = k3;
            i2 = swap;
        }
        if (m2 < m1) {
            int i3 = k4;
            int m3 = k2;
            m1 = i3;
            m2 = m3;
        }
        if ((i2 < 0) || (m2 < 0) || (i1 > width) || (m1 > height)) {
            return false;
        }
        return true;
    }

}
