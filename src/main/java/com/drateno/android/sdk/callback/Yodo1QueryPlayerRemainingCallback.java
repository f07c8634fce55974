package com.drateno.android.sdk.callback;

/** The play time or the amount the player has left. */
public interface Yodo1QueryPlayerRemainingCallback {
    /**
     * remain holds either a time or an amount, so its unit depends on the query.
     */
    void onResult(int errorCode, double remain, String errMsg);
}
