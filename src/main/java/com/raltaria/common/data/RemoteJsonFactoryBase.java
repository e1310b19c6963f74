/*
 * Lets a subclass return a typed T from parseJson; the final parse passes it on as the load
 * result, with null meaning failure.
 */
package com.raltaria.common.data;

import android.util.JsonReader;

import java.io.IOException;

/** JsonFactoryBase with a typed parse hook. */
public abstract class RemoteJsonFactoryBase<T> extends JsonFactoryBase {

    protected abstract T parseJson(JsonReader reader) throws IOException;

    @Override
    protected final Object parse(final JsonReader reader) throws IOException {
        return parseJson(reader);
    }
}
