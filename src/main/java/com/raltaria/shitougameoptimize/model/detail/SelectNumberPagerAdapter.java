/*
 * Pager adapter with a fixed page count. Its pages are SelectNumberMetroView instances, taken from
 * or handed to a shared RecycledViewPool and filled with the items a MetroItemProvider returns for
 * each position. setItemProvider must be called before the pager instantiates any page.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.view.RecycledViewPool;
import com.raltaria.shitougameoptimize.view.detail.SelectNumberMetroView;

final public class SelectNumberPagerAdapter extends PagerAdapter {
	private int count;
	private Context context;
	private VodDetailObj info;
	private RecycledViewPool viewCache;

	/**
	 * Null until setItemProvider runs; instantiateItem uses it without a check.
	 */
	private MetroItemProvider itemProvider;

	public SelectNumberPagerAdapter(int count, Context context, VodDetailObj obj, RecycledViewPool cache) {
		super();
		this.count = count;
		this.context = context;
		this.info = obj;
		this.viewCache = cache;
	}

	public void setItemProvider(MetroItemProvider p){
		itemProvider = p;
	}

	/**
	 * removeViewInLayout detaches the page without requesting a new layout pass.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeViewInLayout((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A null from the pool means no view is held for this position, so a new one is built,
		// given the detail info once, and handed to the pool.
		SelectNumberMetroView numberView = (SelectNumberMetroView) viewCache.obtainView(position);
		if(numberView==null) {
			numberView = new SelectNumberMetroView(context);
			numberView.setInfo(info);
			viewCache.recycleView(numberView);
		}
		((ViewPager) container).addView(numberView);
		// Items are added on every instantiation, reused views included.
		numberView.addMetroItem(itemProvider.getItems(position));
		return numberView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means no page state survives a save and restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
