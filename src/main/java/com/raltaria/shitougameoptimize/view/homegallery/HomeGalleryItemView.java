/*
 * A FrameLayout page of the home gallery that wraps a single HomePageScrollView, looked up by id
 * once inflation finishes. It forwards content building and emptiness checks to that scroll view.
 */
package com.raltaria.shitougameoptimize.view.homegallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.view.home.HomePageScrollView;

public class HomeGalleryItemView extends FrameLayout {
	private HomePageScrollView lcHorizonScrollView;

	public HomeGalleryItemView(Context context) {
		this(context, null);
	}

	public HomeGalleryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeGalleryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		  // The frame itself takes focus only when no child view accepts it.
		  setDescendantFocusability(FOCUS_AFTER_DESCENDANTS); 
	}

	public void clear() {
	}

	public HomePageScrollView getScrollView() {
		return lcHorizonScrollView;
	}

	/**
	 * Does nothing for a layout with no items. The view must have been inflated first, because the
	 * scroll view is only assigned in onFinishInflate.
	 */
	public void initView(HomeLayout item) {
		if (item.items.size() > 0) {
			lcHorizonScrollView.createView(item);
		}
	}

	/**
	 * Empty means the scroll view reports zero metro views or fewer.
	 */
	public boolean isEmpty() {
		int scrollViewCount = this.lcHorizonScrollView.getMetroViewCount();
		return scrollViewCount > 0 ? false : true;
	}

	/**
	 * This runs only for views inflated from XML, so an instance built in code keeps a null scroll
	 * view.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		lcHorizonScrollView = ((HomePageScrollView) findViewById(R.id.home_gallery_horizon_scollview));
	}
}
