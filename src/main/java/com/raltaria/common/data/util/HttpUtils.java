/*
 * Sends blocking HTTP requests and returns the reply body decoded as UTF-8 text. doPost turns a
 * Bundle into form text with encodeParams and hands it to send, which writes it as the request
 * body; doGet puts an already built query into the URL and passes no form, so send only reads.
 * Every failure, from a bad URL or a timeout to a status other than 200, ends in null, and the
 * connection is disconnected on every path.
 */
package com.raltaria.common.data.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Blocking HTTP calls; each gives the reply body, or null on an error or a non-200 reply. */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** k=v&... of the bundle's values, URL-encoded as UTF-8. */
    public static String encodeParams(final Bundle params) {
        final StringBuilder query = new StringBuilder();
        try {
            // Pairs follow the bundle's key set order, so the order of parameters is not fixed by
            // this method.
            for (final String key : params.keySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value becomes the text "null" through String.valueOf, so it is sent as
                // the four letters, not left out.
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (final Exception e) {
            // Only reached if the UTF-8 encoding were unavailable; callers get an unchecked
            // exception instead of a partial query.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public static String doGet(final String url, final String query) {
        // The query is appended without checking it, so an empty query leaves a trailing "?" on
        // the URL.
        return send(url + "?" + query, null);
    }

    /** Posts the bundle's values as a form. */
    public static String doPost(final String url, final Bundle params) {
        return send(url, encodeParams(params));
    }

    /**
     * A null form means a plain GET; a non-null form, even an empty one, switches the request to
     * POST.
     */
    private static String send(final String url, final String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and the read wait are 15 seconds; a timeout lands in the catch and
            // gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                final OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any other status returns null before the body is read, so callers cannot tell a
            // server error from a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is always read as UTF-8, whatever charset the reply declares.
            return body.toString("UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
