/*
 * Checks SpriteX playback on the two-action test sprite. It covers how update() steps the page
 * index by each page's ticks and flags the end, how setAction differs from enforceAction, and
 * where elapsed-time updates stop. It also checks that a copy plays on its own and is painted only
 * when visible.
 */
package com.evdavel.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.avatar.tools.SpriteX;

/** two_actions.sprite: action 0 shows frame 0 for 2 ticks, then frame 1 for 1 tick; action 1 is frame 1 for 1 tick. */
public class SpriteXTest {
	@BeforeClass
	public static void device() throws Exception {
		// Started once for the class, before any test loads the sprite's files.
		Dance.start();
	}

	static SpriteX sprite() {
		return new SpriteX("/two_actions.sprite", "/star.png");
	}

	@Test
	public void updateWalksThePagesByDurationAndReportsTheEndOnlyUntilTheNextUpdate() {
		SpriteX s = sprite();
		s.setAction(0);
		s.update();
		assertEquals(0, s.sequenceIndex);
		s.update();
		assertEquals(1, s.sequenceIndex);
		assertFalse(s.getActionOver());
		// The third tick uses up page 1's single tick, so the index wraps to 0 and the end is
		// flagged; the next update clears the flag.
		s.update();
		assertEquals(0, s.sequenceIndex);
		assertTrue(s.getActionOver());
		s.update();
		assertFalse(s.actionOver);
	}

	@Test
	public void settingTheCurrentActionAgainKeepsItsPlaceButEnforceAndAnotherActionRewind() {
		SpriteX s = sprite();
		s.setAction(0);
		s.update();
		s.update();
		// After two ticks the sprite is on page 1, which setAction(0) keeps and enforceAction(0)
		// resets to 0.
		s.setAction(0);
		assertEquals(1, s.sequenceIndex);
		s.enforceAction(0);
		assertEquals(0, s.sequenceIndex);
		s.update();
		s.update();
		s.setAction(1);
		assertEquals(1, s.actionIndex);
		assertEquals(0, s.sequenceIndex);
		s.update();
		assertTrue(s.actionOver);
	}

	@Test
	public void elapsedTimeUpdatesStopAtTheEndAndRewindingByTheFieldsPlaysAgain() {
		SpriteX s = sprite();
		s.setAction(0);
		s.update(33);
		assertEquals(0, s.sequenceIndex);
		s.update(100000);
		assertTrue(s.actionOver);
		// After the long update the test rewinds by hand; two more ticks then reach page 1 again.
		s.actionOver = false;
		s.sequenceIndex = 0;
		s.update();
		s.update();
		assertEquals(1, s.sequenceIndex);
	}

	@Test
	public void copiesShareTheFramesButPlayOnTheirOwnAndHiddenOnesAreNotDrawn() {
		SpriteX a = sprite();
		a.setAction(0);
		a.update();
		a.update();
		SpriteX b = new SpriteX(a);
		assertEquals(0, b.sequenceIndex);
		// A new mutable image is white, so an untouched pixel reads 0xffffffff; paint(g) at
		// position (4, 0) must leave column 0 white and draw at column 4.
		Image image = Image.createImage(8, 4);
		Graphics g = image.getGraphics();
		int[] pixels = new int[32];
		b.setVisible(false);
		b.paint(g, 0, 0);
		image.getRGB(pixels, 0, 8, 0, 0, 8, 4);
		assertEquals(0xffffffff, pixels[0]);
		b.setVisible(true);
		b.setPosition(4, 0);
		b.paint(g);
		image.getRGB(pixels, 0, 8, 0, 0, 8, 4);
		assertEquals(0xffffffff, pixels[0]);
		assertTrue(pixels[4] != 0xffffffff);
	}
}
