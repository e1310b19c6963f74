/*
 * Focus handler that recolours the master layout's cancel button, using the focused text colour
 * while focus is held and the normal colour once it is lost.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.view.View;

import com.raltaria.shitougameoptimize.R;

final class CancelFocusListener implements View.OnFocusChangeListener
{
    final SmallDialogMasterLayout masterLayout;

    CancelFocusListener(SmallDialogMasterLayout smalldialogmasterlayout)
    {
        masterLayout = smalldialogmasterlayout;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // The view argument is not read; whatever view this is attached to, the colour change
        // always goes to mCancelBtn.
        if (flag)
        {
            masterLayout.mCancelBtn.setTextColor(masterLayout.mContext.getResources().getColor(R.color.dialog_btn_txt_focused));
        }
        else
        {
            masterLayout.mCancelBtn.setTextColor(masterLayout.mContext.getResources().getColor(R.color.dialog_btn_txt_normal));
        }
    }
}
