/*
 * Converts a game-list JSON reply into an ArrayList of GameItem objects, using the same walk as
 * the category parser. Only the top-level "data" array is read, each element becomes one GameItem,
 * and unrecognised keys are skipped. The request address is built from the caller's first
 * argument.
 */
package com.raltaria.common.data.d.catalog;

import android.util.JsonReader;

import com.raltaria.common.data.BaseJsonParser;

import java.io.IOException;
import java.util.ArrayList;

/** 分类游戏列表 JSON解析 */
public final class GameListParser extends BaseJsonParser {

    /** {@inheritDoc} */
    @Override
    protected Object parse(final JsonReader reader) throws IOException {
        final ArrayList games = new ArrayList(10);

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("data")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // Enter one of game items
                    reader.beginObject();
                    final GameItem item = new GameItem();
                    while (reader.hasNext()) {
                        final String n = reader.nextName();
                        // Only gid, gname, poster, gametype and grade are filled, and "gametype"
                        // is matched in lower case. extraText and extraCount keep their defaults.
                        if (n.equals("gid")) {
                            item.gid = reader.nextInt();
                        } else if (n.equals("gname")) {
                            item.gname = reader.nextString();
                        } else if (n.equals("poster")) {
                            item.poster = reader.nextString();
                        } else if (n.equals("gametype")) {
                            item.gameType = reader.nextInt();
                        } else if (n.equals("grade")) {
                            item.grade = reader.nextDouble();
                        } else {
                            reader.skipValue();
                        }
                    }
                    games.add(item);
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return games;
    }

    /** {@inheritDoc} */
    @Override
    protected String buildUrl(final Object... param) {
        // Host, param[0] and query string are joined with no separator, so param[0] must carry its
        // own leading slash; for example "/list" gives host + "/list?version=...". Calling with no
        // arguments throws ArrayIndexOutOfBoundsException.
        return String.format("%s%s%s", "http://api.gamestore.example", param[0],
                "?version=1.0&&token=YOUR_API_TOKEN");
    }

}
