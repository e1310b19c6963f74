package com.raltaria.shitougameoptimize.clean.dashboard;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the score title and text once the final score digit has slid into place (see CounterAnimListener).
 *
 */
final class VisibilityAnimListener implements Animator.AnimatorListener
{
  final CounterAnimListener owner;
  
  VisibilityAnimListener(CounterAnimListener outerClass)
  {
    this.owner = outerClass;
  }
  
  public final void onAnimationCancel(Animator animation)
  {
  }

  /**
   * Runs once for each digit that finishes sliding. A second call sets the same visibility and
   * changes nothing.
   */
  public final void onAnimationEnd(Animator animation)
  {
    this.owner.controller.scoreTitle.setVisibility(View.VISIBLE);
    this.owner.controller.scoreText.setVisibility(View.VISIBLE);
  }

  public final void onAnimationRepeat(Animator animation)
  {
  }

  public final void onAnimationStart(Animator animation)
  {
  }
}
