package com.drateno.android.sdk.callback;

/** Whether the player may pay the amount asked. */
public interface Yodo1PaymentLimitCallback {
    /**
     * errorCode tells whether the payment may go ahead; errMsg gives the reason.
     */
    void onResult(int errorCode, String errMsg);
}
