/*
 * Declares the setup and lifecycle calls the Unity side forwards: two initSDK forms and a JSON
 * initWithConfig, privacy and debug switches, and the Activity and Application lifecycle. The
 * lifecycle methods share their names and parameter types with ChannelAdapterBase's hooks, from
 * attachBaseContextApplication through onRequestPermissionsResult.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** The calls Unity makes on UnityYodo1SDK. */
public interface Yodo1SDKInterface {
    /**
     * The region code is the only difference from the one-argument form.
     */
    void initSDK(String appKey, String regionCode);
    void initSDK(String appKey);
    void initWithConfig(String jsonStr);
    void setUserConsent(boolean isConsent);
    void setTagForUnderAgeOfConsent(boolean isAgeLimit);
    void setDoNotSell(boolean isDoNotSell);
    void setDebug(boolean debugged);
    void onCreate(Activity activity);
    void onDestroy(Activity activity);
    void onResume(Activity activity);
    void onRestart(Activity activity);
    void onPause(Activity activity);
    void onStart(Activity activity);
    void onStop(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Activity activity, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void attachBaseContextApplication(Application application, Context context);
    void onCreateApplication(Application application);
    void onConfigurationChanged(Application application, Configuration configuration);
    void onLowMemoryApplication(Application application);
    void onTrimMemoryApplication(Application application, int level);
}
