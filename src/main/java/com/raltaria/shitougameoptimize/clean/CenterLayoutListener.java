/*
 * One-shot layout listener that waits until the RelativeLayout has been measured, then sets its
 * left and top margins so its center lands on the scaled design point (240, 340) from the
 * activity's aUtils.
 */
package com.raltaria.shitougameoptimize.clean;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class CenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RelativeLayout layout;
    final CleanBaseActivity activity;

    CenterLayoutListener(CleanBaseActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first stops later layout passes from rerunning this and moving the view
        // again.
        layout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);

        int width = layout.getWidth();
        int height = layout.getHeight();
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                layout.getLayoutParams();
        
        // Half the size is subtracted to center it, e.g. a 100-px-wide layout gets left margin
        // scaleWidth(240) - 50.
        params.setMargins(activity.aUtils.scaleWidth(240) - width / 2, 
                activity.aUtils.scaleHeight(340) - height / 2, 0, 0);
    }
}
