package com.drateno.sdk.kit;

import android.content.Context;

import com.drateno.sdk.kit.store.YSharedPreferences;

/** The SDK's own preferences file. */
public class Yodo1SharedPreferences {
    /**
     * This is a file of its own, apart from YSharedPreferences' "drateno_kit", and keys in one are
     * not seen in the other.
     */
    private static final String NAME = "drateno_sdk";

    public static void put(Context context, String key, String value) {
        YSharedPreferences.put(context, NAME, key, value);
    }

    /** The value under the key, or "" when none is kept. */
    public static String getString(Context context, String key) {
        return YSharedPreferences.getString(context, NAME, key);
    }
}
