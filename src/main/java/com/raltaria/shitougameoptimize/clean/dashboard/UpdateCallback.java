package com.raltaria.shitougameoptimize.clean.dashboard;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

/**
 * Handles the update-check result by showing an update dialog on success.
 */
final class UpdateCallback extends BaseDataPanel {

    final GameLauncher owner;

    UpdateCallback(GameLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        Log.e("Update", "HttpFailHandler");
    }

    @SuppressWarnings({"ConstantConditions", "unused"})
    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the checker delivers an UpdateInfo.
        UpdateInfo info = (UpdateInfo) obj;
        
        Log.e("Update", "HttpSecesssHandler");

        // Uses the launcher's context, which must still be able to host a dialog. The release is the
        // companion app's, so it is offered without touching this app's cached update.
        new UpdateDialogController(owner.context, info).showUpdateDialog();
    }
}
