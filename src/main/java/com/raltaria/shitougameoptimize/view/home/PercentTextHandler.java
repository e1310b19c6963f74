/*
 * Handler that writes a fixed percentage into a TextView on message 1, with the "%" sign drawn
 * smaller. The value is captured when the handler is created, so every message shows the same
 * number.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

final class PercentTextHandler extends Handler {
	final HomeCommonView commonView;
	private final int percent;
	private final TextView percentText;

	PercentTextHandler(HomeCommonView commonView, int percent, TextView percentText) {
		this.commonView = commonView;
		this.percent = percent;
		this.percentText = percentText;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			String temp = this.percent + "%";
			SpannableStringBuilder style = new SpannableStringBuilder(temp);
			// The "%" sign gets 7/12 of the current text size; a text size of 36 gives (int)(36 /
			// 12 × 7) = 21 px.
			style.setSpan(
					new AbsoluteSizeSpan((int) (this.percentText.getTextSize() / 12.0f * 7), false),
					temp.length() - 1, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.percentText.setText(style);
		}
	}
}
