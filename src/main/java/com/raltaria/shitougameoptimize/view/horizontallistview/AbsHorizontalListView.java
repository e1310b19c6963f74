/*
 * Only this class's LayoutParams pass the check, and foreign params are rebuilt from width and
 * height alone, so fields such as margins are dropped.
 */
package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Gives the horizontal list its own layout params; children without any get wrap-content ones.
 */
public abstract class AbsHorizontalListView extends AdapterView
{
  public AbsHorizontalListView(Context context)
  {
    this(context, null);
  }

  public AbsHorizontalListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public AbsHorizontalListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams()
  {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
  {
    return new LayoutParams(p.width, p.height);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
  {
    // A false result makes ViewGroup run the params through generateLayoutParams when a child is
    // added, so children added with other params end up with this type.
    return p instanceof LayoutParams;
  }

  public static class LayoutParams extends ViewGroup.LayoutParams
  {
    public LayoutParams(int width, int height)
    {
      super(width, height);
    }
  }
}
