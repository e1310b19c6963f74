/*
 * Horizontal list for D-pad use. When a child takes focus, it switches the focus state from the
 * old BaseListItemView to the new one and moves the list selection to that child. It draws a
 * border drawable around the selected child and changes the drawing order so the selected child is
 * painted last. On key-up, DOWN passes focus to the tab view, while CENTER and ENTER click the
 * selected child. The constructor registers scroll and item-click listeners built from this view.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseListItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.horizontallistview.HorizontalListView;
import com.raltaria.shitougameoptimize.view.horizontallistview.OnItemClickListener;
import com.raltaria.shitougameoptimize.view.horizontallistview.OnScrollListener;
import com.raltaria.shitougameoptimize.view.list.ListMasterLayout;

public class TvHorizontalListView extends HorizontalListView
{
  /**
   * Child that last took focus; its focus state is switched off when another child takes over.
   */
  private View lastFocusedView;
  private Drawable borderDrawable;
  /**
   * Position of the focused child among the current children. It stays -1 until a child first
   * takes focus, and until then drawChild draws no border.
   */
  private int selectedIndex = -1;
  protected boolean focusLocked;
  /**
   * borderPadding holds the border drawable's own padding, and drawRect is reused on every draw so
   * no Rect is allocated there.
   */
  private Rect borderPadding = new Rect(),
      scratchRect = new Rect(),drawRect = new Rect();
  /**
   * Set by prepareLoadMore and cleared by clearDirty.
   */
  boolean dirty;
  /**
   * Field initializers run before the constructor body, so both listeners exist by the time they
   * are registered.
   */
  private OnScrollListener scrollListener = new HorizontalLoadMoreListener(this);
  private OnItemClickListener itemSelectedListener = new HorizontalSelectionListener(this);

  public TvHorizontalListView(Context context)
  {
    this(context, null);
  }

  public TvHorizontalListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TvHorizontalListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Needed so that getChildDrawingOrder is consulted.
    setChildrenDrawingOrderEnabled(true);
    // Lets the border, which reaches beyond the child's bounds, draw into the padding.
    setClipToPadding(false);
    // Skips this view's own onDraw; children and the border in drawChild still draw.
    setWillNotDraw(true);
    setOnScrollListener(scrollListener);
    setOnItemClickListener(itemSelectedListener);
    setPadding(GameApplication.gapSmall, GameApplication.cardHeight, GameApplication.gapSmall, 0);
    Resources res = context.getResources();
	Drawable localValidAndWorkingDrawable = res.getDrawable(R.drawable.tv_white_border);
    // Fills borderPadding with the drawable's padding, which drawChild adds around the child's
    // rectangle.
    localValidAndWorkingDrawable.getPadding(borderPadding);
    borderDrawable = localValidAndWorkingDrawable;
    initView();
  }
  /**
   * Calls destroy on each current child that is a BaseListItemView and skips the others; the
   * children stay attached.
   */
  public void destroyChildren()
  {
	  int childCount = getChildCount();
	  View localBaseContent = null;
	  BaseListItemView localBaseListItemView = null;
	  for (int i = 0; i < childCount; i++)
	  {
	  	  localBaseContent = getChildAt(i);
	      if (localBaseContent instanceof BaseListItemView)
	      {
	    	  localBaseListItemView = (BaseListItemView)localBaseContent;
	    	  localBaseListItemView.destroy();
	      }
	  } 
  }
  
  
  public final void setFocusLocked(boolean flag)
  {
    focusLocked = flag;
  }

  protected void onDataChanged()
  {
  }

  public final void clearDirty()
  {
    dirty = false;
  }

  public final void prepareLoadMore()
  {
    dirty = true;
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime)
  {
    boolean more;
    // The border is drawn before the child so the child paints over its inside. For example, a
    // child at (50,0,250,100) in list coordinates with a border padding of 8 gets bounds
    // (42,-8,258,108).
    if (child != getSelectedChild() || selectedIndex < 0)
    {
      more = super.drawChild(canvas, child, drawingTime);
    }
    else
    {
      // 在选中的子视图周围绘制边框
      if (child instanceof BaseListItemView)
      {
        BaseListItemView baseListItemView = (BaseListItemView) child;
        Rect tmpRect = drawRect;
        baseListItemView.getDrawingRect(tmpRect);
        offsetDescendantRectToMyCoords(baseListItemView, tmpRect);
        Drawable drawable = borderDrawable;
        Rect paddingRect = borderPadding;
        drawable.setBounds(tmpRect.left - paddingRect.left, tmpRect.top - paddingRect.top,
            tmpRect.right + paddingRect.right, tmpRect.bottom + paddingRect.bottom);
        borderDrawable.draw(canvas);
      }
      more = super.drawChild(canvas, child, drawingTime);
    }
    return more;
  }

  // 与最后一个子视图交换绘制顺序，使选中的子视图画在最上层
  @Override
  protected int getChildDrawingOrder(int i, int index)
  {
    // Converts the selected adapter position to a child slot and swaps it with the last slot. With
    // 5 children and slot 1 selected, the order is 0,4,2,3,1. A slot outside the range keeps the
    // natural order.
    int selectedPosition = this.selectedPosition - firstPosition;
    if (selectedPosition >= 0 && selectedPosition < i)
    {
      if (index != selectedPosition)
      {
        if (index == i - 1)
          return selectedPosition;
        return index;
      }
      return i - 1;
    }
    return index;
  }

  @Override
  public boolean onKeyUp(int i, KeyEvent keyEvent)
  {
    boolean showStatus = true;
    switch (i)
    {
      default:
        // For the DOWN key the result stays true, whatever the tab view does.
        boolean handled = super.onKeyUp(i, keyEvent);
        showStatus = handled;
        break;
      // On KEYCODE_DPAD_DOWN focus handling is passed to the tab view found through the
      // parent, which must be a ListMasterLayout.
      case KeyEvent.KEYCODE_DPAD_DOWN:
      {
    	 ListTabView listTabView = (ListTabView)((ListMasterLayout)this.getParent()).findViewById(R.id.tablayout_vertical);
    	 listTabView.UpdateDownFocus();
        break;
      }
      // KEYCODE_DPAD_CENTER and KEYCODE_ENTER click the selected child with a click sound.
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        // The result is the outcome of performClick. The default handling is used only when no
        // child is selected.
        View currentView = getSelectedChild();
        if (currentView != null)
        {
          playSoundEffect(SoundEffectConstants.CLICK);
          boolean performedClick = currentView.performClick();
          showStatus = performedClick;
        }
        else
        {
          showStatus = super.onKeyUp(i, keyEvent);
        }
        break;
    }
    return showStatus;
  }

  @Override
  public void requestChildFocus(View parent, View child)
  {
    // Both the previous and the new child are cast to BaseListItemView, so a child of another type
    // throws here.
    super.requestChildFocus(parent, child);
    selectedIndex = indexOfChild(child);
    focusLocked = false;
    BaseListItemView prevSelectedView = (BaseListItemView) lastFocusedView;
    if (prevSelectedView != null)
    {
      prevSelectedView.processFocus(false);
    }
    lastFocusedView = child;
    BaseListItemView selectedView = (BaseListItemView) lastFocusedView;
    selectedView.processFocus(true);
    if (getSelectedChild() != child)
    {
      // This local shadows the field. The field keeps the child index, while this value is the
      // child's item position, used to sync the selection and scroll it into view.
      int selectedIndex = getItemPosition(child);
      int position = selectedIndex;
      pendingSelection = -1;
      selectPosition(position);
      ensurePositionVisible(position);
    }
  }
}
