/*
 * Listens to the 550 ms settle animation that DigitRollListener starts once progress is complete,
 * and shows activity.scoreLayout when it ends. The start and repeat callbacks do nothing.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;
import android.view.animation.Animation;

final class DigitRollEndListener implements
		Animation.AnimationListener {

	final DigitRollListener parent;

	DigitRollEndListener(DigitRollListener digitRollListener) {
		parent = digitRollListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		parent.activity.scoreLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
