package com.raltaria.shitougameoptimize.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.shitougameoptimize.ChannelDetailActivity;
import com.raltaria.shitougameoptimize.ListActivity;
import com.raltaria.shitougameoptimize.model.home.HomeItemInfo;
import com.raltaria.shitougameoptimize.model.home.HomeItemType;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.list.ListAdapter;
import com.raltaria.shitougameoptimize.view.homegallery.HomeGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The TV list of the category screen and the home gallery, with the app's own adapters: the
 * D-pad moves the selection (and the page), and ENTER clicks the focused item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvListGalleryTest {

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keysMoveTheListSelectionAndEnterOpensTheGame() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList games = new ArrayList();
        for (int i = 0; i < 3; i++) {
            GameItem game = new GameItem();
            game.gid = 100 + i;
            game.gname = "game " + i;
            game.extraText = "";
            games.add(game);
        }
        TvHorizontalListView list = new TvHorizontalListView(activity);
        list.setListAdapter(new ListAdapter(activity, games));
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, -2));
        list.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0).isFocused());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, list.getSelectedPosition());
        assertTrue(list.getChildAt(2).isFocused());
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(list.getChildAt(1).isFocused());

        press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("DETAIL_ID_EXTRA", -1));
    }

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
        root.addView(gallery, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        ArrayList<HomeLayout> pages = new ArrayList<HomeLayout>();
        pages.add(page(6, "action"));
        pages.add(page(9, "racing"));
        gallery.setItems(pages);
        shadowOf(Looper.getMainLooper()).idle();
        View firstTile = gallery.getItemView(0).getScrollView().getMetroView().getChildAt(0);
        firstTile.requestFocus();
        assertEquals(0, gallery.getSelectedItemPosition());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(gallery.getWidth(), gallery.getScrollX());
        assertTrue(gallery.getItemView(1).hasFocus());

        press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("LIST_ID_EXTRA", -1));
    }
}
