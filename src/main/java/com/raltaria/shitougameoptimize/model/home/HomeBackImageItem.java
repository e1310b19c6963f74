/*
 * Backs a picture-style home cell with a lazily inflated view. The first createView call inflates
 * and binds it, and later calls reuse it. Selection changes and draw-child queries are passed
 * straight to that view, so they need createView to have run first.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomeBackImageView;

public final class HomeBackImageItem extends HomeItemHandler
{
    private HomeBackImageView backImageView;

    @Override
    public final View createView(Context context)
    {
        if (null == backImageView) {
            backImageView = (HomeBackImageView)(LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_backimage, null));
            // initView receives this handler and runs only on the first inflation, not when the
            // cached view is returned again.
            backImageView.initView(this);
        }
        return backImageView;
    }

    @Override
    public final void onSelectionChanged(boolean focus)
    {
        backImageView.onOwnerFocusChange(focus);
    }

    @Override
    public final View[] getViews()
    {
        return backImageView.getDrawChildren();
    }
}
