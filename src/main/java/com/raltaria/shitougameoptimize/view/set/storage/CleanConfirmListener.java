/*
 * Starts the cache clean when the confirmation dialog calls onCancel. It disables the clean button
 * and runs CleanTask on a new thread, so the UI thread does not block on file deletion.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import com.raltaria.shitougameoptimize.view.dialog.OnCancelListener;

final class CleanConfirmListener implements OnCancelListener {
    final CleanClickListener clickListener;

    /**
     * needsClean starts true and is read and cleared by CleanTask's loop.
     */
    boolean needsClean;

    CleanConfirmListener(CleanClickListener clickListener) {
        this.clickListener = clickListener;
        needsClean = true;
    }

    @Override
    public final void onCancel() {
        // The button stays unclickable until CleanUiUpdater turns it back on after the clean.
        clickListener.fragment.cleanButton.setClickable(false);

        Thread cleanThread = new Thread(new CleanTask(this));
        cleanThread.start();
    }

}
