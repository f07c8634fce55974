/*
 * Checks two static flags before each write to android.util.Log: onLog for every level, and
 * debugMode in addition for v and d. The flags are plain statics shared by the whole process and
 * not synchronized, so the setters belong at startup. The two-string forms just join prefix and
 * message.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag. Debug and verbose lines are
 * written only in debug mode; setOnLog turns all output on or off.
 */
public class YLog {
    private static String TAG = "Yodo1SDK";
    /**
     * Off at first: until setDebugMode(true), d and v lines are dropped while i, w and e are
     * written.
     */
    private static boolean debugMode = false;
    private static boolean onLog = true;

    public static String getTAG() {
        return TAG;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnLog(boolean on) {
        onLog = on;
    }

    public static void v(String msg) {
        if (onLog && debugMode) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (onLog && debugMode) Log.d(TAG, msg);
    }

    public static void d(String prefix, String msg) {
        d(prefix + msg);
    }

    public static void d(String msg, Throwable e) {
        if (onLog && debugMode) Log.d(TAG, msg, e);
    }

    public static void i(String msg) {
        if (onLog) Log.i(TAG, msg);
    }

    public static void i(String prefix, String msg) {
        i(prefix + msg);
    }

    public static void i(String msg, Throwable e) {
        if (onLog) Log.i(TAG, msg, e);
    }

    public static void w(String msg) {
        if (onLog) Log.w(TAG, msg);
    }

    public static void w(String prefix, String msg) {
        w(prefix + msg);
    }

    public static void e(String msg) {
        if (onLog) Log.e(TAG, msg);
    }

    public static void e(String prefix, String msg) {
        e(prefix + msg);
    }

    public static void e(String msg, Throwable e) {
        if (onLog) Log.e(TAG, msg, e);
    }
}
