package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * Deferred call that applies the stored pair of values to the list view when run.
 */
final class ScrollRunnable
  implements Runnable
{
  /**
   * Holds the list view so a posted scroll can be applied later on the UI thread.
   */
  private final HorizontalListView listView;
  private int dx;
  private int dy;

  ScrollRunnable(HorizontalListView listView)
  {
    this.listView = listView;
  }

  /**
   * Returns this so the same instance can be updated and posted in one expression, reusing one
   * object per scroll.
   */
  public final ScrollRunnable setOffset(int dx, int dy)
  {
    this.dx = dx;
    this.dy = dy;
    return this;
  }

  public final void run()
  {
    this.listView.scrollByOffset(this.dx, this.dy);
  }
}
