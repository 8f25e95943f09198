/*
 * Stores request URLs in a local SQLite table, together with the time each was added, and returns
 * the recent ones. getLocalEvents returns rows newer than five days and then purges the older
 * ones; deleteLogById removes a single row. Every method locks the same object and opens and
 * closes the database within the call. Errors are swallowed, so callers never see an exception.
 */
package com.lecloud.js.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lecloud.LeConstants;
import com.lecloud.js.event.db.JsEventDbHelper;
import com.lecloud.js.event.entity.JsLogEvent;

import java.util.ArrayList;
import java.util.List;

public class JsEventDBManager {

    /**
     * 前五天的日志
     */
    private static final long LOG_KEEP_TIME = 5 * 24 * 60 * 60 * 1000;

    /**
     * 单例
     */
    private static JsEventDBManager instance;
    /**
     * Built from the context that LeConstants holds when the singleton is first created, so that
     * context must be set before the first getInstance call.
     */
    private JsEventDbHelper dbHelper = new JsEventDbHelper(LeConstants.getContext());
    /**
     * 锁对象（用于同步读写数据库）
     */
    private Object lock = new Object();

    /**
     * Lazily created and synchronized on the class, so two threads cannot each build an instance.
     */
    public synchronized static JsEventDBManager getInstance() {
        if (instance == null) {
            instance = new JsEventDBManager();
        }
        return instance;
    }

    /**
     * 获取全部本地的log，超过5天的log会自动删除
     */
    public List<JsLogEvent> getLocalEvents() {
        List<JsLogEvent> result = new ArrayList<JsLogEvent>();
        synchronized (lock) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = dbHelper.getReadableDatabase();
                // The cutoff is the current time minus five days in milliseconds; on any error the
                // list holds only the rows read before it.
                cursor = database.query(JsEventDbHelper.TABLE_NAME, null, JsEventDbHelper.COLUMN_TIME + " > " + (System.currentTimeMillis() - LOG_KEEP_TIME), null, null, null, null, null);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(JsEventDbHelper.COLUMN_ID));
                    String url = cursor.getString(cursor.getColumnIndex(JsEventDbHelper.COLUMN_URL));
                    long time = cursor.getLong(cursor.getColumnIndex(JsEventDbHelper.COLUMN_TIME));
                    result.add(new JsLogEvent(id, url, time));
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                    }
                }
            }
            // 清除数据库中过期的日志
            deleteOldLog();
            return result;
        }
    }

    /**
     * 从数据库中清除5天前的数据
     */
    private void deleteOldLog() {
        synchronized (lock) {
            if (dbHelper == null) {
                return;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                database.delete(JsEventDbHelper.TABLE_NAME, JsEventDbHelper.COLUMN_TIME + " < " + (System.currentTimeMillis() - LOG_KEEP_TIME), null);
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * 删除某一条日志
     *
     * @param id 日志id
     */
    public void deleteLogById(int id) {
        synchronized (lock) {
            if (dbHelper == null) {
                return;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                // The id is passed as a bound argument; an id with no row deletes nothing.
                database.delete(JsEventDbHelper.TABLE_NAME, JsEventDbHelper.COLUMN_ID + " = ? ", new String[]{String.valueOf(id)});
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }

    }

    /**
     * 插入一条log
     *
     * @param log http链接
     */
    public void addLog(String log) {
        synchronized (lock) {
            if (dbHelper == null) {
                return;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(JsEventDbHelper.COLUMN_URL, log);
                // The timestamp is in milliseconds at insertion, and it is the value that both the
                // read filter and the purge compare against.
                values.put(JsEventDbHelper.COLUMN_TIME, System.currentTimeMillis());
                database.insert(JsEventDbHelper.TABLE_NAME, null, values);
            } catch (Exception e) {
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }
}
