/*
 * Phone panel of the feedback prompt that, after inflation, sizes its image from the screen
 * dimensions.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FeedbackPromptPhoneLayout extends LinearLayout
{
    private ImageView imageView;

    public FeedbackPromptPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptPhoneLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptPhoneLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        imageView=(ImageView) super.findViewById(R.id.feedback_phone);
        // The cast is to LinearLayout params because this view is the image's parent, and a
        // LinearLayout gives its children that params type.
        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Example: fullHeight 1080 / 2.04 = 529.4, truncated to 529 px; screenWidth 1920 / 7.11 =
        // 270.04, truncated to 270 px.
        imageLayout.height = (int) (GameApplication.fullHeight / 2.040000000000000);
        imageLayout.width = (int) (GameApplication.screenWidth / 7.110000000000000);
    }
}
