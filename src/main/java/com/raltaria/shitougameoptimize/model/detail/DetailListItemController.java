/*
 * Lazily inflates one list-item view and binds a text string to it. getView must run before
 * bindData or release, because both call into itemView without a null check.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseModel;
import com.raltaria.shitougameoptimize.view.detail.DetailListItemView;

public final class DetailListItemController extends BaseModel {
	private DetailListItemView itemView;
	public String text;

	public final View getView(Context context) {
		if (itemView == null) {
			// Inflated with no parent, so the caller has to attach the returned view itself.
			itemView = (DetailListItemView) LayoutInflater.from(context)
					.inflate(R.layout.detail_list_item, null);
		}
		return itemView;
	}

	public final void release() {
		itemView.destroy();
	}

	public final void bindData(String text) {
		this.text = text;
		itemView.initView(this.text);
	}
}
