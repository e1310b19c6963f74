/*
 * Selects the clicked position in the recommendation list, through the same setSelectedItem call
 * used when the position changes.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

import com.raltaria.shitougameoptimize.view.horizontallistview.OnItemClickListener;

final class RecommendItemSelectListener implements OnItemClickListener
{
	final HandShankRecommendActivity activity;

	RecommendItemSelectListener(HandShankRecommendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View view, int position)
	{
		this.activity.setSelectedItem(position);
	}
}
