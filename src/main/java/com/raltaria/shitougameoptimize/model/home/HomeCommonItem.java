/*
 * Supplies the common cell view, inflated and bound once on the first createView call and then
 * reused. getViews reads that view's draw children, so it requires createView first.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomeCommonView;

public final class HomeCommonItem extends HomeItemHandler
{
    private HomeCommonView commonView;
    /**
     * Public flag that starts false; nothing in this class reads or changes it.
     */
    public  boolean        expanded = false;

    @Override
    public final View createView(Context context)
    {
        if (null == commonView) {
            commonView = (HomeCommonView)(LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_common, null));
            commonView.initView(this);
        }
        return commonView;
    }

    @Override
    public final View[] getViews()
    {
        return commonView.getDrawChildren();
    }
}
