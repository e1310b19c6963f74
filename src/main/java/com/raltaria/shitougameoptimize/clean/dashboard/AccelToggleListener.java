/*
 * Each click flips the accelerator flag that all panels share, saves the new value to preferences,
 * and redraws the panel in the matching on or off state.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.view.View;

/**
 * Acceleration toggle.
 *
 */
final class AccelToggleListener implements View.OnClickListener
{
  final VideoAccelPanel panel;
  
  AccelToggleListener(VideoAccelPanel panel)
  {
    this.panel = panel;
  }

  public final void onClick(View view)
  {
    // The flag is static and the panel constructor reloads it from preferences, so this branch
    // reflects the last saved or toggled state.
    if (VideoAccelPanel.accelEnabled)
    {
      VideoAccelPanel.accelEnabled = false;
      this.panel.preference.setCleanVideoOn(false);
      this.panel.showAccelOff();
    }
    else
    {
      VideoAccelPanel.accelEnabled = true;
      this.panel.preference.setCleanVideoOn(true);
      this.panel.showAccelOn();
    }
  }
}
