package com.drateno.anti.manager;

import com.drateno.anti.db.sql.AntiUserSQLFunction;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Counts an account's play time of the day, kept in memory and written to the store by saveCache(). */
public class PlayTimeKeeper {
    private final String mUid;
    private String mDay;
    private int mPlayedTime;

    public PlayTimeKeeper(String uid) {
        mUid = uid;
        mDay = today();
        // Starts from today's stored time, so a reload goes on with today's count.
        mPlayedTime = AntiUserSQLFunction.queryPlayedTime(mUid, mDay);
    }

    /** Seconds played today. */
    public int getPlayedTime() {
        checkDay();
        return mPlayedTime;
    }

    public void addPlayedTime(int seconds) {
        // The day is checked before adding, so seconds after midnight count toward the new day.
        checkDay();
        mPlayedTime += seconds;
    }

    public void saveCache() {
        AntiUserSQLFunction.savePlayedTime(mUid, mDay, mPlayedTime);
    }

    /** On a new day, keeps the last day's time and starts again from 0. */
    private void checkDay() {
        String day = today();
        if (!day.equals(mDay)) {
            // This must run before mDay changes, or the old day's total would be saved under the
            // new day.
            saveCache();
            mDay = day;
            mPlayedTime = 0;
        }
    }

    private static String today() {
        // The day boundary follows the default time zone, using TimeClock's time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(TimeClock.getNowDate());
    }
}
