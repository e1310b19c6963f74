/*
 * On invocation, shows the progress dialog, starts the owner's download, then cancels the prompt
 * dialog. UpdateDialogController registers it as the update dialog's confirm callback, and it
 * relies on owner.downloader having already been created there.
 */
package com.raltaria.shitougameoptimize.view.update;

import com.raltaria.shitougameoptimize.view.OnCancelListener;

final class DownloadCancelListener implements OnCancelListener {
    final UpdateDialogController owner;

    DownloadCancelListener(UpdateDialogController controller) {
        super();
        owner = controller;
    }

    @Override
    public final void onCancel() {
        owner.showProgressDialog();
        owner.downloader.startDownload();
        owner.dialog.cancel();
    }
}
