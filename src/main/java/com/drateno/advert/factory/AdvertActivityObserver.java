/*
 * Drives the ad SDK from the host app's activity lifecycle, and reacts only to the activity whose
 * class name matches what Yodo1SdkUtils.getMainClassName reports. When that main activity is
 * created, it sets up HTTP, may launch the splash screen, forwards onCreate to each non-null
 * adapter from Yodo1AdvertAdapterFactory, and installs a separate app-wide listener that opens and
 * closes analytics sessions. Pause, resume and destroy of the main activity are passed on to the
 * adapters and to ActivityAnalytics. On every resume the online config is requested again, but
 * adapters are resumed only when config data is already stored. The needTrackStartFlag field is
 * shared by this observer and its inner listener, so that one session starts for each trip to the
 * foreground.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.ActivityAnalytics;
import com.drateno.advert.analytics.AnalyticsSession;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.rewardgame.RewardGameManager;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import java.util.Map;

public class AdvertActivityObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts true, so the first resume of any activity opens a session. It is cleared after
     * startSession and set again only when an activity stops while the app is no longer in the
     * foreground. Repeated resumes within one foreground stretch therefore open no extra sessions.
     */
    private boolean needTrackStartFlag = true;

    /** The app-wide session listener that the last created main activity registered. */
    private Application.ActivityLifecycleCallbacks sessionTracker;

    /**
     * Compares the fully qualified class name with the one the helper reports for this activity's
     * context. A null activity is never the main one.
     */
    private boolean isMainActivity(Activity activity) {
        if(activity == null) return false;

        return activity.getClass().getName().equals(Yodo1SdkUtils.getMainClassName(activity));
    }
    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        YLog.d("[Yodo1AdvertActivityObserver] onActivityCreated  "+activity.getClass().getSimpleName());

        // Every forwarding callback below returns early in the same way, so secondary activities
        // never trigger adapter or analytics calls.
        if (!isMainActivity(activity)) return;

        YLog.d("[Yodo1AdvertActivityObserver] onActivityCreated");

        //Initialize the HTTP controller.
        Yodo1HttpManage.getInstance().initHttp(activity);

        // The splash switch is read each time the main activity is created. A recreated main
        // activity, such as after a configuration change, launches the splash screen again while
        // the switch is on.
        boolean isTurnOn = AdvertUtils.isAdvertOn(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        YLog.d("[Yodo1AdvertActivityObserver] onActivityCreated, SplashAd switch = "+isTurnOn);
        if (isTurnOn) {
            Intent splashAdIntent = new Intent(activity, Yodo1SplashAdActivity.class);
            // The splash activity is started before the adapters receive onCreate. It opens on top
            // of the main activity and finishes itself.
            activity.startActivity(splashAdIntent);
        }

        //Call the advert adapters for onCreate
        for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
            // Null adapter entries are skipped, and every forwarding loop in this class uses the
            // same guard.
            if (entry.getValue() != null) {
                entry.getValue().onCreate(activity);
            }
        }


        // Adds an app-wide listener in place of the one that an earlier main activity added. It
        // tracks sessions across all activities, not just the main one.
        activity.getApplication().unregisterActivityLifecycleCallbacks(sessionTracker);
        sessionTracker = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                YLog.d("[Yodo1AdvertActivityObserver] onActivityResumed: needTrackStartFlag is: " + needTrackStartFlag);

                // Example: main activity resumes, so startSession runs and the flag becomes false.
                // A second activity then resumes and nothing happens. The user leaves the app, so
                // endSession runs and the flag becomes true. The next resume opens a new session.
                if (needTrackStartFlag) {
                    AnalyticsSession.startSession();
                    needTrackStartFlag = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The session ends only when the whole app has left the foreground. Stopping one
                // activity while another is still visible keeps the session open.
                if (!SysUtils.isAppOnForeground(activity)) {
                    YLog.d("[Yodo1AdvertActivityObserver] onStop: cur app is Running background");
                    needTrackStartFlag = true;
                    AnalyticsSession.endSession();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        // This listener is registered while the main activity's creation callback is running, so
        // the first event it handles for that activity is its resume.
        activity.getApplication().registerActivityLifecycleCallbacks(sessionTracker);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        YLog.d("[Yodo1AdvertActivityObserver] onActivityDestroyed  "+activity.getClass().getSimpleName());

        if (!isMainActivity(activity)) return;

        YLog.d("[Yodo1AdvertActivityObserver] onActivityDestroyed");

        //Call the advert adapters for onDestroy
        for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDestroy(activity);
            }
        }

        // Teardown order is adapters first, then analytics, then the HTTP and online-config
        // singletons that creation and resume set up.
        ActivityAnalytics.onDestroy(activity);

        Yodo1HttpManage.getInstance().onDestroy();

        Yodo1OnlineConfig.getInstance().onDestroy();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        YLog.d("[Yodo1AdvertActivityObserver] onActivityPaused  "+activity.getClass().getSimpleName());

        if (!isMainActivity(activity)) return;

        YLog.d("[Yodo1AdvertActivityObserver] onActivityPaused");

        //Call the advert adapters for onPause
        for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onPause(activity);
            }
        }

        ActivityAnalytics.onPause(activity);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        YLog.d("[Yodo1AdvertActivityObserver] onActivityResumed  "+activity.getClass().getSimpleName());

        if (!isMainActivity(activity)) return;

        YLog.d("[Yodo1AdvertActivityObserver] onActivityResumed");

        //Get online config
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                // Refresh the reward games when the config request finished with status 0 or 10
                if (status == 0 || status == 10) {
                    RewardGameManager.getInstance().refresh(activity.getApplicationContext());
                }

                // Analytics receives the status whatever its value, failures included.
                ActivityAnalytics.onConfigFinish(status);
            }
        });


        // If no config data is stored when this line runs, this resume skips the adapters and
        // ActivityAnalytics entirely. They are resumed on a later resume once data exists.
        if (Yodo1OnlineConfig.getInstance().hasData()) {
            //Call the advert adapters for onResume
            for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onResume(activity);
                }
            }

            ActivityAnalytics.onResume(activity);
        }
    }

    /**
     * Start, save-state and stop of the main activity need no work here. Session ending on stop is
     * handled by sessionTracker.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
