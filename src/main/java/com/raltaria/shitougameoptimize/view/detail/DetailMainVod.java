/*
 * Holds the poster area of the detail page: it inflates a layout with a background image and a
 * status overlay image and exposes both as public fields. The parent sizes the inflated root
 * through setVideoRectLayout.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;

public class DetailMainVod extends RelativeLayout {

	public DetailMainVod(Context context) {
		this(context, null);
	}

	public DetailMainVod(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private View viewRoot;
	public AsyncImageView video_bg;
	public AsyncImageView gameStatusImgae;

	private void init(Context context) {
		// Inflated with no parent, so the root gets no params from its layout file until
		// setVideoRectLayout is called.
		viewRoot = LayoutInflater.from(context).inflate(R.layout.detail_main_video_rect, null);
		video_bg = (AsyncImageView) viewRoot.findViewById(R.id.vitem_bg);
		gameStatusImgae = (AsyncImageView) viewRoot.findViewById(R.id.game_status_floatlayer);
		addView(viewRoot);
	}
	
	public void setVideoRectLayout(RelativeLayout.LayoutParams recLayoutParams) {
		if(this.viewRoot != null) {
			viewRoot.setLayoutParams(recLayoutParams);
		}
	}
}
