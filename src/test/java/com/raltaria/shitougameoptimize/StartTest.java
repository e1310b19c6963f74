/*
 * Runs the start from splash to home. The splash tip must be one of the lines of the tips.txt
 * asset; after settling, the saved start image must equal the stub's spring.png byte for byte, the
 * first blacklist entry must be the installed racing game, and the splash gives way to
 * HelpActivity. The guide is then driven by its dot row and the OK key, and the last OK opens
 * HomeActivity.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The start job: splash with a tip, the start config and the installed games checked, then home with the guide,
 * which OK pages through.
 */
public class StartTest extends Box {

    @Test
    public void splashShowsATipFetchesTheStartConfigAndOpensHomeWithTheGuide() throws Exception {
        Activity splash = start();
        // The asset is read as GBK, one trimmed tip per line, and the shown tip must match one of
        // the lines except the last.
        List<String> tips = new BufferedReader(new InputStreamReader(splash.getAssets().open("tips.txt"), "GBK"))
                .lines().map(String::trim).collect(Collectors.toList());
        String tip = ((TextView) splash.findViewById(R.id.first_tv)).getText().toString();
        assertTrue(tip, tips.subList(0, tips.size() - 1).contains(tip));

        settle(0);
        // The start config's image is saved as startscreen/openning.png under StorageLocator's
        // data directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/img/starting/spring.png").toPath()),
                Files.readAllBytes(new File(StorageLocator.getDataDirPath(splash) + "startscreen/openning.png").toPath()));
        // The first checked installed game is com.example.racingx, and it is marked available.
        ThirdGameCacheEntry game = (ThirdGameCacheEntry) GameApplication.blackList.get(0);
        assertEquals("com.example.racingx", game.getPackageName());
        assertTrue(game.isAvailable());
        assertTrue(splash.isDestroyed());
        assertTrue(resumed() instanceof HelpActivity);

        // The guide's focused view is its ViewPager, so OK keys reach it.
        ViewPager pages = (ViewPager) resumed().getWindow().getDecorView().findFocus();
        // a clicked dot pages there and shows as the current one
        ViewGroup dots = resumed().findViewById(R.id.ll);
        // Clicking dot 1 pages to 1 and disables that dot; clicking dot 0 then returns to page 0,
        // where the OK loop starts.
        dots.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertFalse(dots.getChildAt(1).isEnabled());
        dots.getChildAt(0).performClick();
        // OK pages through the five guide pages and closes the guide on the last
        for (int page = 1; page < 5; page++) {
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(page, pages.getCurrentItem());
        }
        // OK on page 4, the last, closes the guide and opens HomeActivity.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(resumed() instanceof HomeActivity);
    }
}
