package com.raltaria.shitougameoptimize.view;

import android.content.Context;

import com.raltaria.shitougameoptimize.base.BaseCard;

/**
 * Home and user page tile: a metro tile whose card can be left out of focus navigation.
 */
public class MetroItemView extends MetroDetailItemView {

	public MetroItemView(Context context) {
		super(context);
	}

	/**
	 * A card added with focusable false (a background-only card) takes no focus.
	 */
	public void addMetroItem(BaseCard card, LayoutParams params, boolean focusable) {
		addMetroItem(card, params);
		// Only child 0 is changed; the tile's own focusability stays as it was. With no child,
		// getChildAt(0) is null.
		getChildAt(0).setFocusable(focusable);
	}
}
