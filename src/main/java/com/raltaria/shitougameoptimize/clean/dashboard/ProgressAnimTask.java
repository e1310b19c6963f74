/*
 * Animation loop, run on its own thread, that moves the progress bar one step at a time toward the
 * static target CleanProgress.progress, sleeping frameDelay ms per step. At each multiple of 20 it
 * posts message 1 with that stage's label, summary text and icons; at 3 it posts message 3 to
 * start the cache animation. At the bar's max it posts message 2 and returns. Once it has caught
 * up with the target it keeps polling until the target rises.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

final class ProgressAnimTask implements Runnable {

    int progress;
    final CleanProgress owner;

    ProgressAnimTask(CleanProgress owner) {
        this.owner = owner;
        // Starts from the bar's current value, so a bar that is not at 0 resumes rather than
        // restarting.
        progress = owner.progressBar.getProgress();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void run() {

        Object[] objs;

        TextView l = null;
        String t = null;
        
        ImageView current = null;
        ImageView next = null;

        // 追赶清理线程设定的目标进度, 未到目标前一直等待
        while (true) {
            // No sleep happens on this path: while ahead of the target the loop just rechecks.
            if (progress <= CleanProgress.progress) {

                if (progress == 3) {
                    owner.handler.sendEmptyMessage(3);
                }

                // Compared with getMax rather than 100, so message 2 fires whenever the bar is
                // full.
                if (progress == owner.progressBar.getMax()) {
                    owner.handler.sendEmptyMessage(2);
                    return;
                }

                // At 0 no case matches and l is still null, so nothing is sent.
                if (progress % 20 == 0) {

                    switch (progress) {
                        case 20:
                            l = owner.cacheText;
                            t = owner.cacheText.getText() + "共清理缓存" + owner.cacheSize;
                            current = owner.cacheIcon;
                            next = owner.pkgIcon;
                            break;

                        case 40:
                            l = owner.pkgText;
                            t = owner.pkgText.getText() + "共清理安装包" + owner.packageSize;
                            current = owner.pkgIcon;
                            next = owner.remainIcon;
                            break;

                        case 60:
                            l = owner.remainText;
                            t = owner.remainText.getText() + "共清理残留文件" + owner.residueSize;
                            current = owner.remainIcon;
                            next = owner.deepIcon;
                            break;

                        case 80:
                            l = owner.deepText;
                            t = owner.deepText.getText() + "共清理" + owner.totalSize;
                            current = owner.deepIcon;
                            next = null;
                            break;
                    }

                    if (l != null) {
                        Message message = Message.obtain();
                        message.what = 1;
                        objs = new Object[]{l, t, next, current};
                        message.obj = objs;
                        owner.handler.sendMessage(message);
                    }
                }

                // Read back because setProgress clamps at the max, keeping the local counter equal
                // to what the bar shows.
                owner.progressBar.setProgress(++progress);
                progress = owner.progressBar.getProgress();

                try {
                    Thread.sleep(owner.frameDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
