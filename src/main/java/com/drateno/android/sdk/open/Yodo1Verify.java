/*
 * Sends an activation code, together with the app key from Yodo1Builder, to the backend and turns
 * the answer into one call of the callback. A reply that parses and has code 0 and a data object
 * gives Success with the reward object and its description. Any other reply gives Failed: a
 * nonzero or missing code, a missing data object, an unparsable body or a transport failure.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * Checks an activation code with the backend: POST /activation/verify {"app_key", "code"},
 * answered {"code": 0, "data": {"reward": {...}, "reward_des": ".."}} or {"code": n, "msg": ..}.
 */
public class Yodo1Verify {
    private static final String TAG = "[Yodo1Verify] ";

    public static void verifyActivationcode(String activationCode, final Yodo1VerifyCodeCallback callback) {
        // JSONObject.quote adds the surrounding quotes and escapes the value, so a code holding a
        // quote or backslash cannot break the JSON body.
        String body = "{\"app_key\":" + JSONObject.quote(Yodo1Builder.getInstance().getAppKey())
                + ",\"code\":" + JSONObject.quote(activationCode) + "}";
        Yodo1HttpManage.getInstance().post("/activation/verify", body, new Yodo1HttpManage.Yodo1HttpListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject answer;
                try {
                    answer = new JSONObject(response);
                } catch (Exception e) {
                    // A body that does not parse is sent through onFailure with code -1, so it is
                    // logged and reported the same way as a transport failure.
                    onFailure(-1, String.valueOf(e.getMessage()));
                    return;
                }
                // A missing "code" defaults to -1 and counts as a failure. {"code":0} with no
                // "data" also fails, with code 0 and "" as the message, because optString gives ""
                // for an absent key.
                int code = answer.optInt("code", -1);
                JSONObject data = answer.optJSONObject("data");
                if (code != 0 || data == null) {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Failed, code, answer.optString("msg"), null, null);
                } else {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, 0, "", data.optJSONObject("reward"), data.optString("reward_des"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                YLog.e(TAG + "verify failed, code = " + code + ", " + message);
                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, code, message, null, null);
            }
        });
    }
}
