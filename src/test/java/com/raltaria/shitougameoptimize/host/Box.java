package com.raltaria.shitougameoptimize.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ApplicationPackageManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The TV box the app runs on here (test scope): Robolectric hosts the app, this class does the rest of what the box
 * does. It starts the replacement server of stubs/ behind the http proxy, lays out the installed apps, running
 * processes and memory of src/test/resources/host/device.txt, launches the manifest's launcher activity, and follows
 * what the app asks of the box: activities it starts are created and resumed (finished ones destroyed), services it
 * starts get their start command (and are destroyed when they stop themselves), installs, uninstalls and app launches are recorded and answered, a request to free
 * the apps' caches is answered. Between steps the main looper runs on real time until the app is quiet. Host, and
 * the tests that drive the app as a user would, extend it; the box is switched off after each test.
 */
@Config(qualifiers = Box.SCREEN, shadows = {Box.DeviceActivityManager.class, Box.DevicePackageManager.class})
public abstract class Box extends AppProcess {

    // Robolectric qualifiers: a landscape 960x540 dp screen in the television UI mode at tvdpi.
    public static final String SCREEN = "w960dp-h540dp-land-television-tvdpi";
    // The box that is on, read by the shadows below and by the crash handler. It is null outside
    // start()..quit(), and then they give zero or do nothing.
    static Box device;
    static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
    static final ComponentName INSTALLER = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallerActivity");

    // Every intent the app sent outside its own package, in order, for the tests to check.
    public final List<Intent> deviceIntents = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Package to MB for each background process; the insertion order fixes their pids in
    // updateProcesses.
    private final Map<String, Integer> running = new LinkedHashMap<>();
    // Rebuilt by updateProcesses. The app's own pid is never in it, so the app reports 0 MB.
    private final Map<Integer, Integer> pidMb = new HashMap<>();
    /** Another app that a launch brought in front of this one; null while this one is in front. */
    private ComponentName otherApp;
    /** The other app that each activity of this one was started over, to come back when it finishes. */
    private final Map<Activity, ComponentName> startedOver = new HashMap<>();
    // The task last given to the activity manager; follow() compares against it.
    private ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    // When each app thread was first seen. It is never cleared during a test, so a thread counts
    // as working only in its first 6 s.
    private final Map<Thread, Long> seen = new HashMap<>();
    /** The memory of each app's process, from device.txt's running lines; others take DEFAULT_MB. */
    private final Map<String, Integer> appMb = new HashMap<>();
    static final int DEFAULT_MB = 150;
    /** The certificate of the box's own apps and of the apps that device.txt gives no apk. */
    static final File BOX_APK = new File("stubs/data/files/games/105.apk");
    private Intent launcher;
    // The box's total and free memory in MB, from the memory line of device.txt.
    private long memoryMb;
    private long freeMb;
    private int steps;
    private int shots;
    // The overlay texts last reported, so settle prints only a change.
    private String overlayTexts = "";
    // One bitmap serves every shot.
    private Bitmap shot;
    private Application app;

