/*
 * Shows one recommended game as a tile, with a background image and three layers over it: an
 * install badge, a scrolling title and download progress. onFinishInflate must run first, because
 * it finds the child views and registers this view as the image's load listener. initView then
 * fills the tile from a HomeBackImageItem, and the load callbacks record on that item whether the
 * image arrived. Later status calls read the stored item and shared application state to show the
 * badge or push download progress.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.home.HomeBackImageItem;
import com.raltaria.shitougameoptimize.view.DownloadLayerView;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

/**
 * 推荐游戏视图
 */
public class HomeBackImageView extends RelativeLayout implements OnLoadFailedListener, OnLoadCompleteListener {

    private AsyncImageView mBackImageView;

    private AsyncImageView mInstallUpdateView;

    private FloatLayerView mFloatLayer;

    private String mTitle;

    private DownloadLayerView mDownloadLayerview;

    private HomeBackImageItem mImageData;

    public HomeBackImageView(Context context) {
        this(context, null, 0);
    }

    public HomeBackImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 根据情况更新已安装或者可更新
    public void UpdateBackImageView() {
        // The returned instance is not kept; the call only comes before the static hasInstalled
        // query.
        GameDbHelper.getInstance(getContext());
        // The item's sortOrder is the value matched against the "id" column. mImageData must have
        // been set by initView first.
        if (GameDbHelper.hasInstalled("id", String.valueOf(mImageData.item.sortOrder))) {
            mInstallUpdateView.setImageUrl(getContext().getResources().getString(R.string.game_installed_status_src));
            mInstallUpdateView.setVisibility(View.VISIBLE);
        } else {
            // When the database has no match, the cache entry for the same sortOrder decides. The
            // badge shows only if that entry exists and reports itself available, and it uses the
            // same image as the installed branch.
            ThirdGameCacheEntry entry = GameApplication.findBlackListItem(mImageData.item.sortOrder);
            if (entry != null && entry.isAvailable()) {
                mInstallUpdateView.setImageUrl(getContext().getResources().getString(R.string.game_installed_status_src));
                mInstallUpdateView.setVisibility(View.VISIBLE);
            } else {
                mInstallUpdateView.setVisibility(View.GONE);
            }
        }

    }

    // 更新下载状态
    public void UpdateDownloadLayer(int p) {
        mDownloadLayerview.UpdateProcess(p);
    }

    /**
     * Walks GameApplication.downloadedGames in list order and takes the first record whose status
     * is 1. That record's rank goes to the progress layer; if no record matches, nothing is
     * updated.
     */
    public void UpdateDownloadingImageView() {
        int i;
        GameRecord record = null;

        for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
            if (GameApplication.downloadedGames.get(i).status == 1) {
                record = GameApplication.downloadedGames.get(i);
                break;
            }
        }

        if (record != null) {
            // 刷新进度条
            UpdateDownloadLayer(record.rank);
        }
    }

    public HomeBackImageItem getBackImageData() {
        return this.mImageData;
    }

    /**
     * Only the background image is returned; the overlay layers are left out.
     */
    public View[] getDrawChildren() {
        return new View[] {
            mBackImageView
        };
    }

    public void initView(HomeBackImageItem data) {
        if (!data.enabled) {
            setPadding(0, 0, 0, 0);
        }

        // 下载状态view
        mDownloadLayerview.setVisibility(GONE);

        mImageData = data;
        if (data.item.drawable != null) {
            mBackImageView.setImageDrawable(data.item.drawable);
        }
        if (data.item.background != null && data.item.background.startsWith("http://")) {
            mBackImageView.setImageUrl(data.item.background);
        }
        mTitle = data.item.title;
        mInstallUpdateView.setVisibility(GONE);
        if (!TextUtils.isEmpty(mTitle)) {
            // The float layer is set up only for a non-empty title; it stays hidden until
            // onOwnerFocusChange.
            mFloatLayer.initView(mTitle, data.item.subtitle, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackImageView = (AsyncImageView) findViewById(R.id.home_backimage_img);
        mFloatLayer = (FloatLayerView) findViewById(R.id.tv_floatlayer);
        mInstallUpdateView = (AsyncImageView) findViewById(R.id.game_status_floatlayer);
        mDownloadLayerview = (DownloadLayerView) findViewById(R.id.download_floatlayer);
        mFloatLayer.setVisibility(GONE);
        mBackImageView.setImageLoadedListener(this);
        mBackImageView.setImageFailedListener(this);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        // On success the item is marked visible, and onLoadFailed marks it invisible.
        mImageData.visible = true;
    }

    @Override
    public void onLoadFailed(String uri, View view, FailType cause) {
        mImageData.visible = false;
    }

    /**
     * With focus and a title, the layer shows and scrolls. Otherwise it becomes INVISIBLE, which
     * keeps its layout space, and the marquee stops.
     */
    public void onOwnerFocusChange(boolean focus) {
        if (focus && !TextUtils.isEmpty(mTitle)) {
            mFloatLayer.setVisibility(VISIBLE);
            mFloatLayer.startMarquee();
        } else {
            mFloatLayer.setVisibility(INVISIBLE);
            mFloatLayer.stopMarquee();
        }
    }
}
