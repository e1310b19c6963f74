/*
 * Computes a device score below 100 from the process count, network state, free memory and garbage
 * size, and publishes it through GameApplication fields and the event bus. computeInitialScore
 * sets the CPU, network and GPU parts from CleanCpu's kill candidates. runCleanAndScore, called
 * later on the same instance, adds memory and storage parts after running the leftover, APK/log
 * and cache scans. computeAfterScore rescores from base parts supplied by the caller. Static
 * fields carry a pending TopFloatService launch between setPendingLaunch, FloatNotifier and the
 * end of runCleanAndScore.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.AndroidDataCleaner;
import com.raltaria.shitougameoptimize.model.clean.ApkLogLibCleaner;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;

public final class CleanCounter
{
    private final int mode;
    Context context;
    public static int processCount;
    public static long garbageSize;
    public static long totalGarbage;
    /**
     * Raised by FloatNotifier for services other than TopFloatService. runCleanAndScore consumes
     * it, once per raise.
     */
    public static boolean pendingFloat;
    /**
     * -1 means that no launch is pending. Only setPendingLaunch sets it, and runCleanAndScore
     * resets it.
     */
    public static int startFrom;
    public static String startApp;
    /**
     * Set by CacheSizeObserver when a MODE_THREE cache scan ends. runCleanAndScore clears it
     * before and after its wait.
     */
    public static boolean scanDone;
    private String pendingExtra;
    private ThirdGameCacheEntry pendingGame;
    /**
     * These are the parts before cleaning: cpu and internet range 0–5, gpu 0–10, memory 0–50 and
     * sdcard 0–30. The sum can therefore reach 100, which is capped at 99.
     */
    double internetScore;
    double cpuScore;
    double memoryScore;
    double sdcardScore;
    double gpuScore;
    /**
     * These are the parts after cleaning, built by computeAfterScore and capped at the same
     * maxima.
     */
    double cpuPart;
    double internetPart;
    double memoryPart;
    double sdcardPart;
    double gpuPart;
    
    static {
        CleanCounter.processCount = 0;
        CleanCounter.garbageSize = 0L;
        CleanCounter.totalGarbage = 0L;
        CleanCounter.pendingFloat = false;
        CleanCounter.startFrom = -1;
        CleanCounter.startApp = "";
        CleanCounter.scanDone = false;
    }
    
    public CleanCounter() {
        this.mode = 1;
        this.internetScore = 0.0;
        this.gpuPart = 0.0;
        this.pendingExtra = "";
        this.pendingGame = null;
        this.context = null;
    }
    
    public final void setPendingLaunch(final int startFrom, final ThirdGameCacheEntry pendingGame, final String pendingExtra) {
        // Only the first request counts while startFrom is -1. The game and extra are kept only
        // together with a non-null game, and they live on this instance, so the runCleanAndScore
        // call that uses them must be made on the same object.
        if (-1 == CleanCounter.startFrom) {
            CleanCounter.startFrom = startFrom;
            if (pendingGame != null) {
                this.pendingExtra = pendingExtra;
                this.pendingGame = pendingGame;
            }
        }
    }
    
    public final double computeInitialScore(final Context context) {
        this.context = context;
        // Without a network connection the internet part ends as 0 in both branches below, because
        // -1 only marks that case for the test at 389.
        if (!TestNetSpeedUtils.isNetworkAvailable(context)) {
            this.internetScore = -1.0;
        }
        else {
            this.internetScore = 0.0;
        }
        new CleanCpu(context).scan();
        CleanCounter.processCount = CleanCpu.killCandidates.size();
        if (CleanCounter.processCount >= 40) {
            this.cpuScore = 0.0;
            this.internetScore = 0.0;
            this.gpuScore = 0.0;
        }
        else {
            // For example, 8 candidates with a network give cpu 5 − 1 = 4, internet 4 and gpu 10 −
            // 2 = 8, so 16 is returned. From 40 candidates up, all three parts are 0.
            this.cpuScore = 5.0 - CleanCounter.processCount * 0.125;
            if (this.internetScore == 0.0) {
                this.internetScore = 5.0 - CleanCounter.processCount * 0.125;
            }
            else {
                this.internetScore = 0.0;
            }
            this.gpuScore = 10.0 - CleanCounter.processCount * 0.25;
        }
        // The parts are also stored in GameApplication: cpu in totalBytes, gpu in downloadedBytes
        // and internet in speedBytes.
        GameApplication.totalBytes = this.cpuScore;
        GameApplication.downloadedBytes = this.gpuScore;
        GameApplication.speedBytes = this.internetScore;
        return this.cpuScore + this.internetScore + this.gpuScore;
    }
    
    /**
     * Adds a share per handled process to the caller's base parts: 0.125 each for cpu and internet
     * and 0.25 for gpu, capped at 5, 5 and 10. From 40 upward the parts jump straight to their
     * caps. For example, cpuBase 3 with killedCount 8 gives 4.
     */
    public final int computeAfterScore(final Context context, final int killedCount, final double cpuBase, final double gpuBase, final double internetBase, final TestNetSpeedUtils testNetSpeedUtils) {
        this.context = context;
        if (testNetSpeedUtils == null) {
            new TestNetSpeedUtils();
        }
        if (!TestNetSpeedUtils.isNetworkAvailable(context)) {
            this.internetPart = -1.0;
        }
        else {
            this.internetPart = 0.0;
        }
        if (killedCount >= 40) {
            this.cpuPart = 5.0;
            // Offline, internet stays at 0 whatever the count.
            if (this.internetPart == 0.0) {
                this.internetPart = 5.0;
            }
            else {
                this.internetPart = 0.0;
            }
            this.gpuPart = 10.0;
        }
        else {
            this.cpuPart = cpuBase + killedCount * 0.125;
            if (this.internetPart == 0.0) {
                this.internetPart = internetBase + killedCount * 0.125;
            }
            else {
                this.internetPart = 0.0;
            }
            this.gpuPart = gpuBase + killedCount * 0.25;
        }
        if (this.cpuPart > 5.0) {
            this.cpuPart = 5.0;
        }
        if (this.internetPart > 5.0) {
            this.internetPart = 5.0;
        }
        if (this.gpuPart > 10.0) {
            this.gpuPart = 10.0;
        }
        final MemorySpaceInfoUtils memorySpaceInfoUtils = new MemorySpaceInfoUtils(context);
        final long totalMemory = MemorySpaceInfoUtils.getTotalMemory();
        // Free memory is measured against 70% of the total, capped at 1, and then mapped through
        // 2^r·50 − 50 onto 0–50. For example, if 35% of memory is free, r = 0.5 and the memory
        // part is about 20.7.
        float memoryRatio = (float)(memorySpaceInfoUtils.getAvailableMemory() / (totalMemory * 0.7));
        if (memoryRatio > 1.0f) {
            memoryRatio = 1.0f;
        }
        this.memoryPart = Math.pow(2.0, memoryRatio) * 50.0 - 50.0;
        // Storage is given full marks here rather than measured.
        this.sdcardPart = 30.0;
        // The cast truncates: for example, 5 + 5 + 20.7 + 30 + 10 gives 70. Scores of 100 or more
        // become 99.
        int i = (int)(this.cpuPart + this.internetPart + this.memoryPart + this.sdcardPart + this.gpuPart);
        if (i >= 100) {
            i = 99;
        }
        // The score is published as a decimal string in GameApplication.deviceToken.
        GameApplication.deviceToken = new StringBuilder(String.valueOf(i)).toString();
        final String s = "GetScoreService : " + GameApplication.deviceToken;
        final String s2 = "afterSocre : " + i + " cpu : " + this.cpuPart + " Internet : " + this.internetPart + " memory : " + this.memoryPart + " sdcard : " + this.sdcardPart + " gpu : " + this.gpuPart + " garbageSize : " + CleanCounter.garbageSize;
        return i;
    }
    
    /**
     * Blocks its thread while two cleaners run in turn and then while it sleeps for up to three
     * seconds, so it belongs off the main thread.
     */
    public final void runCleanAndScore(final Context context) {
        this.context = context;
        final MemorySpaceInfoUtils memorySpaceInfoUtils = new MemorySpaceInfoUtils(context);
        final long totalMemory = MemorySpaceInfoUtils.getTotalMemory();
        float memoryRatio = (float)(memorySpaceInfoUtils.getAvailableMemory() / (totalMemory * 0.7));
        if (memoryRatio > 1.0f) {
            memoryRatio = 1.0f;
        }
        this.memoryScore = Math.pow(2.0, memoryRatio) * 50.0 - 50.0;
        // When a report has been flagged, a provisional score with storage fixed at 15 is
        // published before the slow scans. The flag is cleared and CLEANOPTIMIZE is posted again
        // at the end, so night mode gets both posts.
        if (GameApplication.isReportSent) {
            this.sdcardScore = 15.0;
            int i = (int)(this.cpuScore + this.internetScore + this.memoryScore + this.sdcardScore + this.gpuScore);
            if (i >= 100) {
                i = 99;
            }
            GameApplication.deviceToken = new StringBuilder(String.valueOf(i)).toString();
            GameApplication.isSoundEnabled = true;
            GameApplication.isDownloadPaused = true;
            if (GameApplication.isNightMode) {
                EventBus.getInstance().post(new EventMessage("CLEANOPTIMIZE"));
            }
            else {
                GameApplication.isTablet = true;
            }
        }
        final AndroidDataCleaner androidDataCleaner = new AndroidDataCleaner(context, false, null, AUtils.MODE_THREE);
        final long currentTimeMillis = System.currentTimeMillis();
        final long cleanLeftovers = androidDataCleaner.cleanLeftovers();
        final long leftoverTime = System.currentTimeMillis() - currentTimeMillis;
        final Message message = Message.obtain();
        message.what = 1;
        message.obj = "leaveThing time : " + leftoverTime;
        Log.i("nena", "leaveThing time : " + leftoverTime);
        final ApkLogLibCleaner apkLogLibCleaner = new ApkLogLibCleaner(context, false);
        final long currentTimeMillis2 = System.currentTimeMillis();
        apkLogLibCleaner.scan();
        final long pkgLogTime = System.currentTimeMillis() - currentTimeMillis2;
        final Message message1 = Message.obtain();
        message1.what = 1;
        message1.obj = "pkg、log time : " + pkgLogTime;
        Log.i("nena", "pkg、log time : " + pkgLogTime);
        final int cleanMode = AUtils.MODE_THREE;
        final long[] clean = apkLogLibCleaner.clean(null);
        // The three entries returned by clean are added to the leftover bytes to give the garbage
        // found by the cleaners.
        CleanCounter.totalGarbage = clean[0] + clean[1] + clean[2] + cleanLeftovers;
        // Clearing the flag first stops a flag left from an earlier scan from ending the wait. The
        // flag is checked only after each one-second sleep.
        CleanCounter.scanDone = false;
        // Waits up to about three seconds for the cache size scan to finish.
        int j = 0;
        while (!CleanCounter.scanDone) {
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (++j == 3) {
                break;
            }
            final String s2 = "GetScoreService_getSpaceScore()_sleeping : " + j;
        }
        CleanCounter.scanDone = false;
        // Uses whatever cache total the observers have added so far, even if the wait timed out.
        CleanCounter.garbageSize = CleanCounter.totalGarbage + CacheInfoProvider.totalCacheSize;
        // 524288000 bytes is 500 MiB and 1048576 is 1 MiB. Above 1 MiB the part loses 0.06 per
        // whole MiB, so 100 MiB gives 30 − 6 = 24. The decline would reach 0 at 500 MiB, which the
        // first branch sets directly.
        if (CleanCounter.garbageSize >= 524288000L) {
            this.sdcardScore = 0.0;
        }
        else if (CleanCounter.garbageSize > 1048576L) {
            this.sdcardScore = 30.0 - CleanCounter.garbageSize / 1048576L * 0.06;
        }
        else {
            this.sdcardScore = 30.0;
        }
        // cpu, internet and gpu are whatever computeInitialScore left on this instance, or 0 if it
        // was not called.
        int beforeScore = (int)(this.cpuScore + this.internetScore + this.memoryScore + this.sdcardScore + this.gpuScore);
        if (beforeScore >= 100) {
            beforeScore = 99;
        }
        final String s3 = "beforeScore : " + beforeScore + " befCpu : " + this.cpuScore + " befInternet : " + this.internetScore + " befMemory : " + this.memoryScore + " befSdcard : " + this.sdcardScore + " befGpu : " + this.gpuScore + " garbageSize : " + CleanCounter.garbageSize;
        GameApplication.deviceToken = new StringBuilder(String.valueOf(beforeScore)).toString();
        if (GameApplication.isReportSent) {
            GameApplication.isReportSent = false;
            EventBus.getInstance().post(new EventMessage("CLEANOPTIMIZE"));
        }
        // Consumes the launch queued through FloatNotifier by starting TopFloatService with the
        // stored values. It then clears all pending state, so the launch happens once.
        if (CleanCounter.pendingFloat) {
            CleanCounter.pendingFloat = false;
            new FloatNotifier(context, TopFloatService.class, CleanCounter.startFrom, CleanCounter.startApp, this.pendingExtra, this.pendingGame, "", null);
            CleanCounter.startFrom = -1;
            CleanCounter.startApp = "";
            this.pendingExtra = "";
            this.pendingGame = null;
        }
    }
}
