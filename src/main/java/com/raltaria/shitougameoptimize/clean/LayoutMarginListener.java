/*
 * One-shot layout listener that, after the first layout pass, replaces a LinearLayout's
 * RelativeLayout margins with scaled values: left 100, top 0, right 145, bottom 88 in design
 * units.
 */
package com.raltaria.shitougameoptimize.clean;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LinearLayout layout;
    final CleanBaseActivity activity;

    LayoutMarginListener(CleanBaseActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed before adjusting so the margin change does not trigger this listener a second
        // time.
        layout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                layout.getLayoutParams();

        params.setMargins(activity.aUtils.scaleWidth(100), 0,
                activity.aUtils.scaleWidth(145), activity.aUtils.scaleHeight(88));
    }
}
