package com.drateno.sdk.adapter.callback;

/** A channel flow's answer: code is the result (1 done, 0 failed, 2 cancelled). */
public interface ChannelSDKCallback {
    /**
     * The codes match Yodo1ResultCallback.ResultCode values: Failed 0, Success 1, Cancel 2.
     */
    void onResult(int code, int resultCode, String msg);
}
