/*
 * Builds each backend request's path or JSON body and turns Yodo1HttpManage's success or failure
 * into one AntiNetCallback answer. Rules and holidays go through getKept(), which stores each
 * readable "data" object in shared preferences and falls back to that copy with -100 when the
 * request fails or the answer has no data. Requests that name the user read the loaded account
 * from UserDataManager at the moment they are built. Any exception while building a body is
 * answered as -1 with its message instead of a request.
 */
package com.drateno.anti.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.CNUserBehaviour;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.manager.AppSettingManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The anti-addiction system's requests to the backend, through Yodo1HttpManage. Each answers its
 * callback with 200 and the answer's text, or with the failure's code and message.
 */
public class Yodo1AntiAddictionNets {
    private static final String TAG = "[Yodo1AntiAddiction] [Yodo1AntiAddictionNets] ";
    /**
     * Shared-preferences keys of the kept copies; each holds the text of the last "data" object
     * read.
     */
    private static final String KEY_RULES = "anti_rules";
    private static final String KEY_HOLIDAYS = "anti_holidays";
    private static Yodo1AntiAddictionNets instance;

    private Yodo1AntiAddictionNets() {
    }

    public static Yodo1AntiAddictionNets getInstance() {
        if (instance == null) {
            instance = new Yodo1AntiAddictionNets();
        }
        return instance;
    }

    public void init(Context context) {
        Yodo1HttpManage.getInstance().initHttp(context);
    }

    /** The rules (the answer's "data"); -100 with the copy of the last load when there is no answer. */
    public void requestRules(Context context, AntiNetCallback callback) {
        AppSettingManager setting = AppSettingManager.getInstance();
        // Each value is URI-encoded, so a space or an & in a key or code can't break the query.
        getKept(context, "/anti/rules?appKey=" + Uri.encode(setting.getAppKey())
                + "&channelCode=" + Uri.encode(setting.getChannelCode())
                + "&regionCode=" + Uri.encode(setting.getRegionCode()), KEY_RULES, callback);
    }

    /** The holiday list (the answer's "data"); -100 with the copy of the last load when there is no answer. */
    public void requestHolidays(Context context, AntiNetCallback callback) {
        getKept(context, "/anti/holidays", KEY_HOLIDAYS, callback);
    }

    public void queryCertification(String uid, AntiNetCallback callback) {
        // Unlike rules and holidays, no copy is kept here: a failure reaches the callback as it
        // came.
        Yodo1HttpManage.getInstance().get("/anti/certification?appKey=" + Uri.encode(AppSettingManager.getInstance().getAppKey())
                + "&uid=" + Uri.encode(uid), listener(callback));
    }

    /** Certifies the loaded account with the player's name and id number. */
    public void certify(String name, String idNumber, AntiNetCallback callback) {
        // The two values join userBody()'s app key, uid, yid and age in the same object.
        postUser("/anti/certification", "name", name, "idNumber", idNumber, callback);
    }

