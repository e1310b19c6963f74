/*
 * Base activity for the app's screens, handling package and download broadcasts, starting game
 * installs, and back navigation. The package-added, package-removed and download-start receivers
 * are registered in onCreate and unregistered in onDestroy. A per-game download receiver is
 * registered only between onResume and onPause, for the first downloaded game whose status is 1.
 * installDownloadedGame checks a finished download, opens the system installer for result and, for
 * a game with a data folder, starts AppDataCopyService. It leaves the pending entry in
 * GameApplication.currentInstalledEntry, which onActivityResult then looks for among the installed
 * non-system packages to report a failed install.
 */
package com.raltaria.shitougameoptimize.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.reload.ReloadRegistry;
import com.raltaria.shitougameoptimize.HomeActivity;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.download.AppDataCopyService;
import com.raltaria.shitougameoptimize.location.installed.game.ObtainLocationGameInfomation;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.ActivityStack;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.utils.GameUtils;
import com.raltaria.shitougameoptimize.view.Reloadable;
import com.raltaria.shitougameoptimize.view.StatusBarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends Activity {
    /**
     * Looked up in onStart and started there, and stopped in onDestroy; stays null when the layout
     * has no tv_status_bar view.
     */
    private StatusBarView statusBarView;
    /**
     * Lets unregisterDownloadReceiver act only when a registration is in place, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean       isReceiverRegistered = false;
    /**
     * The game whose action appDownloadReceiver is listening for, set by registerDownloadReceiver.
     */
    GameRecord            pendingInfo;

    /**
     * Cleared on every onResume.
     */
    public boolean        hasPendingAction     = false;
    /**
     * Stays null until onCreate builds it; only the other three receivers are built in the
     * constructor.
     */
    UninstallReceiver     packageRemovedReceiver;
    BroadcastReceiver     downloadStartReceiver;
    BroadcastReceiver     packageAddedReceiver;
    BroadcastReceiver     appDownloadReceiver;
    /**
     * Must be set before installDownloadedGame runs, since its URL, id and size locate and check
     * the downloaded file.
     */
    GameRecord            downloadInfo;
    /**
     * Filled by installDownloadedGame; file names are appended to it directly, with no separator
     * added.
     */
    public String         downloadDir;

    /**
     * The receivers are only built here, holding this activity; nothing is registered until
     * onCreate.
     */
    public BaseActivity() {
        this.packageRemovedReceiver = null;
        this.downloadStartReceiver = new RefreshReceiver(this);
        this.packageAddedReceiver = new InstallCompleteReceiver(this);
        this.appDownloadReceiver = new DownloadStatusReceiver(this);
    }

    // Checks the finished download and starts its installation; a game shipped with a data folder also gets its data copied.
    static void installDownloadedGame(BaseActivity activity, Context context) {
        File apkFile = null;
        GameRecord info = activity.downloadInfo;
        // The suffix is the URL's last four characters, so a URL ending in ".apk" gives ".apk" and
        // any other ending takes the archive branch; the URL must have at least four characters.
        String suffix = info.downloadUrl.substring(info.downloadUrl.length() - 4, info.downloadUrl.length());
        activity.downloadDir = CommonUtils.prepareStorage(context).getPath();
        // For example, gameId 42 with suffix ".apk" looks for downloadDir + "42.apk".
        File downloadedFile = new File(activity.downloadDir + info.gameId + suffix);
        // The file's length must equal info.size exactly; a missing or partial file shows an error
        // and drops the stored download record, and nothing is installed.
        if (!downloadedFile.exists() || downloadedFile.length() != info.size) {
            CommonUtils.showToast(context, context.getString(R.string.download_notice),
                    context.getString(R.string.detail_download_error_message));
            GameDbHelper.getInstance(context);
            if (GameDbHelper.hasDownload("id", String.valueOf(info.gameId))) {
                GameDbHelper.getInstance(context).deleteDownload(info.gameId);
            }
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        // The entry copies the record's fields now; its packageName comes from the archive in
        // either branch below.
        InstalledGameEntry entry = new InstalledGameEntry();
        entry.gameId = info.gameId;
        entry.gameName = info.gameName;
        entry.downloadUrl = info.downloadUrl;
        entry.poster = info.poster;
        entry.grade = info.grade;
        entry.version = info.version;
        entry.size = info.size;
        entry.downloadTimes = info.downloadTimes;
        entry.gameType = info.gameType;
        entry.description = info.description;
        entry.posterSmall = info.posterSmall;
        // The suffix is lower-cased first, so ".APK" also counts as a plain apk.
        if (suffix.toLowerCase().equals(".apk")) {
            String apkPath = activity.downloadDir + info.gameId + ".apk";
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            File downloadedApk = new File(apkPath);
            if (!downloadedApk.exists()) {
                return;
            }
            entry.packageName = packageInfo.applicationInfo.packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file URI with the package-archive MIME type opens the system installer, and
            // request code 0 brings control back to onActivityResult when it closes.
            intent.setDataAndType(Uri.parse("file://" + downloadedApk.toString()), "application/vnd.android.package-archive");
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // the unpacked folder holds the apk file and the game's data folder
            File[] files = new File(activity.downloadDir + info.gameId).listFiles();
            File dataDir;
            // The unpacked folder must hold exactly two entries: whichever is a plain file is the
            // apk and the other is the data folder. Any other count, or a folder that can't be
            // listed (null), returns without installing.
            if (files != null && files.length == 2) {
                if (files[0].isFile()) {
                    apkFile = files[0];
                    dataDir = files[1];
                } else {
                    apkFile = files[1];
                    dataDir = files[0];
                }
            } else {
                return;
            }
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.toString(), PackageManager.GET_ACTIVITIES);
            if (!apkFile.exists()) {
                return;
            }
            entry.packageName = packageInfo.applicationInfo.packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            ((Activity) context).startActivityForResult(intent, 0);
            // The copy service starts right after the installer is opened and runs alongside it;
            // it gets the record's fields, the data folder as "datapath" and the external storage
            // root as "resultpath".
            Intent copyIntent = new Intent(context, AppDataCopyService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", info.gameId);
            bundle.putString("gname", info.gameName);
            bundle.putString("downloadurl", info.downloadUrl);
            bundle.putString("poster", info.poster);
            bundle.putDouble("grade", info.grade);
            bundle.putString("version", info.version);
            bundle.putLong("size", info.size);
            bundle.putString("author", " ");
            bundle.putLong("downloadtimes", info.downloadTimes);
            bundle.putInt("gametype", info.gameType);
            bundle.putString("describe", info.description);
            bundle.putString("postersmall", info.posterSmall);
            bundle.putString("datapath", dataDir.toString());
            bundle.putString("resultpath", Environment.getExternalStorageDirectory().toString());
            copyIntent.putExtras(bundle);
            context.startService(copyIntent);
        }
        // Only reached once an installer was started, since every early return leaves these values
        // untouched; onActivityResult reads the entry and sets the flag back to false when the
        // package isn't found.
        GameApplication.currentInstalledEntry = entry;
        GameApplication.isNetworkReady = true;
    }

    /**
     * Registers for at most one game per call, the first in GameApplication.downloadedGames with
     * status 1, on action "com.raltaria.shitougame.action." plus its gameId; when no game matches,
     * nothing is registered and the flag stays false.
     */
    public final void registerDownloadReceiver() {
        int i = 0;
        while (i < GameApplication.downloadedGames.size()) {
            if (1 != GameApplication.downloadedGames.get(i).status) {
                i++;
                continue;
            }
            this.pendingInfo = GameApplication.downloadedGames.get(i);
            IntentFilter localIntentFilter = new IntentFilter(
                    "com.raltaria.shitougame.action." + GameApplication.downloadedGames.get(i).gameId);
            localIntentFilter.addCategory("android.intent.category.DEFAULT");
            registerReceiver(appDownloadReceiver, localIntentFilter);
            isReceiverRegistered = true;
            return;
        }
    }

    /**
     * Called from onPause, so the download receiver is registered only while the activity is
     * resumed.
     */
    public final void unregisterDownloadReceiver() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterReceiver(appDownloadReceiver);
        }
    }

    /**
     * Calls reloadData on each registered view found in this activity that is Reloadable, and
     * removes it from ReloadRegistry. k counts exactly the starting number of entries j, while i
     * is the read index. When removeAt succeeds, i steps back so the entry that shifts into that
     * slot is read next. Example with j = 3 and all three reloaded: index 0 is read three times,
     * each time holding the next original entry. Ids not found, or views that are not Reloadable,
     * stay registered.
     */
    public final void reloadAllViews() {
        int i = 0;
        int j = ReloadRegistry.getCount();
        int k;
        if (j > 0) {
            k = 0;
        } else {
            return;
        }
        while (true) {
            if (k >= j)
                break;
            Integer localInteger = ReloadRegistry.getViewId(i);
            if (localInteger != null) {
                View v = findViewById(localInteger);
                if ((v instanceof Reloadable)) {
                    ((Reloadable) v).reloadData();
                    if (ReloadRegistry.removeAt(i)) {
                        i--;
                    }
                }
            }
            k += 1;
            i += 1;
        }
    }

    /**
     * Runs for any request code. An install counts as done when the pending entry's package
     * appears among the installed non-system packages, or when there is no pending entry and that
     * list isn't empty. Otherwise isNetworkReady is cleared, and any pending entry is reported
     * with istate "0" through analytics and a background DAC request, then dropped. A found entry
     * is left in currentInstalledEntry.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new ObtainLocationGameInfomation(BaseActivity.this);
        List<ThirdGameCacheEntry> thirdGames = ObtainLocationGameInfomation.listNonSystemPackages(this);

        boolean contain = false;
        for (int i = 0; i < thirdGames.size(); i++) {
            if (null == GameApplication.currentInstalledEntry) {
                contain = true;
                break;
            } else if (thirdGames.get(i).getPackageName().equals(GameApplication.currentInstalledEntry.packageName)) {
                contain = true;
                break;
            }
        }

        if (!contain) {
            GameApplication.isNetworkReady = false;
            if (null != GameApplication.currentInstalledEntry) {
                AnalyticsUtils.sendEvent(this, "installgame", "gid", String.valueOf(GameApplication.currentInstalledEntry.gameId), "gname",
                        GameApplication.currentInstalledEntry.gameName, "gsize", String.valueOf(GameApplication.currentInstalledEntry.size), "ilocation", "1",
                        "istate", "0");
                String failedEventVal = CommonUtils.buildQueryString("3", "gid", String.valueOf(GameApplication.currentInstalledEntry.gameId), "gname",
                        GameApplication.currentInstalledEntry.gameName, "gsize", String.valueOf(GameApplication.currentInstalledEntry.size), "ilocation", "1", "istate",
                        "0");
                DacReporter.getInstance(this).resendInBackground(failedEventVal);
                GameApplication.currentInstalledEntry = null;
            }
        }
    }

    /**
     * super is never called, so the default finish is replaced. When HomeActivity is the only
     * activity on ActivityStack, the games are saved and nothing is finished; otherwise the last
     * activity on the stack is finished.
     */
    @Override
    public void onBackPressed() {
        if (ActivityStack.getActivityCount() == 1 && (ActivityStack.getTopActivity().getClass()).equals(this.getClass())
                && HomeActivity.class.equals(this.getClass())) {
            GameUtils.saveGamesOnBack(this);
            return;
        }

        ActivityStack.finishLast();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        // Package broadcasts carry a "package:" data URI, so these filters need the "package"
        // scheme to match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        this.registerReceiver(packageAddedReceiver, filter);
        this.packageRemovedReceiver = new UninstallReceiver(this);
        IntentFilter localIntentFilter1 = new IntentFilter();
        localIntentFilter1.addAction("android.intent.action.PACKAGE_REMOVED");
        localIntentFilter1.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, localIntentFilter1);

        // Each of the three registrations in onCreate has a matching unregister in onDestroy;
        // adding a receiver here means adding its unregister there too.
        IntentFilter localIntentFilter2 = new IntentFilter("com.raltaria.shitougame.action.DOWNLOADSTART");
        localIntentFilter2.addCategory("android.intent.category.DEFAULT");
        this.registerReceiver(downloadStartReceiver, localIntentFilter2);
        return;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // packageRemovedReceiver is unregistered here as well, so it must have been registered in
        // onCreate.
        unregisterReceiver(packageAddedReceiver);
        this.unregisterReceiver(packageRemovedReceiver);
        this.unregisterReceiver(downloadStartReceiver);
        if (statusBarView != null) {
            statusBarView.stop();
        }
    }

    /**
     * Only BACK is handled, by going through onBackPressed; every other key returns false without
     * calling super.
     */
    public boolean onKeyUp(int key, KeyEvent keyEvent) {
        boolean handled = false;
        switch (key) {
        case KeyEvent.KEYCODE_BACK:
            onBackPressed();
            handled = true;
        }

        return handled;
    }

    protected void onPause() {
        super.onPause();
        // The analytics session pause and resume calls are kept in pairs across onPause and
        // onResume.
        MobclickAgent.onPause(this);
        unregisterDownloadReceiver();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is reset and the download receiver re-registered each time the activity comes
        // back to the front.
        this.hasPendingAction = false;
        this.registerDownloadReceiver();
        return;
    }

    protected void onStart() {
        super.onStart();
        // The view is looked up again on every onStart, so layouts without this id simply skip the
        // status bar.
        statusBarView = (StatusBarView) findViewById(R.id.tv_status_bar);
        if (statusBarView != null) {
            statusBarView.start();
        }
    }
}
