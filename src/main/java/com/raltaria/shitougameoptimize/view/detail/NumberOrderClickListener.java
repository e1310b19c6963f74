/*
 * Click handler that toggles a SelectNumberMasterView's ORDER_CURRENT between 1 and 2, clears its
 * tab data and rebuilds its view pager.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.view.View;

final class NumberOrderClickListener implements android.view.View.OnClickListener
{
    final SelectNumberMasterView masterView;

    NumberOrderClickListener(SelectNumberMasterView selectnumbermasterview)
    {
        masterView = selectnumbermasterview;
    }

    public final void onClick(View view)
    {
        // Any value other than 1 becomes 1.
        if (masterView.ORDER_CURRENT == 1)
            masterView.ORDER_CURRENT = 2;
        else
            masterView.ORDER_CURRENT = 1;
        if (masterView.tabDatas != null)
            masterView.tabDatas.clear();
        masterView.initViewPager();
    }
}
