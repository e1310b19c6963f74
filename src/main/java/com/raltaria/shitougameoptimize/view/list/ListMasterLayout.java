/*
 * Lays out the game list screen: a tab strip, a title and a ListHorizontalListView. createView
 * picks the catalog with the matching id from GameApplication.installedGames and builds the tabs
 * once. When the tab view reports a change, onChange takes the catalog at that index and reloads
 * the list with its api, a tag filter built from the first three tabs and a sort order from the
 * fourth. pause stops and resume starts the tab view's auto focus, and the centre key clicks the
 * focused list item.
 */
package com.raltaria.shitougameoptimize.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.catalog.CatalogItem;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.list.ListItemData;
import com.raltaria.shitougameoptimize.model.list.ListItemType;
import com.raltaria.shitougameoptimize.view.ListTabView;
import com.raltaria.shitougameoptimize.view.OnPageChangeListener;
import com.raltaria.shitougameoptimize.view.TitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ListMasterLayout extends RelativeLayout
  implements OnPageChangeListener
{
  private ListTabView mTabView;
  private TitleView mTitleView;
  private ListHorizontalListView mListView;
  private Context mContext;
  private int mEpgId;
  /**
   * Built on the first createTabView call and reused afterwards, so later calls keep the first
   * labels; onChange and createTagFilter read it, so it must already be set.
   */
  private ArrayList sTabDatas;
  /**
   * Index into GameApplication.installedGames; it stays 0 when createView finds no match on its
   * first call.
   */
  private int mIndex;
  CatalogItem mCataloginfo;

  public ListMasterLayout(Context context)
  {
    this(context, null);
  }

  public ListMasterLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ListMasterLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.mContext = context;
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.mTabView = ((ListTabView)findViewById(R.id.tablayout_vertical));
    this.mTitleView = ((TitleView)findViewById(R.id.list_titleview));
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mTitleView.getLayoutParams();
    // The title's existing params are changed in place, sized from GameApplication's shared
    // dimensions.
    params.topMargin = GameApplication.sideMargin;
    params.leftMargin = GameApplication.smallWidth;
    params.height = GameApplication.textSizeMedium;
    params.width = GameApplication.contentWidth;

    this.mListView = ((ListHorizontalListView)findViewById(R.id.list_listview));
    // Marks the list as this layout's focused child, passing whatever view inside it holds focus.
    requestChildFocus(this.mListView, this.mListView.findFocus());
    // Registers this layout so that tab changes reach onChange.
    this.mTabView.setSelectChanngeListener(this);
  }

  private void createTabView(ArrayList catalogs)
  {
    if (sTabDatas == null)
    {
      sTabDatas = new ArrayList(catalogs.size());
      int i = catalogs.size();
      for (int j = 0; j < i; j++)
        sTabDatas.add(new ListItemData(((CatalogItem)catalogs.get(j)).cname + "(" + String.valueOf(((CatalogItem)catalogs.get(j)).count) + ")", ListItemType.HANDLE));
    }
    this.mTabView.createView(sTabDatas, this.mIndex);
  }

  private void createTabView(int index)
  {
    if (sTabDatas == null)
    {
      sTabDatas = new ArrayList(8);
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab1), ListItemType.HANDLE));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab2), ListItemType.REMOTE));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab3), ListItemType.MOUSE));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab4), ListItemType.ACTION));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab5), ListItemType.ROLE));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab6), ListItemType.SHOT));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab7), ListItemType.RACING));
      sTabDatas.add(new ListItemData(this.mContext.getString(R.string.list_tab8), ListItemType.PUZZLE));
    }
    this.mTabView.createView(sTabDatas, index);
  }

  public void onChange(int index) {
    this.mIndex = index;
    // The tab index is used directly as an index into installedGames, so the two lists must line
    // up.
    this.mCataloginfo = ((CatalogItem)GameApplication.installedGames.get(index));
    // The fourth tab's description is used as the sort order; with fewer than four tabs it is left
    // empty.
    this.mListView.reload(this.mCataloginfo.api, createTagFilter(sTabDatas), sTabDatas.size() > 3 ? ((ListItemData)sTabDatas.get(3)).description : "");
  }

  public void pause() {
    this.mTabView.autoFocusStop();
  }

  public void resume() {
    this.mTabView.autoFocusStart();
  }

  public void destroy() {
    this.mListView.destroyChildren();
  }

  public boolean keypush(int keyCode, KeyEvent event) {
    switch (keyCode)
    {
    // The centre key clicks the focused item instead of being passed on.
    case KeyEvent.KEYCODE_DPAD_CENTER:
      this.mListView.clickFocusedItem();
      return true;
    }
    // Every other key goes to the View's onKeyUp handling.
    return super.onKeyUp(keyCode, event);
  }

  private static String createTagFilter(ArrayList tabs)
  {
    // With fewer than three tabs, the filter is three empty fields.
    if (tabs.size() < 3) {
      return "||";
    }
    String category = ((ListItemData)tabs.get(0)).description;
    String type = ((ListItemData)tabs.get(1)).description;
    String attr = ((ListItemData)tabs.get(2)).description;
    try
    {
      // URLEncoder turns a space into + and escapes non-ASCII characters as UTF-8 percent codes,
      // so "a b" becomes a+b. Java platforms must support UTF-8, so the catch is not reached in
      // practice.
      category = URLEncoder.encode(category, "UTF-8");
      type = URLEncoder.encode(type, "UTF-8");
      attr = URLEncoder.encode(attr, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    // The three encoded fields are joined with |; for example, a+b, x and y give a+b|x|y.
    return String.format("%s|%s|%s", new Object[] { category, type, attr });
  }

  public void createView(int id, String labelText)
  {
    this.mEpgId = id;
    this.mTitleView.setText("游戏");
    // The first catalog with a matching id wins; with no match, mIndex and mCataloginfo keep their
    // earlier values.
    for (int i = 0; i < GameApplication.installedGames.size(); i++)
    {
      if (this.mEpgId == ((CatalogItem)GameApplication.installedGames.get(i)).id)
      {
        this.mCataloginfo = ((CatalogItem)GameApplication.installedGames.get(i));
        this.mIndex = i;
        break;
      }
    }

    // The ArrayList overload is chosen here, labelling tabs from the catalogs and selecting
    // mIndex.
    createTabView(GameApplication.installedGames);
  }
}
