/*
 * Moves the recommendation selection to the position the horizontal list reports, through the
 * activity's setSelectedItem.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.view.horizontallistview.OnPositionChangedListener;

final class RecommendItemClickListener implements OnPositionChangedListener
{
	final HandShankRecommendActivity activity;

	RecommendItemClickListener(HandShankRecommendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPositionChanged(int position)
	{
		this.activity.setSelectedItem(position);
	}
}
