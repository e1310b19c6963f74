package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Base of the horizontal list: keeps the selected position and the listeners, and tells the
 * selection listener about a new selection once the data has stopped changing.
 */
public abstract class AdapterView extends ViewGroup
{
  /** set while the data is being reloaded; selection notifications wait until it is cleared */
  public boolean needsRefresh;
  /** adapter position of the selected item, -1 for none */
  protected int selectedPosition = -1;
  /** adapter position of child 0 */
  protected int firstPosition;
  /** position to bring into view at the next layout, -1 for none */
  protected int pendingSelection = -1;
  OnItemClickListener itemSelectedListener;
  OnPositionChangedListener itemClickListener;
  OnScrollListener scrollListener;
  private LayoutRunnable selectionNotifier;

  public AdapterView(Context context)
  {
    this(context, null);
  }

  public AdapterView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public AdapterView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public abstract ListAdapter getAdapter();

  /** listener told of each new selection (view, position) */
  public void setOnItemClickListener(OnItemClickListener listener)
  {
    this.itemSelectedListener = listener;
  }

  /** listener told of a click (DPAD_CENTER or ENTER) on the selected position */
  public void setOnPositionChangedListener(OnPositionChangedListener listener)
  {
    this.itemClickListener = listener;
  }

  public void setOnScrollListener(OnScrollListener listener)
  {
    this.scrollListener = listener;
  }

  public View getSelectedChild()
  {
    // The child index is the position minus firstPosition: selected 7 with first 5 gives child 2.
    // The result is null when the selection is off screen or -1.
    return getChildAt(this.selectedPosition - this.firstPosition);
  }

  public int getItemPosition(View child)
  {
    return this.firstPosition + indexOfChild(child);
  }

  public int getFirstVisibleIndex()
  {
    return this.firstPosition;
  }

  public int getSelectedPosition()
  {
    return this.selectedPosition;
  }

  public void selectPosition(int position)
  {
    // Reselecting the same position returns early, with no repost and no notification.
    if (position == this.selectedPosition)
      return;
    this.selectedPosition = position;
    // Built lazily on first use and then reused for every later selection.
    if (this.selectionNotifier == null)
      this.selectionNotifier = new LayoutRunnable(this);
    // Removing before posting keeps a single pending notification, so quick moves from 3 to 4 to 5
    // report only 5.
    removeCallbacks(this.selectionNotifier);
    post(this.selectionNotifier);
    invalidate();
  }

  static void notifySelectionChanged(AdapterView view)
  {
    View child = view.getSelectedChild();
    // Nothing is reported if the selected child has no view yet.
    if (view.itemSelectedListener != null && child != null)
      view.itemSelectedListener.onItemClick(child, view.selectedPosition);
  }

  /** reports the visible range to the scroll listener */
  static void afterSelectionChanged(AdapterView view)
  {
    ListAdapter adapter = view.getAdapter();
    if (view.scrollListener == null || adapter == null)
      return;
    // The visible window in content coordinates: the scroll offset plus padding on each side.
    int left = view.getScrollX() + view.getPaddingLeft();
    int right = view.getScrollX() + view.getWidth() - view.getPaddingRight();
    int first = -1, visible = 0;
    for (int i = 0; i < view.getChildCount(); i++)
    {
      View child = view.getChildAt(i);
      // Any overlap counts, so partly visible children are included.
      if (child.getRight() > left && child.getLeft() < right)
      {
        if (first < 0)
          first = view.firstPosition + i;
        visible++;
      }
    }
    // first stays -1 when no child is visible, and is clamped to 0. With child 0 off the left edge
    // and firstPosition 10, first is 11.
    view.scrollListener.onScroll(Math.max(first, 0), visible, adapter.getCount());
  }
}
