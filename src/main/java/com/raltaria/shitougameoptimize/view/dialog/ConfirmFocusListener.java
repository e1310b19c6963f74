/*
 * Focus handler that recolours the master layout's confirm button, using the focused text colour
 * while focus is held and the normal colour once it is lost.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.view.View;

import com.raltaria.shitougameoptimize.R;

final class ConfirmFocusListener implements View.OnFocusChangeListener
{
    final SmallDialogMasterLayout masterLayout;

    ConfirmFocusListener(SmallDialogMasterLayout smalldialogmasterlayout)
    {
        masterLayout = smalldialogmasterlayout;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // The view argument is not read; whatever view this is attached to, the colour change
        // always goes to mConfirmBtn.
        if (flag)
        {
            masterLayout.mConfirmBtn.setTextColor(masterLayout.mContext.getResources().getColor(R.color.dialog_btn_txt_focused));
        }
        else
        {
            masterLayout.mConfirmBtn.setTextColor(masterLayout.mContext.getResources().getColor(R.color.dialog_btn_txt_normal));
        }
    }
}
