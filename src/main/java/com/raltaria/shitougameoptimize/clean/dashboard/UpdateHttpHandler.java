package com.raltaria.shitougameoptimize.clean.dashboard;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

/**
 * Callback for the update request: logs a failure, shows the download dialog on success. Created only by UpdatePanel.
 *
 */
final class UpdateHttpHandler extends BaseDataPanel
{
  final UpdatePanel dialog;
  
  UpdateHttpHandler(UpdatePanel outerClass)
  {
    this.dialog = outerClass;
  }

  public final void onFailure()
  {
    Log.e("Update", "HttpFailHandler");
  }

  /**
   * next must be an UpdateInfo, or the cast throws. A failure only logs, and nothing is shown to
   * the user.
   */
  public final void onSuccess(Object next)
  {
    UpdateInfo repeat = (UpdateInfo)next;
    Log.e("Update", "HttpSecesssHandler");
    // The dialog uses the panel's context, which must still be a live activity when the response
    // arrives.
    UpdateDialogController updateDialog = new UpdateDialogController(this.dialog.context, repeat);
    updateDialog.showDownloadDialog();
  }
}
