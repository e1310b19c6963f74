/*
 * HorizontalScrollView for D-pad use. It plays the sound for the focus direction when an arrow
 * scroll moves, and it keeps a focused rectangle 200 pixels inside each visible edge when
 * scrolling it into view.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.HorizontalScrollView;

public class TvHorizontalScrollView extends HorizontalScrollView
{
  public TvHorizontalScrollView(Context context)
  {
    this(context, null);
  }
  public TvHorizontalScrollView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  @Override
  public boolean arrowScroll(int direction)
  {
    // The sound plays only when the default handling reports that focus or scroll moved.
    boolean b = super.arrowScroll(direction);
    boolean playSoundEffect = b;
    if (playSoundEffect)
    {
      int soundEffect = SoundEffectConstants.getContantForFocusDirection(direction);
      playSoundEffect(soundEffect);
    }
    return b;
  }

  @Override
  protected int computeScrollDeltaToGetChildRectOnScreen(Rect viewRect)
  {
    int dx = 0;
    if (getChildCount() == 0)
    {
      return dx;
    }
    int width = getWidth();
    int scrollX = getScrollX();
    // 屏幕两侧各保留200像素的边距
    int screenLeft = scrollX + 200;
    int screenRight = scrollX + width - 200;
    int fadingEdge = getHorizontalFadingEdgeLength();

    // The fading edge is added only when the rectangle does not start at the content's left edge.
    if (viewRect.left > 0)
    {
      screenLeft += fadingEdge;
    }
    // 如果右边小于子视图的总宽度，那么右边减一个渐变长度 
    if (viewRect.right < getChildAt(0).getWidth())
    {
      screenRight -= fadingEdge;
    }
     // 如果viewRect的左边缘在左边界的左边  
     // 并且右边缘在右边界的左边  
    if (viewRect.left < screenLeft && viewRect.right < screenRight)
    {
      dx = Math.max(viewRect.left - screenLeft, -scrollX);
    }// 如果viewRect的左边缘在左边界的右边  
 // 并且右边缘在右边界的右边  
    else if (viewRect.left > screenLeft && viewRect.right > screenRight)
    {
      // Takes the smaller gap so the left side is not pushed past its margin. With screenLeft 500,
      // screenRight 1100 and a rectangle from 900 to 1300, min(400,200) gives 200.
      dx = Math.min(viewRect.left - screenLeft, viewRect.right - screenRight);
    }
    else
    {
      // All other cases, such as a rectangle that is already inside the margins or wider than
      // both, use the default computation.
      dx = super.computeScrollDeltaToGetChildRectOnScreen(viewRect);
    }

    return dx;
  }
}
