/*
 * Parses a topic-detail response into a TopicResponse holding header fields and up to seven Topic
 * entries. The input's data object spreads each game across four numbered keys: gidN, gnameN,
 * gametypeN and gposterN, with N from 1 to 7. Parsing fills seven preallocated slots and drops a
 * slot when its gid is 0. The remaining slots are then gathered into a list in slot order.
 * buildUrl puts the first argument into the request path.
 */
package com.raltaria.common.data.topic;

import android.util.JsonReader;

import com.raltaria.common.data.JsonFactoryBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情，最多七个游戏，gid 为 0 的游戏不加入列表
 */
public final class TopicReader extends JsonFactoryBase {


    @Override
    protected final Object parse(final JsonReader reader) throws IOException {
        final TopicResponse response = new TopicResponse();
        final List list = new ArrayList();
        // All seven slots exist before reading, so gnameN, gametypeN or gposterN can be stored
        // whether it comes before or after gidN.
        Topic topic1 = new Topic();
        Topic topic2 = new Topic();
        Topic topic3 = new Topic();
        Topic topic4 = new Topic();
        Topic topic5 = new Topic();
        Topic topic6 = new Topic();
        Topic topic7 = new Topic();

        reader.beginObject();
        // Top-level keys other than code, message and data are skipped.
        while (reader.hasNext()) {
            final String name = reader.nextName();

            if ("code".equals(name)) {
                response.setCode(reader.nextInt());
            } else if ("message".equals(name)) {
                response.setMessage(reader.nextString());
            } else if ("data".equals(name)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String key = reader.nextName();
                    if ("id".equals(key)) {
                        response.setId(reader.nextInt());
                    } else if ("backgroud".equals(key)) {
                        response.setBackground(reader.nextString());
                    } else if ("title1".equals(key)) {
                        response.setTitle1(reader.nextString());
                    } else if ("title2".equals(key)) {
                        response.setTitle2(reader.nextString());
                    } else if ("desc".equals(key)) {
                        response.setDesc(reader.nextString());
                    } else if ("gid1".equals(key)) {
                        // A gid of 0 sets the slot to null for the rest of the parse. Any name,
                        // type or poster already set on it is discarded, and later values for that
                        // slot are ignored.
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic1 = null;
                        }
                        if (topic1 != null) {
                            topic1.setId(id);
                        }
                    } else if ("gname1".equals(key)) {
                        // The value is read even when the slot is null, because JsonReader must
                        // consume it before the next nextName.
                        final String name1 = reader.nextString();
                        if (topic1 != null) {
                            topic1.setName(name1);
                        }
                    } else if ("gametype1".equals(key)) {
                        final String type1 = reader.nextString();
                        if (topic1 != null) {
                            topic1.setType(type1);
                        }
                    } else if ("gposter1".equals(key)) {
                        final String poster1 = reader.nextString();
                        if (topic1 != null) {
                            topic1.setPoster(poster1);
                        }
                    } else if ("gid2".equals(key)) {
                        // Slot 2 follows the same rule. For example, gname2 then gid2 = 0 sets the
                        // name first and then drops the whole slot, while gid2 = 15 then gname2
                        // gives Topic id 15 with that name.
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic2 = null;
                        }
                        if (topic2 != null) {
                            topic2.setId(id);
                        }
                    } else if ("gname2".equals(key)) {
                        final String name2 = reader.nextString();
                        if (topic2 != null) {
                            topic2.setName(name2);
                        }
                    } else if ("gametype2".equals(key)) {
                        final String type2 = reader.nextString();
                        if (topic2 != null) {
                            topic2.setType(type2);
                        }
                    } else if ("gposter2".equals(key)) {
                        final String poster2 = reader.nextString();
                        if (topic2 != null) {
                            topic2.setPoster(poster2);
                        }
                    } else if ("gid3".equals(key)) {
                        // Slots 3 to 7 repeat this pattern, differing only in the digit of their
                        // keys.
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic3 = null;
                        }
                        if (topic3 != null) {
                            topic3.setId(id);
                        }
                    } else if ("gname3".equals(key)) {
                        final String name3 = reader.nextString();
                        if (topic3 != null) {
                            topic3.setName(name3);
                        }
                    } else if ("gametype3".equals(key)) {
                        final String type3 = reader.nextString();
                        if (topic3 != null) {
                            topic3.setType(type3);
                        }
                    } else if ("gposter3".equals(key)) {
                        final String poster3 = reader.nextString();
                        if (topic3 != null) {
                            topic3.setPoster(poster3);
                        }
                    } else if ("gid4".equals(key)) {
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic4 = null;
                        }
                        if (topic4 != null) {
                            topic4.setId(id);
                        }
                    } else if ("gname4".equals(key)) {
                        final String name4 = reader.nextString();
                        if (topic4 != null) {
                            topic4.setName(name4);
                        }
                    } else if ("gametype4".equals(key)) {
                        final String type4 = reader.nextString();
                        if (topic4 != null) {
                            topic4.setType(type4);
                        }
                    } else if ("gposter4".equals(key)) {
                        final String poster4 = reader.nextString();
                        if (topic4 != null) {
                            topic4.setPoster(poster4);
                        }
                    } else if ("gid5".equals(key)) {
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic5 = null;
                        }
                        if (topic5 != null) {
                            topic5.setId(id);
                        }
                    } else if ("gname5".equals(key)) {
                        final String name5 = reader.nextString();
                        if (topic5 != null) {
                            topic5.setName(name5);
                        }
                    } else if ("gametype5".equals(key)) {
                        final String type5 = reader.nextString();
                        if (topic5 != null) {
                            topic5.setType(type5);
                        }
                    } else if ("gposter5".equals(key)) {
                        final String poster5 = reader.nextString();
                        if (topic5 != null) {
                            topic5.setPoster(poster5);
                        }
                    } else if ("gid6".equals(key)) {
                        // A repeated gid6 key with a nonzero value does not bring back a slot that
                        // an earlier 0 removed, because the null check skips setId.
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic6 = null;
                        }
                        if (topic6 != null) {
                            topic6.setId(id);
                        }
                    } else if ("gname6".equals(key)) {
                        final String name6 = reader.nextString();
                        if (topic6 != null) {
                            topic6.setName(name6);
                        }
                    } else if ("gametype6".equals(key)) {
                        final String type6 = reader.nextString();
                        if (topic6 != null) {
                            topic6.setType(type6);
                        }
                    } else if ("gposter6".equals(key)) {
                        final String poster6 = reader.nextString();
                        if (topic6 != null) {
                            topic6.setPoster(poster6);
                        }
                    } else if ("gid7".equals(key)) {
                        final int id = reader.nextInt();
                        if (id == 0) {
                            topic7 = null;
                        }
                        if (topic7 != null) {
                            topic7.setId(id);
                        }
                    } else if ("gname7".equals(key)) {
                        final String name7 = reader.nextString();
                        if (topic7 != null) {
                            topic7.setName(name7);
                        }
                    } else if ("gametype7".equals(key)) {
                        final String type7 = reader.nextString();
                        if (topic7 != null) {
                            topic7.setType(type7);
                        }
                    } else if ("gposter7".equals(key)) {
                        final String poster7 = reader.nextString();
                        if (topic7 != null) {
                            topic7.setPoster(poster7);
                        }
                    } else {
                        // Unknown keys inside data, including any gid8 or higher, are skipped, so
                        // at most seven topics are read.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();

        // The list order follows slot number, not the order of keys in the input. For example, if
        // gid2 is 0, then slots 1, 3, 4, 5, 6 and 7 give six entries.
        if (topic1 != null) {
            list.add(topic1);
        }
        if (topic2 != null) {
            list.add(topic2);
        }
        if (topic3 != null) {
            list.add(topic3);
        }
        if (topic4 != null) {
            list.add(topic4);
        }
        if (topic5 != null) {
            list.add(topic5);
        }
        if (topic6 != null) {
            list.add(topic6);
        }
        if (topic7 != null) {
            list.add(topic7);
        }

        // Set even when data was absent, in which case all seven empty slots are added.
        response.setTopics(list);

        return response;
    }

    @Override
    protected final String buildUrl(final Object... arguments) {
        String url = "";

        url += arguments[0];
        url = "http://api.example/v1/topic/" + url + "?version=1.0&&token=YOUR_API_TOKEN";

        return url;
    }
}
