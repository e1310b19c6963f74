/*
 * Root of the feedback prompt that, after inflation, sizes the main layout, slightly larger than
 * the second layout the main layout sizes inside itself. Sizing cascades down one level per class:
 * master to main to second to its children.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FeedbackPromptMasterLayout extends RelativeLayout
{
    private FeedbackPromptMainLayout mainlayout;

    public FeedbackPromptMasterLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptMasterLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptMasterLayout(Context context)
    {
        super(context);
    }

    private void setFeedbackPromptMainLayout()
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        // Example: screenWidth 1920 / 1.71 = 1122.8, truncated to 1122 px, leaving 44 px more than
        // the 1078 px second layout inside it.
        layoutParams.width = (int) (GameApplication.screenWidth / 1.710000000000000);
        // Example: fullHeight 1080 / 1.29 = 837.2, truncated to 837 px, against 800 px for the
        // second layout.
        layoutParams.height = (int) (GameApplication.fullHeight / 1.290000000000000);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mainlayout = (FeedbackPromptMainLayout) findViewById(R.id.feedback_prompt_mian);
        setFeedbackPromptMainLayout();
    }
}
