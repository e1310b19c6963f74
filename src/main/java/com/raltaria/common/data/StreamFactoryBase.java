package com.raltaria.common.data;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Remote loader: one GET of buildUrl(params) on a background thread, the body handed to parse, and
 * the callback on the main thread. A non-200 reply, an exception or a null result is a failure.
 */
public abstract class StreamFactoryBase {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BaseDataPanel callback;

    /**
     * Bumped by cancel; volatile so that load on any thread reads the latest value.
     */
    private volatile int generation;

    protected abstract Object parse(InputStream in) throws Exception;

    protected abstract String buildUrl(Object... params);

    public final void setCallback(final BaseDataPanel callback) {
        this.callback = callback;
    }

    /** Drops the result of any request still running; the callback is not called for it. */
    public final void cancel() {
        // Only equality is compared, so wrapping past Integer.MAX_VALUE does no harm.
        generation++;
    }

    public final void load(final Object... params) {
        // Captured now: a later setCallback does not redirect this request, and a later cancel
        // makes its generation stale.
        final BaseDataPanel panel = callback;
        final int request = generation;
        // Posted before the thread starts, so onStart is queued ahead of the result. Overlapping
        // loads each deliver unless cancel runs between them.
        deliver(this, request, panel, 0, null);
        new Thread("load") {
            @Override
            public void run() {
                final Object result = fetch(params);
                deliver(StreamFactoryBase.this, request, panel, result == null ? 2 : 1, result);
            }
        }.start();
    }

    private Object fetch(final Object[] params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl(params)).openConnection();
            // 15 s each to connect and to read; a timeout ends as onFailure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            final InputStream in = connection.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts onStart (0), onSuccess (1) or onFailure (2) to the main thread, unless the owner has
     * been cancelled since the request was made.
     */
    static void deliver(final StreamFactoryBase owner, final int request, final BaseDataPanel panel,
            final int event, final Object result) {
        if (panel == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the event runs, so a cancel made after posting
                // still drops it.
                if (owner != null && owner.generation != request) {
                    return;
                } else if (event == 0) {
                    panel.onStart();
                } else if (event == 1) {
                    panel.onSuccess(result);
                } else {
                    panel.onFailure();
                }
            }
        });
    }
}
