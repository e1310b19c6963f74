/*
 * Tests that drive the app on the simulated box by keys and steps, checking what it asks of the
 * box through deviceIntents and what it stores through GameDbHelper. Each test calls home() first,
 * because installed() and downloaded() need the context it sets. Seeded packages and database rows
 * shape the my-games page, and tile selection with OK leads to uninstall requests. Events posted
 * on the EventBus switch the page or the home tiles to another list. The home tile menu is opened
 * with MENU, and its first entry is clicked to run, install, pause or continue a game.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventListener2;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.util.Md5Util;
import com.raltaria.shitougameoptimize.download.AppDownloadService;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.home.HomeBackImageView;
import com.raltaria.shitougameoptimize.view.user.UserDownloadItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * My games: the page lists the games of the box with the storage figures, OK selects games, the button
 * hands them to the uninstaller and the page drops them once they are gone; MENU on a game tile of the home screen
 * opens the game's menu, whose entries run, install, pause and continue.
 */
public class UserGameTest extends Box {

    /**
     * Set by home(); null until then.
     */
    private Context app;

    /**
     * Starts the box, lets it settle and presses BACK; the tests take the activity resumed
     * afterwards as the home screen.
     */
    private void home() throws Exception {
        start();
        settle(0);
        key(KeyEvent.KEYCODE_BACK);
        app = RuntimeEnvironment.getApplication();
    }

    /** A game installed through the app: on the box and in the installed table. */
    private void installed(int id, String pkg, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The game is registered both with the package manager and in the installed table, so it
        // counts as on the box and as installed through the app.
        shadowOf(app.getPackageManager()).installPackage(info);
        InstalledGameEntry entry = new InstalledGameEntry();
        entry.gameId = id;
        entry.gameName = name;
        entry.packageName = pkg;
        GameDbHelper.getInstance(app).saveInstalled(entry);
    }

    /** A finished download: its row in the download table and, when given, its file. */
    private void downloaded(int id, String name, boolean withFile) throws Exception {
        GameDownloadEntry entry = new GameDownloadEntry();
        entry.gameId = id;
        entry.gameName = name;
        entry.downloadUrl = "http://downloads.example/games/" + id + ".apk";
        // The size is the length of the stub apk; File.length() gives 0 if the stub is missing.
        entry.size = new File("stubs/data/files/games/" + id + ".apk").length();
        GameDbHelper.getInstance(app).saveDownload(entry);
        if (withFile) {
            // The copy is named by the game id in the app's storage folder; the menu test passes
            // withFile false so that the row points to no file.
            Files.copy(new File("stubs/data/files/games/" + id + ".apk").toPath(),
                    new File(CommonUtils.prepareStorage(app).getPath() + id + ".apk").toPath());
        }
    }

    /** The views of a type under view, in tree order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        // Once a view matches, its children are not searched, so a match nested in another match
        // is not collected.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private List<UserDownloadItemView> tiles() {
        // Only the resumed activity's window is searched, so tiles of a popup or an activity
        // underneath are not counted.
        return find(resumed().getWindow().getDecorView(), UserDownloadItemView.class, new ArrayList<>());
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (UserDownloadItemView tile : tiles()) {
            // The names keep tree order, which the list assertions compare against.
            names.add(tile.getUserItemData().info.gameName);
        }
        return names;
    }

    /** Presses MENU on the tile of the game on the home's first page (my games) and returns the menu that opens. */
    private PopupWindow menu(Activity home, String game) {
        // Only the first tile with a matching title gets focus; if none matches, MENU goes to
        // whatever view already has focus.
        for (HomeBackImageView tile : find(home.getWindow().getDecorView(), HomeBackImageView.class, new ArrayList<>())) {
            if (game.equals(tile.getBackImageData().item.title)) {
                ((View) tile.getParent()).requestFocus();
                break;
            }
        }
        // Down and up go straight to the activity rather than through key(), so no settle runs
        // before the popup is read.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The latest popup window of the application, which is an earlier one if this MENU opened
        // none.
        return shadowOf((Application) app).getLatestPopupWindow();
    }

    private static TextView entry(PopupWindow menu, int button) {
        return menu.getContentView().findViewById(button);
    }

