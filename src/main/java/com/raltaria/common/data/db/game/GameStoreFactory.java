/*
 * Persists StoreGameEntry objects in the SQLite table game_store via LocalFactoryBase, and passes
 * code 1000002 to DataChangeNotifier.notifyChanged after each save, deleteById and deleteAll. It
 * keeps only the shared GameInfo columns, with no md5 or package column. save deletes by game id
 * and then adds, so repeated saves of one game leave a single row. createTable must run before the
 * other methods touch the table.
 */
package com.raltaria.common.data.db.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;
import com.raltaria.common.data.event.DataChangeNotifier;

public class GameStoreFactory extends LocalFactoryBase
{
    public GameStoreFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sd)
    {
        sd.execSQL("create table if not exists game_store(_id integer primary key,id bigint,gname varchar,downloadurl varchar,poster varchar,postersmall varchar,grade varchar,version varchar,size bigint,author varchar,downloadtimes bigint,gametype bigint,describe varchar)");
    }

    @Override
    protected final String getTableName()
    {
        return "game_store";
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
    public final void deleteAll()
    {
        super.deleteAll();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000002));
    }

    /**
     * Listeners get 1000002 twice for one save: once from deleteById and once after add.
     */
    public final void save(StoreGameEntry storeGameEntry)
    {
        deleteById(storeGameEntry.gameId);
        add(storeGameEntry);
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000002));
    }

    @Override
    protected final long getMaxCount()
    {
        return 100;
    }

    /**
     * Targets the id column (the game id), not _id, and deletes every matching row. gid is bound
     * as a parameter, the database is closed after the statement, and the notification is sent
     * even if nothing matched.
     */
    public final void deleteById(long gid)
    {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        sqLiteDatabase.execSQL(String.format("delete from %s where id=?", "game_store"), new Long[] {
                Long.valueOf(gid)
        });
        sqLiteDatabase.close();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000002));
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        StoreGameEntry entry = (StoreGameEntry)o;
        // _id is bound as null so SQLite assigns the row id. grade is stored as String.valueOf
        // text, so 3.0 becomes "3.0". md5Result is not written.
        sqLiteDatabase.execSQL("insert into game_store(_id,id,gname,downloadurl,poster,postersmall,grade,version,size,author,downloadtimes,gametype,describe)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {null, Integer.valueOf(entry.gameId), entry.gameName, entry.downloadUrl, entry.poster, entry.posterSmall, String.valueOf(entry.grade),
                        entry.version, Long.valueOf(entry.size), entry.author,
                        Long.valueOf(entry.downloadTimes), Integer.valueOf(entry.gameType),
                        entry.description});
    }

    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        // Builds a new entry for each row. md5Result stays null, since game_store has no such
        // column.
        StoreGameEntry entry = new StoreGameEntry();
        entry.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        entry.gameId = cursor.getInt(cursor.getColumnIndex("id"));
        entry.gameName = cursor.getString(cursor.getColumnIndex("gname"));
        entry.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadurl"));
        entry.poster = cursor.getString(cursor.getColumnIndex("poster"));
        // grade is read back with getDouble, so the fraction is kept.
        entry.grade = cursor.getDouble(cursor.getColumnIndex("grade"));
        entry.version = cursor.getString(cursor.getColumnIndex("version"));
        entry.size = cursor.getLong(cursor.getColumnIndex("size"));
        entry.author = cursor.getString(cursor.getColumnIndex("author"));
        entry.downloadTimes = cursor.getInt(cursor.getColumnIndex("downloadtimes"));
        entry.gameType = cursor.getInt(cursor.getColumnIndex("gametype"));
        entry.description = cursor.getString(cursor.getColumnIndex("describe"));
        entry.posterSmall=cursor.getString(cursor.getColumnIndex("postersmall"));
        return entry;
    }
}
