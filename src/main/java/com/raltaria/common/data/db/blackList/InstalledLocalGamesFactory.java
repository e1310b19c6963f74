/*
 * Caches ThirdGameCacheEntry objects in the SQLite table game_thirdGameCache through
 * LocalFactoryBase. This class supplies the table and column names, a cap of 50, and the mapping
 * between an entry and one row, while storage, lookup and deletion run in the base class.
 * createTable has to run first. The column list it creates must stay in step with insert and
 * fromCursor, which address columns by name, including the capitalised PackageName.
 */
package com.raltaria.common.data.db.blackList;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltaria.common.data.LocalFactoryBase;

public class InstalledLocalGamesFactory extends LocalFactoryBase
{
    @Override
    protected final String getTableName()
    {
        return "game_thirdGameCache";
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

    public static void createTable(SQLiteDatabase sqLiteDatabase)
    {
        Log.i("devuser", "create table game_thirdGameCache");
        sqLiteDatabase.execSQL("create table if not exists game_thirdGameCache(_id integer primary key,PackageName varchar unique,gid bigint,appLabel varchar,signature varchar,iconUri varchar,gametype integer,signFlag,versionFlag,versionCode bigint)");
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase,Object o)
    {
        ThirdGameCacheEntry entry = (ThirdGameCacheEntry)o;
        // Only the persisted fields are bound here: icon, available and silent are not written, so
        // entries read back carry their defaults. A null _id gets a rowid from SQLite, and a
        // second row with the same PackageName breaks the unique constraint and makes execSQL
        // throw.
        sqLiteDatabase.execSQL("insert into game_thirdGameCache(_id,PackageName,gid,appLabel,signature,iconUri,gametype,signFlag,versionFlag,versionCode)values(?,?,?,?,?,?,?,?,?,?)",
                new Object[] { null, entry.getPackageName(), entry.getGid(),
                        entry.getAppLabel(), entry.getSignature(), entry.getIconUri(), entry.getGameType(), entry.signFlag,entry.versionFlag,entry.getVersionCode()});
    }

    /**
     * Builds a fresh entry for each cursor row. The cursor must already be positioned on that row,
     * and the names passed to getColumnIndex must match the ones createTable declares.
     */
    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        ThirdGameCacheEntry entry2 = new ThirdGameCacheEntry();
        entry2.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
        entry2.setPackageName(cursor.getString(cursor.getColumnIndex("PackageName")));
        entry2.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
        entry2.setAppLabel(cursor.getString(cursor.getColumnIndex("appLabel")));
        entry2.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
        entry2.setIconUri(cursor.getString(cursor.getColumnIndex("iconUri")));
        entry2.setGameType(cursor.getInt(cursor.getColumnIndex("gametype")));
        entry2.signFlag=cursor.getInt(cursor.getColumnIndex("signFlag"));
        entry2.versionFlag=cursor.getInt(cursor.getColumnIndex("versionFlag"));
        entry2.setVersionCode(cursor.getInt(cursor.getColumnIndex("versionCode")));

        return entry2;
    }

    @Override
    protected final long getMaxCount()
    {
        return 50;
    }

    public final void save(ThirdGameCacheEntry entry)
    {
        add(entry);
    }

    public final ThirdGameCacheEntry findByKey(String key, String value)
    {
        return (ThirdGameCacheEntry)findOne(key, value);
    }

    public final void clearAll()
    {
        deleteAll();
    }

    public InstalledLocalGamesFactory(Context context)
    {
        super(context);
    }

}
