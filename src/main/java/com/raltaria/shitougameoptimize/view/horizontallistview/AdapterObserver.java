/*
 * Answers both data changes and invalidation in the same way, by calling fillChildren on the
 * HorizontalListView it was created with.
 */
package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.database.DataSetObserver;

/**
 * Rebuilds the list's children when its adapter's data changes.
 */
final class AdapterObserver extends DataSetObserver
{
  private final HorizontalListView listView;

  AdapterObserver(HorizontalListView listView)
  {
    this.listView = listView;
  }

  @Override
  public final void onChanged()
  {
    this.listView.fillChildren();
  }

  @Override
  public final void onInvalidated()
  {
    this.listView.fillChildren();
  }
}
