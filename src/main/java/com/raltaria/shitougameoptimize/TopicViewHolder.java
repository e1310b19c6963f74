/*
 * Holds one topic row's views; TopicListAdapter fills it on inflation and reads it back from the
 * row tag.
 */
package com.raltaria.shitougameoptimize;

import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.view.FloatLayerView;

final class TopicViewHolder
{
	public AsyncImageView image;
	public FloatLayerView floatLayer;
	public RelativeLayout itemLayout;
	public RelativeLayout defaultImageLayout;
}
