package com.drateno.sdk.kit;

import android.content.Context;
import android.content.Intent;

public class Yodo1SdkUtils {
    /**
     * The class name of the app's launcher activity; without one, the main class that analytics
     * recorded ("DRATENO_MAIN_CLASS").
     */
    public static String getMainClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            return launch.getComponent().getClassName();
        }
        // The launcher activity wins over the kept name; with neither, this is "".
        return Yodo1SharedPreferences.getString(context, "DRATENO_MAIN_CLASS");
    }
}
