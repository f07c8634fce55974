/*
 * Reads facts about the app and its process from the platform: package name and label, the running
 * processes through ActivityManager, and the signing certificate through PackageManager. Each
 * lookup that can come up empty returns a neutral value (null, false or an empty label) instead of
 * throwing, so callers must check for it.
 */
package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SysUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** The name of the process with this pid, or null when it is not among the running ones. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing system service and a null process list end as null here.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) return process.processName;
        }
        return null;
    }

    /** The app's first signing certificate, or null. */
    @SuppressWarnings("deprecation")
    public static byte[] getSignature(Context context) {
        try {
            // GET_SIGNATURES is deprecated, hence the suppressed warning. Only the first
            // certificate is returned, so an app with several gets just one.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return null;
            return info.signatures[0].toByteArray();
        } catch (Exception e) {
            YLog.e("SysUtils,getSignature", e);
            return null;
        }
    }

    /** True while one of the app's processes runs in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts; a process with a suffixed
            // name is not matched even when it is in the foreground.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
