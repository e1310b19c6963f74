/*
 * Runs the action for a tapped home-screen card, choosing it from the card's item type. bindView
 * turns the item's enum type into a case number through a table that is built once, then reads the
 * item's fields to decide what to do: sortOrder as a game id, id as a command code, title as a
 * display name, and subtitle as a package name. For game cards it checks the local game database
 * for installed and downloaded records. It then launches the game, installs from the downloaded
 * files, restarts a download through startDownload, or moves a shared in-memory download entry to
 * a new status. The static tab indexes are shared by every handler and become the tab extra for
 * UserGameActivity.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.ChannelDetailActivity;
import com.raltaria.shitougameoptimize.CleanActivity;
import com.raltaria.shitougameoptimize.GameBoxTopicActivity;
import com.raltaria.shitougameoptimize.HandShankRecommendActivity;
import com.raltaria.shitougameoptimize.ListActivity;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.UserGameActivity;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.download.AppDataCopyService;
import com.raltaria.shitougameoptimize.download.AppDownloadService;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.mountsmanager.StorageUtils;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.view.clean.MemoryProgressView;
import com.raltaria.shitougameoptimize.view.home.HomeCommonView;

import java.io.File;

/**
 * Abstract card whose subclasses supply the view; bindView is final, so every subclass shares this
 * click behaviour, and command 402 requires the instance to be a HomeCommonItem because it casts
 * this to create its view.
 */
public abstract class HomeItemHandler extends BaseCard {

    /**
     * Tab index sent by PERSIONCOMMON cards; it is public, static and mutable, so a write anywhere
     * changes what every later PERSIONCOMMON tap opens.
     */
    public static int defaultTabIndex = 1;
    /**
     * Tab index sent by DOWNLOAD cards and command 406; like defaultTabIndex it is shared by all
     * instances.
     */
    public static int tabIndex = 0;

    /**
     * Must be set, with a non-null type, before bindView runs, since bindView calls
     * item.type.ordinal() straight away.
     */
    public HomeItemInfo item;

