package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

/** The answer of an activation-code check: on success the reward and its description. */
public interface Yodo1VerifyCodeCallback {
    /**
     * errCode and errMsg explain a failure; jsonObject and rewardDes matter only on success.
     */
    void onResult(Yodo1ResultCallback.ResultCode resultCode, int errCode, String errMsg, JSONObject jsonObject, String rewardDes);
}
