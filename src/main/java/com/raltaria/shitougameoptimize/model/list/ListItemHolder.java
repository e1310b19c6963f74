/*
 * Owns at most one ListItemView per holder, inflated lazily and reused on later inflateView calls.
 * inflateView must run before bindData or destroyView, which use the view directly. bindData keeps
 * the GameItem so the holder can report what it shows.
 */
package com.raltaria.shitougameoptimize.model.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseModel;
import com.raltaria.shitougameoptimize.view.list.ListItemView;

public final class ListItemHolder extends BaseModel {

	private ListItemView itemView;
	public GameItem data;
	
	public View inflateView(Context context) {
		if (this.itemView == null) {
			this.itemView = (ListItemView) LayoutInflater.from(context).inflate(R.layout.list_item_common, null);
		}
		return this.itemView;
	}
	
	public void destroyView() {
		this.itemView.destroy();
	}
	
	public void bindData(GameItem data) {
		this.data = data;
		this.itemView.initView(data);
	}

}
