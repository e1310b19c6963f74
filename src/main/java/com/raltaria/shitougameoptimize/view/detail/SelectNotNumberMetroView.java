/*
 * A 4-column recycling metro grid of DetailMetroItem cards for episodes without numbers.
 * BaseRecycleMetroView calls the Object overloads, which cast to EpisodeBase and bind each card to
 * the VodDetailObj stored by setInfo. setInfo has to run before items are created or updated,
 * because the current mVideoInfo is copied into each card at that moment.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.common.data.d.detail.EpisodeBase;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseRecycleMetroView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.DetailMetroItem;

public class SelectNotNumberMetroView extends BaseRecycleMetroView {

    private VodDetailObj mVideoInfo;

    public SelectNotNumberMetroView(Context context) {
        this(context, null, 0);
    }

    public SelectNotNumberMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectNotNumberMetroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The side padding is a quarter of navBarHeight and the top padding is buttonWidth.
        int padding = GameApplication.navBarHeight / 4;
        setPadding(padding, GameApplication.buttonWidth, padding, 0);
    }

    @Override
    protected boolean isRelection(BaseCard card) {
        return false;
    }

    @Override
    protected int getColumenNumber() {
        return 4;
    }

    @Override
    public BaseCard createItemData(Object object) {
        return createItemData((EpisodeBase) object);
    }

    public BaseCard createItemData(EpisodeBase episodeBase) {
        // The two size arguments are what set these cards apart from SelectNumberMetroView's
        // (0.75, 0.45).
        DetailMetroItem item = new DetailMetroItem(1, 0.6);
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
     * For a recycled card, its existing view is refilled and its data is rebound, so the view and
     * the item stay in step with the same episode.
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
