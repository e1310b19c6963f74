/*
 * Drives AboutRunningTasksService under Robolectric with a faked device state: installed packages,
 * one running task and a process list from ShadowActivityManager. Each test starts the service
 * with the launcher on top, then swaps the top task for one package and polls until a reaction
 * shows up. A reaction is an activity or service start, a line in dac.jsonl, or a file in the
 * state directory. await alternates main-looper time with real sleep, so that posted work and the
 * service's own watcher thread can both progress. Only IDLE_GAME gets a cached process, which
 * makes it the one package expected to be killed in the background.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raltaria.shitougameoptimize.host.AppProcess;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanBridgeActivity;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The background accelerator against the stub server: the foreground app is the one ShadowActivityManager
 * reports, and the service's own watcher thread looks it up.
 */
public class AcceleratorTest extends AppProcess {

    private static final String LAUNCHER = "com.example.launcher";
    private static final String GAME = "com.example.racingx";
    private static final String IDLE_GAME = "com.example.drift";

    private Application app;
    private ShadowActivityManager activityManager;
    /**
     * Set by watch; the first test reuses it to feed the notice intent back into the same service
     * instance.
     */
    private ServiceController<AboutRunningTasksService> controller;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Every name the tests bring to the front or list as a process is installed in the shadow
        // package manager, so lookups of these packages succeed.
        for (String name : new String[] {LAUNCHER, GAME, IDLE_GAME, "com.example.tv", "com.example.notes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            packages.installPackage(info);
        }
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The app's own package is listed among the foreground processes; setProcesses appends
        // IDLE_GAME itself.
        setProcesses(app.getPackageName(), LAUNCHER, GAME, "com.example.tv", "com.example.notes");
    }

    @Test
    public void knownGameGetsTheBridgeAndTheOverlayWhichFreesMemoryAndReports() throws Exception {
        AboutRunningTasksService service = watch(GAME);
        // await is needed because the switch to GAME is noticed on the service's own thread, not
        // during this call.
        Intent bridge = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CleanBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        Intent notice = shadowOf(app).getNextStartedService();
        // start_from is 5 on this known-game path, against 8 for the video app in the next test.
        assertEquals(5, notice.getIntExtra("start_from", -1));

        // The notice comes back to the service; its clean loop opens the overlay on its next pass, once a
        // minute, which the test runs at once.
        controller.withIntent(notice).startCommand(0, 2);
        // The pass is run on the test thread through the service's launcher counter, with the
        // service as argument, instead of waiting for the minute-long loop.
        service.launcher.counter.runCleanAndScore(service);
        Intent overlay = await(() -> nextStarted(TopFloatService.class));
        assertEquals(5, overlay.getIntExtra("start_from", -1));

        // The overlay service is built from the exact intent the service started, so it gets the
        // same start_from extra.
        ServiceController<TopFloatService> floatController =
                Robolectric.buildService(TopFloatService.class, overlay).create().startCommand(0, 1);
        TopFloatService floatService = floatController.get();
        assertTrue(floatService.floatView.isAttachedToWindow());
        // Returning null keeps await polling until the overlay has stopped itself.
        await(() -> shadowOf(floatService).isStoppedBySelf() ? true : null);
        // getBackgroundPackage gives the package last passed to killBackgroundProcesses, so this
        // shows that the cached game, not a foreground one, was freed.
        assertEquals(IDLE_GAME, activityManager.getBackgroundPackage());

        floatController.destroy();
        await(() -> reported("\"opti_result\"", "\"start_from\":\"5\""));
        // A separate report carries the game id 101; it may be a different line from the
        // opti_result one.
        await(() -> reported("\"gid\":\"101\""));
    }

