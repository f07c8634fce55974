package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;

public class AdvertUtils {
    private static final String KEY_APP_KEY = "ADVERT_APP_KEY";

    /** Keeps the app key that the game handed to the ad SDK. */
    public static void setAppKey(Context context, String appKey) {
        // Kept in shared preferences, so the key outlives the process.
        Yodo1SharedPreferences.put(context, KEY_APP_KEY, appKey);
    }

    /** The app key of the last initSDK, or "" before the first. */
    public static String getAppKey(Context context) {
        return Yodo1SharedPreferences.getString(context, KEY_APP_KEY);
    }

    /** The ad region from the online config ("Platform_Region"), or "" when none is set. */
    public static String getRegion(Context context) {
        return Yodo1OnlineConfig.getInstance().getConfigParam(context, "Platform_Region", "");
    }

    /** Whether the online config switches the ad type on. */
    public static boolean isAdvertOn(Yodo1OnlineConfigAgent.AdvertType type) {
        JSONObject config = Yodo1OnlineConfigAgent.getAdvertConfig(type);
        // No config for the type, or any switch other than "on", means the ad type is off.
        return config != null && "on".equals(config.optString("switch"));
    }
}
