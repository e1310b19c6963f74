package com.raltaria.shitougameoptimize.model.homegallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.view.homegallery.HomeGalleryItemView;

import java.util.ArrayList;

/**
 * Pages of the home gallery: page i is the prebuilt item view i, filled from layout i.
 */
public final class HomeGalleryAdapter extends BaseAdapter {
	private ArrayList<HomeLayout> dataList;
	private ArrayList<HomeGalleryItemView> itemViews;

	public HomeGalleryAdapter(ArrayList<HomeLayout> dataList, ArrayList<HomeGalleryItemView> itemViews) {
		this.dataList = dataList;
		this.itemViews = itemViews;
	}

	/** Replaces the layout of one page; its view is rebuilt by the caller. */
	public void updateAdpterData(int position, HomeLayout item) {
		// Nothing is notified and the page's view is not touched here.
		dataList.set(position, item);
	}

	@Override
	public int getCount() {
		// The count comes from the views, so dataList needs at least as many entries.
		return itemViews.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeGalleryItemView itemView = itemViews.get(position);
		// When the gallery hands back the same view it is already filled and is not rebuilt, so a
		// new layout shows only after the caller rebuilds that view.
		if (itemView != convertView) {
			itemView.initView(dataList.get(position));
		}
		return itemView;
	}
}
