/*
 * Body of the feedback prompt stacking a title, a content area and a button strip. After inflation
 * it finds each child and sizes it from the application's screen dimensions, each lookup just
 * before its setter since the setters read the stored fields. All three get the same width,
 * matching the width the main layout gives this view; the content and button children then size
 * their own children.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class FeedbackPromptSecondLayout extends RelativeLayout
{
    private TextViewDip textTitle;
    private FeedbackPromptContentLayout contentLayout;
    private FeedbackPromptButtonLayout buttonLayout;

    public FeedbackPromptSecondLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptSecondLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptSecondLayout(Context context)
    {
        super(context);
    }

    private void setAboutPromptButtonLayout()
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        // Example: screenWidth 1920 / 1.78 = 1078.65, truncated to 1078 px, the width shared by
        // all three children.
        layoutparams.width = (int) (GameApplication.screenWidth / 1.780000000000000);
        // Integer division: fullHeight 1080 / 8 = 135 px.
        layoutparams.height = GameApplication.fullHeight / 8;
    }

    private void setAboutPromptContentLayout()
    {
        RelativeLayout.LayoutParams about_prompt_content_layout = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        about_prompt_content_layout.width = (int) (GameApplication.screenWidth / 1.780000000000000);
        // Example: fullHeight 1080 / 1.88 = 574.4, truncated to 574 px.
        about_prompt_content_layout.height = (int) (GameApplication.fullHeight / 1.880000000000000);
    }

    private void setAboutPromptTitleLayout()
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
        layoutparams.width = (int) (GameApplication.screenWidth / 1.780000000000000);
        // Integer division: fullHeight 1080 / 12 = 90 px.
        layoutparams.height = GameApplication.fullHeight / 12;
        // Example: 1080 / 36 = 30 px above the title.
        layoutparams.topMargin = GameApplication.fullHeight / 36;
        // Example: screenWidth 1920 / 64 = 30 px to the left of the title, matching the top margin
        // on a 1920 by 1080 screen.
        layoutparams.leftMargin = GameApplication.screenWidth / 64;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        textTitle = (TextViewDip) super.findViewById(R.id.feedback_prompt_title);
        setAboutPromptTitleLayout();

        contentLayout = (FeedbackPromptContentLayout) super.findViewById(R.id.feedback_prompt_contentlayout);
        setAboutPromptContentLayout();

        buttonLayout = (FeedbackPromptButtonLayout) super.findViewById(R.id.feedback_buttonLayout);
        setAboutPromptButtonLayout();


    }
}
