/*
 * Receives the loader's result for one ListHorizontalListView. onSuccess replaces the view's items
 * with the returned list, creates the adapter on first use or updates and re-sets it afterwards,
 * then clears needsRefresh and the dirty state. onFailure only shows a network failure notice.
 */
package com.raltaria.shitougameoptimize.view.list;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.model.list.ListAdapter;
import com.raltaria.shitougameoptimize.utils.GameUtils;

import java.util.ArrayList;

final class ListLoadCallback extends BaseDataPanel
{
  ListLoadCallback(ListHorizontalListView listView)
  {
    this.listView = listView;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onSuccess(Object returnObj)
  {
    // A result that is not an ArrayList throws ClassCastException here.
    ArrayList items = (ArrayList)returnObj;

    this.listView.items.clear();
    this.listView.items.addAll(items);
    if (this.listView.adapter == null)
    {
      this.listView.adapter = new ListAdapter(this.listView.getContext(), this.listView.items);
      this.listView.setListAdapter(this.listView.adapter);
    }
    else
    {
      this.listView.adapter.UpdateAdapter(this.listView.items);
      this.listView.setListAdapter(this.listView.adapter);
      this.listView.adapter.notifyDataSetChanged();
    }
    this.listView.needsRefresh = false;
    this.listView.clearDirty();
  }

  @Override
  public final void onFailure()
  {
    GameUtils.showHttpFailNotice(this.listView.context);
  }

  private ListHorizontalListView listView;
}
