/*
 * Opens the catalog list, a topic and the gamepad list by starting their activities from the
 * resumed screen with the extras a home tile passes. It then steers them with key events and
 * checks adapters, child views and visible text. home() starts the app, settles until HelpActivity
 * resumes or 50 rounds pass, and sends BACK to close the guide. The last test queues one failed
 * reply for each endpoint before opening the three screens, then checks the failure toast and the
 * empty lists.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.common.data.topic.Topic;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.view.horizontallistview.AdapterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browsing, opened as the home tiles open them: the catalog list by category, a topic and the
 * gamepads, all from the stub server and moved by keys; and their failed loads.
 */
public class BrowseTest extends Box {

    /** Starts the app and closes the guide that a first start shows over the home screen. */
    private void home() throws Exception {
        start();
        // The bound of 50 rounds ends the loop even if HelpActivity never resumes, and BACK is
        // sent either way.
        for (int i = 0; i < 50 && !(resumed() instanceof HelpActivity); i++) {
            settle(0);
        }
        key(KeyEvent.KEYCODE_BACK);
    }

    /** Opens a screen from the resumed one, as its home tile does. */
    private Activity open(Intent intent) throws Exception {
        // Started from the resumed activity, so the new screen stacks on top of it and BACK
        // returns there, as the failure test relies on.
        resumed().startActivity(intent);
        settle(0);
        // Callers cast the result to the screen they expect, so a ClassCastException means the
        // intent opened something else.
        return resumed();
    }

    private static Intent tile(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static List<Integer> gids(AdapterView list) {
        List<Integer> gids = new ArrayList<>();
        // Reads the adapter rather than the child views, so items that are not laid out count too.
        // Every item must be a GameItem.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            gids.add(((GameItem) list.getAdapter().getItem(i)).gid);
        }
        return gids;
    }

    private static int panel(HandShankRecommendActivity pads, int position) {
        // The tests expect hands_ll to be VISIBLE only for the selected pad and INVISIBLE for the
        // others.
        return pads.recommendListView.getChildAt(position).findViewById(R.id.hands_ll).getVisibility();
    }

    @Test
    public void categoryListShowsTheCatalogTabsAndGamesKeysMoveAndOkLaunchesOrOpens() throws Exception {
        home();
        ListActivity list = (ListActivity) open(tile(ListActivity.class).putExtra("LIST_ID_EXTRA", 1).putExtra("LIST_NAME_EXTRA", "赛车"));
        // Each tab label carries its category's game count in parentheses.
        assertEquals("赛车(2) | 休闲(2) | 动作(2) | 棋牌(1) | 游戏", texts());
        AdapterView games = list.findViewById(R.id.list_listview);
        assertEquals(Arrays.asList(102, 101), gids(games));

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // After two RIGHT presses the second game, gid 101, is both selected and focused, so OK
        // acts on it.
        assertEquals(1, games.getSelectedPosition());
        assertTrue(games.getChildAt(1).isFocused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The launch is seen as the last intent handed to the device, which carries the game's
        // package.
        assertEquals("com.example.racingx", deviceIntents.get(deviceIntents.size() - 1).getPackage());

        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // After LEFT, LEFT, DOWN the same list view holds another category's games.
        assertEquals(Arrays.asList(105, 103), gids(games));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Here OK opens the detail screen instead of launching, and passes gid 105 as
        // DETAIL_ID_EXTRA.
        assertTrue(resumed() instanceof ChannelDetailActivity);
        assertEquals(105, resumed().getIntent().getIntExtra("DETAIL_ID_EXTRA", 0));
    }

    @Test
    public void topicListsItsGamesKeysMoveTheSelectionAndOkOpensTheDetail() throws Exception {
        home();
        GameBoxTopicActivity topic = (GameBoxTopicActivity) open(tile(GameBoxTopicActivity.class).putExtra("DETAIL_ID_EXTRA", 2));
        List<Integer> ids = new ArrayList<>();
        // topicList is raw-typed, so each entry is cast to Topic.
        for (Object game : topic.topicList) {
            ids.add(((Topic) game).getId());
        }
        assertEquals(Arrays.asList(105, 103), ids);
        assertEquals(2, topic.topicListView.getChildCount());

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(((Topic) topic.topicList.get(1)).isSelected());
        // With the second entry selected, its title is the only text on screen.
        assertEquals("Space Blocks", texts());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(resumed() instanceof ChannelDetailActivity);
        assertEquals(103, resumed().getIntent().getIntExtra("DETAIL_ID_EXTRA", 0));
    }

    @Test
    public void gamepadsAreListedAndMovingOrClickingSelectsOneAndShowsItsPanel() throws Exception {
        home();
        HandShankRecommendActivity pads = (HandShankRecommendActivity) open(tile(HandShankRecommendActivity.class));
        assertEquals(2, pads.recommendListView.getChildCount());
        assertEquals(View.VISIBLE, panel(pads, 0));
        assertEquals(View.INVISIBLE, panel(pads, 1));
        // texts() is passed as the message, so a failure shows what was on screen.
        assertTrue(texts(), texts().contains("Pad X | PX-200"));

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.INVISIBLE, panel(pads, 0));
        assertEquals(View.VISIBLE, panel(pads, 1));
        assertTrue(texts(), texts().contains("Stick Pro | SP-7"));
    }

    @Test
    public void failedLoadsShowTheFailureNoticeAndNoList() throws Exception {
        home();
        // Each call queues a 500 for the next request to that host and path, so each screen's
        // first load fails.
        server().failNext("api.example", "/v1/topic/1", 500, 1);
        server().failNext("api.example", "/v1/sup-joysticks", 500, 1);
        server().failNext("api.gamestore.example", "/v1/catalog/2/games", 500, 1);

        GameBoxTopicActivity topic = (GameBoxTopicActivity) open(tile(GameBoxTopicActivity.class).putExtra("DETAIL_ID_EXTRA", 1));
        // A failed topic load leaves topicListView null, so the list is never built.
        assertNull(topic.topicListView);
        assertEquals("网络请求失败，请稍后重试", toast());

        key(KeyEvent.KEYCODE_BACK);
        HandShankRecommendActivity pads = (HandShankRecommendActivity) open(tile(HandShankRecommendActivity.class));
        // The gamepad screen still creates its list view but adds no children to it.
        assertEquals(0, pads.recommendListView.getChildCount());

        key(KeyEvent.KEYCODE_BACK);
        ListActivity list = (ListActivity) open(tile(ListActivity.class).putExtra("LIST_ID_EXTRA", 2).putExtra("LIST_NAME_EXTRA", "休闲"));
        assertEquals("网络请求失败，请稍后重试", toast());
        // The catalog list gets no adapter at all.
        assertNull(((AdapterView) list.findViewById(R.id.list_listview)).getAdapter());
    }

    private static String toast() {
        // Reads the message from the custom toast view, then resets the shadow so the next call
        // cannot return this same toast.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.game_message_text)).getText().toString();
        ShadowToast.reset();
        return text;
    }
}
