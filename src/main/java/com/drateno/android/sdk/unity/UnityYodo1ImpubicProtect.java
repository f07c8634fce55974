/*
 * Bridges calls from Unity scripts to the Yodo1ImpubicProtect API on Android and sends each
 * asynchronous result back to Unity as a JSON string. Each public method logs the request and
 * forwards its arguments. It also supplies a callback that builds the reply with one of the
 * private converters and passes it to UnityYodo1SDK.unitySendMessage, using the object and method
 * names the caller gave. Each reply carries a fixed numeric resulType tag for its callback kind,
 * so one Unity receiver can tell replies apart. Only the identify, create and playtime-keeper
 * calls need the activity from UnityYodo1SDK.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each call captures its own objectName and callbackMethod in its anonymous
 * callback, so replies from different requests go to their own targets.
 */
public class UnityYodo1ImpubicProtect implements Yodo1ImpubicProtectInterface {

    @Override
    public void indentifyUser(String playerId, final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- indentifyUser ...playId:" + playerId);
        Activity activity = UnityYodo1SDK.getActivity();
        // Without an activity the request is dropped: nothing reaches the SDK, and Unity gets no
        // reply for this call.
        if (activity == null) {
            return;
        }
        Yodo1ImpubicProtect.indentifyUser(activity, playerId, new Yodo1IndentifyUserCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode errorCode, Yodo1ImpubicProtectHelper.Indentify type, int failType, int age) {
                // Both enums are reduced to their int value() before serializing, and failType
                // reaches Unity under the key level, tagged 9001.
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_IndentifyUser(9001, errorCode.value(), type.value(), failType, age));
            }
        });
    }

    @Override
    public void createImpubicProtectSystem(int age, final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- createImpubicProtectSystem ...age:" + age + " objN:" + objectName);
        Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }
        // The reply is tagged 9008 and carries the SDK message under error, with no data object.
        Yodo1ImpubicProtect.createImpubicProtectSystem(activity, age, new Yodo1ResultCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode errorCode, String msg) {
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_CreateSystem(9008, errorCode.value(), msg));
            }
        });
    }

    @Override
    public void startPlaytimeKeeper(final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- startPlaytimeKeeper ...objectName:" + objectName);
        Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }

        // All three listener events report to the same objectName and callbackMethod pair. Unity
        // can tell them apart only by resulType: 9002 for consumption ticks, 9003 for playtime
        // over, 9009 for tips.
        Yodo1ImpubicProtect.startPlaytimeKeeper(activity, new Yodo1ImpubicProtectListener() {
            @Override
            public void onConsumePlaytime(long playedTime, long remainingTime) {
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_ConsumePlaytime(9002, playedTime, remainingTime));
            }

            @Override
            public void onPlaytimeOver(int code, String msg, long playedTime) {
                // The listener's code and msg go out as the top-level code and error fields,
                // beside data.played_time.
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_PlaytimeOver(9003, code, msg, playedTime));
            }

            @Override
            public void onRemainTimeTips(String title, String content) {
                // Title and content are passed through unchanged inside data, with no code field.
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_RemainTimeTips(9009, title, content));
            }
        });

    }

    @Override
    public void setPlaytimeNotifyTime(long seconds) {
        YLog.i("Yodo1SDK, Unity call Android --- setPlaytimeNotifyTime ...seconds:" + seconds);
        // Only forwards the value. There is no activity check, and no message is ever sent back to
        // Unity for this setting.
        Yodo1ImpubicProtect.setPlaytimeNotifyTime(seconds);
    }

    @Override
    public void verifyPaymentAmount(double price, final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyPaymentAmount ...objectName:" + objectName + " price:" + price);
        // Unlike the identify, create and playtime calls, this path does not read the activity, so
        // it still runs when UnityYodo1SDK.getActivity() would return null.
        Yodo1ImpubicProtect.verifyPaymentAmount(price, new Yodo1PaymentLimitCallback() {
            @Override
            public void onResult(int errorCode, String errMsg) {
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_VerifyPayment(9004, errorCode, errMsg));
            }
        });
    }

    @Override
    public void queryPlayerRemainingTime(final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- queryPlayerRemainingTime ..objectName:" + objectName);
        Yodo1ImpubicProtect.queryPlayerRemainingTime(new Yodo1QueryPlayerRemainingCallback() {
            @Override
            public void onResult(int errorCode, double remainTime, String errMsg) {
                // remainTime arrives as a double and is written as-is. The converter takes errMsg
                // before the number, which is why the arguments are reordered here.
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_QueryRemainingTime(9005, errorCode, errMsg, remainTime));
            }
        });
    }

    @Override
    public void queryPlayerRemainingCost(final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- queryPlayerRemainingCost ...objectName:" + objectName);
        // Reuses the remaining-time callback interface. Here its double means the remaining cost,
        // which is sent under remaining_cost with tag 9006.
        Yodo1ImpubicProtect.queryPlayerRemainingCost(new Yodo1QueryPlayerRemainingCallback() {
            @Override
            public void onResult(int errorCode, double remainCost, String errMsg) {
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_QueryRemainingCost(9006, errorCode, errMsg, remainCost));
            }
        });
    }

    @Override
    public void queryImpubicProtectConfig(final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- queryImpubicProtectConfig ...objectName:" + objectName);
        Yodo1ImpubicProtect.queryImpubicProtectConfig(new Yodo1QueryImpubicProtectConfigCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode errorCode, Yodo1QueryImpubicProtectConfigCallback.TodayType type, Yodo1ImpubicProtectConfig config, String errMsg) {
                // The today type and config object go to the converter unchanged. Whether they are
                // written depends on config, not on errorCode.
                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod,
                        convertToJsonString_QueryTempleteConfig(9007, errorCode.value(), errMsg, type, config));
            }
        });
    }

    /**
     * Every converter follows one pattern: fill a nested data object, wrap it with resulType and
     * any status fields, and serialize. For example, flag 9001, code 0, type 1, level 0 and age 20
     * give resulType 9001, code 0 and data holding age 20, type 1 and level 0.
     */
    private static String convertToJsonString_IndentifyUser(int flag, int errorCode, int type, int level, int age) {
        // Starts as the empty string, so a JSONException falls through and Unity receives an empty
        // message instead of JSON.
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("age", age);
            data.put("type", type);
            data.put("level", level);
            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            // The failure is only logged; the caller still gets the empty string and sends it.
            YLog.i("convertToJsonString_IndentifyUser", e);
        }
        return ret;
    }

    /**
     * Consumption ticks carry no code or error, only the two times. For example, played 600 and
     * remaining 3000 become data.played_time 600 and data.remaining_time 3000.
     */
    private static String convertToJsonString_ConsumePlaytime(int flag, long playedTime, long remainingTime) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("played_time", playedTime);
            data.put("remaining_time", remainingTime);

            obj.put("resulType", flag);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_ConsumePlaytime", e);
        }
        return ret;
    }

    /**
     * The end-of-playtime reply has status fields at the top level and only the final played time
     * inside data.
     */
    private static String convertToJsonString_PlaytimeOver(int flag, int errorCode, String errorMessage, long playedTime) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("played_time", playedTime);

            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_PlaytimeOver", e);
        }
        return ret;
    }

    /**
     * Has the same tick-style shape as the consumption reply: a tag plus data, with no status
     * fields.
     */
    private static String convertToJsonString_RemainTimeTips(int flag, String title, String content) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("title", title);
            data.put("content", content);

            obj.put("resulType", flag);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_RemainTimeTips", e);
        }
        return ret;
    }

    /**
     * No data object is built; Unity reads only code and error from this reply.
     */
    private static String convertToJsonString_VerifyPayment(int flag, int errorCode, String errorMessage) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_VerifyPayment", e);
        }
        return ret;
    }

    /**
     * The remaining amount is stored as a double, so a value such as 1800.0 is serialized from
     * that double rather than from a long.
     */
    private static String convertToJsonString_QueryRemainingTime(int flag, int errorCode, String errorMessage, double remain) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("remaining_time", remain);

            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryRemainingTime", e);
        }
        return ret;
    }

    /**
     * Same shape as the remaining-time converter. Only the data key remaining_cost differs.
     */
    private static String convertToJsonString_QueryRemainingCost(int flag, int errorCode, String errorMessage, double remain) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("remaining_cost", remain);

            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryRemainingCost", e);
        }
        return ret;
    }

    /**
     * The only converter whose data content depends on its input rather than being filled
     * unconditionally.
     */
    private static String convertToJsonString_QueryTempleteConfig(int flag, int errorCode, String errorMessage, Yodo1QueryImpubicProtectConfigCallback.TodayType today, Yodo1ImpubicProtectConfig config) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();

            // Template fields are written only when a config exists and reports a limit. Otherwise
            // data goes out as an empty object and today is never read, so a null today passes in
            // that case.
            if (config != null && config.isExistLimit()) {
                data.put("today_type", today.value());
                // Each template's getJson() result is nested as it is returned, under a key naming
                // the template kind.
                data.put("template_playtime", config.getPlaytimeTemplate().getJson());
                data.put("template_playhours", config.getPlayhoursTemplate().getJson());
                data.put("template_payment", config.getPaymentTemplate().getJson());
            }

            // code and error are written whether or not templates were added, so Unity can see a
            // failure even when data is empty.
            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);
            obj.put("data", data);
            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryTempleteConfig", e);
        }
        return ret;
    }

    /**
     * Mirrors the payment converter with a different tag: code and error only, no data.
     */
    private static String convertToJsonString_CreateSystem(int flag, int errorCode, String errorMessage) {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("resulType", flag);
            obj.put("code", errorCode);
            obj.put("error", errorMessage);

            ret = obj.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_CreateSystem", e);
        }
        return ret;
    }

}
