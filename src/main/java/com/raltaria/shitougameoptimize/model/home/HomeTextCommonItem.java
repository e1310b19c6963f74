/*
 * Supplies the text-common cell view, which the factory uses for CMS type 2 and category cells.
 * The view is inflated and bound once and then reused, and getViews needs createView to have run
 * first.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomeTextCommonView;

public final class HomeTextCommonItem extends HomeItemHandler
{
    private HomeTextCommonView textCommonView;
    public  boolean expanded = false;

    @Override
    public final View createView(Context context)
    {
        if (null == textCommonView) {
            textCommonView = (HomeTextCommonView)(LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_text_common, null));
            textCommonView.initView(this);
        }
        return textCommonView;
    }

    @Override
    public final View[] getViews()
    {
        return textCommonView.getDrawChildren();
    }
}
