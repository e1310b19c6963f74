/*
 * Feeds GameItem objects to the category list. A new row gets a ListItemHolder that inflates its
 * view and is stored as the row's tag; a recycled row reuses the holder from the tag after
 * destroyView and is then bound to the game at the new position.
 */
package com.raltaria.shitougameoptimize.model.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.common.data.d.catalog.GameItem;

import java.util.ArrayList;

/**
 * Adapter of the category list: one ListItemView per GameItem, each kept by a ListItemHolder.
 */
public final class ListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Elements must be GameItem; getView casts them and throws ClassCastException otherwise.
	 */
	private ArrayList items;

	public ListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/** The new list is shown after notifyDataSetChanged. */
	public void UpdateAdapter(ArrayList items) {
		// Replaces the reference only; the list passed in is used directly, not copied here.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		if (convertView == null) {
			holder = new ListItemHolder();
			convertView = holder.inflateView(context);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
			holder.destroyView();
		}
		holder.bindData((GameItem) items.get(position));
		return convertView;
	}
}
