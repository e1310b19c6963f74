/*
 * When the hint text's animation ends, this listener hides and releases the hint view. It then
 * slides the second state line in from the bar's right edge while the first state line slides left
 * to the bar's start and fades out, with all four animators running together for 380 ms. It reads
 * and writes views held by TopFloatService and ends by posting message 4, which TopFloatHandler
 * maps to startTextFadeOut.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

final class BoostAnimListener implements Animation.AnimationListener {
	final TopFloatService service;

	BoostAnimListener(TopFloatService service) {
		this.service = service;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.service.hintText.setVisibility(View.GONE);
		this.service.hintText.clearAnimation();
		// After this, code that null-checks hintText, such as ResetAnimListener, skips the hint
		// view.
		this.service.hintText = null;
		float f1 = this.service.barLayout.getX() + this.service.barLayout.getWidth();
		this.service.stateTextSecond.setText("游戏加速将持续进行");
		// The start x is the bar's right edge and the end x is one seventh of the way in, using
		// integer division. For example, a bar at x=100 with width 700 gives 800 and 100 + 700/7 =
		// 200.
		float f2 = this.service.barLayout.getX() + this.service.barLayout.getWidth() / 7;
		ObjectAnimator secondMoveAnimator = ObjectAnimator.ofFloat(this.service.stateTextSecond, "x",
				new float[] { f1, f2 }).setDuration(380L);
		ObjectAnimator secondFadeAnimator = ObjectAnimator.ofFloat(this.service.stateTextSecond, "alpha",
				new float[] { 0.0F, 1.0F }).setDuration(380L);
		secondMoveAnimator.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator stateMoveAnimator = ObjectAnimator.ofFloat(this.service.stateText, "x",
				new float[] { this.service.stateText.getX(), this.service.barLayout.getX() }).setDuration(380L);
		ObjectAnimator stateFadeAnimator = ObjectAnimator.ofFloat(this.service.stateText, "alpha",
				new float[] { 1.0F, 0.0F }).setDuration(380L);
		stateMoveAnimator.setInterpolator(new AccelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(new Animator[] { stateMoveAnimator, secondMoveAnimator, stateFadeAnimator,
				secondFadeAnimator });
		animatorSet.start();

		// The view is shown only after the set starts, and its alpha animator begins at 0, so it
		// fades in.
		this.service.stateTextSecond.setVisibility(View.VISIBLE);
		// start() does not block, so the text fade-out requested by message 4 begins while the
		// slide is still running.
		this.service.handler.sendEmptyMessage(4);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
