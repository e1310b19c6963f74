/*
 * Click handler that flips a SelectNotNumberMasterView between its two orders by reversing
 * mPlayLinks in place and sending it to the gallery again.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.view.View;

import java.util.Collections;

final class NotNumberOrderClickListener implements android.view.View.OnClickListener
{
    final SelectNotNumberMasterView masterView;

    NotNumberOrderClickListener(SelectNotNumberMasterView selectnotnumbermasterview)
    {
        masterView = selectnotnumbermasterview;
    }

    public final void onClick(View view)
    {
        // Any value other than 2 becomes 2; because the list is reversed rather than sorted,
        // ORDER_CURRENT matches the list's direction only if both start in step.
        if (masterView.ORDER_CURRENT == 2)
            masterView.ORDER_CURRENT = 1;
        else
            masterView.ORDER_CURRENT = 2;
        Collections.reverse(masterView.mPlayLinks);
        masterView.mGallery.setItems(masterView.obj, masterView.mPlayLinks);
    }
}