    /**
     * Performs the card's action rather than binding views: it starts activities or services,
     * sends broadcasts or analytics, and changes shared static state. A plain Context is enough
     * for most branches, but the MYGAME APK install casts it to Activity.
     */
    @Override
    public final void bindView(final Context context) {

        // The switch uses the number from buildTypeOrdinalMap, not the raw ordinal, so each case
        // label stays tied to an enum constant by name; a type with no slot in the table reads 0
        // and falls through to default.
        switch (buildTypeOrdinalMap()[item.type.ordinal()]) {
            case 1: // BACKIMAGE
            {
                // getInstance is called first for its side effect of setting up the helper with
                // this context before the static queries; the same pairing is repeated before
                // every later database call.
                GameDbHelper.getInstance(context);
                // Finds the installed record whose id column equals sortOrder, so on these cards
                // sortOrder serves as the game id.
                InstalledGameEntry installedGameEntry = GameDbHelper.getInstalled("id",
                        String.valueOf(item.sortOrder));
                // Second lookup by the same id, giving a package name to launch when there is no
                // database record.
                String innerPackageName = GameApplication
                        .findBlackListName(item.sortOrder);
                // Order of preference: the database record's package first, then the looked-up
                // package name, and only if both are missing the channel detail page.
                if (installedGameEntry != null) {
                    // While the running-tasks service flag is set, a floating notice is shown
                    // before the game starts; the Chinese literal is passed to FloatNotifier
                    // unchanged.
                    if (AboutRunningTasksService.running) {
                        new FloatNotifier(context, TopFloatService.class,
                                4, "石头游戏正在进行游戏加速",
                                null, null, "", null);
                    }
                    // getLaunchIntentForPackage gives null when the package has no launchable
                    // activity, so the start is skipped; the analytics below are still sent.
                    Intent GameIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(
                                    installedGameEntry.packageName);
                    if (GameIntent != null) {
                        context.startActivity(GameIntent);
                    }
                    // start_from "1" marks a launch from this card type; the MYGAME branches send
                    // "4" with otherwise identical pairs.
                    AnalyticsUtils.sendEvent(context, "startgame", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "1", "start_app",
                            "com.raltaria.shitougame", "start_app_name",
                            "石头游戏");
                    // The same key/value pairs are turned into a query string for DacReporter, and
                    // the default query params are then sent as a second, separate background
                    // report.
                    String query = CommonUtils.buildQueryString("4", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "1", "start_app",
                            "com.raltaria.shitougame", "start_app_name",
                            "石头游戏");
                    DacReporter.getInstance(context).resendInBackground(query);
                    DacReporter.getInstance(context)
                            .resendInBackground(
                                    CommonUtils.getDefaultQueryParams());
                } else if (innerPackageName != null) {
                    // Same notice, launch and reporting as the branch above, but using the
                    // looked-up package name instead of the database record.
                    if (AboutRunningTasksService.running) {
                        new FloatNotifier(context, TopFloatService.class,
                                4, "石头游戏正在进行游戏加速",
                                null, null, "", null);
                    }
                    Intent GameIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(innerPackageName);
                    if (GameIntent != null) {
                        context.startActivity(GameIntent);
                    }
                    AnalyticsUtils.sendEvent(context, "startgame", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "1", "start_app",
                            "com.raltaria.shitougame", "start_app_name",
                            "石头游戏");
                    String query = CommonUtils.buildQueryString("4", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "1", "start_app",
                            "com.raltaria.shitougame", "start_app_name",
                            "石头游戏");
                    DacReporter.getInstance(context).resendInBackground(query);
                    DacReporter.getInstance(context)
                            .resendInBackground(
                                    CommonUtils.getDefaultQueryParams());
                } else {
                    // Neither source yields a package, so the detail screen is opened for the id
                    // instead of launching anything.
                    Intent intent = new Intent(context,
                            ChannelDetailActivity.class);
                    intent.putExtra("DETAIL_ID_EXTRA",
                            item.sortOrder);
                    context.startActivity(intent);
                }
                break;
            }

            case 2: // TEXTITEM
            {
                // TEXTITEM cards always open the same screen and ignore every item field.
                Intent intent = new Intent(context,
                        HandShankRecommendActivity.class);
                context.startActivity(intent);
                break;
            }

            case 3: // COMMON
            {
                // On COMMON cards, item.id is a command code from 401 to 408. Codes 401, 403, 404,
                // 405, 407 and 408 open CleanBaseActivity with clean_kind 0, 2, 1, 3, 4 and 5 in
                // that order. Code 406 opens the game list tab, 402 cleans in place, and any other
                // id does nothing.
                if (item.id == 401) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 0);
                    context.startActivity(intent);
                } else if (item.id == 402) {
                    // Command 402 builds a fresh view from this card to host the progress
                    // animation.
                    HomeCommonView view = (HomeCommonView) ((HomeCommonItem) this).createView(context);
                    // Processes are killed before memory is read, so the reading below reflects
                    // the state after cleaning.
                    new CleanCpu(context).killProcesses(null, -1, null);
                    MemorySpaceInfoUtils memorySpaceInfoUtils = new MemorySpaceInfoUtils(
                            context);
                    long availmem = memorySpaceInfoUtils.getAvailableMemory();
                    long totalmem = MemorySpaceInfoUtils.getTotalMemory();
                    // rate is the free-memory percentage, truncated by the int cast; for example
                    // 1,500,000,000 free of 4,000,000,000 gives 37.5, so rate is 37 and progress
                    // is 63.
                    int rate = (int) ((double) availmem / (double) totalmem * 100);
                    // The progress view is found by the fixed id 2001, so the view from createView
                    // must contain a MemoryProgressView under that id.
                    MemoryProgressView mpv = (MemoryProgressView) view
                            .findViewById(2001);
                    int progress = 100 - rate;
                    // The handler is given this card, the view and the target value, so it can act
                    // once the animation toward the used-memory percentage runs.
                    ProgressHandler handler = new ProgressHandler(this, view,
                            progress);
                    mpv.startProgressAnimation(progress, handler);
                } else if (item.id == 403) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 2);
                    context.startActivity(intent);
                } else if (item.id == 404) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 1);
                    context.startActivity(intent);
                } else if (item.id == 405) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 3);
                    context.startActivity(intent);
                } else if (item.id == 406) {
                    // Uses the shared tabIndex, the same as DOWNLOAD cards.
                    Intent intent = new Intent(context, UserGameActivity.class);
                    intent.putExtra("MYGAME_INDEX_EXTRA", tabIndex);
                    context.startActivity(intent);
                } else if (item.id == 407) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 4);
                    context.startActivity(intent);
                } else if (item.id == 408) {
                    Intent intent = new Intent(context, CleanBaseActivity.class);
                    intent.putExtra("clean_kind", 5);
                    context.startActivity(intent);
                }
                break;
            }

            case 4: // PERSIONCOMMON
            {
                // Unlike DOWNLOAD cards and command 406, this card sends defaultTabIndex, which
                // starts at 1.
                Intent intent = new Intent(context, UserGameActivity.class);
                intent.putExtra("MYGAME_INDEX_EXTRA",
                        defaultTabIndex);
                context.startActivity(intent);
                break;
            }

            case 5: // CLEAN
            {
                // The flag is set before the activity starts, so CleanActivity opens at most once
                // while GameApplication.isUpdateChecked stays true; later taps do nothing.
                if (!GameApplication.isUpdateChecked) {
                    GameApplication.isUpdateChecked = true;
                    Intent intent = new Intent(context, CleanActivity.class);
                    intent.putExtra("start_from", 1);
                    context.startActivity(intent);
                }
                break;
            }

            case 6: // DOWNLOAD
            {
                Intent intent = new Intent(context, UserGameActivity.class);
                intent.putExtra("MYGAME_INDEX_EXTRA", tabIndex);
                context.startActivity(intent);
                break;
            }

            case 7: // MESSAGE
            {
                // MESSAGE cards, like STORED cards below, have no action.
                break;
            }

            case 8: // CATEGORY
            {
                // The item's id and title become the list's id and name extras.
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("LIST_ID_EXTRA", item.id);
                intent.putExtra("LIST_NAME_EXTRA", item.title);
                context.startActivity(intent);

                break;
            }

            case 9: // STORED
            {
                break;
            }

            case 10: // SPECIAL
            {
                // As on BACKIMAGE cards, sortOrder is sent as the detail id, here to the topic
                // screen.
                Intent intent = new Intent(context, GameBoxTopicActivity.class);
                intent.putExtra("DETAIL_ID_EXTRA",
                        item.sortOrder);
                context.startActivity(intent);
                break;
            }

            case 11: // MYGAME
            {
                // Holds the position in GameApplication.downloadedGames; it stays -1 until the
                // lookup near the end of this case.
                int index = -1;
                GameDbHelper.getInstance(context);
                // MYGAME checks run in a fixed order and each break ends the case. An installed
                // record means launch. A download record means verify the file and install. A
                // subtitle means launch that package. Otherwise a matching in-memory download
                // entry has its status advanced.
                InstalledGameEntry inInstalledGameEntry = GameDbHelper.getInstalled(
                        "id", String.valueOf(item.sortOrder));

                if (inInstalledGameEntry != null) {
                    // 本程序已安装
                    if (AboutRunningTasksService.running) {
                        new FloatNotifier(context, TopFloatService.class,
                                4, "石头游戏正在进行游戏加速",
                                null, null, "", null);
                    }
                    Intent GameIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(inInstalledGameEntry.packageName);
                    if (GameIntent != null) {
                        context.startActivity(GameIntent);
                    }
                    AnalyticsUtils.sendEvent(context, "startgame", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "4",
                            "start_app", "com.raltaria.shitougame",
                            "start_app_name", "石头游戏");
                    String query = CommonUtils.buildQueryString("4", "gid",
                            String.valueOf(item.sortOrder), "gname", item.title,
                            "start_from", "4",
                            "start_app", "com.raltaria.shitougame",
                            "start_app_name", "石头游戏");
                    DacReporter.getInstance(context).resendInBackground(query);
                    DacReporter.getInstance(context)
                            .resendInBackground(
                                    CommonUtils.getDefaultQueryParams());
                    // Ends the case after the launch, so none of the download checks below run for
                    // an installed game.
                    break;
                }

                GameDbHelper.getInstance(context);
                // Second check: a download record for the same id, used when the game is not
                // installed.
                boolean isDownloadedGame = GameDbHelper.hasDownload("id",
                        String.valueOf(item.sortOrder));
                if (isDownloadedGame) { // 下载过的游戏
                    GameDbHelper.getInstance(context);
                    GameDownloadEntry gameDownloadEntry = GameDbHelper
                            .getDownload("id", String.valueOf(item.sortOrder));
                    // The storage path is joined to the id and suffix with no separator added;
                    // gameId 1234 with a URL ending in .apk gives the path followed directly by
                    // 1234.apk.
                    String gameStr = CommonUtils
                            .prepareStorage(context).getPath();
                    // The suffix is the URL's last four characters, taken with their original
                    // case.
                    String suffixName = gameDownloadEntry.downloadUrl
                            .substring(gameDownloadEntry.downloadUrl
                                    .length() - 4,
                                    gameDownloadEntry.downloadUrl
                                            .length());
                    String fileName = gameStr
                            + String.valueOf(gameDownloadEntry.gameId)
                            + suffixName;

                    File file = new File(fileName);
                    File f_apk = null;
                    File f_data = null;

                    // The length is read before the existence check; File.length returns 0 for a
                    // missing file, so the exists test below decides that case.
                    long fileLength = file.length();

                    // With no file on disk, the download record is dropped and startDownload is
                    // asked to fetch the game again, subject to its free-space check.
                    if (!file.exists()) {
                        CommonUtils
                                .showToast(
                                        context,
                                        context.getString(R.string.download_notice),
                                        context.getString(R.string.detail_install_error_message));
                        // 重新下载
                        GameDbHelper.getInstance(context).deleteDownload(
                                gameDownloadEntry.gameId);
                        startDownload(context, gameDownloadEntry);
                        break;
                    }

                    // A file whose size differs from the recorded size is treated as bad and goes
                    // through the same delete-and-download recovery.
                    if (fileLength != gameDownloadEntry.size) {
                        CommonUtils
                                .showToast(
                                        context,
                                        context.getString(R.string.download_notice),
                                        context.getString(R.string.detail_install_error_message));
                        // 重新下载
                        GameDbHelper.getInstance(context).deleteDownload(
                                gameDownloadEntry.gameId);
                        startDownload(context, gameDownloadEntry);
                        break;
                    }

                    // 开始安装
                    PackageInfo packageInfo = null;
                    PackageManager packageManager = context
                            .getPackageManager();

                    // The metadata is copied from the download record now; packageName is filled
                    // only after the archive parses, and the entry is stored in GameApplication at
                    // the end.
                    InstalledGameEntry tInstalledGameEntry = new InstalledGameEntry();
                    tInstalledGameEntry.gameId = gameDownloadEntry.gameId;
                    tInstalledGameEntry.gameName = gameDownloadEntry.gameName;
                    tInstalledGameEntry.downloadUrl = gameDownloadEntry.downloadUrl;
                    tInstalledGameEntry.poster = gameDownloadEntry.poster;
                    tInstalledGameEntry.grade = gameDownloadEntry.grade;
                    tInstalledGameEntry.version = gameDownloadEntry.version;
                    tInstalledGameEntry.size = gameDownloadEntry.size;
                    tInstalledGameEntry.downloadTimes = gameDownloadEntry.downloadTimes;
                    tInstalledGameEntry.gameType = gameDownloadEntry.gameType;
                    tInstalledGameEntry.description = gameDownloadEntry.description;
                    tInstalledGameEntry.posterSmall = gameDownloadEntry.posterSmall;
                    // Two layouts are handled: a single .apk file, or a directory named by the
                    // game id that holds the APK and a data folder.
                    if (isApkFile(gameDownloadEntry)) {

                        // The archive is parsed with GET_ACTIVITIES; null means the file is not a
                        // readable package, which leads to the recovery path.
                        packageInfo = packageManager
                                .getPackageArchiveInfo(
                                        (gameStr
                                                + String.valueOf(gameDownloadEntry.gameId) + ".apk"),
                                        PackageManager.GET_ACTIVITIES);
                        if (null == packageInfo) {
                            CommonUtils
                                    .showToast(
                                            context,
                                            context.getString(R.string.download_notice),
                                            context.getString(R.string.detail_install_error_message));
                            // Unlike the earlier failures, the record is deleted only if it still
                            // exists, and a new download is started either way.
                            GameDbHelper.getInstance(context);
                            boolean checkHasGameChaseByGameId = GameDbHelper
                                    .hasDownload(
                                            "id",
                                            String.valueOf(gameDownloadEntry.gameId));
                            if (checkHasGameChaseByGameId) {
                                GameDbHelper.getInstance(context)
                                        .deleteDownload(gameDownloadEntry.gameId);
                            }
                            startDownload(context, gameDownloadEntry);
                            break;
                        }
                        // Rebuilds the path with a lowercase .apk suffix to check that it exists
                        // and to form the install URI.
                        File fapk = new File(gameStr
                                + String.valueOf(gameDownloadEntry.gameId)
                                + ".apk");
                        if (!fapk.exists()) {
                            CommonUtils
                                    .showToast(
                                            context,
                                            context.getString(R.string.download_notice),
                                            context.getString(R.string.detail_install_error_message));
                            GameDbHelper.getInstance(context);
                            boolean checkHasGameChaseByGameId = GameDbHelper
                                    .hasDownload("id",
                                            String.valueOf(gameDownloadEntry.gameId));
                            if (checkHasGameChaseByGameId) {
                                GameDbHelper
                                        .getInstance(context)
                                        .deleteDownload(gameDownloadEntry.gameId);
                            }
                            startDownload(context,
                                    gameDownloadEntry);
                            break;
                        }
                        // The package name comes from the parsed archive, not from the download
                        // record.
                        tInstalledGameEntry.packageName = packageInfo.applicationInfo.packageName;
                        Intent installIntent = new Intent(
                                Intent.ACTION_VIEW);
                        installIntent
                                .setDataAndType(
                                        Uri.parse("file://"
                                                + fapk.toString()),
                                        "application/vnd.android.package-archive");
                        ((Activity) context)
                                .startActivityForResult(
                                        installIntent, 0);
                    } else {
                        // In the non-APK layout the extracted folder is the storage path plus the
                        // game id with no suffix.
                        File localFile1 = new File(
                                gameStr
                                        + String.valueOf(gameDownloadEntry.gameId));
                        // listFiles returns null when the path is not a directory or cannot be
                        // read, and that null takes the recovery path.
                        File[] allFiles = localFile1.listFiles();
                        // Same notice, record removal and new download as the APK-branch failures.
                        if (null == allFiles) {
                            CommonUtils
                                    .showToast(
                                            context,
                                            context.getString(R.string.download_notice),
                                            context.getString(R.string.detail_install_error_message));
                            GameDbHelper.getInstance(context);
                            boolean checkHasGameChaseByGameId = GameDbHelper
                                    .hasDownload(
                                            "id",
                                            String.valueOf(gameDownloadEntry.gameId));
                            if (checkHasGameChaseByGameId) {
                                GameDbHelper.getInstance(context)
                                        .deleteDownload(gameDownloadEntry.gameId);
                            }
                            startDownload(context, gameDownloadEntry);
                            break;
                        }
                        // the folder holds the apk file and the game's data directory
                        if (allFiles.length == 2) {
                            // Only exactly two entries are handled: the one that is a plain file
                            // is taken as the APK and the other as the data folder. Any other
                            // count leaves f_apk null, so packageInfo is null and recovery runs.
                            if (allFiles[0].isFile()) {
                                f_apk = allFiles[0];
                                f_data = allFiles[1];
                            } else {
                                f_apk = allFiles[1];
                                f_data = allFiles[0];
                            }
                        }
                        // The null guard keeps a missing APK from reaching getPackageArchiveInfo;
                        // the null result then leads to recovery.
                        packageInfo = f_apk == null ? null : packageManager
                                .getPackageArchiveInfo(
                                        f_apk.toString(),
                                        PackageManager.GET_ACTIVITIES);
                        // A second file in the folder that does not parse as a package is handled
                        // like a missing one.
                        if (null == packageInfo) {
                            CommonUtils
                                    .showToast(
                                            context,
                                            context.getString(R.string.download_notice),
                                            context.getString(R.string.detail_install_error_message));
                            GameDbHelper.getInstance(context);
                            boolean checkHasGameChaseByGameId = GameDbHelper
                                    .hasDownload(
                                            "id",
                                            String.valueOf(gameDownloadEntry.gameId));
                            if (checkHasGameChaseByGameId) {
                                GameDbHelper.getInstance(context)
                                        .deleteDownload(gameDownloadEntry.gameId);
                            }
                            startDownload(context, gameDownloadEntry);
                            break;
                        }
                        // Checks that the chosen APK still exists before the install screen is
                        // opened.
                        if (!f_apk.exists()) {
                            CommonUtils
                                    .showToast(
                                            context,
                                            context.getString(R.string.download_notice),
                                            context.getString(R.string.detail_install_error_message));
                            GameDbHelper.getInstance(context);
                            boolean checkHasGameChaseByGameId = GameDbHelper
                                    .hasDownload(
                                            "id",
                                            String.valueOf(gameDownloadEntry.gameId));
                            if (checkHasGameChaseByGameId) {
                                GameDbHelper.getInstance(context)
                                        .deleteDownload(gameDownloadEntry.gameId);
                            }
                            startDownload(context, gameDownloadEntry);
                            break;
                        }
                        // As in the APK branch, the package name comes from the parsed archive.
                        tInstalledGameEntry.packageName = packageInfo.applicationInfo.packageName;

                        Intent installIntent = new Intent(
                                Intent.ACTION_VIEW);
                        installIntent
                                .setDataAndType(
                                        Uri.parse("file://"
                                                + f_apk.toString()),
                                        "application/vnd.android.package-archive");
                        // Here the installer is started with startActivity, so this branch does
                        // not need an Activity context.
                        context.startActivity(installIntent);

                        // The data-copy service receives the same metadata fields as a download,
                        // plus where the data folder is and where it should go.
                        Intent appDataCopyIntent = new Intent(
                                context,
                                AppDataCopyService.class);

                        Bundle appDataCopyBundle = new Bundle();
                        appDataCopyBundle.putInt("id",
                                gameDownloadEntry.gameId);
                        appDataCopyBundle.putString("gname",
                                gameDownloadEntry.gameName);
                        appDataCopyBundle.putString("downloadurl",
                                gameDownloadEntry.downloadUrl);
                        appDataCopyBundle.putString("poster",
                                gameDownloadEntry.poster);
                        appDataCopyBundle.putDouble("grade",
                                gameDownloadEntry.grade);
                        appDataCopyBundle.putString("version",
                                gameDownloadEntry.version);
                        appDataCopyBundle.putLong("size",
                                gameDownloadEntry.size);
                        // author is a single space here, while the download bundles carry the
                        // record's own author.
                        appDataCopyBundle.putString("author", " ");
                        appDataCopyBundle.putLong("downloadtimes",
                                gameDownloadEntry.downloadTimes);
                        appDataCopyBundle.putInt("gametype",
                                gameDownloadEntry.gameType);
                        appDataCopyBundle.putString("describe",
                                gameDownloadEntry.description);
                        appDataCopyBundle.putString("postersmall",
                                gameDownloadEntry.posterSmall);
                        appDataCopyBundle.putString("datapath",
                                f_data.toString());
                        // resultpath is the external storage root, given to the service as the
                        // target for the data folder.
                        appDataCopyBundle.putString("resultpath",
                                Environment.getExternalStorageDirectory()
                                        .toString());

                        appDataCopyIntent
                                .putExtras(appDataCopyBundle);
                        // The copy service starts right after the installer is launched, so
                        // copying runs while the user goes through installation.
                        context.startService(appDataCopyIntent);

                    }

                    // Reached only after an install screen was launched, since every recovery path
                    // breaks earlier. The new entry and the isNetworkReady flag are left in shared
                    // static state.
                    GameApplication.currentInstalledEntry = tInstalledGameEntry;
                    GameApplication.isNetworkReady = true;
                    break;
                }

                // The subtitle is treated as a package name to launch directly, with the same
                // notice and start_from "4" reporting as an installed game.
                if (item.subtitle != null) {
                    if (item.subtitle != null) {
                        if (AboutRunningTasksService.running) {
                            new FloatNotifier(context, TopFloatService.class,
                                    4, "石头游戏正在进行游戏加速",
                                    null, null, "", null);
                        }
                        Intent GameIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(item.subtitle);
                        if (GameIntent != null) {
                            context.startActivity(GameIntent);
                        }
                        AnalyticsUtils.sendEvent(context, "startgame", "gid",
                                String.valueOf(item.sortOrder), "gname", item.title,
                                "start_from", "4",
                                "start_app", "com.raltaria.shitougame",
                                "start_app_name", "石头游戏");
                        String query = CommonUtils.buildQueryString("4", "gid",
                                String.valueOf(item.sortOrder), "gname", item.title,
                                "start_from", "4",
                                "start_app", "com.raltaria.shitougame",
                                "start_app_name", "石头游戏");
                        DacReporter.getInstance(context).resendInBackground(query);
                        DacReporter.getInstance(context)
                                .resendInBackground(
                                        CommonUtils.getDefaultQueryParams());
                    }
                    // Stops here when a subtitle was present, whether or not its package could be
                    // launched.
                    break;
                }

                // Last resort: a -1 index means the game is not in the in-memory download list,
                // and then nothing happens and no event is posted.
                index = GameApplication.indexOfGame(item.sortOrder);
                if (index != -1) {
                    // Each status code is handled on its own. 1 becomes 2, followed by a
                    // broadcast. 2 becomes 3, and the download service starts. 4 and 5 restart the
                    // service without changing status. 9 becomes 4 with a broadcast, and 7 only
                    // sends a broadcast. Any other status is left unchanged.
                    if (GameApplication.downloadedGames
                            .get(index).status == 1) {
                        GameApplication.downloadedGames.get(index).status = 2;
                        Intent reIntent = new Intent();
                        // The broadcast carries no extras, so its receiver must read the new
                        // status from the shared downloadedGames list.
                        reIntent.setAction("com.raltaria.shitougame.action.appdownloadservice");
                        context.sendBroadcast(reIntent);

                    } else if (GameApplication.downloadedGames
                            .get(index).status == 2) {
                        // The bundle uses the same keys as startDownload, so the service reads
                        // entries from either path the same way.
                        Intent intent1 = new Intent(
                                context, AppDownloadService.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",
                                GameApplication.downloadedGames.get(index).gameId);
                        bundle.putString("gname",
                                GameApplication.downloadedGames.get(index).gameName);
                        bundle.putString("downloadurl",
                                GameApplication.downloadedGames.get(index).downloadUrl);
                        bundle.putString("poster",
                                GameApplication.downloadedGames.get(index).poster);
                        bundle.putDouble("grade",
                                GameApplication.downloadedGames.get(index).grade);
                        bundle.putString("version",
                                GameApplication.downloadedGames.get(index).version);
                        bundle.putLong("size",
                                GameApplication.downloadedGames.get(index).size);
                        bundle.putString("author",
                                GameApplication.downloadedGames.get(index).author);
                        bundle.putLong("downloadtimes",
                                GameApplication.downloadedGames.get(index).downloadTimes);
                        bundle.putInt("gametype",
                                GameApplication.downloadedGames.get(index).gameType);
                        bundle.putString("describe",
                                GameApplication.downloadedGames.get(index).description);
                        bundle.putString("postersmall",
                                GameApplication.downloadedGames.get(index).posterSmall);
                        // md5result is filled from the entry's name field here, while
                        // startDownload sends the record's md5Result.
                        bundle.putString("md5result",
                                GameApplication.downloadedGames.get(index).name);

                        intent1.putExtras(bundle);
                        // The status is set to 3 before the service starts, so the shared entry
                        // already shows the new status when the service runs.
                        GameApplication.downloadedGames.get(index).status = 3;
                        context.startService(intent1);
                    } else if (GameApplication.downloadedGames.get(index).status == 4) {
                        // Status 4 starts the service with a full bundle but leaves the status as
                        // it is.
                        Intent intent1 = new Intent(
                                context, AppDownloadService.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",
                                GameApplication.downloadedGames.get(index).gameId);
                        bundle.putString("gname",
                                GameApplication.downloadedGames.get(index).gameName);
                        bundle.putString("downloadurl",
                                GameApplication.downloadedGames.get(index).downloadUrl);
                        bundle.putString("poster",
                                GameApplication.downloadedGames.get(index).poster);
                        bundle.putDouble("grade",
                                GameApplication.downloadedGames.get(index).grade);
                        bundle.putString("version",
                                GameApplication.downloadedGames.get(index).version);
                        bundle.putLong("size",
                                GameApplication.downloadedGames.get(index).size);
                        bundle.putString("author",
                                GameApplication.downloadedGames.get(index).author);
                        bundle.putLong("downloadtimes",
                                GameApplication.downloadedGames.get(index).downloadTimes);
                        bundle.putInt("gametype",
                                GameApplication.downloadedGames.get(index).gameType);
                        bundle.putString("describe",
                                GameApplication.downloadedGames.get(index).description);
                        bundle.putString("postersmall",
                                GameApplication.downloadedGames.get(index).posterSmall);
                        bundle.putString("md5result",
                                GameApplication.downloadedGames.get(index).name);

                        intent1.putExtras(bundle);
                        context.startService(intent1);

                    } else if (GameApplication.downloadedGames.get(index).status == 9) {
                        // Status 9 is moved back to 4 before the broadcast.
                        GameApplication.downloadedGames.get(index).status = 4;
                        Intent reIntent = new Intent();
                        reIntent.setAction("com.raltaria.shitougame.action.appdownloadservice");
                        context.sendBroadcast(reIntent);

                    } else if (GameApplication.downloadedGames.get(index).status == 7) {
                        // Status 7 only sends a broadcast and changes nothing.
                        Intent reIntent = new Intent();
                        reIntent.setAction("com.raltaria.shitougame.action.appdownloadservice");
                        context.sendBroadcast(reIntent);

                    } else if (GameApplication.downloadedGames.get(index).status == 5) {
                        // Status 5, like status 4, restarts the service with the status left as it
                        // is.
                        Intent intent1 = new Intent(
                                context, AppDownloadService.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",
                                GameApplication.downloadedGames.get(index).gameId);
                        bundle.putString("gname",
                                GameApplication.downloadedGames.get(index).gameName);
                        bundle.putString("downloadurl",
                                GameApplication.downloadedGames.get(index).downloadUrl);
                        bundle.putString("poster",
                                GameApplication.downloadedGames.get(index).poster);
                        bundle.putDouble("grade",
                                GameApplication.downloadedGames.get(index).grade);
                        bundle.putString("version",
                                GameApplication.downloadedGames.get(index).version);
                        bundle.putLong("size",
                                GameApplication.downloadedGames.get(index).size);
                        bundle.putString("author",
                                GameApplication.downloadedGames.get(index).author);
                        bundle.putLong("downloadtimes",
                                GameApplication.downloadedGames.get(index).downloadTimes);
                        bundle.putInt("gametype",
                                GameApplication.downloadedGames.get(index).gameType);
                        bundle.putString("describe",
                                GameApplication.downloadedGames.get(index).description);
                        bundle.putString("postersmall",
                                GameApplication.downloadedGames.get(index).posterSmall);
                        bundle.putString("md5result",
                                GameApplication.downloadedGames.get(index).name);

                        intent1.putExtras(bundle);
                        context.startService(intent1);
                    }
                    // Posted whenever an entry was found, even when its status matched no branch,
                    // so listeners on HOMEDOWNLOAD are notified once after each tap.
                    EventBus
                            .getInstance()
                            .post(new EventMessage("HOMEDOWNLOAD"));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts AppDownloadService for the record only if storage has room. An .apk needs at least
     * its own size free, while any other archive needs three times its size. For example, 200 MB
     * with 500 MB free passes for an .apk, but a 200 MB archive needs 600 MB, so a toast is shown
     * and nothing starts.
     */
    private static void startDownload(Context context, GameDownloadEntry tGameDownloadEntry) {
        // Free space is measured on the same storage path that bindView uses to build the download
        // file names.
        long freeSpace = StorageUtils.getAvailableSpace(CommonUtils
                .prepareStorage(context).getPath());

        long maxSize = tGameDownloadEntry.size;
        if (isApkFile(tGameDownloadEntry)) {
            if (maxSize > freeSpace) {
                CommonUtils.showToast(
                        context,
                        context.getString(R.string.download_notice),
                        context.getString(R.string.space_not_enough));
                return;
            }
        } else if ((3 * maxSize) > freeSpace) {
            CommonUtils.showToast(
                    context,
                    context.getString(R.string.download_notice),
                    context.getString(R.string.space_not_enough));
            return;
        }
        // The bundle keys match the ones used for the in-memory entries in bindView, so the
        // service receives the same fields from both paths.
        Intent intent2 = new Intent(context,
                AppDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", tGameDownloadEntry.gameId);
        bundle.putString("gname", tGameDownloadEntry.gameName);
        bundle.putString("downloadurl",
                tGameDownloadEntry.downloadUrl);
        bundle.putString("poster", tGameDownloadEntry.poster);
        bundle.putDouble("grade", tGameDownloadEntry.grade);
        bundle.putString("version", tGameDownloadEntry.version);
        bundle.putLong("size", tGameDownloadEntry.size);
        bundle.putString("author", tGameDownloadEntry.author);
        bundle.putLong("downloadtimes", tGameDownloadEntry.downloadTimes);
        bundle.putInt("gametype", tGameDownloadEntry.gameType);
        bundle.putString("describe",
                tGameDownloadEntry.description);
        bundle.putString("postersmall",
                tGameDownloadEntry.posterSmall);
        // Here md5result comes from the download record's own md5Result field.
        bundle.putString("md5result", tGameDownloadEntry.md5Result);
        intent2.putExtras(bundle);
        context.startService(intent2);
    }

    /**
     * True when the URL's last four characters, lowercased, are ".apk", so a URL ending in ".APK"
     * also counts; the URL must be at least four characters long.
     */
    private static boolean isApkFile(GameDownloadEntry tGameDownloadEntry) {
        return (tGameDownloadEntry.downloadUrl
                .substring(
                        tGameDownloadEntry.downloadUrl.length() - 4,
                        tGameDownloadEntry.downloadUrl.length())
                .toLowerCase().equals(".apk"));
    }

    /**
     * Lazily filled cache mapping each HomeItemType ordinal to the case number used in bindView.
     */
    private static int[] typeOrdinalMap;
    /**
     * Built once and then reused. Each assignment is wrapped so that a constant missing from
     * HomeItemType at run time leaves its slot at 0, which bindView sends to default, instead of
     * failing the whole table.
     */
    private static int[] buildTypeOrdinalMap() {
        // Not synchronized: two threads may both build the table, but each build gives the same
        // contents, so whichever write lands last is equivalent.
        int[] typeOrdinalMap = HomeItemHandler.typeOrdinalMap;
        if (typeOrdinalMap != null) return typeOrdinalMap;
        // Sized to the current number of constants, so every ordinal has a slot and a constant
        // with no line below stays 0.
        typeOrdinalMap = new int[HomeItemType.values().length];
        try {typeOrdinalMap[HomeItemType.BACKIMAGE.ordinal()] = 1;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.TEXTITEM.ordinal()] = 2;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.COMMON.ordinal()] = 3;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.PERSIONCOMMON.ordinal()] = 4;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.CLEAN.ordinal()] = 5;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.DOWNLOAD.ordinal()] = 6;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.MESSAGE.ordinal()] = 7;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.CATEGORY.ordinal()] = 8;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.STORED.ordinal()] = 9;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.SPECIAL.ordinal()] = 10;} catch (java.lang.NoSuchFieldError e) {}
        try {typeOrdinalMap[HomeItemType.MYGAME.ordinal()] = 11;} catch (java.lang.NoSuchFieldError e) {}
        // The static is set only after every slot is filled, so a reader never receives a
        // half-built table.
        HomeItemHandler.typeOrdinalMap = typeOrdinalMap;
        return typeOrdinalMap;
    }

}
