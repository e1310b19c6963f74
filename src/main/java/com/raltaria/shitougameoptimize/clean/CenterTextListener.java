/*
 * One-shot layout listener that centers a TextView horizontally on the scaled x of 240 by setting
 * its left margin once its width is known; the other margins become 0.
 */
package com.raltaria.shitougameoptimize.clean;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CenterTextListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TextView view;
    final CleanBaseActivity activity;

    CenterTextListener(CleanBaseActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        view.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);

        int width = view.getWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                view.getLayoutParams();

        // Integer division: a 101-px width subtracts 50.
        params.setMargins((activity.aUtils.scaleWidth(240) - width / 2), 0, 0, 0);
    }
}
