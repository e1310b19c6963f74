/*
 * A 6-column, horizontally centred recycling metro grid of DetailMetroItem cards for numbered
 * episodes. Cards are created and refilled through casts to EpisodeBase and bound to the
 * VodDetailObj from setInfo. That info must be set before the grid builds items, because each card
 * captures the current value.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.raltaria.common.data.d.detail.EpisodeBase;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseRecycleMetroView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.DetailMetroItem;

public class SelectNumberMetroView extends BaseRecycleMetroView {
    private VodDetailObj mVideoInfo;

    public SelectNumberMetroView(Context context) {
        this(context, null, 0);
    }

    public SelectNumberMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectNumberMetroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only top padding, equal to buttonWidth, is used; the sides rely on CENTER_HORIZONTAL
        // gravity instead.
        setPadding(0, GameApplication.buttonWidth, 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected boolean isRelection(BaseCard card) {
        return false;
    }

    @Override
    protected int getColumenNumber() {
        return 6;
    }

    @Override
    public BaseCard createItemData(Object object) {
        return createItemData((EpisodeBase) object);
    }

    public BaseCard createItemData(EpisodeBase episodeBase) {
        DetailMetroItem item = new DetailMetroItem(0.75, 0.45);
        item.setSelectData(mVideoInfo, episodeBase);
        return item;
    }

    @Override
    protected int getItemUnitNumber() {
        return GameApplication.navBarHeight;
    }

    @Override
    public void updateView(BaseCard card, Object object) {
        updateView(card, (EpisodeBase) object);
    }

    /**
     * The card's view is refilled before the item's data is rebound, keeping both on the same
     * episode.
     */
    public void updateView(BaseCard card, EpisodeBase episodeBase) {
        SelectItemView view = (SelectItemView) card.createView(getContext());
        view.fillViewData(mVideoInfo, episodeBase);
        DetailMetroItem item = (DetailMetroItem) card;
        item.setSelectData(mVideoInfo, episodeBase);
    }

    public void setInfo(VodDetailObj videoInfo) {
        mVideoInfo = videoInfo;
    }
}