    /** Starts the server, lays out the device and launches the app; returns the launched activity, not yet settled. */
    public Activity start() throws Exception {
        server();
        // Set before device.txt is read and the app launched, since the shadows and the crash
        // handler read it from then on.
        device = this;
        // as the box's runtime does, a crash of an app thread is logged (while the box is on)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // After quit() device is null, so crashes of threads that outlive the box are not
            // printed.
            if (device != null) {
                System.out.println("   crash in " + thread.getName() + ": " + e);
                e.printStackTrace(System.out);
            }
        });
        app = RuntimeEnvironment.getApplication();
        for (String line : Files.readAllLines(new File("src/test/resources/host/device.txt").toPath())) {
            // Lines are "installed pkg versionCode label [apk]" with '_' for spaces in the label,
            // "running pkg mb", "memory totalMb freeMb" and "storage totalMb freeMb"; any other
            // first word is ignored. For example, storage 4096 1024 gives 1048576 blocks, with
            // 262144 free and available.
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("installed")) {
                install(w[1], Integer.parseInt(w[2]), w[3].replace('_', ' '), w.length > 4 ? new File("stubs/data/files/games", w[4]) : null);
            } else if (w[0].equals("running")) {
                running.put(w[1], Integer.parseInt(w[2]));
                appMb.put(w[1], Integer.parseInt(w[2]));
            } else if (w[0].equals("memory")) {
                memoryMb = Long.parseLong(w[1]);
                freeMb = Long.parseLong(w[2]);
            } else if (w[0].equals("storage")) {
                // 4 KiB blocks, 256 a MB
                ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), Integer.parseInt(w[1]) * 256,
                        Integer.parseInt(w[2]) * 256, Integer.parseInt(w[2]) * 256);
            }
        }
        // The first layout of processes comes before any task is set, so every other app counts as
        // cached.
        updateProcesses();
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
        // the box's package installer, a system app; an activity that no installed app holds can't be started
        IntentFilter install = new IntentFilter(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        install.addDataScheme("file");
        install.addDataType("application/vnd.android.package-archive");
        IntentFilter delete = new IntentFilter(Intent.ACTION_DELETE);
        delete.addCategory(Intent.CATEGORY_DEFAULT);
        delete.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(INSTALLER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(INSTALLER, install);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(INSTALLER, delete);
        // Marked as a system app, as the box's own installer is.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(INSTALLER.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // From here on, an activity that nothing resolves makes startActivity throw, as on a
        // device.
        shadowOf(app).checkActivities(true);
        // every installed package is signed: the app with the certificate of its releases, the box's apps with the box's
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {certificate(new File("stubs/data/files/app/optimize-2.apk"))};
        for (String pkg : new String[] {LAUNCHER.getPackageName(), INSTALLER.getPackageName()}) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {certificate(BOX_APK)};
        }
        // Runs before the launch: with no activity and no other app, the launcher becomes the
        // task's top, which the app sees as it starts.
        follow();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV box has no touch screen
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity of the app's own package that takes MAIN/LAUNCHER; get(0) throws if
        // the manifest has none.
        launcher.setComponent(new ComponentName(app.getPackageName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name));
        launch(launcher);
        return resumed();
    }

    /** The box is switched off: what is left of the app is destroyed. */
    @After
    public void quit() {
        // Top first, so each activity is torn down while the ones under it still exist.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).pause().stop().destroy();
        }
        activities.clear();
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        services.clear();
        // Cuts the shadows' link to this box.
        device = null;
    }

    /** One step of the syntax above, then waits until the app is quiet and reports. */
    public void step(String step) throws Exception {
        // "start:Class,key=value,..." starts an activity; Class is relative to the app's package
        // unless it already starts with it. "broadcast:action,..." sends a broadcast. "data=uri"
        // sets the data, a value of digits goes in as an int extra, and any other value as a
        // string. The other steps are "HOME", "launch:pkg" (an installed package with a launcher
        // activity), "text:..." (typed into the focused TextView), "layout:name", "query:uri",
        // "fail:path[,count]" (count 1 by default), "wait:ms", "long:KEY" and bare key names like
        // "DPAD_DOWN". Commas always split parts, so no value can hold one.
        String[] parts = step.split(",");
        String[] head = parts[0].split(":", 2);
        if (head[0].equals("start") || head[0].equals("broadcast")) {
            Intent intent = head[0].equals("start")
                    ? new Intent().setClassName(app, head[1].startsWith(app.getPackageName()) ? head[1] : app.getPackageName() + "." + head[1])
                    : new Intent(head[1]);
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                if (kv[0].equals("data")) {
                    intent.setData(Uri.parse(kv[1]));
                } else if (kv[1].matches("-?\\d+")) {
                    // A run of digits beyond the int range throws NumberFormatException here.
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
            if (head[0].equals("start")) {
                launch(intent);
            } else {
                app.sendBroadcast(intent);
            }
        } else if (step.equals("HOME")) {
            otherApp = LAUNCHER; // the box takes HOME itself, to its launcher
        } else if (head[0].equals("launch")) {
            // the box's launcher brings an installed app to the front, or this one back
            otherApp = head[1].equals(app.getPackageName()) ? null : app.getPackageManager().getLaunchIntentForPackage(head[1]).getComponent();
            // Only when this app comes back with no activity left.
            if (otherApp == null && resumed() == null) {
                // the app had quit and the box has ended its process, whose downloads broke off: it starts anew
                for (ServiceController<? extends Service> s : services.values()) {
                    s.destroy();
                }
                services.clear();
                // The state folder is kept, so the new server carries on with what the old one
                // received.
                stopServer();
                killProcess();
                server();
                updateProcesses();
                // The same Application object gets onCreate again, as the first thing a new
                // process runs.
                app.onCreate();
                launch(new Intent(launcher));
            }
        } else if (otherApp != null && !step.contains(":")) {
            // a key goes to the app in front; BACK there goes back to this app
            otherApp = step.equals("BACK") && !otherApp.equals(LAUNCHER) ? null : otherApp;
        } else if (head[0].equals("text")) {
            // typed into the focused field, as the box's input text does
            ((TextView) front().findFocus()).append(step.substring(5));
        } else if (head[0].equals("layout")) {
            // a panel that a screen of the app holds, shown by its layout's name in a plain screen
            launch(new Intent().setClassName(app, Activity.class.getName()));
            // getIdentifier gives 0 for an unknown layout name, and setContentView then throws.
            resumed().setContentView(app.getResources().getIdentifier(head[1], "layout", app.getPackageName()));
            resumed().getWindow().getDecorView().restoreDefaultFocus(); // as the box's window does, with no touch
        } else if (head[0].equals("query")) {
            // as the box's content query does, which says what a provider refuses
            try (Cursor rows = app.getContentResolver().query(Uri.parse(head[1]), null, null, null, null)) {
                // A null cursor throws here as a NullPointerException and is printed like a
                // provider's refusal.
                while (rows.moveToNext()) {
                    StringBuilder row = new StringBuilder("   row:");
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        row.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                    }
                    System.out.println(row);
                }
            } catch (RuntimeException e) {
                System.out.println("   error: " + e);
            }
        } else if (head[0].equals("fail")) {
            // the server answers errors to the host's next requests
            server().failNext(head[1], null, 503, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        } else if (head[0].equals("wait")) {
            settle(Long.parseLong(head[1]));
        } else if (head[0].equals("long")) {
            key(KeyEvent.keyCodeFromString("KEYCODE_" + head[1]), true);
        } else {
            key(KeyEvent.keyCodeFromString("KEYCODE_" + step));
        }
        report(step);
    }

    public void key(int code) throws Exception {
        key(code, false);
    }

    /**
     * Presses and releases a key on the front window (a shown popup or dialog, else the resumed activity), held long
     * with its repeat when longPress; an unhandled arrow moves the focus, as the box does.
     */
    public void key(int code, boolean longPress) throws Exception {
        View window = front();
        View focused = window.findFocus();
        if (window.isInTouchMode() || focused == null) {
            // a key takes the window out of touch mode, as the box's input does, and then it has a focused view
            (focused != null ? focused : window).requestFocusFromTouch();
        }
        long now = SystemClock.uptimeMillis();
        // -1 stands for the repeat: a second ACTION_DOWN with repeat count 1 and FLAG_LONG_PRESS,
        // 500 ms after the first.
        for (int action : longPress ? new int[] {KeyEvent.ACTION_DOWN, -1, KeyEvent.ACTION_UP}
                : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            boolean handled = window.dispatchKeyEvent(action == -1 ? new KeyEvent(now, now + 500, KeyEvent.ACTION_DOWN,
                    code, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS) : new KeyEvent(now, now, action, code, 0));
            int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT
                    ? View.FOCUS_RIGHT : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            focused = window.findFocus();
            // Only an unhandled down of a D-pad arrow moves the focus, from the focused view in
            // that direction.
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0) {
                View next = focused == null ? null : focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            // After each event the main looper runs what it posted, so the next event finds its
            // effects.
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(0);
    }

    /** The front window's view: a popup or dialog that the resumed activity shows, else the activity's. */
    private View front() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A popup wins over a dialog. Either counts only when it belongs to the resumed activity,
        // and only the latest of each is looked at.
        return popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == resumed()
                ? popup.getContentView().getRootView()
                : dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == resumed()
                ? dialog.getWindow().getDecorView() : resumed().getWindow().getDecorView();
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity; gives null when the chain
        // ends elsewhere.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public Activity resumed() {
        // The last controller is the top of this app's stack.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The texts of the shown text views of the resumed activity, in tree order. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        if (resumed() != null) {
            texts(resumed().getWindow().getDecorView(), out, true);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, boolean shownOnly) {
        if (view instanceof TextView && (view.isShown() || !shownOnly) && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each report stays on one line; texts are joined with " |
            // ".
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, shownOnly);
            }
        }
    }

    /**
     * Runs the main looper on real time until it and the app's worker threads are quiet, at least minMillis; a
     * thread that runs app code counts as working for its first 6 s (loops that never end are thus waited out once).
     */
    public void settle(long minMillis) throws Exception {
        long start = realMillis();
        long last = start;
        long busy = start;
        // Ends once 300 ms pass with no work and at least minMillis have gone. For example,
        // settle(0) with nothing pending returns after about 300 ms.
        while (realMillis() - busy < 300 || realMillis() - start < minMillis) {
            long now = realMillis();
            boolean work = due();
            // The simulated clock moves by the real time since the last round, so delayed messages
            // come due as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            work |= follow();
            View decor = resumed() == null || otherApp != null ? null : resumed().getWindow().getDecorView();
            if (decor != null && decor.isDirty() || overlays().stream().anyMatch(View::isDirty)) {
                screen(resumed()); // the box draws each frame in which a window changed
            }
            String shown = overlayTexts();
            if (!shown.equals(overlayTexts)) {
                // an overlay window comes up or changes during the step: the box shows it, the report says so
                overlayTexts = shown;
                if (!overlayTexts.isEmpty()) {
                    System.out.println("   overlay: " + overlayTexts);
                    // Named after the step in progress, because steps is raised only in report:
                    // the second overlay shot of step 4 is 04-2.png.
                    System.out.println("   screen: " + save(screen(resumed()), String.format("target/host/%02d-%d.png", steps + 1, ++shots)));
                }
            }
            for (Thread t : appThreads()) {
                work |= now - seen.computeIfAbsent(t, k -> now) < 6000;
            }
            if (work) {
                busy = realMillis();
            }
            // After 30 s it gives up without failing, unlike await.
            if (now - start > 30000) {
                break;
            }
            Thread.sleep(20);
        }
    }

    /** True if a message of the app is due on the main looper; the frames that drawing asks for (async, behind a barrier) are none. */
    private static boolean due() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // mMessages is a list kept in time order, so the walk stops at the first message not yet
        // due. It is read under the queue's lock, since MessageQueue synchronizes on itself.
        Field next = Message.class.getDeclaredField("next");
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        next.setAccessible(true);
        head.setAccessible(true);
        synchronized (queue) {
            for (Message m = (Message) head.get(queue); m != null && m.getWhen() <= SystemClock.uptimeMillis(); m = (Message) next.get(m)) {
                // A null target marks a sync barrier; the asynchronous messages are the drawing
                // frames.
                if (m.getTarget() != null && !m.isAsynchronous()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper on real time, and does what the app asks of the box, until done holds (30 s at most). */
    public void await(BooleanSupplier done) throws Exception {
        long start = realMillis();
        for (long last = start; !done.getAsBoolean(); Thread.sleep(20)) {
            long now = realMillis();
            if (now - start > 30000) {
                // Unlike settle, a timeout here fails the test.
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            follow();
        }
    }

    /** The threads other than this one that run app code. */
    static List<Thread> appThreads() {
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : t.getValue()) {
                // Any com.raltaria frame counts, this host's own classes included; the calling
                // thread is left out.
                if (f.getClassName().startsWith("com.raltaria") && t.getKey() != Thread.currentThread()) {
                    found.add(t.getKey());
                    break;
                }
            }
        }
        return found;
    }

    /** The wall clock; System.currentTimeMillis() is Robolectric's simulated one. */
    private static long realMillis() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** Does what the app asked of the box since the last call; true if anything was asked. */
    private boolean follow() throws Exception {
        boolean any = false;
        // Walked top-down, so a removal keeps the lower indices valid.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                any = true;
                activities.remove(i);
                // After the removal, i equal to the size means the top one finished. Only that one
                // was resumed, so only it needs pausing, and only then does the one below resume.
                if (i == activities.size()) {
                    c.pause();
                }
                c.stop().destroy();
                if (i == activities.size() && startedOver.get(c.get()) != null) {
                    otherApp = startedOver.get(c.get()); // back to the app it was opened over
                }
                if (i == activities.size() && i > 0) {
                    activities.get(i - 1).restart().resume();
                }
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; any = true) {
            launch(intent);
        }
        // A copy of the keys, since stopped services are removed during the walk.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                any = true;
                services.remove(name).destroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            // The intent must name its component; an implicit one throws here.
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            // A service that already runs gets only another onStartCommand, as on a device;
            // startId is always 1.
            if (s == null) {
                s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, s);
            }
            s.withIntent(intent).startCommand(0, 1);
        }
        // Another app comes first, then this app's top activity, then the launcher.
        ComponentName top = otherApp != null ? otherApp : resumed() != null ? resumed().getComponentName() : LAUNCHER;
        if (!top.equals(task.topActivity)) { // set only on a change: setTasks empties the list before filling it
            task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top;
            task.baseActivity = top;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
            // the app in front runs in the foreground, started if it doesn't run; one that left the front is in the background
            if (!running.containsKey(top.getPackageName()) && !top.getPackageName().equals(app.getPackageName()) && !top.equals(LAUNCHER)) {
                // Launching an app that isn't running starts it with its device.txt size, or
                // DEFAULT_MB, taken from free memory.
                startProcess(top.getPackageName(), appMb.getOrDefault(top.getPackageName(), DEFAULT_MB));
            }
            updateProcesses();
        }
        return any;
    }

    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The box answers intents that have no component or name another package.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            deviceIntent(intent);
            return;
        }
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (below != null) {
            // The one below is paused before the new one is created and stopped after it is
            // resumed, as on a device.
            below.pause();
        }
        activities.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
        // Records whatever app was in front when this activity started; from now on this app is in
        // front.
        startedOver.put(resumed(), otherApp);
        otherApp = null;
        if (below != null) {
            below.stop();
        }
    }

    /** The installer installs the apk and says PACKAGE_ADDED, the uninstaller removes; other apps are only noted. */
    private void deviceIntent(Intent intent) throws Exception {
        deviceIntents.add(intent);
        System.out.println("   device: " + intent + (intent.getData() != null ? " " + intent.getDataString() : ""));
        // Needs the apk's MIME type and a file: data path.
        if ("application/vnd.android.package-archive".equals(intent.getType())) {
            File apk = new File(intent.getData().getPath());
            PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(archive.packageName);
            if (installed == null) {
                // A new package takes its package name as its label.
                install(archive.packageName, archive.versionCode, archive.packageName, apk);
            } else { // an update
                // An update changes only the version code and name.
                installed.versionCode = archive.versionCode;
                installed.versionName = archive.versionName;
            }
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + archive.packageName)));
            // Answers the resumed activity, as the result of a startActivityForResult with this
            // intent.
            shadowOf(resumed()).receiveResult(intent, Activity.RESULT_OK, null);
        } else if (Intent.ACTION_DELETE.equals(intent.getAction())) {
            String pkg = intent.getData().getSchemeSpecificPart();
            shadowOf(app.getPackageManager()).removePackage(pkg);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        } else if (intent.getComponent() != null) {
            // An explicit intent for another app brings that app to the front; any other intent is
            // only recorded.
            otherApp = intent.getComponent();
        }
    }

    /** An installed app, launchable, with the activity and the certificate of its apk when one is given. */
    private void install(String pkg, int versionCode, String label, File apk) throws Exception {
        PackageInfo archive = apk == null ? null : app.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // an apk that names no target SDK targets API 1, so its exported activities take explicit intents unfiltered
        info.applicationInfo.targetSdkVersion = archive == null ? 0 : Math.max(1, archive.applicationInfo.targetSdkVersion);
        info.signatures = new Signature[] {certificate(apk != null ? apk : BOX_APK)};
        shadowOf(app.getPackageManager()).installPackage(info);
        // The apk's first activity, or pkg.MainActivity, is what the launcher starts.
        ComponentName main = new ComponentName(pkg, archive == null ? pkg + ".MainActivity" : archive.activities[0].name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The certificate that a signed apk holds. */
    private static Signature certificate(File apk) throws Exception {
        try (ZipFile zip = new ZipFile(apk)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                // Takes the first signature block entry; the first certificate of its chain is the
                // signer's.
                if (e.getName().matches("META-INF/[^/]+\\.(RSA|DSA|EC)")) {
                    return new Signature(CertificateFactory.getInstance("X.509").generateCertificates(zip.getInputStream(e)).iterator().next().getEncoded());
                }
            }
        }
        throw new IllegalArgumentException("not signed: " + apk);
    }

    /** An app of the box starts running in the background, using mb of its memory. */
    public void startProcess(String pkg, int mb) throws Exception {
        running.put(pkg, mb);
        freeMb -= mb;
        updateProcesses();
    }

    /** The running processes of device.txt (cached, so killable) and the memory left beside them. */
    private void updateProcesses() throws Exception {
        // Pids run: the app 1000, the launcher 1001, then the running packages from 1002, in the
        // order of running.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        list.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1000, new String[] {app.getPackageName()}));
        pidMb.clear();
        // the launcher runs too; the app in front is in the foreground, the others are cached, so killable
        Set<String> packages = new LinkedHashSet<>(java.util.Collections.singleton(LAUNCHER.getPackageName()));
        packages.addAll(running.keySet());
        for (String pkg : packages) {
            ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1000 + list.size(), new String[] {pkg});
            // Before the first task is set, everything but the app itself is cached.
            if (task.topActivity == null || !pkg.equals(task.topActivity.getPackageName())) {
                p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            }
            pidMb.put(p.pid, running.getOrDefault(pkg, 0));
            list.add(p);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(list);
        // the app reads the total from /proc/meminfo: the box's shares of memory are laid onto that total
        long total = Long.parseLong(Files.readAllLines(new File("/proc/meminfo").toPath()).get(0).split("\\s+")[1]) * 1024;
        // total is in bytes: the first line of /proc/meminfo on the machine running the tests
        // gives MemTotal in kB. device.txt needs a memory line for the share below.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = total;
        // For example, memory 2048 512 on a total of 8 GiB gives 2 GiB available.
        memory.availMem = (long) (total * (double) freeMb / memoryMb);
        shadowOf(am).setMemoryInfo(memory);
    }

    void report(String step) throws Exception {
        settle(0);
        Activity activity = resumed();
        shots = 0;
        // the box draws the screen before it is read: what views set while drawing (a label, an average) is then on
        // it, laid out in the next frame
        screen(activity);
        // One frame delay lets the views lay out what they set in the first draw; the second draw
        // is the shot.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        Bitmap shot = screen(activity);
        System.out.println("== " + (++steps) + " " + step + " -> " + (activity == null ? "(the app has quit)" : activity.getClass().getSimpleName())
                + (otherApp != null ? ", in front: " + otherApp.getPackageName() : ""));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + (ShadowToast.getLatestToast().getView() == null ? ShadowToast.getTextOfLatestToast()
                    : textsOf(ShadowToast.getLatestToast().getView())));
            // Reset so the next step reports only its own toast.
            ShadowToast.reset();
        }
        if (activity != null) {
            System.out.println("   texts: " + texts());
            View front = front();
            if (front != activity.getWindow().getDecorView()) {
                System.out.println("   window: " + textsOf(front));
            }
            View focused = front.findFocus();
            System.out.println("   focus: " + (focused == null ? "none" : focused.getClass().getSimpleName() + " " + focused.getId()
                    + (focused instanceof TextView ? " " + ((TextView) focused).getText() : "")));
        }
        // Taken here, so the next settle prints only a change from this report.
        overlayTexts = overlayTexts();
        if (!overlayTexts.isEmpty()) {
            System.out.println("   overlay: " + overlayTexts);
        }
        System.out.println("   screen: " + save(shot, String.format("target/host/%02d.png", steps)));
    }

    private static File save(Bitmap shot, String name) throws Exception {
        File png = new File(name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The box's screen: the app's window (black while another app is in front), the overlay windows over it. */
    private Bitmap screen(Activity activity) {
        DisplayMetrics size = app.getResources().getDisplayMetrics();
        // Created once at the display size; later size changes are not followed.
        shot = shot != null ? shot : Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.BLACK);
        // While another app is in front, the screen is black with only the overlays.
        if (activity != null && otherApp == null) {
            draw(activity.getWindow().getDecorView(), canvas);
        }
        for (View overlay : overlays()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
            Rect at = new Rect();
            // Each overlay is placed by its gravity and x/y offsets within the full screen.
            Gravity.apply(params.gravity, overlay.getWidth(), overlay.getHeight(), new Rect(0, 0, size.widthPixels, size.heightPixels),
                    params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            draw(overlay, canvas);
            canvas.restore();
        }
        return shot;
    }

    /**
     * Draws a window onto the screen. Robolectric runs view animations itself, and one that waits for its first frame
     * (its start offset) stops there if a draw starts it: it is left waiting.
     */
    private static void draw(View window, Canvas canvas) {
        List<Animation> waiting = new ArrayList<>();
        // Collected before the draw and set back after it, so the draw does not start them.
        waiting(window, waiting);
        window.draw(canvas);
        for (Animation animation : waiting) {
            animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        }
    }

    private static void waiting(View view, List<Animation> out) {
        if (view.getAnimation() != null && view.getAnimation().getStartTime() == Animation.START_ON_FIRST_FRAME) {
            out.add(view.getAnimation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                waiting(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the shown overlay windows, "" while none is up. */
    private String overlayTexts() {
        StringBuilder out = new StringBuilder();
        for (View overlay : overlays()) {
            texts(overlay, out, true);
        }
        return out.toString();
    }

    /** The windows that the app added through the WindowManager over other apps (the accelerator's float). */
    private List<View> overlays() {
        List<View> found = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only TYPE_APPLICATION_OVERLAY windows count; the app's other windows are left out.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                found.add(view);
            }
        }
        return found;
    }

    private static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out, false);
        return out.toString();
    }

    /** The box's package manager: a request to free the apps' caches is done and said so. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
            try {
                // Reports success at once, with a null package name, and frees nothing; the super
                // method is not called.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The box's activity manager: processes use the memory of device.txt, and killing one frees it. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new Debug.MemoryInfo();
                // dalvikPrivateDirty is in kB, so 150 MB gives 153600. An unknown pid, or a box
                // that is off, gives 0.
                out[i].dalvikPrivateDirty = device == null ? 0 : device.pidMb.getOrDefault(pids[i], 0) * 1024;
            }
            return out;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String pkg) {
            // The shadow records the kill first.
            super.killBackgroundProcesses(pkg);
            Integer mb = device == null ? null : device.running.remove(pkg);
            // Only packages in running free memory; the launcher and the app itself never do. The
            // pids are rebuilt, so packages after the killed one move down by one.
            if (mb != null) {
                device.freeMb += mb;
                try {
                    device.updateProcesses();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
