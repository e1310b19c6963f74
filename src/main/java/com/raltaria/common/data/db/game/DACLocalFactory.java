/*
 * Keeps failure messages in the SQLite table Dac_Failed through LocalFactoryBase, one
 * DacFailedEntry per row. addIfAbsent writes a message only if no row already holds the same text,
 * getAll reads every row back, and deleteById removes one row by its id. As a result, each message
 * text added through addIfAbsent is stored once.
 */
package com.raltaria.common.data.db.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;

import java.util.ArrayList;

public class DACLocalFactory extends LocalFactoryBase
{
    /**
     * Deduplicates by exact msg text: findOne on the msg column must return null before add runs,
     * so two entries with the same message produce one row.
     */
    public final void addIfAbsent(DacFailedEntry entry)
    {
        if(findOne("msg", entry.getMsg()) == null)
            add(entry);
    }

    @Override
    protected final String getTableName()
    {
        return "Dac_Failed";
    }

    @Override
    protected final String getIdColumn()
    {
        return "id";
    }

    @Override
    protected final void insert(SQLiteDatabase sqLiteDatabase, Object o)
    {
        DacFailedEntry entry = (DacFailedEntry)o;
        sqLiteDatabase.execSQL("insert into Dac_Failed (msg) values(?)", new Object[] {entry.getMsg()});
    }

    @Override
    protected final Object fromCursor(Cursor cursor)
    {
        DacFailedEntry entry = new DacFailedEntry();
        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entry.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        return entry;
    }

    /**
     * Returns a raw ArrayList, so callers must cast each element themselves.
     */
    public final ArrayList getAll()
    {
        return queryAll();
    }

    public final void deleteById(int id)
    {
        deleteRow(id);
    }

    public DACLocalFactory(Context context)
    {
        super(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Dac_Failed (id integer primary key, msg varchar)");
    }
}
