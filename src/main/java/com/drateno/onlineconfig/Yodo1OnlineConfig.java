/*
 * Holds one JSON config per process, fetched from the backend for the current app key and saved in
 * shared preferences so a later start can use the saved copy. setContext, reached through init and
 * the getters that take a context, loads the saved copy only while no config is held.
 * getOnlineConfig merges overlapping requests for the same key into one HTTP call, and finish
 * hands the status to each listener that joined it.
 */
package com.drateno.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's parameters, fetched from the backend for the app key (GET /config/online?app_key=)
 * and kept for the next start. The kept copy is read as soon as any call hands in a context.
 */
public class Yodo1OnlineConfig {
    private static final String TAG = "[Yodo1OnlineConfig] ";
    private static final String KEY_DATA = "ONLINE_CONFIG_DATA";
    public static final int STATUS_FETCHED = 0;
    public static final int STATUS_NONE = 1;
    /**
     * Status when the fetch failed but a config is still held, whether loaded from the saved copy
     * or kept from an earlier fetch.
     */
    public static final int STATUS_KEPT = 10;
    private static Yodo1OnlineConfig instance;
    private Context context;
    private String appKey = "";
    /** {"params": {key: value}, "report_fields": [{"key":..,"value":..}]} */
    private JSONObject data;
    /** The listeners of the fetch on its way, and the app key it asks for; null when none is. */
    private List<Yodo1OnlineConfigListener> waiting;
    private String waitingKey;

    public static synchronized Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            instance = new Yodo1OnlineConfig();
        }
        return instance;
    }

    /** Keeps the context and app key; the next fetch asks for this key. */
    public void init(Context context, String appKey) {
        setContext(context);
        this.appKey = appKey == null ? "" : appKey;
    }

    private void setContext(Context context) {
        // Compares application contexts, so an Activity of the same app passed after init neither
        // reloads nor replaces anything.
        if (context == null || context.getApplicationContext() == this.context) return;
        this.context = context.getApplicationContext();
        String kept = Yodo1SharedPreferences.getString(this.context, KEY_DATA);
        // The saved copy only fills an empty config, so a config already held is kept. A saved "",
        // which a refused fetch writes, counts as nothing.
        if (data == null && !TextUtils.isEmpty(kept)) {
            try {
                data = new JSONObject(kept);
            } catch (Exception e) {
                YLog.e(TAG + "the kept config can't be read", e);
            }
        }
    }

    /**
     * Fetches the config for the app key. A call while a fetch for the same key is on its way
     * waits for that fetch's answer rather than sending the request again.
     */
    public void getOnlineConfig(Yodo1OnlineConfigListener listener) {
        final List<Yodo1OnlineConfigListener> listeners;
        final String key;
        synchronized (this) {
            // Joins only a pending fetch for the current key. If init changed the key meanwhile, a
            // second request goes out and waiting points at its list, while the older fetch still
            // answers its own listeners.
            if (waiting != null && appKey.equals(waitingKey)) {
                waiting.add(listener);
                return;
            }
            listeners = waiting = new ArrayList<>();
            listeners.add(listener);
            key = waitingKey = appKey;
        }
        // Sent outside the lock; key is the snapshot taken under it, so a later init cannot change
        // which key this request asks for.
        Yodo1HttpManage.getInstance().get("/config/online?app_key=" + android.net.Uri.encode(key),
                new Yodo1HttpManage.Yodo1HttpListener() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject answer;
                        try {
                            answer = new JSONObject(response);
                            // Only code 0 counts; a missing code reads as -1 and, like any other
                            // non-zero code, falls through to clear the config.
                            if (answer.optInt("code", -1) == 0) {
                                data = answer.getJSONObject("data");
                                if (context != null) Yodo1SharedPreferences.put(context, KEY_DATA, data.toString());
                                finish(listeners, STATUS_FETCHED, "");
                                return;
                            }
                        } catch (Exception e) {
                            YLog.e(TAG + "the online config can't be read", e);
                            // A response that isn't JSON, or a code-0 answer without a data
                            // object, takes the failure path, so a config already held survives
                            // and is reported as STATUS_KEPT.
                            onFailure(-1, String.valueOf(e.getMessage()));
                            return;
                        }
                        // A well-formed refusal clears both the held and the saved config, so the
                        // next start loads nothing.
                        data = null;
                        if (context != null) Yodo1SharedPreferences.put(context, KEY_DATA, "");
                        YLog.e(TAG + "no online config for the app key [" + key + "]: " + answer.optString("msg"));
                        finish(listeners, STATUS_NONE, answer.optString("msg"));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        YLog.e(TAG + "fetch failed, code = " + code + ", " + message);
                        finish(listeners, hasData() ? STATUS_KEPT : STATUS_NONE, message);
                    }
                });
    }

    private void finish(List<Yodo1OnlineConfigListener> listeners, int status, String msg) {
        synchronized (this) {
            // The identity check leaves a newer fetch's list in place; listeners then run outside
            // the lock, so a listener may start a new fetch.
            if (waiting == listeners) waiting = null;
        }
        for (Yodo1OnlineConfigListener listener : listeners) {
            if (listener != null) listener.getDataFinish(status, msg);
        }
    }

    public boolean hasData() {
        return data != null;
    }

    public String getConfigParam(String key, String defaultValue) {
        JSONObject params = data == null ? null : data.optJSONObject("params");
        if (params == null || !params.has(key)) return defaultValue;
        // Numbers and booleans come back in their string form, so 3 is answered as "3".
        return params.optString(key, defaultValue);
    }

    public String getConfigParam(Context context, String key, String defaultValue) {
        setContext(context);
        return getConfigParam(key, defaultValue);
    }

    public JSONArray getReportFields(Context context) {
        setContext(context);
        return data == null ? null : data.optJSONArray("report_fields");
    }

    public void onDestroy() {
        YLog.d(TAG + "onDestroy");
    }
}
