package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;
import android.view.View;

import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.view.update.DeviceInfo;
import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;

/**
 * Click listener for the update panel button: closes the activity when up to date, otherwise starts the update request.
 *  Used only by UpdatePanel.
 *
 */
final class UpdateClickListener implements View.OnClickListener
{
  final UpdatePanel panel;
  private final Context context;
  
  UpdateClickListener(UpdatePanel outerClass, Context context)
  {
    this.panel = outerClass;
    this.context = context;
  }

  /**
   * context must be a CleanBaseActivity. While an update is pending, each click builds a new
   * UpdateTask and sends a new request.
   */
  public final void onClick(View view)
  {
    if (!this.panel.needUpdate)
    {
      ((CleanBaseActivity)this.context).finish();
    }
    else
    {
      this.panel.updateInfo = new UpdateTask();
      this.panel.updateInfo.setCallback(this.panel.httpHandler);
      DeviceInfo info = new DeviceInfo(this.context);
      this.panel.updateInfo.load(info.getAppPackage(), info.getVersionCode(), info.getVersionName(), info.getChannel(),
          info.getModel(), info.getMacAddress());
    }
  }
}
