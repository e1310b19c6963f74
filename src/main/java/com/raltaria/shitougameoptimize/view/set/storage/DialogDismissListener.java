/*
 * The clean-cache dialog's confirm callback, which only dismisses the dialog; the clean itself is
 * started through CleanConfirmListener.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;
import com.raltaria.shitougameoptimize.view.dialog.SmallDialogImp;

final class DialogDismissListener implements OnConfirmListener {
    final CleanClickListener clickListener;
    private final SmallDialogImp dialog;

    DialogDismissListener(CleanClickListener clickListener, SmallDialogImp dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }
}
