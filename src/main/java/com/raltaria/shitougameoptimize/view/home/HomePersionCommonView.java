/*
 * Binds a person tile's icon, title and background from its data item, with both image-load
 * callbacks marking that data visible. onFinishInflate must run first to find the child views.
 * initView then fills them, falling back to the account background when the item's background
 * resource is not found.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.home.HomePersonCommonItem;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

public class HomePersionCommonView extends RelativeLayout implements OnLoadFailedListener,OnLoadCompleteListener{
	private View mRootView;
	private AsyncImageView mImageView;
	private TextView mTextView;
	private HomePersonCommonItem mData;
	private Context mContext;

	public HomePersionCommonView(Context context) {
		this(context, null);
	}

	public HomePersionCommonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePersionCommonView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	/**
	 * Returns a new array each call, always in the order root, image, text.
	 */
	public View[] getDrawChildren() {
		return new View[] { mRootView, mImageView, mTextView };
	}
	
	public void initView(HomePersonCommonItem data) {
		mData = data;
		// Disabled items lose their padding.
		if (!mData.enabled) {
			setPadding(0, 0, 0, 0);
		}
		mImageView.setImageUrl(data.item.icon);
		mTextView.setText(data.item.title);
		mTextView.getPaint().setFakeBoldText(data.expanded);
		
		int resId = CommonUtils.getResourceId(mContext,data.item.background);
		// A negative resource id means the item's background name did not resolve, so the
		// account's background name is used instead.
		if (resId < 0) {
			resId = CommonUtils.getResourceId(mContext, AccountInfo.getBackgroundName());
		}
		mRootView.setBackgroundResource(resId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRootView = findViewById(R.id.home_persion_common_root);
		mImageView = (AsyncImageView) findViewById(R.id.home_persion_common_img);
		mTextView = (TextView) findViewById(R.id.home_persion_common_txt);
		mTextView.setTextSize(GameApplication.textSizeSubtitle);
		
		// The icon is drawn at 80 % of its laid-out size.
		mImageView.setScaleX(0.8f);
		mImageView.setScaleY(0.8f);
		mImageView.setImageLoadedListener(this);
		mImageView.setImageFailedListener(this);
		// The bottom padding scales with the screen height; 1080 px gives (int)(1080 / 38) = 28
		// px.
		int padding = (int) (GameApplication.heightPixels / 38D);
		mImageView.setPadding(0, 0, 0, padding);
		mTextView.setPadding(0, 0, 0, padding);
	}

	@Override
	public void onLoadFailed(String imageUri, View view, FailType failReason) {
		// A failure still marks the data visible, so the tile does not wait on a broken icon. This
		// relies on initView having set mData first.
		mData.visible = true;
	};

	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
		mData.visible = true;
	}

}
