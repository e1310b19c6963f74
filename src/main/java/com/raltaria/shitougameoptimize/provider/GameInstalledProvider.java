/*
 * Serves read-only queries over the game_installed table through one URI under the INSTALLED
 * authority. onCreate in the base class fills the matcher and opens the database. query accepts
 * only code 3 and returns all columns, newest _id first by default.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 游戏安装记录表ContentProvider
 */
public class GameInstalledProvider extends ContentProviderBase
{

    @Override
    final void registerUris(UriMatcher matcher)
    {
        // Code 3 is the single accepted match; the number only has to agree with the case below.
        matcher.addURI("com.raltaria.shitougame.provider.INSTALLED", "game_installed",
                3);

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        String orderby;
        Cursor query = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setStrict(true);
        // Fixed table, set before matching, since only one path is served.
        builder.setTables("game_installed");

        switch(uriMatcher.match(uri))
        {
            case 3:
                // An empty or null sortOrder orders rows by "_id DESC".
                orderby = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
                // All columns come back because the projection is passed as null.
                query = builder.query(database, null, selection, selectionArgs, null, null, orderby);
                if (query != null)
                {
                    query.setNotificationUri(getContext().getContentResolver(), uri);
                }
                break;

            default:
                // Unregistered URIs throw here instead of returning an empty cursor.
                throw new IllegalArgumentException("not surppot uri:" + uri);
        }

        return query;
    }

}
