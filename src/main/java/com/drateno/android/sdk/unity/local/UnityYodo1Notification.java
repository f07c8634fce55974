package com.drateno.android.sdk.unity.local;

import com.drateno.sdk.kit.YLog;

/** Unity-facing local notifications; UnityYodo1SDK.initSDK starts them. */
public class UnityYodo1Notification {
    /**
     * Only writes a log line; calling it again repeats the line.
     */
    public static void init() {
        YLog.i("Yodo1SDK, UnityYodo1Notification init ...");
    }
}
