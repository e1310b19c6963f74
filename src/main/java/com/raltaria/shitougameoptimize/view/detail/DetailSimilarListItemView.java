/*
 * Adds nothing to ListItemView; the one-argument constructor passes a null AttributeSet and the
 * two-argument one a zero defStyle, both ending in the three-argument super call.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.list.ListItemView;

/**
 * Cell of the detail page's similar games: the category list's game cell.
 */
public class DetailSimilarListItemView extends ListItemView {

    public DetailSimilarListItemView(Context context) {
        this(context, null);
    }

    public DetailSimilarListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSimilarListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
