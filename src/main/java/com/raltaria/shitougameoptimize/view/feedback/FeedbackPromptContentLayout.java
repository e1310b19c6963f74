/*
 * Middle content area of the feedback prompt holding a code panel and a phone panel side by side
 * in width. After inflation it looks up each child and immediately sets its width from the screen
 * width; heights are left as the layout resource defines them.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FeedbackPromptContentLayout extends RelativeLayout
{

    private FeedbackPromptPhoneLayout phoneLayout;
    private FeedbackPromptContentTwoDimensionCodeLayout codeLayout;


    public FeedbackPromptContentLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptContentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptContentLayout(Context context)
    {
        super(context);
    }


    private void setFeedbackPhoneLayout()
    {
        RelativeLayout.LayoutParams feedbackPhoneLayout = (RelativeLayout.LayoutParams) phoneLayout.getLayoutParams();
        // Example: screenWidth 1920 / 3.56 = 539.3, truncated to 539 px; the same divisor is used
        // for the code panel, so both children get equal widths.
        feedbackPhoneLayout.width = (int) (GameApplication.screenWidth / 3.560000000000000);

    }

    private void setFeedbackTwoDimensionCodeLayout()
    {
        // Same width formula as the phone panel, so the two panels stay equal when either divisor
        // is changed only if both are changed together.
        RelativeLayout.LayoutParams about_prompt_left_content_layout = (RelativeLayout.LayoutParams) codeLayout.getLayoutParams();
        about_prompt_left_content_layout.width = (int) (GameApplication.screenWidth / 3.560000000000000);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Each lookup directly precedes its setter because the setter reads the field; swapping
        // the order would dereference a null field.
        codeLayout = (FeedbackPromptContentTwoDimensionCodeLayout) super.findViewById(R.id.feeback_two_dimensioncode_layout);
        setFeedbackTwoDimensionCodeLayout();
        phoneLayout=(FeedbackPromptPhoneLayout)super.findViewById(R.id.feedback_phone_layout);
        setFeedbackPhoneLayout();
    }
}
