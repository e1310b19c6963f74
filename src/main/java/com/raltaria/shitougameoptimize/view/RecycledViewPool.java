/*
 * Pool of BaseRecycleMetroView instances held in one list that only grows. recycleView appends a
 * view. obtainView hands out the first view whose recycled flag is set.
 */
package com.raltaria.shitougameoptimize.view;

import com.raltaria.shitougameoptimize.base.BaseRecycleMetroView;

import java.util.ArrayList;

/** 视图复用池
 */
public final class RecycledViewPool
{

  /** 视图数组 */
  private ArrayList views;

  public RecycledViewPool()
  {
	views = new ArrayList(5);
  }

  
  /** 取出一个已回收的视图，没有则返回null
   * @param index 视图所在位置
   * @return BaseRecycleMetroView
   */
  public final BaseRecycleMetroView obtainView(int index)
  {
    // Views are never removed from the list. Clearing the flag on a hit marks the view as in use,
    // and the index argument does not affect which view is picked.
    int len = views.size();
    for (int i = 0; i < len; i++)
    {
    	BaseRecycleMetroView localBaseRecycleMetroView = (BaseRecycleMetroView)views.get(i);
      if (localBaseRecycleMetroView.isRecycled())
      {
        String str = "hit " + len + " " + index;
        // 重置回收状态
        localBaseRecycleMetroView.setRecycled(false);
        return localBaseRecycleMetroView;
      }
    }
    String localStringBuilder = "not hit " + views.size() + " " + index;
    // Null when the pool is empty or no view is flagged as recycled.
    return null;
  }

  
  /** 将视图添加进视图池
   * @param baseRecycleMetroView
   */
  public final void recycleView(BaseRecycleMetroView baseRecycleMetroView)
  {
    // recycleView neither sets the recycled flag nor checks for duplicates, so adding the same
    // view twice stores it twice.
    views.add(baseRecycleMetroView);
  }
}
