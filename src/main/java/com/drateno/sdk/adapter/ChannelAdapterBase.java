package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * A distribution channel: its account part, its payment part, its exit flow and the lifecycle
 * calls it hears. Each lifecycle call does nothing unless the channel needs it.
 */
public abstract class ChannelAdapterBase {
    /**
     * Starts from three false flags, so getPrivacy answers a value even before the game hands in
     * its choices.
     */
    protected Yodo1Privacy privacy = new Yodo1Privacy(false, false, false);

    public abstract String getChannelCode();

    public abstract ChannelAdapterAccountBase getAccountAdapter();

    public abstract ChannelAdapterPayBase getPayAdapter();

    /** Runs the channel's exit flow and answers through the callback. */
    public abstract void exit(Activity activity, ChannelSDKCallback callback);

    /** The player's privacy choices, handed on by the game. */
    public void setPrivacy(Yodo1Privacy privacy) {
        // The whole object is replaced, not merged; null is stored as given.
        this.privacy = privacy;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    /**
     * The application-level calls come with the Application, the activity-level ones with the
     * activity that raised them.
     */
    public void attachBaseContextApplication(Application application, Context context) {
    }

    public void onCreateApplication(Application application) {
    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    public void onLowMemoryApplication(Application application) {
    }

    public void onTrimMemoryApplication(Application application, int level) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
