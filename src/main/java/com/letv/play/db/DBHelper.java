/*
 * Stores resume-playback records in a SQLite table keyed by the pair uuid and vuid. setVideoConfig
 * writes a row and getVideoConfig reads it back as a Config. Because the composite primary key is
 * combined with CONFLICT_REPLACE, writing an existing pair replaces its row, so each pair has at
 * most one record. One shared instance is built from the application context.
 */
package com.letv.play.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lecloud.dispatcher.play.entity.Config;

/**
 * 断点续播记录：每个视频（uuid + vuid）一行，保存播放位置（毫秒）和清晰度。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "letv_play.db";
    private static final String TABLE = "video_config";

    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the shared helper from holding on to the
            // Activity that first asked for it.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT, vuid TEXT, seek INTEGER, defination TEXT, PRIMARY KEY (uuid, vuid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 没有记录时返回null。
     */
    public Config getVideoConfig(String uuid, String vuid) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT seek, defination FROM " + TABLE + " WHERE uuid = ? AND vuid = ?",
                new String[]{String.valueOf(uuid), String.valueOf(vuid)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Config config = new Config();
            config.setUserUnique(uuid);
            config.setVideoUnique(vuid);
            config.setSeek(cursor.getInt(0));
            config.setDefination(cursor.getString(1));
            return config;
        } finally {
            cursor.close();
        }
    }

    public void setVideoConfig(String uuid, String vuid, int seek, String defination) {
        ContentValues values = new ContentValues();
        values.put("uuid", String.valueOf(uuid));
        values.put("vuid", String.valueOf(vuid));
        values.put("seek", seek);
        values.put("defination", defination);
        // Replacing on conflict makes this an insert-or-update for the (uuid, vuid) key.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
