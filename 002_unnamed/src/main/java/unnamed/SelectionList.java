/*
 * A list widget drawn upward from its top edge: its rows stack above top, one row of font height
 * plus padding per string, with the selected row highlighted. selected is -1 when the list is
 * empty and otherwise an index into items. Adding, clearing and showing the list keep it in that
 * range, and selectNext and selectPrevious wrap around.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SelectionList extends MapWidget {
	private Vector items;

	private int selected;

	private int padding;

	private int textInset;

	private Font font;

	private int rowHeight;

	public SelectionList(final MapView mapCanvas, final int left, final int top,
			final int width, final int itemHeight) {
		super(mapCanvas, left, top, width, itemHeight);
		this.items = new Vector();
		this.selected = -1;
		// Six pixels of vertical padding per row, half of them above the text.
		this.padding = 2 * 3;
		this.textInset = 3;
		this.font = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
		this.rowHeight = this.font.getHeight() + this.padding;
	}

	public final void paint(final Graphics graphics) {
		int color;
		if (!this.visible) {
			return;
		}
		final Font font = graphics.getFont();
		color = graphics.getColor();
		final int size = this.items.size();
		graphics.setColor(0x3a7ead);
		// The background covers size rows ending at top; after addItem, height equals size *
		// rowHeight.
		graphics.fillRect(this.left, this.top - size * this.rowHeight,
				this.width, this.height);
		graphics.setColor(0x89b0d9);
		// Row i spans from top - (size - i) * rowHeight down one rowHeight, so the last item sits
		// directly above top.
		graphics.fillRect(this.left,
				this.top - (size - this.selected) * this.rowHeight, this.width,
				this.rowHeight);
		graphics.setFont(this.font);
		for (int i = 0; i < size; i++) {
			final String text = (String) this.items.elementAt(i);
			if (i == this.selected) {
				graphics.setColor(0x246c);
			} else {
				graphics.setColor(0xffffff);
			}
			// The half padding centres the text in its row.
			graphics.drawString(text, this.left + this.textInset, this.top - (size - i)
					* this.rowHeight + this.padding / 2, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setColor(color);
		graphics.setFont(font);
	}

	public final void selectNext() {
		// Wraps from the last item back to 0; the list needs at least one item, because the modulo
		// is taken by the item count.
		this.selected = ++this.selected % this.items.size();
	}

	public final void selectPrevious() {
		// Adding the size before the modulo keeps the result non-negative: from 0 with 3 items it
		// moves to (-1 + 3) % 3 = 2.
		this.selected = (--this.selected + this.items.size())
				% this.items.size();
	}

	public final void addItem(final String string) {
		this.items.addElement(string);
		if (this.selected < 0) {
			this.selected = 0;
		}
		this.height = this.items.size() * this.rowHeight;
	}

	public final String getSelectedItem() {
		if (this.selected < 0 || this.items.size() == 0) {
			return null;
		}
		return (String) this.items.elementAt(this.selected);
	}

	public final void clearItems() {
		this.items.removeAllElements();
		this.selected = -1;
		this.height = 0;
	}

	/**
	 * Showing the list resets the selection to the first item, or to -1 if the list is empty;
	 * hiding it keeps the selection.
	 */
	public final void setVisible(final boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			return;
		}
		if (this.items.size() > 0) {
			this.selected = 0;
			return;
		}
		this.selected = -1;
	}

	public final boolean selectAt(final int x, final int y) {
		final int[] coords;
		final int localX = (coords = this.toLocal(x, y))[0];
		final int localY = coords[1];

		if (localX >= 0 && localX <= this.width && localY >= 0
				&& localY < this.height) {
			// The row comes from the local y, so with rowHeight 20 a local y of 45 selects row 2.
			this.selected = localY / this.rowHeight;
			return true;
		}
		return false;
	}
}
