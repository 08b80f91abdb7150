/*
 * Checks the Mercator conversions at zoom 13, where the world is 128 × 2^13 = 1,048,576 pixels
 * wide, against the textbook formula and through round trips back to degrees. It then checks that
 * the shared viewport puts a centred point mid-screen, that zooming out from 13 lands on 11, and
 * that zooming back in keeps the centre.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Mercator maths of MercatorMath (with MathUtil) and MapViewport at Beijing's centre. */
public class MercatorTest {
	@Test
	public void pixelsOfAKnownPointAndBack() {
		double y = (1 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(39.91) / 2)) / Math.PI) / 2 * 128 * 8192;
		assertEquals((116.39 + 180) / 360 * 128 * 8192, MercatorMath.lonToTileX(116.39f, 13), 1);
		assertEquals(y, MercatorMath.latToTileY(39.91f, 13), 3);
		assertEquals(39.91f, MercatorMath.tileYToLat(MercatorMath.latToTileY(39.91f, 13), 13), 0.0001f);
		assertEquals(116.39f, MercatorMath.tileXToLon(MercatorMath.lonToTileX(116.39f, 13), 13), 0.0005f);
	}

	@Test
	public void theViewportCentresOnAPointAndSkipsZoom12() {
		MapViewport v = MapViewport.getInstance();
		v.width = 240;
		v.height = 320;
		Poi tiananmen = new Poi();
		tiananmen.latitude = 116.3975f;
		tiananmen.longitude = 39.9055f;
		v.setState(0, 0, 13);
		v.centerOn(tiananmen);
		assertEquals(MercatorMath.lonToTileX(116.3975f, 13), v.centerX);
		// The centred point sits at half of the 240-pixel width, which is 120.
		assertEquals(120, v.screenX(tiananmen));
		assertEquals(160, v.screenY(tiananmen), 1);
		v.zoomOut();
		assertEquals(11, v.zoom);
		v.zoomIn();
		assertEquals(13, v.zoom);
		assertEquals(MercatorMath.lonToTileX(116.3975f, 13), v.centerX);
	}
}
