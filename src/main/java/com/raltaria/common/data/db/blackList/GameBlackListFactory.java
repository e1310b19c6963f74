/*
 * Stores blacklisted apps in the SQLite table game_blackList on top of LocalFactoryBase. This
 * class gives the base class the table name, the id and order column, a row cap of 1000, and the
 * two hooks that turn a BlackListEntry into an insert and a cursor row back into an entry.
 * createTable must run on the database before any save or lookup, because every hook assumes its
 * columns exist. Column names in insert, fromCursor and createTable must match exactly.
 */
package com.raltaria.common.data.db.blackList;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltaria.common.data.LocalFactoryBase;

public class GameBlackListFactory extends LocalFactoryBase
{
    public final void save(BlackListEntry entry)
    {
        add(entry);
    }

    @Override
    protected final String getTableName()
    {
        return "game_blackList";
    }

    @Override
    protected final String getIdColumn()
    {
        return "_id";
    }

    @Override
    protected final String getOrderColumn()
    {
        return "_id";
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        BlackListEntry entry = (BlackListEntry)o;
        // Passing null for the integer primary key _id lets SQLite assign the next rowid. A
        // packagename already in the table breaks its unique constraint and makes execSQL throw.
        sqLiteDatabase.execSQL("insert into game_blackList(_id,packagename,gid,appName,appCatalog)values(?,?,?,?,?)", new Object[]{
                null, entry.packageName, entry.gid, entry.appName, entry.appCatalog
        });
    }


    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        BlackListEntry entry2;
        entry2 = new BlackListEntry();
        entry2.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        entry2.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
        entry2.gid = cursor.getInt(cursor.getColumnIndex("gid"));
        entry2.appName = cursor.getString(cursor.getColumnIndex("appName"));
        entry2.appCatalog = cursor.getString(cursor.getColumnIndex("appCatalog"));
        return entry2;
    }

    /**
     * key is used as a column name, such as packagename. A null result from findOne passes through
     * the cast unchanged.
     */
    public final BlackListEntry findByKey(String key, String value)
    {
        return (BlackListEntry)findOne(key, value);
    }

    @Override
    protected final long getMaxCount()
    {
        return 1000;
    }

    public final void clearAll()
    {
        deleteAll();
    }

    public GameBlackListFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase)
    {
        Log.i("devuser", "create table game_blackList");
        sqLiteDatabase.execSQL("create table if not exists game_blackList(_id integer primary key,packagename varchar unique,gid bigint,appName varchar,appCatalog varchar)");
    }

}
