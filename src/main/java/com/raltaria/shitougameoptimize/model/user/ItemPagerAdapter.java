/*
 * ViewPager adapter whose pages are prebuilt UserPageScrollView objects held in the items list.
 * Each page is added to the pager when it is instantiated and removed when it is destroyed. The
 * object returned for a page is the view itself, which isViewFromObject relies on through identity
 * comparison. No state is saved or restored, and every instantiation asks the activity to reload
 * all its views.
 */
package com.raltaria.shitougameoptimize.model.user;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.view.user.UserPageScrollView;

import java.util.ArrayList;
import java.util.List;

public final class ItemPagerAdapter extends PagerAdapter {

    private BaseActivity activity;
    public List items;

    public ItemPagerAdapter(BaseActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeViewInLayout((View) object);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // The list must contain UserPageScrollView objects, or this cast fails.
        UserPageScrollView pageView = (UserPageScrollView) this.items.get(position);
        ((ViewPager) container).addView(pageView);
        this.activity.reloadAllViews();
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means the pager keeps no adapter state when it is recreated.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }

}
