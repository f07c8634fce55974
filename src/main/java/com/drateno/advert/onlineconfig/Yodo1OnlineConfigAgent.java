package com.drateno.advert.onlineconfig;

import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad settings from the online config. Each ad type has one parameter named after it
 * (for example "Platform_VideoAd") that holds
 * {"switch":"on","networks":[{"code":"gdt","ad_gdt_app_id":"..","ad_gdt_video_id":".."}, ..]}:
 * the switch of the type, and the networks that serve it, first one first, with their ids.
 */
public class Yodo1OnlineConfigAgent {
    private static final String TAG = "[Yodo1OnlineConfigAgent] ";

    public enum AdvertType {
        Platform_BannerAd,
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_SplashAd
    }

    /** The ad type's settings, or null when the online config holds none. */
    public static JSONObject getAdvertConfig(AdvertType type) {
        // The parameter is named by the enum constant, so renaming a constant changes the config
        // key read.
        String config = Yodo1OnlineConfig.getInstance().getConfigParam(type.name(), "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // Malformed JSON is logged and treated like an absent config.
            return new JSONObject(config);
        } catch (Exception e) {
            YLog.e(TAG + "the config of " + type + " can't be read", e);
            return null;
        }
    }

    /** The codes of the networks that serve the ad type, in the config's order. */
    public static List<String> getAdvertCodes(AdvertType type) {
        List<String> codes = new ArrayList<>();
        JSONArray networks = networks(type);
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            // Entries that are not objects or have no code are skipped. A code listed twice
            // appears twice.
            String code = network == null ? "" : network.optString("code");
            if (!TextUtils.isEmpty(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    /** The network's value for the key under the ad type, or "" when it has none. */
    public static String getKeyConfigParam(AdvertType type, String advertCode, String key) {
        JSONArray networks = networks(type);
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            // Codes match here regardless of case, while getAdvertCodes keeps them as written. The
            // first matching entry wins.
            if (network != null && network.optString("code").equalsIgnoreCase(advertCode)) {
                return network.optString(key, "");
            }
        }
        return "";
    }

    private static JSONArray networks(AdvertType type) {
        JSONObject config = getAdvertConfig(type);
        JSONArray networks = config == null ? null : config.optJSONArray("networks");
        // A missing config or "networks" array gives an empty array, so callers loop zero times.
        return networks == null ? new JSONArray() : networks;
    }
}
