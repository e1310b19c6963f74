/*
 * Pager adapter over a list of views built in advance: each page is the list element at its
 * position, and the page object is that view.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final public class DetailPagerAdapter extends PagerAdapter {
    private List views;

    public DetailPagerAdapter(List views){
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the pager but keeps it in the list, so instantiateItem can add the
        // same view again later.
        View view = (View)views.get(position);
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position past the end of the list yields null instead of an IndexOutOfBoundsException.
        if (position > views.size() - 1) {
            String msg = "instantiateItem failed: " + position;
            return null;
        }

        View view = (View) views.get(position);
        // A view can have only one parent, so one still attached elsewhere is detached first;
        // addView would throw otherwise.
        if(view.getParent() == null){
            ((ViewPager) container).addView(view, 0);
        } else {
            ((ViewGroup)view.getParent()).removeView(view);
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
