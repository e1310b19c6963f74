/*
 * Drives one spinning score digit. On each animator repeat it advances the digit and reapplies the
 * controller's current animDuration. The "left" digit counts up and the "right" digit counts down,
 * and both wrap within 0–9. Once cleanProgress reaches 100, it writes both digits of the final
 * score, slides its label from startY to endY, and cancels the animator that matches its name. A
 * VisibilityAnimListener then reveals the score title and text when that slide ends.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * Animation listener that spins a score digit on every repeat. Once cleaning reaches 100, the final score is shown,
 *  the digit slides into place and the spinning animators are cancelled.
 *
 */
final class CounterAnimListener implements Animator.AnimatorListener
{
  final CleanProgressController controller;
  private final TextView label;
  /**
   * Only "left" and "right" change a digit or cancel an animator. Any other name still runs the
   * final-score step.
   */
  private final String name;
  private final int startY;
  private final float endY;
  
  CounterAnimListener(CleanProgressController outerClass, TextView label, String counterName, int startY, float endY)
  {
    this.controller = outerClass;
    this.label = label;
    this.name = counterName;
    this.startY = startY;
    this.endY = endY;
  }

  public final void onAnimationCancel(Animator animation)
  {
  }

  public final void onAnimationEnd(Animator animation)
  {
  }

  public final void onAnimationRepeat(Animator animation)
  {
    if (this.name.equals("left"))
    {
      // The digit runs 0..9 and wraps: 9 + 1 = 10, which resets to 0.
      controller.shakeCount = (controller.shakeCount + 1);
      if (controller.shakeCount == 10)
      {
        controller.shakeCount = 0;
      }
      controller.leftAnimator.setDuration(controller.animDuration);
      this.label.setText(""+controller.shakeCount);
    }
    else if (this.name.equals("right"))
    {
      // This counts down and wraps: 0 − 1 = −1, which becomes 9.
      controller.marginTop = (controller.marginTop - 1);
      if (controller.marginTop == -1)
      {
        controller.marginTop = 9;
      }
      controller.rightAnimator.setDuration(controller.animDuration);
      this.label.setText(""+controller.marginTop);
    }
    // This check runs on every repeat of both listeners. Cancelling the animator below stops later
    // repeats from running it again.
    if (controller.cleanProgress >= 100)
    {
      String scanStepString = String.valueOf(controller.scanStep);
      // Pads or caps the score to two characters: 7 gives "07", 42 stays "42", and 123 becomes
      // "99".
      if (scanStepString.length() == 1)
      {
        scanStepString = "0" + scanStepString;
      }
      else if (scanStepString.length() > 2)
      {
        scanStepString = "99";
      }
      controller.scoreLeft.setText(scanStepString.charAt(0) + "");
      controller.scoreRight.setText(scanStepString.charAt(1) + "");
      ObjectAnimator moveScoreUp = ObjectAnimator.ofFloat(this.label, "y", new float[] { this.startY, this.endY });
      // The duration increase is stored back on the controller, so the left and right listeners
      // each add 100 ms in turn.
      controller.animDuration = (controller.animDuration + 100);
      moveScoreUp.setDuration(controller.animDuration);
      moveScoreUp.addListener(new VisibilityAnimListener(this));
      moveScoreUp.start();
      if (this.name.equals("left"))
      {
        controller.leftAnimator.cancel();
      }
      else if (this.name.equals("right"))
      {
        controller.rightAnimator.cancel();
      }
    }
    
  }

  /**
   * The label stays hidden until its spinning animator actually starts.
   */
  public final void onAnimationStart(Animator animation)
  {
    this.label.setVisibility(View.VISIBLE);
  }
}
