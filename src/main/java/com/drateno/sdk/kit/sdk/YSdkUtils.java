/*
 * Gives the SDK's fixed version and three codes read as text from the manifest's meta-data.
 */
package com.drateno.sdk.kit.sdk;

import android.content.Context;

import com.drateno.sdk.kit.app.YAppUtils;

/** The SDK's identity: the channel codes from the manifest's meta-data ("" when missing). */
public class YSdkUtils {
    /**
     * Built into the code; getSdkVersion returns it without reading the context.
     */
    public static final String SDK_VERSION = "3.0.14";

    public static String getChannelCode(Context context) {
        return YAppUtils.getMetedataStr(context, "Yodo1ChannelCode");
    }

    public static String getPublishCode(Context context) {
        return YAppUtils.getMetedataStr(context, "Yodo1PublishCode");
    }

    public static String getSdkType(Context context) {
        return YAppUtils.getMetedataStr(context, "Yodo1SdkType");
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }
}