    @Test
    public void videoAppGetsTheSpeedTestAndTheBoostOverlay() throws Exception {
        AboutRunningTasksService service = watch("com.example.tv");
        Intent overlay = await(() -> nextStarted(TopFloatService.class));
        assertEquals(8, overlay.getIntExtra("start_from", -1));
        // pendingTip is static on TopFloatService and doubles as the assertion message, so a
        // failure prints the tip that was set.
        assertTrue(TopFloatService.pendingTip, TopFloatService.pendingTip.contains("建议"));

        ServiceController<TopFloatService> floatController =
                Robolectric.buildService(TopFloatService.class, overlay).create().startCommand(0, 1);
        assertTrue(floatController.get().floatView.isAttachedToWindow());
        floatController.destroy();
        // A null parent after destroy shows that the float view was removed from the window.
        assertNull(floatController.get().floatView.getParent());
        await(() -> reported("\"vid\":\"7\""));

        // two hours in the video app count as two accelerated hours today once it leaves the front
        service.testStartTime = System.currentTimeMillis() - 2 * 3600000L;
        setForeground(LAUNCHER);
        AppUpdatePreference preferences = new AppUpdatePreference(app);
        // The 0.05 tolerance covers the few seconds the test itself runs past the two hours.
        assertEquals(2.0f, await(() -> preferences.getCleanVideoToday() > 0 ? preferences.getCleanVideoToday() : null), 0.05f);
    }

    @Test
    public void unknownAppIsReported() throws Exception {
        watch("com.example.notes");
        File stored = new File(state(), "addgame.json");
        // The existence check comes first, because read would fail on a file the server has not
        // written yet.
        await(() -> stored.exists() && read(stored).contains("com.example.notes") ? true : null);
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the boot broadcast, whose receiver is expected to start
        // the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AboutRunningTasksService.class.getName(), started.getComponent().getClassName());
    }

    /** Starts the service with the launcher on top, then brings the given app to the foreground. */
    private AboutRunningTasksService watch(String packageName) throws Exception {
        setForeground(LAUNCHER);
        controller = Robolectric.buildService(AboutRunningTasksService.class).create();
        // Waiting until currentPackage reads the launcher ensures the watcher has taken its first
        // sample, so the next setForeground is seen as a change.
        await(() -> LAUNCHER.equals(controller.get().currentPackage) ? true : null);
        setForeground(packageName);
        return controller.get();
    }

    private void setForeground(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        // Only one task is reported, so its top activity's package is the foreground app.
        activityManager.setTasks(Arrays.asList(task));
    }

    /** Every given package runs in the foreground, and IDLE_GAME in the background. */
    private void setProcesses(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : packageNames) {
            // The pid is the list position plus 100, for example 100 for the app and 104 for
            // notes, so no pid clashes with 99 of the idle game.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 100, new String[] {name}));
        }
        ActivityManager.RunningAppProcessInfo idle =
                new ActivityManager.RunningAppProcessInfo(IDLE_GAME, 99, new String[] {IDLE_GAME});
        // Only this process is marked cached; the others keep the importance the constructor gives
        // them.
        idle.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        processes.add(idle);
        activityManager.setProcesses(processes);
    }

    private Intent nextStarted(Class<?> service) {
        // getNextStartedService removes each intent from the shadow's queue, so intents for other
        // services passed over here are gone for later calls.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The first stats report that holds all the given texts. */
    private String reported(String... texts) throws Exception {
        File dac = new File(state(), "dac.jsonl");
        // The file is reread on each poll, so a report appended after an earlier poll is still
        // found.
        for (String line : dac.exists() ? read(dac).split("\n") : new String[0]) {
            // A line counts only when it holds every text, e.g. both "opti_result" and
            // "start_from":"5".
            if (Arrays.stream(texts).allMatch(line::contains)) {
                return line;
            }
        }
        return null;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper, with background threads going on, until the check gives a value. */
    private static <T> T await(Callable<T> check) throws Exception {
        // At most 300 rounds, which is 30 s of looper time and at least 15 s of real sleep before
        // the timeout.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = check.call();
            if (value != null) {
                return value;
            }
            // Real sleep gives threads outside the main looper, such as the watcher and the HTTP
            // calls, time to finish.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
