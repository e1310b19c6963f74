/*
 * Wraps one SQLite table for subclasses that supply its name, its id column and how rows are
 * written and read. Each public method opens a handle from the shared LocalOpenHelper, does its
 * work and closes the handle in a finally. The writing methods then call onDataChanged on the
 * caller's thread, after the data is committed.
 */
package com.raltaria.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to one table of the local database. add keeps at most getMaxCount() rows (0: no limit) by
 * deleting the first ones in getOrderColumn() order; every change ends with onDataChanged().
 */
public abstract class LocalFactoryBase {

    protected final LocalOpenHelper dbHelper;

    public LocalFactoryBase(final Context context) {
        dbHelper = LocalOpenHelper.getInstance(context);
    }

    protected abstract String getTableName();

    protected abstract String getIdColumn();

    protected abstract void insert(SQLiteDatabase db, Object item);

    protected abstract Object fromCursor(Cursor cursor);

    /**
     * Sort column of queryAll and of the trimming in insertAll. By default rows sort by id, so the
     * lowest ids are trimmed first.
     */
    protected String getOrderColumn() {
        return getIdColumn();
    }

    protected long getMaxCount() {
        return 0;
    }

    /** Called after each change of the table. */
    public void onDataChanged() {
    }

    public final void add(final Object item) {
        final ArrayList<Object> items = new ArrayList<Object>(1);
        items.add(item);
        insertAll(items);
    }

    public final void insertAll(final List items) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                // An empty list still runs the trim and onDataChanged.
                for (final Object item : items) {
                    insert(db, item);
                }
                final long max = getMaxCount();
                if (max > 0) {
                    // Deletes the first count - max rows in order-column order: with max 50 and 53
                    // rows the limit is 3 and the three lowest go, while max(0, …) keeps the limit
                    // at 0 when there are 50 rows or fewer. Table and column names are formatted
                    // into the SQL text; only max is bound.
                    db.execSQL(String.format("delete from %1$s where %2$s in (select %2$s from %1$s order by %3$s"
                            + " limit max(0, (select count(*) from %1$s) - ?))", getTableName(), getIdColumn(),
                            getOrderColumn()), new Object[] {max});
                }
                // Without this, endTransaction rolls back the inserts and the trim together, and
                // an exception skips onDataChanged.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
        onDataChanged();
    }

    /** The first row whose column equals value, or null. */
    @SuppressWarnings("unchecked")
    public final <E> E findOne(final String column, final String value) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Compares the column as text bound to ? and stops at one row; with no order given,
            // which row comes first is left to SQLite.
            cursor = db.query(getTableName(), null, column + "=?", new String[] {value}, null, null, null, "1");
            return cursor.moveToFirst() ? (E) fromCursor(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    public final ArrayList queryAll() {
        final ArrayList<Object> items = new ArrayList<Object>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), null, null, null, null, null, getOrderColumn());
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return items;
    }

    public final void deleteRow(final int id) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The id is bound as its decimal string; an id with no row deletes nothing but still
            // leads to onDataChanged.
            db.delete(getTableName(), getIdColumn() + "=?", new String[] {String.valueOf(id)});
        } finally {
            db.close();
        }
        onDataChanged();
    }

    public void deleteAll() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(getTableName(), null, null);
        } finally {
            db.close();
        }
        onDataChanged();
    }
}
