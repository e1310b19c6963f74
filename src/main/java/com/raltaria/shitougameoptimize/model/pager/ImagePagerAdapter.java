/*
 * Pager adapter over a list of Views that are already built. Each page's key object is the View
 * itself, so instantiateItem adds that View to the ViewPager and isViewFromObject compares by
 * identity.
 */
package com.raltaria.shitougameoptimize.model.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter
{
    /**
     * Every element must be a View; a null list gives zero pages.
     */
    private ArrayList pages;

    public ImagePagerAdapter(ArrayList vList)
    {
        pages = vList;
    }

    /**
     * Removes the View stored at position rather than the object passed in; the two are the same
     * as long as the list is unchanged.
     */
    @Override
    public final void destroyItem(View container, int position, Object view)
    {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public final int getCount()
    {
        int size = 0;
        if (pages != null)
        {
            size = pages.size();
        }
        return size;
    }

    /**
     * Inserts the View at child index 0 and returns that same View as the page key.
     */
    @Override
    public final Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView((View) pages.get(position), 0);

        return pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
