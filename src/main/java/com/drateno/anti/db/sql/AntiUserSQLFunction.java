/*
 * Reads and writes the anti_user, play_time and product_receipt tables through
 * AntiDatabaseManager, which must be initialized first. Writes to the two keyed tables replace the
 * whole row with the same key. Receipts are only ever appended.
 */
package com.drateno.anti.db.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateno.anti.db.AntiDBHelper;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.entity.AntiUserData;

/** An account's stored certification, daily play time and unreported receipts. */
public class AntiUserSQLFunction {

    /**
     * Saving again for the same uid replaces every column, for example turning status -1 into 1.
     * The player type must not be null, since its name() is stored.
     */
    public static void saveCertification(AntiUserData user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("yid", user.getYid());
        values.put("age", user.getAge());
        values.put("certification_status", user.getCertificationStatus());
        values.put("certification_time", user.getCertificationTime());
        values.put("player_type", user.getPlayerType().name());
        AntiDatabaseManager.getInstance().getDatabase().insertWithOnConflict(AntiDBHelper.TABLE_USER, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Fills the user's certification from the store; false when none is stored for its uid. */
    public static boolean loadCertification(AntiUserData user) {
        // Passing null as the column list selects every column. The uid key means at most one row
        // comes back.
        Cursor cursor = AntiDatabaseManager.getInstance().getDatabase().query(AntiDBHelper.TABLE_USER, null,
                "uid = ?", new String[]{user.getUid()}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            user.setYid(cursor.getString(cursor.getColumnIndexOrThrow("yid")));
            user.setAge(cursor.getInt(cursor.getColumnIndexOrThrow("age")));
            user.setCertificationStatus(cursor.getInt(cursor.getColumnIndexOrThrow("certification_status")));
            user.setCertificationTime(cursor.getLong(cursor.getColumnIndexOrThrow("certification_time")));
            // The player type was stored by its name() in saveCertification, so valueOf maps it
            // back to the same constant.
            user.setPlayerType(AntiUserData.PlayerType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("player_type"))));
            return true;
        } finally {
            cursor.close();
        }
    }

    /** Seconds played on the day (yyyy-MM-dd), 0 when none are stored. */
    public static int queryPlayedTime(String uid, String day) {
        Cursor cursor = AntiDatabaseManager.getInstance().getDatabase().query(AntiDBHelper.TABLE_PLAY_TIME,
                new String[]{"played_time"}, "uid = ? AND day = ?", new String[]{uid, day}, null, null, null);
        try {
            // The key on (uid, day) means at most one row matches.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored value is replaced, not added to, so callers pass the day's running total. If 600
     * is stored and 120 is then saved, the stored value becomes 120.
     */
    public static void savePlayedTime(String uid, String day, int playedTime) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("day", day);
        values.put("played_time", playedTime);
        AntiDatabaseManager.getInstance().getDatabase().insertWithOnConflict(AntiDBHelper.TABLE_PLAY_TIME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveProductReceipt(String uid, String receipt) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("receipt", receipt);
        // A plain insert with a new id, so saving the same receipt twice stores two rows.
        AntiDatabaseManager.getInstance().getDatabase().insert(AntiDBHelper.TABLE_RECEIPT, null, values);
    }
}
