/*
 * On an item click, moves the selected mark in the topic list. It clears the topic at the stored
 * topicPosition, sets the clicked topic, redraws through the adapter, and then stores the clicked
 * position as the new topicPosition.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

import com.raltaria.common.data.topic.Topic;
import com.raltaria.shitougameoptimize.view.horizontallistview.OnItemClickListener;

final class TopicItemSelectListener implements OnItemClickListener
{
	final TopicLoadCallback owner;

	TopicItemSelectListener(TopicLoadCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(View view, int position)
	{
		((Topic) this.owner.activity.topicList.get(this.owner.activity.topicPosition)).setSelected(false);
		((Topic) this.owner.activity.topicList.get(position)).setSelected(true);
		this.owner.activity.topicAdapter.notifyDataSetChanged();
		this.owner.activity.topicPosition = position;
	}
}
