/*
 * When its animation ends, and only the first time for each listener instance, this hides the
 * float's text views and clears their animations. It null-checks the views that may be absent and
 * requires titleText, then starts a FloatCloseAnimator thread that receives this listener.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.view.View;
import android.view.animation.Animation;

final class ResetAnimListener implements Animation.AnimationListener {
	final TopFloatService service;
	boolean pending;

	ResetAnimListener(TopFloatService service) {
		this.service = service;
		this.pending = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// pending makes any later onAnimationEnd on the same listener do nothing.
		if (this.pending) {
			this.pending = false;
			if (this.service.decadeText != null) {
				this.service.decadeText.setVisibility(View.GONE);
				this.service.unitText.setVisibility(View.GONE);
				this.service.decadeText.clearAnimation();
				this.service.unitText.clearAnimation();
			}

			// hintText may already be null, because BoostAnimListener clears it after its fade.
			if (this.service.hintText != null) {
				this.service.hintText.setVisibility(View.GONE);
				this.service.hintText.clearAnimation();
			}

			if (this.service.stateText != null) {
				this.service.stateText.setVisibility(View.GONE);
				this.service.stateText.clearAnimation();
			}

			if (this.service.stateTextSecond != null) {
				this.service.stateTextSecond.setVisibility(View.GONE);
				this.service.stateTextSecond.clearAnimation();
			}

			this.service.titleText.setVisibility(View.GONE);
			this.service.titleText.clearAnimation();

			new Thread(new FloatCloseAnimator(this)).start();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
