package com.raltaria.common.data;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loader of a JSON file of the app's assets: parse runs on a background thread and the callback on
 * the main thread; a missing file, an exception or a null result is a failure.
 */
public abstract class AssertJsonFactoryBase<T> {

    private final Context context;

    private BaseDataPanel callback;

    public AssertJsonFactoryBase(final Context context) {
        this.context = context;
    }

    protected abstract T parse(JsonReader reader) throws IOException;

    protected abstract String getAssetFileName();

    public final void setCallback(final BaseDataPanel callback) {
        this.callback = callback;
    }

    public final void load() {
        // Captured before the thread starts, so a later setCallback does not redirect this load's
        // results.
        final BaseDataPanel panel = callback;
        // No owner is passed, so cancel cannot drop anything here. It is posted before the thread
        // starts, so onStart is queued ahead of the result.
        StreamFactoryBase.deliver(null, 0, panel, 0, null);
        new Thread("asset") {
            @Override
            public void run() {
                Object result = null;
                try {
                    // A missing asset throws here and ends as onFailure.
                    final JsonReader reader = new JsonReader(new InputStreamReader(
                            context.getAssets().open(getAssetFileName()), "UTF-8"));
                    try {
                        result = parse(reader);
                    } finally {
                        reader.close();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                StreamFactoryBase.deliver(null, 0, panel, result == null ? 2 : 1, result);
            }
        }.start();
    }
}
