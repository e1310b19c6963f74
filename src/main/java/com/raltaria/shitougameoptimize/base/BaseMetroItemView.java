package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.view.View;

/**
 * Focusable host of one card inside a metro tile: the card's view is child 0, a click runs the
 * card's bindView, and focus changes go to the card's onSelectionChanged.
 */
public class BaseMetroItemView extends BaseRelativeLayout {
    private BaseCard mCard;

    public BaseMetroItemView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
    }

    public void addMetroItem(Context context, BaseCard card) {
        // Every other method reads mCard, so this must run first.
        mCard = card;
        // -1 is MATCH_PARENT both ways; the card's view fills the tile as child 0.
        addViewInner(card.createView(context), 0, new LayoutParams(-1, -1), true);
    }

    public BaseCard getBaseItemData() {
        return mCard;
    }

    public View getView(Context context) {
        // Builds another view from the card; it is not the hosted child.
        return mCard.createView(context);
    }

    public View[] getDrawChildren() {
        return mCard.getViews();
    }

    /** The card's visible flag says that its images have loaded. */
    public boolean isViewLoaded() {
        return mCard.visible;
    }

    public void setViewLoaded(boolean loaded) {
        mCard.visible = loaded;
    }

    public boolean isNotTopPadding() {
        return !mCard.enabled;
    }

    public void onFocusChange(boolean hasFocus) {
        mCard.onSelectionChanged(hasFocus);
    }

    @Override
    public boolean performClick() {
        // super plays the click sound and runs any click listener before the card binds; the click
        // counts as handled.
        super.performClick();
        mCard.bindView(getContext());
        return true;
    }
}
