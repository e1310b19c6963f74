/*
 * Replaces the activity's recommendation list with the response data and marks the first entry
 * selected and all others unselected. It then reinitializes and refreshes the adapter and keeps
 * the response as recommendLoader.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.joystick.JoystickResponse;

import java.util.Map;

final class RecommendDataCallback extends BaseDataPanel
{
	final HandShankRecommendActivity activity;

	RecommendDataCallback(HandShankRecommendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure() {}

	@Override
	public final void onSuccess(Object result)
	{
		JoystickResponse joystickResponse = (JoystickResponse) result;
		this.activity.recommendItems.clear();
		this.activity.recommendItems.addAll(joystickResponse.getData());
		// Each item is a Map; for three items the isSelect values become true, false, false. A
		// failed load leaves the current list untouched.
		for (int i = 0; i < this.activity.recommendItems.size(); i++) {
			if (i != 0)
			{
				((Map) this.activity.recommendItems.get(i)).put("isSelect", Boolean.valueOf(false));
			}
			else if (i == 0)
			{
				((Map) this.activity.recommendItems.get(i)).put("isSelect", Boolean.valueOf(true));
			}
		}
		this.activity.recommendAdapter.init(this.activity, this.activity.recommendItems);

		this.activity.recommendAdapter.notifyDataSetChanged();
		this.activity.recommendLoader = joystickResponse;
	}
}
