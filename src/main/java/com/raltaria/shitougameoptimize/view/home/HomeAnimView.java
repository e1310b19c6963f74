package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.model.home.HomeAnimItem;

/**
 * Animated tile: a background and an icon, and a copy of the icon that grows while the tile has
 * focus. The tile becomes visible once all three images have finished loading (mask 7).
 */
public class HomeAnimView extends RelativeLayout {
	int mViewLoadedFlag;
	HomeAnimItem mAnimData;
	private AsyncImageView mBackView;
	private AsyncImageView mIconView;
	private AsyncImageView mAnimView;

	public HomeAnimView(Context context) {
		this(context, null);
	}

	public HomeAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each layer owns one bit of mViewLoadedFlag: back 1, icon 2, copy 4. 1 | 2 | 4 = 7 means
		// all three have ended.
		mBackView = addLayer(context, 1);
		mIconView = addLayer(context, 2);
		mAnimView = addLayer(context, 4);
		// The copy stays hidden until the tile gains focus.
		mAnimView.setVisibility(View.INVISIBLE);
	}

	private AsyncImageView addLayer(Context context, int loadedFlagBit) {
		AsyncImageView layer = new AsyncImageView(context);
		layer.setImageLoadedListener(new AnimLoadedListener(this, loadedFlagBit));
		// The failed listener gets the same bit, so a failed image also counts as ended.
		layer.setImageFailedListener(new AnimFailedListener(this, loadedFlagBit));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(layer, params);
		return layer;
	}

	public void initView(HomeAnimItem data) {
		mAnimData = data;
		// The mask is cleared before the new URLs are set, so bits from the previous item are not
		// counted.
		mViewLoadedFlag = 0;
		mBackView.setImageUrl(data.item.background);
		mIconView.setImageUrl(data.item.icon);
		// The copy loads the same icon URL as the icon layer.
		mAnimView.setImageUrl(data.item.icon);
	}

	/** While the tile has focus the icon's copy shows, grown by a tenth. */
	public void onOwnerFocusChange(boolean focus) {
		mAnimView.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
		// Visibility changes at once. On focus loss the view is already invisible while it shrinks
		// back to 1.
		mAnimView.animate().scaleX(focus ? 1.1f : 1f).scaleY(focus ? 1.1f : 1f).start();
	}

	public View[] getDrawChildren() {
		// The growing copy is left out of the children returned here.
		return new View[] { mBackView, mIconView };
	}
}
