/*
 * Once inflated, resizes the child with id imagelayout to a box that is 80% of the screen width,
 * at a height-to-width ratio of 0.56.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class SkimGameImageMasterLayout extends RelativeLayout {
    private RelativeLayout layout;
    private Context mContext;

    public SkimGameImageMasterLayout(Context context) {
        this(context, null, 0);
    }

    public SkimGameImageMasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkimGameImageMasterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        layout = (RelativeLayout) super.findViewById(R.id.imagelayout);
        setGameImgLayout();
    }

    /**
     * Edits the child's existing LayoutParams in place. For example, a screenWidth of 1920 gives a
     * width of 1536 and a height of (int)(1536 * 0.56) = 860.
     */
    private void setGameImgLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.width = (int) (GameApplication.screenWidth * 0.8);
        lp.height = (int) (lp.width * 0.56);
    }

}
