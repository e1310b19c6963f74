/*
 * Drives one rolling score digit. Each time its animation ends, the digit steps up ("left") or
 * down ("right") within 0–9 and the roll restarts, with its duration taken from activity.maxDelay.
 * Once the progress bar reaches activity.progressMax, both score views get the two-digit final
 * score and one settle animation ends the roll.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

final class DigitRollListener implements
		Animation.AnimationListener {

	final CleanActivity activity;
	private final TextView textView;
	private final String direction;
	private final Animation animation;
	private final int offset;
	/**
	 * True while rolling. It is cleared once the settle animation starts, which also blocks the
	 * restart at the end of onAnimationEnd.
	 */
	boolean scrolling;

	DigitRollListener(CleanActivity cleanActivity,
			TextView textView2, String str, Animation animation2, int i) {
		activity = cleanActivity;
		textView = textView2;
		direction = str;
		animation = animation2;
		offset = i;
		scrolling = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		int progress = activity.progressBar.getProgress();
		if (direction.equals("left")) {
			// Example: tickCountA 9 becomes 10 and wraps to 0. On the right side, tickCountB 0
			// becomes -1 and wraps to 9.
			activity.tickCountA++;
			if (activity.tickCountA == 10) {
				activity.tickCountA = 0;
			}
			textView.setText(activity.tickCountA + "");
		} else if (direction.equals("right")) {
			activity.tickCountB--;
			if (activity.tickCountB == -1) {
				activity.tickCountB = 9;
			}
			textView.setText(activity.tickCountB + "");
		}
		this.animation.setDuration(activity.maxDelay);
		if (progress >= activity.progressMax) {
			String str = String.valueOf(activity.maxScore);
			// Makes the score exactly two characters: maxScore 7 becomes "07", and 100 or any
			// longer number becomes "99".
			if (str.length() == 1) {
				str = "0" + str;
			} else if (str.length() > 2) {
				str = "99";
			}
			activity.scoreLeftView.setText(new StringBuilder(String
					.valueOf(str.charAt(0))).toString());
			activity.scoreRightView.setText(new StringBuilder(String
					.valueOf(str.charAt(1))).toString());

			if (scrolling) {
				// Moves the digit from a vertical shift of offset pixels back to its place over
				// 550 ms. It plays once because scrolling is cleared right after.
				Animation translateAnimation = new TranslateAnimation(0,
						0, offset, 0);
				translateAnimation.setDuration(550);

				translateAnimation
						.setAnimationListener(new DigitRollEndListener(this));
				textView.startAnimation(translateAnimation);
				scrolling = false;
			}
		}
		if (progress < activity.progressMax && scrolling) {
			// Hidden until onAnimationStart shows it again as the restarted roll begins.
			textView.setVisibility(View.INVISIBLE);
			textView.startAnimation(this.animation);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		textView.setVisibility(View.VISIBLE);
	}
}
