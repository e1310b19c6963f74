/*
 * A grid tile for one installed game: an image loaded asynchronously, plus a title layer that
 * shows and scrolls only while the tile has focus. onFinishInflate finds both children, hides the
 * layer and registers the tile for the loader's callbacks. initView fills the tile from an
 * InstallItem, and the load callbacks record on that item whether the image arrived.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.user.InstallItem;
import com.raltaria.shitougameoptimize.model.user.UserItem;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class UserInstallItemView extends RelativeLayout implements OnLoadFailedListener,
		OnLoadCompleteListener  {

	private AsyncImageView mBackImageView;
	private FloatLayerView mFloatLayer;

	private String mTitle;
	private InstallItem mImageData;

	public UserInstallItemView(Context context) {
		this(context, null, 0);
	}

	public UserInstallItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserInstallItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public View[] getDrawChildren() {
		return new View[] { mBackImageView };
	}

	public UserItem getUserItemData() {
		return mImageData;
	}

	public void initView(InstallItem data) {
		if (!data.enabled) {
			setPadding(0, 0, 0, 0);
		}
		mImageData = data;
		if (mImageData.info.image != null) {
			mBackImageView.setImageDrawable(data.info.image);
		}
		if (mImageData.info.icon != null
				&& mImageData.info.icon.startsWith("http://")) {
			mBackImageView.setImageUrl(data.info.icon);
		}
		mTitle = mImageData.info.title;
		if (!TextUtils.isEmpty(mTitle)) {
			mFloatLayer.initView(mTitle, data.info.viewId);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBackImageView = (AsyncImageView) findViewById(R.id.user_install_img);
		mFloatLayer = (FloatLayerView) findViewById(R.id.tv_floatlayer);
		mFloatLayer.setVisibility(View.GONE);
		mBackImageView.setImageLoadedListener(this);
		mBackImageView.setImageFailedListener(this);

	}

	/**
	 * Both load callbacks write to the item given to initView, so initView must run before any
	 * load finishes.
	 */
	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
		mImageData.visible = true;
	}

	@Override
	public void onLoadFailed(String imageUri, View view, FailReason.FailType failReason) {
		mImageData.visible = false;
	}

	/**
	 * The layer shows and scrolls only when focused and a title exists; every other case hides it
	 * and stops the marquee.
	 */
	public void onOwnerFocusChange(boolean b) {
		if (b && !TextUtils.isEmpty(mTitle)) {
			mFloatLayer.setVisibility(View.VISIBLE);
			mFloatLayer.startMarquee();
		} else {
			mFloatLayer.setVisibility(View.GONE);
			mFloatLayer.stopMarquee();
		}
	}

}
