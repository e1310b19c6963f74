/*
 * Category tile built in code: a full-size AsyncImageView with a centred title pinned to its
 * bottom edge. initView stores the HomeCategoryItem, starts the image load and sets the title, and
 * the tile listens to its own image, so the end of the load, success or failure, sets the item's
 * visible flag. getDrawChildren returns the image and the title.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.home.HomeCategoryItem;
import com.raltaria.shitougameoptimize.view.TextViewDip;

/**
 * Category tile: the category's image with its name along the bottom. The tile becomes visible
 * once the image load ends, either way.
 */
public class HomeCategoryView extends RelativeLayout implements OnLoadCompleteListener, OnLoadFailedListener {
	private AsyncImageView mImageView;
	private TextViewDip mTextView;
	private HomeCategoryItem mData;

	public HomeCategoryView(Context context) {
		this(context, null);
	}

	public HomeCategoryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mImageView = new AsyncImageView(context);
		// The image is added before the title, so the title is drawn over the image.
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTextView = new TextViewDip(context);
		mTextView.setTextSize(GameApplication.textSizeSubtitle);
		mTextView.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(mTextView, params);
		mImageView.setImageLoadedListener(this);
		mImageView.setImageFailedListener(this);
	}

	public void initView(HomeCategoryItem data) {
		// Stored before the load starts, since both callbacks write to mData and would throw on
		// null.
		mData = data;
		mImageView.setImageUrl(data.item.icon);
		mTextView.setText(data.item.title);
	}

	public View[] getDrawChildren() {
		return new View[] { mImageView, mTextView };
	}

	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
		// Only the item's flag changes; the tile's own visibility is left alone.
		mData.visible = true;
	}

	@Override
	public void onLoadFailed(String imageUri, View view, FailType state) {
		mData.visible = true;
	}
}
