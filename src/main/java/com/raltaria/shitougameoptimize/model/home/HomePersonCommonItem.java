/*
 * Supplies the person-common cell view, inflated and bound on the first createView call and reused
 * on later ones. getViews reads that view's draw children, so it needs createView to have run
 * first.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.home.HomePersionCommonView;

public final class HomePersonCommonItem extends HomeItemHandler
{
    private HomePersionCommonView personCommonView;
    /**
     * Public flag that starts false; nothing in this class reads or changes it.
     */
    public  boolean expanded = false;

    @Override
    public final View createView(Context context)
    {
        if (null == personCommonView) {
            personCommonView = (HomePersionCommonView)(LayoutInflater.from(context)
                    .inflate(R.layout.home_page_persion_item_common, null));
            personCommonView.initView(this);
        }
        return personCommonView;
    }

    @Override
    public final View[] getViews()
    {
        return personCommonView.getDrawChildren();
    }
}
