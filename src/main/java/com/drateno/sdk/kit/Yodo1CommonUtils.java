package com.drateno.sdk.kit;

import android.content.Context;

import com.drateno.sdk.kit.app.YAppUtils;

public class Yodo1CommonUtils {
    public static String getMetedataStr(Context context, String key) {
        return YAppUtils.getMetedataStr(context, key);
    }

    /** The boolean meta-data value under the key, or the default when it is missing. */
    public static boolean getMetedataStr(Context context, String key, boolean defaultValue) {
        try {
            android.os.Bundle metaData = YAppUtils.getMetaData(context);
            // getBoolean also gives the default when the key holds a non-boolean, and any failure,
            // such as an unknown package, gives it silently.
            return metaData == null ? defaultValue : metaData.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
