/*
 * Feeds a list of image URLs to a ListView-style widget. Each new row gets a
 * DetailListItemController whose view is created once and stored as the row's tag; a recycled row
 * gets its controller back from the tag, released, and bound to the URL at the new position.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the detail page's screenshot list: one DetailListItemView per image URL, each kept by
 * a DetailListItemController.
 */
public final class DetailListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds String URLs; getView casts each element, so any other type throws ClassCastException.
	 */
	private ArrayList datas;

	public DetailListAdapter(Context context, ArrayList datas) {
		this.context = context;
		this.datas = datas;
	}

	/** The new list is shown after notifyDataSetChanged. */
	public void setDatas(ArrayList datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The list must not be null, or size() throws.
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
		DetailListItemController controller;
		if (convertView == null) {
			controller = new DetailListItemController();
			convertView = controller.getView(context);
			convertView.setTag(controller);
		} else {
			controller = (DetailListItemController) convertView.getTag();
			// Releasing before bindData clears what the recycled row showed for its previous
			// position.
			controller.release();
		}
		controller.bindData((String) datas.get(position));
		return convertView;
	}
}
