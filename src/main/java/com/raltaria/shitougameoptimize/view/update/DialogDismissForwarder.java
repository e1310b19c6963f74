/*
 * Turns a confirm callback into a cancel: when it fires, it stops the download held by the owning
 * UpdateDialogController's downloader.
 */
package com.raltaria.shitougameoptimize.view.update;

import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;

final class DialogDismissForwarder implements OnConfirmListener {
    final UpdateDialogController owner;

    DialogDismissForwarder(UpdateDialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        owner.downloader.cancelDownload();
    }
}
