/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk.*), the outside ad network that
 * AdvertAdaptertoutiao calls. Only the members the adapter calls. A load answers through its
 * listener on the main looper as a network with a fill does (a load without a code id answers an
 * error); a show answers shown, then rewarded where the ad type has a reward, then closed. No
 * network traffic.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** Set by TTAdSdk.init. */
    String appId;

    TTAdManager() {
    }

    /**
     * Fixed here; real SDK reports its own.
     */
    public String getSDKVersion() {
        return "3.3.0.3";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
