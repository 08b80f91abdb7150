/*
 * Pages through a locally held window of a larger result list. setData loads the window (items)
 * along with its global start offset and the overall total. pageIndex is the item index inside
 * that window where the current page starts, and it moves in steps of pageSize. The page slice is
 * built lazily and cached in pageItems, with the shared EMPTY vector meaning "not built", so
 * paging and setData reset it to EMPTY. The has*Page checks look only at the window, while the
 * has*Records checks use offset and total.
 */
package unnamed;

import java.util.Vector;

public final class Paginator
{
  /**
   * Compared by identity as the cache sentinel and shared by all instances, so it must stay empty.
   */
  public static final Vector EMPTY = new Vector(0);
  private Vector items = EMPTY;
  private Vector pageItems = EMPTY;
  private int pageSize = 1;

  private int offset = 0;
  private int pageIndex = 0;
  public int total;
  private int selectedIndex = -1;

  public Paginator(int pageSize)
  {
    setPageSize(pageSize);
  }

  public final String toString() {
    if ((this.total == 0) || (this.items.size() == 0)) return "";
    // Example: offset 20, pageIndex 5, five page items and total 42 give "(26-30) in 42".
    return "(" + (this.offset + this.pageIndex + 1) + "-" + (this.offset + this.pageIndex + getPageItems().size()) + ") in " + this.total;
  }

  public final boolean hasMoreRecords()
  {
    // Compares the total page count with the page number of the current global position; total 42,
    // pageSize 5, offset 20, pageIndex 5 gives 9 > 6, so true.
    if (((int)Math.ceil((double)this.total / this.pageSize)) > ((int)Math.ceil(((double)this.offset + this.pageIndex + 1.0) / this.pageSize)))
    {
      return true;
    }
    return false;
  }

  public final boolean hasNextPage() {
    // The same test within the window: 12 items, pageSize 5, pageIndex 10 gives 3 > 3, so false.
    if (((int)Math.ceil((double)this.items.size() / this.pageSize)) > ((int)Math.ceil((this.pageIndex + 1.0) / this.pageSize)))
    {
      return true;
    }
    return false;
  }

  public final boolean hasPrevRecords()
  {
    if (this.pageIndex + this.offset >= this.pageSize)
    {
      return true;
    }
    return false;
  }

  public final boolean hasPrevPage() {
    if (this.pageIndex >= this.pageSize)
    {
      return true;
    }
    return false;
  }

  private void setPageSize(int pageSize) {
    if (pageSize <= 0) throw new IllegalArgumentException("pageSize=" + pageSize + ".应当>0.");
    this.pageSize = pageSize;
  }

  public final void setData(Vector items, int offset, int total)
  {
    this.items = items;

    this.pageItems = EMPTY;
    this.offset = offset;
    this.pageIndex = 0;
    // A negative total keeps the previous value; selectedIndex is left unchanged.
    if (total >= 0) this.total = total;
  }

  public final void prevPage() {
    if (!hasPrevPage()) throw new IllegalStateException("本地没有上一页，不能前翻页");
    this.pageIndex -= this.pageSize;
    this.pageItems = EMPTY;
  }

  public final void nextPage() {
    if (!hasNextPage()) throw new IllegalStateException("本地没有下一页，不能后翻页");
    this.pageIndex += this.pageSize;
    this.pageItems = EMPTY;
  }

  public final Vector getPageItems()
  {
    if (this.pageItems == EMPTY)
    {
      this.pageItems = computePageItems();
    }
    return this.pageItems;
  }

  private Vector computePageItems() {
    if ((this.total == 0) || (this.items.size() == 0)) return EMPTY;
    int first = this.pageIndex;
    // With 12 items, pageSize 5 and pageIndex 10 there is no next page, so last is 11 and the page
    // holds 2 items.
    int last = hasNextPage() ? this.pageIndex + this.pageSize - 1 : this.items.size() - 1;
    Vector page = new Vector(last - first + 1);
    for (int i = first; i <= last; i++)
    {
      page.addElement(this.items.elementAt(i));
    }
    return page;
  }

  public final int getEndIndex()
  {
    return this.offset + this.items.size();
  }

  public final int getOffsetFrom(int index)
  {
    return this.offset - index;
  }

  public final Object getSelected()
  {
    if (this.selectedIndex == -1) return null;
    return this.items.elementAt(this.selectedIndex);
  }

  public final void setSelected(int index) {
    if (index < 0) throw new IllegalArgumentException("index=" + index + "不应当小于0");
    // index is relative to the current page and is stored as a window index; with pageSize 5 and
    // pageIndex 10, index 2 selects item 12.
    if (index >= this.pageSize) throw new IllegalArgumentException("index=" + index + "不应当大于一页容纳的数目" + this.pageSize + " - 1");
    this.selectedIndex = (index + this.pageIndex);
  }

  public final void refreshItems()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      Object item;
      // Items of any other type are skipped.
      if ((item = this.items.elementAt(i)) instanceof BusLine)
      {
        BusLine result = (BusLine)item;
        result.recycleAll();
      }
    }
  }

  public final void reset()
  {
    this.items = EMPTY;
    this.offset = 0;
    this.pageIndex = 0;
    this.total = 0;
    this.selectedIndex = -1;
  }
}
