/*
 * Button container of the feedback prompt that makes itself focusable, including in touch mode,
 * and sets its own background drawable.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;

public class FeedbackPromptSecondButtonLayout extends RelativeLayout
{
    public FeedbackPromptSecondButtonLayout(Context context)
    {
        // Both shorter constructors chain here, so focus and background are set however the view
        // is built; 0 means no default style attribute.
        this(context, null, 0);
    }

    public FeedbackPromptSecondButtonLayout(Context context, AttributeSet attrset)
    {
        this(context, attrset, 0);
    }

    public FeedbackPromptSecondButtonLayout(Context context, AttributeSet attrset, int i)
    {
        super(context, attrset, i);
        setFocusable(true);
        // Without touch-mode focusability the view could not take focus while the device is in
        // touch mode.
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.setting_item_view_bg1);
    }
}
