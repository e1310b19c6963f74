/*
 * Turns the category-list JSON reply into an ArrayList of CatalogItem objects. parse walks the
 * top-level object and reads only the "data" array. It maps the known keys of each array element
 * onto a new CatalogItem, and every other key at either level is skipped. buildUrl supplies one
 * fixed request address and ignores its arguments.
 */
package com.raltaria.common.data.d.catalog;

import android.util.JsonReader;

import com.raltaria.common.data.BaseJsonParser;

import java.io.IOException;
import java.util.ArrayList;

/** 分类列表 JSON解析 */
public final class CatalogParser extends BaseJsonParser {

    /** {@inheritDoc} */
    @Override
    protected Object parse(final JsonReader reader) throws IOException {
        // The capacity is only a sizing hint; the list grows past 20, and it stays empty when the
        // reply has no "data" key.
        final ArrayList catalogs = new ArrayList(20);

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("data")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // Enter one of Catalog items
                    reader.beginObject();
                    final CatalogItem item = new CatalogItem();
                    // Keys may come in any order; a key that is missing leaves its field at the
                    // Java default, 0 or null.
                    while (reader.hasNext()) {
                        final String n = reader.nextName();
                        if (n.equals("id")) {
                            item.id = reader.nextInt();
                        } else if (n.equals("cname")) {
                            item.cname = reader.nextString();
                        } else if (n.equals("api")) {
                            item.api = reader.nextString();
                        } else if (n.equals("cid")) {
                            item.cid = reader.nextInt();
                        } else if (n.equals("rcid")) {
                            item.rcid = reader.nextInt();
                        } else if (n.equals("count")) {
                            item.count = reader.nextInt();
                        } else {
                            reader.skipValue();
                        }
                    }
                    catalogs.add(item);
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return catalogs;
    }

    /** {@inheritDoc} */
    @Override
    protected String buildUrl(final Object... param) {
        // The pattern has no format specifiers, so String.format returns the text unchanged and
        // every call yields the same address.
        return String.format("http://api.gamestore.example/v1/catalog?version=1.0&token=YOUR_API_TOKEN");
    }

}
