/*
 * Wraps four game record stores, for installed, stored, downloaded and in-progress entries, looked
 * up by package name and version. The stores live in static fields that the first construction
 * fills, and the static lookups read them directly, so getInstance must have run before any static
 * method. Saves and deletes are instance methods: each changes one store and then calls
 * notifyChange on that store's content URI through the held Context, so observers of that URI
 * re-query.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.net.Uri;

import com.raltaria.common.data.db.game.DownloadingEntry;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.GameDownloadFactory;
import com.raltaria.common.data.db.game.GameDownloadingFactory;
import com.raltaria.common.data.db.game.GameInstalledFactory;
import com.raltaria.common.data.db.game.GameStoreFactory;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.db.game.StoreGameEntry;

/**
 * 用于记录游戏的下载、安装等数据信息
 */
final public class GameDbHelper {
    /**
     * Shared by every helper; each store is created on the first construction and reused
     * afterwards.
     */
    private static GameInstalledFactory installedFactory;
    private static GameStoreFactory storeFactory;
    private static GameDownloadFactory downloadFactory;
    private static GameDownloadingFactory downloadingFactory;
    private static GameDbHelper instance = null;

    /**
     * Used only to reach the ContentResolver for change notifications.
     */
    private Context context;

    private GameDbHelper(Context cxt) {
        context = cxt;

        // The null checks keep a later construction from replacing stores that already exist.
        if (installedFactory == null) {
            installedFactory = new GameInstalledFactory(cxt);
        }

        if (storeFactory == null) {
            storeFactory = new GameStoreFactory(cxt);
        }

        if (downloadFactory == null) {
            downloadFactory = new GameDownloadFactory(cxt);
        }

        if (downloadingFactory == null) {
            downloadingFactory = new GameDownloadingFactory(cxt);
        }
    }

    public static GameDbHelper getInstance(Context context) {
        // Returns the held instance when one is set, otherwise a new helper; in both cases the
        // static stores exist afterwards.
        return (instance != null) ? instance : new GameDbHelper(context);
    }

    public static void clearDownloads() {
        // Removes every downloaded-game record; unlike deleteDownload, it sends no change
        // notification, so observers are not told.
        downloadFactory.deleteAll();
    }

    /**
     * 判断指定游戏是否已经下载
     * 
     * @param packageName 游戏包名
     * @param version 游戏版本
     */
    public static boolean hasDownload(String packageName, String version) {
        // True exactly when findOne yields a record for this package and version pair; a miss
        // gives false.
        return (downloadFactory.findOne(packageName, version) != null) ? true : false;
    }

    public static GameDownloadEntry getDownload(String packageName, String version) {
        return downloadFactory.findOne(packageName, version);
    }

    /**
     * 判断指定游戏是否已经安装
     * 
     * @param packageName 游戏包名
     * @param version 游戏版本
     */
    public static boolean hasInstalled(String packageName, String version) {
        return (installedFactory.findOne(packageName, version) != null) ? true : false;
    }

    public static InstalledGameEntry getInstalled(String packageName, String version) {
        return installedFactory.findOne(packageName, version);
    }

    public static boolean hasStore(String packageName, String version) {
        return (storeFactory.findOne(packageName, version) != null) ? true : false;
    }

    public static boolean hasDownloading(String packageName, String version) {
        return (downloadingFactory.findOne(packageName, version) != null) ? true : false;
    }

    public final void deleteDownload(long id) {
        downloadFactory.deleteById(id);
        // Notification follows the delete so observers that re-query see the row gone; every save
        // and delete below keeps the same store-then-notify order.
        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.DOWNLOAD/game_download"),
                null);
    }

    public final void saveDownload(GameDownloadEntry download) {
        downloadFactory.save(download);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.DOWNLOAD/game_download"),
                null);
    }

    public final void saveDownloading(DownloadingEntry downloading) {
        downloadingFactory.save(downloading);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.DOWNLOADING/game_downloading"),
                null);
    }

    public final void saveInstalled(InstalledGameEntry data) {
        installedFactory.save(data);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.INSTALLED/game_installed"),
                null);
    }

    public final void saveStore(StoreGameEntry data) {
        storeFactory.save(data);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.STORE/game_store"), null);
    }

    public final void deleteInstalled(long id) {
        installedFactory.deleteById(id);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.INSTALLED/game_installed"),
                null);
    }

    public final void deleteStore(long id) {
        storeFactory.deleteById(id);

        context.getContentResolver().notifyChange(
                Uri.parse("content://com.raltaria.shitougame.provider.STORE/game_store"), null);
    }

    public final void deleteDownloading(long id) {
        downloadingFactory.deleteById(id);

        context.getContentResolver()
                .notifyChange(
                        Uri.parse("content://com.raltaria.shitougame.provider.DOWNLOADING/game_downloading"),
                        null);
    }
}
