/*
 * Runs on the UI thread after CleanTask's work. It shows the new cache size, labels the clean
 * button as finished with a dark grey background, and makes it clickable again, undoing the
 * disable done by CleanConfirmListener.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.graphics.Color;

final class CleanUiUpdater implements Runnable {
    final CleanTask task;

    CleanUiUpdater(CleanTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.clickListener.fragment.sizeValue.setText(task.callback.clickListener.fragment.cacheSize);
        task.callback.clickListener.fragment.cleanButton.setText("清理完毕");
        int color = Color.parseColor("#333333");
        task.callback.clickListener.fragment.cleanButton.setBackgroundColor(color);
        task.callback.clickListener.fragment.cleanButton.setClickable(true);
    }
}
