/*
 * Gives a random UUID as the device id, made on the first request and stored in the SDK's
 * preferences, so later calls return the stored value.
 */
package com.drateno.sdk.kit.device;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.UUID;

public class YDeviceUtils {
    /** One id per install: made once and kept under "YDEVICEID". */
    public static synchronized String getDeviceId(Context context) {
        String id = Yodo1SharedPreferences.getString(context, "YDEVICEID");
        // synchronized keeps two first calls in this process from each making and storing a
        // different id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Yodo1SharedPreferences.put(context, "YDEVICEID", id);
        }
        return id;
    }
}
