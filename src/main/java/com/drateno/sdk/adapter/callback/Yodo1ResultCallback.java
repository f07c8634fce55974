/*
 * A result callback with three outcomes, whose values 0 failed, 1 success and 2 cancel match
 * ChannelSDKCallback's codes.
 */
package com.drateno.sdk.adapter.callback;

public interface Yodo1ResultCallback {
    enum ResultCode {
        Failed(0), Success(1), Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(ResultCode resultCode, String msg);
}
