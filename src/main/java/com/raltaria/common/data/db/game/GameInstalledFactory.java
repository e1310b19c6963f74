/*
 * Persists InstalledGameEntry objects in the SQLite table game_installed via LocalFactoryBase, and
 * passes code 1000001 to DataChangeNotifier.notifyChanged after every save, deleteById and
 * deleteAll. Unlike the other game tables, it stores a packagename column and no md5 column. save
 * removes rows for the entry's game id before adding it, so a game saved twice leaves one row.
 * createTable must have run first, since insert and fromCursor address columns by name.
 */
package com.raltaria.common.data.db.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;
import com.raltaria.common.data.event.DataChangeNotifier;

public class GameInstalledFactory extends LocalFactoryBase
{
    public GameInstalledFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sd)
    {
        sd.execSQL("create table if not exists game_installed(_id integer primary key,packagename varchar,id bigint,gname varchar,downloadurl varchar,poster varchar,postersmall varchar,grade varchar,version varchar,size bigint,author varchar,downloadtimes bigint,gametype bigint,describe varchar)");
    }

    @Override
    protected final String getTableName()
    {
        return "game_installed";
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
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000001));
    }

    /**
     * Replaces by game id: deleteById notifies once, then the add runs, then a second 1000001
     * notification follows.
     */
    public final void save(InstalledGameEntry installedGameEntry)
    {
        deleteById(installedGameEntry.gameId);
        add(installedGameEntry);
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000001));
    }

    @Override
    protected final long getMaxCount()
    {
        return 100;
    }

    /**
     * gid is matched against the id column that holds the game id, not the _id row id, so every
     * row of that game is deleted. The table name is formatted in and gid is bound as a parameter.
     * The database from dbHelper is closed before notifying.
     */
    public final void deleteById(long gid)
    {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        sqLiteDatabase.execSQL(String.format("delete from %s where id=?", "game_installed"), new Long[] {
                Long.valueOf(gid)
        });
        sqLiteDatabase.close();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000001));
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        InstalledGameEntry installedGameEntry = (InstalledGameEntry)o;
        // This column list puts id before packagename while createTable declares them the other
        // way round. The values follow this list, not the table order, so the list and the values
        // only need to match each other.
        sqLiteDatabase.execSQL("insert into game_installed(_id,id,packagename,gname,downloadurl,poster,postersmall,grade,version,size,author,downloadtimes,gametype,describe)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {null, Integer.valueOf(installedGameEntry.gameId), installedGameEntry.packageName,
                        installedGameEntry.gameName, installedGameEntry.downloadUrl, installedGameEntry.poster, installedGameEntry.posterSmall, String.valueOf(installedGameEntry.grade),
                        installedGameEntry.version, Long.valueOf(installedGameEntry.size),
                        installedGameEntry.author,
                        Long.valueOf(installedGameEntry.downloadTimes),
                        Integer.valueOf(installedGameEntry.gameType),
                        installedGameEntry.description});
    }

    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        // Reads each column by name, so the column order in the table does not matter here. Any
        // text column stored as null comes back null.
        InstalledGameEntry installedGameEntry = new InstalledGameEntry();
        installedGameEntry.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        installedGameEntry.packageName=cursor.getString(cursor.getColumnIndex("packagename"));
        installedGameEntry.gameId = cursor.getInt(cursor.getColumnIndex("id"));
        installedGameEntry.gameName = cursor.getString(cursor.getColumnIndex("gname"));
        installedGameEntry.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadurl"));
        installedGameEntry.poster = cursor.getString(cursor.getColumnIndex("poster"));
        // grade is stored as text and read with getDouble, so the fraction is kept.
        installedGameEntry.grade = cursor.getDouble(cursor.getColumnIndex("grade"));
        installedGameEntry.version = cursor.getString(cursor.getColumnIndex("version"));
        installedGameEntry.size = cursor.getLong(cursor.getColumnIndex("size"));
        installedGameEntry.author = cursor.getString(cursor.getColumnIndex("author"));
        installedGameEntry.downloadTimes = cursor.getInt(cursor.getColumnIndex("downloadtimes"));
        installedGameEntry.gameType = cursor.getInt(cursor.getColumnIndex("gametype"));
        installedGameEntry.description = cursor.getString(cursor.getColumnIndex("describe"));
        installedGameEntry.posterSmall=cursor.getString(cursor.getColumnIndex("postersmall"));
        return installedGameEntry;
    }
}
