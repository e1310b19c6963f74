/*
 * List row showing one game banner through an AsyncImageView found in onFinishInflate, so the row
 * must be inflated from a layout with that id before initView is called. A finished load and a
 * failed load both set isViewLoaded, so a broken image still counts as loaded. A click opens
 * SkimGameImageActivity with the parent list's image URLs and selected position.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.SkimGameImageActivity;
import com.raltaria.shitougameoptimize.base.BaseDetailListItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

public class DetailListItemView extends BaseDetailListItemView implements
        OnLoadFailedListener, OnLoadCompleteListener {

    private AsyncImageView mBackImageView;// 游戏banner图

    public DetailListItemView(Context context) {
        this(context, null, 0);
    }

    public DetailListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailListItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // With no reflection, DetailListView.drawChild adds no reflection height to this row's
        // highlight bounds.
        isRelection = false;
        setLayoutParams(new AbsListView.LayoutParams(GameApplication.largeHeight,
                GameApplication.bigItemHeight));
    }

    @Override
    protected View[] getDrawChildren() {
        return new View[] { mBackImageView };
    }

    /**
     * @param str 图片url地址
     */
    public void initView(String str) {
        mBackImageView.setImageUrl(str);
    }

    @Override
    public boolean isNotTopPadding() {// 是否有上方填充

        // Returning true tells DetailListView.drawChild not to push the top of the highlight down
        // by marginMedium.
        return true;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, SkimGameImageActivity.class);
        // The cast requires the row to sit directly inside a DetailListView; the image list and
        // position it reads are static fields shared by all such lists.
        intent.putStringArrayListExtra("gameBigImgs",
                ((DetailListView) getParent()).mBigImgs);
        intent.putExtra("imgPosition",
                ((DetailListView) getParent()).nowSelectedPosition);// 大图展示于哪个位置
        context.startActivity(intent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackImageView = (AsyncImageView) findViewById(R.id.detail_listitem_backimage);
        mBackImageView.setImageLoadedListener(this);
        mBackImageView.setImageFailedListener(this);
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        isViewLoaded = true;
    }

    @Override
    public void onLoadFailed(String url, View view, FailType cause) {
        isViewLoaded = true;
    }

    @Override
    public void processFocus(boolean isFocus) {
        super.processFocus(isFocus);
    }
}
