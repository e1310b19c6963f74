/*
 * Code panel of the feedback prompt: after inflation it sizes its image from the screen dimensions
 * and spaces its caption text relative to fontScaleMedium and the screen height.
 */
package com.raltaria.shitougameoptimize.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class FeedbackPromptContentTwoDimensionCodeLayout extends RelativeLayout
{

    private ImageView imageView;
    private TextViewDip  textView;

    public FeedbackPromptContentTwoDimensionCodeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FeedbackPromptContentTwoDimensionCodeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FeedbackPromptContentTwoDimensionCodeLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        imageView = (ImageView) super.findViewById(R.id.feedback_two_dimension_code);

        RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Example: fullHeight 1080 / 3.14 = 343.9, truncated to 343 px; screenWidth 1920 / 5.18 =
        // 370.6, truncated to 370 px.
        imageViewLayoutParams.height = (int) (GameApplication.fullHeight / 3.140000000000000);
        imageViewLayoutParams.width = (int) (GameApplication.screenWidth / 5.18);

        textView = (TextViewDip) super.findViewById(R.id.feedback_codeText);
        // The params are fetched before setLineSpacing, but only topMargin is written to them, so
        // the order does not matter.
        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Extra spacing is half of fontScaleMedium truncated to a whole number, with multiplier 1,
        // so line height grows only by that fixed amount.
        textView.setLineSpacing((int)(GameApplication.fontScaleMedium* 0.500000000000000),1.000000000000000F);
        // Integer division: fullHeight 1080 / 10 gives a 108 px gap above the caption.
        textViewLayoutParams.topMargin = GameApplication.fullHeight / 10;

    }
}
