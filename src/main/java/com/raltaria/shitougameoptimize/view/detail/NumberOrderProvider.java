/*
 * Item provider for SelectNumberMasterView that returns a new list on each getItems call, filled
 * by the master view itself.
 */
package com.raltaria.shitougameoptimize.view.detail;

import com.raltaria.shitougameoptimize.model.detail.MetroItemProvider;

import java.util.ArrayList;

final class NumberOrderProvider implements MetroItemProvider
{
    final SelectNumberMasterView masterView;

    NumberOrderProvider(SelectNumberMasterView selectnumbermasterview)
    {
        masterView = selectnumbermasterview;
    }

    @Override
    public final ArrayList getItems(int i)
    {
        ArrayList arraylist = new ArrayList();
        // ORDER_CURRENT is read on every call, so a toggle by NumberOrderClickListener affects the
        // next request; any value other than 1 selects negativeOrder.
        if (masterView.ORDER_CURRENT == 1)
            masterView.positiveOrder(i, arraylist);
        else
            masterView.negativeOrder(i, arraylist);
        return arraylist;
    }
}
