/*
 * Builds the settings and About screens directly with Robolectric.buildActivity, clicks through
 * them and idles the main looper after each step. settings(row) shows the page of one option by
 * clicking that row of set_lv_option. await polls a condition up to 250 times, sleeping 20 ms and
 * idling the main looper between checks, so results that the app's threads post back are seen
 * within about five seconds. Storage sizes come from ShadowStatFs registrations made before the
 * screen is built.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.host.AppProcess;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Settings (download location, cache) and About, as the device's am start opens them. */
@Config(qualifiers = Box.SCREEN)
public class SettingsTest extends AppProcess {

    /** Runs the main looper until done holds, while the app's threads work. */
    private static void await(BooleanSupplier done) throws Exception {
        // The round limit turns a condition that never holds into the assertion failure below
        // instead of a hang.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs what other threads posted to the main looper, such as the text updates
            // these tests wait for.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The settings screen with the option of that row chosen. */
    private static Activity settings(int row) {
        Activity activity = Robolectric.buildActivity(BeRelatedToSetActivity.class).setup().get();
        // Idling first lets posted work run so the list has its child rows before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(R.id.set_lv_option)).getChildAt(row).findViewById(R.id.options_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPickedDownloadLocationIsSavedAndUsedByTheNextDownload() {
        // The arguments are path, block count, free blocks and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        // /dev/shm, where the machine mounts it, is listed as a USB drive; the last row is picked
        ShadowStatFs.registerStats("/dev/shm", 2000, 1000, 1000);
        Activity activity = settings(0);
        ListView positions = activity.findViewById(R.id.fragment_download_mlv_position);
        int last = positions.getCount() - 1;
        positions.performItemClick(positions.getChildAt(last), last, last);

        // Each position is a map whose "path" entry is the mount path shown in that row.
        String picked = (String) ((Map<?, ?>) positions.getItemAtPosition(last)).get("path");
        assertEquals(picked, new AppUpdatePreference(activity).getGameDownPath());
        // The next download's storage is the picked path with /shitougame/ appended.
        assertEquals(picked + "/shitougame/", StorageLocator.locateStorage(activity).getPath());
    }

    @Test
    public void clearingTheCacheEmptiesItAfterTheConfirmAndSaysSo() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        File downloads = new File(Environment.getExternalStorageDirectory(), "shitougame/gamedownload");
        downloads.mkdirs();
        // A 4096-byte file keeps the downloads directory non-empty before cleaning.
        Files.write(new File(downloads, "101.apk").toPath(), new byte[4096]);
        TextView clean = settings(1).findViewById(R.id.fragment_cache_tv_btclean);

        clean.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(downloads.exists());
        // The test relies on the dialog's focused view being its confirm button.
        confirm.getCurrentFocus().performClick();
        await(() -> "清理完毕".equals(clean.getText().toString()));
        assertFalse(downloads.exists());
    }

    @Test
    public void aboutShowsTheProtocolAndTheDisclaimerAndFeedbackGoesBack() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each row holds the flag extra, the expected title and the expected start of the content.
        String[][] items = {{"protocol", "协议", "用户协议"}, {"declaration", "声明", "免责声明"}};
        for (String[] item : items) {
            about.findViewById(item[0].equals("protocol") ? R.id.about_protocol : R.id.about_declaration).performClick();
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(item[0], started.getStringExtra("flag"));
            // The prompt is built from the exact intent that About started, so the flag extra
            // decides what it shows.
            Activity prompt = Robolectric.buildActivity(AboutPromptActivity.class, started).setup().get();
            TextView content = prompt.findViewById(R.id.about_prompt_content);
            await(() -> content.getText().toString().startsWith(item[2]));
            assertEquals(item[1], ((TextView) prompt.findViewById(R.id.about_prompt_title)).getText().toString());
            // secondButtonLayout must finish the prompt, as feedback_secondButtonLayout does for
            // feedback below.
            prompt.findViewById(R.id.secondButtonLayout).performClick();
            assertTrue(prompt.isFinishing());
        }
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_secondButtonLayout).performClick();
        assertTrue(feedback.isFinishing());
    }
}
