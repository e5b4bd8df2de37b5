/*
 * Keeps push messages in a SQLite file through one shared WaveDB that wraps a WaveInfoDBHelper.
 * getInstance(Context) creates or replaces the shared object, and getInstance() returns it as it
 * stands. insertMessage and getDBTableRowCount open the database through the helper each time they
 * are used.
 */
package com.velsavio.ldcc.wave.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velsavio.ldcc.wave.downstream.MessageEntity;

/** The push part's SQLite database: MESSAGE_INFO holds every received message. */
public class WaveDB {
    private static WaveDB instance;
    private final WaveInfoDBHelper helper;

    private WaveDB(Context context) {
        helper = new WaveInfoDBHelper(context);
    }

    public static synchronized WaveDB getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when there is no instance yet, or when the application context differs from the
        // one its helper holds.
        if (instance == null || instance.helper.context != app) {
            instance = new WaveDB(app);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static WaveDB getInstance() {
        return instance;
    }

    public WaveInfoDBHelper getWaveInfoDBHelper() {
        return helper;
    }

    public long getDBTableRowCount(String table) {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
    }

    public void insertMessage(MessageEntity message) {
        // The table has no unique column, so the same message received twice is stored twice.
        // insert returns -1 on failure rather than throwing.
        helper.getWritableDatabase().insert("MESSAGE_INFO", null, message.toContentValues());
    }

    public static class WaveInfoDBHelper extends SQLiteOpenHelper {
        private final Context context;

        WaveInfoDBHelper(Context context) {
            super(context, "wave.db", null, 1);
            this.context = context;
        }

        public String getPackageName() {
            return context.getPackageName();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds one TEXT column per key, giving CREATE TABLE MESSAGE_INFO (doc_id TEXT, title
            // TEXT, … application_link TEXT) to match toContentValues.
            db.execSQL("CREATE TABLE MESSAGE_INFO (" + TextUtils.join(" TEXT, ", MessageEntity.KEYS) + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
