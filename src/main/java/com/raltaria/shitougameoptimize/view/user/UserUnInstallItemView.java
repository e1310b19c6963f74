/*
 * List cell that shows an uninstall item's icon in an async image view, with a float layer for its
 * title and description. onFinishInflate must run before initView, because it looks up both child
 * views and registers this cell as the image load listener. The load callbacks record on the bound
 * item whether its icon loaded. The owner's focus then decides whether the title layer is shown
 * with a marquee.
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
import com.raltaria.shitougameoptimize.model.user.UninstallItem;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class UserUnInstallItemView extends RelativeLayout implements OnLoadFailedListener ,OnLoadCompleteListener
{
    private FloatLayerView mFloatLayer;

    private AsyncImageView mBackImageView;
    
    private UninstallItem mImageData;

    private String mTitle;
    
    public UserUnInstallItemView(Context context)
    {
        this(context, null);
    }

    public UserUnInstallItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UserUnInstallItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public View[] getDrawChildren()
    {
        return new View[]{mBackImageView};
    }

    
    /**
     * Binds the data item. It must be called before the image finishes loading, since the load
     * callbacks write to mImageData.
     */
    public void initView(UninstallItem imageData) {
		if (!imageData.enabled) {
			// Disabled items lose all padding, so their content fills the cell.
			setPadding(0, 0, 0, 0);
		}
		mImageData = imageData;
		mBackImageView.setImageUrl(mImageData.info.icon);
        mTitle = mImageData.info.title;    
        // With an empty or null title the float layer is never initialized, and onOwnerFocusChange
        // keeps it hidden.
        if (!TextUtils.isEmpty(mTitle)) {
            mFloatLayer.initView(mTitle, imageData.info.description, false);
        } 
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mBackImageView = (AsyncImageView)findViewById(R.id.user_uninstall_img);
        mFloatLayer = (FloatLayerView)findViewById(R.id.tv_floatlayer);
        // The float layer starts hidden and only appears once onOwnerFocusChange reports focus.
        mFloatLayer.setVisibility(GONE);
        // 图片加载的监听事件
        mBackImageView.setImageLoadedListener(this);
        mBackImageView.setImageFailedListener(this);
    }
    
    @Override
    public void onLoadComplete(String imageUrl, View view, Bitmap loadedImage) {
    	mImageData.visible = true;
	}
    
	@Override
	public void onLoadFailed(String imageUrl, View view, FailReason.FailType failReason) {
		mImageData.visible = false;
		
	}

	/**
	 * The marquee runs only while the cell has focus and a non-empty title; otherwise the layer is
	 * hidden and scrolling stops.
	 */
	public void onOwnerFocusChange(boolean isVisible) {
        if (!isVisible || TextUtils.isEmpty(mTitle))
        {
            mFloatLayer.setVisibility(View.GONE);
            mFloatLayer.stopMarquee();
        } else {
            mFloatLayer.setVisibility(View.VISIBLE);
            mFloatLayer.startMarquee();
        }

    }
}