    @Test
    public void pageListsTheGamesAndUninstallsTheSelectedOnes() throws Exception {
        home();
        installed(102, "com.example.drift", "Drift King");
        installed(105, "com.example.chess", "Chess Master");
        downloaded(103, "Space Blocks", true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 250);
        step("start:UserGameActivity,MYGAME_INDEX_EXTRA=0");
        // The installed games are listed in the order they were saved; Space Blocks, downloaded
        // but not installed, is not listed yet.
        assertEquals("[Drift King, Chess Master, Racing X]", listed().toString());
        // ShadowStatFs uses 4096-byte blocks: 250 available blocks are 1,024,000 bytes (1.02MB)
        // and 1000 blocks are 4,096,000 bytes (4.10MB).
        assertTrue(texts(), texts().contains("可用空间:1.02MB | 系统空间:4.10MB"));

        // Tiles 1 and 2 are Chess Master and Racing X; OK on each selects it.
        for (int i : new int[] {1, 2}) {
            ((View) tiles().get(i).getParent()).requestFocus();
            key(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        resumed().findViewById(R.id.usergame_bt_doist).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> asked = new ArrayList<>();
        // The last two recorded intents are the two delete requests; they are sorted because their
        // order is not asserted.
        for (Intent intent : deviceIntents.subList(deviceIntents.size() - 2, deviceIntents.size())) {
            asked.add(intent.getAction() + " " + intent.getDataString());
        }
        Collections.sort(asked);
        assertEquals("[" + Intent.ACTION_DELETE + " package:com.example.chess, " + Intent.ACTION_DELETE
                + " package:com.example.racingx]", asked.toString());

        // Opening HelpActivity and pressing BACK pauses and resumes the page; the box's
        // uninstaller has removed the packages by then, so the reloaded list holds only Drift
        // King.
        step("start:HelpActivity");
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(resumed() instanceof UserGameActivity);
        assertEquals("[Drift King]", listed().toString());

        // The download-finished event switches the page to the download list, whose one row is
        // Space Blocks.
        EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
        settle(0);
        assertEquals("[Space Blocks]", listed().toString());
    }

    @Test
    public void aRunningDownloadLeavesAnEmptiedPageAsItIs() throws Exception {
        home();
        step("start:UserGameActivity,MYGAME_INDEX_EXTRA=0");
        // Racing X is the only game listed, so uninstalling it empties the page.
        assertEquals("[Racing X]", listed().toString());
        ((View) tiles().get(0).getParent()).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        resumed().findViewById(R.id.usergame_bt_doist).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        step("start:HelpActivity");
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("[]", listed().toString());

        // The running-download event is posted to the emptied page, which stays resumed.
        EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOAD"));
        settle(0);
        assertTrue(resumed() instanceof UserGameActivity);
    }

    @Test
    public void menuOnAHomeGameRunsItAndRefusesAMissingDownload() throws Exception {
        home();
        Activity home = resumed();
        PopupWindow menu = menu(home, "Racing X");
        // An installed game's menu offers run and uninstall; run sends an intent whose component
        // names the game's package.
        assertEquals(app.getString(R.string.select_popupwindow_run), entry(menu, R.id.usergame_select_button_1).getText());
        assertEquals(app.getString(R.string.select_popupwindow_uninstall), entry(menu, R.id.usergame_select_button_2).getText());
        entry(menu, R.id.usergame_select_button_1).performClick();
        settle(0);
        assertEquals("com.example.racingx", deviceIntents.get(deviceIntents.size() - 1).getComponent().getPackageName());

        // A download row with no file behind it; HOMEDOWNLOAD makes the home screen show it as a
        // tile.
        downloaded(103, "Space Blocks", false);
        EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
        settle(0);
        menu = menu(home, "Space Blocks");
        assertEquals(app.getString(R.string.select_popupwindow_install), entry(menu, R.id.usergame_select_button_1).getText());
        entry(menu, R.id.usergame_select_button_1).performClick();
        settle(0);
        // Install on the missing file shows the error toast and deletes the download row.
        assertEquals(app.getString(R.string.detail_download_error_message),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.game_message_text)).getText());
        assertFalse(GameDbHelper.hasDownload("id", "103"));
    }

