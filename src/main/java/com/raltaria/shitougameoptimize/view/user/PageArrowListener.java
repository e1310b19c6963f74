/*
 * Page-change listener that shows or hides the left and right arrows so they match the selected
 * page's position among the pager's pages.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageArrowListener implements ViewPager.OnPageChangeListener {
	final UserViewPager pager;
	private final View leftArrow;
	private final View rightArrow;

	PageArrowListener(UserViewPager pager, View left, View right) {
		this.pager = pager;
		this.leftArrow = left;
		this.rightArrow = right;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		int i = pager.getAdapter().getCount();
		// With zero or one page the arrows are left in whatever state they already had. Example
		// with 3 pages: position 0 hides left and shows right, and position 2 shows left and hides
		// right.
		if (i > 1) {
			if (position > 0)
				leftArrow.setVisibility(View.VISIBLE);
			else
				leftArrow.setVisibility(View.INVISIBLE);
			if (position < (i - 1))
				rightArrow.setVisibility(View.VISIBLE);
			else
				rightArrow.setVisibility(View.INVISIBLE);
		}
	}
}
