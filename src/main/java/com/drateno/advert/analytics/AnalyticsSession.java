package com.drateno.advert.analytics;

import android.content.Context;

import com.drateno.advert.utils.AdvertUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sensor.Yodo1Sensor;

/**
 * The app's sessions as the ad SDK sees them: a session starts when the app comes to the
 * foreground and ends when it leaves it. They are reported through Yodo1Sensor, which init sets
 * up when the online config kept at the last start is there.
 */
public class AnalyticsSession {
    private static final String TAG = "[AnalyticsSession] ";

    public static void init(Context context) {
        YLog.d(TAG + "init, package: " + context.getPackageName());
        // The online config gets the app key kept at the last start, so a fetch before the game's
        // init still asks for this app. Without a kept config the sensor has no server address of
        // this app's yet; the analytics start sets it up once the config has come.
        Yodo1OnlineConfig.getInstance().init(context, AdvertUtils.getAppKey(context));
        // The sensor is set up only from a config kept at an earlier start. On a first start it
        // stays unset here.
        if (Yodo1OnlineConfig.getInstance().hasData()) {
            Yodo1Sensor.init(context);
        }
    }

    /** Reports the start and starts the timer of the session. */
    public static void startSession() {
        YLog.d(TAG + "startSession");
        // Each startSession should be matched by an endSession, since the reported length runs
        // from one to the other.
        Yodo1Sensor.trackAppStartup();
    }

    /** Reports the end of the session with its length. */
    public static void endSession() {
        YLog.d(TAG + "endSession");
        Yodo1Sensor.trackAppQuit();
    }
}
