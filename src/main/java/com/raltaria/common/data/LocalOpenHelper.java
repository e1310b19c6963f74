package com.raltaria.common.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltaria.common.data.cms.home.HomeLocalFactory;
import com.raltaria.common.data.db.blackList.GameBlackListFactory;
import com.raltaria.common.data.db.blackList.InstalledLocalGamesFactory;
import com.raltaria.common.data.db.game.DACLocalFactory;
import com.raltaria.common.data.db.game.GameDownloadFactory;
import com.raltaria.common.data.db.game.GameDownloadingFactory;
import com.raltaria.common.data.db.game.GameInstalledFactory;
import com.raltaria.common.data.db.game.GameStoreFactory;
import com.raltaria.common.data.db.video.VideoFactory;

/** The app's one database, holding the tables of every local factory. */
public class LocalOpenHelper extends SQLiteOpenHelper {

    /** Version 2 added game_download.md5result. */
    private static final int VERSION = 2;

    private static LocalOpenHelper instance;

    public LocalOpenHelper(final Context context) {
        // Raise VERSION together with a new oldVersion branch in onUpgrade.
        super(context, "stone_game.db", null, VERSION);
    }

    /** The process's one helper, whose one connection every factory and thread shares. */
    public static synchronized LocalOpenHelper getInstance(final Context context) {
        if (instance == null) {
            // The application context keeps this process-long singleton from holding an activity.
            instance = new LocalOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The factories close each handle they get while other threads use the same connection, so each handle holds a
     * reference of its own and close only releases that one.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        final SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        final SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Every factory's table is created here; a new factory needs its createTable added.
        HomeLocalFactory.createTable(db);
        GameBlackListFactory.createTable(db);
        InstalledLocalGamesFactory.createTable(db);
        DACLocalFactory.createTable(db);
        GameDownloadFactory.createTable(db);
        GameDownloadingFactory.createTable(db);
        GameInstalledFactory.createTable(db);
        GameStoreFactory.createTable(db);
        VideoFactory.createTable(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Runs only for databases older than 2, so the column is never added twice.
        if (oldVersion < 2) {
            GameDownloadFactory.addMd5Column(db);
        }
        // onCreate runs on every upgrade over the existing tables, so each createTable must accept
        // a table that already exists; tables missing from an older version get created here.
        onCreate(db);
    }
}
