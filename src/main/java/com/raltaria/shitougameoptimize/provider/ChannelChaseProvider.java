/*
 * Serves read-only queries over the channel_chase table through one URI under the CHASE authority.
 * The base class opens the database and fills uriMatcher in onCreate. query matches the URI,
 * applies a newest-first default order and returns every column.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 渠道应用追游戏ContentProvider
 */
public class ChannelChaseProvider extends ContentProviderBase
{

    @Override
    final void registerUris(UriMatcher matcher)
    {
        // Code 1 is the only code query accepts; any other path falls to the default branch and
        // throws.
        matcher.addURI("com.raltaria.shitougame.provider.CHASE",
                "channel_chase", 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        String orderby;
        Cursor query = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's selection before it runs the statement.
        builder.setStrict(true);
        builder.setTables("channel_chase");

        switch(uriMatcher.match(uri))
        {
        // 渠道应用追游戏
            case 1:
                // A null or empty sortOrder becomes "_id DESC", so the row with the highest _id
                // comes first.
                orderby = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                // The projection argument is not used: passing null returns all columns.
                query = builder.query(database, null, selection, selectionArgs, null, null, orderby);
                if (query != null)
                {
                    // Ties the cursor to this URI, so observers see it refresh when a change is
                    // notified on the URI.
                    query.setNotificationUri(getContext().getContentResolver(), uri);
                }
                break;

            default:
                // An unregistered path makes match return UriMatcher.NO_MATCH and ends here.
                throw new IllegalArgumentException("not surppot uri:" + uri);
        }

        return query;
    }

}
