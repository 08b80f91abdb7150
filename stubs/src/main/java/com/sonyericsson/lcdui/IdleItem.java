/*
 * Stand-in for Sony Ericsson's com.sonyericsson.lcdui.IdleItem, which the host lacks: an item that a MIDlet puts on
 * the phone's idle (standby) screen, with the callbacks of a MIDP CustomItem. The host has no idle screen, so
 * setOnDisplay shows a full screen of its own in its place: the item in its middle at its preferred size, on a grey
 * wallpaper. As on the standby screen, focus starts outside the item: a navigation key (up, down, left, right) moves
 * it in and calls traverse; while the item has focus, other keys go to it, and a navigation key that its traverse
 * gives back (false) moves focus out again (traverseOut). Showing and hiding that screen calls showNotify and
 * hideNotify; repaint and invalidate repaint it. MicroEmulator's own CustomItem calls none of these, so this class
 * stands alone rather than extending it.
 */
package com.sonyericsson.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ItemCommandListener;

public abstract class IdleItem {
	private static IdleScreen screen;

	private ItemCommandListener commandListener;
	private boolean focused;
	private int width;
	private int height;

	/** The label names the item to the phone; the stand-in's screen shows none. */
	protected IdleItem(String label) {
	}

	/** Puts the item on the idle screen, in place of the one there before, and shows that screen. */
	public static void setOnDisplay(Display display, IdleItem item) {
		if (screen == null) {
			screen = new IdleScreen();
		}
		IdleItem old = screen.item;
		screen.item = item;
		if (old != null && old != item) {
			old.removedFromDisplay(display);
		}
		if (item != null && item != old) {
			item.focused = false;
			item.invalidate();
			item.addedToDisplay(display);
		}
		display.setCurrent(screen);
	}

	public void setItemCommandListener(ItemCommandListener listener) {
		commandListener = listener;
	}

	protected abstract int getMinContentWidth();

	protected abstract int getMinContentHeight();

	protected abstract int getPrefContentWidth(int height);

	protected abstract int getPrefContentHeight(int width);

	protected abstract void paint(Graphics g, int w, int h);

	protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
		return false;
	}

	protected void traverseOut() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void sizeChanged(int w, int h) {
	}

	/** Sony Ericsson's call after the item's size changed. */
	protected void onSizeChanged() {
	}

	protected void addedToDisplay(Display display) {
	}

	protected void removedFromDisplay(Display display) {
	}

	protected final void repaint() {
		if (screen != null && screen.item == this) {
			screen.repaint();
		}
	}

	/** Lays the item out again at its preferred size, within the screen and not below its minimum. */
	protected final void invalidate() {
		if (screen == null) {
			return;
		}
		int w = Math.max(getMinContentWidth(), Math.min(getPrefContentWidth(-1), screen.getWidth()));
		int h = Math.max(getMinContentHeight(), Math.min(getPrefContentHeight(w), screen.getHeight()));
		if (w != width || h != height) {
			width = w;
			height = h;
			sizeChanged(w, h);
			onSizeChanged();
		}
		repaint();
	}

	/** The screen that stands in for the phone's idle screen. */
	private static final class IdleScreen extends Canvas {
		IdleItem item;

		IdleScreen() {
			// The whole screen, as the phone's idle screen is.
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			g.setColor(0x909090);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (item != null) {
				int x = (getWidth() - item.width) / 2;
				int y = (getHeight() - item.height) / 2;
				if (item.focused) {
					g.setColor(0xFFFFFF);
					g.drawRect(x - 2, y - 2, item.width + 3, item.height + 3);
				}
				g.translate(x, y);
				g.clipRect(0, 0, item.width, item.height);
				item.paint(g, item.width, item.height);
				g.translate(-g.getTranslateX(), -g.getTranslateY());
			}
		}

		protected void keyPressed(int keyCode) {
			if (item == null) {
				return;
			}
			int action = getGameAction(keyCode);
			if (action == UP || action == DOWN || action == LEFT || action == RIGHT) {
				int[] visible = {(getWidth() - item.width) / 2, (getHeight() - item.height) / 2, item.width, item.height};
				if (!item.focused) {
					item.focused = true;
					item.traverse(action, getWidth(), getHeight(), visible);
				} else if (!item.traverse(action, getWidth(), getHeight(), visible)) {
					item.focused = false;
					item.traverseOut();
				}
				repaint();
			} else if (item.focused) {
				item.keyPressed(keyCode);
			}
		}

		protected void keyReleased(int keyCode) {
			if (item != null && item.focused) {
				item.keyReleased(keyCode);
			}
		}

		protected void showNotify() {
			if (item != null) {
				item.showNotify();
			}
		}

		protected void hideNotify() {
			if (item != null) {
				item.hideNotify();
			}
		}
	}
}
