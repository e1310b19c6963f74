package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.MetroItemView;

/**
 * Metro grid of the user pages. Unlike the home grid it takes any card, not only home items, and
 * leaves the place of each card to setItemPosition.
 */
public abstract class BaseUserMetroView extends BaseMetroView {

    public BaseUserMetroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addMetroItem(BaseCard data) {
        // Size in pixels is the card's share times the unit, truncated: weight 1.5 and unit 101
        // give 151.
        int width = (int) (data.weight * getItemUnitNumber());
        int height = (int) (data.ratio * getItemUnitNumber());
        MetroItemView item = new MetroItemView(getContext());
        item.isRelection = isRelection(data);
        LayoutParams p = setItemPosition(data, width, height);
        item.addMetroItem(data, setBorderPosition(data, width, height));
        // Index -1 appends; addViewInLayout requests no layout by itself.
        addViewInLayout(item, -1, p, true);
        // Auto focus goes to the first card added.
        if (isAutoFocus && getChildCount() <= 1) {
            item.requestFocus();
        }
    }
}
