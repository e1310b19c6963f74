/*
 * Reads the bundled asset "blacklist.json" through AssertJsonFactoryBase and parses it into
 * BlackListEntry objects. The layout is the same one the remote blacklist response uses: a
 * top-level object whose "data" array holds one object per app.
 */
package com.raltaria.shitougameoptimize.location.installed.game;

import android.content.Context;
import android.util.JsonReader;

import com.raltaria.common.data.AssertJsonFactoryBase;
import com.raltaria.common.data.db.blackList.BlackListEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationBlackListFactory extends AssertJsonFactoryBase<List> {
    public LocationBlackListFactory(Context context) {
        super(context);
    }

    @Override
    protected final List parse(JsonReader jsonReader) throws IOException {
        List blackListEntries = new ArrayList();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // For {"version":1,"data":[{"appname":"X","gid":"3"}]}, "version" is skipped and one
            // entry results with appName "X" and gid 3. JsonReader's nextInt accepts a numeric
            // string.
            if (name.equals("data")) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    BlackListEntry blackListEntry = new BlackListEntry();
                    // Reads the item's fields in any order, and each known key overwrites the
                    // previous value if it repeats.
                    while (jsonReader.hasNext()) {
                        name = jsonReader.nextName();
                        if (name.equals("packagename")) {
                            blackListEntry.packageName = jsonReader.nextString();
                        } else if (name.equals("appname")) {
                            blackListEntry.appName = jsonReader.nextString();
                        } else if (name.equals("appcatalog")) {
                            blackListEntry.appCatalog = jsonReader.nextString();
                        } else if (name.equals("gid")) {
                            blackListEntry.gid = jsonReader.nextInt();
                        } else {
                            // Other keys in an item are ignored, so the asset may carry extra
                            // fields.
                            jsonReader.skipValue();
                        }
                    }
                    // The entry is added even if it carried none of the known keys, leaving its
                    // fields at their defaults.
                    blackListEntries.add(blackListEntry);
                    jsonReader.endObject();
                }
                jsonReader.endArray();
                // Returns to the key loop so that skipValue below runs only for top-level keys
                // other than "data".
                continue;
            }
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return blackListEntries;
    }

    @Override
    protected final String getAssetFileName() {
        return "blacklist.json";
    }
}
