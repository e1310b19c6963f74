/*
 * Saves two games through GameStoreFactory and reads them back through the content resolver by
 * GameStoreProvider's URI, the way another app would. The test checks the row count, that the
 * later save comes first, and that the id column holds the gameId.
 */
package com.raltaria.shitougameoptimize.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.raltaria.common.data.db.game.GameStoreFactory;
import com.raltaria.common.data.db.game.StoreGameEntry;

import com.raltaria.shitougameoptimize.host.AppProcess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app's query of a declared provider reads the rows the app's factory wrote. */
@Config(application = Application.class)
public class GameProvidersTest extends AppProcess {

    @Test
    public void storeProviderReturnsTheStoredGamesNewestFirst() {
        final Application app = RuntimeEnvironment.getApplication();
        // setupContentProvider registers the provider under this authority; the query URI below
        // must use the same one.
        Robolectric.setupContentProvider(GameStoreProvider.class, "com.raltaria.shitougame.provider.STORE");
        final GameStoreFactory factory = new GameStoreFactory(app);
        final StoreGameEntry entry = new StoreGameEntry();
        entry.gameId = 101;
        entry.gameName = "Racing";
        factory.save(entry);
        // The same entry object is changed and saved again, and the count of 2 below shows that
        // this adds a second row.
        entry.gameId = 102;
        entry.gameName = "Chess";
        factory.save(entry);

        final Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.raltaria.shitougame.provider.STORE/game_store"), null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Chess, saved second, is on the first row.
        assertEquals("Chess", cursor.getString(cursor.getColumnIndex("gname")));
        cursor.moveToNext();
        // The id column carries the gameId, here 101 for Racing on the second row.
        assertEquals(101, cursor.getInt(cursor.getColumnIndex("id")));
        cursor.close();
    }
}
