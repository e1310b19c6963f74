/*
 * Background worker for one cleaning run. It creates the scanner, starts ProgressAnimTask, then
 * cleans in order: caches, with a status line per item, then, only if garbage was counted,
 * installer/log/lib files, leftover app data, the history total and a speed test. After each stage
 * it raises the static target progress to 19, 59, 80 and finally 100. Each stage's formatted size
 * is stored before the target lets the bar reach the step that displays it, and status text goes
 * to the owner's handler as message 4.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.os.Message;
import android.text.format.Formatter;

import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.model.clean.AndroidDataCleaner;
import com.raltaria.shitougameoptimize.model.clean.ApkLogLibCleaner;
import com.raltaria.shitougameoptimize.model.clean.StorageCleaner;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

import java.io.File;
import java.util.List;

final class CleanScanTask implements Runnable {
    
    final CleanProgress owner;

    CleanScanTask(CleanProgress owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Must exist before message 2 is handled, because CleanHandler calls its methods.
        owner.scanner = new AUtils(owner.context);

        // With a target of 19 the bar can climb to 20, but the stage-20 message waits until the
        // target rises to at least 20.
        CleanProgress.progress = 19;
        if (CleanProgress.progress == 100) {
            owner.frameDelay = 40;
        }
        // Started after the target is set so the animation can move at once.
        new Thread(new ProgressAnimTask(owner)).start();

        // The cache stage is skipped entirely when the provider reports no cache bytes.
        if (CacheInfoProvider.totalCacheSize > 0) {
            // 清理缓存
            StorageCleaner storageCleaner = new StorageCleaner(owner.context, AUtils.TYPE_PROGRESS);
            storageCleaner.cleanAllCache();

            // 逐条显示正在清理的缓存项
            List list = CacheInfoProvider.cacheEntries;
            for (int i = 0; i < list.size(); i++) {

                // On cancel the target jumps to 39, releasing the stage-20 message and letting the
                // bar stop at 40.
                if (CleanProgress.cancelled) {
                    CleanProgress.progress = 39;
                    if (CleanProgress.progress == 100) {
                        owner.frameDelay = 40;
                    }
                }

                // Listing stops when the bar reads 20; from 0 at 70 ms a step that is about 1.4 s,
                // roughly nine items at 150 ms each.
                if (owner.progressBar.getProgress() >= 20) {
                    break;
                }

                Message message = Message.obtain();
                message.what = 4;
                message.obj = "正在清理" + (String) list.get(i);
                owner.handler.sendMessage(message);

                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Repeats the cancel jump after the loop, covering a cancel set during the last item.
            if (CleanProgress.cancelled) {
                CleanProgress.progress = 39;
                if (CleanProgress.progress == 100) {
                    owner.frameDelay = 40;
                }
            }
        }

        // With no garbage counted, the else branch zeroes the remaining sizes and ends the run at
        // 100.
        if (CleanCounter.garbageSize > 0) {
            ApkLogLibCleaner cleaner = new ApkLogLibCleaner(owner.context, true);
            // Of the scan result, the [1] list and the [2] file array are kept for status lines
            // shown later.
            Object[] objs = cleaner.scan();
            owner.cacheFiles = (List) objs[1];
            owner.residueFiles = (File[]) objs[2];
            // From the returned counts, [0] becomes the package figure and [1] + [2] the total
            // figure, and all three are added to freedBytes; e.g. 1000, 200, 300 give package
            // 1000, total 500, freedBytes +1500.
            long[] info = cleaner.clean(owner.handler);
            
            owner.packageSize = Formatter.formatFileSize(owner.context, info[0]);
            owner.totalSize = Formatter.formatFileSize(owner.context, info[1] + info[2]);
            owner.freedBytes += info[0];
            owner.freedBytes += info[1];
            owner.freedBytes += info[2];

            // A target of 59 releases the stage-40 message and stops the bar at 60.
            CleanProgress.progress = 59;
            if (CleanProgress.progress == 100) {
                owner.frameDelay = 40;
            }
            // 清理其他软件的残留
            AndroidDataCleaner dataCleaner = new AndroidDataCleaner(owner.context, true,
                    owner.handler, AUtils.TYPE_PROGRESS);
            
            // Leftover bytes join freedBytes before the total goes to the activity and the
            // history, so both include this stage.
            long residueSize = dataCleaner.cleanLeftovers();
            owner.residueSize = Formatter.formatFileSize(owner.context, residueSize);

            // owner.context must be a CleanBaseActivity for the casts that follow.
            owner.freedBytes += residueSize;
            ((CleanBaseActivity) owner.context).addDiskFreed(owner.freedBytes);

            // 历史总释放 = 之前保存的 + 这次新增的
            owner.preference.setHistoryDiscValue(
                    owner.preference.getHistoryDiscValue() + owner.freedBytes);

            // A target of 80 releases both the stage-60 and stage-80 messages; the bar then waits
            // at 81.
            CleanProgress.progress = 80;
            if (CleanProgress.progress == 100) {
                owner.frameDelay = 40;
            }
            ((CleanBaseActivity) owner.context).runSpeedTest(0,
                    owner.speedFirst, owner.speedSecond, owner.speedThird, new TestNetSpeedUtils());

            if (owner.residueFiles != null && owner.residueFiles.length > 0) {
                int j = 0;
                while (j < owner.residueFiles.length) {
                    Message message2 = Message.obtain();
                    message2.what = 4;
                    message2.obj = "正在清理" + String.valueOf(owner.residueFiles[j]);
                    owner.handler.sendMessage(message2);
                    try {
                        Thread.sleep(120);
                        j++;
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                        j++;
                    }
                }
            }

            // A target of 100 lets the bar run to its end, where the animation thread sends
            // message 2 and exits; frameDelay drops to 40 ms for this stretch.
            CleanProgress.progress = 100;
            if (CleanProgress.progress == 100) {
                owner.frameDelay = 40;
            }
        } else {
            // Formatting 0 keeps the stage texts showing a zero size instead of an empty string.
            owner.packageSize = Formatter.formatFileSize(owner.context, 0);
            owner.totalSize = Formatter.formatFileSize(owner.context, 0);
            owner.residueSize = Formatter.formatFileSize(owner.context, 0);

            CleanProgress.progress = 100;

            if (CleanProgress.progress == 100) {
                owner.frameDelay = 40;
            }
            // Early return: this branch has no cacheFiles list to walk.
            return;
        }

        // Walks cacheFiles from the scan as status lines, stopping once the bar reads 100.
        int i = 0;
        while (i < owner.cacheFiles.size()) {

            if (owner.progressBar.getProgress() >= 100)
                break;

            Message message3 = Message.obtain();
            message3.what = 4;
            message3.obj = "正在清理" + String.valueOf(owner.cacheFiles.get(i));
            owner.handler.sendMessage(message3);
            try {
                Thread.sleep(120);
                i++;
            } catch (InterruptedException e3) {
                e3.printStackTrace();
                i++;
            }
        }
    }
}
