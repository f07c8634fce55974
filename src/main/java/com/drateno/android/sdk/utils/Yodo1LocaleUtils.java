package com.drateno.android.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

/** The language the game chose for the SDK's texts, kept and applied to a context's resources. */
public class Yodo1LocaleUtils {
    private static final String KEY_LANGUAGE = "DRATENO_LOCAL_LANGUAGE";

    /** Keeps the language, e.g. "en" or "zh-CN". */
    public static void saveLanguage(Context context, String language) {
        // A null language is kept as "", which multiLanguage treats as none kept, so saving null
        // clears the choice.
        Yodo1SharedPreferences.put(context, KEY_LANGUAGE, language == null ? "" : language);
    }

    /** Applies the kept language to the context's resources; nothing when none is kept. */
    public static void multiLanguage(Context context) {
        String language = Yodo1SharedPreferences.getString(context, KEY_LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // "zh-CN" and "zh_CN" both give language "zh" and country "CN"; parts after the second are
        // ignored.
        String[] parts = language.split("[-_]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the configuration object in place, then pushes it to these resources.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
