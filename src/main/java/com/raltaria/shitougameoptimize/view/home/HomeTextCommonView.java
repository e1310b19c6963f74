/*
 * Binds a text tile's icon, title and background from its data item, with both image-load
 * callbacks marking that data visible. onFinishInflate finds the child views, and initView fills
 * them, using the account background when the item's own background resource is not found.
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
import com.raltaria.shitougameoptimize.model.home.HomeTextCommonItem;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

public class HomeTextCommonView extends RelativeLayout implements OnLoadFailedListener,OnLoadCompleteListener{
	private View mRootView;
	private AsyncImageView mImageView;
	private TextView mTextView;
	private HomeTextCommonItem mData;
	private Context mContext;

	public HomeTextCommonView(Context context) {
		this(context, null);
	}

	public HomeTextCommonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeTextCommonView(Context context, AttributeSet attrs,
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
	
	public void initView(HomeTextCommonItem data) {
		mData = data;
		if (!mData.enabled) {
			setPadding(0, 0, 0, 0);
		}
		mImageView.setImageUrl(data.item.icon);
		mTextView.setText(data.item.title);
		// Expanded items draw their title in simulated bold.
		mTextView.getPaint().setFakeBoldText(data.expanded);
		
		int resId = CommonUtils.getResourceId(mContext,data.item.background);
		// A negative resource id falls back to the account's background name.
		if (resId < 0) {
			resId = CommonUtils.getResourceId(mContext, AccountInfo.getBackgroundName());
		}
		mRootView.setBackgroundResource(resId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRootView = findViewById(R.id.home_text_common_root);
		mImageView = (AsyncImageView) findViewById(R.id.home_text_common_img);
		mTextView = (TextView) findViewById(R.id.home_text_common_txt);
		mTextView.setTextSize(GameApplication.textSizeSubtitle);
		mImageView.setImageLoadedListener(this);
		mImageView.setImageFailedListener(this);
		// The title gets 10 px of padding on the left and right, and none above or below.
		mTextView.setPadding(10, 0, 10, 0);
	}

	@Override
	public void onLoadFailed(String imageUri, View view, FailType failReason) {
		// This writes to the data set by initView, so a load result that arrives before initView
		// runs has no data to mark.
		mData.visible = true;
	};

	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
		mData.visible = true;
	}

}
