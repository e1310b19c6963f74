/*
 * Wraps one home-page cell in an animated view. createView inflates and binds that view once and
 * returns the same instance afterwards. Focus changes and draw-child queries are forwarded to it,
 * so createView must run before either of them.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomeAnimView;

public final class HomeAnimItem extends HomeItemHandler
{
    private HomeAnimView animView;

    @Override
    public final View createView(Context context)
    {
        if (animView == null) {
            animView = (HomeAnimView)(LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_anim, null));
            animView.initView(this);
        }
        return animView;
    }

    @Override
    public final void onSelectionChanged(boolean focus)
    {
        animView.onOwnerFocusChange(focus);
    }

    @Override
    public final View[] getViews()
    {
        return animView.getDrawChildren();
    }
}
