/*
 * Drives the game detail screen through the shared Box host. open starts the app, leaves the first
 * home page with BACK, clears the recorded toasts, then launches ChannelDetailActivity with a game
 * id; both tests start from it. label climbs down from a button's container to its
 * DetailMainControlView to read the label, and toasts reads every toast shown since that reset.
 * The first test checks text, layout, the similar list, the store toggle against game_store and
 * the screenshot viewer in that order, and the screenshot steps build on each other's page
 * position.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.common.data.db.game.GameStoreFactory;
import com.raltaria.common.data.db.game.StoreGameEntry;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.view.detail.DetailMainControlView;
import com.raltaria.shitougameoptimize.view.horizontallistview.AdapterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game detail: a game tile's intent opens the detail from the stub server, whose poster, text,
 * screenshots, similar games and buttons show side by side on the screen; the store button toggles
 * the favourite in game_store; a screenshot opens full screen and OK pages through it; the similar list holds the
 * server's neighbours; an unknown id shows the failure notice.
 */
public class DetailTest extends Box {

    /** Opens the detail of a game from the home screen, as a tile does. */
    static Activity open(Box box, int id) throws Exception {
        box.start();
        box.settle(0);
        box.key(KeyEvent.KEYCODE_BACK);
        // Resetting here leaves only the toasts the detail itself shows, so toasts() in the
        // failure test sees nothing from the home screen.
        ShadowToast.reset();
        // The id goes under DETAIL_ID_EXTRA, as a game tile's intent carries it, and picks which
        // stub game the detail asks for.
        box.resumed().startActivity(new Intent(box.resumed(), ChannelDetailActivity.class).putExtra("DETAIL_ID_EXTRA", id));
        box.settle(0);
        return box.resumed();
    }

    /** The label of the detail button with this id (1001 download, 1002 store). */
    static String label(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Follows first children down until the DetailMainControlView; each level on the way must
        // be a ViewGroup, or the cast throws.
        while (!(view instanceof DetailMainControlView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((DetailMainControlView) view).getText().toString();
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Each toast's text comes from its game_message_text view, in the order shown; a toast
        // without that view would throw here.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.game_message_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void detailStoresThePageScreenshotsAndSimilarGames() throws Exception {
        Activity detail = open(this, 102);
        assertTrue(detail instanceof ChannelDetailActivity);
        // Splitting on " | " gives separate text entries, so title and description must each match
        // a whole entry, while version and size are only searched in the joined string.
        List<String> texts = Arrays.asList(texts().split(" \\| "));
        assertTrue(texts.toString(), texts.contains("Drift King"));
        assertTrue(texts.toString(), texts.contains("Drift through mountain bends."));
        assertTrue(texts.toString(), texts().contains("版本：1.0.3") && texts().contains("大小：18.8KB"));
        List<Rect> shown = new ArrayList<>();
        // Each of these seven views must be on screen and must not intersect any view checked
        // before it, 21 pair checks in all, so they sit side by side.
        for (int id : new int[] {R.id.vitem_bg, R.id.summer_container, 2001, R.id.detail_ListView_container, 1001, 1002,
                R.id.detail_similar}) {
            View view = detail.findViewById(id);
            Rect rect = new Rect();
            assertTrue(id + " off the screen", view.getGlobalVisibleRect(rect));
            // A view counts as whole only when its visible rectangle has its full width and
            // height; only the similar list may be clipped.
            boolean whole = rect.width() == view.getWidth() && rect.height() == view.getHeight();
            assertTrue(id + " cut", whole || id == R.id.detail_similar);
            for (Rect other : shown) {
                assertFalse(id + " " + rect + " over " + other, Rect.intersects(rect, other));
            }
            shown.add(rect);
        }

        // The list's first child is the horizontal AdapterView; its items are GameItems read by
        // gid in adapter order, here 104 then 101.
        AdapterView similar = (AdapterView) ((ViewGroup) detail.findViewById(R.id.detail_similar)).getChildAt(0);
        List<Integer> gids = new ArrayList<>();
        for (int i = 0; i < similar.getAdapter().getCount(); i++) {
            gids.add(((GameItem) similar.getAdapter().getItem(i)).gid);
        }
        assertEquals(Arrays.asList(104, 101), gids);

        // A separate handle on game_store reads the rows the store button writes.
        GameStoreFactory store = new GameStoreFactory(detail);
        assertEquals("收藏", label(detail, 1002));
        // The button must hold focus for DPAD_CENTER to press it; the first press stores game 102
        // under its name, the second deletes the row, so findOne gives null.
        detail.findViewById(1002).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已收藏", label(detail, 1002));
        assertEquals("Drift King", ((StoreGameEntry) store.findOne("id", "102")).gameName);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("收藏", label(detail, 1002));
        assertNull(store.findOne("id", "102"));

        ((ViewGroup) detail.findViewById(R.id.detail_ListView_container)).getChildAt(0).requestFocus();
        // OK on the first screenshot opens SkimGameImageActivity on page 0 of the stub's two
        // screenshots.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        SkimGameImageActivity skim = (SkimGameImageActivity) resumed();
        ViewPager pager = skim.findViewById(R.id.viewpagerimg);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup dots = skim.findViewById(R.id.linearLayout);
        // Clicking the first dot pages back to 0 and disables that dot, so the disabled dot marks
        // the current page and the other stays enabled.
        dots.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        // From page 0 one OK reaches page 1, the last, and the next OK closes the viewer,
        // returning to the detail.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(resumed() instanceof ChannelDetailActivity);
    }

    @Test
    public void unknownGameShowsTheFailureNotice() throws Exception {
        // 999 is an unknown id, so the detail request fails.
        Activity detail = open(this, 999);
        // Exactly one toast was shown, the failure notice.
        assertEquals(Arrays.asList("网络请求失败，请稍后重试"), toasts());
        // No detail page is built: the detail heading text is absent and the download button 1001
        // does not exist.
        assertFalse(texts().contains("游戏详情"));
        assertNull(detail.findViewById(1001));
    }
}
