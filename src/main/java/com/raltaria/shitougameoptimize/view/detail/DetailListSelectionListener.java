/*
 * Selection listener that records the selected row in the static
 * DetailListView.nowSelectedPosition, which every DetailListView instance shares.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.view.View;
import android.widget.AdapterView;

final class DetailListSelectionListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final DetailListView listView;

    DetailListSelectionListener(DetailListView detaillistview)
    {
        listView = detaillistview;
    }

    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Only on the first selection (still -1), distance becomes half the first visible child's
        // height, e.g. 120 px gives 60.
        if (-1 == DetailListView.nowSelectedPosition)
            listView.distance = listView.getChildAt(0).getHeight() / 2;
        DetailListView.nowSelectedPosition = i;
    }

    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
