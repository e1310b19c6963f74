/*
 * Stores video entries in a local SQLite table and maps them to and from VideoInfo objects.
 * createTable defines the eight columns. insert writes a VideoInfo as a new row. fromCursor
 * rebuilds a VideoInfo from one row. The overridden getters give the base class the table name, a
 * count limit and the _id column for ordering and identity. onDataChanged adds a notification
 * under a fixed key after the base handling.
 */
package com.raltaria.common.data.db.video;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.common.data.event.DataChangeNotifier;

/**
 * 本地视频数据表
 *
 * <pre>
 * _id : int
 * id : int
 * packageName : String
 * appLabel : String
 * level : String
 * link : String
 * linkTwo : String
 * apptype : int
 * </pre>
 */
public class VideoFactory extends LocalFactoryBase {

    /**
     * Returned by getMaxCount; the base class reads this limit of 100 rows.
     */
    private static final int CACHE_LIMIT = 100;

    public VideoFactory(final Context context) {
        super(context);
    }

    /**
     * Runs the base class's change handling first, then signals DataChangeNotifier with the fixed
     * key 1000001.
     */
    @Override
    public final void onDataChanged() {

        super.onDataChanged();
        DataChangeNotifier.notifyChanged(Integer.valueOf(1000001));
    }

    /**
     * createTable and insert repeat this name as a literal, so all three must change together.
     */
    @Override
    protected final String getTableName() {
        return "shitou_vedio";
    }

    /**
     * The "if not exists" clause makes repeated calls on an existing database do nothing, so it
     * can run on every open.
     */
    public static void createTable(final SQLiteDatabase database) {

        database.execSQL("create table if not exists " + "shitou_vedio" + "(_id integer primary key," +
                "id integer," +
                "packageName varchar," +
                "appLabel varchar," +
                "level varchar," +
                "link varchar," +
                "linkTwo varchar," +
                "apptype integer)");
    }

    @Override
    protected final long getMaxCount() {
        return CACHE_LIMIT;
    }

    /**
     * Ordering by the auto-assigned _id follows insertion order.
     */
    @Override
    protected final String getOrderColumn() {
        return "_id";
    }

    @Override
    protected final String getIdColumn() {
        return "_id";
    }

    @Override
    protected final void insert(final SQLiteDatabase database, final Object object) {
        final VideoInfo video = (VideoInfo) object;
        // _id 传 null，由数据库自动分配
        database.execSQL("insert into " + "shitou_vedio" +
                "(_id,id,packageName,appLabel,level,link,linkTwo,apptype)" +
                "values(?,?,?,?,?,?,?,?)", new Object[]{
                null,
                video.getRowId(),
                video.getPackageName(),
                video.getAppLabel(),
                video.getDataRate(),
                video.getLink(),
                video.getLinkTwo(),
                video.getAppType()});
    }

    @Override
    protected final Object fromCursor(final Cursor cursor) {
        final VideoInfo video = new VideoInfo();
        video.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
        video.setRowId(cursor.getInt(cursor.getColumnIndex("id")));
        video.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        video.setAppLabel(cursor.getString(cursor.getColumnIndex("appLabel")));
        video.setDataRate(cursor.getString(cursor.getColumnIndex("level")));
        video.setLink(cursor.getString(cursor.getColumnIndex("link")));
        video.setLinkTwo(cursor.getString(cursor.getColumnIndex("linkTwo")));
        video.setAppType(cursor.getInt(cursor.getColumnIndex("apptype")));
        return video;
    }
}
