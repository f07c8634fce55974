/*
 * Process-wide holder of the database helper. initializeInstance keeps the first helper it is
 * given and ignores later ones. getInstance throws until initializeInstance has run, so every SQL
 * function must run after it.
 */
package com.drateno.anti.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the one helper of the anti-addiction database; set up once by the helper's init. */
public class AntiDatabaseManager {
    private static AntiDatabaseManager instance;
    private final SQLiteOpenHelper mHelper;

    private AntiDatabaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new AntiDatabaseManager(helper);
        }
    }

    public static synchronized AntiDatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AntiDatabaseManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Each call asks the helper for its writable database, which opens the file and runs
        // onCreate on first use.
        return mHelper.getWritableDatabase();
    }
}
