/*
 * Bridge from Unity to the analytics helper. initSDK stores the activity in a static field, and
 * the track and super-property calls later hand that field to the helper as their context. If one
 * of those calls comes before initSDK, it passes a null context. Custom events turn their JSON
 * text into a map with toMap. The typed track and super-property variants parse their string value
 * with Integer, Float or Double parsing. These parses are not caught, so text that does not parse
 * throws NumberFormatException back to the caller.
 */
package com.drateno.analytics.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Unity's analytics calls: event properties arrive as JSON text and numbers as strings; they are
 * turned into maps and numbers and handed to Yodo1AnalyticsHelper.
 */
public class UnityYodo1Analytics {
    private static final String TAG = "[UnityYodo1Analytics] ";
    /** Set by initSDK; the calls that need a context pass this one. */
    private static Activity activity;

    /**
     * Starts the helper with the activity, has the factory load the plug-ins and starts each with
     * the config's app key. jsonString holds at least "appKey".
     */
    public static void initSDK(Activity activity, String jsonString) {
        YLog.i(TAG + "initSDK, config = " + jsonString);
        // The activity is stored before the config is parsed, so it is set even when the JSON
        // fails.
        UnityYodo1Analytics.activity = activity;
        try {
            // optString yields "" when "appKey" is absent, so the plug-ins are then started with
            // an empty key rather than failing. Because the JSON is parsed first, unreadable
            // config text skips all the steps below.
            String appKey = new JSONObject(jsonString).optString("appKey");
            // The order is the helper first, then the factory loads the plug-ins, then each
            // plug-in is started; the loop can only reach plug-ins that initAnalyticsAdapter has
            // already loaded.
            Yodo1AnalyticsHelper.getInstance().initSDK(activity);
            Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
            for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
                adapter.initSDK(activity, appKey);
            }
        } catch (JSONException e) {
            YLog.e(TAG + "initSDK, the config can't be read", e);
        }
    }

    /**
     * Returns an empty map for null or "" text. For unreadable JSON the error is logged and the
     * map stays empty, because the parse fails before any key is copied. Values keep their JSON
     * types: '{"level":3,"tags":["a"]}' gives level as the number 3 and tags as a JSONArray, and
     * nested objects are not turned into maps.
     */
    private static HashMap<String, Object> toMap(String jsonString) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (TextUtils.isEmpty(jsonString)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // get cannot miss here, because every key comes from the object's own keys().
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            YLog.e(TAG + "the properties can't be read: " + jsonString, e);
        }
        return map;
    }

    /**
     * The event name is passed as given, and the properties arrive as the map built by toMap.
     */
    public static void onCustomEvent(String eventName, String jsonString) {
        Yodo1AnalyticsHelper.getInstance().event(eventName, toMap(jsonString));
    }

    public static void onCustomEventAppsflyer(String eventName, String jsonString) {
        Yodo1AnalyticsHelper.getInstance().onEventAppsflyer(eventName, toMap(jsonString));
    }

    public static void onCustomEventSwrve(String eventName, String jsonString) {
        Yodo1AnalyticsHelper.getInstance().onEventSwrve(eventName, toMap(jsonString));
    }

    public static void onUserUpdateSwrve(String properties) {
        Yodo1AnalyticsHelper.getInstance().onUserUpdateSwrve(toMap(properties));
    }

    public static void onValidateInAppPurchase(String publicKey, String signature, String purchaseData,
                                               String price, String currency) {
        // These calls go through Yodo1Analytics rather than straight to the helper, so the privacy
        // flags also pass through the Yodo1Builder state.
        Yodo1Analytics.onValidateInAppPurchase(publicKey, signature, purchaseData, price, currency);
    }

    public static void setUserConsent(boolean consent) {
        Yodo1Analytics.setUserConsent(consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean underAge) {
        Yodo1Analytics.setTagForUnderAgeOfConsent(underAge);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Yodo1Analytics.setDoNotSell(doNotSell);
    }

    public static void onTrack(String eventName) {
        // Passes the activity stored by initSDK, which is null if initSDK has not run yet.
        Yodo1AnalyticsHelper.getInstance().onTrack(activity, eventName);
    }

    public static void saveTrackWithEventName(String eventName, String property, String value) {
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventName, property, value);
    }

    public static void saveTrackWithEventNameIntValue(String eventName, String property, String value) {
        // The value must be integer text: "7" saves the int 7, while "7.5" or "" throws
        // NumberFormatException out of this method.
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventName, property, Integer.parseInt(value));
    }

    public static void saveTrackWithEventNameFloatValue(String eventName, String property, String value) {
        // For example, "1.5" is saved as the float 1.5f; the double variant below keeps full
        // double precision.
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventName, property, Float.parseFloat(value));
    }

    public static void saveTrackWithEventNameDoubleValue(String eventName, String property, String value) {
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventName, property, Double.parseDouble(value));
    }

    public static void submitTrack(String eventName) {
        Yodo1AnalyticsHelper.getInstance().submitTrack(activity, eventName);
    }

    public static void onRegisterSuperProperty(String property, String value) {
        // The value is registered as the String text, whereas the typed variants below parse it
        // first, so "5" registered here and "5" via the int variant reach the helper as a String
        // and as an int.
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(activity, property, value);
    }

    public static void onRegisterSuperPropertyWithIntValue(String property, String value) {
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(activity, property, Integer.parseInt(value));
    }

    public static void onRegisterSuperPropertyWithFloatValue(String property, String value) {
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(activity, property, Float.parseFloat(value));
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String property, String value) {
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(activity, property, Double.parseDouble(value));
    }

    public static void onUnregisterSuperProperty(String property) {
        Yodo1AnalyticsHelper.getInstance().onUnregisterSuperProperty(activity, property);
    }

    public static String onGetSuperProperty(String property) {
        // Returns the helper's answer unchanged as the string handed back to Unity.
        return Yodo1AnalyticsHelper.getInstance().onGetSuperProperty(activity, property);
    }

    public static String onGetSuperPropertys() {
        return Yodo1AnalyticsHelper.getInstance().onGetSuperPropertys(activity);
    }

    public static void onClearSuperProperties() {
        Yodo1AnalyticsHelper.getInstance().onClearSuperProperties(activity);
    }

    /**
     * Each of the three dimension calls maps one to one onto the helper setter with the same
     * number.
     */
    public static void onSetGACustomDimension01(String dimension) {
        Yodo1AnalyticsHelper.getInstance().setCustomDimension01(dimension);
    }

    public static void onSetGACustomDimension02(String dimension) {
        Yodo1AnalyticsHelper.getInstance().setCustomDimension02(dimension);
    }

    public static void onSetGACustomDimension03(String dimension) {
        Yodo1AnalyticsHelper.getInstance().setCustomDimension03(dimension);
    }
}
