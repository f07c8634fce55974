/*
 * Creates all four tables in one onCreate when the database file is first opened at version 1.
 * Column names here must match the literal names used by AntiUserSQLFunction and
 * CNUserBehaviourSQLFunction.
 */
package com.drateno.anti.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The anti-addiction system's local store: offline reports that failed (sent again at the next
 * online), the accounts' certification, their daily play time, and receipts that failed to report.
 */
public class AntiDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "drateno_anti.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_BEHAVIOUR = "cn_user_behaviour";
    public static final String TABLE_USER = "anti_user";
    public static final String TABLE_PLAY_TIME = "play_time";
    public static final String TABLE_RECEIPT = "product_receipt";

    public AntiDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id grows with each insert, and queryCNUserBehaviorList sorts by it to
        // return reports oldest first.
        db.execSQL("CREATE TABLE " + TABLE_BEHAVIOUR + " (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, uid TEXT,"
                + " yid TEXT, behavior_type TEXT, device_id TEXT, happen_timestamp INTEGER, player_type TEXT,"
                + " game_version TEXT, sdk_version TEXT)");
        // uid is the primary key, so there is at most one certification row per account, and a
        // CONFLICT_REPLACE insert overwrites it.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (uid TEXT PRIMARY KEY, yid TEXT, age INTEGER,"
                + " certification_status INTEGER, certification_time INTEGER, player_type TEXT)");
        // The composite key keeps one row per account per day, which a replace-insert overwrites.
        db.execSQL("CREATE TABLE " + TABLE_PLAY_TIME + " (uid TEXT, day TEXT, played_time INTEGER, PRIMARY KEY (uid, day))");
        db.execSQL("CREATE TABLE " + TABLE_RECEIPT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, receipt TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
