/*
 * Parses the supported-joystick response into a JoystickResponse whose data is a list of maps. One
 * pass reads the top-level object, keeping code and message. Each element of the data array
 * becomes a HashMap of five known string fields plus an isSelect flag. Unknown keys at either
 * level are skipped. buildUrl ignores its arguments and returns one fixed request address.
 */
package com.raltaria.common.data.joystick;

import android.util.JsonReader;

import com.raltaria.common.data.JsonFactoryBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持的手柄列表，每项附加 isSelect 标记
 */
public final class JoystickReader extends JsonFactoryBase {
    @Override
    protected final Object parse(final JsonReader reader) throws IOException {

        final JoystickResponse response = new JoystickResponse();

        // A second data array would append to this same list, because the list is created once per
        // parse.
        final List list = new ArrayList();

        reader.beginObject();

        while (reader.hasNext()) {
            final String name = reader.nextName();
            if ("code".equals(name)) {
                response.setCode(reader.nextInt());
            } else if ("message".equals(name)) {
                response.setMessage(reader.nextString());
            } else if ("data".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // Only jname, buyinfo, id, jmodel and jmfrs are kept, each read with
                    // nextString.
                    final Map joystick = new HashMap();
                    reader.beginObject();

                    while (reader.hasNext()) {

                        final String key = reader.nextName();
                        if ("jname".equals(key)) {
                            joystick.put("jname", reader.nextString());
                        } else if ("buyinfo".equals(key)) {
                            joystick.put("buyinfo", reader.nextString());
                        } else if ("id".equals(key)) {
                            // Android's JsonReader.nextString also accepts a numeric token and
                            // returns its text, so a numeric id is stored as a String.
                            joystick.put("id", reader.nextString());
                        } else if ("jmodel".equals(key)) {
                            joystick.put("jmodel", reader.nextString());
                        } else if ("jmfrs".equals(key)) {
                            joystick.put("jmfrs", reader.nextString());
                        } else {
                            // Skipping consumes the whole value, nested objects included, which
                            // keeps the reader aligned for the next key.
                            reader.skipValue();
                        }
                    }

                    reader.endObject();

                    // Set after the inner loop, so every entry ends with isSelect as Boolean
                    // false, even if the input held such a key, because that key falls to
                    // skipValue.
                    joystick.put("isSelect", false);

                    list.add(joystick);
                }

                reader.endArray();
            } else {
                reader.skipValue();
            }
        }


        // This replaces the response's default empty list even when no data key was present.
        response.setData(list);

        reader.endObject();


        return response;
    }

    @Override
    protected final String buildUrl(final Object... arguments) {
        return "http://api.example/v1/sup-joysticks?version=1&token=YOUR_API_TOKEN";
    }
}