    public void reportCNUserBehavior(CNUserBehaviour behaviour, AntiNetCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", AppSettingManager.getInstance().getAppKey());
            // Enums are sent by name(), so renaming a constant changes what the backend receives;
            // a null type throws here and becomes -1 below.
            body.put("behaviorType", behaviour.getBehaviorType().name());
            body.put("deviceId", behaviour.getDeviceId());
            body.put("happenTimestamp", behaviour.getHappenTimestamp());
            body.put("sessionId", behaviour.getSessionId());
            body.put("playerType", behaviour.getPlayerType().name());
            body.put("uid", behaviour.getUid());
            body.put("yid", behaviour.getYid());
            body.put("gameVersion", behaviour.getGameVersion());
            body.put("sdkVersion", behaviour.getSdkVersion());
            // Sent only when every put succeeded.
            Yodo1HttpManage.getInstance().post("/anti/behaviour", body.toString(), listener(callback));
        } catch (Exception e) {
            YLog.e(TAG + "reportCNUserBehavior error", e);
            // String.valueOf keeps the content non-null even when the exception has no message,
            // giving the text "null".
            callback.onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Asks whether the loaded account may spend the amount (in cents). */
    public void verifyPurchase(int cent, String currency, AntiNetCallback callback) {
        // The amount goes in as an int under "money": 6.00 in the currency is sent as 600.
        postUser("/anti/purchase/verify", "money", cent, "currency", currency, callback);
    }

    public void reportProductReceipt(List<Yodo1ProductReceipt> receipts, String regionCode, AntiNetCallback callback) {
        try {
            JSONObject body = userBody();
            body.put("regionCode", regionCode);
            JSONArray array = new JSONArray();
            // Each receipt's own JSON, in list order; an empty list sends an empty array.
            for (Yodo1ProductReceipt receipt : receipts) {
                array.put(receipt.toJSONObject());
            }
            body.put("receipts", array);
            Yodo1HttpManage.getInstance().post("/anti/receipts", body.toString(), listener(callback));
        } catch (Exception e) {
            YLog.e(TAG + "reportProductReceipt error", e);
            callback.onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Posts the loaded account's ids and age with the two values. */
    private void postUser(String path, String key1, Object value1, String key2, Object value2, AntiNetCallback callback) {
        try {
            JSONObject body = userBody();
            // put replaces an earlier value, so a key equal to appKey, uid, yid or age would
            // overwrite the account's field.
            body.put(key1, value1);
            body.put(key2, value2);
            Yodo1HttpManage.getInstance().post(path, body.toString(), listener(callback));
        } catch (Exception e) {
            YLog.e(TAG + path + " error", e);
            callback.onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    /** The app key and the loaded account's ids and age. */
    private JSONObject userBody() throws Exception {
        // Read when the request is built, so the body carries whichever account is loaded at that
        // moment.
        AntiUserData user = UserDataManager.getInstance().getUserData();
        JSONObject body = new JSONObject();
        body.put("appKey", AppSettingManager.getInstance().getAppKey());
        body.put("uid", user.getUid());
        body.put("yid", user.getYid());
        body.put("age", user.getAge());
        return body;
    }

    private Yodo1HttpManage.Yodo1HttpListener listener(final AntiNetCallback callback) {
        return new Yodo1HttpManage.Yodo1HttpListener() {
            @Override
            public void onSuccess(String response) {
                // Whatever the HTTP layer counts as success becomes 200 here; the body itself is
                // not checked.
                callback.onResult(200, response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onResult(code, message);
            }
        };
    }

    /** Gets the answer's "data" and keeps it under the key; without an answer, the kept copy with -100. */
    private void getKept(final Context context, final String path, final String key, final AntiNetCallback callback) {
        Yodo1HttpManage.getInstance().get(path, new Yodo1HttpManage.Yodo1HttpListener() {
            @Override
            public void onSuccess(String response) {
                // Stays null when the text is not JSON or has no "data" object; both cases fall
                // back below with -1.
                JSONObject data = null;
                try {
                    data = new JSONObject(response).optJSONObject("data");
                } catch (Exception e) {
                    YLog.e(TAG + path + ", answer can't be read", e);
                }
                if (data != null) {
                    // Kept before answering, so a later failed request can still answer from this
                    // copy.
                    Yodo1SharedPreferences.put(context, key, data.toString());
                    callback.onResult(200, data.toString());
                } else {
                    // With no copy kept, the unreadable text goes to the caller as the message.
                    answerKept(context, key, -1, response, callback);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                answerKept(context, key, code, message, callback);
            }
        });
    }

    private void answerKept(Context context, String key, int code, String message, AntiNetCallback callback) {
        // An empty or absent copy counts as none, and the failure goes through unchanged.
        String kept = Yodo1SharedPreferences.getString(context, key);
        if (!TextUtils.isEmpty(kept)) {
            YLog.w(TAG + key + " from the kept copy, request failed: " + code + " " + message);
            // RulesManager and HolidaysManager parse -100 content like fresh data; the real
            // failure code and message only reach the log.
            callback.onResult(-100, kept);
        } else {
            callback.onResult(code, message);
        }
    }
}
