/*
 * Tests the optimizer tool pages against a host laid out before each test: two packages with
 * 4096-byte caches, a cached background process of com.example.tv beside the app's own, and files
 * of 3000, 5000 and 7000 bytes on mounted external storage. Several tests first run homeScan, the
 * home screen's cache, process and junk scan, on a background thread and wait for it to end, as it
 * runs before these screens open. start opens CleanBaseActivity for one clean_kind and draws it
 * once; text gathers visible text; await pumps the main looper until a check gives a value.
 * ProcessMemory makes every pid report 3000 kB private dirty memory.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.host.AppProcess;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The optimizer screens on files, packages and processes laid out on the host, against the stub server: the
 * home screen's score scan runs first, as it does before any of these screens opens.
 */
@Config(shadows = OptimizerTest.ProcessMemory.class)
public class OptimizerTest extends AppProcess {

    /**
     * The package laid out as installed, running with cached importance and holding cache; the
     * clean run is expected to kill it.
     */
    private static final String IDLE_APP = "com.example.tv";

    private Application app;
    private File log;
    private File lib;
    private File leftover;

    @Before
    public void layOut() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
        PackageInfo idleApp = new PackageInfo();
        idleApp.packageName = IDLE_APP;
        idleApp.applicationInfo = new ApplicationInfo();
        idleApp.applicationInfo.packageName = IDLE_APP;
        // Both the idle package and the app's own package get a 4096-byte cache, so the cache scan
        // finds some in each.
        for (PackageInfo info : new PackageInfo[] {idleApp, app.getPackageManager().getPackageInfo(app.getPackageName(), 0)}) {
            PackageStats stats = new PackageStats(info.packageName);
            stats.cacheSize = 4096;
            shadowOf(app.getPackageManager()).addPackage(info, stats);
        }
        // Pid 99 with IMPORTANCE_CACHED for the idle app, pid 100 with the default importance for
        // the app itself; the clean test expects only com.example.tv as the killed background
        // package.
        ActivityManager.RunningAppProcessInfo idle =
                new ActivityManager.RunningAppProcessInfo(IDLE_APP, 99, new String[] {IDLE_APP});
        idle.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 100, new String[] {app.getPackageName()}),
                idle));
        // Storage reports mounted before its directory is used for the files below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Sizes 3000, 5000 and 7000 sum to 15000 bytes; the file under android/data belongs to a
        // package that is not installed, and the junk page reports it as the leftover.
        log = write(new File(root, "Download/player.log"), 3000);
        lib = write(new File(root, "tools/libs/ads.jar"), 5000);
        leftover = write(new File(root, "android/data/com.example.gone/cache.bin"), 7000);
    }

    @Test
    public void cleanScreenShowsTheBoxThenCleansKillsAndMeasuresTheNetwork() throws Exception {
        homeScan();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                new Intent(app, CleanActivity.class).putExtra("start_from", 1)).setup().get();
        // The start_from extra is read back as startFrom.
        assertEquals(1, activity.startFrom);
        // The memory hint uses processCount as the home scan left it in CleanCounter.
        assertEquals(CleanCounter.processCount + "项可以清理", activity.memoryPrefixHintView.getText().toString());
        await(() -> activity.inuseBoxNameView.getText().length() > 0 ? true : null);
        // The box name and the score show before anything is pressed; the score is split into a
        // units view and a decimals view, read together here as 6.0.
        assertEquals("Android TV", activity.scoreBoxNameView.getText().toString());
        assertEquals("6.0", "" + activity.scoreUnitView.getText() + activity.scoreDecimalsView.getText());

        // The clean is finished when the action button's text becomes backToHomeLabel; until then
        // await keeps polling.
        activity.actionButton.performClick();
        await(() -> activity.backToHomeLabel.equals(activity.actionButton.getText().toString()) ? true : null);
        assertEquals(IDLE_APP, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());
        // All three laid-out files are gone after the clean.
        assertFalse(log.exists() || lib.exists() || leftover.exists());
        // The speed hint is a figure in KB/s or MB/s followed by the good-state text; the garbage
        // hint is a size with an optional k, K or M prefix.
        assertTrue(activity.netSpeedHintView.getText().toString().matches("[0-9.]+ [KM]B/s，状态良好"));
        String garbage = activity.garbageHintView.getText().toString();
        assertTrue(garbage, garbage.matches("清理垃圾[0-9.]+ [kKM]?B"));
        // The garbage row runs left to right, icon, prefix, hint, without overlap; the button's
        // laid-out text is the home label and the button fits that text plus its vertical padding.
        assertTrue(activity.garbageHintView.getLeft() >= activity.garbagePrefixView.getRight()
                && activity.garbagePrefixView.getLeft() >= activity.garbageIcon.getRight());
        assertEquals(activity.backToHomeLabel, activity.actionButton.getLayout().getText().toString());
        assertTrue(activity.actionButton.getHeight() >= activity.actionButton.getLayout().getHeight()
                + activity.actionButton.getPaddingTop() + activity.actionButton.getPaddingBottom());
        assertTrue(activity.friendlyHintView.getText().toString().startsWith("已达到最佳游戏状态！"));
        // After the clean, maxScore is the score in GameApplication.deviceToken, taken as an int.
        assertEquals(Integer.parseInt(GameApplication.deviceToken), activity.maxScore);
        // The disc history grows by at least the 15000 bytes of the three files.
        assertTrue(new AppUpdatePreference(app).getHistoryDiscValue() >= 3000 + 5000 + 7000);
        // the digits roll on through the run and settle on the new score
        String score = String.format("%02d", activity.maxScore);
        await(() -> score.equals("" + activity.scoreLeftView.getText() + activity.scoreRightView.getText())
                && activity.scoreLeftView.isShown() && activity.scoreRightView.isShown() ? true : null);
    }

    @Test
    public void cleanScreenShowsTheNetworkErrorWhenTheSpeedTestFails() throws Exception {
        homeScan();
        // The next request to downloads.example answers 503, so the speed measurement inside the
        // clean fails.
        server().failNext("downloads.example", null, 503, -1);
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        activity.actionButton.performClick();
        await(() -> activity.backToHomeLabel.equals(activity.actionButton.getText().toString()) ? true : null);
        // Both the hint view and the stored netSpeedResultText carry the network error text.
        assertEquals("网络连接异常", activity.netSpeedHintView.getText().toString());
        assertEquals("网络连接异常", activity.netSpeedResultText);
    }

    @Test
    public void oneClickOptimiseDeletesAndScores() throws Exception {
        homeScan();
        // Frames come only as the clock moves, in short steps until the clean ends; the spinning digits turn 100 times
        // slower, so their first turn, which shows the score, comes after it.
        ShadowChoreographer.setPaused(true);
        ValueAnimator.setDurationScale(100);
        Activity activity = start(0);
        TextView left = activity.findViewById(2004);
        TextView right = activity.findViewById(2005);
        // Steps of 20 ms make the finish text appear while the slowed digits have yet to turn;
        // then one-second steps let them turn and show the score stored in deviceToken.
        await(Duration.ofMillis(20), () -> text(activity).contains("当前已经达到最佳游戏状态！累计 清理内存") ? true : null);
        await(Duration.ofSeconds(1), () -> GameApplication.deviceToken.equals("" + left.getText() + right.getText()) ? true : null);
        // The one-click clean deletes the log and the jar; the leftover is not checked here.
        assertFalse(log.exists() || lib.exists());
    }

    @Test
    public void theCleanPagesOpenBeforeTheFirstScore() throws Exception {
        // A CleanActivity is set up with no home scan before it, and the junk page opened after it
        // must still reach its finished text.
        Robolectric.buildActivity(CleanActivity.class).setup();
        Activity junk = start(1);
        await(() -> text(junk).contains("完成") ? true : null);
    }

    @Test
    public void withoutANetworkTheScoreGetsNoInternetPart() {
        // The same figures are scored twice, first online, then with no active network; the
        // offline score is exactly 5 lower, so an online score of 20 must give 15.
        int online = new CleanCounter().computeAfterScore(app, 0, 5, 10, 5, null);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(online - 5, new CleanCounter().computeAfterScore(app, 0, 5, 10, 5, null));
    }

    @Test
    public void junkCleanCountsAndDeletesTheLaidOutFiles() throws Exception {
        homeScan();
        // The history is read first so the test checks its growth, not its absolute value.
        long before = new AppUpdatePreference(app).getHistoryDiscValue();
        Activity activity = start(1);
        await(() -> text(activity).contains("完成") ? true : null);
        assertFalse(log.exists() || lib.exists() || leftover.exists());
        // The 7000-byte leftover is reported apart from the 8000 bytes of log and jar, each in the
        // form Formatter.formatFileSize gives.
        assertTrue(text(activity).contains("共清理残留文件" + Formatter.formatFileSize(app, 7000)));
        assertTrue(text(activity).contains("共清理" + Formatter.formatFileSize(app, 3000 + 5000)));
        assertTrue(new AppUpdatePreference(app).getHistoryDiscValue() >= before + 15000);
    }

    @Test
    public void videoAccelerationToggles() throws Exception {
        // Kind 2 is the video acceleration page; it opens with acceleration on, so the button
        // offers to turn it off.
        Activity activity = start(2);
        TextView button = activity.findViewById(3001);
        assertEquals("关闭加速", button.getText().toString());
        // Each click flips both the label and the stored isCleanVideoOn preference.
        button.performClick();
        assertEquals("开启加速", button.getText().toString());
        assertFalse(new AppUpdatePreference(app).isCleanVideoOn());
        button.performClick();
        assertTrue(new AppUpdatePreference(app).isCleanVideoOn());
        assertTrue(text(activity).contains("加速已开启"));
    }

    @Test
    public void speedTestMeasuresTheTransferAndShowsItsRanking() throws Exception {
        // Kind 3 is the speed test; its ranking line is the last text to appear.
        Activity activity = start(3);
        await(() -> text(activity).contains("的用户") ? true : null);
        // The measured speed is the last entry appended to speed_samples.json under state().
        JSONArray stored = new JSONArray(new String(Files.readAllBytes(new File(state(), "speed_samples.json").toPath())));
        int speed = stored.getInt(stored.length() - 1);
        // The ranking is the share of the stub's reference samples strictly below that speed,
        // rounded to a whole percent: 13 below out of 20 samples shows 65%.
        JSONArray samples = new JSONArray(new String(Files.readAllBytes(new File("stubs/data/speed_samples.json").toPath())));
        int below = 0;
        for (int i = 0; i < samples.length(); i++) {
            below += samples.getInt(i) < speed ? 1 : 0;
        }
        assertTrue(speed > 0);
        assertTrue(text(activity).contains(speed + ".") && text(activity).contains("打败了全球" + Math.round(100f * below / samples.length()) + "%"));
    }

    @Test
    public void speedTestShowsTheNetworkErrorWhenTheTransferFails() throws Exception {
        // A 503 on the next request to the speed-test host makes the page show its network error.
        server().failNext("download.speedtest.example", null, 503, -1);
        Activity activity = start(3);
        await(() -> text(activity).contains("网络异常，建议您检查网络连接") ? true : null);
    }

    /** The home screen's score scan: cache sizes, processes, then the junk on storage. */
    private void homeScan() throws Exception {
        // The scan runs on its own thread while await keeps pumping the main looper, so any work
        // it posts there can still run; a plain join would leave the looper idle.
        Thread scan = new Thread(() -> {
            new CacheInfoProvider(app).collectCacheSizes(AUtils.MODE_THREE);
            CleanCounter counter = new CleanCounter();
            counter.computeInitialScore(app);
            counter.runCleanAndScore(app);
        });
        scan.start();
        // await returns once the thread has ended, or fails with timed out after 400 polls.
        await(() -> scan.isAlive() ? null : true);
    }

    /** Opens the tool page and draws it once, as the screen would. */
    private Activity start(int kind) {
        // clean_kind picks the page that CleanBaseActivity shows: in these tests 0 is one-click, 1
        // junk, 2 video and 3 the speed test.
        Activity activity = Robolectric.buildActivity(CleanBaseActivity.class,
                new Intent(app, CleanBaseActivity.class).putExtra("clean_kind", kind)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Idling one frame delay lets the first frame callback run before the manual draw.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        // Drawing the window into a bitmap of its own size runs the views' drawing once, as the
        // screen would.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static String text(View view) {
        // Only visible TextViews add their text, with no separator, so checks use contains on the
        // joined string; a hidden ViewGroup's children are still walked.
        String all = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += text(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    private static File write(File file, int size) throws Exception {
        // Parents are made first; the file holds size zero bytes, so its length is exactly size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The host's memory figures of the laid-out processes: 3000 kB private dirty each. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per requested pid, in the same order, each with 3000 as
            // dalvikPrivateDirty and every other figure left at zero.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = 3000;
            }
            return infos;
        }
    }

    private static <T> T await(Callable<T> check) throws Exception {
        // The default step moves the looper clock 100 ms per poll.
        return await(Duration.ofMillis(100), check);
    }

    /** Runs the main looper, its clock moving by step, with background threads going on, until the check gives a value. */
    private static <T> T await(Duration step, Callable<T> check) throws Exception {
        // Up to 400 polls, each moving the looper clock by step and then sleeping 50 ms of real
        // time so background threads progress; with a 100 ms step that is 40 s of looper time and
        // at least 20 s of wall time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
