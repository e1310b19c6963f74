/*
 * Answers queries on two favourites tables, channel_store and tv_live_store, chosen by the path of
 * a URI under the STORE authority. The switch sets only the table. One query call then runs with a
 * default newest-first order and returns all columns.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 渠道应用收藏ContentProvider
 */
public class ChannelStoreProvider extends ContentProviderBase
{

    @Override
    final void registerUris(UriMatcher matcher)
    {
        matcher.addURI("com.raltaria.shitougame.provider.STORE", "channel_store",
                1);

        // Code 2 maps to tv_live_store. The codes only have to be unique within this provider's
        // own matcher.
        matcher.addURI("com.raltaria.shitougame.provider.STORE", "tv_live_store",
                2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setStrict(true);

        // With a null or empty sortOrder, rows come back as "_id DESC".
        String orderby = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                : sortOrder;

        switch(uriMatcher.match(uri))
        {
        // 渠道应用收藏
            case 1:
                builder.setTables("channel_store");
                break;
            // 热门直播收藏
            case 2:
                builder.setTables("tv_live_store");
                break;
            default:
                throw new IllegalArgumentException("not support uri:" + uri);
        }

        // Projection is passed as null, so every column is returned whatever the caller asked for.
        Cursor query = builder.query(database, null, selection, selectionArgs, null, null, orderby);
        if (query != null)
        {
            // The notification URI is the request URI, so each table path is observed on its own.
            query.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return query;
    }
}
