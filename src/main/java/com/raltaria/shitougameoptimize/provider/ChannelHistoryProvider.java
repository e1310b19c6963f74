/*
 * Answers queries on two history tables, channel_history and tv_live_history, chosen by the path
 * of a URI under the HISTORY authority. The default sort order is set before matching. The switch
 * only picks the table, and one shared query call then runs with the caller's projection.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 渠道应用历史记录ContentProvider
 */
public class ChannelHistoryProvider extends ContentProviderBase
{

    @Override
    final void registerUris(UriMatcher matcher)
    {
        matcher.addURI("com.raltaria.shitougame.provider.HISTORY",
                "channel_history", 1);

        // Code 2 selects tv_live_history; both tables share the same authority.
        matcher.addURI("com.raltaria.shitougame.provider.HISTORY", "tv_live_history",
                2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setStrict(true);

        // Holds for both tables: a null or empty sortOrder gives "_id DESC".
        String orderby = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                : sortOrder;

        switch(uriMatcher.match(uri))
        {
        // 渠道应用历史记录
            case 1:
                builder.setTables("channel_history");
                break;
            // 热门直播历史记录
            case 2:
                builder.setTables("tv_live_history");
                break;
            default:
                // The table is never set on this path, so the query below is only reached for
                // codes 1 and 2.
                throw new IllegalArgumentException("not support uri:" + uri);
        }

        // The caller's projection is passed through; a null projection still returns every column.
        Cursor query = builder.query(database, projection, selection, selectionArgs, null, null,
                orderby);
        if (query != null)
        {
            // Lets registered observers of this URI see the cursor refresh on change
            // notifications.
            query.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return query;
    }

}
