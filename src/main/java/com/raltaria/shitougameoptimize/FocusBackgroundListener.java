/*
 * Swaps the action button's background when focus changes. Focused, it gets a rectangle in the
 * hint button color with a 2 px white border; unfocused, it gets the same color with no border, so
 * focus shows only as the outline.
 */
package com.raltaria.shitougameoptimize;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class FocusBackgroundListener implements
		View.OnFocusChangeListener {

	final CleanActivity activity;
	
	FocusBackgroundListener(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// New drawables are built on each call, so the two focus states never share a background
		// instance.
		GradientDrawable paint = new GradientDrawable();
		GradientDrawable mask = new GradientDrawable();
		// 获得焦点
		if (hasFocus) {

			 paint.setShape(GradientDrawable.RECTANGLE);
             paint.setStroke(2, Color.WHITE);// 边框宽度和颜色
             paint.setColor(activity.getResources().getColor(
									R.color.clear_color_hint_nowscore_btnback));
			activity.actionButton.setBackgroundDrawable(paint);

		} else {// 取消焦点

			mask.setColor(activity.getResources().getColor(
					R.color.clear_color_hint_nowscore_btnback));
			activity.actionButton.setBackgroundDrawable(mask);
		}
	}
}
