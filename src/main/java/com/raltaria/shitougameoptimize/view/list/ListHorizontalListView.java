/*
 * Loads game entries for one category into a horizontal list, one page at a time. reload stores
 * the category, tag filter and sort order, empties the shared items list and asks the loader for
 * the next page. ListLoadCallback then fills items and installs or refreshes the adapter, so both
 * classes read and write these fields.
 */
package com.raltaria.shitougameoptimize.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltaria.common.data.d.catalog.GameListParser;
import com.raltaria.shitougameoptimize.base.BaseListItemView;
import com.raltaria.shitougameoptimize.model.list.ListAdapter;
import com.raltaria.shitougameoptimize.view.TvHorizontalListView;

import java.util.ArrayList;

public class ListHorizontalListView extends TvHorizontalListView
{
  Context context;
  private int pageIndex;
  private int maxPage;
  private GameListParser loader;
  private String categoryId;
  private String tagFilter;
  private String sortOrder;
  /**
   * ListLoadCallback fills this list and passes it to the adapter it creates or updates.
   */
  ArrayList items;
  ListAdapter adapter;

  public ListHorizontalListView(Context context)
  {
    this(context, null);
  }

  public ListHorizontalListView(Context context, AttributeSet attr)
  {
    this(context, attr, 0);
  }

  public ListHorizontalListView(Context context,AttributeSet attr, int defStyle)
  {
    super(context, attr, defStyle);
    this.pageIndex = 0;
    this.maxPage = 1;
    this.items = new ArrayList(32);
    this.context = context;
    this.loader = new GameListParser();
    this.loader.setCallback(new ListLoadCallback(this));
  }

  @Override
  protected final void onDataChanged()
  {
    // The index is raised before the check. With maxPage at 1, as reload sets it, the first call
    // requests page 1 with a fixed 16, and later calls only raise pageIndex.
    this.pageIndex += 1;
    if (this.pageIndex <= this.maxPage)
      this.loader.load(this.categoryId, Integer.valueOf(16), Integer.valueOf(this.pageIndex), this.tagFilter, this.sortOrder);
  }

  public final void clickFocusedItem()
  {
    View focusedView = getSelectedChild();
    // A null or non-item child fails instanceof, so nothing is clicked.
    if ((focusedView instanceof BaseListItemView))
      ((BaseListItemView)focusedView).performClick();
  }

  @Override
  public final void destroyChildren()
  {
    super.destroyChildren();
  }

  public final void reload(String categoryId, String tagFilter, String sortOrder)
  {
    this.categoryId = categoryId;
    this.tagFilter = tagFilter;
    this.sortOrder = sortOrder;
    this.items.clear();
    this.pageIndex = 0;
    this.maxPage = 1;

    // The flag stays raised until the callback's onSuccess clears it. The fields above must be set
    // first because onDataChanged reads them.
    this.needsRefresh = true;
    onDataChanged();
  }
}
