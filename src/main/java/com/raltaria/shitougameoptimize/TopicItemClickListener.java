/*
 * When the horizontal topic list reports a position, opens ChannelDetailActivity for the topic at
 * that position, passing its id as DETAIL_ID_EXTRA. It reaches the activity and topic list through
 * the TopicLoadCallback that created it.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;

import com.raltaria.common.data.topic.Topic;
import com.raltaria.shitougameoptimize.view.horizontallistview.OnPositionChangedListener;

final class TopicItemClickListener implements OnPositionChangedListener
{
	final TopicLoadCallback owner;

	TopicItemClickListener(TopicLoadCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPositionChanged(int position)
	{
		Topic topic = (Topic) this.owner.activity.topicList.get(position);
		Intent intent = new Intent(this.owner.activity, ChannelDetailActivity.class);
		intent.putExtra("DETAIL_ID_EXTRA", topic.getId());
		this.owner.activity.startActivity(intent);
	}
}
