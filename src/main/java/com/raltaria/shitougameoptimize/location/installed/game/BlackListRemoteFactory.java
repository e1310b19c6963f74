/*
 * Parses the server's blacklist response into a list of BlackListEntry for RemoteJsonFactoryBase,
 * which gets the address to request from buildUrl. The expected shape is an object with a "data"
 * array of objects.
 */
package com.raltaria.shitougameoptimize.location.installed.game;

import android.util.JsonReader;

import com.raltaria.common.data.RemoteJsonFactoryBase;
import com.raltaria.common.data.db.blackList.BlackListEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BlackListRemoteFactory extends RemoteJsonFactoryBase<List> {

	@Override
	protected final List parseJson(JsonReader jsonReader) throws IOException {
        List blackList = new ArrayList();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // For {"data":[{"packagename":"a.b","gid":7}]} this yields one entry with packageName
            // "a.b", gid 7 and the other fields left at their defaults.
            if (name.equals("data")) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    BlackListEntry entry = new BlackListEntry();
                    while (jsonReader.hasNext()) {
                        name = jsonReader.nextName();
                        if (name.equals("packagename")) {
                            entry.packageName = jsonReader.nextString();
                        } else if (name.equals("appname")) {
                            entry.appName = jsonReader.nextString();
                        }  else if (name.equals("appcatalog")) {
                            entry.appCatalog = jsonReader.nextString();
                        }
                         else if (name.equals("gid")) {
                             entry.gid = jsonReader.nextInt();
                        }  else {
                            // Unknown fields in an item are skipped, so additional keys from the
                            // server do not break parsing.
                            jsonReader.skipValue();
                        }
                    }
                    // The entry is added even when it had none of the known keys.
                    blackList.add(entry);
                    jsonReader.endObject();
                }
                jsonReader.endArray();
                // Goes to the next top-level key so that the skipValue below does not consume a
                // value after "data".
                continue;
            }
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return blackList;
	}

	@Override
	protected final String buildUrl(Object... args) {
        // The format string has no placeholders and the args are ignored, so every call returns
        // the same fixed URL.
        return String.format("http://api.gameserver.example/v1/game/blackapp?version=1.0&token=YOUR_API_TOKEN&count=500");
	}

}
