/*
 * A clickable, focusable horizontal bar that sizes and pads itself after inflation and keeps a
 * page type set by its owner. performClick returns true without calling the superclass, so an
 * OnClickListener set on this view is not run through performClick.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.pagetype.PageType;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class SearchView extends LinearLayout {

    private PageType location;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The location stays UNKNOW until setSearchViewLocation replaces it.
        location = PageType.UNKNOW;
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        // -2 is WRAP_CONTENT. The height reuses the app-wide button width so the bar matches
        // button sizing.
        // Params exist here only when this view was included from its own layout.
        if (layoutParams != null) {
            layoutParams.width = -2;
            layoutParams.height = GameApplication.buttonWidth;
            setLayoutParams(layoutParams);
        }
        // The horizontal padding reuses the body font size value, and the vertical padding is
        // zero.
        int padding = GameApplication.fontSizeBody;
        setPadding(padding, 0, padding, 0);
    }

    public boolean performClick() {
        return true;
    }

    public void setSearchViewLocation(PageType pageType) {
        location = pageType;
    }

}
