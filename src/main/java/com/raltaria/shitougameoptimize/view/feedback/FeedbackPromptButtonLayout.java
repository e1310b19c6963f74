/*
 * Button strip of the feedback prompt that, after inflation, sizes its focusable inner button
 * layout from the application's screen dimensions. The lookup in onFinishInflate must run before
 * the sizing method, since that method dereferences the stored field.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FeedbackPromptButtonLayout extends RelativeLayout
{
    private FeedbackPromptSecondButtonLayout buttonlayout;

    public FeedbackPromptButtonLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptButtonLayout(Context context)
    {
        super(context);
    }

    private void setAboutPromptButtonLayout()
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) buttonlayout.getLayoutParams();
        // Example: screenWidth 1920 / 5.65 = 339.8, truncated to 339 px.
        layoutparams.width = (int) (GameApplication.screenWidth / 5.65);
        // fullHeight is divided by an int here, so integer division truncates: 1080 / 12 = 90 px.
        layoutparams.height = GameApplication.fullHeight / 12;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        buttonlayout = (FeedbackPromptSecondButtonLayout) super.findViewById(R.id.feedback_secondButtonLayout);
        setAboutPromptButtonLayout();
    }
}
