/*
 * Click handler that, when the bound dialog has a callback set, calls its onConfirm first and then
 * cancels the dialog's self object.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final SmallDialogBase dialog;

    CancelClickListener(SmallDialogBase smalldialog)
    {
        dialog = smalldialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (dialog.callback != null)
        {
            dialog.callback.onConfirm();
        }
        dialog.self.cancel();
    }
}
