/*
 * List adapter that shows episodes in pages of twelve, each page drawn by a
 * SelectNotNumberMetroView taken from a RecycledViewPool. The row count is supplied by the caller
 * rather than derived from the data list, so the caller keeps the two consistent. For each
 * position, getView slices the matching run of episodes from the list and hands it to the pooled
 * view.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.common.data.d.detail.EpisodeBase;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.view.RecycledViewPool;
import com.raltaria.shitougameoptimize.view.detail.SelectNotNumberMetroView;

import java.util.ArrayList;
import java.util.List;

public class SelectNotNumberAdapter extends BaseAdapter {
	private Context mContext;
	private int mCount;
	private VodDetailObj mVodInfo;
	private List mDatas;
	private RecycledViewPool mListView;
	private final int METRO_ITEM_NUM = 12;

	public SelectNotNumberAdapter(int count, Context context, VodDetailObj vodInfo,
			List datas, RecycledViewPool listView) {
		super();
		mCount = count;
		mContext = context;
		mVodInfo = vodInfo;
		mDatas = datas;
		mListView = listView;
	}

	@Override
	public int getCount() {
		// Positions beyond the end of the data still get a row, with an empty slice.
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectNotNumberMetroView metroView = (SelectNotNumberMetroView) mListView
				.obtainView(position);

		int itemSize = mDatas.size();

		ArrayList<EpisodeBase> metroItems = new ArrayList<EpisodeBase>(
				METRO_ITEM_NUM);

		for (int i = 0; i < METRO_ITEM_NUM; ++i) {
			// Position 2 covers indices 24 to 35; with 30 items the loop stops after index 29, so
			// that page holds six episodes.
			int dataIndex = position * METRO_ITEM_NUM + i;

			if (dataIndex >= itemSize) {
				break;
			}

			metroItems.add((EpisodeBase) mDatas.get(dataIndex));

		}

		// When the pool has no view for this position, a new one is created, given the VOD info
		// once and registered with the pool so later calls can reuse it.
		if (metroView == null) {
			metroView = new SelectNotNumberMetroView(mContext);
			metroView.setInfo(mVodInfo);
			mListView.recycleView(metroView);
		}

		// Auto focus is turned off on every call, including for reused views.
		metroView.isAutoFocus = false;
		metroView.addMetroItem(metroItems);

		return metroView;
	}
}
