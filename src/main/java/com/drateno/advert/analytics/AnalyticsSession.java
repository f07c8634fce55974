package com.drateno.advert.analytics;

import android.content.Context;

import com.drateno.sdk.kit.YLog;
import com.drateno.sensor.Yodo1Sensor;

/**
 * The app's sessions as the ad SDK sees them: a session starts when the app comes to the
 * foreground and ends when it leaves it. They are reported through Yodo1Sensor, which init sets
 * up (and which hands the online config the context, so the copy kept at the last start answers).
 */
public class AnalyticsSession {
    private static final String TAG = "[AnalyticsSession] ";

    public static void init(Context context) {
        YLog.d(TAG + "init, package: " + context.getPackageName());
        Yodo1Sensor.init(context);
    }

    /** Reports the start and starts the timer of the session. */
    public static void startSession() {
        YLog.d(TAG + "startSession");
        Yodo1Sensor.trackAppStartup();
    }

    /** Reports the end of the session with its length. */
    public static void endSession() {
        YLog.d(TAG + "endSession");
        Yodo1Sensor.trackAppQuit();
    }
}
