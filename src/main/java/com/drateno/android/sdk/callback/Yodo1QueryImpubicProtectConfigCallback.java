/*
 * The callback for the day's protection rules. TodayType tells whether they are workday or holiday
 * rules, and its value() gives 0 or 1 for passing that kind on as a number.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/** The protection rules that hold for the player today. */
public interface Yodo1QueryImpubicProtectConfigCallback {
    enum TodayType {
        Workday(0), Holiday(1);

        private final int value;

        TodayType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(Yodo1ResultCallback.ResultCode errorCode, TodayType type, Yodo1ImpubicProtectConfig config, String errMsg);
}
