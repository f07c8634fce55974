package com.sensorsdata.analytics.android.minisdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.drateno.android.ops.net.Yodo1HttpManage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside sensors analytics SDK (mini edition): a small working replacement. It
 * keeps the anonymous id and the login id (in the app's SharedPreferences), the super properties
 * and the event timers, and sends each event and profile as JSON by POST to the server address it
 * was given, through the project's HTTP client.
 */
public class Yodo1SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static final String PREFS = "sensors_minisdk";
    private static final String KEY_ANONYMOUS_ID = "anonymous_id";
    private static final String KEY_LOGIN_ID = "login_id";
    private static Yodo1SensorsDataAPI instance;

    /** DEBUG_AND_TRACK logs each sent body and sends it; DEBUG_OFF only sends. */
    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_AND_TRACK
    }

    private final SharedPreferences preferences;
    private final String serverUrl;
    private final DebugMode debugMode;
    private final String anonymousId;
    private String loginId;
    private final JSONObject superProperties = new JSONObject();
    /** Event name to the elapsed-realtime millis its timer started at. */
    private final Map<String, Long> timers = new HashMap<String, Long>();

    private Yodo1SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.serverUrl = serverUrl.trim();
        this.debugMode = debugMode;
        String id = preferences.getString(KEY_ANONYMOUS_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ANONYMOUS_ID, id).apply();
        }
        this.anonymousId = id;
        this.loginId = preferences.getString(KEY_LOGIN_ID, null);
    }

    /** Creates the one instance on the first call; later calls answer it unchanged. */
    public static synchronized Yodo1SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new Yodo1SensorsDataAPI(context, serverUrl, debugMode);
        }
        return instance;
    }

    /** The instance made by sharedInstance(context, serverUrl, debugMode), or null before it. */
    public static synchronized Yodo1SensorsDataAPI sharedInstance() {
        return instance;
    }

    public synchronized String getAnonymousId() {
        return anonymousId;
    }

    /** The login id, or null when nobody is logged in. */
    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
        preferences.edit().putString(KEY_LOGIN_ID, loginId).apply();
    }

    public synchronized void logout() {
        loginId = null;
        preferences.edit().remove(KEY_LOGIN_ID).apply();
    }

    /** Adds the properties to every later event; a key already kept takes the new value. */
    public synchronized void registerSuperProperties(JSONObject properties) throws JSONException {
        copy(properties, superProperties);
    }

    public synchronized void track(String eventName, JSONObject properties) throws JSONException {
        JSONObject all = new JSONObject();
        copy(superProperties, all);
        copy(properties, all);
        JSONObject event = newRecord("track").put("event", eventName).put("properties", all);
        send(event);
    }

    public synchronized void trackTimerStart(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    /**
     * Tracks the event; when its timer was started, the properties also carry "event_duration",
     * the seconds since trackTimerStart.
     */
    public synchronized void trackTimerEnd(String eventName, JSONObject properties) throws JSONException {
        JSONObject all = new JSONObject();
        copy(properties, all);
        Long start = timers.remove(eventName);
        if (start != null) {
            all.put("event_duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        }
        track(eventName, all);
    }

    /** Sets properties of the user (not of an event). */
    public synchronized void profileSet(JSONObject properties) throws JSONException {
        send(newRecord("profile_set").put("properties", properties));
    }

    private JSONObject newRecord(String type) throws JSONException {
        return new JSONObject()
                .put("type", type)
                .put("time", System.currentTimeMillis())
                .put("distinct_id", loginId != null ? loginId : anonymousId)
                .put("anonymous_id", anonymousId)
                .putOpt("login_id", loginId);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private void send(JSONObject record) {
        final String body = record.toString();
        if (debugMode == DebugMode.DEBUG_AND_TRACK) {
            Log.i(TAG, "send " + body);
        }
        Yodo1HttpManage.getInstance().post(serverUrl, body, new Yodo1HttpManage.Yodo1HttpListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int code, String message) {
                Log.w(TAG, "send failed, code = " + code + ", " + message + ": " + body);
            }
        });
    }
}
