package com.raltaria.shitougameoptimize.host;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltaria.common.data.LocalOpenHelper;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgress;
import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgressController;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * What each test, and the host, runs in: one life of the app's process on the box, with its own replacement
 * server. Robolectric keeps one sandbox for all test classes, so the app's statics and the threads it leaves
 * running would outlive the test: after each test the process ends here, its threads are ended and its statics
 * go back to what a newly started process holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.AndroidTestBase.class, AppProcess.EndlessAnimator.class, AppProcess.DrawnAnimation.class})
public abstract class AppProcess {

    // Started on first use and stopped after each test, so each test gets a server of its own.
    private StubServer server;
    private File state;

    /** The replacement server of stubs/, behind the http proxy, with a state folder of this test's own. */
    public StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(new File("stubs/data"), state());
            // Set only once the server runs, since the port is the one it was given; the app's
            // http traffic then reaches the stubs instead of the network.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** The folder where the server writes what it receives. */
    public File state() throws Exception {
        // A new temp folder for each test, made on first need, unless state(File) named one first.
        if (state == null) {
            state = Files.createTempDirectory("stub-state").toFile();
        }
        return state;
    }

    // Takes effect only before server() first runs, because the server is given the folder once,
    // when it starts.
    void state(File folder) {
        state = folder;
    }

    void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Cleared even when no server ran, so no later test inherits the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @After
    public void endProcess() throws Exception {
        // JUnit runs a subclass's @After methods before this one, so Box has already destroyed the
        // activities and services when the process ends here.
        stopServer();
        killProcess();
    }

    /** The app's process ends: its threads are ended and its statics go back to what a new process holds. */
    void killProcess() throws Exception {
        // the accelerator's watcher ends once the main game app runs, its clean loop once the service is gone, the
        // overlay's optimise once its cache clean is shown
        AboutRunningTasksService.running = false;
        // Set to true only so the overlay's loop can end; it goes back to false below, once the
        // threads are gone.
        TopFloatService.overlayShown = true;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
        // Pid 2 for the main game app is added to what the shadow already lists, so the
        // accelerator's watcher sees it running.
        processes.add(new ActivityManager.RunningAppProcessInfo("com.raltaria.shitougame", 2, new String[] {"com.raltaria.shitougame"}));
        shadowOf(am).setProcesses(processes);
        List<Thread> left = Box.appThreads();
        // At most 500 rounds of 20 ms, about 10 s. It stops as soon as no thread other than this
        // one runs app code.
        for (int i = 0; i < 500 && !left.isEmpty(); i++, left = Box.appThreads()) {
            left.forEach(Thread::interrupt); // wakes what sleeps, to find its service gone
            Thread.sleep(20);
        }
        // A thread that still runs is only printed; the test does not fail for it.
        for (Thread t : left) {
            System.out.println("   still running after the test: " + t.getName() + " " + Arrays.toString(t.getStackTrace()));
        }

        // what the app's flows set in GameApplication, as its class initializer leaves it
        GameApplication.isLoading = GameApplication.isRunning = GameApplication.isOffline = GameApplication.isNetworkReady = false;
        GameApplication.isUpdateChecked = GameApplication.isReportSent = GameApplication.isDownloadPaused = false;
        GameApplication.isTablet = GameApplication.cleanPending = GameApplication.cleanHintPending = false;
        GameApplication.isSoundEnabled = true;
        GameApplication.deviceToken = "";
        GameApplication.retryCount = 0;
        GameApplication.density = -1; // the next process reads its own screen
        GameApplication.downloadingFactory = null;
        // Destroyed only when inited, so the next process's init starts it afresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        TopFloatService.startFrom = -1;
        TopFloatService.overlayShown = false;
        CleanCounter.processCount = 0;
        CleanCounter.garbageSize = CleanCounter.totalGarbage = 0L;
        CleanCounter.pendingFloat = CleanCounter.scanDone = false;
        CleanCounter.startFrom = -1;
        CleanCounter.startApp = "";
        CleanProgress.cancelled = false;
        CleanProgressController.isDebug = false;
        // the database: the one helper, and the factories that GameDbHelper keeps on it
        Field helper = LocalOpenHelper.class.getDeclaredField("instance");
        // The singleton is reached by reflection. It is closed before it is nulled, so its
        // database is released and the next process opens a new helper.
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((LocalOpenHelper) helper.get(null)).close();
            helper.set(null, null);
        }
        // These names must match static fields of GameDbHelper, else getDeclaredField throws and
        // the reset stops there.
        for (String name : new String[] {"installedFactory", "storeFactory", "downloadFactory", "downloadingFactory"}) {
            Field field = GameDbHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The map is emptied in place, so listeners of the ended process get no later events.
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(EventBus.getInstance())).clear();
    }

    /** An animator that repeats INFINITE times does so, as on a device, until the app cancels or ends it. */
    @Implements(ValueAnimator.class)
    public static class EndlessAnimator extends ShadowValueAnimator {
        @RealObject
        private ValueAnimator animator;

        /**
         * The real setRepeatCount runs directly, past ShadowValueAnimator's own handling, so the
         * animator keeps the count the app gives, INFINITE included.
         */
        @Implementation
        @Override
        protected void setRepeatCount(int count) {
            Reflector.reflector(AnimatorReflector.class, animator).setRepeatCount(count);
        }

        @ForType(ValueAnimator.class)
        interface AnimatorReflector {
            @Direct
            void setRepeatCount(int count);
        }
    }

    /**
     * A view's animation, once it runs, calls its listener through the main thread's handler, as a device's view does
     * from its first frame: the end of an animation that clearAnimation() stops comes after that call, so an
     * animation that the listener starts again runs.
     */
    @Implements(Animation.class)
    public static class DrawnAnimation {
        @RealObject
        private Animation animation;

        @Implementation
        protected void initialize(int width, int height, int parentWidth, int parentHeight) {
            Reflector.reflector(AnimationReflector.class, animation).initialize(width, height, parentWidth, parentHeight);
            // Set after the real initialize, on every initialize, so listener calls are posted to
            // the main looper rather than made inline.
            animation.setListenerHandler(new Handler(Looper.getMainLooper()));
        }

        @ForType(Animation.class)
        interface AnimationReflector {
            @Direct
            void initialize(int width, int height, int parentWidth, int parentHeight);
        }
    }
}