    @Test
    public void menuPausesAndContinuesARunningDownload() throws Exception {
        home();
        final Activity home = resumed();
        // The stub zip's length and MD5 go into the service intent alongside its URL.
        final String file = "stubs/data/files/games/104.zip";
        // the download waits at its first progress until the menu's pause has reached the service
        final CountDownLatch paused = new CountDownLatch(1);
        // Blocks the thread that posts HOMEDOWNLOADING for up to 20 s, until the latch counts
        // down, so the download stops at a known point.
        EventListener2 hold = new EventListener2() {
            @Override
            public void onEvent(EventMessage message) {
                try {
                    paused.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        EventBus.getInstance().register("HOMEDOWNLOADING", hold);
        home.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first progress broadcast with output above 0 opens the menu and clicks
                // pause; once the latch is down, later broadcasts do nothing.
                if (paused.getCount() > 0 && intent.getIntExtra("message_output", 0) > 0) {
                    PopupWindow menu = menu(home, "坦克大战");
                    assertEquals(app.getString(R.string.select_popupwindow_pause), entry(menu, R.id.usergame_select_button_1).getText());
                    entry(menu, R.id.usergame_select_button_1).performClick();
                }
            }
        }, new IntentFilter("com.raltaria.shitougame.action.104"));
        home.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The latch is counted down through the main looper, so the held thread resumes
                // only after the main thread has run past the service's broadcast.
                new Handler(Looper.getMainLooper()).post(paused::countDown);
            }
        }, new IntentFilter("com.raltaria.shitougame.action.appdownloadservice"));
        Intent intent = new Intent(home, AppDownloadService.class);
        intent.putExtra("id", 104);
        intent.putExtra("gname", "坦克大战");
        intent.putExtra("downloadurl", "http://downloads.example/games/104.zip");
        intent.putExtra("size", new File(file).length());
        intent.putExtra("md5result", Md5Util.getFileMd5(file));
        home.startService(intent);
        settle(0);
        // Removed so that the download started by continue is not held again.
        EventBus.getInstance().unregister("HOMEDOWNLOADING", hold);
        GameRecord record = GameApplication.downloadedGames.get(GameApplication.indexOfGame(104));
        File part = new File(CommonUtils.prepareStorage(app).getPath() + "104.zip");
        // Status 2 is the paused record, and the partial file is shorter than the stub.
        assertEquals(2, record.status);
        assertTrue(part.length() + " of " + new File(file).length(), part.length() < new File(file).length());

        // a long OK on the tile offers to delete the download; cancel keeps it
        long now = SystemClock.uptimeMillis();
        KeyEvent ok = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        home.dispatchKeyEvent(ok);
        home.dispatchKeyEvent(KeyEvent.changeTimeRepeat(ok, now + 1000, 1, KeyEvent.FLAG_LONG_PRESS));
        home.dispatchKeyEvent(KeyEvent.changeAction(ok, KeyEvent.ACTION_UP));
        StringBuilder shown = new StringBuilder();
        TextView cancel = null;
        for (TextView text : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            shown.append(text.getText()).append('|');
            // Keeps the last text view that reads as the cancel label; it stays null if none does.
            cancel = app.getString(R.string.dialog_cancel).equals(text.getText().toString()) ? text : cancel;
        }
        assertTrue(shown.toString(), shown.toString().contains("坦克大战|确定是否要删除？|"));
        cancel.performClick();
        // After cancel, the record at the game's index is still the same one.
        assertEquals(record, GameApplication.downloadedGames.get(GameApplication.indexOfGame(104)));

        PopupWindow menu = menu(home, "坦克大战");
        assertEquals(app.getString(R.string.select_popupwindow_continue), entry(menu, R.id.usergame_select_button_1).getText());
        // Continue resumes the download; settle waits until it ends and the box's installer has
        // received the apk.
        entry(menu, R.id.usergame_select_button_1).performClick();
        settle(0);
        // the download finished: the installer got the game and the app recorded it
        assertEquals("application/vnd.android.package-archive", deviceIntents.get(deviceIntents.size() - 1).getType());
        assertTrue(GameDbHelper.hasInstalled("id", "104"));
    }
}
