/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The stand-in's own helper, no part of the SDK: answers on the main looper. */
public final class StandIn {
    public interface NoAd {
        void onNoAd(AdError adError);
    }

    private StandIn() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load: fill runs, or noAd hears of the missing placement id. */
    public static void load(final String posId, final NoAd noAd, final Runnable fill) {
        post(() -> {
            if (TextUtils.isEmpty(posId)) {
                noAd.onNoAd(new AdError(AdError.NO_PLACEMENT, "no placement id"));
            } else {
                fill.run();
            }
        });
    }
}
