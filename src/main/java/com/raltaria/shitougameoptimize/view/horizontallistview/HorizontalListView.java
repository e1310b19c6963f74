/*
 * Lays out one child per adapter item from left to right and scrolls horizontally so the selected
 * child stays on screen. setListAdapter moves the observer to the new adapter and calls
 * fillChildren, which rebuilds the children, clamps selectedPosition and copies it into
 * pendingSelection. onLayout uses that pending position once, by posting its offset to the shared
 * ScrollRunnable. Arrow keys move the selection one step and call ensurePositionVisible, which
 * scrolls at once through scrollByOffset or, while the view has no width or awaits layout, leaves
 * the position pending. dispatchDraw paints a background behind the selected child that depends on
 * focus, then draws the children over it.
 */
package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Row of adapter views side by side, scrolled so the selected one stays in view. DPAD_LEFT and
 * DPAD_RIGHT move the selection, DPAD_CENTER and ENTER click the selected position.
 */
public class HorizontalListView extends AbsHorizontalListView
{
  /**
   * Null means no items: fillChildren then counts 0 and leaves no children.
   */
  private ListAdapter adapter;
  /**
   * A single observer is moved from adapter to adapter. Unregistering it from the old one first
   * keeps a replaced adapter from still notifying this view.
   */
  private final DataSetObserver dataObserver = new AdapterObserver(this);
  /**
   * Reused for every deferred scroll that onLayout posts.
   */
  private final ScrollRunnable scrollRunnable = new ScrollRunnable(this);
  /**
   * Drawn behind the selected child while the list or a descendant has focus; null draws nothing.
   */
  private Drawable selectedBackground;
  private Drawable unfocusedBackground;

  public HorizontalListView(Context context)
  {
    this(context, null);
  }

  public HorizontalListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public HorizontalListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /** makes the list take the keys, and the focus unless its selected item can */
  protected void initView()
  {
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    setFocusable(true);
    setFocusableInTouchMode(true);
    setHorizontalScrollBarEnabled(false);
  }

  @Override
  public ListAdapter getAdapter()
  {
    return this.adapter;
  }

  public void setListAdapter(ListAdapter listAdapter)
  {
    if (this.adapter != null)
      this.adapter.unregisterDataSetObserver(this.dataObserver);
    this.adapter = listAdapter;
    if (listAdapter != null)
      listAdapter.registerDataSetObserver(this.dataObserver);
    // Runs even for a null adapter, which clears all children.
    fillChildren();
  }

