/*
 * Persists GameDownloadEntry objects in the SQLite table game_download via LocalFactoryBase, and
 * passes code 1000003 to DataChangeNotifier.notifyChanged after every save, deleteById and
 * deleteAll. save replaces by game id: it first deletes any row whose id column equals the entry's
 * gameId, then adds the entry, so a game written this way has one row. SQLite assigns the row id
 * _id, while the separate id column holds the game's own id. createTable must run before use.
 */
package com.raltaria.common.data.db.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;
import com.raltaria.common.data.event.DataChangeNotifier;

public class GameDownloadFactory extends LocalFactoryBase
{
    public GameDownloadFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sd)
    {
        sd.execSQL("create table if not exists game_download(_id integer primary key,id bigint,gname varchar,downloadurl varchar,poster varchar,postersmall varchar,grade varchar,version varchar,size bigint,author varchar,downloadtimes bigint,gametype bigint,md5result varchar,describe varchar)");
    }

    /**
     * Only for an existing game_download table that lacks md5result: createTable already declares
     * that column, and SQLite rejects ADD COLUMN for a name that already exists.
     */
    public static void addMd5Column(SQLiteDatabase sd)
    {
        sd.execSQL("ALTER TABLE game_download ADD COLUMN md5result varchar");
    }

    @Override
    protected final String getTableName()
    {
        return "game_download";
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
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000003));
    }

    /**
     * Listeners see 1000003 twice for one save, once from deleteById and once after add.
     */
    public final void save(GameDownloadEntry gameDownloadEntry)
    {
        deleteById(gameDownloadEntry.gameId);
        add(gameDownloadEntry);
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000003));
    }

    @Override
    protected final long getMaxCount()
    {
        return 100;
    }

    /**
     * Matches the id column (the game id), not _id, so every row for that game is deleted. The
     * game id is bound as a parameter and only the table name is formatted into the SQL. The
     * database taken from dbHelper is closed right after, and the notification is sent even if
     * nothing matched.
     */
    public final void deleteById(long gid)
    {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        sqLiteDatabase.execSQL(String.format("delete from %s where id=?", "game_download"), new Long[] {
                Long.valueOf(gid)
        });
        sqLiteDatabase.close();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000003));
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        GameDownloadEntry entry = (GameDownloadEntry)o;
        // grade goes in as text from String.valueOf, so 4.5 is stored as "4.5". The md5 value
        // comes from the inherited md5Result field.
        sqLiteDatabase.execSQL("insert into game_download(_id,id,gname,downloadurl,poster,postersmall,grade,version,size,author,downloadtimes,gametype,md5result,describe)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {null, Integer.valueOf(entry.gameId), entry.gameName, entry.downloadUrl, entry.poster, entry.posterSmall, String.valueOf(entry.grade),
                        entry.version, Long.valueOf(entry.size), entry.author,
                        Long.valueOf(entry.downloadTimes), Integer.valueOf(entry.gameType),
                        entry.md5Result, entry.description});
    }

    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        GameDownloadEntry entry = new GameDownloadEntry();
        entry.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        entry.gameId = cursor.getInt(cursor.getColumnIndex("id"));
        entry.gameName = cursor.getString(cursor.getColumnIndex("gname"));
        entry.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadurl"));
        entry.poster = cursor.getString(cursor.getColumnIndex("poster"));
        // grade is read with getDouble, so the fraction is kept: "4.5" comes back as 4.5.
        entry.grade = cursor.getDouble(cursor.getColumnIndex("grade"));
        entry.version = cursor.getString(cursor.getColumnIndex("version"));
        entry.size = cursor.getLong(cursor.getColumnIndex("size"));
        entry.author = cursor.getString(cursor.getColumnIndex("author"));
        entry.downloadTimes = cursor.getInt(cursor.getColumnIndex("downloadtimes"));
        entry.gameType = cursor.getInt(cursor.getColumnIndex("gametype"));
        entry.description = cursor.getString(cursor.getColumnIndex("describe"));
        entry.posterSmall=cursor.getString(cursor.getColumnIndex("postersmall"));
        entry.md5Result=cursor.getString(cursor.getColumnIndex("md5result"));
        return entry;
    }
}
