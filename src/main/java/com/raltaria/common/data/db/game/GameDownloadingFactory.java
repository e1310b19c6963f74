/*
 * Persists DownloadingEntry objects, game metadata plus progress, in the SQLite table
 * game_downloading via LocalFactoryBase, and passes code 1000004 to
 * DataChangeNotifier.notifyChanged after each save, deleteById and deleteAll. save first removes
 * rows with the entry's game id and then adds it, so a repeated save replaces the stored progress
 * instead of adding a second row. createTable must run before use. The progress column is spelled
 * persent in the schema, in insert and in fromCursor, and those three must stay in step.
 */
package com.raltaria.common.data.db.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;
import com.raltaria.common.data.event.DataChangeNotifier;

public class GameDownloadingFactory extends LocalFactoryBase
{
    public GameDownloadingFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sd)
    {
        sd.execSQL("create table if not exists game_downloading(_id integer primary key,id bigint,gname varchar,downloadurl varchar,poster varchar,postersmall varchar,grade varchar,version varchar,size bigint,author varchar,downloadtimes bigint,gametype bigint,persent bigint,status bigint,downloadsize bigint,length bigint,md5result varchar,describe varchar)");
    }

    @Override
    protected final String getTableName()
    {
        return "game_downloading";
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
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000004));
    }

    /**
     * Delete-then-add keeps one row per gameId. Listeners get 1000004 from deleteById and again
     * after add.
     */
    public final void save(DownloadingEntry downloadingEntry)
    {
        deleteById(downloadingEntry.gameId);
        add(downloadingEntry);
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000004));
    }

    @Override
    protected final long getMaxCount()
    {
        return 100;
    }

    /**
     * Deletes by the game id column, not the _id row id, so all rows of that game go. Only the
     * table name is formatted into the SQL, and gid is bound. The database is closed right after,
     * and listeners are notified even if no row matched.
     */
    public final void deleteById(long gid)
    {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        sqLiteDatabase.execSQL(String.format("delete from %s where id=?", "game_downloading"), new Long[] {
                Long.valueOf(gid)
        });
        sqLiteDatabase.close();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000004));
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        DownloadingEntry entry = (DownloadingEntry)o;
        // The md5 column takes md5Result2 from DownloadingEntry, not the inherited md5Result.
        // packageName, versionCode, updateTime, filePath and controlType have no column and are
        // not saved. grade is written as its String.valueOf text.
        sqLiteDatabase.execSQL("insert into game_downloading(_id,id,gname,downloadurl,poster,postersmall,grade,version,size,author,downloadtimes,gametype,persent,status,downloadsize,length,md5result,describe)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {null, Integer.valueOf(entry.gameId), entry.gameName, entry.downloadUrl, entry.poster, entry.posterSmall, String.valueOf(entry.grade),
                        entry.version, Long.valueOf(entry.size), entry.author,
                        Long.valueOf(entry.downloadTimes), Integer.valueOf(entry.gameType),
                        Integer.valueOf(entry.percent), Integer.valueOf(entry.status),
                        Long.valueOf(entry.downloadSize), Long.valueOf(entry.length),
                        entry.md5Result2, entry.description});
    }

    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        // Each call builds a new entry from the current cursor row. Fields without a column keep
        // their Java defaults, such as 0 for versionCode and null for filePath.
        DownloadingEntry entry = new DownloadingEntry();
        entry.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        entry.gameId = cursor.getInt(cursor.getColumnIndex("id"));
        entry.gameName = cursor.getString(cursor.getColumnIndex("gname"));
        entry.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadurl"));
        entry.poster = cursor.getString(cursor.getColumnIndex("poster"));
        // grade is stored as text, so the stored text "3.5" is read back as 3.5.
        entry.grade = cursor.getDouble(cursor.getColumnIndex("grade"));
        entry.version = cursor.getString(cursor.getColumnIndex("version"));
        entry.size = cursor.getLong(cursor.getColumnIndex("size"));
        entry.author = cursor.getString(cursor.getColumnIndex("author"));
        entry.downloadTimes = cursor.getInt(cursor.getColumnIndex("downloadtimes"));
        entry.gameType = cursor.getInt(cursor.getColumnIndex("gametype"));
        entry.description = cursor.getString(cursor.getColumnIndex("describe"));
        entry.posterSmall=cursor.getString(cursor.getColumnIndex("postersmall"));
        entry.md5Result2=cursor.getString(cursor.getColumnIndex("md5result"));
        entry.percent = cursor.getInt(cursor.getColumnIndex("persent"));
        entry.status = cursor.getInt(cursor.getColumnIndex("status"));
        entry.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadsize"));
        entry.length = cursor.getLong(cursor.getColumnIndex("length"));
        return entry;
    }
}
