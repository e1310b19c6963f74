package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * Told of the visible range after the list scrolls or its selection changes.
 */
public interface OnScrollListener
{
  void onScroll(int firstVisiblePosition, int visibleCount, int totalCount);
}
