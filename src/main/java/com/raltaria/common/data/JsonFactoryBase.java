package com.raltaria.common.data;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Remote loader of a JSON reply: the body reaches parse(JsonReader) as UTF-8. */
public abstract class JsonFactoryBase extends StreamFactoryBase {

    protected abstract Object parse(JsonReader reader) throws IOException;

    /**
     * Final: the body is always read as UTF-8, whatever charset the reply declares.
     */
    @Override
    protected final Object parse(final InputStream in) throws IOException {
        return parse(new JsonReader(new InputStreamReader(in, "UTF-8")));
    }
}
