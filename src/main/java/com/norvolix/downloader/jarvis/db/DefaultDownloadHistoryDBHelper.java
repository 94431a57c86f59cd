/*
 * Stores how far each thread of a download reached, keyed by cache file and thread number, in one
 * SQLite table. savePosition writes or overwrites a row, getPosition reads it back with a fallback
 * the caller supplies, and delete removes the rows of every thread of one file.
 */
package com.norvolix.downloader.jarvis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps how far each thread of a download got, by the download's cache file, so a paused or
 * interrupted download resumes there.
 */
public class DefaultDownloadHistoryDBHelper extends SQLiteOpenHelper {

    public DefaultDownloadHistoryDBHelper(Context context) {
        super(context, "jarvis_download_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per file and thread. That key is what lets savePosition
        // replace an existing row instead of adding a second one.
        db.execSQL("CREATE TABLE history (file TEXT NOT NULL, thread INTEGER NOT NULL, position INTEGER NOT NULL, PRIMARY KEY (file, thread))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getPosition(String file, int thread, long defaultPosition) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT position FROM history WHERE file = ? AND thread = ?",
                new String[]{file, String.valueOf(thread)})) {
            // When no row exists, for example for a thread that never saved, the caller's default
            // is returned unchanged.
            return cursor.moveToFirst() ? cursor.getLong(0) : defaultPosition;
        }
    }

    public void savePosition(String file, int thread, long position) {
        ContentValues values = new ContentValues();
        values.put("file", file);
        values.put("thread", thread);
        values.put("position", position);
        // CONFLICT_REPLACE removes the old row with the same file and thread before inserting this
        // one. Repeated saves therefore keep only the latest position.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String file) {
        getWritableDatabase().delete("history", "file = ?", new String[]{file});
    }
}
