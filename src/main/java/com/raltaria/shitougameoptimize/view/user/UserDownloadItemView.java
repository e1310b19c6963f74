/*
 * Renders one tile of a download grid: a poster image with a title overlay that shows only while
 * the owner reports focus. onFinishInflate looks up the child views, scales the installed icon and
 * title to the screen, hides the overlay and registers this view for image load results. initView
 * must then bind a DownloadItem before any focus or load callbacks arrive. The image loader's
 * outcome is written back into the item's visible flag, so the data object records whether its
 * poster loaded.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.user.DownloadItem;
import com.raltaria.shitougameoptimize.model.user.UserItem;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

/**
 * <p/>
 * [简述功能]下载项目GridView.Item项view
 */
public class UserDownloadItemView extends RelativeLayout implements OnLoadFailedListener, OnLoadCompleteListener {

    private AsyncImageView mBackImageView;

    private String mTitle;
    private FloatLayerView mFloatLayer;
    private DownloadItem mImageData;

    public UserDownloadItemView(Context context) {
        this(context, null);
    }

    public UserDownloadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDownloadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a one-element array that holds only the poster image view.
     */
    public View[] getDrawChildren() {
        View[] views = new View[1];
        views[0] = mBackImageView;
        return views;
    }

    /**
     * 获取页面项目的基本信息
     */
    public UserItem getUserItemData() {
        return mImageData;
    }

    /**
     * view层初始化数据显示
     *
     * @param imageData
     */
    public void initView(DownloadItem imageData) {
        // A disabled item loses all padding. An enabled item keeps whatever padding it already
        // had, since nothing restores it here.
        if (!imageData.enabled) {
            this.setPadding(0, 0, 0, 0);
        }
        mImageData = imageData;

        // 更新背景图
        if (mImageData.info.image != null) {
            // A drawable already on the item is shown first, and a loadable URL below may then
            // replace it.
            mBackImageView.setImageDrawable(mImageData.info.image);
        }
        if (mImageData.info.posterSmall != null && mImageData.info.posterSmall.startsWith("http://")) {
            mBackImageView.setImageUrl(mImageData.info.posterSmall);
        }

        mTitle = mImageData.info.gameName;
        // An empty or null game name leaves the overlay uninitialized, and onOwnerFocusChange then
        // never shows it.
        if (!TextUtils.isEmpty(mTitle)) {
            mFloatLayer.initView(mTitle, mImageData.info.description, false);
        }

    }

    public boolean isNeedBtFocus() {
        boolean isNeedFocus = false;
        // Only tiles of the bottom row (bottom edge at cell 6) need button focus; initView must
        // have run first, or mImageData is null.
        if (mImageData.info.bottom == 6) {
            isNeedFocus = true;
        }
        return isNeedFocus;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackImageView = (AsyncImageView) findViewById(R.id.user_download_img);
        mFloatLayer = (FloatLayerView) findViewById(R.id.tv_floatlayer);
        
        
        // An AUtils instance is built with this context before its static scale methods are
        // called. The instance itself is discarded.
        new AUtils(getContext());
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((ImageView)findViewById(R.id.user_installed_icon)).getLayoutParams();
        // The installed icon becomes 30 by 30 in scaled units. The title's text size is the scaled
        // screen height divided by 45, so a height of 1080 gives 24.
        layoutParams2.width=AUtils.scaleWidth(30.0);
        layoutParams2.height=AUtils.scaleHeight(30.0);
        ((TextView)findViewById(R.id.user_installed_title)).setTextSize(GameApplication.scaledHeight / 45f);
        
        mFloatLayer.setVisibility(View.GONE); // 默认不显示游戏中心的标题

        // Both load callbacks write to mImageData, which initView sets.
        mBackImageView.setImageLoadedListener(this);
        mBackImageView.setImageFailedListener(this);

    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {

        // Marks the item visible once its poster bitmap has loaded.
        mImageData.visible = true;

    }

    /**
     * The caller passes the owning container's focus. The overlay is shown and scrolled only when
     * there is focus and the title is not empty. Every other case hides it and stops the
     * scrolling.
     */
    public void onOwnerFocusChange(boolean hasFocus) {

        if (hasFocus && !TextUtils.isEmpty(mTitle)) {
            mFloatLayer.setVisibility(View.VISIBLE);
            mFloatLayer.startMarquee();
        } else {
            mFloatLayer.setVisibility(View.GONE);
            mFloatLayer.stopMarquee();
        }
    }

    @Override
    public void onLoadFailed(String imageUri, View view, FailType failReason) {

        // A failed load clears the flag, which records that the item's poster is not shown.
        mImageData.visible = false;

    }

    public void UpdateDownloadLayer(int position) {
    }

}
