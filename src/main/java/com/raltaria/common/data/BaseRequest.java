/*
 * Hands the JSON reader that JsonFactoryBase opens on the reply to parseResponse, whose return
 * becomes the load result, with null counting as failure.
 */
package com.raltaria.common.data;

import android.util.JsonReader;

import java.io.IOException;

/** JsonFactoryBase whose subclasses read the reply in parseResponse. */
public abstract class BaseRequest extends JsonFactoryBase {

    protected abstract Object parseResponse(JsonReader reader) throws IOException;

    @Override
    protected final Object parse(final JsonReader reader) throws IOException {
        return parseResponse(reader);
    }
}
