/*
 * Adapts the topic list for a horizontal list view. Each row shows a topic's poster through an
 * AsyncImageView and its name in a FloatLayerView. A row is inflated once, sized from
 * GameApplication's screen pixels, and cached through a TopicViewHolder in the view tag. Every
 * bind then refreshes the name and poster, and uses the Topic's selected flag to decide whether
 * the float layer is shown and scrolling.
 */
package com.raltaria.shitougameoptimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.raltaria.common.data.topic.Topic;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.FloatLayerView;

import java.util.List;

final class TopicListAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private List items = null;
	final GameBoxTopicActivity activity;

	public TopicListAdapter(GameBoxTopicActivity activity, Context context, List items)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TopicViewHolder holder;
		if (convertView == null)
		{
			holder = new TopicViewHolder();
			convertView = this.inflater.inflate(R.layout.gamebox_topic_listview_item, null);
			holder.image = ((AsyncImageView) convertView.findViewById(R.id.gamebox_topic_lv_iv));
			holder.defaultImageLayout = ((RelativeLayout) convertView.findViewById(R.id.tv_default_img));
			holder.floatLayer = ((FloatLayerView) convertView.findViewById(R.id.tv_floatlayer));
			holder.itemLayout = ((RelativeLayout) convertView.findViewById(R.id.gamebox_topic_rl));
			// Padding is width/640 on the sides and width/360 on top and bottom, floored at 3
			// pixels. On a 1280-pixel-wide screen that gives 2 and 3, so the side padding is
			// raised to 3.
			int ItemPaddingX = (int) GameApplication.widthPixels / 640;
			int ItemPaddingY = (int) GameApplication.widthPixels / 360;
			if (ItemPaddingX < 3) {
				ItemPaddingX = 3;
			}
			if (ItemPaddingY < 3) {
				ItemPaddingY = 3;
			}
			convertView.setPadding(ItemPaddingX, ItemPaddingY, ItemPaddingX, ItemPaddingY);
			ViewGroup.LayoutParams itemLayoutParams = holder.itemLayout.getLayoutParams();
			// The item box is width/6.8 by height/2.54, which at 1920x1080 comes to 282 by 425
			// pixels.
			itemLayoutParams.width = (int) ((int) GameApplication.widthPixels / 6.800000D);
			itemLayoutParams.height = (int) ((int) GameApplication.heightPixels / 2.540000D);
			holder.itemLayout.setLayoutParams(itemLayoutParams);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TopicViewHolder) convertView.getTag();
		}
		Topic topic = (Topic) this.items.get(position);
		// The name and poster are set on every bind because a recycled view may have shown another
		// topic.
		holder.floatLayer.initView(topic.getName());
		holder.image.setImageUrl(topic.getPoster());
		if (topic.isSelected())
		{
			// The marquee only runs on the selected topic.
			holder.floatLayer.setVisibility(View.VISIBLE);
			holder.floatLayer.startMarquee();
		}
		else
		{
			holder.floatLayer.setVisibility(View.GONE);
			holder.floatLayer.stopMarquee();
		}
		return convertView;
	}
}
