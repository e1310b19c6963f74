/*
 * ViewPager that splits a list of app items into pages of 21, each shown by a UserPageScrollView,
 * and forwards focus, key and refresh requests to those pages. setPagedItems builds pageViews and
 * the adapter, so it must run before any method that reads pageViews. The exception is
 * destroyPages, which checks for null. Overlay views collected by callers are hidden and dropped
 * by clearOverlays.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.common.data.db.game.AppItem;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.user.ItemPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserViewPager extends ViewPager {
	/**
	 * Views registered from outside that clearOverlays hides; the list is public so callers add to
	 * it directly.
	 */
	public List overlayViews = new ArrayList();
	private ArrayList pageViews;

	public UserViewPager(Context context) {
		this(context, null);
	}

	public UserViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps two pages on each side of the current one alive, so neighbouring pages are not
		// rebuilt on every swipe.
		setOffscreenPageLimit(2);
	}

	public final void requestFirstFocus() {
		if (pageViews.size() == 0)
			return;

		UserPageScrollView localITViewPage = (UserPageScrollView) pageViews.get(0);
		if (localITViewPage.getChildCount() > 0)
			localITViewPage.getChildAt(0).requestFocus();
	}

	public final void sendKeyToCurrentPage(int keyCode, KeyEvent event) {
		if (pageViews.size() == 0)
			return;
		((UserPageScrollView) pageViews.get(getCurrentItem())).keypush(keyCode, event);
	}

	public final void setArrowVisibility(View mArrow) {
		if (getAdapter().getCount() > 1)
			mArrow.setVisibility(View.VISIBLE);
		else
			mArrow.setVisibility(View.INVISIBLE);
	}

	public final void setPageArrows(View left, View right) {
		setOnPageChangeListener(new PageArrowListener(this, left, right));
	}

	/**
	 * Example: 45 items give pageCount 2 and remainder 3, so three pages hold items 0-20, 21-41
	 * and 42-44. Zero items leave pageViews empty, but an adapter is still set.
	 */
	public final void setPagedItems(ArrayList items) {
		// 21 items per page
		int pageCount = items.size() / 21;
		int remainder = items.size() % 21;
		pageViews = new ArrayList(pageCount + (remainder > 0 ? 1 : 0));
		// With exactly one page, the whole list goes to that page unsliced.
		if (pageCount + (remainder > 0 ? 1 : 0) == 1) {
			UserPageScrollView ViewPage = new UserPageScrollView(getContext());
			ViewPage.createView(items, 0);
			pageViews.add(ViewPage);
		} else if ((pageCount + (remainder > 0 ? 1 : 0)) != 0) {
			int j = 0;
			while (true) {
				if (j >= pageCount + (remainder > 0 ? 1 : 0))
					break;
				List mAppItem = new ArrayList();

				for (int i = j * 21; i < (j + 1) * 21; i++) {
					// This stops the last page at the final item instead of reading past the end.
					if (i > items.size() - 1)
						break;
					mAppItem.add((AppItem) items.get(i));
				}
				UserPageScrollView mITView = new UserPageScrollView(getContext());
				mITView.createView((ArrayList) mAppItem, j);
				pageViews.add(mITView);
				j++;
			}
		}
		// The context is cast to BaseActivity, so this pager must live inside such an activity.
		ItemPagerAdapter pageAdapter = new ItemPagerAdapter((BaseActivity) getContext(), pageViews);
		setAdapter(pageAdapter);

	}

	public final void refreshFirstPage(ArrayList items) {
		// Only the first page is rebuilt; the other pages keep their earlier items.
		if (pageViews.size() - 1 >= 0)
			((UserPageScrollView) pageViews.get(0)).createView(items, 0);
	}

	public final boolean isFirstPageNeedFocus() {
		boolean bolean = true;
		// With no pages the answer defaults to true.
		if (pageViews.size() == 0)
			return bolean;

		UserPageScrollView ITViewPage = (UserPageScrollView) pageViews.get(0);
		if (ITViewPage != null)
			bolean = ITViewPage.isNeedBtFocus();
		else
			bolean = false;

		return bolean;
	}

	public final void clearOverlays() {
		if (overlayViews.size() == 0)
			return;

		for (int i = 0; i < overlayViews.size(); i++) {
			View localView = (View) overlayViews.get(i);
			localView.setVisibility(View.INVISIBLE);
		}

		// The list is emptied after hiding, so each overlay is hidden once and later calls return
		// early.
		overlayViews.removeAll(overlayViews);
	}

	public final void destroyPages() {
		if (pageViews == null)
			return;
		int size = pageViews.size();

		// Each page is told to destroy itself; pageViews itself is not cleared.
		for (int i = 0; i < size; i++) {
			((UserPageScrollView) pageViews.get(i)).destroy();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The keys are DPAD left and right, on key down. The event is
		// reported handled only when it is a left or right press the pager consumed; everything
		// else returns false so parents can act on it.
		if (super.dispatchKeyEvent(event) && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT))
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
			return true;
		return false;
	}

	public final void refreshDownloadView() {
		if (pageViews.size() == 0)
			return;
		((UserPageScrollView) pageViews.get(0)).UpdateDownloadView();
	}

	/**
	 * Long-press mode is entered only while the first page is showing.
	 */
	public final void triggerLongPress() {
		if (getCurrentItem() == 0 && pageViews.size() > 0)
			((UserPageScrollView) pageViews.get(getCurrentItem())).EnterLongPress();
	}
}
