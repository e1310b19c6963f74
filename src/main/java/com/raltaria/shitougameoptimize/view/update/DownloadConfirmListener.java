/*
 * Dismisses the owner's update dialog if one exists and posts a "HOMEUPDATE" event on the
 * EventBus. checkUpdate posts the same event when no newer version exists. UpdateDialogController
 * registers this class as the dialog's cancel callback, so declining continues like having no
 * update.
 */
package com.raltaria.shitougameoptimize.view.update;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.view.OnConfirmListener;

final class DownloadConfirmListener implements OnConfirmListener {
    final UpdateDialogController owner;

    DownloadConfirmListener(UpdateDialogController controller) {
        super();
        owner = controller;
    }

    @Override
    public final void onConfirm() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        EventBus.getInstance().post(new EventMessage("HOMEUPDATE"));
    }
}
