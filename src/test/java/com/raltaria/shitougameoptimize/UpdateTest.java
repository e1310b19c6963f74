/*
 * Checks the app's self-update and the companion app's install through the update dialogs,
 * CleanBaseActivity kinds 4 and 5, and UpdateStoneActivity. installed() scans the intents handed
 * to the device and keeps the last one with the APK MIME type, so tests wait on it to see a
 * finished download reach the installer. Which release is offered depends on the installed
 * versionCode: one test raises it to 2 before start so nothing is newer. aWrongMd5InstallsNothing
 * fills an UpdateInfo by reflection because its url and md5 fields are not accessible.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.view.update.DownloadDialog;
import com.raltaria.shitougameoptimize.view.update.UpdateDialog;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Self-update against the stub server's releases.json: home start-up offers the newer release, the
 * download dialog fetches the APK with progress and hands it to the installer; a wrong MD5 installs nothing; with
 * no newer release nothing is offered; CleanBaseActivity kinds 4 and 5 and UpdateStoneActivity.
 */
public class UpdateTest extends Box {

    /**
     * The MIME type that Android's package installer opens.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /** The APK the installer was last handed, or null. */
    private Intent installed() {
        Intent last = null;
        for (Intent intent : deviceIntents) {
            // Scans to the end so that the newest APK intent wins, and returns null when none was
            // handed over.
            last = APK.equals(intent.getType()) ? intent : last;
        }
        return last;
    }

    private void startAndSettle() throws Exception {
        start();
        settle(0);
    }

    @Test
    public void homeStartOffersTheUpdateAndItsDialogDownloadsAndInstallsIt() throws Exception {
        startAndSettle();
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer names the newer release, 1.1.
        assertEquals("新版本：1.1", ((TextView) offer.findViewById(R.id.update_version)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.update_log)).getText().toString().contains("一键优化更快"));

        offer.getDialogView().mConfirmBtn.performClick();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Waiting for the installer intent means the progress bar and the dialog state are read
        // after the download has ended.
        await(() -> installed() != null);
        assertTrue(((ProgressBar) download.findViewById(R.id.download_progressbar)).getProgress() > 90);
        // The download dialog closes once it hands the APK over.
        assertFalse(download.isShowing());
        Intent install = installed();
        assertTrue(install.getData().getPath().endsWith("/stoneApp.apk"));
        // After the install the package manager reports versionCode 2 for the app.
        assertEquals(2, RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.raltaria.shitougameoptimize", 0).versionCode);
    }

    @Test
    public void aWrongMd5InstallsNothing() throws Exception {
        startAndSettle();
        UpdateInfo info = new UpdateInfo();
        // Only url and md5 are set, and an md5 of "0" cannot equal a 32-digit hex digest.
        for (String[] field : new String[][] {{"url", "http://downloads.example/app/optimize-2.apk"}, {"md5", "0"}}) {
            Field f = UpdateInfo.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(info, field[1]);
        }
        new UpdateDialogController(resumed(), info).showDownloadDialog();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Waiting for progress above 90 and then settling gives the post-download check time to
        // run.
        await(() -> ((ProgressBar) download.findViewById(R.id.download_progressbar)).getProgress() > 90);
        settle(0);
        // A failed check leaves the dialog open and records no APK intent.
        assertTrue(download.isShowing());
        assertEquals(null, installed());
    }

    @Test
    public void withNoNewerReleaseNothingIsOfferedAndThePagesSaySo() throws Exception {
        // With versionCode 2 installed, release 1.1 is no longer newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.raltaria.shitougameoptimize").versionCode = 2;
        startAndSettle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        step("start:com.raltaria.shitougameoptimize.clean.CleanBaseActivity,clean_kind=4");
        assertTrue(texts(), texts().contains("您的版本已经是最新版本"));
        // On the up-to-date page, OK leaves CleanBaseActivity.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(resumed() instanceof CleanBaseActivity);
        step("start:UpdateStoneActivity");
        assertNotNull(resumed().findViewById(R.id.update_cancel_button));
    }

    @Test
    public void kind4ShowsTheCachedLogAndUpdatesNow() throws Exception {
        startAndSettle();
        ShadowDialog.getLatestDialog().dismiss();
        step("start:com.raltaria.shitougameoptimize.clean.CleanBaseActivity,clean_kind=4");
        // Kind 4 shows the release notes from the check made at start-up.
        assertTrue(texts(), texts().contains("1.1版本已经发布，更新如下 1. 一键优化更快"));
        assertTrue(texts(), texts().contains("立即更新"));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> installed() != null);
    }

    @Test
    public void theUpdatePageChecksAndDownloads() throws Exception {
        startAndSettle();
        ShadowDialog.getLatestDialog().dismiss();
        step("start:UpdateStoneActivity");
        // Clicking user_setting_bitrate on this page starts the check, and with a newer release
        // available, the download.
        resumed().findViewById(R.id.user_setting_bitrate).performClick();
        await(() -> installed() != null);
    }

    @Test
    public void kind5OffersTheCompanionWhenMissingAndLaunchesItWhenInstalled() throws Exception {
        startAndSettle();
        ShadowDialog.getLatestDialog().dismiss();
        step("start:com.raltaria.shitougameoptimize.clean.CleanBaseActivity,clean_kind=5");
        // OK on kind 5 checks the companion's release and, while the companion is missing, offers
        // 1.5 in an UpdateDialog.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本：1.5", ((TextView) offer.findViewById(R.id.update_version)).getText().toString());
        offer.getDialogView().mConfirmBtn.performClick();
        await(() -> installed() != null);
        // The companion is now installed with versionCode 5, which changes what the same OK does.
        assertEquals(5, RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.raltaria.shitougame", 0).versionCode);

        // Pressed again on the same page, OK now launches the companion's FirstActivity.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(new ComponentName("com.raltaria.shitougame", "com.raltaria.shitougame.FirstActivity"),
                deviceIntents.get(deviceIntents.size() - 1).getComponent());
    }
}
