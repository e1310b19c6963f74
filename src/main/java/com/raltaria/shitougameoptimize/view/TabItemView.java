/*
 * A TextViewDip used as a tab label. Construction sets the title text size and a tag string.
 * initView then fills the label from a LabelItem, applies the shared horizontal padding and wires
 * the given key and click listeners.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltaria.shitougameoptimize.base.LabelItem;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class TabItemView extends TextViewDip {

    /**
     * Shared by every tab. It starts at -1, and the first construction sets it to 0, so the
     * padding stays 0 from then on.
     */
    private static int sViewPadding = -1;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTextSize(GameApplication.textSizeTitle);
        setTag("FORCETOCHILD");
        if (sViewPadding < 0)
            sViewPadding = 0;
    }

    public final void initView(LabelItem item, View.OnKeyListener keyListener, View.OnClickListener clickListener) {
        setText(item.label);
        // The vertical padding is zero and the horizontal padding is the shared value, so it is
        // set on each initView call rather than in the constructor.
        setPadding(sViewPadding, 0, sViewPadding, 0);
        setOnKeyListener(keyListener);
        setOnClickListener(clickListener);
    }
}
