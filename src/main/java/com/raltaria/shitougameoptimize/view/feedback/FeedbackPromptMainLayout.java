/*
 * Inner frame of the feedback prompt that, after inflation, sizes its second layout, which in turn
 * sizes the title, content and button areas.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FeedbackPromptMainLayout extends RelativeLayout
{
    private FeedbackPromptSecondLayout secondLayout;

    public FeedbackPromptMainLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptMainLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptMainLayout(Context context)
    {
        super(context);
    }

    private void setSecondLayout()
    {
        RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
        // Example: screenWidth 1920 / 1.78 = 1078.65, truncated to 1078 px; this matches the width
        // the second layout later gives each of its three children.
        secondLayoutParams.width = (int) (GameApplication.screenWidth / 1.780000000000000);
        // Example: fullHeight 1080 / 1.35 = 800 px.
        secondLayoutParams.height = (int) (GameApplication.fullHeight / 1.350000000000000);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        secondLayout = (FeedbackPromptSecondLayout) super.findViewById(R.id.feedbacksecondlayout);
        setSecondLayout();
    }
}
