package com.drateno.anti.manager;

import android.app.Activity;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.sdk.kit.YLog;

/**
 * Hands events to the game's listener on the UI thread: 101 a time limit, 102 a lost connection.
 * Warnings are spaced by checkDelay().
 */
public class NotifierPostman {
    private static final String TAG = "[Yodo1AntiAddiction] [NotifierPostman] ";
    public static final int MSG_TIME_LIMIT = 101;
    public static final int MSG_DISCONNECTION = 102;
    /** The least time between two warnings. */
    private static final long REMIND_DELAY = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Yodo1AntiAddictionListener mListener;
    /**
     * -1 means nothing has been sent yet, so the first checkDelay() always passes.
     */
    private long mLastRemindTime = -1;

    public NotifierPostman(Activity activity, Yodo1AntiAddictionListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** True when a warning may be sent now; it then takes the slot until REMIND_DELAY has passed. */
    public boolean checkDelay() {
        // Uses TimeClock's time, so turning the device clock back or forward does not change the
        // wait.
        long now = TimeClock.getNowTime();
        // For example, with the last warning at t, a call at t + 299 999 ms is refused and one at
        // t + 300 000 ms passes.
        if (mLastRemindTime < 0 || now - mLastRemindTime >= REMIND_DELAY) {
            mLastRemindTime = now;
            return true;
        }
        return false;
    }

    public void push(final int what, final Yodo1AntiAddictionEvent event) {
        // The listener always runs on the UI thread. Called from that thread it runs at once,
        // otherwise later.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case MSG_TIME_LIMIT:
                        mListener.onTimeLimitNotify(event, event.getTitle(), event.getContent());
                        break;
                    case MSG_DISCONNECTION:
                        // Only the title and content reach this listener, not the event itself.
                        mListener.onPlayerDisconnection(event.getTitle(), event.getContent());
                        break;
                    default:
                        YLog.e(TAG + "push error, unknown message " + what);
                        break;
                }
            }
        });
    }
}
