/*
 * Builds the GET address from path and the positional params, lets StreamFactoryBase fetch it and
 * JsonFactoryBase wrap the body, and reads the reply here into an UpdateInfo. The callback set on
 * the task gets onSuccess with that UpdateInfo, or onFailure when the reply has no data object.
 */
package com.raltaria.common.data.update;

import android.net.Uri;
import android.util.JsonReader;

import com.raltaria.common.data.BaseRequest;

import java.io.IOException;

/**
 * The app's update check (load) and daily device report (report). Both take package, vercode,
 * vername, channel, model, mac, deviceid and answer with the UpdateInfo of a newer release; a
 * non-200 reply (no newer release) reaches onFailure.
 */
public final class UpdateTask extends BaseRequest {

    private static final String[] KEYS = {"package", "vercode", "vername", "channel", "model", "mac", "deviceid"};

    private String path = "update";

    public final void report(final Object... params) {
        // Switches the path before load, so buildUrl, called later on the background thread, reads
        // device_report.
        path = "device_report";
        load(params);
    }

    @Override
    protected final String buildUrl(final Object... params) {
        final StringBuilder url = new StringBuilder("http://api.gamestore.example/app/").append(path);
        // Params pair with KEYS by position; extras are ignored and missing ones leave their keys
        // out: ("a b", 12) gives update?package=a%20b&vercode=12.
        for (int i = 0; i < KEYS.length && i < params.length; i++) {
            url.append(i == 0 ? '?' : '&').append(KEYS[i]).append('=').append(Uri.encode(String.valueOf(params[i])));
        }
        return url.toString();
    }

    /** Reads {"code":0,"message":"ok","data":{...}}; a reply without data gives null. */
    @Override
    protected final Object parseResponse(final JsonReader reader) throws IOException {
        UpdateInfo info = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Every field but data is skipped, so code and message are not checked.
            if (!"data".equals(reader.nextName())) {
                reader.skipValue();
                continue;
            }
            // If data appears twice, the last object wins.
            info = new UpdateInfo();
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if ("versioncode".equals(name)) {
                    info.versionCode = reader.nextInt();
                } else if ("versionname".equals(name)) {
                    info.versionName = reader.nextString();
                } else if ("updatelog".equals(name)) {
                    info.updateLog = reader.nextString();
                } else if ("updatemodel".equals(name)) {
                    info.updateModel = reader.nextInt();
                } else if ("status".equals(name)) {
                    info.status = reader.nextInt();
                } else if ("url".equals(name)) {
                    info.url = reader.nextString();
                } else if ("md5".equals(name)) {
                    info.md5 = reader.nextString();
                } else {
                    // Unknown fields inside data are skipped, leaving that UpdateInfo field at its
                    // default.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endObject();
        return info;
    }
}
