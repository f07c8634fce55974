/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {
    private static GDTADManager instance;

    public static synchronized GDTADManager getInstance() {
        if (instance == null) {
            instance = new GDTADManager();
        }
        return instance;
    }

    /** Whether the SDK could start: it needs an app id. */
    public boolean initWith(Context context, String appId) {
        // This only checks that an app id is given; the SDK's own initWith also starts the SDK.
        return !TextUtils.isEmpty(appId);
    }
}
