/*
 * Builds the topic screen once topics arrive. It sets the background image and creates a
 * StandardHorizontalListView placed by screen-relative margins. It then wires the list's position
 * and item-click listeners and binds a TopicListAdapter over the response topics before giving the
 * list focus. The listeners read topicList and topicAdapter from the activity, and both are
 * assigned later in this same call. A failed load shows a toast.
 */
package com.raltaria.shitougameoptimize;

import android.util.Log;
import android.widget.RelativeLayout;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.topic.TopicResponse;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardHorizontalListView;

final class TopicLoadCallback extends BaseDataPanel
{
	final GameBoxTopicActivity activity;

	TopicLoadCallback(GameBoxTopicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure()
	{
		CommonUtils.showToast(this.activity, this.activity.getString(R.string.infomation_notice), this.activity.getString(R.string.http_fail));
	}

	@Override
	public final void onSuccess(Object result)
	{
		TopicResponse topicResponse = (TopicResponse) result;
		Log.d("shitouTest", "sucess");
		this.activity.topicImageView.setImageUrl(topicResponse.getBackground());
		// At 1920x1080 the list sits 893 pixels from the left and 575 from the top, with a
		// 72-pixel bottom margin.
		int listX = (int) ((int) GameApplication.widthPixels / 2.150000D);
		int listY = (int) ((int) GameApplication.heightPixels / 1.878000D);
		int paddingBottom = (int) GameApplication.heightPixels / 15;
		this.activity.topicListView = new StandardHorizontalListView(this.activity);
		// The value -2 is WRAP_CONTENT, used here for both width and height.
		RelativeLayout.LayoutParams topicListViewParams = new RelativeLayout.LayoutParams(-2, -2);
		topicListViewParams.setMargins(listX, listY, 0, paddingBottom);
		this.activity.topicListView.setPadding(10, 10, 10, 10);
		this.activity.rootLayout.addView(this.activity.topicListView, topicListViewParams);
		this.activity.topicListView.setOnPositionChangedListener(new TopicItemClickListener(this));
		this.activity.topicListView.setOnItemClickListener(new TopicItemSelectListener(this));
		this.activity.topicList = topicResponse.getTopics();
		this.activity.topicAdapter = new TopicListAdapter(activity, activity, activity.topicList);
		this.activity.topicListView.setListAdapter(activity.topicAdapter);
		this.activity.topicListView.requestFocus();
	}
}
