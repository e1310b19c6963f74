/*
 * Renders one installed game in the user's game grid and launches that game when clicked. The
 * constructor makes the tile a focusable square sized to the page item height. onFinishInflate
 * then finds the poster and title overlay, and fillViewData binds a GameTagEntry to them. Focus
 * changes from the base list item show the scrolling title overlay only while the tile is focused.
 * Releasing the Menu key pushes the parent grid's recorded focus back through setFocusedItem.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raltaria.common.data.db.game.GameTagEntry;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseListItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.UserGameSelectPopup;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.raltaria.shitougameoptimize.view.gridview.TwoWayAbsListView;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

/**
 * <p/>
 * [简述功能]用户页面GameGridItemView
 */
public class UserGameGridItemView extends BaseListItemView implements OnLoadFailedListener, OnLoadCompleteListener {

    PopupWindow popWindow;

    UserGameSelectPopup popUtils = null;

    private AsyncImageView mImage;

    private FloatLayerView mFloatLayer;

    // 如果是游戏信息，记录下这个
    private GameTagEntry gameInstallInfo;
    
    private Context context;
    
    
    public UserGameGridItemView(Context context) {
        this(context, null);
    }

    public UserGameGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGameGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        
        this.setPadding(0, 0, 0, 0);
        // Width and height both come from GameApplication.pageItemHeight. They use the grid's own
        // layout params type so the parent grid accepts them.
        this.setLayoutParams(new TwoWayAbsListView.LayoutParams(GameApplication.pageItemHeight, GameApplication.pageItemHeight));
        this.setFocusable(true);
    }

    @Override
    public boolean isNotTopPadding() {
        return true;
    }

    @Override
    protected RelativeLayout.LayoutParams getBorderLayoutParam() {
        // With a 60-pixel navigation bar, the border is 120 by 120.
        return new RelativeLayout.LayoutParams(2 * GameApplication.navBarHeight, 2 * GameApplication.navBarHeight); // 2倍导航条的高度
    }

    @Override
    public void processFocus(boolean focus) {
        // The base handling runs first. Then the overlay is shown and its marquee started on
        // focus, or hidden and stopped otherwise.
        super.processFocus(focus);
        if (focus) {
            mFloatLayer.setVisibility(View.VISIBLE);
            mFloatLayer.startMarquee();
        } else {
            mFloatLayer.setVisibility(View.GONE);
            mFloatLayer.stopMarquee();
        }
    }

    @Override
    public void onClick(Context context) {
        open();
    }

    private void reset() {}

    public void fillViewData(GameTagEntry gameInstallInfo) {

        // A null entry is ignored, which leaves the previously bound entry, poster and launch
        // target in place.
        if (gameInstallInfo != null) {
            this.gameInstallInfo = gameInstallInfo;
            mFloatLayer.initView(gameInstallInfo.gameName, gameInstallInfo.description, false);
            // Hidden right after initView so the overlay appears only once processFocus reports
            // focus.
            mFloatLayer.setVisibility(View.GONE);
            mImage.setImageUrl(gameInstallInfo.posterSmall);

        }
    }

    private void open() {
        if (gameInstallInfo != null) {
           PackageManager packMgr = context.getPackageManager();
           // The entry's tag is used as the package name. When the package manager has no launch
           // intent for that package, nothing happens.
           Intent i = packMgr.getLaunchIntentForPackage(gameInstallInfo.tag);
           if (i != null) {
               context.startActivity(i);
           }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = (AsyncImageView) findViewById(R.id.usergame_image);
        mFloatLayer = (FloatLayerView) findViewById(R.id.tv_floatlayer);
        
        mImage.setImageLoadedListener(this);
        mImage.setImageFailedListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                 // The direct parent must be a UserGameGridView, or the cast throws. This
                 // re-applies the grid's current focused item and position, then calls the static
                 // resetFocusState.
                 UserGameGridView parent = (UserGameGridView) this.getParent();
                 parent.setFocusedItem(parent.focusedItem, parent.focusedPosition);
                 UserGameGridView.resetFocusState();
                break;
            }
            default:
                break;
        }
        // The event is still passed to the base class, so Menu is not consumed.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both image callbacks are registered but have empty bodies, so load results do not change
     * this tile.
     */
    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadFailed(String imageUri, View view, FailType failReason) {
    }
}
