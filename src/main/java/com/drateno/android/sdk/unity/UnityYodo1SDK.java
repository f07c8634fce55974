/*
 * Implements the bridge SDK interface that the Unity layer calls. It forwards initialization,
 * consent flags, debug switches, and Activity and Application lifecycle events to Yodo1Game, and
 * passes init and consent calls on to UnityYodo1Analytics as well. It keeps the current Activity
 * in a static field set by onCreate, which UnityYodo1Payment and the init methods read. onCreate
 * must therefore run before those calls have an Activity to pass. unitySendMessage is the outbound
 * path through which payment results reach Unity game objects.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

public class UnityYodo1SDK implements Yodo1SDKInterface {

    /**
     * Assigned only in onCreate and not cleared elsewhere in this class, including onDestroy.
     */
    private static Activity activity = null;

    @Override
    public void initSDK(String appKey, String regionCode) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK initSDK ...");
        try {
            // Builds a JSON config with appKey and regionCode for analytics, while Yodo1Game
            // receives the two values directly. Any exception is logged, so a failure in
            // Yodo1Game.initSDK also skips analytics and notification init.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            jsonObject.put("regionCode", regionCode);
            Yodo1Game.initSDK(activity, appKey, regionCode);
            UnityYodo1Analytics.initSDK(activity, jsonObject.toString());
            UnityYodo1Notification.init();
        } catch (Exception e) {
            YLog.e("UnityYodo1SDK,initSDK", e);
        }
    }


    @Override
    public void initSDK(String appKey) {
        YLog.i("Yodo1SDK, Unity call Android ---  UnityYodo1SDK initSDK ...appKey:" + appKey);
        // Here Yodo1Game.initSDK runs outside the try, so an exception from it propagates to the
        // caller and analytics init is not reached.
        Yodo1Game.initSDK(activity, appKey);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            UnityYodo1Analytics.initSDK(activity, jsonObject.toString());
            UnityYodo1Notification.init();
        } catch (Exception e) {
            YLog.e("UnityYodo1SDK,initSDK", e);
        }
    }

    @Override
    public void initWithConfig(String jsonStr) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK initSDK ...");
        try {
            // The raw jsonStr goes to analytics unchanged. optString gives an empty string for a
            // missing appKey or regionCode. Analytics init runs before Yodo1Game here, the reverse
            // of the two-argument initSDK.
            JSONObject json = new JSONObject(jsonStr);
            final String opsAppKey = json.optString("appKey");
            final String opsRegionCode = json.optString("regionCode");
            UnityYodo1Analytics.initSDK(activity, jsonStr);
            Yodo1Game.initSDK(activity, opsAppKey, opsRegionCode);
            UnityYodo1Notification.init();
        } catch (Exception e) {
            YLog.e("UnityYodo1SDK,initWithConfig", e);
        }
    }

    @Override
    public void setUserConsent(boolean isConsent) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setUserConsent ...");
        // Each consent flag is sent to both the game SDK and analytics, in the same order.
        Yodo1Game.setUserConsent(isConsent);
        UnityYodo1Analytics.setUserConsent(isConsent);
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean isAgeLimit) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setTagForUnderAgeOfConsent ...");
        Yodo1Game.setTagForUnderAgeOfConsent(isAgeLimit);
        UnityYodo1Analytics.setTagForUnderAgeOfConsent(isAgeLimit);
    }

    @Override
    public void setDoNotSell(boolean isDoNotSell) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setDoNotSell ...");
        Yodo1Game.setDoNotSell(isDoNotSell);
        UnityYodo1Analytics.setDoNotSell(isDoNotSell);
    }

    @Override
    public void setDebug(boolean debugged) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setDebug ...");
        // Switches both YLog debug mode and log output, then passes the flag and YLog's tag to the
        // HTTP manager.
        YLog.setDebugMode(debugged);
        YLog.setOnLog(debugged);
        Yodo1HttpManage.getInstance().debug(debugged, YLog.getTAG());
    }


    @Override
    public void onCreate(Activity activity) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK onCreate ...");
        // Must be stored first, because UnityYodo1Payment's constructor reads it through
        // getActivity and registers its listener with it. On later onCreate calls the existing
        // payment instance is reused and keeps its earlier copy.
        UnityYodo1SDK.activity = activity;
        UnityYodo1Payment.getInstance();
        UnityYodo1UserAccount.getInstance();
        Yodo1Game.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // This and the following lifecycle callbacks pass their arguments unchanged to Yodo1Game.
        Yodo1Game.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Yodo1Game.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Yodo1Game.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Yodo1Game.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Yodo1Game.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Yodo1Game.onStop(activity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        Yodo1Game.onNewIntent(activity, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /* application */
    @Override
    public void attachBaseContextApplication(Application application, Context context) {
        Yodo1Game.attachBaseContextApplication(application, context);
    }

    @Override
    public void onCreateApplication(Application application) {
        Yodo1Game.onCreateApplication(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        Yodo1Game.onConfigurationChanged(application, configuration);
        // After forwarding the change, it reapplies the app's language setting through
        // Yodo1LocaleUtils.
        Yodo1LocaleUtils.multiLanguage(application);
    }

    @Override
    public void onLowMemoryApplication(Application application) {
        Yodo1Game.onLowMemoryApplication(application);
    }

    @Override
    public void onTrimMemoryApplication(Application application, int level) {
        Yodo1Game.onTrimMemoryApplication(application, level);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Forwards the game object name, method name and string payload to Yodo1BridgeUtils. For
     * payments the payload is the JSON built by UnityYodo1Payment.
     */
    public static void unitySendMessage(String gameObject, String method, String parameter) {
        Yodo1BridgeUtils.sendMessage(gameObject, method, parameter);
    }


}
