/*
 * Does the cache clean off the UI thread, started by CleanConfirmListener. It deletes the
 * fragment's cache directory, measures and formats what is left into fragment.cacheSize, and
 * clears the download records through GameDbHelper. It then posts a HOMEDOWNLOAD event and hands
 * the screen update to CleanUiUpdater on the UI thread.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.app.Activity;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;

final class CleanTask implements Runnable {
    final CleanConfirmListener callback;

    CleanTask(CleanConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // needsClean is cleared before the work starts, so the loop body runs once for each time
        // the flag was set to true.
        while(callback.needsClean){				
            callback.needsClean = false;
            final Activity activity = callback.clickListener.fragment.getActivity();
            // getActivity returns null once the fragment is detached. Returning here skips the
            // clean and leaves the clean button unclickable, because CleanUiUpdater never runs.
            if (activity == null) {
                return;
            }
            callback.clickListener.fragment.deleteRecursive(callback.clickListener.fragment.cacheDir);

            // The size is measured again after deleting rather than set to zero, so anything left
            // behind still shows up in the displayed size.
            long size = CleanCacheFragment.calcDirSize(callback.clickListener.fragment.cacheDir);
            MemorySpaceInfoUtils memorySpaceInfoUtils = new MemorySpaceInfoUtils(activity);
            callback.clickListener.fragment.cacheSize = memorySpaceInfoUtils.formatSize(activity, size);		
            GameDbHelper.getInstance(activity);
            GameDbHelper.clearDownloads();
            EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
            // Views may only be changed on the UI thread, so the text and button updates are
            // posted there.
            activity.runOnUiThread(new CleanUiUpdater(this));
        }
    }
}
