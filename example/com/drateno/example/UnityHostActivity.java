/*
 * Stands in for a Unity player activity. It owns one bridge object and forwards each lifecycle
 * callback and each result to it, so the library sees the calls it would get under Unity. onCreate
 * starts the bridge, then the SDK, then the ads, all with APP_KEY.
 */
package com.drateno.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.android.sdk.unity.UnityYodo1SDK;

/**
 * Does what Unity's player activity does for the library: creates the bridge, starts the SDK and
 * the ads with the game's app key, and forwards its lifecycle.
 */
public class UnityHostActivity extends Activity {
    /**
     * GameCalls reads both constants, so the anti-addiction set-up asks for the same app and
     * region as the SDK start.
     */
    public static final String APP_KEY = "demo_app_key";
    public static final String REGION = "CN";
    /**
     * Created with the activity, so each activity instance has its own bridge; every forwarded
     * call passes this activity along.
     */
    private final UnityYodo1SDK sdk = new UnityYodo1SDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is kept: the bridge gets the activity first, then the SDK starts, then the
        // ads.
        sdk.onCreate(this);
        sdk.initSDK(APP_KEY, REGION);
        UnityYodo1Advertising.initSDK(this, APP_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down the bridge is told before the framework's own call, mirroring the way up
        // where super runs first.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike the other forwarded calls, this one passes the Application rather than the
        // activity.
        sdk.onConfigurationChanged(getApplication(), newConfig);
    }
}
