package com.drateno.android.sdk.utils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

public class YOnlineConfigUtils {
    /** The app's online parameter under the key, or "" when there is none. */
    public static String getYodo1OnlineConfigParams(String key) {
        return Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
    }
}
