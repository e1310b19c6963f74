/*
 * Base for the app's read-only content providers. onCreate opens one readable database through
 * LocalOpenHelper, then lets the subclass register its URIs. Subclasses override query and use the
 * shared uriMatcher and database fields. Insert, update, delete and getType do nothing.
 */
package com.raltaria.shitougameoptimize.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raltaria.common.data.LocalOpenHelper;

/**
 * ContentProvider对象
 */
public abstract class ContentProviderBase extends ContentProvider
{
    private LocalOpenHelper openHelper;
    /**
     * Starts empty with NO_MATCH as the root code; it only matches once registerUris has filled
     * it.
     */
    protected UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Shared by every query of the subclass; it is null if opening failed.
     */
    protected SQLiteDatabase database;

    /**
     * Package-private, so only providers in this package can implement it.
     */
    abstract void registerUris(UriMatcher matcher);

    public boolean onCreate()
    {
        openHelper = new LocalOpenHelper(this.getContext());
        database = openHelper.getReadableDatabase();

        // Runs after the database is opened, so URIs are registered even when database is null.
        registerUris(uriMatcher);

        // A false result tells the system the provider failed to start.
        return (null == database) ? false : true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        // Subclasses must override this; the base returns no cursor.
        return null;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        // Writes are not supported: insert returns null and update and delete report 0 rows.
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
