/*
 * Click handler that, when the bound dialog has a dismiss listener set, calls its onCancel first
 * and then cancels the dialog's self object.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
    final SmallDialogBase dialog;

    ConfirmClickListener(SmallDialogBase smalldialog)
    {
        dialog = smalldialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (dialog.dismissListener != null)
        {
            dialog.dismissListener.onCancel();
        }
        dialog.self.cancel();
    }
}
