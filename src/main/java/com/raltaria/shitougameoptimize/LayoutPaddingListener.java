/*
 * Sets padding once the layout is first measured. It detaches itself on the first call and stores
 * layoutView's height on the activity. It then pads paddedView from a quarter of that height: at
 * the bottom for the score box name view, at the top for the score decimals view.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;
import android.view.ViewTreeObserver;

import java.text.NumberFormat;
import java.util.Locale;

final class LayoutPaddingListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final CleanActivity activity;
	private final View layoutView;
	private final View paddedView;

	LayoutPaddingListener(CleanActivity cleanActivity,
			View view, View view2) {
		activity = cleanActivity;
		layoutView = view;
		paddedView = view2;
	}

	@Override
	public final void onGlobalLayout() {
		ViewTreeObserver viewTreeObserver = layoutView
				.getViewTreeObserver();
		viewTreeObserver.removeGlobalOnLayoutListener(this);
		activity.cachedHeight = layoutView.getHeight();
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(10);
		nf.setGroupingUsed(false);
		// Formatting in Locale.US keeps '.' as the decimal mark, so Float.valueOf can parse the
		// value back. For example, height 301 gives 75.25.
		float quarterHeight = Float.valueOf(nf.format(activity.cachedHeight / 4f));
		float halfPaddedHeight = Float.valueOf(nf.format(paddedView.getHeight() / 2f));
		boolean isBottomup = paddedView.getId() == activity.scoreBoxNameView
				.getId();
		if (isBottomup) {
			// Example: a quarter height of 75.25 and a padded height of 45 give 52.75. That
			// truncates to 52, and scaledHeightStep is then subtracted.
			activity.cachedWidth = (int) (quarterHeight - halfPaddedHeight)
					- CleanActivity.scaledHeightStep(activity);
			paddedView.setPadding(0, 0, 0, activity.cachedWidth);
		} else if (paddedView.getId() == activity.scoreDecimalsView
				.getId()) {
			activity.cachedWidth = (int) quarterHeight;
			paddedView.setPadding(0, activity.cachedWidth, 0, 0);
		}
	}
}
