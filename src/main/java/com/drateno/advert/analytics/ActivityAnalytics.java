package com.drateno.advert.analytics;

import android.app.Activity;

import com.drateno.sdk.kit.YLog;
import com.drateno.sensor.Yodo1Sensor;

/**
 * The ad SDK's hooks on the main activity's lifecycle and on the end of each online config
 * request. The sessions themselves are reported by AnalyticsSession; the main activity's end
 * reaches Yodo1Sensor here.
 */
public class ActivityAnalytics {
    private static final String TAG = "[ActivityAnalytics] ";

    /** status as Yodo1OnlineConfigListener gives it: 0 fetched, 10 kept copy used, 1 none. */
    public static void onConfigFinish(int status) {
        // Only logged; the status changes nothing here.
        YLog.d(TAG + "onConfigFinish, status: " + status);
    }

    /**
     * onResume and onPause only log.
     */
    public static void onResume(Activity activity) {
        YLog.d(TAG + "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        YLog.d(TAG + "onPause " + activity.getClass().getSimpleName());
    }

    public static void onDestroy(Activity activity) {
        YLog.d(TAG + "onDestroy " + activity.getClass().getSimpleName());
        // onDestroy also ends Yodo1Sensor along with the main activity.
        Yodo1Sensor.destroy();
    }
}
