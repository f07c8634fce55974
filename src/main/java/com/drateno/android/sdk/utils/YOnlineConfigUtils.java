package com.drateno.android.sdk.utils;

import com.drateno.analytics.utils.OnlineConfigUtils;

/**
 * Passes keys straight to OnlineConfigUtils, adding no caching or defaults.
 */
public class YOnlineConfigUtils {
    /** The app's online parameter under the key (its country key first), or "" when there is none. */
    public static String getYodo1OnlineConfigParams(String key) {
        return OnlineConfigUtils.getOnlineConfigParams(key);
    }
}
