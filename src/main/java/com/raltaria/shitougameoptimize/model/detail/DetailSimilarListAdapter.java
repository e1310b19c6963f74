/*
 * Feeds GameItem objects to a list of similar games. A new row gets a DetailSimilarItem that
 * creates its view and is stored as the row's tag; a recycled row gets it back from the tag, has
 * its old view state destroyed, and is bound to the game at the new position.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.common.data.d.catalog.GameItem;

import java.util.ArrayList;

/**
 * Adapter of the detail page's similar games: one DetailSimilarListItemView per GameItem, each
 * kept by a DetailSimilarItem.
 */
public final class DetailSimilarListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Elements must be GameItem; getView casts them and throws ClassCastException otherwise.
	 */
	private ArrayList datas;

	public DetailSimilarListAdapter(Context context, ArrayList datas) {
		this.context = context;
		this.datas = datas;
	}

	/** The new list is shown after notifyDataSetChanged. */
	public void setDatas(ArrayList datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailSimilarItem item;
		if (convertView == null) {
			item = new DetailSimilarItem();
			convertView = item.createView(context);
			convertView.setTag(item);
		} else {
			item = (DetailSimilarItem) convertView.getTag();
			// destroyView runs before bindData so the reused row drops the game it showed before.
			item.destroyView();
		}
		item.bindData((GameItem) datas.get(position));
		return convertView;
	}
}
