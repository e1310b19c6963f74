/*
 * Handles a click on the clean-cache button. Unless the fragment's formatted cache size reads
 * "0.00B", it opens a confirmation dialog. CleanConfirmListener, which starts the clean, is set as
 * the dialog's dismiss listener, and DialogDismissListener, which only closes the dialog, is set
 * as its callback.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.view.View;

import com.raltaria.shitougameoptimize.view.dialog.SmallDialogImp;

final class CleanClickListener implements View.OnClickListener {
    final CleanCacheFragment fragment;

    CleanClickListener(CleanCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This is a string comparison against the formatted size, so it relies on an empty cache
        // being formatted as exactly this text.
        if(!fragment.cacheSize.equals("0.00B") ){				
            SmallDialogImp dialog = new SmallDialogImp(fragment.getActivity());
            dialog.showContent("", "清理缓存", "确定是否要清除？", "no");
            dialog.setDismissListener(new CleanConfirmListener(this));
            dialog.setCallback(new DialogDismissListener(this, dialog));
            dialog.show();
        }
    }
}
