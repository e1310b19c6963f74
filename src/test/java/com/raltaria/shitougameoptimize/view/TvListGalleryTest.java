/*
 * Puts a HomeGallery inside a plain activity, fills it with two pages of one category tile each,
 * and drives it with key events. RIGHT on page 0's tile must move the selection to page 1, scroll
 * by exactly one gallery width and give page 1 the focus. ENTER must then start ListActivity with
 * page 1's category id. The landscape qualifier fixes the screen size, so the gallery has a real
 * width to compare the scroll against.
 */
package com.raltaria.shitougameoptimize.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.raltaria.shitougameoptimize.ListActivity;
import com.raltaria.shitougameoptimize.host.AppProcess;
import com.raltaria.shitougameoptimize.model.home.HomeItemInfo;
import com.raltaria.shitougameoptimize.model.home.HomeItemType;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.view.homegallery.HomeGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The home gallery (the category screen's TV list is in BrowseTest): RIGHT from the last tile of a page
 * turns the page, and ENTER clicks the focused tile.
 */
@Config(qualifiers = "w960dp-h540dp-land")
public class TvListGalleryTest extends AppProcess {

    private static void press(Activity activity, int keyCode) {
        // Both down and up go through the activity, so the focused view and its parents see a full
        // press; idle then runs anything the key handling posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each page holds a single tile, so that tile is both the first and the last one on its page.
     */
    private static HomeLayout page(int categoryId, String title) {
        HomeItemInfo tile = new HomeItemInfo();
        tile.id = categoryId;
        tile.type = HomeItemType.CATEGORY;
        tile.title = title;
        tile.right = 2;
        tile.bottom = 2;
        HomeLayout layout = new HomeLayout();
        layout.items = new ArrayList();
        layout.items.add(tile);
        return layout;
    }

    @Test
    public void rightFromTheLastTileTurnsTheGalleryPageAndEnterClicksTheTile() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HomeGallery gallery = new HomeGallery(activity);
        FrameLayout root = new FrameLayout(activity);
        // -1 is MATCH_PARENT, so the gallery fills the root; the scroll check compares against its
        // width.
        root.addView(gallery, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        ArrayList<HomeLayout> pages = new ArrayList<HomeLayout>();
        pages.add(page(6, "action"));
        pages.add(page(9, "racing"));
        gallery.setItems(pages);
        // Idling lets the pages be laid out and their views created before getItemView is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Focus starts on page 0's only tile, reached through the page view, its scroll view and
        // the metro view.
        View firstTile = gallery.getItemView(0).getScrollView().getMetroView().getChildAt(0);
        firstTile.requestFocus();
        assertEquals(0, gallery.getSelectedItemPosition());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, gallery.getSelectedItemPosition());
        // One page turn scrolls by exactly one gallery width, e.g. from 0 to the full width of the
        // 960dp-wide screen.
        assertEquals(gallery.getWidth(), gallery.getScrollX());
        assertTrue(gallery.getItemView(1).hasFocus());

        press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        // The id is 9, the racing tile on page 1, not 6, which shows that ENTER clicked the tile
        // on the newly selected page.
        assertEquals(9, started.getIntExtra("LIST_ID_EXTRA", -1));
    }
}
