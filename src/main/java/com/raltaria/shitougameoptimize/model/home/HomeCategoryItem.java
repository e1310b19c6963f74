/*
 * Supplies a category cell's view, inflating and binding it on the first createView call and
 * reusing it afterwards. Selection changes are not overridden here, and getViews needs createView
 * to have run first.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomeCategoryView;

public final class HomeCategoryItem extends HomeItemHandler
{
    private HomeCategoryView categoryView;

    @Override
    public final View createView(Context context)
    {
        if (null == categoryView) {
            categoryView = (HomeCategoryView)(LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_category, null));
            categoryView.initView(this);
        }
        return categoryView;
    }

    @Override
    public final View[] getViews()
    {
        return categoryView.getDrawChildren();
    }
}
