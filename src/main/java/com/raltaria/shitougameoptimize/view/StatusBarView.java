/*
 * A status bar container holding a NetworkStateView. After inflation it looks up that child, sets
 * its own height to a sixth of the display height and pads itself horizontally. start and stop
 * forward to the child, so they need onFinishInflate to have run first; otherwise mStateView is
 * null. The two search setters have empty bodies.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.pagetype.PageType;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class StatusBarView extends RelativeLayout {

    private NetworkStateView mStateView;

    public StatusBarView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Read in onFinishInflate to reach the window service. Every constructor reaches the
     * three-argument one, which sets this field before inflation completes.
     */
    Context context;

    public void setSearchViewLocation(PageType pageType) {
    }

    public void setSearchVisibility(int initState) {
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mStateView = ((NetworkStateView) findViewById(R.id.tv_status_netstate));
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The height is taken from the default display rather than from this view's parent. For
        // example, a 1080-pixel display gives this bar a height of 180.
        int h = display.getHeight();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        // Params exist here only when this view was included from its own layout.
        if (layoutParams != null) {
            layoutParams.width = -2;
            layoutParams.height = (h / 6);
        }
        setPadding(GameApplication.gapSmall, 0, GameApplication.gapSmall, 0);
    }

    public void start() {
        // mStateView is assigned only in onFinishInflate, so calling this on a view built in code
        // rather than inflated fails.
        mStateView.start();
    }

    public void stop() {
        mStateView.stop();
    }
}
