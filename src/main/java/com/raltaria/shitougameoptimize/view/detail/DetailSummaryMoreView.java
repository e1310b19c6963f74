/*
 * Shows a game's full description in a scrollable panel with a vertical scrollbar. The constructor
 * makes the panel focusable and inflates a text view into it. createView sets the text from a
 * VideoDetail.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.MultiLineTextView;

/**
 * 视频详细介绍
 */
public class DetailSummaryMoreView extends ScrollView {

	private MultiLineTextView textMoreView;

	public DetailSummaryMoreView(Context context) {
		this(context, null, 0);
	}

	public DetailSummaryMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailSummaryMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Makes the panel able to take focus, including in touch mode, so it can be scrolled while
		// focused.
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		setBackgroundResource(R.drawable.detail_summarymore);
		// 允许垂直滚动条
		setVerticalScrollBarEnabled(true);
		// Padding is given in raw pixels, not scaled values.
		setPadding(0, 5, 10, 5);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflates straight into this ScrollView, so the layout's root becomes its single child.
		View view = mInflater.inflate(R.layout.detail_summery, this);
		textMoreView = (MultiLineTextView) view.findViewById(R.id.summery_video_content);
		// The extra line spacing is half of fontScaleSmall, cut to an int, with a spacing
		// multiplier of 1.
		textMoreView.setLineSpacing((int)(GameApplication.fontScaleSmall * 0.5), 1.0f);
	}

	public void createView(VideoDetail videoDetail) {
		// Swaps each full-width comma for an ASCII comma, so "a，b" becomes "a,b".
		String vd14 = videoDetail.getDescribe().replaceAll("，", ",");
		textMoreView.setText(vd14);
	}
}
