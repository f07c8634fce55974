package com.drateno.sdk.kit.store;

import android.content.Context;

/** Small key-value storage in the app's SharedPreferences. */
public class YSharedPreferences {
    private static final String NAME = "drateno_kit";

    public static void put(Context context, String key, String value) {
        put(context, NAME, key, value);
    }

    public static String getString(Context context, String key) {
        return getString(context, NAME, key);
    }

    public static void put(Context context, String file, String key, String value) {
        // apply writes to disk in the background, yet a getString right after already sees the
        // value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The value under the key, or "" when none is kept. */
    public static String getString(Context context, String file, String key) {
        // A kept empty string and a missing key both read "".
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
