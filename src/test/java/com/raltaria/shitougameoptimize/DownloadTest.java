/*
 * Exercises the game download service from the detail screen. open() shows a detail through
 * DetailTest and registers a receiver on the game's own action, which records the download
 * button's label after each broadcast. It also registers a receiver on DOWNLOADSTART that releases
 * a latch, and registers hold for the HOMEDOWNLOADING event. hold keeps whichever thread delivers
 * that event waiting until the latch opens or ten seconds pass. The tests then press OK, or start
 * AppDownloadService directly, and check the label sequence, the installer intent, the
 * installed-games table, the data-pack file and the record's status.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.KeyEvent;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.game.GameInstalledFactory;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventListener2;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.download.AppDownloadService;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Download and install: the detail's button downloads the game from the stub server with progress, the
 * installer gets the APK, PACKAGE_ADDED records it and the data pack is copied; a paused download resumes from its
 * byte; a wrong MD5 fails.
 */
public class DownloadTest extends Box {

    /** The download button's label after each of the service's broadcasts for the game. */
    private final List<String> labels = new ArrayList<>();

    /**
     * As on the box, where a download outlasts the main thread's work: the download's first progress waits until the
     * activities have taken DOWNLOADSTART and registered for its result.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    /**
     * Waits at most ten seconds and ignores the await result, so a DOWNLOADSTART that never
     * arrives delays the download but does not hang it.
     */
    private final EventListener2 hold = new EventListener2() {
        @Override
        public void onEvent(EventMessage message) {
            try {
                started.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because onEvent cannot declare checked
                // exceptions.
                throw new RuntimeException(e);
            }
        }
    };

    private Activity open(final int id) throws Exception {
        final Activity detail = DetailTest.open(this, id);
        // The action name is the shared prefix plus the game id, so only this game's broadcasts
        // add labels.
        detail.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                labels.add(DetailTest.label(detail, 1001));
            }
        }, new IntentFilter("com.raltaria.shitougame.action." + id));
        detail.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started.countDown();
            }
        }, new IntentFilter("com.raltaria.shitougame.action.DOWNLOADSTART"));
        EventBus.getInstance().register("HOMEDOWNLOADING", hold);
        // Focus is set on the button here so that the DPAD_CENTER key in each test presses it.
        detail.findViewById(1001).requestFocus();
        return detail;
    }

    private static int percent(String label) {
        // Removes every non-digit, so a label ending in 45% gives 45. A label with no digits
        // throws NumberFormatException.
        return Integer.parseInt(label.replaceAll("\\D", ""));
    }

    @Test
    public void downloadFromTheDetailInstallsTheGameAndCopiesItsDataPack() throws Exception {
        Activity detail = open(104);
        assertEquals("下载", DetailTest.label(detail, 1001));
        key(KeyEvent.KEYCODE_DPAD_CENTER);

        // The first label must already be a progress label, and there must be at least three
        // labels in all.
        assertTrue(labels.toString(), labels.size() > 2 && labels.get(0).startsWith("正在下载"));
        // The label before the last is the final progress label, and its percent must be higher
        // than the first one's, proving that progress advanced.
        assertTrue(labels.toString(), percent(labels.get(labels.size() - 2)) > percent(labels.get(0)));
        assertEquals("安装", labels.get(labels.size() - 1));
        Intent installer = deviceIntents.get(deviceIntents.size() - 1);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The finished APK sits under the prepared storage path, in a directory named after the
        // game id, and is named after the package.
        assertEquals(CommonUtils.prepareStorage(detail).getPath() + "104/com.example.tankfield.apk",
                installer.getData().getPath());
        assertEquals("com.example.tankfield",
                ((InstalledGameEntry) new GameInstalledFactory(detail).findOne("id", "104")).packageName);
        // The data pack must land in the shared obb directory as main.<version>.<package>.obb.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.example.tankfield/main.5.com.example.tankfield.obb").isFile());
        assertEquals("打开", DetailTest.label(detail, 1001));
    }

    @Test
    public void pausedDownloadResumesFromItsByte() throws Exception {
        // what a pause leaves behind (AppDownloadService): status 2, the bytes so far on disk, their percent, the total
        byte[] apk = Files.readAllBytes(new File("stubs/data/files/games/103.apk").toPath());
        GameRecord record = new GameRecord();
        record.gameId = 103;
        record.gameName = "Space Blocks";
        record.downloadUrl = "http://downloads.example/games/103.apk";
        record.size = apk.length;
        record.status = 2;
        // Half the bytes, matching the half-file written below, so rank 50 is the percent of a
        // download paused at apk.length / 2.
        record.lastPlayed = apk.length / 2;
        record.totalTime = apk.length;
        record.rank = 50;
        // The record is added before open so that the detail finds a paused download and labels
        // the button to continue.
        GameApplication.downloadedGames.add(record);
        Activity detail = open(103);
        // The partial file is <id>.apk at the storage root, not inside the id directory the
        // finished APK uses.
        Files.write(new File(CommonUtils.prepareStorage(detail).getPath() + "103.apk").toPath(),
                Arrays.copyOf(apk, apk.length / 2));

        assertEquals("继续下载", DetailTest.label(detail, 1001));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The first label is already above 50 percent, which holds only if the download went on
        // from the half instead of restarting.
        assertTrue(labels.toString(), percent(labels.get(0)) > 50);
        assertEquals("安装", labels.get(labels.size() - 1));
        assertNotNull(new GameInstalledFactory(detail).findOne("id", "103"));
    }

    @Test
    public void wrongMd5IsReportedAsAFailure() throws Exception {
        Activity detail = open(105);
        // The service is started directly with its extras so that md5result can carry a digest
        // that does not match the file.
        Intent intent = new Intent(detail, AppDownloadService.class);
        intent.putExtra("id", 105);
        intent.putExtra("gname", "Chess Master");
        intent.putExtra("downloadurl", "http://downloads.example/games/105.apk");
        intent.putExtra("size", new File("stubs/data/files/games/105.apk").length());
        intent.putExtra("md5result", "0123456789abcdef0123456789abcdef");
        detail.startService(intent);
        settle(0);

        assertEquals("重新下载", labels.get(labels.size() - 1));
        assertTrue(DetailTest.toasts().toString(), DetailTest.toasts().contains("Chess Master 下载失败"));
        // The record stays in the shared list with status 5, and no download row is written.
        assertEquals(5, GameApplication.downloadedGames.get(GameApplication.indexOfGame(105)).status);
        assertFalse(GameDbHelper.hasDownload("id", "105"));
    }
}
