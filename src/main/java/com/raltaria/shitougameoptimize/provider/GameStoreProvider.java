/*
 * Serves read-only queries over the game_store table through one URI under the STORE authority.
 * The base class sets up the database and matcher. query accepts only code 4, defaults to
 * newest-first order and returns every column.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 游戏收藏表ContentProvider
 */
public class GameStoreProvider extends ContentProviderBase
{

    @Override
    final void registerUris(UriMatcher matcher)
    {
        // Uses the same authority string as ChannelStoreProvider. Each provider instance has its
        // own UriMatcher, so code 4 is only checked against this path.
        matcher.addURI("com.raltaria.shitougame.provider.STORE", "game_store",
                4);

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        String orderby;
        Cursor query = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setStrict(true);
        // The table is set up front because only one path is served.
        builder.setTables("game_store");

        switch(uriMatcher.match(uri))
        {
            case 4:
                // Null or empty sortOrder means "_id DESC".
                orderby = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
                // Passing null for the projection returns every column.
                query = builder.query(database, null, selection, selectionArgs, null, null, orderby);
                if (query != null)
                {
                    query.setNotificationUri(getContext().getContentResolver(), uri);
                }
                break;

            default:
                // Any URI other than the registered game_store path ends here.
                throw new IllegalArgumentException("not surppot uri:" + uri);
        }

        return query;
    }

}
