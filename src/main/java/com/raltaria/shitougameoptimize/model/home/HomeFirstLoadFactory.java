/*
 * Parses a JSON document into a list of HomeItem records. Only the array under the top-level
 * "data" key is read. Other top-level keys and unknown fields inside an item are skipped, and
 * fields an item lacks keep HomeItem's defaults.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.util.JsonReader;

import com.raltaria.common.data.AssertJsonFactoryBase;
import com.raltaria.common.data.cms.home.HomeItem;

import java.io.IOException;
import java.util.ArrayList;

public class HomeFirstLoadFactory extends AssertJsonFactoryBase {

    public HomeFirstLoadFactory(Context cxt) {
        super(cxt);
    }

    @Override
    protected final String getAssetFileName() {
        return "first_load.json";
    }

    @Override
    protected final Object parse(JsonReader reader) throws IOException {
        // This is only an initial capacity; longer arrays grow the list.
        ArrayList<HomeItem> results = new ArrayList<HomeItem>(20);
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            // If "data" appears twice, both arrays are appended to the same list.
            if(name.equals("data")){
                reader.beginArray();
                while(reader.hasNext()){
                    reader.beginObject();
                    HomeItem temp= new HomeItem();
                    while(reader.hasNext()){
                        name = reader.nextName();
                        // nextInt throws for a value that is not an int-sized number, which ends
                        // the whole parse with an exception.
                        if(name.equals("type")){
                            temp.type = reader.nextInt();
                        } else if(name.equals("id")){
                            temp.id = reader.nextInt();
                        } else if(name.equals("gameid")){
                            temp.gameId = reader.nextInt();
                        } else if(name.equals("title")){
                            temp.title = reader.nextString();
                        } else if(name.equals("img")){
                            temp.img = reader.nextString();
                        } else if(name.equals("position")){
                            // For example, "position":[0,1,2,2] becomes a four-element Integer
                            // list; arrays of any length are accepted.
                            ArrayList<Integer> position = new ArrayList<Integer>(4);
                            reader.beginArray();
                            while(reader.hasNext()){
                                position.add(reader.nextInt());
                            }
                            temp.position = position;
                            reader.endArray();

                        } else {
                            reader.skipValue();
                        }
                    }
                    // Items are added in array order, each one after all its fields are read.
                    results.add(temp);
                    reader.endObject();
                }
                reader.endArray();
            }  else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return results;
    }
}
