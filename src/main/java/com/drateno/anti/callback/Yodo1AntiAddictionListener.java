package com.drateno.anti.callback;

import com.drateno.anti.helper.Yodo1AntiAddictionEvent;

/** What the anti-addiction system tells the game: the end of init, time limits and a lost connection. */
public interface Yodo1AntiAddictionListener {
    /**
     * Called when init ends either way; errorMsg describes a failure.
     */
    void onInitFinish(boolean isSuccess, String errorMsg);

    void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String msg);

    void onPlayerDisconnection(String title, String msg);
}
