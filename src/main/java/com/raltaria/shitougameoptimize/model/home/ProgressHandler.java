/*
 * Shows a percentage in the TextView with id 2002 inside a HomeCommonView. The percent is fixed at
 * construction, so every message whose what is 1 shows that same value, and other message codes
 * are ignored. The percent sign is drawn smaller than the digits.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.view.home.HomeCommonView;

final class ProgressHandler extends Handler
{
    final HomeItemHandler owner;
    private final HomeCommonView commonView;

    private final int percent;

    ProgressHandler(HomeItemHandler owner, HomeCommonView commonView, int percent)
    {
        this.owner = owner;
        this.commonView = commonView;

        this.percent = percent;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1) {
            TextView perCentView = (TextView) commonView.findViewById(2002);
            String perCentText = percent + "%";
            // A full 100 is shown as 99%, so this label never reads as complete.
            if (perCentText.equals("100%")) {
                perCentText = "99%";
            }
            SpannableStringBuilder style =
                new SpannableStringBuilder(perCentText);

            float textSize = ((TextView)perCentView).getTextSize();

            // The percent sign, the last character, is set to 7/12 of the view's text size in
            // pixels; for example, a 24 px label gives a 14 px sign.
            style.setSpan(new AbsoluteSizeSpan((int) (textSize / 12.0F * 7),
                    false), perCentText.length() - 1, perCentText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            perCentView.setText(style);
        }
    }
}
