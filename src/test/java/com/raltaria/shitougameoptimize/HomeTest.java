package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.view.MetroItemView;

import org.junit.Test;

/**
 * The home screen: tabs and tiles from the assets, the detected game, the recommendations with the catalog's
 * categories; the arrows move between tiles and pages; the score tile shows the score of the box; the memory tile
 * kills what the last scan found; BACK twice quits.
 */
public class HomeTest extends Box {

    @Test
    public void homePagesMoveScoreCleanAndQuit() throws Exception {
        start();
        settle(0);
        // The first BACK closes the guide shown on the first start.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK); // closes the update offer that stubs/ gives
        HomeActivity home = (HomeActivity) resumed();
        String texts = texts();
        for (String text : new String[] {"我的游戏", "精选推荐", "优化加速", "Racing X", "赛车", "休闲", "手柄", "一键优化", "内存释放"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertFalse(texts, texts.contains("角色")); // the recommendations replaced the first-start page

        View decor = home.getWindow().getDecorView();
        View focused = decor.findFocus();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotEquals(focused, decor.findFocus());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(texts(), texts().contains("坦克大战")); // the focused tile shows its game, from the recommendations

        // deviceToken holds the score as decimal digits, so parsing it fails if it holds anything
        // else.
        int score = Integer.parseInt(GameApplication.deviceToken);
        assertTrue(score > 0 && score < 100);
        assertEquals(score + "分", ((TextView) home.findViewById(1001)).getText().toString());

        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        startProcess("com.example.tv", 300);
        // The tile kills only what the last scan found, so the scan has to run after the process
        // is started.
        new CleanCpu(home).scan();
        // Used percent before the clean: e.g. 600 available of 2000 total gives 30.0, so 100 - 30
        // = 70.
        int usedBefore = 100 - (int) (100.0 * new MemorySpaceInfoUtils(home).getAvailableMemory() / MemorySpaceInfoUtils.getTotalMemory());
        TextView used = home.findViewById(2002);
        View tile = used;
        // This walks up from the text to the tile that holds it, so the text must sit inside a
        // MetroItemView.
        while (!(tile instanceof MetroItemView)) {
            tile = (View) tile.getParent();
        }
        ((ViewGroup) tile).getChildAt(0).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Once the idle process is killed, only these two processes remain.
        assertEquals(2, am.getRunningAppProcesses().size()); // the app and the launcher
        assertEquals("com.example.tv", shadowOf(am).getBackgroundPackage());
        assertTrue(usedBefore + " -> " + used.getText(), Integer.parseInt(used.getText().toString().replace("%", "")) < usedBefore);

        key(KeyEvent.KEYCODE_BACK);
        assertTrue(resumed() instanceof HomeActivity);
        // The second BACK quits the app, so no screen is left resumed.
        key(KeyEvent.KEYCODE_BACK);
        assertNull(resumed());
    }
}
