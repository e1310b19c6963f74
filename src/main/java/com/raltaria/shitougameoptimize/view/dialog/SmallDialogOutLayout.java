/*
 * Outer dialog container that, once inflated, sizes its inner frame child in pixels from the
 * application's stored screen height and width.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class SmallDialogOutLayout extends RelativeLayout
{
    public SmallDialogInnerLayout frameLayout;

    public SmallDialogOutLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SmallDialogOutLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SmallDialogOutLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Lookup must wait for onFinishInflate because the children do not exist earlier; a
        // missing id gives null and a failure on the next line, and a view of another type fails
        // the cast.
        frameLayout = (SmallDialogInnerLayout) super.findViewById(R.id.smalldialog_prompt_frame);
        // Example: fullHeight 1080 gives 1080 / 2.4 = 450 px; screenWidth 1920 gives 1920 / 2.29 =
        // 838.4, truncated to 838 px.
        frameLayout.getLayoutParams().height = (int) (GameApplication.fullHeight / 2.4);
        frameLayout.getLayoutParams().width = (int) (GameApplication.screenWidth / 2.29);
    }
}
