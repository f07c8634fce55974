/*
 * Reads the app's own package data from PackageManager: its version name and the application's
 * manifest meta-data. getMetaData passes lookup failures on to the caller, while getVersionName
 * and getMetedataStr log them and return an empty string, so a missing value and a failed lookup
 * look the same.
 */
package com.drateno.sdk.kit.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drateno.sdk.kit.YLog;

public class YAppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's versionName, or "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            YLog.e("YAppUtils,getVersionName", e);
            return "";
        }
    }

    public static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData;
    }

    /** The manifest meta-data value under the key as text, or "" when it is missing. */
    public static String getMetedataStr(Context context, String key) {
        try {
            Bundle metaData = getMetaData(context);
            // metaData is null when the application has no meta-data at all. Any value type is
            // turned into text: an integer 5 gives "5", a boolean true gives "true".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            YLog.e("YAppUtils,getMetedataStr", e);
            return "";
        }
    }
}
