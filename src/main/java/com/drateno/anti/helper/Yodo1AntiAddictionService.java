package com.drateno.anti.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.anti.exception.KeeperNullPointerException;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.sdk.kit.YLog;

/**
 * The anti-addiction looper: once a second, while it runs (resume/stop) and the timer is on
 * (setTimerStatus), it adds the second to the account's play time and asks the listener whether
 * play may go on; when either check says no, it stops. Play time is written to the store each
 * minute.
 */
public class Yodo1AntiAddictionService {
    private static final String TAG = "[Yodo1AntiAddiction] [Yodo1AntiAddictionService] ";
    /**
     * One tick a second. Each tick adds TICK / 1000 = 1 second of play.
     */
    private static final long TICK = 1000;
    /**
     * 60 ticks of 1 s each, so play time reaches the store about once a minute while it is being
     * counted.
     */
    private static final int SAVE_TICKS = 60;

    public interface Yodo1AntiAddictionServiceListener {
        /** False when play is not allowed at this hour. */
        boolean onVerifyForbiddenTime();

        /** False when today's play time is used up. */
        boolean onVerifyPlayTime();
    }

    private final Handler mHandler;
    private final Yodo1AntiAddictionServiceListener mListener;
    private boolean mCreated;
    private boolean mRunning;
    private boolean mTimerStarted;
    private int mTicks;

    /**
     * The runnable reposts itself after each run, so the loop goes on until destory() removes it.
     * stop() only makes the ticks skip their work.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
            mHandler.postDelayed(this, TICK);
        }
    };

    public Yodo1AntiAddictionService(Activity activity, Yodo1AntiAddictionServiceListener listener) {
        // Ticks run on the activity's main thread, so onTick and the listener calls happen on the
        // UI thread.
        mHandler = new Handler(activity.getMainLooper());
        mListener = listener;
    }

    public void create() {
        // Without this guard, a second create() would post a second loop and every second would be
        // counted twice.
        if (!mCreated) {
            mCreated = true;
            mHandler.postDelayed(mTick, TICK);
        }
    }

    public void setTimerStatus(boolean isTimerStarted) {
        mTimerStarted = isTimerStarted;
    }

    public void resume() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    /**
     * Only restarts the count toward the next save. Play time already added stays.
     */
    public void reset() {
        mTicks = 0;
    }

    public void destory() {
        mHandler.removeCallbacks(mTick);
        mCreated = false;
        mRunning = false;
        saveCache();
    }

    private void onTick() {
        if (!mRunning || !mTimerStarted) {
            return;
        }
        // Counts only the ticks that actually run, so a save comes every 60 counted seconds.
        mTicks++;
        try {
            UserDataManager.getInstance().getPlayTimeKeeper().addPlayedTime((int) (TICK / 1000));
        } catch (KeeperNullPointerException e) {
            YLog.w(TAG + "onTick, " + e.getMessage());
        }
        // The hour is checked first. Play time is only checked when the hour is allowed.
        if (!mListener.onVerifyForbiddenTime() || !mListener.onVerifyPlayTime()) {
            YLog.d(TAG + "onTick, play is not allowed, the looper stops");
            // Saves at once so the seconds since the last minute save are not lost. Ticks then do
            // nothing until resume().
            stop();
            saveCache();
        } else if (mTicks % SAVE_TICKS == 0) {
            saveCache();
        }
    }

    private void saveCache() {
        try {
            UserDataManager.getInstance().getPlayTimeKeeper().saveCache();
        } catch (KeeperNullPointerException e) {
            YLog.w(TAG + "saveCache, " + e.getMessage());
        }
    }
}
