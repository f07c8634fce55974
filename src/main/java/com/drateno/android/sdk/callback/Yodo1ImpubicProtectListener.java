package com.drateno.android.sdk.callback;

/** The play-time keeper's events: time used and left, time over, and reminders. */
public interface Yodo1ImpubicProtectListener {
    /**
     * Reports both the time used so far and the time left.
     */
    void onConsumePlaytime(long playedTime, long remainingTime);

    void onPlaytimeOver(int code, String msg, long playedTime);

    void onRemainTimeTips(String title, String content);
}