  /** builds one child per item, handing each old child back to the adapter for reuse */
  void fillChildren()
  {
    // The children are saved before removeAllViewsInLayout so each can be offered back to the
    // adapter as the convert view for the same index.
    View[] old = new View[getChildCount()];
    for (int i = 0; i < old.length; i++)
      old[i] = getChildAt(i);
    removeAllViewsInLayout();
    int count = this.adapter == null ? 0 : this.adapter.getCount();
    for (int i = 0; i < count; i++)
    {
      View child = this.adapter.getView(i, i < old.length ? old[i] : null, this);
      android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
      // addViewInLayout with preventRequestLayout true adds no layout request per child; the
      // single requestLayout below lays them all out.
      addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : generateLayoutParams(params), true);
    }
    // Every item has a child, so position minus firstPosition is a direct child index.
    this.firstPosition = 0;
    // A reload keeps the selected position where it can, without telling the listener.
    this.selectedPosition = Math.max(Math.min(this.selectedPosition, count - 1), count > 0 ? 0 : -1);
    // Worked clamp: selected 5 with 3 items gives min(5,2)=2, then max(2,0)=2. Selected -1 with 3
    // items gives 0. Any selection with 0 items gives -1, and a pending -1 makes onLayout skip the
    // scroll.
    this.pendingSelection = this.selectedPosition;
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Each child is measured with an UNSPECIFIED width, so it takes its natural width. The row is
    // the sum plus padding: children 100 and 150 wide with 10 px padding on each side give 270.
    // Height is the tallest child plus vertical padding, or padding alone when the list is empty.
    int height = getPaddingTop() + getPaddingBottom();
    int width = getPaddingLeft() + getPaddingRight();
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
      width += child.getMeasuredWidth();
      height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Children sit edge to edge, top-aligned at paddingTop, in content coordinates; scrollX alone
    // decides which part shows.
    int left = getPaddingLeft();
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
      left += child.getMeasuredWidth();
    }
    if (this.pendingSelection >= 0)
    {
      int dx = offsetToShow(this.pendingSelection);
      // Cleared before posting so a later layout pass does not scroll again. Posting runs the
      // scroll after this layout finishes.
      this.pendingSelection = -1;
      post(this.scrollRunnable.setOffset(dx, 0));
    }
  }

  /** scrolls by dx, kept inside the row of children */
  public void scrollByOffset(int dx, int dy)
  {
    int count = getChildCount();
    // Largest scrollX: last child's right edge plus right padding minus width, never below 0. With
    // right edge 1200, padding 20 and width 800 the limit is 420, so scrollX 400 with dx 50 stops
    // at 420.
    int max = count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() + getPaddingRight() - getWidth());
    scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
    // Called after every call, even when the clamp leaves scrollX unchanged.
    AdapterView.afterSelectionChanged(this);
  }

  private int offsetToShow(int position)
  {
    View child = getChildAt(position - this.firstPosition);
    if (child == null)
      return 0;
    // The visible window in content coordinates: with scrollX 0, width 800 and padding 20 it spans
    // 20 to 780. A child at 700..900 returns 900-780=120. A child wider than the window is aligned
    // by its left edge, because that case is checked first.
    int left = getScrollX() + getPaddingLeft();
    int right = getScrollX() + getWidth() - getPaddingRight();
    if (child.getLeft() < left)
      return child.getLeft() - left;
    if (child.getRight() > right)
      return child.getRight() - right;
    return 0;
  }

  /** scrolls the item into view now, or at the next layout if one is pending */
  public void ensurePositionVisible(int position)
  {
    // Without a finished layout the child bounds are stale, so the position waits for onLayout
    // instead.
    if (getWidth() == 0 || isLayoutRequested())
      this.pendingSelection = position;
    else
      scrollByOffset(offsetToShow(position), 0);
  }

  /** focus entering the list goes to the selected item when that can take it */
  @Override
  protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
  {
    View selected = getSelectedChild();
    if (selected != null && selected.requestFocus(direction, previouslyFocusedRect))
      return true;
    // The default search runs only when there is no selected child or it refuses focus.
    return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    int code = event.getKeyCode();
    // Handled here, before super dispatches to the focused descendant, so arrows move the
    // selection rather than focus. At either end (selected 0 with LEFT gives -1) the event goes to
    // super, and focus can leave the list.
    if (event.getAction() == KeyEvent.ACTION_DOWN && this.adapter != null
        && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT))
    {
      boolean left = code == KeyEvent.KEYCODE_DPAD_LEFT;
      int next = this.selectedPosition + (left ? -1 : 1);
      if (next >= 0 && next < this.adapter.getCount())
      {
        playSoundEffect(left ? SoundEffectConstants.NAVIGATION_LEFT : SoundEffectConstants.NAVIGATION_RIGHT);
        selectPosition(next);
        ensurePositionVisible(next);
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Clicks fire on key up, and only with a listener and a selection; every other case goes to
    // super.
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
        && this.itemClickListener != null && this.selectedPosition >= 0)
    {
      playSoundEffect(SoundEffectConstants.CLICK);
      this.itemClickListener.onPositionChanged(this.selectedPosition);
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public void setCacheColor(int color)
  {
    setDrawingCacheBackgroundColor(color);
  }

  public void setSelectedBackground(Drawable drawable)
  {
    this.selectedBackground = drawable;
  }

  public void setUnfocusedBackground(Drawable drawable)
  {
    this.unfocusedBackground = drawable;
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // The child's layout bounds are in the same scrolled coordinates the children are drawn in.
    // Drawing before super.dispatchDraw puts the highlight under the children.
    Drawable background = hasFocus() ? this.selectedBackground : this.unfocusedBackground;
    View selected = getSelectedChild();
    if (background != null && selected != null)
    {
      background.setBounds(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
      background.draw(canvas);
    }
    super.dispatchDraw(canvas);
  }
}
