/*
 * Non-cyclic paging gallery for the home screen, one page per HomeLayout. setItems inflates a page
 * view for each layout, pads its metro view by position and hands the data and views to a
 * HomeGalleryAdapter. The other methods reach fixed pages by index: page 0 for downloads, menu and
 * long press, page 1 for uninstall and second-page content, and page 2 for score and clean.
 * Because itemViews stays null until setItems runs, it must be called first.
 */
package com.raltaria.shitougameoptimize.view.homegallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.SpinnerAdapter;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.model.homegallery.HomeGalleryAdapter;
import com.raltaria.shitougameoptimize.view.TabView;
import com.raltaria.shitougameoptimize.view.TvJumpGallery;
import com.raltaria.shitougameoptimize.view.home.HomeMetroView;
import com.raltaria.shitougameoptimize.view.home.HomePageScrollView;

import java.util.ArrayList;

public class HomeGallery extends TvJumpGallery {
	private ArrayList<HomeLayout> dataList;
	private ArrayList<HomeGalleryItemView> itemViews;
	private HomeGalleryAdapter adapter;
	private TabView tabView;

	public HomeGallery(Context context) {
		this(context, null);
	}

	public HomeGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
		LayoutInflater.from(context);
		
	}

	/**
	 * Inflates with no parent and appends to itemViews in order, so index i in itemViews matches
	 * index i in dataList.
	 */
	private void createItemViews(LayoutInflater inflater, int size) {
		for (int i = 0; i < size; i++) {
			HomeGalleryItemView item = (HomeGalleryItemView) inflater
					.inflate(R.layout.home_gallery_item_view, null);
			HomeMetroView view = item.getScrollView().getMetroView();
			// Every page gets the same top inset. Outer edges take the full paddingSmall and inner
			// edges a third, e.g. with paddingSmall 30: page 0 gets left 30 and right 10, page 1
			// gets 10 and 10, and page 2 onward gets left 10 and right 30.
			if(i == 0){
				view.setPadding(GameApplication.paddingSmall, GameApplication.buttonWidth + GameApplication.gapMedium + GameApplication.strokeWidth, GameApplication.paddingSmall / 3, 0);
			}else if(i == 1){
				view.setPadding(GameApplication.paddingSmall / 3,GameApplication.buttonWidth + GameApplication.gapMedium + GameApplication.strokeWidth, GameApplication.paddingSmall / 3, 0);
			}else{
				view.setPadding(GameApplication.paddingSmall / 3,GameApplication.buttonWidth + GameApplication.gapMedium + GameApplication.strokeWidth, GameApplication.paddingSmall, 0);	
			}
			itemViews.add(item);
		}
	}

	public static void empty() {

	}

	public final  void setTabView(TabView tab) {
		tabView = tab;
	}

	/**
	 * Rebuilds every page view on each call instead of reusing the old ones, and the adapter is
	 * replaced along with them.
	 */
	public final void setItems(ArrayList<HomeLayout> items) {
		int cellNum = items.size();
		dataList = items;
		itemViews = new ArrayList<HomeGalleryItemView>(cellNum);
		createItemViews(LayoutInflater.from(getContext()), cellNum);
		adapter = new HomeGalleryAdapter(dataList, itemViews);
		setGalleryAdapter(adapter);
	}

	/**
	 * Only rebuilds page 1's scroll view; the adapter's data for that position is left as it was.
	 */
	public final void updateSecondItemView(ArrayList items) {
		HomeGalleryItemView itemView = itemViews.get(1);
		if (itemView != null) {
			itemView.getScrollView().createView(items, true);
		}
	}

	/**
	 * Rebuilds page 0's view, then fills a new HomeLayout from the same items and stores it at
	 * adapter position 0, so the adapter data matches what is shown.
	 */
	public final void updateFirstItemView(ArrayList items) {
		HomeGalleryItemView itemView = itemViews.get(0);
		HomeLayout item = new HomeLayout();
		if (itemView != null) {
			itemView.getScrollView().createView(items);
			HomeLayoutFactory.fillLayout(item, items);
			adapter.updateAdpterData(0, item);
		}
	}

	@Override
	public final SpinnerAdapter getGalleryAdapter() {
		return adapter;
	}

	/**
	 * Returns null instead of throwing when setItems has not run yet or the position is out of
	 * range.
	 */
	public final HomeGalleryItemView getItemView(int position) {
		if (itemViews == null || position < 0 || position >= itemViews.size()) {
			return null;
		}
		return itemViews.get(position);
	}

	@Override
	protected final boolean isCyclic() {
		return false;
	}

	/**
	 * Passes on the scroll view's setScore result; it is false when no pages exist yet or page 2
	 * has no scroll view.
	 */
	public final boolean updateScore() {
		if (itemViews != null) {
			// Score and clean views live on page 2, after the featured page 1; the page must exist
			// when itemViews is set.
			HomePageScrollView scrollView  = itemViews.get(2).getScrollView();
			if(scrollView != null){
				return scrollView.setScore();
			}
		}
		return false;
	}
	public final void cleanUpdate(){
		if (itemViews != null) {
			HomePageScrollView scrollView  = itemViews.get(2).getScrollView();
			if(scrollView != null){
				scrollView.cleanUpdateView();
			}
		}
	}
	/**
	 * Needs setItems to have created at least two pages.
	 */
	public final void  refreshUninstall(){
		HomePageScrollView scrollView  = itemViews.get(1).getScrollView();
		if(scrollView != null){
			scrollView.UpdateUnInstallItemView();
		}
	}
	/**
	 * Needs setItems to have created at least one page; pushMenu and enterLongPress below share
	 * this page.
	 */
	public final void refreshDownloading() {
		HomePageScrollView scrollView  = itemViews.get(0).getScrollView();
		if(scrollView != null){
			scrollView.UpdateDownloadingItemView();
		}
	}

	public final void pushMenu(){
		HomePageScrollView scrollView  = itemViews.get(0).getScrollView();
		if(scrollView != null){
			scrollView.OnMenuPush();
		}
	}

	/**
	 * Reports a key as handled only if the superclass handled it and it is not a confirm key, so a
	 * handled OK press still returns false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// OK goes on to the activity as well, which tracks it for a long press
		return super.dispatchKeyEvent(event) && !KeyEvent.isConfirmKey(event.getKeyCode());
	}

	public final void enterLongPress(){
		HomePageScrollView scrollView  = itemViews.get(0).getScrollView();
		if(scrollView != null){
			scrollView.EnterLongPress();
		}
	}
}
