/*
 * Scroll listener that raises the DetailListView's mDataLoadding flag once scrolling nears the end
 * of the list; nothing in this listener clears the flag again.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.widget.AbsListView;

final class DetailListScrollListener implements AbsListView.OnScrollListener
{
    final DetailListView listView;

    DetailListScrollListener(DetailListView detaillistview)
    {
        listView = detaillistview;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // For onScroll, i is the first visible item, j the visible count and k the total: with 5,
        // 4 and 10, 5+4+1 is not below 10, so the flag is set.
        if (listView.mDataLoadding || i < 0 || k <= 0 || (i + j) + 1 < k)
        {
            return;
        } else
        {
            listView.mDataLoadding = true;
            return;
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
