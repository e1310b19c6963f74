/*
 * Checks GameStoreFactory against the database of a Robolectric application. A saved entry reads
 * back by id with its name, small poster and size. Saving ids 8 to 107 then leaves exactly 100
 * rows: id 7, the oldest, is gone and 8 comes first. Deleting 8 makes findOne return null. One
 * entry object is reused, so later rows differ only in gameId.
 */
package com.raltaria.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.raltaria.common.data.db.game.GameStoreFactory;
import com.raltaria.common.data.db.game.StoreGameEntry;

import com.raltaria.shitougameoptimize.host.AppProcess;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row through a real factory on the shared database. */
@Config(application = Application.class)
public class LocalFactoryTest extends AppProcess {

    @Test
    public void storeRowRoundTripsAndOldestRowsGoPastTheCap() {
        final GameStoreFactory factory = new GameStoreFactory(RuntimeEnvironment.getApplication());
        final StoreGameEntry entry = new StoreGameEntry();
        entry.gameId = 7;
        entry.gameName = "Racing X";
        entry.posterSmall = "http://img/7-s.jpg";
        entry.size = 12345678L;
        factory.save(entry);

        final StoreGameEntry read = factory.findOne("id", "7");
        assertEquals("Racing X", read.gameName);
        assertEquals("http://img/7-s.jpg", read.posterSmall);
        assertEquals(12345678L, read.size);

        // With the first save this makes 101 saves, one past the 100 rows the asserts expect.
        for (int id = 8; id <= 107; id++) {
            entry.gameId = id;
            factory.save(entry);
        }
        final ArrayList rows = factory.queryAll();
        assertEquals(100, rows.size());
        assertNull(factory.findOne("id", "7"));
        assertEquals(8, ((StoreGameEntry) rows.get(0)).gameId);

        factory.deleteById(8);
        assertNull(factory.findOne("id", "8"));
    }
}
